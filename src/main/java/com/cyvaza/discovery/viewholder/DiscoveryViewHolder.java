/*
 * Binds one DiscoveryItem into a discovery list row: nickname, a combined
 * age/height/education/income line, up to two photos, a greet button and a chat button. loadData
 * fills the views found in findViews, so findViews must run first, and it runs again whenever a
 * reused row gets a new item. Greeting goes through a LikePresenter that reports back through the
 * LikeView callbacks, and the result is written into the item so later binds show it. Photo taps
 * open the photo browser with photoList, which assemblePhotoList rebuilds from the bound item on
 * each bind.
 */
package com.cyvaza.discovery.viewholder;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.NetworkUtils;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.jump.builder.ModuleJump;

import com.bumptech.glide.Glide;
import com.cyvaza.discovery.DiscoveryListFragment;
import com.cyvaza.discovery.R;
import com.cyvaza.discovery.bean.DiscoveryItem;
import com.cyvaza.discovery.data.DiscoveryDataManager;
import com.cyvaza.framework.bean.PhotoBean;
import com.cyvaza.framework.callback.LikeView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.presenters.LikePresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.plist.manager.PlistManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场Item的Holder
 *
 */

public class DiscoveryViewHolder extends MageViewHolderForFragment<DiscoveryListFragment, DiscoveryItem>
        implements View.OnClickListener, LikeView {
    public static final int LAYOUT_ID = R.layout.jy_discovery_holder;

    private LikePresenter mLikePresenter;

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mBaseInfo;
    private LinearLayout mImgContainer;
    private ImageView imageView1;
    private ImageView imageView2;

    private TextView mGreeting;
    private TextView mChat;

    /**
     * Holds at most two beans mirroring the first two photos of the bound item; this is the list
     * handed to the photo browser.
     */
    private List<PhotoBean> photoList = new ArrayList<>();
    private TextView mrecommend;
    /**
     * Copied from the session's online flag at bind time, not at click time; it decides between
     * opening chat and showing the pay dialog.
     */
    private boolean vip;

    public DiscoveryViewHolder(@NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostFragment, itemView);

    }

    @Override
    public void loadData() {
        // 获取到userSession里面的公有数据
        vip = UserSession.getUserInfo().online;
        // 初始化Presenter
        mLikePresenter = new LikePresenter(this);

        // 昵称
        if (!PathUtils.isEmpty(getData().nickname))
            mNickname.setText(getData().nickname);
        else
            mNickname.setText(R.string.jy_common_unknown);

        // 年龄、身高、收入、教育
        String baseInfo = "";
        // Each present part is appended with a trailing bar. For example, age 25 and height 170
        // with no codes give 25岁|170cm|, keeping the final bar; income, when present, is added
        // last without one.
        if (!PathUtils.isEmpty(getData().age)) {
            baseInfo = baseInfo.concat(getData().age + "岁");
            baseInfo = baseInfo.concat("|");
        }
        if (!PathUtils.isEmpty(getData().height)) {
            baseInfo = baseInfo.concat(getData().height + "cm");
            baseInfo = baseInfo.concat("|");
        }
        if (!PathUtils.isEmpty(getData().educationCode)) {
            // Education and income are stored as codes and turned into text through PlistManager
            // tables 104 and 114.
            baseInfo += PlistManager.getInstance().getValue(104, getData().educationCode);
            baseInfo = baseInfo.concat("|");
        }
        if (!PathUtils.isEmpty(getData().incomeCode))
            baseInfo += PlistManager.getInstance().getValue(114, getData().incomeCode);
        mBaseInfo.setText(baseInfo);
        MageLog.info(getData().age+"岁"+"|"+getData().height+"cm"+"|"+PlistManager.getInstance().getValue(104, getData().educationCode)+"|"+PlistManager.getInstance().getValue(114, getData().incomeCode));


        // Rebuilt on every bind so photo taps hand the browser this item's photos rather than
        // those of an item previously shown in this reused row.
        assemblePhotoList();
        setPhoto();

        setGreetStatus();

        // Button点击事件
        mGreeting.setOnClickListener(this);
        mChat.setOnClickListener(this);

        // indexOf compares with equals against the shared list. The item at position 0 gets the
        // recommend layout: a fixed avatar image and, while the session's online flag is false, a
        // link to the VIP page.
        if (DiscoveryDataManager.getInstance().getDataList().indexOf(getData()) == 0){
            if(UserSession.getUserInfo().online) {
                mrecommend.setVisibility(View.GONE);
            }else {
                mrecommend.setVisibility(View.VISIBLE);
            }

            mAvatar.setImageDrawable(getFragment().getDrawableRes(R.drawable.jy_discovery_recommend));
            mrecommend.setOnClickListener(this);
        } else {
            mrecommend.setVisibility(View.GONE);
            loadImage(mAvatar, getData().avatar, R.drawable.ic_default_avatar_circle);
        }

        // 条目点击跳转到OtherProfile
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条目点击，跳转至他人资料页
                CmdJumper.jumpByCmd("OtherProfileActivity")
                        .put("uid", getData().uid)
                        .put("qUid", getData().qUid)
                        .put("platform", getData().platform)
                        .go(getFragment());
            }
        });
    }

    @Override
    public void findViews() {
        mAvatar = (ImageView) rootView.findViewById(R.id.holder_avatar);
        mNickname = (TextView) rootView.findViewById(R.id.holder_nickname);
        mBaseInfo = (TextView) rootView.findViewById(R.id.holder_base_info);
        mImgContainer = (LinearLayout) rootView.findViewById(R.id.holder_image_content);
        imageView1 = (ImageView) rootView.findViewById(R.id.holder_img1);
        imageView2 = (ImageView) rootView.findViewById(R.id.holder_img2);

        mGreeting = (TextView) rootView.findViewById(R.id.holder_greet);
        mChat = (TextView) rootView.findViewById(R.id.holder_chat);

        mrecommend = (TextView) rootView.findViewById(R.id.holder_goto_recommend);

    }

    /**
     * 点击事件，打招呼、聊天、查看会员
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Greet and chat share the same guards in the same order. A missing fragment or missing
        // user info returns silently, while no network or matching sex codes shows a toast and
        // returns.
        if (v.getId() == R.id.holder_greet) {// 打招呼
            if (getFragment() == null)
                return;

            if (!NetworkUtils.isNetworkAvailable(getFragment().getContext())) {
                getFragment().showShortToast(R.string.jy_network_not_available);
                return;
            }

            if (UserSession.getUserInfo() == null)
                return;

            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                getFragment().showShortToast(R.string.jy_same_sex_not_like);
                return;
            }

            // 发送打招呼请求
            mLikePresenter.sendLikeFromFragment(getFragment(), getData().uid);

        } else if (v.getId() == R.id.holder_chat) {// 聊天
            if (getFragment() == null)
                return;

            if (!NetworkUtils.isNetworkAvailable(getFragment().getContext())) {
                getFragment().showShortToast(R.string.jy_network_not_available);
                return;
            }

            if (UserSession.getUserInfo() == null)
                return;

            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                getFragment().showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // 判断用户是否是VIP，非VIP用户，弹出开通会员dialog，VIP用户进入聊天页。
            if (vip) {
                CIM_ChatKit.getInstance().openConversation(getFragment().getActivity(), getData().uid, getData().nickname, getData().avatar,
                        new Pair<String, String>("quid", getData().qUid),
                        new Pair<String, String>("platform", getData().platform));
            } else {
                // On the non-VIP path, any button in the dialog dismisses it, and only the
                // open-now button also opens the VIP page in the browser module.
                new PayVipDialog(getFragment().getActivity(), new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View view) {
                        if (view.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey("jy_browser").put("url", ApiUrls.VIP_URL).go(getFragment());
                        }
                        dialog.dismiss();
                    }
                }).show();
            }
        } else if (v.getId() == R.id.holder_goto_recommend) {// 查看会员
            // The recommend link skips the dialog and opens the VIP page directly.
            ModuleJump.checkReservedKey("jy_browser").put("url", ApiUrls.VIP_URL).go(getFragment());
        }
    }

    /**
     * 组装大图浏览页面需要用到的集合
     */
    private void assemblePhotoList() {

        // The list is a field reused across binds, so it is emptied before being filled from the
        // new item.
        if (photoList.size() != 0) {
            photoList.clear();
        }

        if (getData().photos.size() == 0) {
            return;
        }

        // Capped at two to match the two image slots; index records the position, so three photos
        // yield beans with index 0 and 1.
        for (int i = 0; i < getData().photos.size() && i < 2; i++) {
            MageLog.info(getData().nickname+"的照片URL" + i + ":" + getData().photos.get(i).url);
            DiscoveryItem.PhotoInfo photoInfo = getData().photos.get(i);
            PhotoBean pb = new PhotoBean();
            pb.url = photoInfo.url;
            pb.index = i;
            photoList.add(pb);
        }
    }

    @Override
    public void onLikeSuccess(int islike) {
        // Stored on the data item itself so a later rebind of this row keeps the new state.
        getData().likeStatus = islike;
        setGreetStatus();
    }

    public void onLikeFailed() {
    }

    @Override
    public void showProgress() {
        getFragment().showLoading();
    }

    @Override
    public void dismissProgress() {
        getFragment().dismissLoading();
    }

    /**
     * 加载打招呼状态
     */
    private void setGreetStatus() {
        Drawable drawable;
        // Only likeStatus 1 counts as already greeted; any other value shows the default style.
        if (getData().likeStatus == 1) {
            mGreeting.setTextColor(getColor(R.color.jy_discovery_recommend_like));
            drawable = getFragment().getResources().getDrawable(R.drawable.jy_discovery_liking);
        } else {
            mGreeting.setTextColor(getColor(R.color.color_33));
            drawable = getFragment().getResources().getDrawable(R.drawable.jy_discovery_like_nor);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set here from its
        // minimum size; with the default empty bounds the icon would not show.
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mGreeting.setCompoundDrawables(drawable, null, null, null);

    }


    /**
     * 加载生平照部分
     */
    private void setPhoto() {

        if (getData().photos.size() != 0) {
            mImgContainer.setVisibility(View.VISIBLE);
            // A reused row may still hold a second photo and its listener from a previous item.
            // With only one photo the loop never reaches case 1, so both are cleared first.
            imageView2.setImageResource(0);// 先清空第二张图片
            imageView2.setOnClickListener(null);
            for (int i = 0; i < getData().photos.size() && i < 2; i++) {
                MageLog.info("昵称:" + getData().nickname + "    照片" + i + ":" + getData().photos.get(i).url);
                DiscoveryItem.PhotoInfo photoInfo = getData().photos.get(i);// 获取到一个照片实体
                switch (i) {
                    case 0:
                        loadImage(imageView1, photoInfo.url);

                        // 照片点击浏览大图
                        imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // These extras match the keys PhotoBrowserActivity reads;
                                // selectIndex equals the slot and the bean index, and the browser
                                // opens with its toolbar, so its menu is inflated.
                                JumpFactory.of("140100")
                                        .put("selectIndex", 0)
                                        .put("lifePhotoList", (Serializable) photoList)
                                        .put("isShowToolbar", true)// 显示ToolBar
                                        .go(getFragment());
                            }
                        });
                        break;
                    case 1:
                        loadImage(imageView2, photoInfo.url);

                        // 照片点击浏览大图
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpFactory.of("140100")
                                        .put("selectIndex", 1)
                                        .put("lifePhotoList", (Serializable) photoList)
                                        .put("isShowToolbar", true)// 显示ToolBar
                                        .go(getFragment());
                            }
                        });
                        break;
                }
            }

        } else
            mImgContainer.setVisibility(View.GONE);

    }

    /**
     * Used for the avatar: the image is cropped to fill the view, shown without a fade, and
     * replaced by defaultResId when the load fails.
     */
    @Override
    public void loadImage(@NonNull ImageView view, @NonNull String url, @DrawableRes int defaultResId) {
        Glide.with(getFragment())
                .load(url)
                .centerCrop()
                .dontAnimate()
                .error(defaultResId)
                .into(view);
    }
}
