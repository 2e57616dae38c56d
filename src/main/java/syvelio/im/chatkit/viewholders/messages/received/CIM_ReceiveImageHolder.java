/*
 * Shows a received image message. The avatar comes from the current conversation rather than from
 * the message. Progress and failure views are always hidden, and a tap on the failure image does
 * nothing.
 */
package syvelio.im.chatkit.viewholders.messages.received;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.im.chatkit.viewholders.messages.base.CIM_ImageHolder;

public abstract class CIM_ReceiveImageHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_ImageHolder<T1> {

    public CIM_ReceiveImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void initAvatar(CircleImageView avatar) {
        // The avatar URL is read from the activity's conversation, so every received image in one
        // panel shows the same avatar.
        loadImage(avatar, getActivity().getConversation().getAvatar());
    }

    @Override
    public void initProgressBar(ProgressBar progressBar) {
        // The null check lets layouts without a progress bar reuse this holder.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initStatusFailImage(ImageView statusFailImage) {
        if (statusFailImage != null)
            statusFailImage.setVisibility(View.GONE);
    }

    @Override
    public void onStatusFailImageClicked(ImageView failImage) {

    }
}
