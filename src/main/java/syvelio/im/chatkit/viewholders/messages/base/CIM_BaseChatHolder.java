/*
 * Root of the chat message holders: it turns the bound CIM_ChatFields data into a typed message
 * and shows its send time. onSetDataFinish builds the message through the subclass's
 * createMessage, so getMessage() returns null until data has been set. Every loadData in the chain
 * depends on that order. Subclass findViews and loadData call super first, so this level's time
 * view is found and filled before theirs.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.beans.messages.CIM_BaseMessage;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.mage.utils.PathUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 专门处理消息体发送时间的ViewHolder\n
 * <p/>
 * 将发送时间和它的初始化过程隐藏在最底层，这样可以保证在各个消息类型的处理步骤中，绝对不需要再处理消息体的发送时间\n
 * <p/>
 * 相关：布局中的"cim_tv_time"是对应时间文本框的id\n
 * <p/>
 * 相关：消息体的"formatTime"是一个很重要的字段，它保存着格式化后的发送时间\n
 * <p/>
 * 相关：如果需要修改时间格式，只需要将"formatTime"设置为空，会自动用新的格式给时间重新赋值\n
 */
public abstract class CIM_BaseChatHolder<T1 extends CIM_ChatPanelBaseActivity, T2 extends CIM_BaseMessage> extends MageViewHolderForActivity<T1, CIM_ChatFields>
{

    // LOG信息 \\
    public static final String CIM_HOLDER_TAG = "CIM_ChatKit";

    // 消息体 \\
    private T2 message;

    // 信息发送时间 \\
    private TextView tvTime;

    public CIM_BaseChatHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

    @Override
    public void onSetDataFinish()
    {
        super.onSetDataFinish();

        // 创建消息实体类 \\
        message = createMessage();
    }

    @Override
    public void loadData()
    {
        // 初始化消息时间 \\
        initMessageTime(tvTime);
    }

    @Override
    public void findViews()
    {
        tvTime = (TextView)findViewById(R.id.cim_tv_time) ;
    }

    /**
     * 初始化消息时间
     *
     * @param textView 展示时间的TextView
     */
    public void initMessageTime(TextView textView)
    {
        // The formatted time is cached on the message. Only when it is empty is it formatted from
        // getTime() with getDateFormat(), stored back and saved, so later binds reuse the stored
        // string. For example, with the pattern HH:mm, a time of 14:05 is stored as "14:05".
        String formatTime = getMessage().getFormatTime() ;
        if(PathUtils.isEmpty(formatTime))
        {
            String simplePattern = getDateFormat();
            // This SimpleDateFormat constructor uses the default locale and time zone.
            formatTime = new SimpleDateFormat(simplePattern).format(new Date(getMessage().getTime()));
            getMessage().setFormatTime(formatTime);

            // 保存实体类 \\
            saveMessage();
        }

        // 给展示的文本框赋值 \\
        textView.setText(formatTime);
    }

    /**
     * 反馈当前消息体对象
     *
     * @return 当前展示的消息体对象
     */
    public T2 getMessage()
    {
        return message ;
    }

    /**
     * 获取时间展示文本框
     */
    public TextView getTimeTextView()
    {
        return tvTime ;
    }

    /**
     * 保存消息体，当你想要在loadData()保存消息体，一定要调用saveMessage(), 不然，ChatKit不会自动帮你保存
     */
    public void saveMessage()
    {
        // 保存消息体 \\
        if(message != null)
        {
            message.save();
        }
    }

    /**
     *  创建消息实体类\n
     *
     *  子类必须实现,返回消息实体类的实例
     */
    public abstract T2 createMessage();

    /**
     *  获取时间格式化器\n
     *
     *  如果需要修改当前的时间格式，你需要重写该方法
     *
     *  @return 系统默认的聊天时间格式
     */
    public String getDateFormat()
    {
       return CIM_ChatKit.getInstance().getDefaultMessageTimeFormat();
    }

}
