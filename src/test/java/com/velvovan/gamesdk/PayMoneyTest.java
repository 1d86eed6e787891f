/*
 * Robolectric tests of the SDK's PayMoney screen. Each test starts from an SdkPlayer logged in as
 * hero with the pay screen open, and WebApiStandIn answers the requests. A test picks a pay way by
 * its listed name, fills the form by resource-id name and taps through. It then checks the message
 * or toast shown and which pay posts WebApiStandIn recorded. stop shuts WebApiStandIn down after
 * each test.
 */
package com.velvovan.gamesdk;

import static com.velvovan.gamesdk.SdkPlayer.click;
import static com.velvovan.gamesdk.SdkPlayer.text;
import static com.velvovan.gamesdk.SdkPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.webkit.WebView;

import com.velvovan.gamesdk.server.WebApiStandIn;

/** The SDK's pay screen: its pay ways, and payment by phone card, bank page, Alipay and balance, each answered unpaid (I4, I6-I8). */
@RunWith(xyj.GameTestRunner.class)
public class PayMoneyTest {

	private SdkPlayer player;
	private PayMoney pay;

	@Before
	public void openPay() throws Exception {
		player = new SdkPlayer("hero", "pw");
		pay = player.openPay();
	}

	@After
	public void stop() {
		WebApiStandIn.stop();
	}

	private boolean posted(String payType) {
		// Matches a recorded pay post that contains paytype= followed by the given text, so
		// callers can pin later parameters too; posted("SZX") matches any phone-card post, while
		// posted("SZX&money=10&cardno=...") also fixes amount and card.
		return WebApiStandIn.requests().stream().anyMatch(r -> r.contains("USER-PAYPOST&") && r.contains("paytype=" + payType));
	}

	@Test
	public void phoneCardPaymentStaysUnpaid() {
		SdkPlayer.choose(pay, "神州行充值卡");
		// The phone-card form starts with an amount of 10, which the post later carries as
		// money=10.
		assertEquals("10", text(pay, "xdw_paycard_mcount").getText().toString());
		text(pay, "xdw_paycard_num").setText("123456");
		text(pay, "xdw_paycard_pass").setText("654321");
		click(pay, "xdw_tijiao_btn");
		// The first button confirms the form and the second sends the payment; the message field
		// fills only once the reply arrives, hence the wait.
		click(pay, "xdw_pay_btn");
		assertTrue(waitFor(() -> text(pay, "xdw_pay_mes").getText().length() > 0));
		assertEquals("订单未支付", text(pay, "xdw_pay_mes").getText().toString());
		assertTrue(posted("SZX&money=10&cardno=123456&cardpwd=654321"));
	}

	@Test
	public void phoneCardFormWantsCardAndPassword() {
		SdkPlayer.choose(pay, "神州行充值卡");
		text(pay, "xdw_paycard_num").setText("123456");
		click(pay, "xdw_tijiao_btn");
		assertEquals("卡号，密码或金额不能为空", ShadowToast.getTextOfLatestToast());
		// With the password empty, a toast complains, the next form step stays GONE and no
		// phone-card post is made.
		assertEquals(View.GONE, SdkPlayer.view(pay, "xdw_line2").getVisibility());
		assertFalse(posted("SZX"));
	}

	@Test
	public void bankCardOpensTheBanksPayPageAndStaysUnpaid() {
		SdkPlayer.choose(pay, "银行卡快捷支付");
		assertTrue(waitFor(() -> SdkPlayer.view(pay, "xdw_line5").getVisibility() == View.VISIBLE));
		click(pay, "xdw_union_tijiao_btn");
		// Submitting finishes the pay screen and starts PayUnion, whose web view loads the bank
		// page for the order WebApiStandIn just created.
		PayUnion page = (PayUnion) player.open(PayUnion.class);
		assertTrue(pay.isFinishing());
		assertEquals("储蓄卡支付", text(page, "xdw_union_title").getText().toString());
		WebView web = SdkPlayer.view(page, "xdw_union_web");
		assertEquals("http://sdk.gameplatform.example/wap/yeepay.html?orderid=" + WebApiStandIn.lastOrderId(),
				shadowOf(web).getLastLoadedUrl());
		// This way's default amount is 50.
		assertTrue(posted("YEEPAY-BANKCARD&money=50"));
	}

	@Test
	public void alipayComesBackUnpaid() {
		SdkPlayer.choose(pay, "支付宝");
		click(pay, "xdw_tijiao_btn1");
		assertEquals("50", text(pay, "xdw_re_money1").getText().toString());
		click(pay, "xdw_pay_btn1");
		assertTrue(waitFor(() -> text(pay, "xdw_pay_mes").getText().length() > 0));
		// The failure message ends with the code the answer returned, and besides the pay post,
		// the flow must also have called the getVerification_Alipay endpoint.
		assertEquals("支付失败!4000", text(pay, "xdw_pay_mes").getText().toString());
		assertTrue(posted("ZFB&money=50"));
		assertTrue(WebApiStandIn.requests().stream().anyMatch(r -> r.startsWith("/wap/api/getVerification_Alipay.ashx")));
	}

	@Test
	public void balancePaymentIsAnsweredUnpaid() {
		// The balance is set before choosing, so the balance row shows 500 when it loads.
		WebApiStandIn.setBalance("hero", 500);
		SdkPlayer.choose(pay, "平台币");
		assertTrue(waitFor(() -> SdkPlayer.view(pay, "xdw_line6").getVisibility() == View.VISIBLE));
		assertEquals("500 平台币", text(pay, "xdw_payule_points").getText().toString());
		click(pay, "xdw_payule_tijiao_btn");
		assertTrue(waitFor(() -> text(pay, "xdw_pay_mes").getText().length() > 0));
		assertEquals("订单未支付", text(pay, "xdw_pay_mes").getText().toString());
		// The post carries the form's default amount of 10.
		assertTrue(posted("ULEAPPBI&money=10"));
	}

	@Test
	public void balanceTooSmallOrAmountWrongPaysNothing() {
		SdkPlayer.choose(pay, "平台币");
		assertTrue(waitFor(() -> SdkPlayer.view(pay, "xdw_line6").getVisibility() == View.VISIBLE));
		// With no balance set, the account shows 0 against a total of 100, so submitting only
		// toasts; an amount of 0 gets a different toast, and neither attempt reaches the web API.
		assertEquals("0 平台币", text(pay, "xdw_payule_points").getText().toString());
		assertEquals("100 平台币", text(pay, "xdw_pay_total_points").getText().toString());
		click(pay, "xdw_payule_tijiao_btn");
		assertEquals("当前平台币不足!", ShadowToast.getTextOfLatestToast());
		text(pay, "xdw_payule_mcount1").setText("0");
		click(pay, "xdw_payule_tijiao_btn");
		assertEquals("请输入正确金额!", ShadowToast.getTextOfLatestToast());
		assertFalse(posted("ULEAPPBI"));
	}
}
