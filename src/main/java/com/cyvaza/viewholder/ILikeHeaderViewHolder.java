/*
 * Header of the liked-users list in ILikeActivity: a horizontal strip of liked users, an
 * empty-state panel, and links to more results and to avatar upload. findViews binds the views,
 * sets up the RecyclerView with its LikeHeaderAdapter and registers the clicks. loadData then
 * reads the activity's likeData and the global count from LikeUserListConfig to decide which
 * sections show, and passes the users to the adapter. The class also serves as the
 * AvatarUploadView for the upload presenter, forwarding loading state and the success message to
 * the activity.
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
import com.cyvaza.framework.callback.AvatarUploadView;
import com.cyvaza.framework.presenters.avatar.AvatarUploadPresenter;
import com.cyvaza.like2.LikeUserListConfig;
import com.cyvaza.model.LikeUserList;
import com.cyvaza.personal.ILikeActivity;
import com.cyvaza.personal.R;

public class ILikeHeaderViewHolder extends MageViewHolderForActivity<ILikeActivity, LikeUserList> implements View.OnClickListener, AvatarUploadView {
    public static final int LAYOUT_ID = R.layout.jy_personal_header_like;
    private RecyclerView recyclerView;
    private LikeHeaderAdapter headerAdapter;
    private ConstraintLayout emptyLayout;
    // 最上方的布局
    private ConstraintLayout topLayout;
    // 空数据时提示图片
    private ImageView ivDesc;
    // 空数据时提示文字
    private TextView tvDesc;
    /**
     * Starts as an empty list and is replaced by the activity's likeData on every loadData.
     */
    private LikeUserList headerBean = new LikeUserList();

    public ILikeHeaderViewHolder(@NonNull Activity activity, @NonNull View convertView) {
        super(activity, convertView);
    }

    @Override
    public void loadData() {
        // Relies on the fields findViews assigns, so findViews has to run first. likeData and its
        // users list must be non-null.
        headerBean = getActivity().likeData;
        // The top strip is shown only when this list has at least one user.
        if (headerBean.users.size() == 0) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }

        // The empty panel follows LikeUserListConfig's global count, not this list. A count of 0
        // shows the panel with the no-data image and text, and hides the upload button.
        if (LikeUserListConfig.getInstance().getDataSize() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ivDesc.setImageResource(R.drawable.icon_no_data_prompt);
            tvDesc.setText(R.string.jy_personal_no_data_prompt);

            findViewById(R.id.btn_upload).setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // The adapter receives the same list object and is then redrawn in full.
        headerAdapter.setLikeUsers(headerBean.users);
        headerAdapter.notifyDataSetChanged();

    }



    @SuppressLint("WrongViewCast")
    @Override
    public void findViews() {
        topLayout = (ConstraintLayout) findViewById(R.id.top_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Gives every item, the first one included, a 10 dp left gap, converted to pixels on each
        // call.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.left = DisplayUtils.dpToPx(getActivity(), 10.0F);
            }
        });
        // Nested scrolling is turned off so the strip does not take part in the parent's nested
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        headerAdapter = new LikeHeaderAdapter(getActivity());
        recyclerView.setAdapter(headerAdapter);
        emptyLayout = (ConstraintLayout) findViewById(R.id.empty_layout);
        ivDesc = (ImageView) findViewById(R.id.iv_desc);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // More opens the route under the reserved jy_launch key with a fixed childId. Each upload
        // tap creates a new AvatarUploadPresenter that receives this holder as its view.
        int id = v.getId();
        if (id == R.id.tv_more) {
            // 点击更多
            ModuleJump.checkReservedKey("jy_launch").param("childId", "140000").jump(getActivity());
        } else if (id == R.id.btn_upload) {
            // 上传头像
            new AvatarUploadPresenter(getActivity(), this).chooseAvatar();
        }
    }

    @Override
    public Context getContext() {
        // The hosting activity serves as the context the upload presenter gets from this view.
        return getActivity();
    }

    @Override
    public void showShortToast(String msg) {}

    @Override
    public void showShortToast(int resId) {}

    @Override
    public void showLoading() {
        // Loading state is shown by the hosting activity, not by the holder.
        getActivity().showLoading();
    }

    @Override
    public void dismissLoading() {
        getActivity().dismissLoading();
    }


    /**
     * 上传头像成功
     */
    @Override
    public void onUploadAvatarSuccess(String msg) {
        // The toast text is the server message.
        getActivity().showShortToast(msg);
    }

}
