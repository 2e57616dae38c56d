/*
 * Shows a full-screen dialog with a transparent window background, inflating its layout in
 * onCreate and then finding and wiring a close image and an open-now text view. Both clicks go to
 * the single PayVipListener given at construction, along with the dialog and the clicked view, so
 * the listener decides what to do next.
 */
package com.cyvaza.framework.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.framework.R;

/**
 * 开通会员的弹窗
 */

public class PayVipDialog extends AlertDialog implements View.OnClickListener {

    private TextView openNowView;
    //关闭按钮
    private ImageView closeView;
    /**
     * onClick calls this with no null check, so it must be non-null.
     */
    private PayVipDialog.PayVipListener listener;

    public PayVipDialog(Context context, PayVipDialog.PayVipListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_dialog_pay_for_vip);
        // setContentView comes first, and the window then gets a transparent background and
        // full-screen size.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        // Must follow initViews, which finds the views used here.
        bindListeners();
    }

    private void initViews() {
        openNowView = (TextView) findViewById(R.id.tv_payvip_immediately_opened);

        closeView = (ImageView) findViewById(R.id.iv_payvip_dialog_close);
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        openNowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both branches make the same call; the listener tells the buttons apart by the view's id.
        if (view.getId() == R.id.iv_payvip_dialog_close) {
            listener.onPayVipClicked(this, view);
        } else if (view.getId() == R.id.tv_payvip_immediately_opened) {
            listener.onPayVipClicked(this, view);
        }
    }

    public interface PayVipListener {

        void onPayVipClicked(PayVipDialog dialog, View rootView);
    }
}
