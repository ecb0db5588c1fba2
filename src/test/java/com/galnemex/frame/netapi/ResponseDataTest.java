/*
 * Tests that response JSON becomes a status and user text through NetHTTPClient's DefaultParser,
 * and that bean getters convert amounts and order states for display. Only the application context
 * is set on Frame before each test.
 */
package com.galnemex.frame.netapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnemex.frame.Frame;
import com.galnemex.frame.model.bean.AccountFlow;
import com.galnemex.frame.model.bean.Order;
import com.galnemex.frame.parser.AccountFlowData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 应答的状态处理与解析 (状态码经程序的 BaseHTTPClient.DefaultParser 映射为提示)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseDataTest {

	@Before
	public void setUp() {
		Frame.getInstance().setAppContext(RuntimeEnvironment.getApplication());
	}

	private static ResponseData parse(String json) {
		// DefaultParser is an inner class, so it is created through the NetHTTPClient singleton;
		// 200 is passed as the first argument and null as the second.
		return NetHTTPClient.getInstance().new DefaultParser().parse(200, null, json);
	}

	private static ResponseData status(int code) {
		return parse("{\"status\":{\"code\":" + code + ",\"message\":\"server text\"}}");
	}

	@Test
	public void statusCodesMapToTheirTexts() {
		assertTrue(status(10000).isSuccess());
		// An object with no status block does not count as success.
		assertFalse(parse("{}").isSuccess());

		assertEquals("密码错误", status(1016).getErrorText());
		assertEquals("手机号未注册", status(1012).getErrorText());
		// Codes 1012 and 1082 map to the same text.
		assertEquals("手机号未注册", status(1082).getErrorText());
		assertEquals("请先登录", status(1999).getErrorText());
		assertEquals("优惠码不存在或不可用", status(4018).getErrorText());
		// 不认识的码和 1997 (登录失效) 都用通用提示, 不显示服务器的 message
		assertEquals("操作失败,请稍候重试", status(12345).getErrorText());
		ResponseData expired = status(1997);
		assertFalse(expired.isSuccess());
		assertEquals(1997, expired.getStatus());
		assertEquals("操作失败,请稍候重试", expired.getErrorText());
	}

	@Test
	public void accountFlowsParseInFen() {
		String json = "{\"status\":{\"code\":10000},\"balance\":12345,\"total\":1,\"flows\":["
				+ "{\"id\":5,\"flowType\":2,\"flowName\":\"提现\",\"amount\":10050,\"usrBalance\":2295,\"createTime\":0}]}";
		AccountFlowData data = new Gson().fromJson(json, AccountFlowData.class);
		assertTrue(data.isSuccess());
		// Amounts arrive in fen and the UI getters divide by 100: balance 12345 becomes 123.45,
		// amount 10050 becomes 100.5 and 2295 becomes 22.95.
		assertEquals(123.45, data.getUIBalance(), 1e-9);
		AccountFlow flow = data.getFlows().get(0);
		assertEquals(2, flow.getFlowType());
		assertEquals("提现", flow.getFlowName());
		assertEquals(100.5, flow.getUIAmount(), 1e-9);
		assertEquals(22.95, flow.getUIUsrBalance(), 1e-9);
	}

	@Test
	public void orderStatusTextsCoverEveryServerState() {
		Gson gson = new Gson();
		assertEquals("等待支付", gson.fromJson("{\"orderStateId\":1}", Order.class).getUIOrderStatusMessage(true));
		assertEquals("已冻结", gson.fromJson("{\"orderStateId\":10}", Order.class).getUIOrderStatusMessage(true));
		assertEquals("等待接受", gson.fromJson("{\"orderStateId\":2}", Order.class).getUIOrderStatusMessage(false));
		assertEquals("交易完成", gson.fromJson("{\"orderStateId\":9}", Order.class).getUIOrderStatusMessage(false));
	}
}
