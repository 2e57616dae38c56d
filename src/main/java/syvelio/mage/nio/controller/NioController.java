/*
 * Drives one NioSocket for a subclass: setup hands the socket the timeout, the MINA IoHandler
 * below, a heartbeat factory and the subclass's encoders, and connect, sendSync, disconnect and
 * stop forward to it. MINA session events are posted to mainHandler, so login handling and the
 * onConnected, onDisconnected and onMessage callbacks run on that Handler's Looper thread. With a
 * LoginHandler giving a login message, the controller sends it on open and calls readyCallback
 * only after verifyLogin accepts a reply; otherwise readyCallback fires when the session opens.
 */
package syvelio.mage.nio.controller;

import android.content.Context;
import android.os.Handler;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.nio.controller.callback.ReadyCallback;
import syvelio.mage.nio.heartbeat.HeartBeatFactory;
import syvelio.mage.nio.callback.ConnectionListener;
import syvelio.mage.nio.callback.EncoderProvider;
import syvelio.mage.nio.log.NioLogger;
import syvelio.mage.nio.socket.NioSocket;
import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.ConnectTask;
import syvelio.mage.nio.task.NioMessageWrapper;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * Socket 会话控制器，会话状态变化后通过回调通知子类。
 */
public abstract class NioController
        implements ConnectionListener, EncoderProvider {

    // 登录处理器
    private LoginHandler loginHandler;
    // 开始工作的回调
    private ReadyCallback readyCallback;
    // 上下文
    private Context context;
    // 连接超时的时间
    private long timeout = 15 * 1000;

    // 用于切换线程的Handler
    private Handler mainHandler = new Handler();

    // 网络请求处理器
    private IoHandlerAdapter ioHandler = new IoHandlerAdapter() {
        /**
         * Session created.
         */
        @Override
        public void sessionCreated(IoSession session) throws Exception {

            // mainHandler comes from a no-argument Handler constructor, so this runs on the Looper
            // of the thread that built the controller, after any earlier posted events; a new
            // session starts logged out.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NioLogger.log("NioController.IoHandler: sessionCreated()");
                    if (null != loginHandler) {
                        loginHandler.setLoggedIn(false);
                    }
                }
            });

        }

        /**
         * Session opened.
         */
        @Override
        public void sessionOpened(IoSession session) throws Exception {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    NioLogger.log("NioController.IoHandler: sessionOpened()");

                    onConnected();

                    // getLoginMessage is called here and again for the send, so it should return
                    // the same text both times; when the message counts as empty, control takes
                    // the ready branch as if no handler were set.
                    if (null != loginHandler && !PathUtils.isEmpty(loginHandler.getLoginMessage())) {
                        NioLogger.log("NioController.IoHandler: sessionOpened()  send login message...");
                        sendSync(new NioMessageWrapper(loginHandler.getLoginMessage()) {
                            @Override
                            public String buildMessage(Object rawMessage) {
                                return rawMessage.toString();
                            }
                        });
                    }
                    // 如果不需要常驻登录的处理类，就回调开始工作的操作
                    else if (null != readyCallback) {
                        readyCallback.onReady();
                    }
                }
            });

        }

        /**
         * Session closed.
         */
        @Override
        public void sessionClosed(IoSession session) throws Exception {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    NioLogger.log("NioController.IoHandler: sessionClosed()");
                    if (null != loginHandler) {
                        loginHandler.setLoggedIn(false);
                    }

                    // The flag is cleared before onDisconnected, so a subclass checking isLoggedIn
                    // there sees false.
                    onDisconnected();
                }
            });
        }

        /**
         * Session is iddle.
         */
        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
            // Idle events are only logged, directly on the MINA thread, without posting.
            NioLogger.log("NioController.IoHandler: sessionIdle()");
        }

        /**
         * Message received.
         * 当服务器返回数据时，会回调到messageReceived()方法，收到的消息会交给onMessage处理。
         */
        @Override
        public void messageReceived(IoSession session, final Object message) throws Exception {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // message is final so the posted Runnable can capture it.
                    NioLogger.log("NioController.IoHandler: messageReceived()  message = " + message.toString());

                    // 如果登录处理类不为空，又已登录成功，就不执行登录验证
                    if (null != loginHandler && !loginHandler.isLoggedIn()) {
                        if (loginHandler.verifyLogin(message.toString())) {
                            NioLogger.log("NioController.IoHandler: messageReceived()  Login success!");
                            loginHandler.setLoggedIn(true);
                            // 登录成功后，回调开始工作的操作
                            if (null != readyCallback) {
                                readyCallback.onReady();
                            }
                            return;
                        }
                    }

                    onMessage(message.toString());
                }
            });

        }

        /**
         * Message sent.
         */
        @Override
        public void messageSent(IoSession session, Object object) throws Exception {
        }
    };

    // 当前活动的Connector
    private NioSocket connector;

    public LoginHandler getLoginHandler() {
        return loginHandler;
    }

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void setLoginHandler(LoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * If the connection is not established until after
     * the specified time, then the connect request is abandoned.
     */
    public void setTimeout(long timeoutInMilliSeconds) {
        // The timeout reaches the socket only inside setup, so set it before setup or
        // setHeartBeatFactory; the default is 15 * 1000 = 15000 ms.
        timeout = timeoutInMilliSeconds;
    }

    public NioController() {
        // Only the socket is created here; setup waits for a later call, so subclass fields that
        // getEncoders reads, which Java initializes after this constructor, are ready by then.
        connector = new NioSocket();
    }

    public void setup(HeartBeatFactory heartBeatFactory) {
        connector.setup(timeout, ioHandler, heartBeatFactory, getEncoders());
    }

    /**
     * 设置心跳包配置，并以它初始化Socket连接工具
     */
    public void setHeartBeatFactory(HeartBeatFactory heartBeatFactory) {
        // Same as setup; calling it again repeats setup on the same socket with the current
        // timeout and encoders.
        setup(heartBeatFactory);
    }

    public void connect(ConnectTask task) {

        // An already connected socket makes connect a no-op, whatever host and port the task
        // names.
        if (connector.isConnected()) {
            return;
        }

        // 使用socket服务进行连接操作
        connector.connect(task.getHost(), task.getPort());

    }

    public NioMessageResult sendSync(NioMessageWrapper messageWrapper) {
        return connector.send(messageWrapper);
    }

    public void disconnect() {
        connector.disconnect();
    }

    public void stop() {
        connector.destroy();
    }

    /**
     * Return whether it's connected.
     */
    public boolean isConnected() {
        if (null != connector) {
            return connector.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Return whether it's running or not.
     */
    public boolean isRunning() {
        if (null != connector) {
            return connector.isConnecting();
        } else {
            return false;
        }
    }
}
