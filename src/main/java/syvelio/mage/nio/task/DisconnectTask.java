package syvelio.mage.nio.task;

/**
 * 断开连接任务
 */
public class DisconnectTask implements NioTask {
}
