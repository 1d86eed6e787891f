package xyj.game.square.smithy;

import org.junit.Test;
import org.junit.runner.RunWith;

import gameserver.BagArea;
import xyj.GameHarness;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.square.ScreenPlay;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.game.square.square.SquareBuilding;

@RunWith(xyj.GameTestRunner.class)
public class SmithyExploreTest {
	GameHarness game;
	void put(String name) {
		xyj.game.commonui.items.BagItemButtonFast b = null;
		for (xyj.game.commonui.items.BagItemButtonFast x : game.findAll(xyj.game.commonui.items.BagItemButtonFast.class)) {
			if (x.getItemValue() != null && name.equals(x.getItemValue().getItemBase().getName())) b = x;
		}
		game.tap(b);
		ScreenPlay.tap(game, SmithyItemTipBox.class, 10);
		game.run(500);
	}
	@Test
	public void explore() throws Exception {
		game = ScreenPlay.enterCity(2);
		int hero = xyj.data.role.HeroData.getInstance().id;
		game.server.area(BagArea.class).give(hero, new BagArea.Item(101, "Iron Sword", 2, 1));
		BagArea.Item st = new BagArea.Item(401, "Stone", 4, 1);
		st.gender = 5; st.count = 3;
		game.server.area(BagArea.class).give(hero, st);
		BagArea.Item sh = new BagArea.Item(402, "Shop Stone", 4, 1);
		sh.money = 10; sh.gender = 6; sh.infos = "Up to +6";
		game.server.area(gameserver.SmithyArea.class).shop.add(sh);
		game.run(1000);
		game.tap(game.find(SquareBuilding.class).getBuliding(SquareBuilding.BUILDING_SMITHY));
		game.runUntil(() -> game.find(SmithyView.class) != null, 10000);
		game.run(1000);
		String tab = System.getProperty("tab", "29");
		for (String t : tab.split(",")) {
			ScreenPlay.tap(game, SmithyView.class, Integer.parseInt(t));
			game.run(2000);
		}
		if (tab.equals("29")) {
			game.tap(ScreenPlay.holding(game, "Shop Stone"));
			game.run(1000);
			ScreenPlay.tap(game, xyj.game.square.smithy.popbox.SmithyBuyLayer.class, 3);
			ScreenPlay.tap(game, xyj.game.square.smithy.popbox.SmithyBuyLayer.class, 11);
			ScreenPlay.tap(game, xyj.window.control.popbox.MessageBox.class, xyj.window.control.popbox.MessageBox.BTN_OK);
			game.run(2000);
		}
		game.print();
		ScreenPlay.stop(game);
	}
}
