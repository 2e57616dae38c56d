/*
 * Key/value pair for an event parameter whose constructor throws unless PathUtils.isEmpty reports
 * both key and value as non-empty.
 */
package syvelio.mage.jump.beans;

import android.support.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.utils.PathUtils;

import java.io.Serializable;

/**
 * 功能说明: <EventValue/> 事件参数键值内容
 */

public class EventValue implements Serializable {

    // 参数键
    private String key;

    // 参数值
    private String value;

    public EventValue(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;

        // 校验
        validate();
    }

    /**
     * 属性校验
     */
    private void validate() {
        // The @NonNull marks are only annotations; this check is what fails at runtime, with
        // MageRuntimeException.
        if (PathUtils.isEmpty(key) || PathUtils.isEmpty(value)) {
            throw new MageRuntimeException("请指定<EventValue/>中的key、value属性或为EventValue对象进行赋值！");
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
