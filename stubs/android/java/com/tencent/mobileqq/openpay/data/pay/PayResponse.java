// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay; billing): the answer to a pay order
// (retCode 0 paid, -1 cancelled by the user, other values failed).
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
