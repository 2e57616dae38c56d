/*
 * Shows another member's profile: it reads the uid, qUid and platform extras, builds the toolbar
 * and views, then asks presenters for the block status, the profile and, when allowed, the life
 * photos, and fills the screen from their callbacks. The loaded UserInfo is held in a field that
 * the like, greet and letter buttons need before they act. The prevented flag sets both the label
 * and the action of the block item in the more menu. Life photos go into the shared
 * PhotoDataManager store before the adapter is notified. A successful like updates the button,
 * plays a heart animation and publishes the user object on EventBus.
 */
package com.cyvaza.info;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.jump.JumpExtras;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.jump.builder.ModuleJump;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.NetworkUtils;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.adapter.OtherProfilePhotoAdapter;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.SendMessageBean;
import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.AvatarUploadView;
import com.cyvaza.framework.callback.BooleanCallback;
import com.cyvaza.framework.callback.LikeView;
import com.cyvaza.framework.callback.ListRefreshCallback;
import com.cyvaza.framework.callback.LoadMoreCallback;
import com.cyvaza.framework.callback.MessageSendView;
import com.cyvaza.framework.callback.PhotoListCallback;
import com.cyvaza.framework.callback.RefreshDoneCallback;
import com.cyvaza.framework.callback.UserInfoCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.presenters.LikePresenter;
import com.cyvaza.framework.presenters.SendMessagePresenter;
import com.cyvaza.framework.presenters.avatar.AvatarUploadPresenter;
import com.cyvaza.framework.presenters.user.AddBlackPresenter;
import com.cyvaza.framework.presenters.user.CancelBlackPresenter;
import com.cyvaza.framework.presenters.user.IsBlackPresenter;
import com.cyvaza.framework.presenters.user.PhotoListPresenter;
import com.cyvaza.framework.presenters.user.ReportPresenter;
import com.cyvaza.framework.presenters.user.UserInfoPresenter;
import com.cyvaza.framework.protocol.ProtocolIdLists;
import com.cyvaza.framework.session.PhotoDataManager;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.framework.util.UserInfoParser;
import com.cyvaza.framework.view.JY_CircularImage;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.personal.R;
import com.cyvaza.plist.manager.PlistManager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 功能：他人资料页面
 */
