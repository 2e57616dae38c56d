package com.syvelio.ui.chatkit.config;

/**
 * 配置管理类。
 */
public class ConfigHolder<T> {

    /** 自己所属的对象 */
    private T value;

    /**
     * 构造函数
     * @param value 持有者对象
     */
    public ConfigHolder(T value) {
        // The config keeps a reference to its owner.
        this.value = value;
    }

}
