/*
 * Shows the interceptor popup described by an InterceptorBuilder: onCreate inflates the layout,
 * copies the builder's cancel flags, binds the views and fills them with title, content, image and
 * a single button. A button click runs the builder's callback or, for cmd 1, follows a Go link.
 * For both image loading and links, the builder's activity, then its fragment, then the dialog's
 * own context is used, in that order.
 */
package com.cyvaza.framework.interceptor.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.R;
import com.cyvaza.framework.interceptor.beans.JY_ButtonInfo;
import com.cyvaza.framework.interceptor.builder.InterceptorBuilder;
import com.cyvaza.framework.util.GoLinkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明: 后端返回的拦截层的弹窗
 */
public class InterceptorDialog extends BaseDialog implements View.OnClickListener {

    private ImageView imageView;
    private Button confirmButton;
    private ImageView closeView;
    private TextView titleView;
    private TextView contentView;

    private InterceptorBuilder builder;

    public InterceptorDialog(Context context, InterceptorBuilder builder) {
        super(context,R.style.dialog_untran);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getContext(), R.layout.jy_interceptor_standard_dialog_layer, null));
        // Cancel flags come from the builder, so a parsed interceptor, which sets cancelable
        // false, cannot be dismissed with back or outside taps.
        setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        setCancelable(builder.isCancelable());
        bindViews();
        bindData();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.tv_btn);
        imageView = (ImageView) findViewById(R.id.iv_img);
        closeView = (ImageView) findViewById(R.id.iv_close);

        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * 绑定数据到控件
     */
    private void bindData() {
        titleView.setText(builder.getTitle());
        contentView.setText(builder.getContent());

        // No image request is made when the URL is empty; Glide is tied to the activity or
        // fragment when one was recorded, otherwise to the dialog's context.
        if (!PathUtils.isEmpty(builder.getImageUrl())) {
            if (builder.getActivity() != null) {
                Glide.with(builder.getActivity()).load(builder.getImageUrl()).crossFade().into(imageView);
            } else if (builder.getFragment() != null) {
                Glide.with(builder.getFragment()).load(builder.getImageUrl()).crossFade().into(imageView);
            } else {
                Glide.with(getContext()).load(builder.getImageUrl()).crossFade().into(imageView);
            }
        }

        if (builder.getButtons() != null && builder.getButtons().size() > 0) {
            // Only a single-button list sets the label and tag; with none or several, the button
            // keeps its layout text and has no tag, so its clicks return early.
            if (builder.getButtons().size() == 1) {
                confirmButton.setText(builder.getButtons().get(0).title);
                confirmButton.setTag(builder.getButtons().get(0));
            }
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_close) {
            dismiss();
        }

        if (v.getId() == R.id.tv_btn) {

            JY_ButtonInfo buttonInfo = (JY_ButtonInfo) v.getTag();
            // A callback takes over all handling; without one, only cmd 1 acts, treating params as
            // a Go-link JSON object.
            if (builder.getCallback() != null && buttonInfo != null) {
                builder.getCallback().onButtonClick(buttonInfo);
            } else {
                if (buttonInfo == null) {
                    // Returning here also skips the dismiss step, so an untagged button leaves the
                    // dialog open.
                    return;
                } else if (buttonInfo.cmd == 1) {
                    // 跳转 Go 协议
                    try {
                        JSONObject go = new JSONObject(buttonInfo.params);

                        if (builder.getActivity() != null) {
                            GoLinkUtil.goLink(builder.getActivity(), go);
                        } else if (builder.getFragment() != null) {
                            GoLinkUtil.goLink(builder.getFragment(), go);
                        } else {
                            GoLinkUtil.goLink(getContext(), go);
                        }

                    } catch (JSONException e) {
                        // Malformed params are only logged; the dialog still dismisses below if
                        // dismissOnClick is set.
                        e.printStackTrace();
                    }
                }
            }

            // 判断是否需要点击后消失
            if (builder.isDismissOnClick()) {
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        // Width is fixed at 300dp converted to pixels and height wraps the content, applied to the
        // window after the dialog is shown.
        int width = DisplayUtils.dp2px(getContext(), 300f);
        dialogParams.width = width;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(dialogParams);
    }

}
