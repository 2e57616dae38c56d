/*
 * Serves a list of ready-made Views as ViewPager pages. Each page's key object is the View itself:
 * instantiateItem adds it to the container and returns it, and isViewFromObject matches by
 * identity.
 */
package syvelio.im.chatkit.panel.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CIM_PagerAdapter
        extends PagerAdapter
{

    /**
     * Held by reference. A null list reports zero pages.
     */
    private ArrayList<View> viewList;

    public CIM_PagerAdapter(ArrayList<View> viewList)
    {
        this.viewList = viewList;
    }

    @Override
    public int getCount()
    {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Skips removal when the list now holds fewer views than the position being destroyed, so
        // get() cannot go out of range.
        if (position < viewList.size())
        {
            container.removeView(viewList.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
