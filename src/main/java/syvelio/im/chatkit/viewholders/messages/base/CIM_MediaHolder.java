/*
 * Shared layer for playable messages. It shows a not-yet-played dot on received messages and a
 * duration label built from the message's running time. Its loadData runs after the time, status
 * and avatar parts, and subclasses such as CIM_AudioHolder add their own views on top.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.messages.CIM_MediaMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;

/**
 * 共同处理音频视频默认的ViewHolder，你应该将音频视频共同的代码放在本类中进行封装，例如：加载音频视频的时长，播放前是否有遮罩等等～
 */
public abstract class CIM_MediaHolder<T1 extends CIM_ChatPanelBaseActivity, T2 extends CIM_MediaMessage> extends CIM_AttachmentHolder<T1, T2>
{

    // 播放前是否有个遮罩，类似微信的音频的那个红点 \\
    private ImageView ivHasPlay;

    // 是否显示播放时长的文本框，类似微信里音频那样在左侧显示的秒数 \\
    private TextView tvPlayTime;

    public CIM_MediaHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

    @Override
    public void findViews()
    {
        super.findViews();
        ivHasPlay = (ImageView) findViewById(R.id.cim_iv_has_play);
        tvPlayTime = (TextView) findViewById(R.id.cim_tv_play_time);
    }

    @Override
    public void loadData()
    {
        super.loadData();

        // 初始化已播放红点 \\
        initHasPlayImage(ivHasPlay);

        // 初始化播放时间 \\
        initPlayTimeText(tvPlayTime);
    }

    /**
     * 初始化播放时间
     *
     * @param textView 播放时间的TextView
     */
    public void initPlayTimeText(TextView textView)
    {
        Long runningTime = getMessage().getRunningTime();

        // A zero or negative running time hides the label. Otherwise milliseconds become seconds
        // rounded to one decimal: 12345 ms gives 12.345 s, Math.round(123.45) is 123, and the
        // label shows 12.3 after the "' " prefix.
        if (runningTime <= 0)
        {
            textView.setVisibility(View.GONE);
        }
        else
        {
            float seconds = (float) runningTime / 1000;
            float playTime = Math.round(seconds * 10) / (float) 10;

            // 设置显示效果 \\
            textView.setVisibility(View.VISIBLE);
            textView.setText("' " + playTime);
        }
    }

    /**
     * 初始化红点
     *
     * @param imageView 已播放遮罩
     */
    public void initHasPlayImage(ImageView imageView)
    {
        // Only received messages can show the dot, and only until their played flag is set. For
        // sent messages the view is hidden if present, since this branch allows a null view.
        if (getMessage().isReceived())
        {
            if (!getMessage().isHasPlay())
            {
                imageView.setVisibility(View.VISIBLE);
            }
            else
            {
                imageView.setVisibility(View.GONE);
            }
        }
        else
        {
            if (imageView != null)
                imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取已播放遮罩
     */
    public ImageView getHasPlayImageView()
    {
        return ivHasPlay ;
    }

    /**
     * 获取播放时间显示控件
     */
    public TextView getPlayTimeTextView()
    {
        return tvPlayTime ;
    }

}
