/*
 * Callbacks for the cancel and send buttons of an audition panel.
 */
package syvelio.im.chatkit.styleQQ.listener;

public interface CIM_QQAuditionPanelButtonClickListener
{
    // 点击了取消
    void OnPanelCancelClicked();

    // 点击了发送
    void OnPanelSendClicked();
}
