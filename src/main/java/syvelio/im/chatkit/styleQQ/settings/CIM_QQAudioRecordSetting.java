/*
 * Binds the shared audio-record settings base to the QQ template by fixing both type parameters,
 * so inherited chained setters return this subclass; it adds no state of its own.
 */
package syvelio.im.chatkit.styleQQ.settings;

import syvelio.im.chatkit.settings.CIM_AudioRecordSettingBase;

/**
 * 模板的录音设置
 */
public class CIM_QQAudioRecordSetting extends CIM_AudioRecordSettingBase<CIM_QQAudioRecordSetting, CIM_QQSettings> {

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQAudioRecordSetting(CIM_QQSettings settings) {
        super(settings);
    }
}
