/*
 * Shows the user's own center: profile completeness, avatar, nickname, ID, note, credit and
 * verification labels, red dots on four like/visit entries and on VIP service, plus a horizontal
 * strip of life photos. initViews finds the views, and onActivityCreated wires the photo strip,
 * registers for the VIP payment broadcast, requests center data (answered in showUser) and photos
 * (answered in onLifePhotosLoaded or onLifePhotosEmpty), then binds the billboard with the session
 * uid. Photo data sits in the LifePhotoListConfig singleton; each handler that changes it notifies
 * photoAdapter afterwards. Event-bus subscribers refresh the avatar, note, nickname and photo list
 * when other screens change them.
 */
package com.cyvaza.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.jump.builder.ModuleJump;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.adapter.MyPhotoAdapter;
import com.cyvaza.auth.AuthActivity;
import com.cyvaza.framework.advert.BillBoardLayout;
import com.cyvaza.framework.base.fragment.BaseFragment;
import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.AvatarUploadView;
import com.cyvaza.framework.callback.PhotoListCallback;
import com.cyvaza.framework.callback.PhotoUploadView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.presenters.avatar.AvatarUploadPresenter;
import com.cyvaza.framework.presenters.user.PhotoListPresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.JY_CircularImage;
import com.cyvaza.like.LikeUserView;
import com.cyvaza.like2.LifePhotoListConfig;
import com.cyvaza.setting.SettingActivity;
import com.cyvaza.social.MyCenterPresenter;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 个人中心Fragment
 */

