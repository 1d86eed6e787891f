package xyj.game.square.fristpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.FirstPayArea;
import xyj.GameHarness;
import xyj.game.role.vip.VipView;
import xyj.game.square.SquarePlay;
import xyj.game.square.menu.TopMenuBtns;

@RunWith(xyj.GameTestRunner.class)
public class FristPayViewTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city with the first-recharge state payType and opens its box from the top menu. */
	private void openFirstPay(int payType) throws Exception {
		game = SquarePlay.start();
		game.server.area(FirstPayArea.class).payType = (byte) payType;
		SquarePlay.enter(game);
		SquarePlay.tapIn(game, TopMenuBtns.class, 12);
		assertTrue(SquarePlay.until(game, () -> game.find(FristPayView.class) != null));
	}

	@Test
	public void takesTheFirstRechargeAward() throws Exception {
		openFirstPay(1);
		SquarePlay.tapIn(game, FristPayView.class, 6);
		assertTrue(SquarePlay.until(game, () -> game.find(FristPayView.class) == null
				&& SquarePlay.buttonIn(game.find(TopMenuBtns.class), 12) == null));
		assertEquals(1, game.server.lastRequest(24, 5).decodeByte());
		assertEquals(2, game.server.area(FirstPayArea.class).payType);
	}

	@Test
	public void withoutARechargeTheBoxLeadsToRecharging() throws Exception {
		openFirstPay(0);
		assertNull(SquarePlay.buttonIn(game.find(FristPayView.class), 6));
		SquarePlay.tapIn(game, FristPayView.class, 5);
		assertTrue(SquarePlay.until(game, () -> game.find(VipView.class) != null));
	}
}
