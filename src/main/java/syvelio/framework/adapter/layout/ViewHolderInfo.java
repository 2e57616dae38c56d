/*
 * Holds a holder's view type, its class, and the layout id read from that class's public static
 * LAYOUT_ID field.
 */
package syvelio.framework.adapter.layout;

/**
 * ViewHolder映射信息
 */
public class ViewHolderInfo {

    /**
     * 对应Holder的布局id
     */
    private int layoutId;

    /**
     * 对应Holder类型
     */
    private int type;

    /**
     * 对应Holder的Class
     */
    private Class holderClass;

    public ViewHolderInfo(int type, Class holderClass) {
        this.type = type;
        this.holderClass = holderClass;

        int layoutId = 0;
        try {
            // Reflection reads a static field, so the object passed to getInt is ignored. If the
            // field is absent or inaccessible, the trace is printed and layoutId stays 0.
            layoutId = holderClass.getField("LAYOUT_ID").getInt(holderClass);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        setLayoutId(layoutId);
    }

    public int getType() {
        return type;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public Class getHolderClass() {
        return holderClass;
    }
}
