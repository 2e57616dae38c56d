/*
 * Shows a row of equal-width vertical bars, like a level meter. Each bar is a ClipDrawable whose
 * level, out of the Drawable maximum of 10000, sets how much of the bar shows from the bottom.
 * setBars builds the bars, and setNextLevel feeds values to them in turn, only ever raising a bar.
 * A background thread started by startDecay posts decayLevels to the UI thread about every 15 ms,
 * which lowers every bar by 80 down to minLevel. stopDecay ends that thread on its next loop
 * check.
 */
package syvelio.framework.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class VoiceBoard extends LinearLayout
{
    /**
     * Kept in the same order as the child ImageViews; setNextLevel indexes into it round-robin.
     */
    private ArrayList<ClipDrawable> bars = new ArrayList<>();

    /**
     * volatile because the decay thread reads these while callers on another thread change them.
     */
    private volatile boolean running = false;
    private volatile DecayThread decayThread;
    private int currentIndex = 0;

    /**
     * Lowest level any bar shows: 600 of 10000, about 6% of its height.
     */
    private int minLevel = 600;

    public VoiceBoard(Context context)
    {
        super(context);
    }

    public VoiceBoard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setBars(@NonNull ArrayList<Integer> barColors, int spaceWidth)
    {
        // A null or empty list leaves the current bars as they are.
        if (barColors == null || barColors.size() == 0)
        { return; }

        bars.clear();

        // 设置为水平排列的LinearLayout
        this.setOrientation(LinearLayout.HORIZONTAL);
        if (getChildCount() > 0)
        {
            removeAllViews();
        }

        // 整个VoiceBoard分为多少竖向矩形
        setWeightSum(barColors.size());

        // 每个矩形左右两边各留一半的间距
        int spaceWidthEachSide = spaceWidth / 2;

        // 设置每个小盒子
        for (int i = 0; i < barColors.size(); i++)
        {
            // 初始化一个按权重平分宽度、和父布局一样高的image
            ImageView imageView = new ImageView(getContext());
            // With weight 1 each and weightSum equal to the bar count, the bars share the width
            // equally.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            // Half the gap on each side puts spaceWidth between neighbours and half of it at the
            // outer edges; an odd spaceWidth loses one pixel per gap.
            params.setMargins(spaceWidthEachSide, 1, spaceWidthEachSide, 1);
            imageView.setLayoutParams(params);

            // 设置颜色
            ColorDrawable colorDrawable = new ColorDrawable(barColors.get(i));
            // Bottom gravity with vertical clipping makes a higher level show more of the bar,
            // growing upward.
            ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.BOTTOM,
                    ClipDrawable.VERTICAL);
            imageView.setImageDrawable(clipDrawable);

            // 级别先设置为最小的
            clipDrawable.setLevel(minLevel);

            // 加入到列表
            bars.add(clipDrawable);

            // 添加到容器
            addView(imageView);
        }
    }

    class DecayThread extends Thread
    {
        @Override
        public void run()
        {
            // The loop exits when stopped or when a newer thread has replaced this one, so a quick
            // stop and start never leaves two threads decaying.
            while (running && decayThread == this)
            {
                if (bars.size() > 0)
                {
                    // 让每个矩形的级别都均匀往下滑动
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            decayLevels();
                        }
                    });
                }

                try
                {
                    // Sets the decay pace: at most 80 levels per tick, so a full bar falls to the
                    // floor in about 175 ms.
                    Thread.sleep(15);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startDecay()
    {
        running = true;
        // Repeated calls reuse the running thread instead of starting another.
        if (decayThread == null)
        {
            decayThread = new DecayThread();
            decayThread.start();
        }
    }

    public void stopDecay()
    {
        running = false;
        // Clearing the reference lets a later startDecay create a fresh thread while the old one
        // exits.
        decayThread = null;
    }

    public boolean isRunning()
    {
        return running;
    }

    /**
     * 设置下一个级别
     *
     * @param level 下一个矩形的级别，小于最小级别时按最小级别处理
     */
    public void setNextLevel(int level)
    {
        // Wraps to the first bar after the last; with no bars, get throws
        // IndexOutOfBoundsException.
        if (currentIndex > (bars.size() - 1))
        {
            currentIndex = 0;
        }

        ClipDrawable drawable = bars.get(currentIndex);

        if (level < minLevel)
        {
            level = minLevel;
        }

        // Only raises a bar, so peaks hold until decay lowers them; a lower value is ignored, but
        // the index still moves on.
        if (level >= drawable.getLevel())
        {
            drawable.setLevel(level);
        }
        // 前移一位
        currentIndex++;
    }

    /**
     * 将所有level都下降一格，最低不低于最小级别
     */
    private void decayLevels()
    {
        for (ClipDrawable drawable : bars)
        {

            int level = drawable.getLevel();

            if (level <= minLevel)
            {
                // Bars at or below the floor are lifted so that the subtraction below lands
                // exactly on minLevel.
                level = minLevel + 80;
            }

            // Example: 1000 becomes 920, and 650 becomes 600 instead of 570.
            level = Math.max(minLevel, level - 80);

            drawable.setLevel(level);
        }
    }

}
