/*
 * Callback that receives the parsed ResponseData when a network request finishes.
 */
package com.galnemex.frame.netapi;

// 网络请求回调接口

public interface INetCallBack {

	void onFinish(ResponseData response);

}
