/*
 * Binds the header row of the "who likes me" list. The row has a horizontal strip of users and an
 * empty-state prompt. findViews looks up the views once and builds the strip's RecyclerView and
 * adapter. On each bind, loadData reads the host WhoLikeMeActivity's userData and decides which
 * blocks show. A tap on tv_more launches another module, and a tap on btn_upload starts avatar
 * upload through an AvatarUploadPresenter, whose loading callbacks are passed on to the activity.
 */
package com.cyvaza.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.jump.builder.ModuleJump;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.adapter.LikeHeaderAdapter;
import com.cyvaza.like2.LikeMePageIndex;
import com.cyvaza.framework.callback.AvatarUploadView;
import com.cyvaza.framework.presenters.avatar.AvatarUploadPresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.model.LikeUserList;
import com.cyvaza.personal.R;
import com.cyvaza.personal.WhoLikeMeActivity;

public class WhoLikeMeHeaderViewHolder extends MageViewHolderForActivity<WhoLikeMeActivity, LikeUserList> implements View.OnClickListener, AvatarUploadView {

    // Layout布局ID
    public static final int LAYOUT_ID = R.layout.jy_personal_header_like;

    /**
     * Starts as an empty list so the field is not null before the first bind, but loadData
     * replaces it with the activity's userData every time.
     */
    private LikeUserList headerBean = new LikeUserList();

    // 头部横版UI
    private ConstraintLayout topLayout;
    private RecyclerView recyclerView;
    private LikeHeaderAdapter headerAdapter;

    // 无数据时的提示
    private ConstraintLayout emptyLayout;
    private ImageView ivDesc;
    private TextView tvDesc;


    public WhoLikeMeHeaderViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // loadData uses the views and adapter created in findViews, so it must run after that
        // method.
        headerBean = getActivity().userData;
        // Both branches set visibility, so a state left by an earlier bind is always overwritten.
        if (headerBean.users.size() == 0) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);

        }
        // The empty prompt follows the shared LikeMePageIndex count, not headerBean. The strip and
        // the prompt are decided independently and can both be visible or both hidden.
        if (LikeMePageIndex.getInstance().getDataSize() == 0) { // 无数据
            emptyLayout.setVisibility(View.VISIBLE);

            // The short-circuit keeps getUserInfo() from being read when nobody is logged in. An
            // avatarStatus of 3 gets the generic no-data prompt and a hidden upload button.
            if (!UserSession.isLoggedIn() || UserSession.getUserInfo().avatarStatus == 3) { // 没有登录或者有头像
                ivDesc.setImageResource(R.drawable.icon_no_data_prompt);
                tvDesc.setText(R.string.jy_personal_no_data_prompt);

                findViewById(R.id.btn_upload).setVisibility(View.GONE);

            } else {
                ivDesc.setImageResource(R.drawable.icon_no_avatar_prompt);
                // Putting the literal first keeps a null sexCode from throwing. Any value other
                // than "m", null included, takes the second pair of format arguments.
                if ("m".equals(UserSession.getUserInfo().sexCode)) {
                    tvDesc.setText(String.format(getString(R.string.jy_personal_no_avatar_prompt), "美女", "帅气"));
                } else {
                    tvDesc.setText(String.format(getString(R.string.jy_personal_no_avatar_prompt), "帅哥", "漂亮"));
                }

                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
                // findViews already attached this listener, so this just sets the same handler
                // again.
                findViewById(R.id.btn_upload).setOnClickListener(this);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);

        }
        // The adapter gets the current users and a full redraw on every bind, whether or not the
        // list changed.
        headerAdapter.setLikeUsers(headerBean.users);
        headerAdapter.notifyDataSetChanged();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void findViews() {
        topLayout = (ConstraintLayout) findViewById(R.id.top_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the strip scroll sideways instead of growing the header's
        // height.
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                super.getItemOffsets(outRect, position, parent);
                // Every item, the first included, gets a 10dp left gap converted to pixels for the
                // screen density; no right gap is added.
                outRect.left = DisplayUtils.dp2px(getActivity(), 10);
            }
        });
        // With nested scrolling off, the strip does not pass its scroll events up to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        headerAdapter = new LikeHeaderAdapter(getActivity());
        recyclerView.setAdapter(headerAdapter);

        emptyLayout = (ConstraintLayout) findViewById(R.id.empty_layout);
        ivDesc = (ImageView) findViewById(R.id.iv_desc);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        findViewById(R.id.btn_upload).setOnClickListener(this);

        // 查看更多
        findViewById(R.id.tv_more).setOnClickListener(this);
    }


    /**
     * Whatever is set here is replaced when loadData next reads the activity's userData.
     */
    public void setHeaderBean(LikeUserList headerBean) {
        this.headerBean = headerBean;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_more) {
            // Launches the "jy_launch" module with a fixed childId string extra.
            ModuleJump.checkReservedKey("jy_launch").putString2("childId", "140000").start(getActivity());

        } else if (viewId == R.id.btn_upload) {
            // A new presenter is built on each click and reports back through this holder's
            // AvatarUploadView methods below.
            new AvatarUploadPresenter(getActivity(), this).chooseAvatar();

        }
    }

    //////////////////// 上传头像 ///////////////////
    @Override
    public Context getContext() {
        // Gives the presenter the host activity as its Context.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // The loading indicator is shown and hidden by the host activity, not by this row.
        getActivity().showLoading();
    }

    @Override
    public void dismissLoading() {
        getActivity().dismissLoading();
    }

    @Override
    public void showShortToast(String msg) {

    }

    @Override
    public void showShortToast(int msgId) {

    }

    @Override
    public void onUploadAvatarSuccess(String msg) {
        // The message passed in is shown as the toast text.
        getActivity().showShortToast(msg);
    }
}
