package syvelio.im.chatkit.viewholders.panel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_ToolsPanelBehavior;
import syvelio.im.chatkit.panel.tools.item.CIM_ToolsPanelItem;
import syvelio.im.chatkit.views.badge.CIM_BadgeView;

/**
 * 工具面板中的一个选项：图标、名称和小红点
 */
public class CIM_ToolsPanelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;

    private ImageView ivImage;

    private TextView tvName;

    private CIM_BadgeView badgeView;

    private CIM_ToolsPanelItem item;

    private CIM_ToolsPanelBehavior behavior;

    public CIM_ToolsPanelHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ivImage = (ImageView) itemView.findViewById(R.id.tools_item_image);
        tvName = (TextView) itemView.findViewById(R.id.tools_item_name);
        itemView.setOnClickListener(this);
    }

    public void bindData(Object data, CIM_ToolsPanelBehavior behavior) {
        this.item = (CIM_ToolsPanelItem) data;
        this.behavior = behavior;

        if (item.getImageRes() != -1)
            ivImage.setImageResource(item.getImageRes());

        tvName.setText(item.getName());
        tvName.setTextColor(item.getTextColor());
        tvName.setVisibility(behavior.getToolsPanelSettings().isShowItemName() ? View.VISIBLE : View.GONE);

        itemView.setEnabled(item.isValid());
        refreshBadge();
    }

    private void refreshBadge() {
        if (item.isShowBadge()) {
            if (badgeView == null) {
                badgeView = new CIM_BadgeView(context);
                badgeView.setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setGravityOffset(2, 2, true)
                        .bindTarget(ivImage);
            }
            badgeView.setBadgeNumber(-1);
        } else if (badgeView != null) {
            badgeView.hide(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (item == null || behavior == null || !item.isValid())
            return;

        // 点击后隐藏小红点，全部隐藏时通知一次
        if (item.isShowBadge() && item.isHideBadgeWhenClicked()) {
            item.setShowBadge(false);
            refreshBadge();
            behavior.onToolsItemBadgeHide(item);
            if (behavior.getToolsPanelSettings().getBadgeCount() == 0)
                behavior.onAllToolsItemBadgeHide();
        }

        behavior.onToolsBarItemClicked(item);
    }

}
