/*
 * Holds one tool item of the chat panel. bind() shows the item's icon, an optional label and, for
 * selected items, a red badge on the icon. A click on a visible item hides the badge, clears the
 * selected state, removes the item's message through the ChatPanelHost and may refresh the list.
 * Every click then passes the item to the host's setCategory. bind() must run before any click,
 * since onClick reads the stored item and host.
 */
package com.syvelio.ui.chatkit.holders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.host.ChatPanelHost;
import com.syvelio.ui.chatkit.model.MessageConfig;

import q.rorbin.badgeview.QBadgeView;

/**
 * 附加工具条
 */

public class ToolsItemHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    // Item的View
    private Context context;
    private ImageView icon;
    private TextView label;

    // Item的对应的数据
    private MessageConfig item;

    // 数据提供方
    private ChatPanelHost callback;

    // 角标小红点
    private QBadgeView badgeView;

    public ToolsItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.icon = (ImageView) itemView.findViewById(R.id.tools_item_image);
        this.label = (TextView) itemView.findViewById(R.id.tools_item_name);
    }

    public void bind(MessageConfig item, ChatPanelHost callback){
        this.item = item;
        this.callback = callback;
        icon.setTag(item);
        icon.setOnClickListener(this);
        // The icon resource id is taken from getIconRes().
        icon.setImageResource(item.getIconRes());

        // 判断是否显示文本

        if(callback.getPanelConfig().isShowLabel() && !PathUtils.isEmpty(item.getTitle())){
            label.setVisibility(View.VISIBLE);
            label.setTextColor(item.getColor());
            label.setText(item.getTitle());
        }else{
            label.setVisibility(View.INVISIBLE);
        }

        if(item.isSelected()){
            // The badge view is created once per holder and reused when the holder is rebound to
            // another selected item.
            if(badgeView == null){
                badgeView = new QBadgeView(context);
            }

            badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
            badgeView.setGravityOffset(3, 3, true);
            badgeView.setBadgeBackgroundColor(Color.RED);
            badgeView.bindTarget(icon);
            badgeView.setBadgeNumber(-1);
        }
    }

    @Override
    public void onClick(View view) {
        if (item.isVisible()) {
            if (badgeView != null) {
                badgeView.hide(true);
            }

            item.setSelected(false);

            callback.removeMessage(item);

            refreshSelection();
        }

        // 触发选项的点击事件
        callback.setCategory(item);

    }

    /**
     * Only visibility mode 0 triggers a full notifyDataChanged(); other modes, and a holder that
     * was never bound, do nothing.
     */
    public void refreshSelection(){
        // 全部刷新
        if(callback != null){
            // 获取选择模式
            int selectMode = callback.getPanelConfig().getVisibilityMode();

            if(selectMode == 0){
                // 刷新数据
                callback.notifyDataChanged();
            }
        }
    }


}
