package syvelio.im.chatkit.kit;

/**
 * 带本地数据库开关的kit。开启时会话和需要存储的消息写进本地数据库，加载会话列表时也从数据库读。
 */
public class CIM_DBKit<T> extends CIM_BaseKit<T> {

    // 是否使用本地数据库，默认使用
    private boolean useDatabase = true;

    public boolean isUseDatabase() {
        return useDatabase;
    }

    public T setUseDatabase(boolean useDatabase) {
        this.useDatabase = useDatabase;
        return (T)this;
    }

}
