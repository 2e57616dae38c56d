/*
 * Presenter that looks up the template-015 widgets once per root view, passes each to the binder
 * in bindViews and relays container taps to onItemClick. Calling bindViews before findViews passes
 * null for every widget.
 */
package com.syvelio.ui.viewholders.template015.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template015.binder.Template015Binder;

public class Template015Presenter implements View.OnClickListener
{

    private Template015Binder view;

    private TextView text1View;
    private TextView text2View;
    private TextView text3View;
    private TextView text4View;
    private ImageView arrowView;
    private View containerView;

    public Template015Presenter(Template015Binder view) {
        this.view = view;
    }

    public void findViews(View rootView) {
        text1View = (TextView) rootView.findViewById(R.id.holder_text1);
        text2View = (TextView) rootView.findViewById(R.id.holder_text2);
        text3View = (TextView) rootView.findViewById(R.id.holder_text3);
        text4View = (TextView) rootView.findViewById(R.id.holder_text4);
        arrowView = (ImageView) rootView.findViewById(R.id.holder_arrow);
        containerView = rootView.findViewById(R.id.item_container);
        // Only the container gets this listener, so it is the only view onClick is called for.
        containerView.setOnClickListener(this);
    }

    public void bindViews() {
        // The binder receives the widgets in a fixed order: the four texts first, then the arrow.
        view.bindText1(text1View);
        view.bindText2(text2View);
        view.bindText3(text3View);
        view.bindText4(text4View);
        view.bindArrow(arrowView);
    }

    @Override
    public void onClick(View v) {
        // Compares by id rather than by reference, so whichever registered view carries the
        // container id triggers onItemClick.
        if (v.getId() == R.id.item_container) {
            view.onItemClick();
        }
    }
}
