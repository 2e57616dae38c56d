/*
 * Binds the header of the mutual-like list: a horizontal strip of liked users plus an empty-state
 * panel. findViews must run before loadData, because it creates the adapter and looks up the
 * layouts that loadData toggles. loadData reads the hosting LikeEachOtherActivity's likeData and
 * the LikeEachPageIndex singleton's size, then hands the user list to the adapter. Taps either
 * open another module through a reserved jump key or start an avatar upload, for which this holder
 * also acts as the AvatarUploadView, passing loading and success messages on to the activity.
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

import com.cyvaza.framework.callback.AvatarUploadView;
import com.cyvaza.like2.LikeEachPageIndex;
import com.cyvaza.model.LikeUserList;
import com.cyvaza.personal.LikeEachOtherActivity;
import com.cyvaza.personal.R;

public class LikeEachOtherHeaderViewHolder extends MageViewHolderForActivity<LikeEachOtherActivity, LikeUserList> implements View.OnClickListener, AvatarUploadView {

    public static final int LAYOUT_ID = R.layout.jy_personal_header_like;

    private ConstraintLayout topLayout;
    private RecyclerView recyclerView;
    private com.cyvaza.adapter.LikeHeaderAdapter headerAdapter;

    private ConstraintLayout emptyLayout;
    private ImageView ivDesc;
    private TextView tvDesc;

    /**
     * Starts as an empty holder so the field is non-null before the first loadData replaces it
     * with the activity's likeData.
     */
    private LikeUserList headerBean = new LikeUserList();

    public LikeEachOtherHeaderViewHolder(@NonNull Activity viewContext, @NonNull View convertView) {
        super(viewContext, convertView);
    }

    @Override
    public void loadData() {
        headerBean = getActivity().likeData;

        // The strip hides only for an empty list: users.size() 0 gives GONE, and any count of 1 or
        // more shows it.
        if (headerBean.users.size() == 0) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }

        // The empty panel follows the page's own data size, not the header list, so the strip and
        // the empty panel are decided separately and can both be visible.
        if (LikeEachPageIndex.getInstance().getDataSize() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ivDesc.setImageResource(R.drawable.icon_no_data_prompt);
            tvDesc.setText(R.string.jy_personal_no_data_prompt);
            // The upload button is hidden each time the empty panel is shown, and nothing in this
            // holder makes it visible again.
            findViewById(R.id.btn_upload).setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // The adapter gets the activity's list itself, so a removal made through the adapter's
        // items changes the same data the activity holds.
        headerAdapter.setLikeUsers(headerBean.users);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void findViews() {
        topLayout = (ConstraintLayout) findViewById(R.id.top_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Puts a 10dp gap to the left of every item, the first one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.left = DisplayUtils.dp2px(getActivity(), 10.0F);
            }
        });
        // Keeps the strip out of nested scrolling with its scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        headerAdapter = new com.cyvaza.adapter.LikeHeaderAdapter(getActivity());
        recyclerView.setAdapter(headerAdapter);

        emptyLayout = (ConstraintLayout) findViewById(R.id.empty_layout);
        ivDesc = (ImageView) findViewById(R.id.iv_desc);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_more) {
            ModuleJump.checkReservedKey("jy_launch")
                    .putString2("childId", "140000")
                    .go(getActivity());
        } else if (id == R.id.btn_upload) {
            // A new presenter is built on each tap, with this holder as its view, so progress and
            // the result come back through the callbacks below.
            new com.cyvaza.framework.presenters.avatar.AvatarUploadPresenter(getActivity(), this).chooseAvatar();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showShortToast(int resId) {

    }

    @Override
    public void showShortToast(String msg) {

    }

    @Override
    public void showLoading() {
        getActivity().showLoading();
    }

    @Override
    public void dismissLoading() {
        getActivity().dismissLoading();
    }

    /**
     * Success text goes to the activity's toast, while the two showShortToast overrides above do
     * nothing, so this is the one path here that shows a message.
     */
    @Override
    public void onUploadAvatarSuccess(String msg) {
        getActivity().showShortToast(msg);
    }
}
