/*
 * Sends HTTP requests to the configured domain with auth and device headers and turns each JSON
 * reply into a ResponseData delivered to an INetCallBack. httpAction builds the headers and a
 * response handler, then dispatches by request type. On success the handler starts a parseTask
 * that parses off the main thread. The handler and the task share one parseResult, whose
 * isCallFinish flag makes whichever of onFinish and onPostExecute runs second do the delivery:
 * mapping error text, logging out on status 1997, calling the callback and closing the optional
 * progress dialog.
 */
package com.galnemex.frame.netapi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galnemex.frame.Frame;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.widget.ProgressDialogFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public abstract class BaseHTTPClient {

    private String domain;
    private String BaseURL;
    /**
     * Request timeout: 2 × 60 × 1000 = 120000 ms, which is two minutes.
     */
    private static final int TIMEOUT = 2 * 60 * 1000;
    private static final String PATH = "";

    /**
     * Multipart field name under which addImageParam uploads the image file.
     */
    private static final String PARAM_KEY_FILE = "image";

    protected AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // Each request keeps its connection in a context of its own: in the client's shared one, a
            // request running beside it could read this connection after it was released.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * The domain is read once here, so a later change in GlobalInfo does not reach this instance.
     * Paths are appended to it with no separator added.
     */
    public BaseHTTPClient() {
        client.setTimeout(TIMEOUT);
        this.domain = GlobalInfo.getInstance().getDomainName();
        this.BaseURL = new StringBuilder().append(domain).toString();
        Logger.i(BaseURL);//android请求信息
    }

    public void cancelRequest(Context context) {
        // Cancels every request started with this context, interrupting any already running.
        client.cancelRequests(context, true);
    }

    /**
     * ePost is also the value served by the default branch of the switch in httpAction.
     */
    enum HttpRequestType {
        ePost, eGet, eDelete, ePut
    }

    /**
     * 网络请求调用函数
     *
     * @param context         Android 上下文，网络请求使用接口
     * @param isShow          进度条是否显示的标志 true 显示 false 不显示
     * @param content         进度提示语内容
     * @param httpRequestType 网络请求Post/Get/Delete/Put
     * @param relativePath    相对路径
     * @param params          请求参数
     * @param iParse          解析责任类
     * @param callBack        请求完成调回
     */
    protected void httpAction(Context context, boolean isShow, String content, HttpRequestType httpRequestType, String relativePath, RequestParams params, IParser iParse, INetCallBack callBack) {
        //获取头信息
        Header[] headers = getHeaders();

        // The handler is built per call, so each request gets its own dialog and its own
        // parseResult state.
        ResponseHandlerInterface responseHandler = getHttpResponseHandler(context, isShow, content, iParse, callBack);
        switch (httpRequestType) {
            case eGet:
                // The full URL is BaseURL plus relativePath by plain concatenation, so
                // relativePath must carry any slash it needs.
                client.get(context, BaseURL + relativePath, headers, params, responseHandler);
                break;
            case eDelete:
                client.delete(context, BaseURL + relativePath, headers, params, responseHandler);
                break;
            case ePut:
                // PUT sends a prebuilt entity instead of params. If building the entity fails, a
                // failure is reported to the handler, the request is finished and no PUT goes
                // out.
                HttpEntity httpEntity = paramsToEntity(params, responseHandler);
                // A null params yields a null entity without error, so the PUT still goes out,
                // with no body.
                if (params != null && httpEntity == null) {
                    responseHandler.sendFinishMessage();
                    break;
                }
                client.put(context, BaseURL + relativePath, headers, httpEntity, null, responseHandler);
                break;
            default:
                client.post(context, BaseURL + relativePath, headers, params, null, responseHandler);
                break;

        }
    }


    /**
     * wapper RequestParams to HttpEntity
     *
     * @param params          请求参数
     * @param responseHandler 返回的Handler
     * @return http请求实体数据
     */
    private HttpEntity paramsToEntity(RequestParams params, ResponseHandlerInterface responseHandler) {
        // Returns null both when params is null and when building fails. httpAction tells the two
        // cases apart by checking params.
        HttpEntity entity = null;
        try {
            if (params != null) {
                entity = params.getEntity(responseHandler);
            }
        } catch (Throwable t) {
            if (responseHandler != null) {
                // The failure carries status 0 and no headers or body, since no request was made.
                responseHandler.sendFailureMessage(0, null, null, t);
            } else {
                t.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Builds the header array sized to fit: two fixed entries plus one each for a non-empty token
     * and a positive user id. Example: token set and user id 0 gives length 3, holding token,
     * device and client id.
     */
    private Header[] getHeaders() {
        final String token = GlobalInfo.getInstance().getToken();
        final Long userId = GlobalInfo.getInstance().getUserId();

        Boolean hasToken = !TextUtils.isEmpty(token);
        // A null or non-positive id sends no MemberId header.
        Boolean hasId = userId != null && userId > 0;

        int len = 2;
        if (hasToken) {
            len++;
        }
        if (hasId) {
            len++;
        }
        Header[] headers = new Header[len];
        int idx = 0;

        // The same tests as hasToken and hasId decide which headers are filled, so idx ends
        // exactly at len.
        if (!TextUtils.isEmpty(token)) {
            Header tokenHeader = new Header() {
                @Override
                public String getName() {
                    return HttpHeader.HEADER_ACCESS_TOKEN;
                }

                @Override
                public String getValue() {
                    return token;
                }

                @Override
                public HeaderElement[] getElements() throws ParseException {
                    return new HeaderElement[0];
                }
            };
            headers[idx++] = tokenHeader;
        }


        if (userId != null && userId > 0) {
            Header userIdHeader = new Header() {
                @Override
                public String getName() {
                    return HttpHeader.HEADER_MEMBERID;
                }

                @Override
                public String getValue() {
                    return String.valueOf(userId);
                }

                @Override
                public HeaderElement[] getElements() throws ParseException {
                    return new HeaderElement[0];
                }
            };
            headers[idx++] = userIdHeader;
        }

        //上传设备信息
        Header deviceHeader = new Header() {
            @Override
            public String getName() {
                return HttpHeader.HEADER_DEVICETYPE;
            }

            @Override
            public String getValue() {

                // Read from GlobalInfo each time the header value is asked for, not when the
                // header is built. The client id header below works the same way.
                return GlobalInfo.getInstance().getDeviceType();
            }

            @Override
            public HeaderElement[] getElements() throws ParseException {
                return new HeaderElement[0];
            }
        };
        headers[idx++] = deviceHeader;
        //上传ClientID
        Header clientIdHeader = new Header() {
            @Override
            public String getName() {
                return HttpHeader.HEADER_DEVICEID;
            }

            @Override
            public String getValue() {

                return GlobalInfo.getInstance().getClientId();
            }

            @Override
            public HeaderElement[] getElements() throws ParseException {
                return new HeaderElement[0];
            }
        };
        headers[idx++] = clientIdHeader;

        return headers;
    }

    /**
     * 获取网络响应处理回调实例
     *
     * @param context  上下文
     * @param isShow   是否显示进度条
     * @param content  提示语
     * @param iParse   解析回调类
     * @param callback 完成后回调接口
     * @return http响应回调
     */
    private AsyncHttpResponseHandler getHttpResponseHandler(final Context context, final boolean isShow, final String content, final IParser iParse, final INetCallBack callback) {
        // One handler per request. The dialog, the parse task and the shared parseResult all live
        // in it.
        return new AsyncHttpResponseHandler() {
            DialogFragment dialogFragment;
            parseTask task = null;
            parseResult parseResult = new parseResult();

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Parsing runs on an AsyncTask so the main thread is not blocked. The dialog
                // reference is passed so the task can dismiss it if it is the one that delivers.
                task = new parseTask(dialogFragment, iParse, callback, statusCode, headers, responseBody, parseResult);
                task.execute();
            }

            /** 开始加载 */
            @Override
            public void onStart() {
                super.onStart();
                if (isShow) {
                    // With isShow true the context must be a FragmentActivity, or the cast throws.
                    // A finishing activity gets no dialog.
                    FragmentActivity activity = (FragmentActivity) context;
                    if (activity != null && !activity.isFinishing()) {
                        dialogFragment = new ProgressDialogFragment(content);
                        dialogFragment.setCancelable(true);
                        dialogFragment.show(activity.getSupportFragmentManager(), "");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.i("status" + statusCode + "Throwable" + error);
                // Setting the flag here lets onFinish deliver at once, with an empty ResponseData
                // because no parse ran.
                parseResult.isCallFinish = true;
            }

            /** 完成 */
            @Override
            public void onFinish() {
                super.onFinish();
                Logger.i("onFinish()");
                //防止解析Task没有结束
                if (parseResult.isCallFinish) {
                    // A failed result has mapErrorString applied before delivery.
                    if (parseResult.res != null) {
                        if (!parseResult.res.isSuccess()) {
                            parseResult.res.mapErrorString();
                        }
                        //判断是否失效
                        if (parseResult.res.statusCode == 1997) {
                            // Status 1997 logs the user out and sends a local broadcast with the
                            // invalidate_token action through the app context, so receivers there
                            // can react.
                            GlobalInfo.getInstance().logOut();
                            Intent intent = new Intent("com.galnemex.shareCar.invalidate_token");
                            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(Frame.getInstance().getAppContext());
                            mgr.sendBroadcast(intent);
                        }
                    }
                    if (callback != null) {
                        if (parseResult.res == null) {
                            // The callback never receives null: with no parsed result it gets a
                            // new ResponseData.
                            parseResult.res = new ResponseData();
                        }
                        // If the current thread is interrupted, neither the callback nor the
                        // dialog dismissal happens.
                        if (!Thread.currentThread().isInterrupted()) {
                            callback.onFinish(parseResult.res);
                            if (dialogFragment != null) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                        }
                    } else if (dialogFragment != null) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                } else {
                    // The parse task has not finished yet. Setting the flag makes its
                    // onPostExecute do the delivery instead.
                    parseResult.isCallFinish = true;
                }

            }

            @Override
            public void onCancel() {
                // This method only closes the dialog and calls no callback.
                super.onCancel();
                Logger.i("onCancel()");
                if (isShow) {
                    if (dialogFragment != null) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
            }
        };
    }

    /**
     * 添加图片请求参数
     *
     * @param requestParams 请求参数包
     * @param authType      认证类型
     * @param filePath      文件路径
     * @return 网络请求参数包
     */
    protected RequestParams addImageParam(RequestParams requestParams, AuthType authType, String filePath) {
        // The file goes in under the key image, and the auth type goes in as its numeric value
        // written as text.
        try {
            File file = new File(filePath);
            requestParams.put(PARAM_KEY_FILE, file);
            requestParams.put("type", String.valueOf(authType.getValue()));

        } catch (IOException e) {
            // On any caught error the params are still returned, possibly without the file or the
            // type.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        Logger.i(requestParams.toString());
        return requestParams;
    }

    /**
     * 网络请求解析
     */
    protected class DefaultParser implements IParser {

        @Override
        public ResponseData parse(int statusCode, Header[] headers, String response) {
            // Parses only the common envelope. An empty response makes Gson return null, so the
            // next line throws and the catch returns an empty ResponseData.
            Gson gson = new Gson();
            ResponseData res = null;
            try {
                res = gson.fromJson(response, ResponseData.class);
                // statusCode is copied from the net status, for the 1997 check done at delivery.
                res.statusCode = res.getNetStatus().getCode();
                res.mapErrorString();
            } catch (JsonSyntaxException e) {
                res = new ResponseData();
                e.printStackTrace();
            } catch (Exception e) {
                res = new ResponseData();
                e.printStackTrace();
            }
            return res;
        }
    }

    /**
     * State shared by a handler and its parse task. isCallFinish is set by whichever side finishes
     * first, and res holds the parsed result or stays null.
     */
    private class parseResult {
        public boolean isCallFinish;
        public ResponseData res = null;
    }

    private class parseTask extends AsyncTask<Void, Void, String> {
        private DialogFragment dialogFragment;
        private IParser iParse;
        private INetCallBack callback;
        private String response;
        private int statusCode;
        private Header[] headers;
        private parseResult parseResult;

        public parseTask(final DialogFragment dialogFragment, final IParser iParse, final INetCallBack callback, final int statusCode, final Header[] headers, final byte[] responseBody, final parseResult parseResult1) {
            this.dialogFragment = dialogFragment;
            this.iParse = iParse;
            this.callback = callback;
            // A null responseBody is treated as empty. It is decoded with the platform default charset.
            this.response = responseBody != null ? new String(responseBody) : "";
            this.statusCode = statusCode;
            this.headers = headers;
            this.parseResult = parseResult1;

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (TextUtils.isEmpty(response)) {
                } else {
                    Logger.i(response);
                }
                // The envelope is parsed first. Only when it reports success is the caller's
                // parser run on the same text for the typed result; a failed envelope is handed on
                // as it is.
                DefaultParser parser = new DefaultParser();
                ResponseData result = parser.parse(statusCode, headers, response);
                if (result.isSuccess()) {
                    if (iParse != null) {
                        // With no iParse, res stays null and the callback later gets an empty
                        // ResponseData.
                        parseResult.res = iParse.parse(statusCode, headers, response);
                    }
                } else {
                    parseResult.res = result;
                }

            } catch (Exception e) {
                // An exception leaves res unset, which delivery also replaces with an empty
                // ResponseData.
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Mirrors the handler's onFinish: the second of the two to run delivers, and the first
            // only sets the flag.
            if (parseResult.isCallFinish) {
                if (parseResult.res != null) {
                    if (!parseResult.res.isSuccess()) {
                        parseResult.res.mapErrorString();
                    }
                    //判断是否失效
                    if (parseResult.res.statusCode == 1997) {
                        GlobalInfo.getInstance().logOut();
                        Intent intent = new Intent("com.galnemex.shareCar.invalidate_token");
                        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(Frame.getInstance().getAppContext());
                        mgr.sendBroadcast(intent);
                    }
                }
                if (callback != null) {
                    if (parseResult.res == null) {
                        parseResult.res = new ResponseData();
                    }

                    if (!Thread.currentThread().isInterrupted()) {
                        callback.onFinish(parseResult.res);
                        if (dialogFragment != null) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }
                } else if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            } else {
                parseResult.isCallFinish = true;
            }
        }

    }

}
