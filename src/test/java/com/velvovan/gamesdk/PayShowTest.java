/*
 * Robolectric tests of PayShow, the screen reached by paying with a card already bound to the
 * account. Setup binds a card to hero in WebApiStandIn and pays by the bank-card way on PayMoney.
 * It then opens the screen the SDK starts and keeps the order id, so a test can fetch that order's
 * SMS code from WebApiStandIn.
 */
package com.velvovan.gamesdk;

import static com.velvovan.gamesdk.SdkPlayer.click;
import static com.velvovan.gamesdk.SdkPlayer.text;
import static com.velvovan.gamesdk.SdkPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.TextView;

import com.velvovan.gamesdk.server.WebApiStandIn;
import com.velvovan.gamesdk.tools.Helper;

/** Payment with a bound bank card, confirmed by the SMS code (I5). */
@RunWith(xyj.GameTestRunner.class)
public class PayShowTest {

	private PayShow screen;
	private String order;

	/** Pays 50 with the player's bound card on the pay screen, which opens the SMS screen. */
	@Before
	public void payWithBoundCard() throws Exception {
		SdkPlayer player = new SdkPlayer("hero", "pw");
		WebApiStandIn.addCard("hero", "工商银行", "1234", "13812345678");
		PayMoney pay = player.openPay();
		SdkPlayer.choose(pay, "银行卡快捷支付");
		// The card name fills in only after the bound card has been fetched; the number shows just
		// its last four digits, masked.
		assertTrue(waitFor(() -> text(pay, "xdw_payunion_cardname").getText().length() > 0));
		assertEquals("****1234", text(pay, "xdw_payunion_cardnum").getText().toString());
		click(pay, "xdw_union_tijiao_btn");
		screen = (PayShow) player.open(PayShow.class);
		order = WebApiStandIn.lastOrderId();
	}

	/** The text of the result dialog, once it shows. */
	private TextView result() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null until a dialog exists and is showing, so waitFor can poll it.
		return d == null || !d.isShowing() ? null : d.findViewById(Helper.getResId(screen, "xdw_dialog_text"));
	}

	@After
	public void stop() {
		WebApiStandIn.stop();
	}

	@Test
	public void smsCodeConfirmsAndThePaymentStaysUnpaid() {
		assertEquals("工商银行", text(screen, "xdw_show_cardcate").getText().toString());
		click(screen, "xdw_show_send_btn");
		// The message must show the bound phone number masked, keeping its first three and last
		// four digits.
		assertTrue(waitFor(() -> text(screen, "xdw_show_mes1").getText().toString().contains("138****5678")));
		text(screen, "xdw_show_check_num").setText(WebApiStandIn.getSmsCode(order));
		click(screen, "xdw_show_check");
		assertTrue(waitFor(() -> result() != null));
		assertEquals("订单未支付", result().getText().toString());
	}

	@Test
	public void codeMustBeAskedForGivenAndRight() {
		// Checking before sending must only toast; after sending, the send button becomes
		// disabled, an empty code gives another toast, and a wrong code goes to the web API and
		// comes back as an error in the message field.
		click(screen, "xdw_show_check");
		assertEquals("请先获取验证码!", ShadowToast.getTextOfLatestToast());
		click(screen, "xdw_show_send_btn");
		assertTrue(waitFor(() -> !text(screen, "xdw_show_send_btn").isEnabled()));
		click(screen, "xdw_show_check");
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		text(screen, "xdw_show_check_num").setText("000000x");
		click(screen, "xdw_show_check");
		assertTrue(waitFor(() -> text(screen, "xdw_show_mes1").getText().toString().equals("验证码错误 ")));
	}
}
