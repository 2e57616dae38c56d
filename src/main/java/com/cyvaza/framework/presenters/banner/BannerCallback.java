package com.cyvaza.framework.presenters.banner;

import android.content.Context;
import android.view.View;

/**
 * Required by JY_BannerPresenter. It receives every banner click before the added listeners, is
 * told when the bar reaches its maximum, and supplies the Context for resource lookups.
 */
public interface BannerCallback {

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
    void onBannerClick(View v, int detailedTextTypeName);

    /**
     * 顶部进度完成
     */
    void onProgressComplete();

    /**
     * 获取上下文
     */
    Context getContext();
}
