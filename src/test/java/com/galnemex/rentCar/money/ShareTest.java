/*
 * Drives the invitation-code share flow against the test backend: the owner reads a six-letter
 * code from the share screen and copies the share text, while a friend registers and later
 * certifies through raw HTTP calls made with send. register and certify act as the friend on their
 * own phone and share only the session token between them. friends switches the result list's
 * ViewPager to a page and returns that page's list view. The friend must register before the
 * result list opens and certify after it, since the test expects the friend on page 1 first and on
 * page 0 after certification.
 */
package com.galnemex.rentCar.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.setting.ShareActivity;
import com.galnemex.rentCar.ui.setting.share.ShareResultListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享邀请码: 分享的文字带着自己的邀请码; 用邀请码注册的好友出现在邀请记录里, 认证后显示奖励
 */
public class ShareTest extends MoneyTestBase {

	/** 好友在自己的手机上用邀请码注册, 返回其 Token */
	private String register(String phone, String invitedCode) throws Exception {
		// Requesting a security code first makes the backend hold an SMS code for this phone,
		// which backend.smsCode then reads back for the register form.
		send("POST", "/member/register/securityCode", null, "phone=" + phone, null);
		String res = send("POST", "/member/register", null, "phone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5"
				+ "&securityCode=" + backend.smsCode(phone) + "&invitedCode=" + invitedCode, null);
		// The token is sessionInfo.sessionId from the register reply; certify passes it as the
		// token argument of its send calls.
		return JsonParser.parseString(res).getAsJsonObject().getAsJsonObject("sessionInfo").get("sessionId").getAsString();
	}

	/** 好友上传身份证与驾照照片, 提交租客认证 */
	private void certify(String token) throws Exception {
		// Builds the imageList JSON array by hand: each pass uploads dummy bytes, takes the
		// returned image name and appends an object, with a comma before every entry but type 0,
		// so closing it gives [{type 0},{type 2}].
		String list = "[";
		for (int type : new int[] { 0, 2 }) {
			String res = send("POST", "/file/upload", token, null, new byte[] { 1, 2, 3 });
			String image = JsonParser.parseString(res).getAsJsonObject().get("image").getAsString();
			list += (type == 0 ? "" : ",") + "{\"type\":" + type + ",\"image\":\"" + image + "\"}";
		}
		// The array is URL-encoded because it travels inside a form body; status code 10000 is
		// what the test treats as accepted.
		JsonObject r = JsonParser.parseString(send("POST", "/member/authentication", token,
				"imageList=" + URLEncoder.encode(list + "]", "UTF-8"), null)).getAsJsonObject();
		assertEquals(10000, r.getAsJsonObject("status").get("code").getAsInt());
	}

	/** 第 page 页的邀请记录 */
	private ListView friends(ShareResultListActivity s, int page) {
		ViewPager pager = (ViewPager) s.findViewById(R.id.pager);
		pager.setCurrentItem(page);
		// setCurrentItem only posts work, so idling the main looper lets the page's fragment be
		// created and laid out before its view is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Relies on the fragment manager listing fragments in pager order, so index page picks
		// that page's fragment.
		View v = s.getSupportFragmentManager().getFragments().get(page).getView();
		// The pull-to-refresh wrapper holds the actual ListView whose rows waitForRows and rows
		// read.
		return ((PullToRefreshListView) v.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	@Test
	public void shareTheInvitationAndSeeTheFriendWhoRegisteredWithIt() throws Exception {
		login(OWNER);
		ShareActivity s = fromProfile(R.id.tv_share, ShareActivity.class);
		waitForText(s, R.id.tv_discount_code, "专属邀请码");
		// matches() needs the whole text to fit, so the code must be exactly six capital letters
		// after the label.
		Matcher m = Pattern.compile("专属邀请码: ([A-Z]{6})").matcher(text(s, R.id.tv_discount_code));
		assertTrue(m.matches());
		String code = m.group(1);
		assertEquals("每邀请一位租客实现认证,您可获得20元优惠券；\n每邀请一位车主实现认证,您可获得50元优惠券；\n而您的朋友也将获得20元优惠券。",
				text(s, R.id.tv_share));

		// 点邀请码复制分享的文字; 拿到邀请码后分享按钮才可点
		s.findViewById(R.id.tv_discount_code).performClick();
		ClipboardManager cm = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().contains("注册时输入邀请码" + code));
		// A click listener on the share button is how the test sees that the code has loaded.
		assertTrue(s.findViewById(R.id.tv_wx_friend).hasOnClickListeners());

		String token = register("13900000009", code);
		s.findViewById(R.id.tv_shared).performClick();
		// The intent the share screen started is reused to build the result list by hand.
		ActivityController<ShareResultListActivity> listCtl = Robolectric.buildActivity(ShareResultListActivity.class,
				shadowOf(s).getNextStartedActivity()).setup();
		ShareResultListActivity list = listCtl.get();
		ListView authed = friends(list, 0);
		waitForRows(authed, 0);
		ListView others = friends(list, 1);
		waitForRows(others, 1);
		assertTrue(rows(others).get(0), rows(others).get(0).matches("13900000009 \\d{4}/\\d\\d/\\d\\d 使用了您的邀请码注册"));

		certify(token);
		authed = friends(list, 0);
		waitForRows(authed, 1);
		assertTrue(rows(authed).get(0), rows(authed).get(0).matches(".+ \\d{4}/\\d\\d/\\d\\d 认证为租客 \\+20 优惠券"));

		// 转屏重建后, 两页仍各列各的
		list = listCtl.recreate().get();
		waitForRows(friends(list, 0), 1);
		waitForRows(friends(list, 1), 0);
	}
}