public class PersonalFragment extends BaseFragment implements View.OnClickListener ,LikeUserView,
        PhotoListCallback, AvatarUploadView, PhotoUploadView {
    /**
     * Bound in onActivityCreated to the "rh_Android_me" position and the session user's uid.
     */
    private BillBoardLayout billBoardLayout;
    /**
     * 资料完整度进度条
     */
    private ProgressBar progressBar;

    /**
     * 资料完整度文字
     */
    private TextView percentageText;

    /**
     * 头像旁边的审核状态的布局
     */
    private RelativeLayout avatarStatusLayout;

    /**
     * 头像
     */
    private JY_CircularImage avatarImage;

    /**
     * 昵称
     */
    private TextView nameText;

    /**
     * ID
     */
    private TextView idText;

    /**
     * VIP标志
     */
    private ImageView vipImage;

    /**
     * 谁看过我文字
     */
    private TextView whoLookMeText;

    /**
     * 谁喜欢我文字
     */
    private TextView whoLikeMeText;

    /**
     * 我喜欢文字
     */
    private TextView iLikeText;

    /**
     * 喜欢相互文字
     */
    private TextView likeEachOtherText;

    /**
     * 谁看过我红点
     */
    private ImageView whoLookMePoint;

    /**
     * 谁喜欢我红点
     */
    private ImageView whoLikeMePoint;

    /**
     * 我喜欢红点
     */
    private ImageView iLikePoint;

    /**
     * 喜欢相互红点
     */
    private ImageView likeEachOtherPoint;

    /**
     * 生活照列表
     */
    private RecyclerView photoRecyclerView;

    /**
     * 生活照适配器
     */
    private MyPhotoAdapter photoAdapter;

    /**
     * 个人独白文字
     */
    private TextView noteText;

    /**
     * 信用评级文字
     */
    private TextView creditText;

    /**
     * 手机认证文字
     */
    private TextView phoneAuthText;

    /**
     * 身份认证文字
     */
    private TextView idCardAuthText;

    /**
     * 学历认证文字
     */
    private TextView educationAuthText;

    /**
     * 芝麻认证文字
     */
    private TextView sesameAuthText;

    /**
     * VIP运营点
     */
    private ImageView vipPoint;
    /**
     * Starts as an empty UserInfo and is replaced from the session in onActivityCreated,
     * changeAvatar and onHiddenChanged, and by bindUserInfo when center data arrives; loadAvatar
     * always reads this field.
     */
    private UserInfo userInfo = new UserInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Looks up every view in rootView and routes all clickable ones to onClick; the views must
     * exist before onActivityCreated uses photoRecyclerView and billBoardLayout.
     */
    @Override
    protected void initViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        percentageText = (TextView) rootView.findViewById(R.id.tv_percentage);
        avatarStatusLayout = (RelativeLayout) rootView.findViewById(R.id.avatar_status_layout);
        avatarImage = (JY_CircularImage) rootView.findViewById(R.id.iv_avatar);
        avatarImage.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        idText = (TextView) rootView.findViewById(R.id.tv_id);
        vipImage = (ImageView) rootView.findViewById(R.id.iv_vip);
        whoLookMeText = (TextView) rootView.findViewById(R.id.tv_who_look_me);
        whoLikeMeText = (TextView) rootView.findViewById(R.id.tv_who_like_me);
        iLikeText = (TextView) rootView.findViewById(R.id.tv_i_like);
        likeEachOtherText = (TextView) rootView.findViewById(R.id.tv_like_each_other);

        whoLookMePoint = (ImageView) rootView.findViewById(R.id.iv_who_look_me_point);
        whoLikeMePoint = (ImageView) rootView.findViewById(R.id.iv_who_like_me_point);
        iLikePoint = (ImageView) rootView.findViewById(R.id.iv_i_like_point);
        likeEachOtherPoint = (ImageView) rootView.findViewById(R.id.iv_like_each_other_point);

        photoRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_photo);

        // The note edit icon is not kept in a field; only its click is needed.
        rootView.findViewById(R.id.iv_note_edit).setOnClickListener(this);
        noteText = (TextView) rootView.findViewById(R.id.tv_note);

        creditText = (TextView) rootView.findViewById(R.id.tv_credit_content);
        creditText.setOnClickListener(this);
        phoneAuthText = (TextView) rootView.findViewById(R.id.tv_phone_auth);
        idCardAuthText = (TextView) rootView.findViewById(R.id.tv_id_card_auth);
        educationAuthText = (TextView) rootView.findViewById(R.id.tv_education_auth);
        sesameAuthText = (TextView) rootView.findViewById(R.id.tv_sesame_auth);

        vipPoint = (ImageView) rootView.findViewById(R.id.iv_vip_point);
        billBoardLayout = (BillBoardLayout) rootView.findViewById(R.id.billboard_layout);
        // Profile, VIP service, settings and the completeness block all go through onClick by view
        // id.
        rootView.findViewById(R.id.tv_my_profile).setOnClickListener(this);
        rootView.findViewById(R.id.tv_vip_service).setOnClickListener(this);
        rootView.findViewById(R.id.tv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.data_integrity_layout).setOnClickListener(this);
        whoLookMeText.setOnClickListener(this);
        whoLikeMeText.setOnClickListener(this);
        iLikeText.setOnClickListener(this);
        likeEachOtherText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化生活照
        LinearLayoutManager instance = new LinearLayoutManager(getActivity());
        // The life photos scroll side by side in one row.
        instance.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(instance);
        // Adds a right gap after each photo through this three-argument getItemOffsets variant.
        photoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // The gap is 10dp, turned into pixels for the current screen by
                // DisplayUtils.dpToPx.
                outRect.right = DisplayUtils.dpToPx(getContext(), 10.0F);
            }
        });

        photoAdapter = new MyPhotoAdapter(this);
        photoRecyclerView.setAdapter(photoAdapter);
        // Without nested scrolling the strip does not pass its scroll on to the enclosing scroll
        // container.
        photoRecyclerView.setNestedScrollingEnabled(false);

        // 注册广播
        registerLocalBroadcastActions("com.cyvaza.pay.vip.success");

        // Right after registering for the VIP success broadcast (which also triggers this reload),
        // requests the center data here despite the method's name, then loads the life photos.
        onLoadMore();
        loadLifePhotos();
        // userInfo must come from the session before the next line reads its uid. showUser()
        // later replaces it through bindUserInfo().
        userInfo = UserSession.getUserInfo();
        billBoardLayout.bind(this,"rh_Android_me",userInfo.uid);
    }


    /**
     * On each show or hide the session user is re-read, but the field is replaced only when it was
     * offline and the session one is online; no views are rebound here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UserInfo newUserInfo = UserSession.getUserInfo();
        // Example: old online=false and new online=true swaps the object; every other combination
        // keeps the current userInfo.
        if (!userInfo.online && newUserInfo.online) {
            userInfo = newUserInfo;
        }
    }

    /**
     * Dispatches on view id; each entry with a red dot hides the dot locally before navigating,
     * and the dot stays hidden until showUser sets it again.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_avatar) {
            // Opens the avatar chooser; this fragment serves as both arguments of the presenter.
            new AvatarUploadPresenter(this, this).chooseAvatar();
        } else if (viewId == R.id.iv_note_edit) {
            JumpFactory.of(UpdateNoteActivity.class).startFromFragment(this);
        } else if (viewId == R.id.tv_credit_content) {
            JumpFactory.of(AuthActivity.class).startFromFragment(this);
        } else if (viewId == R.id.tv_my_profile || viewId == R.id.data_integrity_layout) {
            // The profile item and the completeness block open the same screen through the
            // "MyInfoActivity" command.
            CmdJumper.jumpByCmd("MyInfoActivity").startFromFragment(this);
        } else if (viewId == R.id.tv_vip_service) {
            if (vipPoint.getVisibility() == View.VISIBLE) {
                vipPoint.setVisibility(View.GONE);
            }
            // Opens the VIP page in the in-app browser with ApiUrls.VIP_URL as the url extra.
            ModuleJump.checkReservedKey("jy_browser").putString("url", ApiUrls.VIP_URL).startFromFragment(this);
        } else if (viewId == R.id.tv_setting) {
            JumpFactory.of(SettingActivity.class).startFromFragment(this);
        } else if (viewId == R.id.tv_who_look_me) {
            if (whoLookMePoint.getVisibility() == View.VISIBLE) {
                whoLookMePoint.setVisibility(View.GONE);
            }
            JumpFactory.of(WhoLookMeActivity.class).startFromFragment(this);
        } else if (viewId == R.id.tv_who_like_me) {
            if (whoLikeMePoint.getVisibility() == View.VISIBLE) {
                whoLikeMePoint.setVisibility(View.GONE);
            }
            JumpFactory.of(WhoLikeMeActivity.class).startFromFragment(this);
        } else if (viewId == R.id.tv_i_like) {
            if (iLikePoint.getVisibility() == View.VISIBLE) {
                iLikePoint.setVisibility(View.GONE);
            }
            JumpFactory.of(ILikeActivity.class).startFromFragment(this);
        } else if (viewId == R.id.tv_like_each_other) {
            if (likeEachOtherPoint.getVisibility() == View.VISIBLE) {
                likeEachOtherPoint.setVisibility(View.GONE);
            }
            JumpFactory.of(LikeEachOtherActivity.class).startFromFragment(this);
        }
    }

    @Override
    public void onUploadAvatarSuccess(String msg) {
        showShortToast(msg);
    }

    /**
     * Re-reads the user from the session and redraws the avatar and its status layout from that
     * object.
     */
    @Subscriber(tag = "com.cyvaza.re.change.avatar")
    public void changeAvatar(String newAvatarUrl) {
        userInfo = UserSession.getUserInfo();
        loadAvatar();
    }

    @Override
    public void onError(String error) {
    }


    /**
     * 加载个人中心数据
     */
    private void onLoadMore() {
        // Results arrive through showUser; a new presenter is created on each call, including each
        // VIP payment broadcast.
        MyCenterPresenter presenter = new MyCenterPresenter(this);
        presenter.loadMyCenter(this);
    }

    /**
     * Binds the user first, then shows each red dot only when its count is above zero; for example
     * lookMe 3 shows the visitor dot, while 0 or a negative count hides it.
     */
    @Override
    public void showUser(UserInfo user, int lookMe, int likeMe, int onLike, int likeEach, int vipCount) {
        bindUserInfo(user);

        if (lookMe > 0) {
            whoLookMePoint.setVisibility(View.VISIBLE);
        } else {
            whoLookMePoint.setVisibility(View.GONE);
        }

        if (likeMe > 0) {
            whoLikeMePoint.setVisibility(View.VISIBLE);
        } else {
            whoLikeMePoint.setVisibility(View.GONE);
        }

        if (onLike > 0) {
            iLikePoint.setVisibility(View.VISIBLE);
        } else {
            iLikePoint.setVisibility(View.GONE);
        }

        if (likeEach > 0) {
            likeEachOtherPoint.setVisibility(View.VISIBLE);
        } else {
            likeEachOtherPoint.setVisibility(View.GONE);
        }

        if (vipCount > 0) {
            vipPoint.setVisibility(View.VISIBLE);
        } else {
            vipPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 将用户资料绑定给View
     *
     */
    private void bindUserInfo(UserInfo userInfo) {
        // The parameter shadows the field, so this.userInfo is the stored copy that the following
        // lines and loadAvatar read.
        this.userInfo = userInfo;
        // When PathUtils.isEmpty reports completeness empty, progress falls back to 0. Otherwise
        // completeness must parse as an int, or Integer.parseInt throws NumberFormatException. For
        // example, "80" gives progress 80.
        progressBar.setProgress
                (Integer.parseInt(PathUtils.isEmpty(this.userInfo.completeness) ? "0" :
                        this.userInfo.completeness));
        // Formats the same completeness value with a percent sign, e.g. "80%"; an empty value
        // gives "0%".
        percentageText.setText
                (String.format
                        (getString(R.string.jy_profile_data_integrity), (PathUtils.isEmpty(this.userInfo.completeness) ? "0" :
                                this.userInfo.completeness) + "%"));
        // The ID label is the localized prefix followed by the uid.
        idText.setText(getString(R.string.jy_personal_id_colon) + this.userInfo.uid);
        nameText.setText(this.userInfo.nick);

        // online chooses between the lit and plain diamond icons.
        if (this.userInfo.online) {
            vipImage.setImageResource(R.drawable.jy_framework_icon_hao_diamond_on);
        } else {
            vipImage.setImageResource(R.drawable.jy_framework_icon_hao_diamond);
        }

        // Must come after the field assignment above because loadAvatar reads the field, not the
        // parameter.
        loadAvatar();

        noteText.setText(this.userInfo.remark);

        // creditLevel 1, 2 and 3 pick low, middle and high; any other value leaves the text from
        // the previous bind.
        if (this.userInfo.creditLevel == 1) {
            creditText.setText(R.string.jy_personal_credit_rating_low);
        } else if (this.userInfo.creditLevel == 2) {
            creditText.setText(R.string.jy_personal_credit_rating_middle);
        } else if (this.userInfo.creditLevel == 3) {
            creditText.setText(R.string.jy_personal_credit_rating_high);
        }

        // The phone label is enabled only when rankLevel is exactly 1.
        if (this.userInfo.rankLevel == 1) {
            phoneAuthText.setEnabled(true);
        } else {
            phoneAuthText.setEnabled(false);
        }

        // When contact is null the ID-card label keeps its previous state; status 2 enables it.
        if (this.userInfo.contact != null) {
            if (this.userInfo.contact.status == 2) {
                idCardAuthText.setEnabled(true);
            } else {
                idCardAuthText.setEnabled(false);
            }
        }

        // Education uses extras.status with the same rule: 2 enables, null extras leave the label
        // unchanged.
        if (this.userInfo.extras != null) {
            if (this.userInfo.extras.status == 2) {
                educationAuthText.setEnabled(true);
            } else {
                educationAuthText.setEnabled(false);
            }
        }

        // The sesame label uses profile.status, but here status 1 enables it rather than 2.
        if (this.userInfo.profile != null) {
            if (this.userInfo.profile.status == 1) {
                sesameAuthText.setEnabled(true);
            } else {
                sesameAuthText.setEnabled(false);
            }
        }
    }

    /**
     * 设置头像
     */
    private void loadAvatar() {
        // The status layout beside the avatar shows only when avatarStatus is 1.
        if (userInfo.avatarStatus == 1) {
            avatarStatusLayout.setVisibility(View.VISIBLE);
        } else {
            avatarStatusLayout.setVisibility(View.GONE);
        }
        // Skipping both the memory and the disk cache makes every call fetch the image again, so a
        // changed avatar appears even when its address stays the same.
        Glide.with(this)
                .load(userInfo.avatar)
                .asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide fall back to the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                            isFromMemoryCache, boolean isFirstResource) {
                        avatarImage.setImageBitmap(resource);
                        // Returning true tells Glide the bitmap was already placed, so it does not
                        // set it on the target a second time.
                        return true;
                    }
                })
                .placeholder(R.drawable.ic_default_avatar_circle)
                .error(R.drawable.ic_default_avatar_circle)
                .into(avatarImage);
    }


    /**************************
     * 生活照
     ************************/

    /**
     * 获取生活照
     */
    private void loadLifePhotos() {
        // Uses the session user's quid and platform; the result comes back through
        // onLifePhotosLoaded or onLifePhotosEmpty.
        PhotoListPresenter presenter = new PhotoListPresenter(this);
        presenter.loadPhotos(this, UserSession.getUserInfo().quid,
                UserSession.getUserInfo().platform);
    }

    @Override
    public void onLifePhotosLoaded(ArrayList<LifePhotoBean> list) {
        // Resetting first makes the loaded list replace the shared photos rather than append to
        // them.
        LifePhotoListConfig.getInstance().reset();
        LifePhotoListConfig.getInstance().addAll(list);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLifePhotosEmpty() {
        // An empty result clears any photos left in the singleton.
        LifePhotoListConfig.getInstance().reset();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Updates only the text; the note stored in userInfo stays as it was until the next
     * bindUserInfo.
     */
    @Subscriber(tag = "com.cyvaza.baihejiayuan.action.update.note")
    public void updateNote(String note) {
        noteText.setText(note);
    }

    /**
     * Changes the displayed nickname only; userInfo.nick is not touched.
     */
    @Subscriber(tag = "com.cyvaza.baihejiayuan.action.update.nickname")
    public void updateNickname(String nickname) {
        nameText.setText(nickname);
    }

    /**
     * Builds an entry for an uploaded photo, with the URL in both description and title, type 1
     * and date "0".
     */
    @Override
    public void onSuccess(String photoUrl) {
        LifePhotoBean bean = new LifePhotoBean();
        bean.type = 1;
        bean.description = photoUrl;
        bean.title = photoUrl;
        bean.date = "0";
        // Index 0 places the new photo at the front of the strip.
        LifePhotoListConfig.getInstance().add(0, bean);
        photoAdapter.notifyDataSetChanged();
    }


    @Override
    public void onReceivedBroadcast(String action, Intent intent) {
        super.onReceivedBroadcast(action, intent);
        switch (action) {
            /** 支付VIP成功 */
            case "com.cyvaza.pay.vip.success":
                // After a VIP payment the center data is requested again so icons and dots match
                // the new state.
                onLoadMore();
                break;
        }
    }

    /**
     * Removes the photo whose description matches the posted bean; bean.description must not be
     * null.
     */
    @Subscriber(tag = "com.bhjy.action.update.photo")
    public void deleteUpdateLifePhoto(LifePhotoBean bean) {
        for (int i = 0; i < LifePhotoListConfig.getInstance().getDataSize(); i++) {
            if (bean.description.equals(LifePhotoListConfig.getInstance().get(i).description)) {
                LifePhotoListConfig.getInstance().remove(i);
                photoAdapter.notifyDataSetChanged();
                // Only the first match is removed, and stopping here avoids reading shifted
                // indices after the removal.
                break;
            }
        }
    }
}
