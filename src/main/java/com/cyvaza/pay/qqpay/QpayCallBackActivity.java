/*
 * Receives the QQ wallet callback intent and lets IOpenApi.handleIntent parse it and report to
 * onOpenResponse. onOpenResponse shows a Toast based on the result code, forwards the PayResponse
 * over EventBus under the tag QQPayResult to QqPayHelper.onResultBack, and then closes the
 * Activity.
 */
package com.cyvaza.pay.qqpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvaza.pay.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.simple.eventbus.EventBus;

public class QpayCallBackActivity extends Activity implements IOpenApiListener {

    IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_activity_qpay_callback);

        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent being handled when an existing
        // instance receives a new one.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse resp) {
        if (resp != null) {
            if (resp instanceof PayResponse) {
                //支付回包
                PayResponse payResponse = (PayResponse) resp;
                // retCode 0 shows the success Toast, -1 shows nothing, and any other code shows
                // the failure Toast; the listener callbacks are chosen separately in QqPayHelper.
                switch (payResponse.retCode) {
                    case 0:
                        //支付成功
                        Toast.makeText(this, R.string.jy_pay_success, Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        //支付取消
                        break;
                    default:
                        //支付错误
                        Toast.makeText(this, R.string.jy_pay_fail, Toast.LENGTH_SHORT).show();
                        break;
                }

                EventBus.getDefault().post(payResponse, "QQPayResult");
            }
        }
        // Also reached for null and non-pay responses, so every response delivered here closes the
        // Activity.
        this.finish();
    }
}
