/*
 * Shows a text message whose content may contain expression codes. CIM_SpannableStringHelper
 * renders them using the pattern from CIM_ExpressionManager's getInputExpressionClassify(). The
 * content view's maximum width is capped at half the screen when the view is found. Each bind logs
 * the adapter position under CIM_HOLDER_TAG before filling the text.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.messages.CIM_TextMessage;
import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.helper.CIM_SpannableStringHelper;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.ScreenUtils;
import syvelio.mage.utils.PathUtils;

/**
 * 文本消息的ViewHolder，你应该继承本类进行文本消息的处理，例如：加载聊天面板的文字大小
 */
public abstract class CIM_TextHolder<T1 extends CIM_ChatPanelBaseActivity> extends CIM_AvatarHolder<T1, CIM_TextMessage>
{

    // 控件定义 \\
    private TextView tvContent;

    public CIM_TextHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

    @Override
    public void findViews()
    {
        super.findViews();
        tvContent = (TextView) findViewById(R.id.cim_tv_content);
        // Screen width in pixels is halved by integer division; for example, 1080 gives a 540 px
        // cap.
        tvContent.setMaxWidth(ScreenUtils.getScreenWidth(getActivity()) / 2);
    }

    @Override
    public void loadData()
    {
        super.loadData();

        MageLog.infoWithTag(CIM_HOLDER_TAG, "Holder刷新, position = " + getAdapterPosition());

        // 初始化文字消息 \\
        initTextContent(tvContent) ;
    }

    /**
     * 初始化文字条目
     *
     * @param textView 文字条目
     */
    public void initTextContent(TextView textView)
    {
        String disguiseContent = getMessage().getTextDisguiseContent() ;
        // Content that PathUtils treats as empty, including null, sets an empty string, so no
        // earlier text stays in the view.
        if(!PathUtils.isEmpty(disguiseContent))
        {
            textView.setText(CIM_SpannableStringHelper.getExpressionString(getActivity(),
                    disguiseContent,
                    CIM_ExpressionManager.getInstance().getInputExpressionClassify().getPattern(),
                    25));
        }
        else
        {
            textView.setText("");
        }
    }

    @Override
    public CIM_TextMessage createMessage()
    {
        return new CIM_TextMessage(getData());
    }

    /**
     * 获取展示消息的文本框
     */
    public TextView getContentTextView()
    {
        return tvContent ;
    }

}
