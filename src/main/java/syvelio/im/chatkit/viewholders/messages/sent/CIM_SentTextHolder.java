/*
 * Shows a sent text message whose spinner and failure image follow getMessageStatus(). Only status
 * 1 shows the spinner, which also asks the activity to send. Status 2 shows the failure image.
 * Tapping the failure image hides it, shows the spinner and asks for another send.
 */
package syvelio.im.chatkit.viewholders.messages.sent;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.im.chatkit.beans.messages.CIM_TextMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.im.chatkit.viewholders.messages.base.CIM_TextHolder;

public abstract class CIM_SentTextHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_TextHolder<T1> {

    public CIM_SentTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // Pure delegation, kept as an override point for subclasses.
        super.loadData();
    }

    @Override
    public void initProgressBar(ProgressBar progressBar) {
        // Unlike the image and audio holders, there is no status 3 branch, so every status except
        // 1 hides the spinner.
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
        // getProgressBar() must return a view or this throws. The send is requested without
        // rechecking the status.
        getActivity().needSendMessage(getData());
    }
}
