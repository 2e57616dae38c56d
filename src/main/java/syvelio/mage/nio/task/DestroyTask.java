package syvelio.mage.nio.task;

/**
 * 销毁任务：关闭会话并释放连接器
 */
public class DestroyTask implements NioTask {
}
