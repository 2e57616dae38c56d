package syvelio.framework.adapter.mapping.footer;

import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.adapter.mapping.InfoMapper;

/**
 * 尾部映射器，尾部排在列表最后面
 */
public class FooterMapper extends InfoMapper
{

    public void addFooter(DefaultViewHolderInfo info)
    {
        addInfo(info);
    }

    public int getFooterCount()
    {
        return infos.size();
    }

    public boolean isFooterType(int viewType)
    {
        return containsType(viewType);
    }

    public boolean isFooterPosition(int itemCount, int position)
    {
        return position < itemCount && position >= itemCount - infos.size();
    }

    public int getFooterViewType(int itemCount, int position)
    {
        return infos.get(position - (itemCount - infos.size())).getType();
    }
}
