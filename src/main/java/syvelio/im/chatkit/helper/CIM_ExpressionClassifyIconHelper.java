package syvelio.im.chatkit.helper;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvelio.im.chatkit.bahavior.CIM_ExpressionsBehavior;
import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;
import syvelio.im.chatkit.settings.CIM_ExpressionPanelSettingBase;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 表情面板底部的表情分类图标条，点击图标跳到该分类的第一页
 */
public class CIM_ExpressionClassifyIconHelper {

    // 选中分类图标的背景色
    private static final int SELECTED_COLOR = 0xFFE6E6E6;

    private CIM_ExpressionsBehavior behavior;

    private LinearLayout classifyLayout;

    public CIM_ExpressionClassifyIconHelper(CIM_ExpressionsBehavior behavior, LinearLayout classifyLayout) {
        this.behavior = behavior;
        this.classifyLayout = classifyLayout;
    }

    /**
     * 按表情管理器中的分类建出图标，选中第一个
     */
    public void init() {
        CIM_ExpressionPanelSettingBase settings = behavior.getExpressionPanelSettings();
        classifyLayout.removeAllViews();
        if (settings.isHideExpressionClassifyView()) {
            classifyLayout.setVisibility(View.GONE);
            return;
        }
        classifyLayout.setVisibility(View.VISIBLE);
        classifyLayout.setBackgroundColor(settings.getClassifyBackgroundColor());

        float density = classifyLayout.getResources().getDisplayMetrics().density;
        int width = (int) (56 * density);
        int padding = (int) (8 * density);
        List<CIM_ExpressionClassify> classifies = CIM_ExpressionManager.getInstance().getDataList();
        for (int i = 0; i < classifies.size(); i++) {
            final CIM_ExpressionClassify classify = classifies.get(i);
            ImageView icon = new ImageView(classifyLayout.getContext());
            icon.setPadding(padding, padding, padding, padding);
            icon.setContentDescription(classify.getClassifyName());
            if (classify.getClassifyIcon() != CIM_ExpressionClassify.NO_RES_ID)
                icon.setImageResource(classify.getClassifyIcon());
            else if (classify.getClassifyIconUri() != null)
                Glide.with(behavior.getChatActivity()).load(Uri.parse(classify.getClassifyIconUri())).into(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    behavior.getExpressionPanel().onExpressionClassifySelected(classify);
                }
            });
            classifyLayout.addView(icon, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        notifyExpressionChanged(0);
    }

    /**
     * 高亮第groupIndex个分类图标
     */
    public void notifyExpressionChanged(int groupIndex) {
        for (int i = 0; i < classifyLayout.getChildCount(); i++) {
            View icon = classifyLayout.getChildAt(i);
            icon.setSelected(i == groupIndex);
            icon.setBackgroundColor(i == groupIndex ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }

}
