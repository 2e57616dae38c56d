package syvelio.mage.config;

import android.app.Application;

/**
 * Mage框架的全局配置注册表
 */
public class ConfigRegistry {

    private static ConfigRegistry instance;

    private Application application;

    /**
     * 配置是否启用
     */
    private boolean enabled = false;

    private ConfigRegistry() {
    }

    public static ConfigRegistry getInstance() {
        if (instance == null)
            instance = new ConfigRegistry();
        return instance;
    }

    /**
     * 由Mage.init调用，保存application
     */
    public void init(Application application) {
        this.application = application;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
