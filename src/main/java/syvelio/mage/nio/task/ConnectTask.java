package syvelio.mage.nio.task;

/**
 * 连接任务：连接到 host:port
 */
public class ConnectTask implements NioTask {

    private String host;

    private int port;

    public ConnectTask(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
