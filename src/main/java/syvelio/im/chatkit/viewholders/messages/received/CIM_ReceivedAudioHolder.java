/*
 * Shows a received audio message whose progress and failure views depend on getAttachmentStatus().
 * Status 1 shows progress and asks the activity to download the attachment. Status 3 shows
 * progress only, and status 2 shows the failure image. Tapping the failure image asks for the
 * download again.
 */
package syvelio.im.chatkit.viewholders.messages.received;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.beans.messages.CIM_AudioMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.im.chatkit.viewholders.messages.base.CIM_AudioHolder;

/**
 * 收到的语音消息Holder
 */
public abstract class CIM_ReceivedAudioHolder<T1 extends CIM_ChatPanelBaseActivity>
        extends CIM_AudioHolder<T1> {

    public CIM_ReceivedAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void initProgressBar(ProgressBar progressBar) {
        // Each time this runs with status 1, it calls needDownloadAttachment again. The branches
        // compare exact values, so any other status falls through to GONE.
        if (getMessage().getAttachmentStatus() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            getActivity().needDownloadAttachment(getData());
        } else if (getMessage().getAttachmentStatus() == 3) {
            // Status 3 keeps the spinner visible without starting a new download.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initStatusFailImage(ImageView statusFailImage) {
        // Unlike initProgressBar, this does no null check, so the layout must contain the failure
        // image.
        if (getMessage().getAttachmentStatus() == 2) {
            statusFailImage.setVisibility(View.VISIBLE);
        } else {
            statusFailImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void initAvatar(CircleImageView avatar) {
        loadImage(avatar, getActivity().getConversation().getAvatar());
    }

    @Override
    public void onStatusFailImageClicked(ImageView failImage) {
        // This only requests the download. The failure image and spinner keep their current
        // visibility until the holder is loaded again.
        getActivity().needDownloadAttachment(getData());
    }

}
