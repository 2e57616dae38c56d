/*
 * Binds one card in a horizontal strip of liked users, sized so that three cards span the screen
 * width. A card can open the user's profile, send a like, or be closed. Closing removes the bean
 * from a list held by whichever of four activity types is the host, notifies the adapter given to
 * the constructor, and asks that activity to refresh its header once the list is empty. Liking
 * runs through LikePresenter with this holder as the LikeView, and the returned state is written
 * back to the bean so that later binds keep the selected look.
 */
package com.cyvaza.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.NetworkUtils;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.cyvaza.framework.callback.LikeView;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.presenters.LikePresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.JY_CircularImage;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.personal.ILikeActivity;
import com.cyvaza.personal.LikeEachOtherActivity;
import com.cyvaza.personal.R;
import com.cyvaza.personal.WhoLikeMeActivity;
import com.cyvaza.personal.WhoLookMeActivity;
import com.cyvaza.plist.manager.PlistManager;

public class LikeHeaderItemViewHolder extends MageViewHolderForActivity<Activity, LikeUserBean> implements View.OnClickListener, LikeView {

    public static final int LAYOUT_ID = R.layout.jy_personal_item_header_like;

    private ImageView ivClose;
    private JY_CircularImage ivAvatar;
    private TextView tvName, tvInfo;
    private TextView tvLike;

    /**
     * Kept so that a close tap can report its own removal to the adapter that owns this card.
     */
    private com.cyvaza.adapter.LikeHeaderAdapter adapter;

    public LikeHeaderItemViewHolder(@NonNull Activity viewContext, @NonNull View convertView, com.cyvaza.adapter.LikeHeaderAdapter adapter) {
        super(viewContext, convertView);
        this.adapter = adapter;
    }

    @Override
    public void loadData() {
        // Caching is off, and the listener sets the bitmap itself by returning true. On failure it
        // returns false, so Glide falls back to the error drawable.
        Glide.with(getActivity())
                .load(getData().avatarUrl)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, Bitmap>() {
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
        // Only age, height and education are shown here, and education gets no trailing separator.
        // Example: age 30, empty height and educationCode 2 give "30岁|" followed by the education
        // text.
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
            info = info + PlistManager.getInstance().getText(104, getData().educationCode);
        }
        tvInfo.setText(info);

        // A likeState of 1 shows the like button as selected, and any other value leaves it
        // unselected.
        tvLike.setSelected(getData().likeState == 1);
    }

    @Override
    @SuppressLint("CutPasteId")
    public void findViews() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivAvatar = (JY_CircularImage) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvLike = (TextView) findViewById(R.id.tv_like);

        // three items fit across the screen width
        int itemWidth = (ScreenUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 30.0F)) / 3;
        // Example: a 1080px screen at density 3 makes 30dp equal 90px, so (1080 − 90) / 3 = 330px
        // per card. Integer division drops any remainder. The cast works only if the item view
        // carries RecyclerView layout params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = itemWidth;

        ivClose.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvLike.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            CmdJumper.jumpByCmd("OtherProfileActivity")
                    .putString2("uid", getData().uid)
                    .putString2("qUid", getData().qUid)
                    .putString2("platform", getData().platform)
                    .go(getActivity());
        } else if (v.getId() == R.id.iv_close) {
            // The host type picks the list that loses the bean: userData for WhoLookMeActivity and
            // WhoLikeMeActivity, likeData for ILikeActivity and LikeEachOtherActivity. Any other
            // host leaves the card untouched.
            if (getActivity() instanceof WhoLookMeActivity) {
                ((WhoLookMeActivity) getActivity()).userData.users.remove(getData());
                // The bean is removed before notifyItemRemoved so the adapter's count already
                // matches. The card disappears correctly only if the adapter shows this same list,
                // which LikeEachOtherHeaderViewHolder arranges by handing likeData.users to the
                // adapter.
                adapter.notifyItemRemoved(getLayoutPosition());
                // The header refresh runs only after the last card has been closed.
                if (((WhoLookMeActivity) getActivity()).userData.users == null || ((WhoLookMeActivity) getActivity()).userData.users.size() == 0) {
                    ((WhoLookMeActivity) getActivity()).notifyHeaderChanged();
                }
            } else if (getActivity() instanceof WhoLikeMeActivity) {
                ((WhoLikeMeActivity) getActivity()).userData.users.remove(getData());
                adapter.notifyItemRemoved(getLayoutPosition());
                if (((WhoLikeMeActivity) getActivity()).userData.users == null || ((WhoLikeMeActivity) getActivity()).userData.users.size() == 0) {
                    ((WhoLikeMeActivity) getActivity()).notifyHeaderChanged();
                }
            } else if (getActivity() instanceof ILikeActivity) {
                ((ILikeActivity) getActivity()).likeData.users.remove(getData());
                adapter.notifyItemRemoved(getLayoutPosition());
                if (((ILikeActivity) getActivity()).likeData.users == null || ((ILikeActivity) getActivity()).likeData.users.size() == 0) {
                    ((ILikeActivity) getActivity()).refreshLikeHeader();
                }
            } else if (getActivity() instanceof LikeEachOtherActivity) {
                ((LikeEachOtherActivity) getActivity()).likeData.users.remove(getData());
                adapter.notifyItemRemoved(getLayoutPosition());
                if (((LikeEachOtherActivity) getActivity()).likeData.users == null || ((LikeEachOtherActivity) getActivity()).likeData.users.size() == 0) {
                    ((LikeEachOtherActivity) getActivity()).refreshLikeHeader();
                }
            }
        } else if (v.getId() == R.id.tv_like) {
            // Same guards as a chat tap elsewhere, except that login is checked with isLoggedIn
            // rather than a null user-info test.
            if (null == getActivity()) {
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_network_not_available);
                return;
            }

            if (!UserSession.isLoggedIn()) {
                return;
            }

            // getUserInfo is read only after isLoggedIn has passed, and the bean's sex must be
            // non-null for equals.
            if (getData().sex.equals(UserSession.getUserInfo().sexCode)) {
                ((BaseActivity) getActivity()).showShortToast(R.string.jy_same_sex_not_like);
                return;
            }

            // The presenter reports back through onLikeSuccess, or through onLikeFailed, which
            // changes nothing.
            new LikePresenter(this).sendLikeFromActivity(getActivity(), getData().uid);
        }
    }

    @Override
    public void onLikeSuccess(int state) {
        // Saving the state on the bean lets the next loadData of this item show the same
        // selection.
        getData().likeState = state;
        tvLike.setSelected(state == 1);
    }

    public void onLikeFailed() {

    }

    /**
     * Both progress calls cast the host to BaseActivity and use its loading indicator.
     */
    @Override
    public void showProgress() {
        ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void dismissProgress() {
        ((BaseActivity) getActivity()).dismissLoading();
    }
}
