/*
 * Shows and hides a recording volume overlay inside a FrameLayout supplied by the chat screen. The
 * first showVoiceBoard inflates the layout, colors its bars from the voice board settings, and
 * keeps the view for reuse. Showing attaches it and starts the decay animation. setNextLevel feeds
 * volume levels only while it is attached. hideVoiceBoard stops the animation and detaches the
 * view.
 */
package syvelio.im.chatkit.styleWX.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import syvelio.framework.view.VoiceBoard;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.styleWX.CIM_WXTemplate;
import syvelio.im.chatkit.styleWX.settins.CIM_WXVoiceBoardSettings;
import syvelio.mage.exceptions.MageRuntimeException;

import java.util.ArrayList;

/**
 * 微信风格语音面板帮助器
 */

public class CIM_WXVoiceBoardHelper {

    // 语音面板根布局
    private View rootVoiceBoardLayout;

    // 当前界面
    private CIM_WXTemplate chatKit;

    // 语音音量条
    private VoiceBoard voiceBoard;

    // 语音操作提示文字
    private TextView voiceBoardAction;

    // 语音面板父控件
    private FrameLayout container;

    /**
     * Nothing is inflated here; the layout is built on the first showVoiceBoard.
     */
    public CIM_WXVoiceBoardHelper(CIM_WXTemplate chatKit, FrameLayout container) {
        this.chatKit = chatKit;
        this.container = container;
    }

    public void showVoiceBoard() {

        //Step 1. 尝试加载布局文件
        if (rootVoiceBoardLayout == null) {

            // The settings are read only on this first inflation; later changes do not reach the
            // reused layout.
            CIM_WXVoiceBoardSettings theme = chatKit.getTemplateSettings().getVoiceBoardSettings();

            //Step 1.1 构建布局文件
            rootVoiceBoardLayout = LayoutInflater.from(chatKit).inflate(R.layout.cim_chat_template_wx_voice_board, null);

            //Step 1.2 获取子控件
            voiceBoard = (VoiceBoard) rootVoiceBoardLayout.findViewById(R.id.voice_board);
            voiceBoardAction = (TextView) rootVoiceBoardLayout.findViewById(R.id.voice_action);

            //Step 1.3 设置语音动作框的文字颜色
            voiceBoardAction.setTextColor(theme.getTextColor());

            //Step 1.4 设置音量条颜色
            ArrayList<Integer> barColors = new ArrayList<>();
            int columnCount = theme.getColumnCount();
            if ( theme.hasEachColumnColor() ) {
                // Per-column colors must match the column count exactly. For example, 5 columns
                // with 4 colors throws, while without per-column colors the uniform color is
                // repeated 5 times.
                if( theme.getEachColumnColor().size()!=columnCount){
                    throw new MageRuntimeException("VoiceBoard 设置列数为"+columnCount+",和颜色总个数不相等,请调整后再试!");
                }
                barColors.addAll(theme.getEachColumnColor());
            }
            else{
                for (int c = 0; c < columnCount; c++) {
                    barColors.add(theme.getUniformColor());
                }
            }
            voiceBoard.setBars(barColors,6);
        }

        //Step 2. 隐藏手指放开后的提示说明
        voiceBoardAction.setVisibility(View.INVISIBLE);

        //Step 3. 检测在不在里面
        if( rootVoiceBoardLayout.getParent()==null){

            //Step 3.1 如果没有加载过这个控件，则把它加载进去
            container.addView(rootVoiceBoardLayout);

            //Step 3.2 启动语音动画
            if( !voiceBoard.isRunning() ){
                // The animation starts only when the view is newly attached, so repeated show
                // calls do not add it twice.
                voiceBoard.startDecay();
            }

        }

    }

    public void setNextLevel(int nextLevel) {

        //Step 1. 检测是否被加载
        if ( rootVoiceBoardLayout==null || rootVoiceBoardLayout.getParent()==null ) {
            // Levels that arrive before the first show or after a hide are dropped.
            return;
        }

        //Step 2. 动画未启动时启动动画
        if( !voiceBoard.isRunning() ){
            // Restarts the animation if it has stopped while the board is still attached.
            voiceBoard.startDecay();
        }

        //Step 3. 更新音量等级
        voiceBoard.setNextLevel(nextLevel);

    }

    public void hideVoiceBoard() {

        //Step 1. 检测语音面板是否被加载
        if (rootVoiceBoardLayout != null && rootVoiceBoardLayout.getParent() != null) {

            //Step 2. 停止VoiceBoard
            if (voiceBoard.isRunning()) {
                // Stopped before removal so the detached view keeps no animation running.
                voiceBoard.stopDecay();
            }

            //Step 3. 从父布局中删除语音面板
            container.removeView(rootVoiceBoardLayout);

        }

    }

}
