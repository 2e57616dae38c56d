package syvelio.framework.adapter.mapping.header;

import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.adapter.mapping.InfoMapper;

/**
 * 头部映射器，头部排在列表最前面
 */
public class HeaderMapper extends InfoMapper
{

    public void addHeader(DefaultViewHolderInfo info)
    {
        addInfo(info);
    }

    public int getHeaderCount()
    {
        return infos.size();
    }

    public boolean isHeaderType(int viewType)
    {
        return containsType(viewType);
    }

    public boolean isHeaderPosition(int itemCount, int position)
    {
        return position >= 0 && position < infos.size() && position < itemCount;
    }

    public int getHeaderViewType(int position)
    {
        return infos.get(position).getType();
    }
}
