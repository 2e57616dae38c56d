/*
 * Drives the launch screen: it asks for runtime permissions, then starts a WelcomePresenter and
 * reacts to its callbacks. Those callbacks can show a notice dialog, show an update dialog, open a
 * splash ad, or move on to DesktopActivity. navigateNext keeps the screen up until at least
 * minDisplayTime has passed since permissions were granted, using a delayed Rx subscription that
 * onDestroy cancels. The forceUpdateShowing flag, set by showUpdate, stops a dismissed notice from
 * moving on while a forced update dialog is up. openDesktop forwards params from a launching URI
 * to the desktop.
 */
package com.cyvaza.launch.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.userlocation.UserLocationInfo;
import com.cyvaza.framework.util.PageStatsReporter;
import com.cyvaza.framework.view.dialog.DialogUtils;
import com.cyvaza.launch.R;
import com.cyvaza.launch.desktop.DesktopActivity;
import com.cyvaza.launch.splash.SplashADActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity implements WelcomeView {
    WelcomePresenter presenter;
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set in allPermissionGranted and -1 until then; navigateNext measures elapsed time from it.
     */
    private long startTime = -1;
    /**
     * Minimum time in milliseconds the welcome screen stays up before the desktop opens.
     */
    private long minDisplayTime = 3000;
    private boolean forceUpdateShowing;
    private Subscription delaySubscription;

    @Override
    protected void onDestroy() {
        // Cancels a pending delayed jump so openDesktop and finish do not run after this activity
        // is destroyed.
        if (delaySubscription != null) {
            delaySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.jy_framework_no_anim, R.anim.jy_framework_no_anim);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_welcome);
        // The presenter is created only in allPermissionGranted, so no startup work begins until
        // that callback runs.
        checkRuntimePermission(permissions);
    }

    @Override
    public void onPermissionDenied(String[] deniedPermission) {
        // Only delegates to BaseActivity; the presenter is not started on this path.
        super.onPermissionDenied(deniedPermission);
    }

    @Override
    public void allPermissionGranted() {
        super.allPermissionGranted();
        // Recorded before the presenter starts, so the minimum display time counts from this
        // moment.
        startTime = System.currentTimeMillis();

        // 启动请求任务
        presenter = new WelcomePresenter(this);
        presenter.start(this);
    }

    /**
     * 显示对话框
     */
    @Override
    public void showDialog(final boolean force, String content) {
        // The first flag is !force. On dismissal a non-forced notice moves on through
        // navigateNext. A forced notice, or any notice while a forced update dialog is showing,
        // leaves the screen where it is.
        DialogUtils.showDialog(this, !force
                , content, ""
                , getString(R.string.jy_common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!force && !forceUpdateShowing) {
                            navigateNext();
                        }
                    }
                });
    }

    /**
     * 显示更新
     */
    @Override
    public void showUpdate(final UserLocationInfo info) {
        // Ends the page timing for the version check before either branch runs.
        PageStatsReporter.recordPageEnd(this, R.string.jy_welcome_check_version);

        // An empty download target shows the "latest version" toast and moves on through
        // navigateNext.
        if (PathUtils.isEmpty(info.getStreet())) {

            showToast(R.string.jy_framework_versioin_is_latest, Toast.LENGTH_SHORT);

            navigateNext();
            return;

        }

        // The info carries the force flag in isUploaded, the download target in getStreet, the
        // title in getCity and the body in getDistrict, as filled by
        // WelcomeInitCallback.parseUpdate. Setting the flag here stops the notice dialog's dismiss
        // handler from navigating on.
        forceUpdateShowing = info.isUploaded();
        String leftStr = getString(R.string.jy_framework_now_update);

        // The update button opens the target URL through a VIEW intent and does not navigate
        // onward, so a forced update leaves the user on this screen.
        DialogInterface.OnClickListener leftListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(info.getStreet()));
                startActivity(intent);

            }
        };

        String rightStr = null;
        DialogInterface.OnClickListener rightListener = null;

        // Only an optional update gets a second button; for a forced one rightStr and
        // rightListener stay null, so the dialog offers no way to skip ahead.
        if (!info.isUploaded()) {
            rightStr = getString(R.string.jy_framework_later_update);

            rightListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateNext();
                }
            };
        }

        DialogUtils.showDialog(this
                , false
                , info.getCity(), info.getDistrict()
                , leftStr, leftListener
                , rightStr, rightListener, null);

    }

    @Override
    public void navigateNext() {
        long endTime = System.currentTimeMillis();
        // Remaining wait is the minimum minus the elapsed time. Example: granted at t=10000 and
        // called at t=11200 gives elapsed 1200 and a delay of 1800 ms; at t=13500 distance is -500
        // and the desktop opens at once.
        final long distance = minDisplayTime - (endTime - startTime);
        if (distance > 0) {
            // The delay runs off the main thread and the result is observed on the main thread,
            // where openDesktop and finish run. The subscription is kept so onDestroy can cancel
            // it.
            delaySubscription = Observable
                    .just("delay")
                    .subscribeOn(Schedulers.io())
                    .delay(distance, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            openDesktop();
                            finish();
                        }
                    });
        } else {
            openDesktop();
            finish();
        }

    }

    /**
     * 显示广告
     */
    @Override
    public void showAdvertisement(Advertisement advertisement) {
        // 跳转到到首页面
        openDesktop();

        // 打开闪屏页
        Intent splashIntent = new Intent(this, SplashADActivity.class);
        // The desktop is started first and the splash activity after it, so the splash sits above
        // it in the task; this screen finishes at once without waiting for minDisplayTime.
        splashIntent.putExtra("splash", advertisement);
        startActivity(splashIntent);

        finish();
    }

    /**
     * Builds the desktop jump and, when the launching URI has from_scheme true and a non-empty
     * params value, passes that value on as scheme_params. Example: ?from_scheme=true&params=abc
     * gives scheme_params=abc; without from_scheme nothing is added.
     */
    private void openDesktop() {
        JumpBuilder jump = JumpFactory.of(DesktopActivity.class);
        Uri schemeUri = getIntent().getData();
        if (schemeUri != null) {
            MageLog.infoWithTag("WelcomeActivity", "收到Scheme: " + schemeUri.toString());
            boolean isFromScheme = schemeUri.getBooleanQueryParameter("from_scheme", false);
            String schemeParams = schemeUri.getQueryParameter("params");
            MageLog.infoWithTag("WelcomeActivity", "schemeParams = " + schemeParams);
            if (isFromScheme && !PathUtils.isEmpty(schemeParams)) {
                jump.putString2("scheme_params", schemeParams);
            }
        }
        jump.start(this);
    }


}
