/*
 * Keeps a static map from names to NioSocketService subclasses and turns connect, disconnect, send
 * and destroy requests into explicit Intents started against the class registered under a name.
 * Each request first looks up the name and silently does nothing if it was never registered, so
 * registerService must run before any other call. Each Intent carries an action string naming the
 * operation; send also stores the message wrapper in PendingTaskStore and passes only its id.
 */
package syvelio.mage.nio;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import syvelio.mage.nio.registry.PendingTaskStore;
import syvelio.mage.nio.service.NioSocketService;
import syvelio.mage.nio.task.NioMessageWrapper;

import java.util.HashMap;

/**
 * 尽量使用以下API去启动服务，而不是直接使用Java原生的API。
 */
public class NioServiceLauncher {

    // 服务启动器的注册表
    private static HashMap<String, Class<? extends NioSocketService>> serviceClasses = new HashMap<>();

    /**
     * 注册一个SocketService类，后续的操作都将让这个类生效
     */
    public static void registerService(@NonNull String name,
                                       @NonNull Class<? extends NioSocketService> serviceClass) {

        // Registering a name again replaces the earlier class, so later calls go to the most
        // recent registration.
        if (!serviceClasses.containsKey(name)) {
            serviceClasses.put(name, serviceClass);
        } else {
            serviceClasses.remove(name);
            serviceClasses.put(name, serviceClass);
        }

    }

    /**
     * 触发服务的连接
     */
    public static void connect(@NonNull String name, @NonNull Context context) {

        // 1.服务启动器要先注册后使用
        Class<? extends NioSocketService> service = getServiceClass(name);
        if (service == null)
            return;

        // 2.通过内部请求的方式，告诉服务去工作
        Intent socket_service = new Intent("syvelio.nio.service.connect");
        // setClass makes the Intent explicit, so startService delivers it to the registered
        // service class, creating that service if it is not running.
        socket_service.setClass(context, service);
        context.startService(socket_service);
    }

    /**
     * 触发服务的断开连接
     */
    public static void disconnect(@NonNull String name, @NonNull Context context) {

        // 1.服务启动器要先注册后使用
        Class<? extends NioSocketService> service = getServiceClass(name);
        if (service == null)
            return;

        // 2.通过内部请求的方式，触发对服务的断开操作
        Intent socket_service = new Intent("syvelio.nio.service.disconnect");
        socket_service.setClass(context, service);
        context.startService(socket_service);
    }

    /**
     * 触发后台发送请求数据给服务器。
     * 数据会先向本地注册表登记
     *
     * @param messageWrapper 数据发送任务
     */
    public static void send(@NonNull String name, @NonNull Context context, @NonNull NioMessageWrapper messageWrapper) {

        // 1.服务启动器要先注册后使用
        Class<? extends NioSocketService> service = getServiceClass(name);
        if (service == null)
            return;

        // The wrapper is stored before the Intent goes out, since the Intent holds only the
        // message id and not the wrapper itself.
        PendingTaskStore.putTask(messageWrapper);

        // 2.通过内部请求的方式，把请求发送给服务器，请注意，这里是异步方法，可以直接返回，不发阻塞当前线程
        Intent socket_service = new Intent("syvelio.nio.service.send");
        socket_service.putExtra("syvelio.messageWrapper.id", messageWrapper.getMessageId());
        socket_service.setClass(context, service);
        context.startService(socket_service);

    }

    /**
     * 销毁Service
     */
    public static void destroy(@NonNull String name, @NonNull Context context) {

        // 1.服务启动器要先注册后使用
        Class<? extends NioSocketService> service = getServiceClass(name);
        if (service == null)
            return;

        Intent socket_service = new Intent("syvelio.nio.service.destroy");
        socket_service.setClass(context, service);
        context.startService(socket_service);
    }

    private static Class<? extends NioSocketService> getServiceClass(@NonNull String name) {

        // Returns null for an unregistered name, which each public method treats as a no-op.
        if (serviceClasses.containsKey(name)) {
            return serviceClasses.get(name);
        } else {
            return null;
        }

    }
}
