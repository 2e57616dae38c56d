/*
 * Shows an audio level board inside a container while a voice message is being recorded. The board
 * is inflated and coloured from the refresh settings on the first show and then reused. show
 * attaches it and starts its animation, setLevel feeds levels only while it is attached, and hide
 * stops the animation and detaches it, so a second hide does nothing.
 */
package com.syvelio.ui.chatkit.style001.voice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import syvelio.framework.view.VoiceBoard;
import syvelio.mage.exceptions.MageRuntimeException;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;
import com.syvelio.ui.chatkit.style001.settings.RefreshSettings;

import java.util.ArrayList;

public class VoiceBoardHelper {

    private ChatKitTemplate001 template;
    private View boardView;
    private VoiceBoard voiceBoardView;
    private FrameLayout container;
    private TextView actionText;

    /**
     * Nothing is inflated here; the container is only kept for show to attach the board into.
     */
    public VoiceBoardHelper(ChatKitTemplate001 template, FrameLayout container) {
        this.template = template;
        this.container = container;
    }

    public void show() {
        // Built once; later calls reuse the same views and colours.
        if (boardView == null) {
            RefreshSettings settings = template.getStyle().getRefreshSettings();

            boardView = LayoutInflater.from(template).inflate(R.layout.cjt_chat_inputbar_01_voice_board, null);
            voiceBoardView = (VoiceBoard) boardView.findViewById(R.id.voice_board);
            actionText = (TextView) boardView.findViewById(R.id.voice_action);
            actionText.setTextColor(settings.getTextColor());
            ArrayList<Integer> selectedColors = new ArrayList<>();
            int barCount = settings.getBarCount();
            // When explicit colours are set, their count must equal barCount or this throws;
            // otherwise barCount bars share the bar colour, e.g. barCount 5 gives five
            // identical bars.
            if (settings.hasBarColors()) {
                if (settings.getBarColors().size() != barCount) {
                    throw new MageRuntimeException("VoiceBoard 设置列数为" + barCount + ",和颜色总个数不相等,请调整后再试!");
                }
                selectedColors.addAll(settings.getBarColors());
            } else {
                for (int i = 0; i < barCount; i++) {
                    selectedColors.add(settings.getBarColor());
                }
            }

            voiceBoardView.setBars(selectedColors, 6);
        }
        // The action text is hidden on every show, whether or not the board is already attached.
        actionText.setVisibility(View.INVISIBLE);
        if (boardView.getParent() == null) {
            // 把音频显示给添加好
            container.addView(boardView);

            // 如果音频波纹没有在播放中，那么就开启播放
            if (!voiceBoardView.isRunning()) {
                voiceBoardView.startDecay();
            }
        }
    }

    public void setLevel(int level) {
        // Levels that arrive before show or after hide are dropped. The animation is restarted if
        // it has stopped, so levels are never fed to a stopped board.
        if (boardView == null || boardView.getParent() == null) return;
        // 音频波动如果没开始播放中，开始播放
        if (!voiceBoardView.isRunning()) {
            voiceBoardView.startDecay();
        }
        // 把音频等级输入给波纹面板
        voiceBoardView.setNextLevel(level);
    }

    public void hide() {
        // Does nothing if the board was never shown or is already detached. Otherwise the
        // animation stops before the view is removed, and the next show starts it again.
        if (boardView == null || boardView.getParent() == null) return;

        if (voiceBoardView.isRunning()) {
            voiceBoardView.stopDecay();
        }
        container.removeView(boardView);
    }
}
