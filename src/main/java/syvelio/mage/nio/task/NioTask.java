package syvelio.mage.nio.task;

/**
 * NioSocketService 处理的任务：连接、断开、销毁或消息发送
 */
public interface NioTask {
}
