/*
 * Checks that opening the challenge ladder asks for every opponent's photo. The server has a photo
 * only for opponent 1, so the others show the default avatar. pictures collects what each
 * SmallAvatarLable draws, and the test waits until every label has a picture.
 */
package xyj.resource.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import gameserver.AvatarArea;
import gameserver.ChallengeArea;
import xyj.GameHarness;
import xyj.game.commonui.SmallAvatarLable;
import xyj.game.commonui.res.CommonImages;

/** L3: other players' photos are downloaded, one reply per request in turn. */
@RunWith(xyj.GameTestRunner.class)
public class AvatarDownloadTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	/** The picture each shown avatar draws, in screen order; null while it downloads. */
	private List<Object> pictures() {
		List<Object> list = new ArrayList<Object>();
		for (SmallAvatarLable a : game.findAll(SmallAvatarLable.class)) {
			List<Node> c = a.getChildrens();
			// A label with no children counts as still downloading; otherwise its last child
			// sprite is taken as the picture drawn on top.
			list.add(c == null || c.isEmpty() ? null : ((Sprite) c.get(c.size() - 1)).getImage());
		}
		return list;
	}

	@Test
	public void theLadderShowsOpponentsPhotosOrTheDefaultAvatar() throws Exception {
		game = GameHarness.enterCity();
		List<ChallengeArea.Opponent> opponents = game.server.area(ChallengeArea.class).opponents;
		game.server.area(AvatarArea.class).addPhoto(opponents.get(1).id, 10);
		game.tap(game.button(9)); // the challenge ladder
		assertTrue(game.runUntil(() -> pictures().size() == opponents.size() && !pictures().contains(null), 10000));
		List<Integer> asked = new ArrayList<Integer>();
		for (Packet p : game.server.received()) {
			// Photo requests are handler 1, type 0xf3, option 10; the int each one carries is
			// added to the list of asked ids.
			if (p.getHandlerId() == 1 && p.getType() == 0xf3 && p.getOption() == 10) {
				asked.add(p.decodeInt());
			}
		}
		// One request per opponent, whether it has a photo or not.
		assertEquals(opponents.size(), asked.size());
		assertEquals(CommonImages.imgDefMaleAvatar, pictures().get(0));
		// The photo's image is named by the opponent id plus 101, an underscore and the photo
		// number: id 5 would give "106_10".
		assertEquals((opponents.get(1).id + 101) + "_10", pictures().get(1).toString());
		assertEquals(CommonImages.imgDefMaleAvatar, pictures().get(2));
	}
}
