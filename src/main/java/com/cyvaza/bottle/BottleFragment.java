/*
 * Home fragment for the bottle feature. It builds a white-titled toolbar and installs it as the
 * hosting activity's action bar. It opens the reply screen from "pick up" and the send screen from
 * "send". Both buttons share this fragment as one click listener, which branches on the view id.
 */
package com.cyvaza.bottle;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import syvelio.mage.jump.builder.JumpFactory;

import com.cyvaza.bottle.bottlereply.BottleReplyActivity;
import com.cyvaza.bottle.bottlesend.BottleSendActivity;
import com.cyvaza.framework.base.fragment.BaseFragment;

/**
 * 瓶子主页的Fragment
 */
public class BottleFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView sendButton;
    private TextView pickUpButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottle;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(R.string.jy_bottle_bottle);
        sendButton = (TextView) rootView.findViewById(R.id.tv_bottle_send);
        pickUpButton = (TextView) rootView.findViewById(R.id.tv_bottle_pick_up);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Lets this fragment add items to the options menu of the toolbar that was just installed.
        setHasOptionsMenu(true);
        bindListeners();
    }

    private void bindListeners() {
        pickUpButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bottle_pick_up) {
            JumpFactory.of(BottleReplyActivity.class).jump(this);
        } else if (v.getId() == R.id.tv_bottle_send) {
            JumpFactory.of(BottleSendActivity.class).jump(this);
        }
    }
}
