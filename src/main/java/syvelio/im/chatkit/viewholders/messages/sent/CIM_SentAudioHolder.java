/*
 * Shows a sent audio message whose spinner and failure image follow getMessageStatus(). Status 1
 * shows the spinner and asks the activity to send the message. Status 3 shows the spinner only,
 * and status 2 shows the failure image. A tap on the failure image switches to the spinner and
 * retries either the send or the attachment download.
 */
package syvelio.im.chatkit.viewholders.messages.sent;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.im.chatkit.beans.messages.CIM_AudioMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.im.chatkit.viewholders.messages.base.CIM_AudioHolder;

/**
 * 发送的语音消息Holder
 */
public abstract class CIM_SentAudioHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_AudioHolder<T1> {

    private AnimationDrawable animationDrawable;

    public CIM_SentAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);

    }

    @Override
    public void initProgressBar(ProgressBar progressBar) {
        // Each call with status 1 asks needSendMessage again. Status 3 only shows the spinner.
        if (getMessage().getMessageStatus() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            getActivity().needSendMessage(getData());
        } else if (getMessage().getMessageStatus() == 3) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initStatusFailImage(ImageView statusFailImage) {
        if (getMessage().getMessageStatus() == 2) {
            statusFailImage.setVisibility(View.VISIBLE);
        } else {
            statusFailImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatusFailImageClicked(ImageView failImage) {
        //点击失败按钮后，隐藏自身，显示转圈框，重新发送消息
        failImage.setVisibility(View.GONE);
        // getProgressBar() must return a view here. After the swap, message status 2 resends.
        // Failing that, attachment status 2 re-downloads. In any other case only the views change
        // and nothing is retried, so the spinner stays until the next load.
        getProgressBar().setVisibility(View.VISIBLE);

        // 如果消息发送没有成功
        if (getMessage().getMessageStatus() == 2)
            getActivity().needSendMessage(getData());
        else if (getMessage().getAttachmentStatus() == 2) {
            getActivity().needDownloadAttachment(getData());
        }

    }

}
