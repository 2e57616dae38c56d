/*
 * Rescales each Activity's display density so that the screen width in pixels equals designWidth
 * in dp. init stores the application's DisplayMetrics and the design width, and records the
 * unscaled density and font density once. It then registers lifecycle callbacks that run
 * adjustDisplay in every onActivityCreated. A component callback keeps the stored font density
 * current when the user's font scale changes. init must run before the first Activity is created,
 * or that Activity keeps its stock density.
 */
package com.cyvaza.framework.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

/**
 * 显示适配器。
 * <p>
 * 根据{@link DisplayMetrics}中的设备宽度与UI设计稿的宽度计算出密度比例，并在每个Activity创建时应用到该Activity的显示数据上。
 * <p>
 * 用法：调用{@link DisplayAdapter#init(Application, float)}方法，传入Application对象以及UI设计稿的宽度即可
 */
public class DisplayAdapter {
    // 显示数据相关的Metrics
    private static DisplayMetrics metrics;

    // 手机默认文本显示效果时的密度
    private static float baseDensity;

    // 手机默认文本显示效果时的缩放密度
    private static float baseScaledDensity;

    // UI设计稿的宽度
    private static float designWidth;

    /**
     * 显示适配器的初始化方法
     *
     * @param application 系统原生的application对象
     * @param designWidth UI设计稿的宽度
     */
    public static void init(@NonNull final Application application, float designWidth) {
        // 获得当前设备的显示数据
        metrics = application.getResources().getDisplayMetrics();
        // 保存设计稿的宽度
        DisplayAdapter.designWidth = designWidth;
        // 注册我们自己的Activity生命周期事件监听器
        registerLifecycle(application);

        // Base densities and the font listener are set only on the first call, while every call to
        // init registers a further lifecycle listener.
        if (baseDensity == 0) {
            baseDensity = metrics.density;
            baseScaledDensity = metrics.scaledDensity;

            //添加字体变化的监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    //字体改变后,将baseScaledDensity重新赋值
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Only the font density is refreshed here; baseDensity keeps its first
                        // value.
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
    }

    /**
     * 通用的设备适配方法
     *
     * @param activity 要进行适配的activity
     */
    private static void adjustActivity(Activity activity) {
        // 适配显示设备
        adjustDisplay(activity);
    }

    private static void adjustDisplay(@Nullable Activity activity) {
        float targetDensity;

        try {
            // 计算当前设备基于设计稿的密度数值
            // metrics.widthPixels = 当前设备的分辨率宽度
            targetDensity = metrics.widthPixels / designWidth;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            targetDensity = 0;
        }

        // 获得当前设备的文本显示密度
        float targetScaleDensity = baseScaledDensity / baseDensity * targetDensity;


        // 获得程序显示设备的数据
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        // 设置density
        displayMetrics.density = targetDensity;
        // 设置缩放密度
        displayMetrics.scaledDensity = targetScaleDensity;
        // 设置Dpi
        displayMetrics.densityDpi = (int) (160 * targetDensity);
    }

    /**
     * 将设备适配注册到应用程序的生命周期中
     */
    private static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adjustActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
