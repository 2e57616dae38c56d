/*
 * Binds one row of the mutual-like user list: avatar, nickname and a "|"-joined summary of age,
 * height, education and income. Tapping the avatar opens that user's profile. The greet and chat
 * buttons run the same guards in the same order (activity present, network up, user info loaded,
 * different sex) before sending a greeting through SendMessagePresenter or opening a conversation.
 * Whether chat opens or a VIP purchase dialog appears depends on the current user's online flag.
 * The holder is the MessageSendView for the greeting, but its result callbacks change nothing on
 * screen.
 */
package com.cyvaza.viewholder;

import static com.cyvaza.framework.network.ApiUrls.VIP_URL;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.jump.builder.ModuleJump;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.NetworkUtils;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.framework.callback.MessageSendView;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.SendMessageBean;
import com.cyvaza.framework.presenters.SendMessagePresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.JY_CircularImage;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.personal.R;
import com.cyvaza.plist.manager.PlistManager;

public class LikeEachOtherViewHolder extends MageViewHolderForActivity<Activity, LikeUserBean> implements View.OnClickListener, MessageSendView {

    public static final int LAYOUT_ID = R.layout.jy_personal_item_like_user;

    private JY_CircularImage ivAvatar;
    private TextView tvName, tvInfo;
    private TextView tvGreet, tvChat;

    public LikeEachOtherViewHolder(@NonNull Activity viewContext, @NonNull View convertView) {
        super(viewContext, convertView);
    }

    @Override
    public void loadData() {
        // Memory and disk caching are both off, so each bind fetches the avatar again from its
        // URL.
        Glide.with(getActivity())
                .load(getData().avatarUrl)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    // Returning true tells Glide the listener has handled the bitmap, so it is set
                    // on the view here by hand. Returning false on failure lets Glide show the
                    // error drawable.
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ivAvatar.setImageBitmap(resource);
                        return true;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .placeholder(R.drawable.ic_default_avatar_circle)
                .error(R.drawable.ic_default_avatar_circle)
                .into(ivAvatar);

        tvName.setText(getData().nickname);
        // Each present field except income gets a trailing "|". Example: age 28, height "170",
        // educationCode 0 and incomeCode 0 give "28岁|170cm|". A non-zero incomeCode appends its
        // text after that last separator.
        String info = "";
        if (getData().age != 0) {
            info = info + getData().age + "岁";
            info = info + "|";
        }
        if (!PathUtils.isEmpty(getData().height)) {
            info = info + getData().height + "cm";
            info = info + "|";
        }
        if (getData().educationCode != 0) {
            // Education and income codes become display text through PlistManager, and a code of 0
            // counts as absent and is skipped.
            info = info + PlistManager.getInstance().getText(104, getData().educationCode);
            info = info + "|";
        }
        if (getData().incomeCode != 0) {
            info = info + PlistManager.getInstance().getText(114, getData().incomeCode);
        }
        tvInfo.setText(info);
    }

    @Override
    public void findViews() {
        ivAvatar = (JY_CircularImage) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvGreet = (TextView) findViewById(R.id.tv_greet);
        tvChat = (TextView) findViewById(R.id.tv_chat);

        ivAvatar.setOnClickListener(this);
        tvGreet.setOnClickListener(this);
        tvChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The profile jump carries uid, qUid and platform from the bound bean.
        if (v.getId() == R.id.iv_avatar) {
            CmdJumper.jumpByCmd("OtherProfileActivity")
                    .putString2("uid", getData().uid)
                    .putString2("qUid", getData().qUid)
                    .putString2("platform", getData().platform)
                    .go(getActivity());
        } else if (v.getId() == R.id.tv_greet) {
            MageLog.info("打招呼");
            // Every toast below casts the activity to BaseActivity, so the host must be one.
            if (null == getActivity()) {
                return;
            }

            // 先判断网络
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_network_not_available);
                return;
            }

            // User info must be present because the sex check below reads its sexCode. The bean's
            // sex must be non-null, since equals is called on it.
            if (UserSession.getUserInfo() == null) {
                return;
            }

            // 判断不能是相同性别之间聊天
            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // Reached only when every guard passes. The greeting goes to the bean's uid with fixed
            // arguments, and its outcome arrives at the empty callbacks at the end of the class.
            new SendMessagePresenter(this).sendMessage(getActivity(), getData().uid, "6", "1");
        } else if (v.getId() == R.id.tv_chat) {
            // Chat repeats the greet guards in the same order, with the same toasts.
            if (null == getActivity()) {
                return;
            }

            // 先判断网络
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_network_not_available);
                return;
            }

            if (UserSession.getUserInfo() == null) {
                return;
            }

            // 判断不能是相同性别之间聊天
            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // The current user's online flag decides the path. If set, the chat opens directly,
            // with the "quid" extra set to the other user's qUid. Otherwise the VIP dialog appears.
            if (UserSession.getUserInfo().online) {
                CIM_ChatKit.getInstance().openConversation(getActivity(), getData().uid, getData().nickname, getData().avatarUrl, new Pair<String, String>("quid", getData().qUid));
            } else {
                new PayVipDialog(getActivity(), new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View view) {
                        // Only the dialog's open-now view leads to the browser with VIP_URL.
                        if (view.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey("jy_browser")
                                    .putString2("url", VIP_URL)
                                    .go(getActivity());
                        }
                        // Every click dismisses the dialog, after any navigation.
                        dialog.dismiss();
                    }
                }).show();
            }

        }
    }

    /**
     * Success and failure of the greeting are both ignored, so the row looks the same whatever the
     * send result.
     */
    @Override
    public void sendMessageSuccess(SendMessageBean sendmessage) {

    }

    @Override
    public void sendMessageFaild(String error) {

    }
}
