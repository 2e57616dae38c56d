/*
 * Presenter that caches the template-014 widgets from a row's root view, then hands each one to
 * the binder to fill, and forwards container taps to it. findViews must run before bindViews;
 * until then every widget field is null and each bind call receives null.
 */
package com.syvelio.ui.viewholders.template014.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template014.binder.Template014Binder;

public class Template014Presenter implements View.OnClickListener
{

    private Template014Binder view;

    private TextView titleView;
    private TextView contentView;
    private TextView rightTextView;
    private ImageView arrowView;
    private View dividerView;
    private View containerView;

    public Template014Presenter(Template014Binder view) {
        this.view = view;
    }

    public void bindViews() {
        view.bindTitle(titleView);
        view.bindContent(contentView);
        view.bindRightText(rightTextView);
        view.bindArrow(arrowView);
        view.bindDivider(dividerView);
    }

    /**
     * Each lookup is cast to its widget type, so a layout whose view under that id has another
     * type fails here.
     */
    public void findViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.holder_title);
        contentView = (TextView) rootView.findViewById(R.id.holder_content);
        rightTextView = (TextView) rootView.findViewById(R.id.holder_right1);
        arrowView = (ImageView) rootView.findViewById(R.id.holder_arrow);
        dividerView = rootView.findViewById(R.id.holder_divider);
        containerView = rootView.findViewById(R.id.item_container);
        // Registering this presenter as the listener is what routes row taps through onClick to
        // the binder's onItemClick.
        containerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the container is registered, so this id check is what limits handling to it.
        if (v.getId() == R.id.item_container) {
            view.onItemClick();
        }
    }
}
