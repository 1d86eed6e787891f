package xyj.resource.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.GameServer;
import gameserver.ResourceArea;
import xyj.GameHarness;
import xyj.config.XConfig;
import xyj.resource.ResLoader;
import xyj.resource.ResStore;

/** L1, L2: the city downloads the hero's animation and packed image files and stores them. */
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
		ResourceArea res = GameServer.start(Integer.parseInt(XConfig.DEFAULT_IP.split(":")[1])).area(ResourceArea.class);
		res.addAnimation("male_b");
		res.addAnimation("male_h");
		res.files.remove("male_b.png"); // the server lacks the body's image
		res.files.remove("male_h.ani2"); // and the head's animation
		game = GameHarness.enterCity();
		File body = new File(ResLoader.PATH_SDCARD + "14/male_b.ani2");
		File head = new File(ResLoader.PATH_SDCARD + "14/male_h.pngx"); // a packed image: as its atlas reads it
		assertTrue(game.runUntil(() -> body.exists() && head.exists(), 5000));
		assertArrayEquals(res.files.get("male_b.ani2"), ResStore.read(body));
		byte[] image = ResStore.read(head);
		assertEquals(2, image[0]); // the mark of a file stored under another name
		assertArrayEquals(res.files.get("male_h.png"), Arrays.copyOfRange(image, 1, image.length));
		assertFalse(new File(ResLoader.PATH_SDCARD + "14/male_b.pngx").exists());
		assertFalse(new File(ResLoader.PATH_SDCARD + "14/male_h.ani2").exists());
		List<String> asked = new ArrayList<String>();
		for (Packet p : game.server.received()) {
			if (p.getHandlerId() == 0 && p.getType() == 209) {
				assertEquals(1, p.decodeByte());
				assertEquals(1, p.decodeByte());
				assertEquals(ResLoader.ID_HERO, p.decodeByte());
				asked.add(p.decodeString());
			}
		}
		assertTrue(asked.containsAll(Arrays.asList("male_b.ani2", "male_b.png", "male_h.ani2", "male_h.png")));
	}
}
