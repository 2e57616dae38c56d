/*
 * Receives WeChat payment results. The WeChat API object created in onCreate parses the launching
 * intent, and any later intent delivered to the same instance, then calls back onReq or onResp.
 * Pay responses are posted on the default event bus under the tag "WeChatPayResult", and the
 * screen then closes.
 */
package com.cyvaza.baihejiayuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import syvelio.mage.log.MageLog;

import com.cyvaza.pay.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * 微信充值完毕回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_wxpay_result);

        // 微信API入口
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // 桥接微信回调的数据或逻辑
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() consistent with the intent that is being
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        MageLog.infoWithTag(
                "JY_PayListener",
                "WXPayEntryActivity-->onReq(BaseReq req)");
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MageLog.infoWithTag(
                    "JY_PayListener",
                    "WXPayEntryActivity-->onResp(resp), type = "
                            + resp.getType());
            EventBus.getDefault().post(resp, "WeChatPayResult");
        }

        // Finishes for every response, including null responses and those that are not pay
        // responses.
        finish();
    }

}
