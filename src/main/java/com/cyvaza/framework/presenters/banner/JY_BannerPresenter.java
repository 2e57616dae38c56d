/*
 * Drives a top banner view. The constructor finds the title text area, the title image, four icon
 * buttons, two side texts and a progress bar inside the given view, hides the buttons, the title
 * arrow and the progress bar, and routes every one of their clicks to onClick. The setters then
 * switch elements on and off: showing a left icon hides the left text, and showing the right text
 * hides both right buttons. One color field, textColor, is shared by the title, the right text,
 * icon tints and the progress fill, and is read at the moment each setter runs. Clicks go first to
 * the BannerCallback and then to every added BannerListener, tagged with an element code.
 */
package com.cyvaza.framework.presenters.banner;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvaza.framework.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 顶部的banner条控制器
 */
public class JY_BannerPresenter implements View.OnClickListener {

    /**
     * Marker for the text element codes that getTextView accepts: 2, 5 and 6.
     */
    public @interface TextElement {
    }

    public @interface ImageElement {
    }

    // 回调
    private BannerCallback callback;

    // 监听列表
    private ArrayList<BannerListener> listeners;

    /**
     * 整个类的view
     */
    private View topBanner;

    // 标题部分的文本区域
    private LinearLayout titleTextArea;

    // 标题部分的图片区域
    private ImageView titleImageArea;

    // 左侧第一个按钮
    private ImageView leftButton1;

    // 左侧第二个按钮
    private ImageView leftButton2;

    // 右侧第一个按钮
    private ImageView rightButton1;

    // 右侧第二个按钮
    private ImageView rightButton2;

    // 标题
    private TextView titleText;

    // 标题右侧的箭头图标
    private ImageView titleArrow;

    // 左侧文本
    private TextView leftText1;

    // 右侧文本
    private TextView rightText1;

    /**
     * 顶部的进度条
     */
    private ProgressBar progressBar;

    // 顶部进度条的最大进度
    private int maxProgress = 1000;

    // 顶部进度条的动画
    private ValueAnimator progressAnimator;

    // 顶部进度条中的进度图片
    private ClipDrawable progressDrawable;

    // 文字颜色
    private int textColor = Color.WHITE;

    // 背景颜色
    private int backgroundColor = Color.parseColor("#3F51B5");

    /**
     * 构造函数
     */
    public JY_BannerPresenter(BannerCallback callback, View mainView) {
        // Supplies the Context for loadTintedDrawable and setRightTextResource, and receives click
        // and progress-complete events.
        this.callback = callback;
        // All views are looked up once, here. mainView must contain top_banner and
        // top_bar_progress, because most later methods use these fields directly.
        bindViews(mainView);
    }

