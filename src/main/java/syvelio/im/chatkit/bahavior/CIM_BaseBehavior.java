package syvelio.im.chatkit.bahavior;

import android.support.v7.app.AppCompatActivity;

/**
 * IM聊天控件行为回调
 */
public interface CIM_BaseBehavior {

    /**
     * 获取Activity上下文
     */
    AppCompatActivity getChatActivity();

}
