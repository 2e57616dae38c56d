/*
 * Shows a sent image message whose spinner and failure image follow getMessageStatus(). Status 1
 * shows the spinner and requests a send. Status 3 shows the spinner without a new request, and
 * status 2 shows the failure image. Tapping the failure image hides it, shows the spinner and
 * requests the send again.
 */
package syvelio.im.chatkit.viewholders.messages.sent;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.im.chatkit.beans.messages.CIM_ImageMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.im.chatkit.viewholders.messages.base.CIM_ImageHolder;

/**
 * 发送的图片消息Holder
 */
public abstract class CIM_SentImageHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_ImageHolder<T1> {


    public CIM_SentImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void initProgressBar(ProgressBar progressBar) {
        // Values other than 1 and 3 hide the spinner. For example, status 2 hides it while
        // initStatusFailImage shows the failure icon.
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
        // Only status 2 shows the failure image, so the spinner and the failure image are never
        // both visible after loading.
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
        getProgressBar().setVisibility(View.VISIBLE);
        // The resend is requested whatever the current status is. Unlike the audio holder,
        // attachment status is not checked.
        getActivity().needSendMessage(getData());
    }

}
