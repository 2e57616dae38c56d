/*
 * Starts Alipay payments and Alipay scheme pages from an Activity. Each call first checks that the
 * Alipay client package is installed and, if it is not, reports that through
 * PayListener.onClientUnavailable. payOrder passes the order string to the SDK's PayTask.payV2 on
 * an RxJava io thread, then moves the returned map to the main thread. There it is wrapped in
 * PayResult, and handleResult turns its status string into a single PayListener callback. The one
 * shared instance keeps no per-payment state, so each call brings its own activity and listener.
 */
package com.cyvaza.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cyvaza.pay.R;
import com.cyvaza.pay.listener.PayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * Title:支付宝支付辅助类
 * <p>
 * Description:单例模式的支付宝支付管理类，可以实现支付宝的支付功能
 */

public class AlipayHelper {

    /**
     * getInstance creates this lazily on its first call, and every later call returns the same
     * object.
     */
    private static AlipayHelper instance;

    public static AlipayHelper getInstance() {

        if (instance == null) {
            instance = new AlipayHelper();
        }

        return instance;
    }

    /**
     * 私有化唯一构造方法
     */
    private AlipayHelper() {
    }

    /**
     * "支付宝客户端"包名
     */
    private String packageName = "com.eg.android.AlipayGphone";


    /**
     * 打开支付宝的scheme页面
     */
    public void openAlipayScheme(@NonNull final Activity activity, @NonNull String schemeUrl, @NonNull PayListener listener) {

        // 如果支付宝不存在，就返回回调告诉用户无法调起支付宝
        if (!isAlipayInstalled(activity)) {
            listener.onClientUnavailable(activity.getResources().getString(R.string.jy_pay_alipay_noinstall));
            return;
        }

        // 打开支付宝页面
        Uri alipayUrl = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + schemeUrl);
        // The listener is only used when Alipay is missing; opening the page itself reports
        // nothing back to the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
    }

    /**
     * 支付订单
     */
    public void payOrder(@NonNull final Activity activity, @NonNull String orderInfo, @NonNull final PayListener listener) {

        // 如果支付宝不存在，就返回回调告诉用户无法调起支付宝
        if (!isAlipayInstalled(activity)) {
            listener.onClientUnavailable(activity.getResources().getString(R.string.jy_pay_alipay_noinstall));
            return;
        }

        // 订阅者创建订阅事件
        Observable
                .just(orderInfo)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String orderInfo) {
                        // payV2 runs inside map, so it executes on the io thread chosen by
                        // subscribeOn, and its result map moves downstream only after it returns.
                        PayTask alipay = new PayTask(activity);
                        return alipay.payV2(orderInfo, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(final Map<String, String> resultMap) {
                        // observeOn has moved this onto the main thread, so the Toasts and
                        // listener callbacks in handleResult run on the UI thread.
                        PayResult payResult = new PayResult(resultMap);
                        handleResult(activity, payResult, listener);
                    }
                });
    }

    /**
     * 处理支付结果
     *
     * @param activity 上下文
     * @param payResult 支付宝返回的结果集
     */
    private void handleResult(@NonNull Activity activity, @NonNull PayResult payResult, @NonNull PayListener listener) {

        // 对支付结果进行处理
        payResult.verify();

        // The status is compared as a string against each code in turn. Only 9000 counts as
        // success and 6001 as cancel; every other value, including null or an unlisted code, ends
        // in onFailure. For example, a status of 8000 calls onFailure with the processing message
        // and shows no Toast. Only 9000 and 4000 show a Toast.
        String status = payResult.getStatus();

        if (TextUtils.equals(status, "9000")) {

            Toast.makeText(activity, R.string.jy_pay_success, Toast.LENGTH_SHORT).show();
            listener.onSuccess();

        } else if (TextUtils.equals(status, "4000")) {

            Toast.makeText(activity, R.string.jy_pay_fail, Toast.LENGTH_SHORT).show();
            listener.onFailure(activity.getResources().getString(R.string.jy_pay_fail));

        } else if (TextUtils.equals(status, "6001")) {

            listener.onCancel();

        } else if (TextUtils.equals(status, "8000")) {

            listener.onFailure("处理中,请查询订单状态");

        } else if (TextUtils.equals(status, "5000")) {

            listener.onFailure("订单重复提交");

        } else if (TextUtils.equals(status, "6002")) {

            listener.onFailure("无法连接支付服务器");

        } else if (TextUtils.equals(status, "6004")) {

            listener.onFailure("未知支付结果");

        } else {

            listener.onFailure("未知的支付错误");
        }
    }

    /**
     * 系统里是否安装了支付宝客户端
     *
     * @param context 上下文
     */
    private boolean isAlipayInstalled(Context context) {
        PackageManager pm = context.getPackageManager();

        // Builds a list of every installed package name and looks for packageName in it; a null
        // result from getInstalledPackages leaves the list empty, so the method returns false.
        List<PackageInfo> pInfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String sName = pInfo.get(i).packageName;
                pName.add(sName);
            }
        }

        // 判断pName中是否有目标程序的包名，有则return true,代表手机已安装支付宝客户端
        return pName.contains(packageName);
    }

}