public class OtherProfileActivity extends BaseActivity implements View.OnClickListener, LikeView,
        ListRefreshCallback, LoadMoreCallback, PhotoListCallback, UserInfoCallback, BooleanCallback,RefreshDoneCallback,MessageSendView	,AvatarUploadView {

    private JY_CircularImage avatarView;
    private TextView nicknameView;
    private RelativeLayout photoLayout;
    private RecyclerView photoRecyclerView;
    /**
     * Built in initViews with this activity and notified each time the shared PhotoDataManager
     * store is refilled or reset.
     */
    private OtherProfilePhotoAdapter photoAdapter;
    /**
     * Panel holding the upload button, shown instead of the photo list when the logged-in user's
     * avatarStatus is not 3.
     */
    private ConstraintLayout noAvatarLayout;
    private TextView notPhotoText;
    private TextView noteText;
    private TextView certifiedTitle;
    private TextView infoIntroText;
    private TextView datingConditionText;

    private ImageView phoneIcon;
    private ImageView idCardIcon;
    private ImageView educationIcon;
    private ImageView sesameIcon;
    private TextView likeButton;

    /**
     * Null until onUserInfoLoaded runs. The like, greet and letter handlers return silently while
     * it is null, and onLikeSuccess writes likeState back into it.
     */
    private UserInfo userInfo;

    /**
     * Taken from the uid extra and used for the block check, block changes, reports, likes,
     * greetings and chat.
     */
    private String userId;
    /**
     * qUid and platform together identify the profile to the info, photo and detail requests, and
     * both are attached to the chat conversation.
     */
    private String qUid;
    private String platform;

    /**
     * Block state of this user. setPrevented sets it after the check in loadPhotoStatus, and
     * onPreventSucceeded and onPreventCancelled flip it. It decides the second menu item's label
     * and action.
     */
    private boolean prevented = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_profile_activity_other_profile);

        // The extras are read first because loadPhotoStatus and loadProfile below depend on them.
        userId = JumpExtras.getString("uid", getIntent());
        qUid = JumpExtras.getString("qUid", getIntent());
        platform = JumpExtras.getString("platform", getIntent());

        initToolbar();
        initViews();
        bindClickListeners();
        // initViews must run before these requests, because their callbacks write into the views
        // and the adapter.
        loadPhotoStatus();
        loadProfile();
    }

    private void initToolbar() {
        CollapsingToolbarLayout toolBarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The collapsing layout's own title is turned off, leaving the title to the Toolbar that
        // is set as the action bar below.
        toolBarLayout.setTitleEnabled(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow. Its android.R.id.home click finishes the activity in
            // onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initViews() {
        // Info layout
        avatarView = (JY_CircularImage) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        photoLayout = (RelativeLayout) findViewById(R.id.photo_layout);
        noAvatarLayout = (ConstraintLayout) findViewById(R.id.no_avatar_layout);
        notPhotoText = (TextView) findViewById(R.id.tv_have_not_photo);
        photoRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Set the height of recycler view
        int itemHeight = (int) ((ScreenUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 45)) / 3.5);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoRecyclerView.getLayoutParams();
        // The row height is written into the view's own params object. itemHeight fits three and a
        // half items across the screen width minus 45 dp: on a 1080 px screen at density 3, (1080
        // - 135) / 3.5 = 270 px.
        params.height = itemHeight;

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(manager);
        photoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Adds 10 dp of space to the right of every photo, including the last one.
                outRect.right = DisplayUtils.dp2px(OtherProfileActivity.this, 10);
            }
        });

        photoAdapter = new OtherProfilePhotoAdapter(this);
        photoRecyclerView.setAdapter(photoAdapter);
        // Nested scrolling is turned off, so this list does not dispatch nested scroll events to
        // its parents.
        photoRecyclerView.setNestedScrollingEnabled(false);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) photoLayout.getLayoutParams();
        // The panel is 30 dp taller than one row. With the 270 px row above at density 3, that
        // gives 270 + 90 = 360 px.
        lp.height = itemHeight + DisplayUtils.dp2px(this, 30);
        photoLayout.setLayoutParams(lp);
        noteText = (TextView) findViewById(R.id.tv_note);

        certifiedTitle = (TextView) findViewById(R.id.tv_certified_title);
        phoneIcon = (ImageView) findViewById(R.id.iv_phone);
        idCardIcon = (ImageView) findViewById(R.id.iv_id_card);
        educationIcon = (ImageView) findViewById(R.id.iv_education);
        sesameIcon = (ImageView) findViewById(R.id.iv_sesame);

        infoIntroText = (TextView) findViewById(R.id.tv_info_intro);
        datingConditionText = (TextView) findViewById(R.id.tv_dating_condition);
        likeButton = (TextView) findViewById(R.id.tv_like);
    }

    private void bindClickListeners() {
        // Every listener here is this activity, so onClick tells the views apart by their id.
        infoIntroText.setOnClickListener(this);
        noAvatarLayout.setOnClickListener(this);
        findViewById(R.id.iv_info_detail).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        idCardIcon.setOnClickListener(this);
        educationIcon.setOnClickListener(this);
        sesameIcon.setOnClickListener(this);
        findViewById(R.id.tv_send_letter).setOnClickListener(this);
        findViewById(R.id.tv_greet).setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            finish();
            return true;
        }

        if (menuItemId == R.id.item_more) {
            // The second entry shows cancel or prevent depending on the current prevented flag, so
            // the dialog offers the opposite of the present state.
            String[] options = new String[]{getStringRes(R.string.jy_common_report),
                    getStringRes(prevented ? R.string.jy_common_cancel_prevent : R.string.jy_common_prevent)};

            DialogBuilder.with(getContext()).setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index into options: 0 is the report entry and 1 is the prevent
                    // toggle.
                    if (which == 0) {
                        // 举报
                        reportUser();
                    } else if (which == 1) {
                        // 防打扰
                        if (prevented) {
                            // The flag itself changes only when the presenter calls back with a
                            // success.
                            cancelPreventUser();
                        } else {
                            preventUser();
                        }

                        dialog.dismiss();
                    }
                }
            }).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 查看个人信息
        if (viewId == R.id.tv_info_intro || viewId == R.id.iv_info_detail) {
            // Both the intro text and the detail icon open the detail page, passing qUid and
            // platform rather than uid.
            CmdJumper.jumpByCmd("OtherProfileDetailActivity").putString("qUid", qUid).putString("platform", platform).go(this);
        } else if (viewId == R.id.btn_upload) {
            // A new presenter is built on each tap, with this activity serving as both the context
            // and the AvatarUploadView.
            new AvatarUploadPresenter(this, this).chooseAvatar();
        } else if (viewId == R.id.tv_like) {
            // 先判断网络是否可用
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showShortToast(R.string.jy_network_not_available);
                return;
            }

            // 先检查前、后端用户信息数据有没有返回
            if (userInfo == null) {
                return;
            }

            // 先判断前端用户有没有登录，然后再判断跟后端返回的用户是不是同性
            if (!UserSession.isLoggedIn()) {
                return;
            }
            // A match on the sexCode field blocks the action with the same-sex toast. The letter
            // and greet branches below repeat the same check.
            if (userInfo.sexCode.equals(UserSession.getUserInfo().sexCode)) {
                showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // Reached only after the network, loaded-profile, login and sexCode checks all pass.
            sendLike();
        } else if (viewId == R.id.tv_greet) {
            // 先判断网络是否可用
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showShortToast(R.string.jy_network_not_available);
                return;
            }

            // 先检查前、后端用户信息数据有没有返回
            if (userInfo == null) {
                return;
            }

            // 先判断前端用户有没有登录，然后再判断跟后端返回的用户是不是同性
            if (!UserSession.isLoggedIn()) {
                return;
            }
            if (userInfo.sexCode.equals(UserSession.getUserInfo().sexCode)) {
                showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // The greeting is sent to userId, not qUid. The two string arguments are passed to the
            // presenter exactly as written.
            new SendMessagePresenter(this).sendMessage(this,userId,"5","1");
        } else if (viewId == R.id.tv_send_letter) {
            // 先判断网络是否可用
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showShortToast(R.string.jy_network_not_available);
                return;
            }

            // 先检查前、后端用户信息数据有没有返回
            if (userInfo == null) {
                return;
            }

            // 先判断前端用户有没有登录，然后再判断跟后端返回的用户是不是同性
            if (!UserSession.isLoggedIn()) {
                return;
            }
            if (userInfo.sexCode.equals(UserSession.getUserInfo().sexCode)) {
                showShortToast(R.string.jy_same_sex_not_chat);
                return;
            }

            // The logged-in user's online flag, not the viewed user's, decides between opening the
            // chat and offering the VIP dialog.
            if (UserSession.getUserInfo().online) {
                // The conversation is keyed by userId and titled with the loaded nick and avatar.
                // qUid and platform are attached as extra pairs.
                CIM_ChatKit.getInstance().openConversation(this, userId, userInfo.nick, userInfo
                        .avatar, new Pair<>("quid", qUid), new Pair<>("platform", platform));
            } else {
                // Any click on the dialog dismisses it. Only the open-now view also jumps to the
                // browser module with the VIP page url.
                new PayVipDialog(this, new PayVipDialog.PayVipListener() {

                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View v) {
                        if (v.getId() == com.cyvaza.framework.R.id
                                .tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey
                                    ("jy_browser").putString("url", ApiUrls.VIP_URL).go
                                    (OtherProfileActivity.this);
                        }
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }


    /* ---------------------------------------- 用户信息请求 ---------------------------------------- */

    private void loadProfile() {

        // Requests the profile for qUid and platform with the full protocol id list. The result
        // arrives in onUserInfoLoaded or onRequestError.
        new UserInfoPresenter(this).loadUserInfo(this, qUid, platform, ProtocolIdLists.getFullIdList());
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // The profile is stored before binding so that the click handlers and onLikeSuccess can
        // use it.
        this.userInfo = userInfo;
        bindProfile();
    }

    @Override
    public void onRequestError(String msg) {
        // Shared error callback. The message is shown as a toast exactly as received.
        ToastHelper.showToast(msg);
    }

    private void bindProfile() {

        // bindProfile needs userInfo to be non-null and reads profile and mateCondition without
        // checks. contact and extras may be null.
        showServiceIcons();

        nicknameView.setText(userInfo.nick);

        // Glide skips both the memory cache and the disk cache, so the avatar is fetched again on
        // every bind.
        Glide.with(this).load(userInfo.avatar).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                avatarView.setImageBitmap(resource);
                // Returning true tells Glide the listener has handled the bitmap, so the bitmap is
                // set on avatarView here rather than through the target.
                return true;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide apply the error drawable to the view.
                return false;
            }
        }).placeholder(R.drawable.ic_default_avatar_circle).error(R.drawable.ic_default_avatar_circle)
                .into(avatarView);

        noteText.setText(userInfo.remark);
        // Life photos are requested only when the logged-in user's avatarStatus is 3. Otherwise the
        // no-avatar panel with the upload button is shown and the list stays hidden.
        if(UserSession.getUserInfo().avatarStatus == 3) {
            loadLifePhotos();
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            noAvatarLayout.setVisibility(View.VISIBLE);
            photoRecyclerView.setVisibility(View.GONE);
            notPhotoText.setVisibility(View.GONE);
        }


        // The sex string is chosen by testing whether the sexCode field equals "m".
        certifiedTitle.setText(String.format(getString(R.string.jy_profile_her_certified), getString("m".equals(userInfo.sexCode) ? R.string.jy_profile_sex_m : R.string.jy_profile_sex_w)));

        // A rankLevel of 1 shows the colored phone icon. Any other value shows the grey one.
        if (userInfo.rankLevel == 1) {
            phoneIcon.setImageResource(R.drawable.jy_icon_phone);
        } else {
            phoneIcon.setImageResource(R.drawable.jy_icon_phone_grey);
        }

        // A null contact or extras, or a status other than 2, shows the grey icon.
        if (userInfo.contact != null && userInfo.contact.status == 2) {
            idCardIcon.setImageResource(R.drawable.jy_icon_id_card);
        } else {
            idCardIcon.setImageResource(R.drawable.jy_icon_id_card_grey);
        }

        if (userInfo.extras != null && userInfo.extras.status == 2) {
            educationIcon.setImageResource(R.drawable.jy_icon_education);
        } else {
            educationIcon.setImageResource(R.drawable.jy_icon_education_grey);
        }

        // profile.status 0 shows grey, and status 1 with a positive score shows color. Any other
        // combination, such as status 1 with score 0, leaves the icon as the layout set it.
        if(userInfo.profile.status == 0) {
            sesameIcon.setImageResource(R.drawable.jy_icon_sesame_grey);
        } else if(userInfo.profile.status == 1 && userInfo.profile.score > 0) {
            sesameIcon.setImageResource(R.drawable.jy_icon_sesame);
        }

        StringBuilder stringBuilder = new StringBuilder();
        String age = userInfo.ageYears + getString(R.string.jy_profile_unit_age);
        String height = userInfo.heightCm + getString(R.string.jy_profile_unit_height_cm);
        String educationName = PlistManager.getInstance().getName(104, userInfo.educationCode);
        String income = UserInfoParser.getIncomeText(userInfo.incomeCode);
        String provinceName = PlistManager.getInstance().getLocationName(100, userInfo.provinceCode);
        String cityName = PlistManager.getInstance().getLocationName(101, userInfo.cityCode);
        // Sections are joined with "|" and separated from the location line by a newline. The
        // location line shows the province and city, or the province alone. If the province is empty, no location
        // line is added.
        if (!PathUtils.isEmpty(age)) {
            stringBuilder.append(age);
        }
        if (!PathUtils.isEmpty(height)) {
            stringBuilder.append("|");
            stringBuilder.append(height);
        }
        if (!PathUtils.isEmpty(educationName)) {
            stringBuilder.append("|");
            stringBuilder.append(educationName);
        }
        if (!PathUtils.isEmpty(income)) {
            stringBuilder.append("|");
            stringBuilder.append(income);
        }

        // Example: age and height set, education empty, income set, and both province and city set
        // gives age|height|income, then a newline, then the province followed by the city.
        if (!PathUtils.isEmpty(provinceName) && !PathUtils.isEmpty(cityName)) {
            stringBuilder.append("\n");
            stringBuilder.append(provinceName + cityName);
        } else if(!PathUtils.isEmpty(provinceName) && PathUtils.isEmpty(cityName)) {
            stringBuilder.append("\n");
            stringBuilder.append(provinceName);
        }

        infoIntroText.setText(stringBuilder.toString());

        // The same builder is cleared and reused for the dating conditions. Each filled section
        // appends its value and then a "|", and its flag records whether it was filled.
        stringBuilder.delete(0, stringBuilder.length());
        boolean isLocationNoLimit = true;
        String tagCondition = PlistManager.getInstance().getLocationName(100, userInfo.mateCondition.provinceCode);
        String introCondition = PlistManager.getInstance().getLocationName(101, userInfo.mateCondition.cityCode);
        // An empty province and an empty city leave the location unlimited.
        if (PathUtils.isEmpty(tagCondition) && PathUtils.isEmpty(introCondition)) {

        } else {
            if (!PathUtils.isEmpty(tagCondition) && PathUtils.isEmpty(introCondition)) {
                stringBuilder.append(tagCondition);
            } else {
                // Otherwise the province and city are concatenated, so a city name with an empty
                // province appears on its own.
                stringBuilder.append(tagCondition + introCondition);
            }
            isLocationNoLimit = false;
        }

        if (!isLocationNoLimit) {
            stringBuilder.append("|");
        }

        boolean isAgeNoLimit = true;
        // Empty and "0" both count as unset. Only max set gives max plus the below-age text. Only
        // min set gives min plus the above-age text. Neither set adds nothing. Both set gives min,
        // age unit, the to text, max, age unit; for example, min 20 and max 30 gives 20, unit, to,
        // 30, unit.
        if ((PathUtils.isEmpty(userInfo.mateCondition.ageMin) || "0".equals(userInfo.mateCondition.ageMin)) && !PathUtils.isEmpty(userInfo.mateCondition.ageMax) && !"0".equals(userInfo.mateCondition.ageMax)) {
            isAgeNoLimit = false;
            stringBuilder.append(userInfo.mateCondition.ageMax);
            stringBuilder.append(getString(R.string.jy_below_age));
        } else if (!PathUtils.isEmpty(userInfo.mateCondition.ageMin) && !"0".equals(userInfo.mateCondition.ageMin) && (PathUtils.isEmpty(userInfo.mateCondition.ageMax) || "0".equals(userInfo.mateCondition.ageMax))) {
            isAgeNoLimit = false;
            stringBuilder.append(userInfo.mateCondition.ageMin);
            stringBuilder.append(getString(R.string.jy_above_age));
        } else if ((PathUtils.isEmpty(userInfo.mateCondition.ageMin) || "0".equals(userInfo.mateCondition.ageMin)) && (PathUtils.isEmpty(userInfo.mateCondition
                .ageMax) || "0".equals(userInfo.mateCondition.ageMax))) {

        } else {
            isAgeNoLimit = false;
            stringBuilder.append(userInfo.mateCondition.ageMin);
            stringBuilder.append(getString(R.string.jy_profile_unit_age));
            stringBuilder.append(getString(R.string.jy_to));
            stringBuilder.append(userInfo.mateCondition.ageMax);
            stringBuilder.append(getString(R.string.jy_profile_unit_age));
        }

        if (!isAgeNoLimit) {
            stringBuilder.append("|");
        }

        boolean isHeightNoLimit = true;
        // Height follows the same four cases as age, using the cm unit in the range form.
        if ((PathUtils.isEmpty(userInfo.mateCondition.heightMin) || "0".equals(userInfo.mateCondition.heightMin)) && !PathUtils.isEmpty(userInfo.mateCondition.heightMax)
                && !"0".equals(userInfo.mateCondition.heightMax)) {
            isHeightNoLimit = false;
            stringBuilder.append(userInfo.mateCondition.heightMax);
            stringBuilder.append(getString(R.string.jy_below_height));
        }
        else if (!PathUtils.isEmpty(userInfo.mateCondition.heightMin) && !"0".equals(userInfo.mateCondition.heightMin) && (PathUtils.isEmpty(userInfo.mateCondition.heightMax) || "0".equals(userInfo.mateCondition.heightMax))) {
            isHeightNoLimit = false;
            stringBuilder.append(userInfo.mateCondition.heightMin);
            stringBuilder.append(getString(R.string.jy_above_height));
        }
        else if ((PathUtils.isEmpty(userInfo.mateCondition.heightMin) || "0".equals(userInfo.mateCondition.heightMin)) && (PathUtils.isEmpty(userInfo.mateCondition
                .heightMax) || "0".equals(userInfo.mateCondition.heightMax))) {

        }
        else {
            isHeightNoLimit = false;
            stringBuilder.append(userInfo.mateCondition.heightMin);
            stringBuilder.append(getStringRes(R.string.jy_profile_unit_height_cm));
            stringBuilder.append(getString(R.string.jy_to));
            stringBuilder.append(userInfo.mateCondition.heightMax);
            stringBuilder.append(getStringRes(R.string.jy_profile_unit_height_cm));
        }

        if (!isHeightNoLimit) {
            stringBuilder.append("|");
        }

        boolean isRegionNoLimit = true;
        // Key 133 with mateCondition.education fills the variable named region. When it is empty,
        // that section counts as unlimited.
        String region = PlistManager.getInstance().getName(133, userInfo.mateCondition.education);
        if (PathUtils.isEmpty(region)) {
        } else {
            isRegionNoLimit = false;
            stringBuilder.append(region);
        }

        if (!isRegionNoLimit) {
            stringBuilder.append("|");
        }

        boolean isEducationNoLimit = false;
        // Key 132 with mateCondition.marriage fills education, the last section, which adds no
        // trailing separator. When it is empty, the "|" left by an earlier section is removed, so
        // "P|20 up|" becomes "P|20 up".
        String education = PlistManager.getInstance().getName(132, userInfo.mateCondition.marriage);
        if (PathUtils.isEmpty(education)) {
            isEducationNoLimit = true;
            if (stringBuilder != null && stringBuilder
                    .length() > 0 && stringBuilder
                    .toString().contains("|")) {
                //去除掉最后的一个分隔符
                stringBuilder.deleteCharAt(stringBuilder
                        .lastIndexOf("|"));
            }
        } else {
            isEducationNoLimit = false;
            stringBuilder.append(education);
        }

        // The not-limited text replaces the builder only when all five sections were empty.
        if(isAgeNoLimit && isLocationNoLimit && isHeightNoLimit && isRegionNoLimit && isEducationNoLimit) {
            datingConditionText.setText(R.string.jy_no_limited);
        } else {
            datingConditionText.setText(stringBuilder.toString());
        }

        // The selected state of the like button mirrors likeState == 1. onLikeSuccess() keeps the
        // two in step.
        likeButton.setSelected(userInfo.likeState == 1);
    }

    private void showServiceIcons() {
        LinearLayout myServiceLayout = (LinearLayout) findViewById(R.id.profile_service_container);
        // The 50 by 50 size is in pixels, because LinearLayout.LayoutParams takes raw sizes.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50, 50);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.icon_margin_right);

        // 清空之前的图标，避免重复添加
        myServiceLayout.removeAllViews();

        // The viewed user's online flag adds the diamond icon. Otherwise the container stays
        // empty.
        if (userInfo.online) {
            ImageView haoImage = new ImageView(getActivity());
            haoImage.setImageResource(R.drawable.jy_framework_icon_hao_diamond_on);
            myServiceLayout.addView(haoImage, lp);
        }
    }


    /**
     * 加载用户的生活照列表
     */
    private void loadLifePhotos() {
        // The result arrives in onLifePhotosLoaded or onLifePhotosEmpty.
        new PhotoListPresenter(this).loadPhotos(this, qUid, platform);
    }

    @Override
    public void onLifePhotosLoaded(ArrayList<LifePhotoBean> photoList) {
        //更新生活照仓库
        PhotoDataManager.getInstance().reset();
        // The singleton store is reset before adding, so entries from any earlier load are
        // dropped.
        PhotoDataManager.getInstance().addAll(photoList);

        //更新生活照面板的数据
        photoLayout.setVisibility(View.VISIBLE);

        // An empty list is handled here too: a size of 0 shows the no-photo text, as
        // onLifePhotosEmpty does.
        if(PhotoDataManager.getInstance().getDataSize() == 0) {
            notPhotoText.setVisibility(View.VISIBLE);
            photoRecyclerView.setVisibility(View.GONE);
            noAvatarLayout.setVisibility(View.GONE);
        } else {
            photoRecyclerView.setVisibility(View.VISIBLE);
            noAvatarLayout.setVisibility(View.GONE);
            notPhotoText.setVisibility(View.GONE);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLifePhotosEmpty() {
        // Clears the shared store and notifies the adapter, even though the list view is hidden.
        PhotoDataManager.getInstance().reset();
        photoLayout.setVisibility(View.VISIBLE);
        notPhotoText.setVisibility(View.VISIBLE);
        photoRecyclerView.setVisibility(View.GONE);
        noAvatarLayout.setVisibility(View.GONE);
        photoAdapter.notifyDataSetChanged();
    }


    /* ---------------------------------------- 防打扰相关 ---------------------------------------- */


    private void loadPhotoStatus() {

        // Asks IsBlackPresenter whether userId is blocked. The answer arrives through
        // setPrevented.
        new IsBlackPresenter(this, this).checkBlack(userId);
    }

    @Override
    public void setPrevented(boolean prevented) {
        this.prevented = prevented;
    }


    private void preventUser() {
        // prevented stays unchanged until onPreventSucceeded reports success.
        new AddBlackPresenter(this, this).addBlack(userId);
    }

    @Override
    public void onPreventSucceeded() {
        prevented = true;
    }


    private void cancelPreventUser() {
        // prevented stays true until onPreventCancelled reports success.
        new CancelBlackPresenter(this, this).cancelBlack(userId);
    }

    @Override
    public void onPreventCancelled() {
        prevented = false;
    }


    /* ---------------------------------------- 举报相关 ---------------------------------------- */

    private void reportUser() {
        // The report is filed against userId, with an empty string as the second argument.
        new ReportPresenter(this, this).report(userId, "");
    }


    /* ---------------------------------------- 打招呼相关 ---------------------------------------- */

    private void sendLike() {
        // The result arrives in onLikeSuccess with the new likeState.
        new LikePresenter(this).sendLikeFromActivity(this, userId);
    }

    @Override
    public void onLikeSuccess(int likeState) {
        // The heart animation plays only when the new state is 1. Both states update the button
        // and the stored profile.
        if(likeState == 1) {
            playLikeAnimation();
        }
        likeButton.setSelected(likeState == 1);
        userInfo.likeState = likeState;
        // Posted after likeState is written, so subscribers to this tag receive the user object
        // with the new state.
        EventBus.getDefault().post(userInfo, "com.cyvaza.baihejiayuan.action.like");
    }

    @Override
    public void showProgress() {
        // Forwards the progress callbacks to the base activity's loading indicator.
        showLoading();
    }

    @Override
    public void dismissProgress() {
        dismissLoading();
    }

    private void playLikeAnimation() {
        final ImageView imageView = (ImageView) findViewById(R.id.iv_big_heart);
        imageView.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from full size to 80% about the view's center over 500 ms, with a repeat count of
        // 3, and holds the end state.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(3);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.setRepeatMode(Animation.REVERSE);
        // setAnimation attaches the set to the now-visible view, which starts it when the view
        // next draws.
        imageView.setAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the heart again once the set ends.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void sendMessageFaild(String msg) {

    }

    @Override
    public void sendMessageSuccess(SendMessageBean msg) {

    }


    @Override
    public void onUploadAvatarSuccess(String msg) {
    }

}
