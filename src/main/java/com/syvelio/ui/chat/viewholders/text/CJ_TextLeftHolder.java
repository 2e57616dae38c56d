/*
 * Incoming-side text holder that adds a translation line under the message. The constructor finds
 * the divider and translation views, and loadData binds the base views and then hands the
 * translation view to setTranslationTextView. setTranslationText shows or hides both views
 * together. The divider and the text are always switched to the same visibility, so a divider
 * never appears without a translation.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;

/**
 * LAYOUT_ID names the layout this row expects. It must contain the two translation ids looked up
 * in the constructor as well as the ids used by the parent's findViews.
 */
public abstract class CJ_TextLeftHolder<T> extends CJ_TextHolder<T> {


    // ============================================================================================
    //
    // 静态常量
    //
    // ============================================================================================

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_text_left;

    // ============================================================================================
    //
    // 成员变量
    //
    // ============================================================================================

    private ImageView translationDivider;      // 翻译信息和原信息的分隔线
    private TextView  translationContent;      // 翻译信息

    // ============================================================================================
    //
    // 构造器
    //
    // ============================================================================================

    public CJ_TextLeftHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);

        // 实例化翻译内容的文本框
        translationDivider = (ImageView) findViewById(R.id.holder_msg_translation_divider);
        // These two are looked up in the constructor rather than in findViews, so
        // setTranslationText can rely on them as soon as the object exists.
        translationContent = (TextView) findViewById(R.id.holder_msg_translation_content);
    }

    // ============================================================================================
    //
    // 复写 loadData
    //
    // ============================================================================================

    @Override
    public void loadData() {

        // 显示消息时间和内容
        super.loadData();

        // 设置翻译内容文本框
        setTranslationTextView(translationContent);
    }

    // ============================================================================================
    //
    // 资源相关
    //
    // ============================================================================================

    /**
     * 设置翻译消息的文字
     */
    public void setTranslationText(SpannableString spanableText) {

        // 如果spanableText为空，则隐藏translationContent
        if (TextUtils.isEmpty(spanableText)) {

            // TextUtils.isEmpty treats both null and a zero-length text as empty. Clearing the
            // text drops any old translation left from data bound earlier.
            translationContent.setText("");

            // GONE rather than INVISIBLE, so the empty translation takes no space in the row.
            translationContent.setVisibility(View.GONE);

            translationDivider.setVisibility(View.GONE);

        } else {

            // A non-empty text, for example a single character, shows both views again and undoes
            // an earlier hide.
            translationContent.setText(spanableText);

            translationContent.setVisibility(View.VISIBLE);

            translationDivider.setVisibility(View.VISIBLE);
        }

    }

    // ============================================================================================
    //
    // FailedMessageHolder 接口实现
    //
    // ============================================================================================

    @Override
    public void onFailedIconClick(Object data) {

        // 这个不需要实现
    }

    // ============================================================================================
    //
    // 须由用户自行实现的方法
    //
    // ============================================================================================

    /**
     * 设置翻译消息框
     */
    public abstract void setTranslationTextView(TextView textView);
}
