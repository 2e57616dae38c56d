package com.cyvaza.framework.presenters.banner;

import android.view.View;

/**
 * 讲banner的监听放到一个接口里，下面所有的页头部banner点击事件都有这个接口触发
 */
public interface BannerListener {

    /**
     * banner上某个元素被点击
     *
     * @param v                    banner上被点击的元素
     * @param detailedTextTypeName banner上元素的编号，包括：
     *                             <ul>
     *                             <li>0 左侧第一个按钮</li>
     *                             <li>1 左侧第二个按钮</li>
     *                             <li>2 标题</li>
     *                             <li>3 右侧第二个按钮</li>
     *                             <li>4 右侧第一个按钮</li>
     *                             <li>5 左侧文本</li>
     *                             <li>6 右侧文本</li>
     *                             <li>8 标题图片</li>
     *                             </ul>
     */
    public void onBannerClick(View v, int detailedTextTypeName);
}
