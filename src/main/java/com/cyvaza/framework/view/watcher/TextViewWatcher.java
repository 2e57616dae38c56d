package com.cyvaza.framework.view.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 文本改变监听器: marks its TextView selected while it holds text, so a filled row can be styled
 * apart from an empty one.
 */
public class TextViewWatcher implements TextWatcher {

    private TextView textView;

    public TextViewWatcher(TextView textView) {
        this.textView = textView;
        textView.setSelected(!TextUtils.isEmpty(textView.getText()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        textView.setSelected(!TextUtils.isEmpty(s));
    }
}
