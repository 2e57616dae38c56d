/*
 * Fragment-hosted twin of the Activity header/footer adapter, showing header rows, a data region
 * and footer rows as one RecyclerView list. HeaderMapper and FooterMapper handle the header and
 * footer rows, and ViewHolderMapper holds the BasePagedList and the data type-to-holder table. The
 * HeaderFooterProvider supplies the data view types plus the header and footer bind values.
 * Configure it with setHeaderFooterProvider, addHeaderLayout, bindDataSource and mapDataHolder,
 * then call build() before the list starts asking for items.
 */
package syvelio.framework.adapter.headerfooter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import syvelio.framework.adapter.FragmentAdapter;
import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.adapter.mapping.ViewHolderMapper;
import syvelio.framework.adapter.mapping.footer.FooterMapper;
import syvelio.framework.adapter.mapping.header.HeaderMapper;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.cache.BasePagedList;

public class FragmentHeaderFooterAdapter extends FragmentAdapter {

    /**
     * Both getItemViewType and onBindViewHolder call this provider, so it has to be set before the
     * list is attached.
     */
    private HeaderFooterProvider headerFooterProvider;

    /**
     * 数据映射器
     */
    private ViewHolderMapper dataMapper = new ViewHolderMapper();

    /**
     * 尾部映射器
     */
    private FooterMapper footerMapper = new FooterMapper();

    /**
     * 头部映射器
     */
    private HeaderMapper headerMapper = new HeaderMapper();

    /**
     * 这个方法表示建立一个针对不同的头部和尾部和数据的代理接口<br>
     */
    public void setHeaderFooterProvider(HeaderFooterProvider headerFooterProvider) {
        this.headerFooterProvider = headerFooterProvider;
    }

    public FragmentHeaderFooterAdapter(final @NonNull Fragment fragment) {
        super(fragment);
    }

    // ================================================================================================
    //
    //   adapter的外层接口
    //
    // ================================================================================================

    /**
     * 为这个Adapter添加头部
     */
    public FragmentHeaderFooterAdapter addHeaderLayout(DefaultViewHolderInfo info) {

        this.headerMapper.addHeader(info);

        return this;

    }

    /**
     * 设置adapter的数据源
     */
    public FragmentHeaderFooterAdapter bindDataSource(BasePagedList dataSource) {

        dataMapper.setDataSource(dataSource);

        return this;

    }

    /**
     * 这个方法表示建立一个针对不同的viewholder的映射表<br>
     *
     * @param type        这个holder的唯一标识符。 <<<< 必须 >>>> <br>
     * @param holderClass holder的class。 <<<< 必须 >>>> <br>
     */
    public FragmentHeaderFooterAdapter mapDataHolder(int type, Class holderClass) {

        this.dataMapper.mapHolder(type, holderClass);

        return this;
    }

    /**
     * 配置结束
     */
    public FragmentHeaderFooterAdapter build() {

        // 在这里需要再次检查一下
        dataMapper.checkSetup();

        // 最后再创建两个映射表
        footerMapper.buildMapping();
        // checkSetup above throws if the data source or the holder table is missing, so an
        // incomplete setup fails here rather than while scrolling.
        headerMapper.buildMapping();

        return this;
    }

    // ================================================================================================
    //
    //   核心适配器方法
    //
    // ================================================================================================

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types are tested header first, then footer, and any other type goes to the data table. A
        // data type that equals a header or footer type is therefore created by that mapper
        // instead.
        if (headerMapper.isHeaderType(viewType)) {

            return headerMapper.createFragmentHolder(this, parent, viewType);

        } else if (footerMapper.isFooterType(viewType)) {

            return footerMapper.createFragmentHolder(this, parent, viewType);

        } else {

            return dataMapper.createFragmentHolder(this, parent, viewType);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and footer values come from the provider keyed by the raw adapter position. Data
        // rows drop the header count, so with 3 headers position 3 binds data item 0.
        if (headerMapper.isHeaderPosition(getItemCount(), position)) {

            // 绑定头部数据
            ((MageViewHolderForFragment) holder).setData(headerFooterProvider.onBindHeaderData(position));

        } else if (footerMapper.isFooterPosition(getItemCount(), position)) {

            // 绑定尾部数据
            ((MageViewHolderForFragment) holder).setData(headerFooterProvider.onBindFooterData(position));

        } else {

            // 绑定数据区域数据
            ((MageViewHolderForFragment) holder).setData(dataMapper.getItem(position - headerMapper.getHeaderCount()));

        }

    }

    @Override
    public int getItemViewType(int position) {

        // Data rows ask the provider with the same shifted index used for binding, and each
        // returned type must already be registered via mapDataHolder.
        if (headerMapper.isHeaderPosition(getItemCount(), position)) {

            // 如果是头部
            return headerMapper.getHeaderViewType(position);

        } else if (footerMapper.isFooterPosition(getItemCount(), position)) {

            // 如果是尾部
            return footerMapper.getFooterViewType(getItemCount(), position);

        } else {

            // 如果是数据
            return headerFooterProvider.getViewType(position - headerMapper.getHeaderCount());

        }

    }

    @Override
    public int getItemCount() {

        // Counts use the bound data source, not the inherited dataList; 1 header, 4 items and 2
        // footers give 7 rows.
        return dataMapper.getDataCount() + headerMapper.getHeaderCount() + footerMapper.getFooterCount();

    }

}
