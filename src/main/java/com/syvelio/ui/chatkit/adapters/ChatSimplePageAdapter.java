/*
 * Pager adapter whose pages are a fixed list of prebuilt views, with each view serving as its own
 * page key.
 */
package com.syvelio.ui.chatkit.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 通用的页面Adapter。
 */
public class ChatSimplePageAdapter extends PagerAdapter {

    private ArrayList<View> pages;

    /**
     * 构造函数
     *
     * @param pages 视图集合
     */
    public ChatSimplePageAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returning the view itself as the key is what lets isViewFromObject match by identity.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal when the list has shrunk below this position, avoiding an index error.
        if (position < pages.size()) {
            container.removeView(pages.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
