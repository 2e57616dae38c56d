/*
 * Binds one row of the "who likes me" list from a LikeUserBean: the avatar, the nickname and a
 * one-line summary of age, height, education and income. findViews wires the avatar, greet and
 * chat views to onClick, which opens the user's profile, sends a greeting through
 * SendMessagePresenter, or opens a chat. Greeting and chat first run the same checks: the activity
 * is present, the network is up, the session user is known, and the sexes differ. Chat then opens
 * a conversation only when the session user's online flag is set; otherwise it shows a
 * PayVipDialog.
 */
package com.cyvaza.viewholder;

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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.SendMessageBean;
import com.cyvaza.framework.callback.MessageSendView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.presenters.SendMessagePresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.JY_CircularImage;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.personal.R;
import com.cyvaza.plist.manager.PlistManager;

public class WhoLikeMeViewHolder extends MageViewHolderForActivity<Activity, LikeUserBean> implements View.OnClickListener, MessageSendView {

    // Layout布局ID
    public static final int LAYOUT_ID = R.layout.jy_personal_item_like_user;

    // UI声明
    private JY_CircularImage ivAvatar;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvGreet;
    private TextView tvChat;

    public WhoLikeMeViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // Both the memory and disk caches are skipped, so every bind downloads the avatar again.
        Glide.with(getActivity())
                .load(getData().avatarUrl)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The listener sets the bitmap itself and returns true. That tells Glide
                        // the resource is handled, so the into() target never applies it.
                        ivAvatar.setImageBitmap(resource);
                        return true;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its own failure handling, which
                        // puts the error drawable into ivAvatar.
                        return false;
                    }
                })
                .placeholder(R.drawable.ic_default_avatar_circle)
                .error(R.drawable.ic_default_avatar_circle)
                .into(ivAvatar);

        tvName.setText(getData().nickname);

        // Each field adds a segment only when set, and every segment except income ends with "|".
        // For example, age 25, height "170", education 0 and income 0 give "25岁|170cm|", trailing
        // separator included.
        String info = "";

        if (getData().age != 0) {
            info += getData().age + "岁|";
        }
        if (!PathUtils.isEmpty(getData().height)) {
            info += getData().height + "cm|";
        }
        if (getData().educationCode != 0) {
            // Education and income codes become text through PlistManager lookups keyed by a table
            // number and the code.
            info += PlistManager.getInstance().getValue(104, getData().educationCode) + "|";
        }

        if (getData().incomeCode != 0) {
            info += PlistManager.getInstance().getValue(114, getData().incomeCode);
        }

        // When no field is set, the empty string still replaces any text left from a previous
        // bind.
        tvInfo.setText(info);
    }

    @Override
    public void findViews() {
        ivAvatar = (JY_CircularImage) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvGreet = (TextView) findViewById(R.id.tv_greet);
        tvChat = (TextView) findViewById(R.id.tv_chat);

        // Only these three views react to taps, and onClick tells them apart by view id.
        ivAvatar.setOnClickListener(this);
        tvGreet.setOnClickListener(this);
        tvChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            // Opens the profile page with the row user's uid, qUid and platform as string extras.
            CmdJumper.jumpByCmd("OtherProfileActivity").putString2("uid", getData().uid).
                    putString2("qUid", getData().qUid).
                    putString2("platform", getData().platform).start(getActivity());

        } else if (v.getId() == R.id.tv_greet) {
            MageLog.info("打招呼");
            // Each failed check returns early. Only the network check and the same-sex check tell
            // the user why.
            if (getActivity() == null) return;
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_network_not_available);
                return;
            }
            if (UserSession.getUserInfo() == null) {
                return;
            }
            // The row user's sex is compared with the session user's sexCode, and a match is
            // refused with a toast.
            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // 打招呼
            new SendMessagePresenter(this).sendMessage(getActivity(), getData().uid, "6", "1");

        } else if (v.getId() == R.id.tv_chat) {
            // 打开会话窗口
            if (getActivity() == null) return;
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_network_not_available);
                return;
            }
            // The session user is looked up again here, so a logout between taps ends the click
            // silently.
            if (UserSession.getUserInfo() == null) {
                return;
            }
            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // The session user's online flag decides between opening the conversation and offering
            // VIP.
            if (UserSession.getUserInfo().online) {
                // The other user's qUid travels with the conversation as an extra "quid" pair.
                CIM_ChatKit.getInstance().openConversation(getActivity(),
                        getData().uid,
                        getData().nickname,
                        getData().avatarUrl,
                        new Pair<String, String>("quid", getData().qUid));
            } else {
                // The dialog is created and shown on each tap; its listener handles the buttons.
                new PayVipDialog(getActivity(), new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View v) {
                        // Only the immediate-open button opens ApiUrls.VIP_URL in the browser
                        // module. Every tap that reaches this listener dismisses the dialog, that
                        // button included.
                        if (v.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey("jy_browser").putString2("url", ApiUrls.VIP_URL).start(getActivity());
                        }
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    // ---------------------------发送消息回调----------------- //
    @Override
    public void sendMessageFaild(String error) {
    }

    @Override
    public void sendMessageSuccess(SendMessageBean mSendMessage) {
    }
}
