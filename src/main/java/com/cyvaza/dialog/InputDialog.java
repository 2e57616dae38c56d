package com.cyvaza.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.personal.R;

/**
 * 输入一行文字的弹窗（例如修改昵称），确定后把输入交给监听者，由监听者决定是否关闭
 */
public class InputDialog extends AlertDialog implements View.OnClickListener {

    private final OnInputListener listener;
    private final String initText;
    private EditText etInput;

    public InputDialog(Context context, OnInputListener listener, String initText) {
        super(context);
        this.listener = listener;
        this.initText = initText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_dialog_input);
        // AlertDialog 默认不弹出软键盘，需清除此标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        etInput = (EditText) findViewById(R.id.et_input);
        if (initText != null) {
            etInput.setText(initText);
            etInput.setSelection(initText.length());
        }
        ((TextView) findViewById(R.id.tv_input_confirm)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_input_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_input_confirm) {
            listener.onInput(this, etInput.getText().toString().trim());
        } else {
            dismiss();
        }
    }

    public interface OnInputListener {
        void onInput(InputDialog dialog, String value);
    }
}
