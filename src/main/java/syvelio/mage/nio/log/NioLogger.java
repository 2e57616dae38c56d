/*
 * Logging gate that forwards messages under the NioSocket tag while enabled.
 */
package syvelio.mage.nio.log;

import syvelio.mage.log.MageLog;

/**
 * 日志查看工具
 */
public class NioLogger {

    public static boolean enabled = true;

    public static void log(String msg){
        if(enabled)
            MageLog.infoWithTag("NioSocket", msg);
    }

}
