package syvelio.framework.adapter.headerfooter;

/**
 * 头部和尾部的数据提供者
 */
public abstract class HeaderFooterProvider {

    /**
     * 要想绑定头尾，必须还得提供每个数据对应不同Holder的类型
     *
     * @param index 数据区域内的索引
     */
    public abstract int getViewType(int index);

    /**
     * 这个方法是将头部绑定数据
     *
     * @param headerPosition 头部的索引
     */
    public Object onBindHeaderData(int headerPosition) {
        // Defaults return null, so holders get null data unless this is overridden.
        return null;
    }

    /**
     * 这个方法是将尾部绑定数据
     *
     * @param footerPosition 尾部的索引
     */
    public Object onBindFooterData(int footerPosition) {
        // Both adapters pass the adapter position here, which counts all headers and data rows
        // before the footer.
        return null;
    }

}
