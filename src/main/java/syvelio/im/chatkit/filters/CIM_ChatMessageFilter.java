package syvelio.im.chatkit.filters;

import android.content.Context;
import android.content.Intent;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.kit.CIM_ChatKit;

/**
 * 把推送消息解析成聊天消息（CIM_ChatFields）的过滤器基类。
 * 子类实现canProcess和process，处理结果由onProcessCompleted广播给界面。
 */
public abstract class CIM_ChatMessageFilter implements CIM_MessageFilter<CIM_ChatFields> {

    private Context context;

    public CIM_ChatMessageFilter(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 默认处理：收到的消息发新消息广播，自己发出的消息的回执发反馈广播，null什么也不做。
     */
    @Override
    public void onProcessCompleted(CIM_ChatFields fields) {
        if (fields == null)
            return;

        if (fields.isReceived())
            sendReceivedMessageBroadcast(fields);
        else
            sendFeedbackMessageBroadcast(fields);
    }

    /**
     * 保存收到的消息，并广播CIM_ChatKit.ACTION_NEW_MESSAGE（消息放在KEY_MESSAGE里）
     */
    protected void sendReceivedMessageBroadcast(CIM_ChatFields fields) {
        fields.save();

        Intent intent = new Intent(CIM_ChatKit.ACTION_NEW_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(CIM_ChatKit.KEY_MESSAGE, fields);
        context.sendBroadcast(intent);
    }

    /**
     * 保存服务器回执的消息，并广播CIM_ChatKit.ACTION_FEEDBACK_MESSAGE（消息放在KEY_MESSAGE里）
     */
    protected void sendFeedbackMessageBroadcast(CIM_ChatFields fields) {
        fields.save();

        Intent intent = new Intent(CIM_ChatKit.ACTION_FEEDBACK_MESSAGE);
        intent.putExtra(CIM_ChatKit.KEY_MESSAGE, fields);
        context.sendBroadcast(intent);
    }

}
