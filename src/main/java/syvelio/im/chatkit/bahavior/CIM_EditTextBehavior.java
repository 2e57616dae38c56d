package syvelio.im.chatkit.bahavior;

/**
 * IM文本行为接口
 */
public interface CIM_EditTextBehavior {

    /**
     * 用户输入文本的时候触发
     */
    void onSomethingInput(String text);

    /**
     * 用户删除了全部输入的文字
     */
    void onNothingInput();

}
