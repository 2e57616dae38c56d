/*
 * Shows a sent link card on top of the shared web card binding, with a spinner and failure image
 * that follow getMessageStatus(). Status 1 shows the spinner and requests a send, and status 2
 * shows the failure image. Tapping the failure image swaps it for the spinner and requests the
 * send again.
 */
package syvelio.im.chatkit.viewholders.messages.sent;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.im.chatkit.beans.messages.CIM_WebMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.im.chatkit.viewholders.messages.base.CIM_WebHolder;

public abstract class CIM_SentWebHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_WebHolder<T1> {

    public CIM_SentWebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void initProgressBar(ProgressBar progressBar) {
        // Only status 1 shows the spinner. For example, status 3 hides it here, unlike in the sent
        // image and audio holders.
        if (getMessage().getMessageStatus() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            getActivity().needSendMessage(getData());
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
        getProgressBar().setVisibility(View.VISIBLE);
        // The spinner stays visible after this call until the holder is loaded again with a new
        // status.
        getActivity().needSendMessage(getData());
    }
}
