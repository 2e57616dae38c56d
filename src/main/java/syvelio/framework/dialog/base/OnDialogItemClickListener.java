package syvelio.framework.dialog.base;

import android.view.View;

/**
 * 功能：弹窗中列表项的点击监听
 */
public interface OnDialogItemClickListener
{

    /**
     * @param dialog   被点击的弹窗
     * @param data     适配器中该项的数据
     * @param view     被点击的视图
     * @param position 位置
     */
    void onItemClick(MageBaseDialog dialog, Object data, View view, int position);
}
