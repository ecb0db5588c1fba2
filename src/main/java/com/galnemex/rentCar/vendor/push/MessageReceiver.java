/*
 * Handles broadcasts from the push SDK by switching on the integer "action" extra. For a
 * pass-through message it sends a feedback receipt to the push service and, when a payload is
 * present, opens MainActivity in a new task. For a client ID, it stores the ID in GlobalInfo when
 * it differs from the saved one and tries to upload it to the server. Any other action is ignored.
 */
package com.galnemex.rentCar.vendor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.utils.Utility;
import com.igexin.sdk.PushManager;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
        case 10001:
        	// 获取透传数据
        	byte[] payload = bundle.getByteArray("payload");
        	String taskid = bundle.getString("taskid");
        	String messageid = bundle.getString("messageid");
        	// 回执给推送服务
        	boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        	System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
        	if (payload != null) {
        		// The payload is decoded with the platform default charset and only logged;
        		// MainActivity is started without it.
        		String data = new String(payload);
        		System.out.println("Got Payload:" + data + "messageid   = " + messageid + "taskid == " + taskid);
        		Intent mainIntent = new Intent(context, MainActivity.class);
        		// The new-task flag is required when an activity is started from a receiver's
        		// context, which is not an activity.
        		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(mainIntent);
        	}
        	break;

        case 10002:
        	// 获取ClientID(CID)
            // 第三方应该保存该ID，在需要的时候传offline = false && appid = appid && clientid = cid 调用上传接口，绑定用户
        	String cid = bundle.getString("clientid");
        	GlobalInfo g = GlobalInfo.getInstance();
        	String id = g.getPushToken();
        	// The cid is saved and uploaded when no token is stored yet or the stored one differs
        	// ignoring case.
        	if (id == null || !id.equalsIgnoreCase(cid)) {
        		// 保存新的ID到内存，不管用户是否登录，都需要保存
        		g.setPushToken(cid);
        		// 尝试更新到服务器段
        		updateClientId(context, cid);
        	}

        	Logger.i("cid ====>> " + cid);
            break;

        default:
            break;
        }
    }
    
    /**
     * 更新ClientId到服务器，仅在网络可用且用户已登录时更新
     * @param context
     * @param cid
     */
    private void updateClientId(final Context context, final String cid) {
    	// The upload happens only when the network check passes and a user is logged in. Otherwise
    	// the ID stays only in GlobalInfo, and nothing here retries the upload.
    	if (Utility.isNetWorkOffAndNotify()) {
    		return;
    	}
    	
    	// 登陆
    	if (GlobalInfo.getInstance().isLogin()) {
        	NetHTTPClient.getInstance().doUpdateUserInfo(
    				context,
    				false,
    				"",
    				cid,
    				new INetCallBack(){

    					@Override
    					public void onFinish(ResponseData response) {
    						// A failed response is neither logged nor retried.
    						if (response.isSuccess()) {
    							Logger.i("ClientId Update Success");
    						}
    					}});
    	} 
    }

}
