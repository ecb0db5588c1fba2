/*
 * 替身(stand-in): 银联(UnionPay)手机支付控件的 UPPayAssistEx。计费服务不重建:
 * 打开替身的支付页面(见 com.unionpay.uppay.PayActivity), 它总是答复未支付。
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** 支付页面的 requestCode, 结果回到调用者的 onActivityResult */
	private static final int REQUEST_CODE = 10;
	private static final int PLUGIN_VALID = 0;

	/**
	 * @param tn 交易流水号
	 * @param mode "00" 为正式环境
	 */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		intent.putExtra("spId", spId);
		intent.putExtra("sysProvider", sysProvider);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return PLUGIN_VALID;
	}
}
