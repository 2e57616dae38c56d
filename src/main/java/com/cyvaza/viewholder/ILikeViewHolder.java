/*
 * Row for one liked user. findViews binds the avatar, name, info line and the greet and chat
 * buttons, and loadData fills them from the bound LikeUserBean. Tapping the avatar opens that
 * user's profile. Greeting and chatting share a guard sequence covering the activity, network,
 * logged-in user and sex. After it, a greeting is sent through SendMessagePresenter, while a chat
 * either opens a conversation or offers a pay-VIP dialog, depending on the current user's online
 * flag.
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
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.cyvaza.framework.bean.SendMessageBean;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.callback.MessageSendView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.presenters.SendMessagePresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.JY_CircularImage;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.personal.R;
import com.cyvaza.plist.manager.PlistManager;

public class ILikeViewHolder extends MageViewHolderForActivity<Activity, LikeUserBean> implements View.OnClickListener, MessageSendView {
    public static final int LAYOUT_ID = R.layout.jy_personal_item_like_user;
    private JY_CircularImage ivAvatar;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvGreet;
    private TextView tvChat;

    public ILikeViewHolder(@NonNull Activity activity, @NonNull View convertView) {
        super(activity, convertView);
    }

    /**
     * The avatar bypasses both the memory and disk caches, so each bind fetches it again.
     */
    @Override
    public void loadData() {
        // 加载头像
        Glide.with(getActivity())
                .load(getData().avatarUrl)
                .asBitmap()
                // 缓存策略
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, Bitmap>() {

                    // Returning true tells Glide the resource is handled here. The bitmap set on
                    // ivAvatar is what shows, and the target's own setting is skipped.
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ivAvatar.setImageBitmap(resource);
                        return true;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on and show the error drawable in the
                        // target.
                        return false;
                    }
                })
                .placeholder(R.drawable.ic_default_avatar_circle)
                .error(R.drawable.ic_default_avatar_circle)
                .into(ivAvatar);
        // Missing fields are left out: an age of 0, an empty height, or an education or income
        // code of 0. For age 25, height '170', a set education code and an income code of 0, the
        // line reads 25岁|170cm|<education>| and ends with a separator.
        tvName.setText(getData().nickname);
        String str = "";
        if (getData().age != 0) {
            str = str + getData().age + "岁";
            str = str + "|";
        }
        if (!PathUtils.isEmpty(getData().height)) {
            str = str + getData().height + "cm";
            str = str + "|";
        }
        if (getData().educationCode != 0) {
            // The education and income texts come from PlistManager tables 104 and 114, looked up
            // by the row's code.
            str = str + PlistManager.getInstance().getValue(104, getData().educationCode);
            str = str + "|";
        }
        if (getData().incomeCode != 0) {
            str = str + PlistManager.getInstance().getValue(114, getData().incomeCode);
        }
        tvInfo.setText(str);
    }

    @Override
    public void findViews() {
        ivAvatar = (JY_CircularImage) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvGreet = (TextView) findViewById(R.id.tv_greet);
        tvChat = (TextView) findViewById(R.id.tv_chat);
        // Only these three views react to clicks; the name and info views are display only.
        ivAvatar.setOnClickListener(this);
        tvGreet.setOnClickListener(this);
        tvChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar opens the profile page by command name, passing uid, qUid and platform.
        if (id == R.id.iv_avatar) {
            // 头像
            CmdJumper.jumpByCmd("OtherProfileActivity")
                    .param("uid", getData().uid)
                    .param("qUid", getData().qUid)
                    .param("platform", getData().platform)
                    .jump(getActivity());
        } else if (id == R.id.tv_greet) {
            // 打招呼
            MageLog.info("打招呼");
            // The guard order decides the feedback. No activity or no logged-in user fails
            // silently, while no network or the same sex shows a toast. The casts assume the host
            // is a BaseActivity.
            if (getActivity() == null) {
                return;
            }
            if (!NetworkUtils.isAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_network_not_available);
                return;
            }
            if (UserSession.getUserInfo() == null) {
                return;
            }
            // sex is compared with equals, so it must be non-null. An equal sex code blocks the
            // greeting.
            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }
            // The greeting goes to the row's uid with fixed argument values, and this holder is
            // the presenter's view.
            new SendMessagePresenter(this).sendMessage(getActivity(), getData().uid, "6", "1");
        } else if (id == R.id.tv_chat) {
            // 聊天
            if (getActivity() == null) {
                return;
            }
            // Chat runs the same guard chain as greeting before any chat screen or dialog opens.
            if (!NetworkUtils.isAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_network_not_available);
                return;
            }
            if (UserSession.getUserInfo() == null) {
                return;
            }
            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }
            //判断升级VIP
            if (UserSession.getUserInfo().online) {
                // VIP users open the chat directly, with qUid passed as the "quid" extra.
                CIM_ChatKit.getInstance().openConversation(getActivity(), getData().uid, getData().nickname, getData().avatarUrl, new Pair<String, String>("quid", getData().qUid));
            } else {
                // Users without the online flag get the pay-VIP dialog instead of a conversation.
                new PayVipDialog(getActivity(), new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View v) {
                        // Only the open-now button jumps to the VIP page through the jy_browser
                        // route. Any click, that one included, dismisses the dialog.
                        if (v.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            //跳转到支付界面
                            ModuleJump.checkReservedKey("jy_browser")
                                    .param("url", ApiUrls.VIP_URL)
                                    .jump(getActivity());
                        }
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }


    @Override
    public void sendMessageSuccess(SendMessageBean result) {
    }

    @Override
    public void sendMessageFaild(String resultMsg) {
    }

}
