/*
 * 替身(stand-in): 银联(UnionPay)手机支付控件的支付页面。计费服务不重建, 这里没有支付路径:
 * 页面一打开就以 pay_result = "cancel" 结束(未支付)。
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", "cancel");
		setResult(RESULT_OK, result);
		finish();
	}
}
