/*
 * Shows one selectable message with a checkbox in the send-bottle list and keeps the shared
 * message list in step when the row is tapped. findViews must run before loadData and onClick,
 * because it fills the view fields and registers the row as the click target. loadData then copies
 * the text and selection into the views.
 */
package com.cyvaza.bottle.viewholder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.bottle.R;
import com.cyvaza.bottle.bean.SelectableMessage;
import com.cyvaza.bottle.bottlesend.BottleSendActivity;
import com.cyvaza.bottle.data.BottleMessageManager;

/**
 * 扔魔盒的群发消息VH
 */
public class BottleSendMessageViewHolder extends MageViewHolderForActivity<BottleSendActivity, SelectableMessage> implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.jy_bottle_message_send_item;

    // 整体页面
    private RelativeLayout rlMessageItemContent;
    // 群发消息复选框
    private CheckBox cbMessage;
    // 文本信息TV
    private TextView tvItemMessage;

    public BottleSendMessageViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        tvItemMessage.setText(getData().text);
        cbMessage.setChecked(getData().selected);
    }

    @Override
    public void findViews() {
        rlMessageItemContent = (RelativeLayout) findViewById(R.id.rl_message_item_content);
        cbMessage = (CheckBox) findViewById(R.id.cb_message);
        tvItemMessage = (TextView) findViewById(R.id.tv_item_message);

        rlMessageItemContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_message_item_content) {
            // 点击选中
            cbMessage.setChecked(!cbMessage.isChecked());
            // The checkbox state is written back to the BottleMessageManager entry at this
            // holder's adapter position, so the adapter's rows must follow the same order as that
            // list; after that the activity is asked to update its send button.
            BottleMessageManager.getInstance().get(getAdapterPosition()).selected = cbMessage.isChecked();
            getActivity().updateSendButton();
        }
    }
}
