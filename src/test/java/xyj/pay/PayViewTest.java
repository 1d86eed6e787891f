/*
 * Drives the recharge dialog from the VIP screen under Robolectric. openVip enters the city and
 * waits for the VIP view with no waiting indicator; recharge taps button 19 and takes the latest
 * AlertDialog. pay types an amount and presses the positive button. The handler-24 requests the
 * server received are then counted by type to check what the dialog sent.
 */
package xyj.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solderen.xdw.R;

import gameserver.PayArea;
import xyj.GameHarness;
import xyj.game.role.vip.VipView;
import xyj.net.NetSystem;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;

/** The VIP screen's recharge button opens the XDW channel's pay view, the amount dialog (I1, I2). */
@RunWith(xyj.GameTestRunner.class)
public class PayViewTest {
	private GameHarness game;

	/** Enters the city and opens the VIP screen from the top menu. */
	@Before
	public void openVip() throws Exception {
		game = GameHarness.enterCity();
		game.tap(game.button(4));
		assertTrue(game.runUntil(() -> game.find(VipView.class) != null && !WaitingShow.isShowing, 10000));
	}

	@After
	public void stop() {
		NetSystem.close();
		game.stop();
	}

	/** Taps the recharge button; the amount dialog that shows. */
	private AlertDialog recharge() {
		game.tap(game.button(19));
		// Robolectric keeps the most recently shown AlertDialog, which is the one this tap opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types the amount into the dialog and confirms. */
	private void pay(AlertDialog dialog, String amount) {
		((EditText) dialog.findViewById(R.id.money_edit)).setText(amount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.run(500);
	}

	private long sent(int type) {
		// Counts requests rather than reading them, since one type may be sent more than once.
		return game.server.received().stream().filter(p -> p.getHandlerId() == 24 && p.getType() == type).count();
	}

	@Test
	public void rechargeButtonOpensPayViewAndTheRechargeStaysUnpaid() {
		AlertDialog dialog = recharge();
		assertTrue(dialog.isShowing());
		pay(dialog, "30");
		assertTrue(game.runUntil(() -> game.find(MessageItemString.class) != null, 3000));
		// One recharge of 30 ends in a message titled PayArea.UNPAID, after one type-24 request
		// and two type-1 requests.
		assertEquals(PayArea.UNPAID, game.find(MessageItemString.class).title);
		assertEquals(1, sent(24));
		assertEquals(2, sent(1));
	}

	@Test
	public void amountThatIsNoNumberOrCancelSendsNothing() {
		// Empty text, letters, zero and a value above Integer.MAX_VALUE (2147483647) are each
		// tried through a fresh dialog, and each must be refused.
		for (String amount : new String[] { "", "abc", "0", "99999999999" }) {
			pay(recharge(), amount);
		}
		// Cancelling must send nothing either.
		recharge().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.run(500);
		assertEquals(0, sent(24));
		assertNull(game.find(MessageItemString.class));
	}
}
