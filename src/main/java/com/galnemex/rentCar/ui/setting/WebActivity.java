/*
 * Shows one web page in a WebView. onCreate reads the url and share flag from the intent before
 * initUI and initData run. initUI sets up the WebView and initData loads the url if it is not
 * empty. The back key steps through the page history before it closes the activity.
 */
package com.galnemex.rentCar.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.IntentExtra;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 网页界面: 显示 url 参数所指的网页; isCanShare 为 true 时标题栏右侧可分享该链接。
 * 未传 url 时只显示空白页。
 */
public class WebActivity extends BaseActivity {
	private WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// Must be read before initData, which loads it.
		url = getIntent().getStringExtra(IntentExtra.EXTRA_URL);
		if (getIntent().getBooleanExtra(IntentExtra.EXTRA_IS_CAN_SHARE, false)) {
			// Set before initUI only when sharing is allowed; otherwise nextListener keeps
			// whatever value the base class gives it.
			nextListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share();
				}
			};
		}
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setNextTitle(R.string.web_share);

		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on so script-driven pages work.
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本界面内打开
		webView.setWebViewClient(new WebViewClient());
		// 标题取网页的标题
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	private void share() {
		Platform.ShareParams sp = new Platform.ShareParams();
		// title is the inherited title view; once a page reports its title, onReceivedTitle has
		// put that title there.
		sp.setTitle(title.getText().toString());
		sp.setTitleUrl(url);
		sp.setText(url);
		// Shares the url as both the link and the text through the ShareSDK platform named
		// "WechatMoments".
		ShareSDK.getPlatform("WechatMoments").share(sp);
	}

	@Override
	public void onBackPressed() {
		// 网页有上一页时先回到上一页
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
