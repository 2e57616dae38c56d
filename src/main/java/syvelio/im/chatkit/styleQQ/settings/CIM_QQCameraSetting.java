/*
 * Holds one camera option for the QQ template: whether the front camera is used, which defaults to
 * true. setOpenFront returns this, so it can be chained with other setters.
 */
package syvelio.im.chatkit.styleQQ.settings;

import syvelio.im.chatkit.settings.CIM_SettingBase;

/**
 * 摄像头的设置项
 */
public class CIM_QQCameraSetting extends CIM_SettingBase<CIM_QQSettings> {

    /**
     * 是否打开前端
     */
    private boolean openFront = true;

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQCameraSetting(CIM_QQSettings settings) {
        super(settings);
    }

    // ====================================================================================================
    // - 以下getter 和 setter方法
    // ====================================================================================================
    /**
     * 是否打开前端摄像头
     */
    public boolean isOpenFront() {
        return openFront;
    }

    /**
     * Only stores the flag; nothing here reopens or switches a camera that is already running.
     */
    public CIM_QQCameraSetting setOpenFront(boolean openFront) {
        this.openFront = openFront;
        return this;
    }
}
