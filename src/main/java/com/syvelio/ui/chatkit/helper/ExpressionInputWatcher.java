/*
 * Watches an EditText for the expression panel. Empty text tells the PanelListener the panel
 * opened. Any other text is reported through onPanelSelected and then written back with expression
 * codes replaced, using the current group's pattern from ExpressionCache. The rewrite goes through
 * setInputText, which the host's column count steers and which leaves the cursor at the end.
 */
package com.syvelio.ui.chatkit.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.chat.expression.ExpressionCache;
import com.syvelio.ui.chat.expression.ExpressionHelper;
import com.syvelio.ui.chatkit.host.ExpressionHost;
import com.syvelio.ui.chatkit.listener.PanelListener;

/**
 * 表情输入监听器
 */
public class ExpressionInputWatcher {

    /**
     * 宿主
     */
    private ExpressionHost host;

    /**
     * 输入框
     */
    private EditText editText;

    /**
     * 监听器
     */
    private PanelListener listener;

    /**
     * 是否正在替换输入文本
     */
    private boolean replacing;

    /**
     * 初始化
     *
     * @param host     表情宿主
     * @param editText 输入框
     */
    public ExpressionInputWatcher(ExpressionHost host, EditText editText, PanelListener listener) {
        this.host = host;
        this.editText = editText;
        this.listener = listener;
        // The watcher is attached in the constructor, so any text set after construction is
        // already seen by it.
        addWatcher();
    }

    /**
     * 监听输入框变化
     */
    private void addWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (PathUtils.isEmpty(editable.toString())) {
                    listener.onPanelOpened();
                }else {
                    String inputText = editText.getText().toString();

                    // Because setText fires this watcher again, onPanelSelected is also called on
                    // the nested pass, this time with the already replaced text.
                    listener.onPanelSelected(inputText);

                    // Calling setText here fires this watcher again. The flag keeps the
                    // re-entrant call from setting the text again and looping.
                    if (!replacing) {
                        replacing = true;
                        try {
                            setInputText(inputText);
                        } finally {
                            replacing = false;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        });
    }

    /**
     * 设置输入文本
     * @param inputText    输入的文本
     */
    public void setInputText(String inputText) {
        // A column count of 0 selects the replaceExpressions overload without a column argument;
        // any other value is passed on to the overload that takes it.
        int columnCount = host.getColumnCount();
        if(columnCount == 0) {
            editText.setText(
                    ExpressionHelper.replaceExpressions(
                            host.getActivity(),
                            inputText,
                            ExpressionCache.getInstance().getCurrentGroup().getPattern()));
        }else {
            editText.setText(
                    ExpressionHelper.replaceExpressions(
                            host.getActivity(),
                            inputText,
                            ExpressionCache.getInstance().getCurrentGroup().getPattern()
                            ,columnCount));
        }
        editText.requestFocus();
        // Putting the selection at the text length places the caret after the last character, for
        // example at index 5 for five characters, so typing continues at the end.
        editText.setSelection(editText.getText().length());
    }
}
