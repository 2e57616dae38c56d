/*
 * Starts WeChat payments and WeChat-hosted H5 pages through one shared IWXAPI, which
 * registerWechat creates and registers with the app id once. payWithRequest and openWebview follow
 * the same path: ensure registration, check installation and API level, store the listener,
 * register on EventBus, then call sendReq on an io thread. The reply arrives as a BaseResp posted
 * under the tag WeChatPayResult to onResultBack. onResultBack unregisters, calls one listener
 * callback and clears the listener. Both entry points share the single listener field, so starting
 * either one while another is pending replaces the earlier listener.
 */
package com.cyvaza.pay.wechat;

import android.app.Activity;
import android.content.Context;

import com.cyvaza.pay.R;
import com.cyvaza.pay.listener.PayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * Title:微信支付相关
 * <p>
 * Description:单例模式的微信支付管理类。可以实现微信支付、打开微信H5页面的功能
 */

public class WechatPayHelper {

    private static WechatPayHelper instance;

    private IWXAPI wxApi;

    private PayListener listener;

    private boolean registered = false;

    /**
     * 获取单例
     */
    public static WechatPayHelper getInstance() {

        if (instance == null) instance = new WechatPayHelper();

        return instance;
    }

    /**
     * 私有化唯一构造参数
     */
    private WechatPayHelper() {

    }

    /**
     * 注册微信客户端
     */
    private void registerWechat(Context context) {

        // Once wxApi exists and registerApp has been called, later calls return here and keep the
        // API built with the first Context.
        if (wxApi != null && registered) return;

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        registered = true;
    }

    /**
     * 微信启动服务回来,执行的回调
     */
    @Subscriber(tag = "WeChatPayResult")
    private void onResultBack(BaseResp response) {

        // 取消订阅
        EventBus.getDefault().unregister(this);

        // 0 and -2 have their own callbacks; every other code is reported as a failure, and the
        // listener is then cleared below.
        int errCode = response.errCode;
        if (errCode == 0) {
            // 订单支付成功
            listener.onSuccess();
        } else if (errCode == -1) {
            // 错误，可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等
            listener.onFailure(response.errStr);
        } else if (errCode == -2) {
            // 用户取消
            listener.onCancel();
        } else {
            listener.onFailure(response.errStr);
        }

        // Clearing the field drops the reference to the finished caller; the next payWithRequest
        // or openWebview sets a new one before registering again.
        listener = null;
    }

    /**
     * 通过拼接好的PayReq进行支付
     *
     * @param activity 上下文
     * @param request 微信支付对象
     * @param listener 监听器
     */
    public void payWithRequest(Activity activity, final PayReq request, PayListener listener) {

        // 注册微信客户端
        registerWechat(activity);

        // 检查是否可用，不可用则回调
        if (!checkWechatAvailable(activity, listener)) {
            return;
        }

        this.listener = listener;

        // 调取微信启动微信支付服务后回来的结果回调
        // 发起订阅，发出一个订单，并且接收到的结果是BaseResp对象，所以这个地方Subscriber里面的回调Method的参数变量类型是BaseResp
        EventBus.getDefault().register(this);

        Observable
                .just(request)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PayReq, String>() {
                    @Override
                    public String call(PayReq request) {
                        // sendReq runs on the io thread, and the empty string only gives map a
                        // value to emit; the result comes back later through onResultBack.
                        wxApi.sendReq(request);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 打开微信打开H5页面
     *
     * @param activity 上下文
     * @param url H5页面的url
     * @param listener 支付监听器
     */
    public void openWebview(Activity activity, final String url, PayListener listener) {

        // 注册微信客户端
        registerWechat(activity);

        // 检查是否可用，不可用则回调
        if (!checkWechatAvailable(activity, listener)) {
            return;
        }

        this.listener = listener;

        // 订阅微信返回的结果，接收到的结果是BaseResp对象
        EventBus.getDefault().register(this);

        Observable
                .just(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        // An OpenWebview.Req carrying the given url is sent the same way as a
                        // payment, and its reply also arrives through onResultBack and the same
                        // listener callbacks.
                        OpenWebview.Req req = new OpenWebview.Req();
                        req.url = url;
                        wxApi.sendReq(req);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 检测当前微信是否可用，检测安装、版本
     */
    private boolean checkWechatAvailable(Context context, PayListener listener) {

        // wxApi must already exist, so both callers run registerWechat before this check.
        if (!wxApi.isWXAppInstalled()) {
            listener.onClientUnavailable(context.getString(R.string.jy_pay_wxpay_noinstall));
            return false;
        }

        // A client whose supported API level is below PAY_SUPPORTED_SDK_INT is reported as too
        // old; openWebview applies this same payment threshold.
        if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            listener.onClientUnavailable(context.getString(R.string.jy_pay_wxpay_too_old));
            return false;
        }

        return true;
    }

}
