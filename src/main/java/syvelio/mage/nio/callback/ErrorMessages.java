/*
 * Lazily created singleton that maps the negative error codes used in send results to readable
 * Chinese messages.
 */
package syvelio.mage.nio.callback;

import java.util.HashMap;

/**
 * Nio错误信息管理器
 */
public class ErrorMessages
{

    private static ErrorMessages instance;

    private HashMap<Integer, String> messages = null;

    // 私有構造方法
    private ErrorMessages()
    {
        if (messages == null)
        {
            // Codes run from -1 to -6; NioSocket.send uses -3, -4 and -6.
            messages = new HashMap<>();
            // 数据层的问题，数据发生异常、超时、取消等
            messages.put(-1, "无可用网络");
            messages.put(-2, "Socket未初始化");
            messages.put(-3, "session已关闭");
            messages.put(-4, "数据写入失败");
            messages.put(-5, "任务取消");
            messages.put(-6, "发送任务内容为空");
        }
    }

    // 首次调用时才初始化
    public static ErrorMessages getInstance()
    {
        if (instance == null)
            instance = new ErrorMessages();

        return instance;
    }

    public String getMessage(int errCode)
    {
        // Codes with no entry, such as 0 or -7, give null.
        return messages.get(errCode);
    }

}
