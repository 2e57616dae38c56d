/*
 * Base chat screen that resolves the conversation named by the "conversationId" launch extra from
 * CIM_ChatKit's conversation cache, then gates setup on the two storage permissions.
 * checkConversationValid must return true before requestNecessaryRuntimePermissions is called,
 * because the granted callback calls methods on getConversation(). Once permissions are granted,
 * subclasses get the onChatKitInitialized hook; they also supply the template settings and the
 * panel hiding.
 */
package syvelio.im.chatkit.template.activities;

import android.Manifest.permission;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.im.chatkit.bahavior.CIM_BaseBehavior;
import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.im.chatkit.settings.CIM_TemplateSetting;
import syvelio.mage.jump.JumpExtras;

/**
 * IM 最基础的会话界面类
 *
 */
public abstract class CIM_ChatBaseActivity extends MageActivity implements CIM_BaseBehavior
{

    // 会话对象
    private CIM_Conversation conversation;

    // 存储权限
    private String[] permissions = {
            permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 聊天会话界面，启动之后首先需要构造会话对象
     *
     * @return true or false
     */
    public boolean checkConversationValid()
    {
        String conversationId = JumpExtras.getExtra("conversationId", getIntent());
        // The cache lookup runs only while no conversation is held. Once one is found, later calls
        // reuse it; a failed lookup is tried again on the next call.
        if (conversation == null)
        {
            conversation = CIM_ChatKit
                    .getInstance()
                    .getConversationCache()
                    .findConversationByID(conversationId);
        }
        return conversation != null ? true : false;
    }

    /**
     * 获取初始化好的会话对象
     */
    public CIM_Conversation getConversation()
    {
        return conversation;
    }

    protected void requestNecessaryRuntimePermissions()
    {
        checkRuntimePermission(new PermissionRequest(permissions)
        {
            @Override
            public void onPermissionDenied(String[] _permission)
            {
                // On denial the screen is closed, so none of the chat setup below runs.
                finish();
            }

            // Messages are marked read and the background is loaded before onChatKitInitialized,
            // so subclasses start from that state.
            @Override
            public void allPermissionGranted()
            {
                // 设置所有的消息都已读掉
                getConversation().setAllMessageRead();
                // 会话所属的聊天背景，先加载一下
                getConversation().loadBackground();
                // 通知各个模板，插件化的系统已经初始化好了
                onChatKitInitialized();
            }
        });
    }

    public abstract void onChatKitInitialized();

    /**
     * 用于各种模板组件，当它们收起键盘和面板的时候
     */
    public abstract void hidePanelAndKeyboard();

    /**
     * 获取模板的配置
     */
    public abstract CIM_TemplateSetting getTemplateSettings();

    /**
     * 初始化 UI 框架
     */
    public void initUIFramework()
    {

    }

    @Override
    public CIM_ChatBaseActivity getChatActivity()
    {
        return CIM_ChatBaseActivity.this;
    }
}
