/*
 * Binds one conversation row: the nickname, the last message text with expression codes turned
 * into images, the avatar loaded through Glide, and an unread-count badge over the avatar.
 * findViews caches the views and makes the whole row clickable. loadData fills them from the bound
 * conversation, and a click opens the chat screen through a module jump that carries the
 * conversation id.
 */
package syvelio.im.chatkit.template.conversation.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.helper.CIM_SpannableStringHelper;
import syvelio.im.chatkit.template.conversation.CIM_ConversationFragment;
import syvelio.im.chatkit.views.badge.CIM_BadgeView;
import syvelio.mage.jump.builder.ModuleJump;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;

public class CIM_ConversationHolder extends MageViewHolderForFragment<CIM_ConversationFragment, CIM_Conversation> implements View.OnClickListener {

    // 表示布局文件ID
    public static final int LAYOUT_ID = R.layout.cim_conversation_item;

    // 声明控件
    private CircleImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvContent;
    private CIM_BadgeView badgeView;

    // 构造函数
    public CIM_ConversationHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        ivAvatar = (CircleImageView) findViewById(R.id.avatar);
        tvNickname = (TextView) findViewById(R.id.nickname);
        tvContent = (TextView) findViewById(R.id.content);

        // The holder is its own click listener. onClick reads getData at click time, so it uses
        // whichever conversation is bound at that moment.
        getItemView().setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // 昵称
        tvNickname.setText(getData().getNickName());

        // Null or empty text sets an empty string, so a recycled row does not keep the text of the
        // conversation it showed before.
        if (!PathUtils.isEmpty(getData().getTextDisguiseContent())) {
            // 显示文本内容，替换表情
            SpannableString expressionString = CIM_SpannableStringHelper.getExpressionString(getFragment().getContext(),
                    getData().getTextDisguiseContent(),
                    CIM_ExpressionManager.getInstance().getInputExpressionClassify().getPattern(),
                    20);
            tvContent.setText(expressionString);
        } else {
            tvContent.setText("");
        }

        // 显示头像logo
        Glide.with(getFragment()).load(getData().getAvatar()).into(ivAvatar);

        // 显示未读消息
        if (getData().getUnReadCount() > 0) {
            // The badge is created once per holder and reused on every rebind. A count of 3 shows
            // 3, and a later count of 0 hides the same badge with hide(false).
            if (badgeView == null) {
                badgeView = new CIM_BadgeView(getFragment().getContext());
                badgeView.setExactMode(false)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setGravityOffset(10.0f, 10.0f, true)
                        .bindTarget(ivAvatar);
            }

            badgeView.setBadgeNumber(getData().getUnReadCount());
        } else {
            if (badgeView != null) {
                badgeView.hide(false);
            }
        }

    }

    /**
     * The conversationId extra sent with the Chat reserved key is taken from the bound data at
     * click time. The jump starts from the hosting fragment.
     */
    @Override
    public void onClick(View v) {
        // 跳转到聊天页面
        ModuleJump
                .checkReservedKey("Chat")
                .putString2("conversationId", getData().getConversationId())
                .start(getFragment());
    }
}
