/*
 * Serializable outcome of one send, keyed by message id so it can travel as an Intent extra to the
 * result service.
 */
package syvelio.mage.nio.result;

import java.io.Serializable;

/**
 * 数据发送返回结果
 */
public class NioMessageResult implements Serializable {

    /**
     * 指明消息是否发送成功
     */
    private boolean success = false;

    /**
     * 错误时的错误代码，success 为false时才需要填
     */
    private int code = -1;

    /**
     * 返回的广播内容，success 为false时才需要填
     */
    private String message = null;

    /**
     * 返回对应任务的消息ID
     */
    private String messageId = null;

    /**
     * Starts as a failure with code -1 and no message; NioSocket fills in the outcome.
     */
    public NioMessageResult(String messageId)
    {
        this.messageId = messageId;
    }

    /**
     * 获取任务是否成功
     * @return 是否成功
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    /**
     * Readable error text, taken from ErrorMessages for the matching code.
     */
    public void setMessage(String message){this.message = message;}

    public String getMessageId() {
        return messageId;
    }
}
