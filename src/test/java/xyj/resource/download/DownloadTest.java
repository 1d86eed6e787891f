/*
 * Checks that entering the city makes the client fetch resource files from a local game server and
 * write them under ResLoader.PATH_SDCARD, reading each stored file back with ResStore.read. The
 * first test starts the server itself so it can add and remove files before the harness enters the
 * city. The second uses the harness's own server and adds an icon before the award that shows it.
 * Stored images carry one leading byte before the server's bytes, so the comparisons skip index 0.
 */
package xyj.resource.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.GameServer;
import gameserver.LoginArea;
import gameserver.NoticeArea;
import gameserver.ResourceArea;
import xyj.GameHarness;
import xyj.config.XConfig;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.square.awarditems.AwardMessageItem;
import xyj.resource.ResLoader;
import xyj.resource.ResStore;

/** L1, L2: the city downloads the hero's animation and packed image files, and an award's icon, and stores them. */
@RunWith(xyj.GameTestRunner.class)
public class DownloadTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void theHerosFilesAreDownloadedAndStoredButNotTheOnesTheServerLacks() throws Exception {
		XConfig.readIPSetting();
		// The port is the part of DEFAULT_IP after the colon, so readIPSetting must run first; for
		// a setting such as "host:9000" the server listens on 9000.
		ResourceArea res = GameServer.start(Integer.parseInt(XConfig.DEFAULT_IP.split(":")[1])).area(ResourceArea.class);
		res.addAnimation("male_b");
		res.addAnimation("male_h");
		res.files.remove("male_b.png"); // the server lacks the body's image
		res.files.remove("male_h.ani2"); // and the head's animation
		// The file table is set up before entering, so the city's first requests already see the
		// missing files.
		game = GameHarness.enterCity();
		File body = new File(ResLoader.PATH_SDCARD + "14/male_b.ani2");
		File head = new File(ResLoader.PATH_SDCARD + "14/male_h.pngx"); // a packed image: as its atlas reads it
		// Both stored files must appear within 5000 ms; the two missing files are checked only
		// after this, once the downloads have had time to run.
		assertTrue(game.runUntil(() -> body.exists() && head.exists(), 5000));
		assertArrayEquals(res.files.get("male_b.ani2"), ResStore.read(body));
		byte[] image = ResStore.read(head);
		assertEquals(2, image[0]); // the mark of a file stored under another name
		assertArrayEquals(res.files.get("male_h.png"), Arrays.copyOfRange(image, 1, image.length));
		// The client still asks for these two (see the request check below), but nothing is
		// written for a file the server does not have.
		assertFalse(new File(ResLoader.PATH_SDCARD + "14/male_b.pngx").exists());
		assertFalse(new File(ResLoader.PATH_SDCARD + "14/male_h.ani2").exists());
		List<String> asked = new ArrayList<String>();
		for (Packet p : game.server.received()) {
			// Each matching request is read field by field in sequence, so the two bytes asserted
			// as 1 must be read before the resource kind byte and the file name.
			if (p.getHandlerId() == 0 && p.getType() == 209) {
				assertEquals(1, p.decodeByte());
				assertEquals(1, p.decodeByte());
				if (p.decodeByte() == ResLoader.ID_HERO) {
					asked.add(p.decodeString());
				}
			}
		}
		// containsAll lets the list hold other hero files or repeats; all four names, including
		// the two the server lacks, must have been asked for.
		assertTrue(asked.containsAll(Arrays.asList("male_b.ani2", "male_b.png", "male_h.ani2", "male_h.png")));
	}

	@Test
	public void anAwardsIconIsDownloadedWhenItShowsAndStored() throws Exception {
		game = GameHarness.enterCity();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(24, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
		// The icon goes into the server's file table after entering the city and before the award,
		// so it can only be fetched once the award shows.
		game.server.area(ResourceArea.class).files.put("1001.png", png.toByteArray());
		int hero = game.server.area(LoginArea.class).account("player").roles.get(0).id;
		game.server.area(NoticeArea.class).award(hero, 1001, 2, "Peach");
		assertTrue(game.runUntil(() -> game.find(AwardMessageItem.class) != null, 5000));
		// Matching on 24 by 20, the size of the generated image, tells the downloaded icon apart
		// from any other image label.
		assertTrue(game.runUntil(() -> game.findAll(DownloadImageLable.class).stream()
				.anyMatch(icon -> icon.getWidth() == 24 && icon.getHeight() == 20), 5000));
		File stored = new File(ResLoader.PATH_SDCARD + "1/1001.pngx");
		assertTrue(game.runUntil(stored::exists, 3000));
		byte[] image = ResStore.read(stored);
		// Skipping the first byte leaves exactly the PNG the server served.
		assertArrayEquals(png.toByteArray(), Arrays.copyOfRange(image, 1, image.length));
	}
}
