package syvelio.im.chatkit.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import syvelio.im.chatkit.bahavior.CIM_EditTextBehavior;
import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpressionClassify;

/**
 * 输入框助手：告诉使用者输入框有没有内容，并把表情文字显示成表情图片。
 */
public class CIM_EditTextInputHelper {

    private Context context;

    private EditText editText;

    private CIM_EditTextBehavior behavior;

    public CIM_EditTextInputHelper(Context context, EditText editText, CIM_EditTextBehavior behavior) {
        this.context = context;
        this.editText = editText;
        this.behavior = behavior;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CIM_EditTextInputHelper.this.behavior == null)
                    return;
                if (s.length() > 0)
                    CIM_EditTextInputHelper.this.behavior.onSomethingInput(s.toString());
                else
                    CIM_EditTextInputHelper.this.behavior.onNothingInput();
            }
        });
    }

    /**
     * 把文本放进输入框，其中的表情文字显示成和文字一样大的表情图片，光标放到最后
     */
    public void setInputSpan(String text) {
        CIM_InputExpressionClassify classify = CIM_ExpressionManager.getInstance().getInputExpressionClassify();
        if (classify == null) {
            editText.setText(text);
        } else {
            int sizeDp = (int) (editText.getTextSize() / context.getResources().getDisplayMetrics().density) + 4;
            editText.setText(CIM_SpannableStringHelper.getExpressionString(context, text, classify.getPattern(), sizeDp));
        }
        editText.setSelection(editText.getText().length());
    }

}
