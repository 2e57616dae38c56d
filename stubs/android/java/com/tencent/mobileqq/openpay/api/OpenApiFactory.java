// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay; billing). No payment is ever made: the
// stand-in wallet answers every pay order as cancelled by the user (retCode -1), sending the answer back to the
// order's callbackScheme as the real wallet does, where handleIntent hands it to the listener.
package com.tencent.mobileqq.openpay.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    private static final String EXTRA_RET_CODE = "openpay_ret_code";
    private static final String EXTRA_RET_MSG = "openpay_ret_msg";

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean execApi(BaseApi api) {
                if (!(api instanceof PayApi) || !api.checkParams()) {
                    return false;
                }
                Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(((PayApi) api).callbackScheme + "://pay"));
                answer.setPackage(context.getPackageName());
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(EXTRA_RET_CODE, -1);
                answer.putExtra(EXTRA_RET_MSG, "用户取消");
                try {
                    context.startActivity(answer);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || !intent.hasExtra(EXTRA_RET_CODE) || listener == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -1);
                response.retMsg = intent.getStringExtra(EXTRA_RET_MSG);
                listener.onOpenResponse(response);
                return true;
            }

            @Override
            public boolean isMobileQQInstalled() {
                return true;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return "pay".equals(api);
            }
        };
    }
}
