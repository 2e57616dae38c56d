/*
 * Presenter that caches the template-016 widgets from a row's root view, pushes them to the
 * binder, and dispatches taps from three registered views to three binder handlers. findViews must
 * run first; it also dereferences the container, first text and avatar, so each must be present in
 * the layout.
 */
package com.syvelio.ui.viewholders.template016.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.RoundedImageView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template016.binder.Template016Binder;

public class Template016Presenter implements View.OnClickListener
{

    private Template016Binder view;

    private RoundedImageView avatarView;
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView thirdTextView;
    private TextView rightTextView;
    private ImageView iconView;
    private ImageView rightImageView;
    private View containerView;

    public Template016Presenter(Template016Binder view) {
        this.view = view;
    }

    public void findViews(View rootView) {
        avatarView = (RoundedImageView) rootView.findViewById(R.id.holder_avatar);
        firstTextView = (TextView) rootView.findViewById(R.id.holder_first_tv);
        secondTextView = (TextView) rootView.findViewById(R.id.holder_sencond_tv);
        thirdTextView = (TextView) rootView.findViewById(R.id.holder_third_tv);
        rightTextView = (TextView) rootView.findViewById(R.id.holder_right_text);
        iconView = (ImageView) rootView.findViewById(R.id.holder_icon);
        rightImageView = (ImageView) rootView.findViewById(R.id.holder_right_image);
        containerView = rootView.findViewById(R.id.item_container);
        // Three views share this one listener, and onClick tells them apart by id.
        containerView.setOnClickListener(this);
        firstTextView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public void bindViews() {
        view.bindAvatar(avatarView);
        view.bindFirstText(firstTextView);
        view.bindSecondText(secondTextView);
        view.bindThirdText(thirdTextView);
        // The right text and right image are handed over in a single call rather than bound
        // separately.
        view.bindRightText(rightTextView, rightImageView);
        view.bindIcon(iconView);
    }

    @Override
    public void onClick(View v) {

        // Each registered view maps to exactly one handler: a tap on the avatar carries id
        // holder_avatar and reaches only onAvatarClick. An id matching none of the three is
        // ignored.
        if (v.getId() == R.id.item_container)
            view.onItemClick();
        else if (v.getId() == R.id.holder_avatar)
            view.onAvatarClick();
        else if (v.getId() == R.id.holder_first_tv)
            view.onFirstTextClick();
    }
}
