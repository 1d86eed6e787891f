/*
 * Checks the hero's own album. openOwnAlbum seeds the hero's server profile with age 23,
 * constellation index 2, a sign, charm 5 and one photo. It then opens the friend list, whose first
 * row is the hero, and turns to the album. One test reads the shown info and photo, switches the
 * gender and checks the save request field by field. The other taps a photo slot and is refused
 * below level 14. The profile field holds the server's own object, so the test can check what the
 * save stored.
 */
package xyj.game.role.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.AvatarArea;
import gameserver.ProfileArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.role.Screens;
import xyj.game.role.friend.photos.AvatarLayer;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;

/** The hero's own profile: its info and photos, and changing the info. */
@RunWith(xyj.GameTestRunner.class)
public class FriendPhotoTest {

	private GameHarness game;
	private ProfileArea.Profile profile;

	@After
	public void stop() {
		Screens.stop(game);
	}

	/**
	 * Enters the city with a profile and a photo, opens the friends, where the hero comes first,
	 * and turns to its album.
	 */
	private void openOwnAlbum() throws Exception {
		game = Screens.city();
		profile = game.server.area(ProfileArea.class).profile(CityPlay.hero());
		profile.age = 23;
		profile.constellation = 2;
		profile.sign = "Monkey king";
		profile.charm = 5;
		// Both the profile's first photo entry and the avatar area's photo 0 are set, so slot 0
		// has an image to load.
		profile.photos[0] = 1;
		game.server.area(AvatarArea.class).addPhoto(CityPlay.hero(), 0);
		game.tap(CityPlay.button(game.find(MenuBtns.class), 7));
		assertTrue(game.runUntil(() -> game.server.lastRequest(1, 0x24) != null && !WaitingShow.isShowing, 5000));
		// A late reply of the details turns the panel back from the album; let all arrive first.
		Thread.sleep(1000);
		game.runUntil(() -> !WaitingShow.isShowing, 5000);
		game.run(1000);
		// The last details request must be the hero's own, so the album opened next is the hero's.
		assertEquals(CityPlay.hero(), game.server.lastRequest(1, 0x24).decodeInt());
		Screens.tap(game, FriendView.class, 13);
		assertTrue(game.runUntil(() -> game.find(FriendPhoto.class) != null, 5000));
	}

	@Test
	public void showsTheProfileAndItsPhotoAndSavesAChangedGender() throws Exception {
		openOwnAlbum();
		assertTrue(Screens.shows(game, "Monkey king"));
		// Constellation index 2 set above is shown by its entry in the user_cons array.
		assertTrue(PlayerActions.shows(game, Strings.getStringArray(R.array.user_cons)[2]));
		// Entry 0 of friend_select_items is the gender shown before the change; entry 1 is the one
		// picked below.
		assertTrue(PlayerActions.shows(game, Strings.getStringArray(R.array.friend_select_items)[0]));
		assertTrue(game.runUntil(() -> slot(0) != null && slot(0).getImg() != null, 5000));
		assertEquals(0, game.server.lastRequest(1, 0xf3).getOption());
		// The gender's button (its photo slots have a button 0 too, of their own size).
		for (Button b : game.findAll(Button.class)) {
			// The width of 144 tells the gender button apart from the photo slots' buttons of flag
			// 0. If none matches, nothing is tapped and the wait for the pop box fails.
			if (b.getFlag() == 0 && b.getWorldRect().width == 144) {
				game.tap(b);
				break;
			}
		}
		assertTrue(game.runUntil(() -> game.find(SelectStringItemPopBox.class) != null, 5000));
		Screens.tap(game, SelectStringItemPopBox.class, 1);
		assertTrue(Screens.shows(game, Strings.getStringArray(R.array.friend_select_items)[1]));
		Screens.tap(game, FriendView.class, 10);
		assertTrue(game.runUntil(() -> game.server.lastRequest(20, 3) != null, 5000));
		// The save request (20, 3) holds the age as a short, the gender as a byte, the
		// constellation as a byte and then the sign. Decoding must follow that order, or later
		// fields misread.
		Packet p = game.server.lastRequest(20, 3);
		assertEquals(23, p.decodeShort());
		assertEquals(1, p.decodeByte());
		assertEquals(2, p.decodeByte());
		assertEquals("Monkey king", p.decodeString());
		assertEquals(1, profile.gender);
	}

	/** The photo slot of that index. */
	private AvatarLayer slot(int index) {
		for (AvatarLayer l : game.findAll(AvatarLayer.class)) {
			if (CityPlay.button(l, index) != null) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void photosAreEditedOnlyFromLevel14() throws Exception {
		openOwnAlbum();
		assertTrue(game.runUntil(() -> slot(0) != null, 5000));
		game.tap(slot(0));
		// Below level 14 the hero gets the level message with 14 filled in. No pop box opens, and
		// no photo request (20, 7) goes out.
		assertTrue(Screens.shows(game, Strings.format(R.string.user_level_open, (byte) 14)));
		game.run(500);
		assertNull(game.find(SelectStringItemPopBox.class));
		assertNull(game.server.lastRequest(20, 7));
	}
}