    /**
     * 绑定需要的view
     *
     * @param mainView
     */
    private void bindViews(View mainView) {

        topBanner = mainView.findViewById(R.id.top_banner);
        // Applies the default background color; setBackgroundColor can replace it later.
        topBanner.setBackgroundColor(backgroundColor);
        titleTextArea = (LinearLayout) topBanner.findViewById(R.id.banner_text_title_area);
        titleImageArea = (ImageView) topBanner.findViewById(R.id.banner_image_title_area);
        leftButton1 = (ImageView) topBanner.findViewById(R.id.banner_btn_left1);
        leftButton2 = (ImageView) topBanner.findViewById(R.id.banner_btn_left2);
        rightButton1 = (ImageView) topBanner.findViewById(R.id.banner_btn_right1);
        rightButton2 = (ImageView) topBanner.findViewById(R.id.banner_btn_right2);

        titleText = (TextView) topBanner.findViewById(R.id.banner_title);
        titleArrow = (ImageView) topBanner.findViewById(R.id.banner_title_right_arrow);
        leftText1 = (TextView) topBanner.findViewById(R.id.banner_text_left1);
        rightText1 = (TextView) topBanner.findViewById(R.id.banner_text_right1);

        // Banner children are searched under topBanner, but the progress bar is searched in the
        // whole mainView, so it can sit outside the banner.
        progressBar = (ProgressBar) mainView.findViewById(R.id.top_bar_progress);
        // The fill is a plain color clipped from the left. At progress 450 of 1000, the left 45%
        // of the bar is drawn in textColor.
        progressDrawable = new ClipDrawable(new ColorDrawable(textColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(progressDrawable);
        // Progress runs on a 0 to 1000 scale, ten steps for each percent that setProgress accepts,
        // so the 250 ms animation moves in fine steps.
        progressBar.setMax(maxProgress);

        // The arrow starts hidden, and nothing in this class shows it again.
        titleArrow.setVisibility(View.GONE);

        // 设置点击监听
        titleTextArea.setOnClickListener(this);
        leftButton1.setOnClickListener(this);
        leftButton2.setOnClickListener(this);
        titleImageArea.setOnClickListener(this);
        // Both titleTextArea and titleText get this listener, and onClick maps both to code 2.
        titleText.setOnClickListener(this);
        rightButton1.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        leftText1.setOnClickListener(this);
        rightText1.setOnClickListener(this);

        // Buttons and the progress bar start hidden. setLeftButton1Image, setLeftButton2Image and
        // setProgress make their views visible.
        leftButton1.setVisibility(View.GONE);
        leftButton2.setVisibility(View.GONE);
        rightButton1.setVisibility(View.GONE);
        rightButton2.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

    }

    /*
    公开给Activity使用的方法
     */

    /**
     * 添加监听
     */
    public void addListener(BannerListener bannerListener) {
        // The list is created on first add, so notifyListeners treats null as having no listeners.
        // A listener added twice is called twice per click.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(bannerListener);
    }

    /**
     * 获取到文本控件，根据需要在外面自定义
     * （2：标题，5：左侧文本，6：右侧文本）
     */
    public TextView getTextView(@TextElement int textElement) {
        // Any code other than 2, 5 or 6 returns null, so callers must check the result.
        if (textElement == 2) {
            return titleText;
        } else if (textElement == 5) {
            return leftText1;
        } else if (textElement == 6) {
            return rightText1;
        }
        return null;
    }

    /**
     * 设置banner的背景颜色
     *
     * @param color 颜色值
     */
    public void setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        if (topBanner != null) {
            topBanner.setBackgroundColor(this.backgroundColor);
        }
    }

    /**
     * 设置进度
     *
     * @param p 进度范围是0~100
     */
    public void setProgress(@IntRange(from = 0, to = 100) int p) {
        // Out-of-range input is clamped rather than rejected: -5 becomes 0, and 150 becomes 100.
        if (p < 0) {
            p = 0;
        }
        if (p > 100) {
            p = 100;
        }

        // This also brings the bar back after resetProgress hid it.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The animation starts from the bar's current value, not from zero. At 300 with p = 45, it
        // runs from 300 to 450. With p = 100 it reaches 1000 and fires onProgressComplete.
        animateProgress(progressBar.getProgress(), p * 10);
    }

    /**
     * 重置进度为0，并且隐藏进度条
     */
    public void resetProgress() {
        // Listeners are detached before cancelling, so no later update from the old animator
        // reaches the bar or the completion callback.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // The bar is zeroed as well as hidden, so the next setProgress animates up from 0.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置进度条的颜色
     *
     * @param color @colorInt
     */
    public void setProgressColor(@ColorInt int color) {
        // textColor is shared. After this call, new titles, right text and tinted icons also use
        // this color, while elements set earlier keep their old color until they are set again.
        textColor = color;
        if (progressBar != null) {
            progressDrawable = new ClipDrawable(new ColorDrawable(textColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(progressDrawable);
        }
    }

    /**
     * 设置banner标题
     */
    public void setTitle(CharSequence title) {

        // The title image and the title text share one slot. The image is made INVISIBLE, which
        // keeps its layout space, and the text area is made visible.
        if (titleImageArea.getVisibility() == View.VISIBLE) {
            titleImageArea.setVisibility(View.INVISIBLE);
        }

        if (titleTextArea.getVisibility() != View.VISIBLE) {
            titleTextArea.setVisibility(View.VISIBLE);
        }

        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);

        titleText.setTextColor(textColor);

    }

    /**
     * 设置左侧第一个按钮图标
     */
    public void setLeftButton1Image(@DrawableRes int resId) {
        // Showing an icon hides leftText1 with INVISIBLE, which keeps its space, so the left text
        // and the left icons are not shown together.
        leftButton1.setVisibility(View.VISIBLE);
        leftButton1.setImageDrawable(loadTintedDrawable(resId));
        leftText1.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置左侧第二个按钮图标
     */
    public void setLeftButton2Image(@DrawableRes int resId) {
        leftButton2.setVisibility(View.VISIBLE);
        leftButton2.setImageDrawable(loadTintedDrawable(resId));
        leftText1.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧文本
     */
    public void setRightTextResource(@StringRes int resId) {
        // callback.getContext() must return a usable Context. The resolved string is then handled
        // exactly as in setRightText.
        setRightText(callback.getContext().getResources().getString(resId));
    }

    public void setRightText(@NonNull String text) {
        // The right text and the two right buttons exclude each other: showing the text removes
        // both buttons with GONE.
        rightText1.setVisibility(View.VISIBLE);
        rightText1.setText(text);
        rightText1.setTextColor(textColor);
        rightButton1.setVisibility(View.GONE);
        rightButton2.setVisibility(View.GONE);
    }

    /**
     * 根据资源ID获取图标
     */
    public Drawable loadTintedDrawable(int resId) {
        // 这里需要进行一系列的处理，主要是为了将资源文件中的图片换成对应的颜色
        // 抽离出来资源文件
        Drawable drawable = callback.getContext().getResources().getDrawable(resId);
        // wrap and mutate give this drawable its own state, so tinting it does not recolor other
        // uses of the same resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(textColor));
        return drawable;
    }

    /*
    进度条动画
     */
    private void animateProgress(int from, int to) {
        // A new call made while an animation is running stops the old one, so only one animator
        // drives the bar at a time.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.setDuration(250);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The flag lives in each listener instance, so onProgressComplete fires at most once
            // per animation. It fires again for a later setProgress(100), even one that animates
            // from 1000 to 1000.
            private boolean completed;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value arrives boxed, and the cast unboxes it to a progress value
                // from 0 to 1000.
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);

                // 到最大值时，执行对应函数
                if (progress >= maxProgress && !completed) {
                    completed = true;
                    callback.onProgressComplete();
                }
            }
        });
        progressAnimator.start();
    }

    /*
    banner中控件的点击监听
    元素编号：0 左侧第一个按钮，1 左侧第二个按钮，2 标题，3 右侧第二个按钮，
    4 右侧第一个按钮，5 左侧文本，6 右侧文本，8 标题图片
     */
    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, and the view passed on is the field rather than v. A click
        // on titleTextArea is therefore reported as titleText with code 2.
        if (v.getId() == R.id.banner_btn_left1) {
            callback.onBannerClick(leftButton1, 0);
            // In every branch the BannerCallback is notified before the listeners.
            notifyListeners(leftButton1, 0);
        } else if (v.getId() == R.id.banner_btn_left2) {
            callback.onBannerClick(leftButton2, 1);
            notifyListeners(leftButton2, 1);
        } else if (v.getId() == R.id.banner_title || v.getId() == R.id.banner_text_title_area) {
            callback.onBannerClick(titleText, 2);
            notifyListeners(titleText, 2);
        } else if (v.getId() == R.id.banner_btn_right2) {
            callback.onBannerClick(rightButton2, 3);
            notifyListeners(rightButton2, 3);
        } else if (v.getId() == R.id.banner_btn_right1) {
            callback.onBannerClick(rightButton1, 4);
            notifyListeners(rightButton1, 4);
        } else if (v.getId() == R.id.banner_text_left1) {
            callback.onBannerClick(leftText1, 5);
            notifyListeners(leftText1, 5);
        } else if (v.getId() == R.id.banner_text_right1) {
            callback.onBannerClick(rightText1, 6);
            notifyListeners(rightText1, 6);
        } else if (v.getId() == R.id.banner_image_title_area) {
            callback.onBannerClick(titleImageArea, 8);
            notifyListeners(titleImageArea, 8);
        }
    }

    /**
     * 将banner上某个元素被点击的事件通知监听者
     *
     * @param view          banner上被点击的元素
     * @param bannerElement banner元素的编号
     */
    private void notifyListeners(View view, int bannerElement) {
        // Returns early when no listener was ever added, since only addListener creates the list.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (BannerListener listener : listeners) {
            listener.onBannerClick(view, bannerElement);
        }
    }

}
