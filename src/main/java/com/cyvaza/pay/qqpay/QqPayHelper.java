/*
 * Runs QQ wallet payments through one shared IOpenApi. pay creates the API on first use, checks
 * that mobile QQ is installed and supports the pay API, and validates the PayApi. It then stores
 * the caller's listener and registers on EventBus before sending the request on an io thread. The
 * result comes back through QpayCallBackActivity, which posts the PayResponse under the tag
 * QQPayResult. onResultBack then unregisters, maps retCode to one listener callback and clears the
 * listener. Only one listener is held at a time, so a second pay call before the first result
 * replaces it.
 */
package com.cyvaza.pay.qqpay;

import android.app.Activity;
import android.content.Context;

import com.cyvaza.pay.R;
import com.cyvaza.pay.listener.PayListener;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * Title: QQ钱包支付
 * <p>
 * Description: 单例模式的QQ钱包支付管理类
 */

public class QqPayHelper {

    private static QqPayHelper instance;

    private IOpenApi api;

    private boolean registered = false;

    /**
     * Holds the caller of the pending payment between pay and onResultBack; it is null before the
     * first pay and after each result.
     */
    private PayListener listener;

    public static QqPayHelper getInstance() {

        if (instance == null) instance = new QqPayHelper();

        return instance;
    }

    private QqPayHelper() {

    }

    /**
     * 支付结果回调
     */
    @Subscriber(tag = "QQPayResult")
    private void onResultBack(PayResponse response) {

        // 取消订阅
        EventBus.getDefault().unregister(this);

        // Any retCode outside the listed cases, such as -7, falls to default and becomes onFailure
        // with the unknown-reason message.
        switch (response.retCode) {
            case 0:
                // 订单支付成功
                listener.onSuccess();
                break;
            case -1:
                // 用户取消
                listener.onCancel();
                break;
            case -2:
                // QQ登录超时
                listener.onFailure("QQ登陆超时");
                break;
            case -3:
                // 订单重复提交
                listener.onFailure("订单重复提交");
                break;
            case -4:
                // QQ认证失败,手机号不一致
                listener.onFailure("QQ认证失败,手机号不一致");
                break;
            case -5:
                // QQ钱包被冻结
                listener.onFailure("QQ钱包被冻结");
                break;
            case -6:
                // 支付密码输入错误次数超过上限
                listener.onFailure("支付密码输入错误次数超过上限");
                break;
            case -100:
                // 无法连接支付服务器
                listener.onFailure("无法连接支付服务器");
                break;
            case -101:
                // 参数错误
                listener.onFailure("参数错误");
                break;
            default:
                listener.onFailure("未知原因");
                break;
        }

        listener = null;
    }

    /**
     * 初始化QQ支付API
     */
    private void initApi(Context context) {

        // After the first call both conditions hold, so later calls reuse the API built with the
        // first Context passed in.
        if (api != null && registered) return;

        api = OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID");

        registered = true;
    }

    private boolean checkQqAvailable(Context context, PayListener listener) {

        // This needs initApi to have run, since api is null until then; pay calls initApi first
        // for this reason.
        if (!api.isMobileQQInstalled()) {
            listener.onClientUnavailable(context.getString(R.string.jy_pay_qqpay_noinstall));
            return false;
        }

        if (!api.isMobileQQSupportApi("pay")) {
            listener.onClientUnavailable(context.getString(R.string.jy_pay_qqpay_too_old));
            return false;
        }

        return true;
    }

    public void pay(Activity activity, final PayApi payApi, PayListener listener) {

        initApi(activity);

        if (!checkQqAvailable(activity, listener)) {
            return;
        }

        if (!payApi.checkParams()) {
            listener.onFailure("参数错误!");
            return;
        }

        // The listener is stored and the EventBus registration made only after all checks pass, so
        // an early return leaves no subscription behind.
        this.listener = listener;

        // 订阅QpayCallBackActivity转发的支付结果
        EventBus.getDefault().register(this);

        Observable
                .just(payApi)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PayApi, String>() {
                    @Override
                    public String call(PayApi api) {
                        // execApi is called on the io thread, and the empty string only gives map
                        // a value to emit; the payment outcome arrives later through onResultBack,
                        // not through this stream.
                        QqPayHelper.this.api.execApi(api);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

}
