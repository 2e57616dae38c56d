package syvelio.mage;

import android.app.Application;

import syvelio.mage.config2.ModuleManager;
import syvelio.mage.config.ConfigRegistry;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 最基础的基于Kit，Mage入口类
 */

public class Mage {

    /**
     * Lazily created on the first getInstance call; the constructor is private, so this is the
     * only instance.
     */
    private static Mage instance = null;

    /**
     * application的引用
     */
    private Application application;

    /**
     * 是否处于Debug模式
     */
    private boolean debug = true;

    /**
     * Debug is true until setDebug(false) is called.
     */
    private Mage(){
    }

    /**
     * 获取全局唯一的实例
     * @return
     */
    public static Mage getInstance(){
        if (instance == null)
            instance = new Mage();
        return instance;
    }

    /**
     * 初始化Mage Kit，需要传入application，方便对相关内容进行初始化
     * @param context
     */
    public void init(Application context){

        // 1. 保存applicaiton供后续使用
        application = context;

        // 2. 初始化所有缓存
        initCaches();

    }

    /**
     * 设置是否是Debug模式
     * @param isDebug
     */
    public void setDebug(boolean isDebug){
        this.debug = isDebug;
    }

    /**
     * 返回当前是否为Debug模式
     * @return
     */
    public boolean isDebug(){
        return this.debug;
    }

    /*
     * 初始化所有的缓存
     */
    private void initCaches(){

        // The application must be stored before this runs, since both loaders are given it. If
        // loadModules throws, ConfigRegistry init is skipped. Every listed exception is rethrown
        // unchecked, so init does not return normally when loading fails.
        try {

            // 0. 载入模块
            ModuleManager.getInstance().loadModules(application);

            // 1. 初始化ConfigRegistry
            ConfigRegistry.getInstance().init(application);

        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        } catch (SAXException e) {
            throw new IllegalStateException(e);
        }

    }

    public Application getApplication(){
        return this.application;
    }

}
