/*
 * Shows an audio message bubble whose width grows with the recording length and whose icon
 * animates while the message is playing. After the base holders load their parts, loadData picks
 * the left or right animation from the message direction, starts or stops it from the playing
 * flag, and then sets the bubble width. startAnimation and stopAnimation rely on
 * animationDrawable, which only initPlayAnimation assigns. A click on the bubble sends the
 * holder's data to the activity's onMessageClicked.
 */
package syvelio.im.chatkit.viewholders.messages.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.messages.CIM_AudioMessage;
import syvelio.im.chatkit.template.activities.CIM_ChatPanelBaseActivity;
import syvelio.mage.utils.DisplayUtils;

public abstract class CIM_AudioHolder<T1 extends CIM_ChatPanelBaseActivity> extends CIM_MediaHolder<T1, CIM_AudioMessage>
{

    private RelativeLayout rlItemContent;

    private ImageView ivPlayAnimation;

    private AnimationDrawable animationDrawable;

    /**
     * Recording length, in milliseconds, that maps to the widest bubble.
     */
    private long maxRecordTime = 60 * 1000L;

    /**
     * Instance field initializers run after the superclass constructor returns, so getActivity()
     * is called at that point. All widths are in pixels.
     */
    private int maxWidth = DisplayUtils.dp2px(getActivity(), 180);

    private int minWidth = DisplayUtils.dp2px(getActivity(), 70);

    private int diffWidth = maxWidth - minWidth;

    public CIM_AudioHolder(@NonNull Activity activity, @NonNull View dataBindView)
    {
        super(activity, dataBindView);
    }

    @Override
    public void findViews()
    {
        super.findViews();

        ivPlayAnimation = (ImageView) findViewById(R.id.cim_iv_audio_play_animation) ;

        rlItemContent = (RelativeLayout) findViewById(R.id.cim_audio_layout) ;
        rlItemContent.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        super.loadData();

        // 初始化播放动画 \\
        initPlayAnimation(ivPlayAnimation);

        // 获取等比例的条目宽度 \\
        float widthScale = (float)getMessage().getRunningTime() / (float)maxRecordTime ;

        int itemWidth = (int)((float)diffWidth * widthScale + minWidth) ;

        ((LinearLayout.LayoutParams)rlItemContent.getLayoutParams()).width = itemWidth ;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if(v.getId() == R.id.cim_audio_layout)
        {
            getActivity().onMessageClicked(getData());
        }
    }

    /**
     * 初始化播放动画
     */
    public void initPlayAnimation(ImageView imageView)
    {
        // 加载背景动画 \\
        if (getMessage().isReceived())
        {
            // Received messages use the left-side animation and static frame, and sent ones use
            // the right-side pair. The static frame is set as the background first, so the icon
            // shows even when the message is not playing.
            animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.cim_playing_left_audio);
            imageView.setBackgroundResource(R.drawable.cim_playing_audio_left03);
        }
        else
        {
            animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.cim_playing_right_audio);
            imageView.setBackgroundResource(R.drawable.cim_playing_audio_right03);
        }

        // 如果正在播放，则显示动画 \\
        if (getMessage().isPlaying())
        {
            startAnimation();
        }
        else
        {
            stopAnimation();
        }
    }

    /**
     * 开始播放动画
     */
    public void startAnimation()
    {
        // Needs initPlayAnimation to have run first, because animationDrawable is null until then.
        ivPlayAnimation.setBackgroundDrawable(animationDrawable);
        if (!animationDrawable.isRunning())
        {
            animationDrawable.start();
        }
    }

    /**
     * 停止播放动画
     */
    public void stopAnimation()
    {
        // Stops the frames and restores the static frame for the message direction, which replaces
        // the animation as the background.
        if (animationDrawable.isRunning())
        {
            animationDrawable.stop();
        }

        if (getMessage().isReceived())
        {
            ivPlayAnimation.setBackgroundResource(R.drawable.cim_playing_audio_left03);
        }
        else
        {
            ivPlayAnimation.setBackgroundResource(R.drawable.cim_playing_audio_right03);
        }
    }

    @Override
    public CIM_AudioMessage createMessage()
    {
        return new CIM_AudioMessage(getData());
    }

    public ImageView getPlayAnimationImageView()
    {
        return ivPlayAnimation;
    }

}
