/*
 * Shows a received text message with the conversation's avatar. The progress bar and failure image
 * are hidden whenever they exist in the layout. A tap on the failure image only hides it again and
 * retries nothing.
 */
package syvelio.im.chatkit.viewholders.messages.received;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.im.chatkit.viewholders.messages.base.CIM_TextHolder;

public abstract class CIM_ReceivedTextHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_TextHolder<T1> {

    public CIM_ReceivedTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void onStatusFailImageClicked(ImageView failImage) {
        // No resend or download is requested here, unlike in the sent holders.
        if (failImage != null)
            failImage.setVisibility(View.GONE);
    }

    @Override
    public void initProgressBar(ProgressBar progressBar) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initAvatar(CircleImageView avatar) {
        // The avatar comes from the activity's current conversation, not from the message data.
        loadImage(avatar, getActivity().getConversation().getAvatar());
    }

    @Override
    public void initStatusFailImage(ImageView statusFailImage) {
        if (statusFailImage != null)
            statusFailImage.setVisibility(View.GONE);
    }
}
