/*
 * Adds the delivery-status part of a message row: a sending progress bar, a failure icon, and
 * delivered and read markers. findViews registers the holder as click listener on the failure
 * icon. This onClick is the base of the click chain that the avatar, audio and image holders
 * extend by calling super. Progress and failure display, and the failure click, are left to
 * subclasses; the delivered and read markers follow the message's flags.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.messages.CIM_BaseMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;

public abstract class CIM_MessageStatusHolder<T1 extends CIM_ChatPanelBaseActivity, T2 extends CIM_BaseMessage> extends CIM_BaseChatHolder<T1, T2> implements View.OnClickListener
{

    // 状态进度条,表示消息体正在发送中 \\
    private ProgressBar progressBar;

    // 消息出错的提示图标 \\
    private ImageView ivStatusFail;

    // 对方是否已读 \\
    private ImageView ivReceiverRead;

    // 对方收到 \\
    private ImageView ivDelivered;

    public CIM_MessageStatusHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

    @Override
    public void findViews()
    {
        super.findViews();

        progressBar = (ProgressBar) findViewById(R.id.cim_pb_processing);

        ivStatusFail = (ImageView) findViewById(R.id.cim_iv_status_fail);

        ivDelivered = (ImageView) findViewById(R.id.cim_iv_delivered);

        ivReceiverRead = (ImageView) findViewById(R.id.cim_iv_receiver_read);

        // The failure icon must exist in every layout using this holder, because the listener is
        // set without a null check.
        ivStatusFail.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        // Runs the time setup first. The delivered marker is set before the read marker, so a read
        // message can then hide the delivered one.
        super.loadData();

        // 初始化进度条 \\
        initProgressBar(progressBar);

        // 初始化发送错误提示 \\
        initStatusFailImage(ivStatusFail);

        // 初始化"对方已收到"提示 \\
        initDeliveredImage(ivDelivered);

        // 初始化"对方已读"提示 \\
        initReceiverReadImage(ivReceiverRead);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.cim_iv_status_fail)
        {
            onStatusFailImageClicked(ivStatusFail);
        }
    }

    /**
     * 初始化状态失败图标
     */
    public abstract void initStatusFailImage(ImageView imageView);

    public abstract void initProgressBar(ProgressBar progressBar);

    public abstract void onStatusFailImageClicked(ImageView imageView);

    /**
     * 显示或者影藏对方已收到提示图标
     */
    public void initDeliveredImage(ImageView imageView)
    {
        // Received messages leave the marker as it is; for sent messages it follows the delivered
        // flag.
        if (!getMessage().isReceived())
        {
            if (getMessage().isHasDelivered())
            {
                imageView.setVisibility(View.VISIBLE);
            }
            else
            {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示或者影藏对方已读提示图标
     */
    public void initReceiverReadImage(ImageView imageView)
    {
        if (!getMessage().isReceived())
        {
            // A read sent message shows only the read marker and hides the delivered one through
            // its getter. An unread one hides the read marker and keeps whatever
            // initDeliveredImage chose.
            if (getMessage().isHasReceiverRead())
            {
                imageView.setVisibility(View.VISIBLE);
                getDeliveredImageView().setVisibility(View.GONE);
            }
            else
            {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取状态进度条
     */
    public ProgressBar getProgressBar()
    {
        return progressBar ;
    }

    /**
     * 获取错误状态时显示的图标
     */
    public ImageView getStatusFailImageView()
    {
        return ivStatusFail ;
    }

    /**
     * 获取对方已接收显示图标
     */
    public ImageView getDeliveredImageView()
    {
        return ivDelivered ;
    }

    /**
     * 获取对方已读显示图标
     */
    public ImageView getReceiverReadImageView()
    {
        return ivReceiverRead ;
    }

}
