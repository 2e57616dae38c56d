package syvelio.mage.config;

import android.app.Application;

/**
 * Mage框架的全局配置注册表
 */
public class ConfigRegistry {

    private static ConfigRegistry instance;

    private ConfigRegistry() {
    }

    public static ConfigRegistry getInstance() {
        if (instance == null)
            instance = new ConfigRegistry();
        return instance;
    }

    /**
     * 由Mage.init调用；没有需要保存的配置
     */
    public void init(Application application) {
    }

    /**
     * 由Application调用；没有读取它的配置
     */
    public void setEnabled(boolean enabled) {
    }
}
