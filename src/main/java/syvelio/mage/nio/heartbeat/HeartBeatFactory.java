package syvelio.mage.nio.heartbeat;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

/**
 * Feeds MINA's KeepAliveFilter with its heartbeat packets and settings. NioSocket.setup reads
 * these getters once, when it builds the filter.
 */
public class HeartBeatFactory implements KeepAliveMessageFactory
{

    /**
     * 心跳包内容
     */
    private String heartBeatMessage = "HeartBeat";

    /**
     * 发包间隔时长
     */
    private int interval = 5;

    /**
     * 超出时长还没回复，就视为超时
     */
    private int timeout = 5;

    /**
     * 触发这个心跳拦截器的空闲事件，默认是读空闲
     */
    private IdleStatus idleStatus = IdleStatus.READER_IDLE;

    /**
     * 超时处理器，超时之后怎么办
     */
    private KeepAliveRequestTimeoutHandler timeoutHandler = KeepAliveRequestTimeoutHandler.DEAF_SPEAKER;

    /**
     * 心跳请求包内容
     */
    private String request;

    /**
     * 心跳回应包内容
     */
    private String response;

    /**
     * 获取心跳包内容
     *
     * @return 心跳包内容
     */
    public String getHeartBeatMessage()
    {
        // This text also becomes the filter's name in the chain. It must not clash with any codec
        // config name.
        return heartBeatMessage;
    }

    /**
     * 验证是否是一个心跳请求
     *
     * @param session 会话
     * @param message 数据包
     * @return 布尔值
     * @see KeepAliveMessageFactory
     */
    @Override
    public boolean isRequest(IoSession session, Object message)
    {
        // Matching is exact string equality, so heartbeats must already be decoded to String
        // before they reach this filter. While request is null, no message counts as a request.
        return message instanceof String && message.equals(request);
    }

    /**
     * 验证是否是一个心跳回应包
     *
     * @param session 会话
     * @param message 数据包
     * @return 布尔值
     * @see KeepAliveMessageFactory
     */
    @Override
    public boolean isResponse(IoSession session, Object message)
    {
        // Same rule as isRequest: an exact String match against response, and nothing matches
        // while response is null.
        return message instanceof String && message.equals(response);
    }

    /**
     * 获取心跳请求包
     *
     * @param ioSession 会话
     * @return 心跳请求包
     * @see KeepAliveMessageFactory
     */
    @Override
    public Object getRequest(IoSession ioSession)
    {
        // The same configured string is returned every time and goes out through the encoder as a
        // plain String.
        return request;
    }

    /**
     * 获取心跳回应包
     *
     * @param ioSession        会话
     * @param keepAliveRequest 请求包
     * @return 回应包
     * @see KeepAliveMessageFactory
     */
    @Override
    public Object getResponse(IoSession ioSession, Object keepAliveRequest)
    {
        // The incoming request is ignored; every request gets the same reply.
        return response;
    }

    /**
     * 设置请求包
     *
     * @param request 请求包
     */
    public void setRequest(String request)
    {
        this.request = request;
    }

    /**
     * 设置回应包
     *
     * @param response 回应包
     */
    public void setResponse(String response)
    {
        this.response = response;
    }

    /**
     * 获取发包间隔时长
     *
     * @return 发包间隔时长
     */
    public int getInterval()
    {
        // KeepAliveFilter takes this value in seconds, so the default is 5 seconds.
        return interval;
    }

    /**
     * 设置发包间隔时长
     *
     * @param interval 发包间隔时长
     */
    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    /**
     * 获取超时时差
     *
     * @return 超时时差
     */
    public int getTimeout()
    {
        // Also in seconds: the peer has 5 seconds by default to answer before the timeout handler
        // runs.
        return timeout;
    }

    /**
     * 设置超时时差
     *
     * @param timeout 超时时差
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    /**
     * 获取发包之前的触发的Idle事件
     *
     * @return 发包之前触发的Idle事件
     */
    public IdleStatus getIdleStatus()
    {
        return idleStatus;
    }

    /**
     * 设置发包前触发的Idle事件
     *
     * @param idleStatus 设置发包前触发的Idle事件
     */
    public void setIdleStatus(IdleStatus idleStatus)
    {
        this.idleStatus = idleStatus;
    }

    /**
     * 获取超时处理器
     *
     * @return 超时处理器
     */
    public KeepAliveRequestTimeoutHandler getTimeoutHandler()
    {
        // This class has no setter, so the handler stays DEAF_SPEAKER.
        return timeoutHandler;
    }

}
