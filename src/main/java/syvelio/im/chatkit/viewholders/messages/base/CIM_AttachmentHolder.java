/*
 * Intermediate holder level that adds nothing to CIM_AvatarHolder. It only narrows the message
 * type to CIM_AttachmentMessage for subclasses such as CIM_MediaHolder.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.im.chatkit.beans.messages.CIM_AttachmentMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;

public abstract class CIM_AttachmentHolder<T1 extends CIM_ChatPanelBaseActivity, T2 extends CIM_AttachmentMessage> extends CIM_AvatarHolder<T1, T2>
{

    public CIM_AttachmentHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

}
