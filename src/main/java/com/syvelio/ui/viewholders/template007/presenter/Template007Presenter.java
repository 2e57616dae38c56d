/*
 * Finds the child widgets of one template 007 row inside a given root view, then hands each widget
 * to a Template007View so that implementation can fill it. findViews must run before refresh,
 * because refresh passes on whatever widget fields are currently set. The presenter registers
 * itself as the click listener on four views and routes each click to a view callback by the
 * clicked view's id.
 */
package com.syvelio.ui.viewholders.template007.presenter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template007.view.Template007View;

public class Template007Presenter implements View.OnClickListener
{
    /**
     * Receives all binding and click callbacks; refresh checks it for null before use.
     */
    Template007View view;

    public Template007Presenter(Template007View v)
    {
        this.view = v;
    }

    /**
     * =========================================================
     * | 0.本模板预留控件
     * =========================================================
     */
    private View rootView;
    private ImageView imageView;
    private CardView card;
    private TextView leftText;
    private TextView centerText;
    private TextView rightText;
    private TextView button;

    /**
     * =========================================================
     * | 1.easyfind控件组
     * =========================================================
     */
    public void findViews(View rootView)
    {
        // Kept so that a card click can pass the whole row to initViews.
        this.rootView = rootView;
        this.imageView = (ImageView) rootView.findViewById(R.id.holder_Iv);
        this.leftText = (TextView) rootView.findViewById(R.id.holder_left_tv);
        this.centerText = (TextView) rootView.findViewById(R.id.holder_center_tv);
        this.rightText = (TextView) rootView.findViewById(R.id.holder_right_tv);
        this.button = (TextView) rootView.findViewById(R.id.holder_btn);
        this.card = (CardView) rootView.findViewById(R.id.item_card);

        // One listener serves all four views, so onClick has to tell them apart by id.
        this.imageView.setOnClickListener(this);
        this.card.setOnClickListener(this);
        this.button.setOnClickListener(this);
        this.rootView.setOnClickListener(this);
    }

    /**
     * =========================================================
     * | 2.刷新数据组
     * =========================================================
     */
    public void refresh()
    {
        // 1.判空
        if (this.view == null)
        {
            return;
        }
        // Each widget is passed as found, and the view side decides what goes into it; the order
        // here is only the order of the callbacks.
        view.bindTitle(this.leftText);
        view.bindContent(this.centerText);
        view.bindRight1(this.rightText);
        view.bindIcon(this.imageView);
        view.bindRight2(this.button);
    }

    @Override
    public void onClick(View v)
    {
        // The root view also has this listener; a click whose id matches none of the three
        // branches does nothing.
        if (v.getId()==R.id.holder_btn){
            view.bindRight3(this.button);
        }else if(v.getId()==R.id.item_card){
        	view.initViews(this.rootView);
        }else if(v.getId()==R.id.holder_Iv){
        	view.bindRightIcon(this.imageView);
        }
    }
}
