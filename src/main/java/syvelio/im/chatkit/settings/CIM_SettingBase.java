/*
 * Keeps the owning setting object so a chain of setters can return to it through end().
 */
package syvelio.im.chatkit.settings;

/**
 * 配置体系基类
 */

public class CIM_SettingBase<T> {

    private T setting;

    public CIM_SettingBase(T setting) {
        this.setting = setting;
    }

    public T end() {
        return setting;
    }

    public T getSetting() {
        return setting;
    }
}
