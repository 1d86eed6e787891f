/*
 * Builds the battle map as a layer. init queues one DownloadImage per resource name with
 * DoingManager and stacks a background layer (z 0) under a role layer (z 10). Callers poll
 * isDownloaded and then call initBg, which lays the images left to right. Fighters and elements
 * share the role layer, with fighters drawn above elements. setCamera moves the whole map so that
 * a given map point sits at the screen centre, and clean takes the downloads back out of
 * DoingManager and destroys them.
 */
package game.battle.map;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

import xyj.resource.ResLoader;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * The battle map: its background images, the layer holding the fighters and the elements, and
 * the camera that moves the map so a point comes to the screen's centre.
 */
public class BattleMapControl extends Layer {

	/** Battle type of the running map, as WaitBattleView.battle_flag: 0 dungeon, 1 arena ... */
	public static int battleType;

	private DownloadImage[] bgImages;
	private Layer bgLayer;
	private Layer roleLayer;
	private boolean inited;

	/**
	 * The type is stored in the static battleType, so creating a map changes the value every other
	 * reader sees.
	 */
	public static BattleMapControl create(byte type, String[] resNames) {
		BattleMapControl map = new BattleMapControl();
		map.init(type, resNames);
		return map;
	}

	protected void init(byte type, String[] resNames) {
		super.init();
		battleType = type;
		// A null list of names gives zero images, and then isDownloaded is true at once.
		int count = resNames == null ? 0 : resNames.length;
		bgImages = new DownloadImage[count];
		for (int i = 0; i < count; i++) {
			// Each name gets the PNG extension and goes to DoingManager so the download is driven
			// outside this class.
			bgImages[i] = new DownloadImage(true, ResLoader.ID_MAP, resNames[i] + DownloadImage.EXTENDSION_PNG);
			DoingManager.getInstance().put(bgImages[i]);
		}
		bgLayer = Layer.create();
		addChild(bgLayer, 0);
		roleLayer = Layer.create();
		// The role layer's z of 10 keeps fighters and elements above the background.
		addChild(roleLayer, 10);
		Debug.d("BattleMapControl.init type = ", type, " images = ", count);
	}

	/**
	 * True only when every image reports downloaded, and always true for an empty array.
	 */
	public boolean isDownloaded() {
		for (DownloadImage di : bgImages) {
			if (!di.isDownloaded()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lays the background images side by side once they are downloaded.
	 */
	public void initBg() {
		// The guard makes initBg run once; calling it again does not add duplicate sprites.
		if (inited) {
			return;
		}
		inited = true;
		float x = 0;
		for (DownloadImage di : bgImages) {
			// An image with no bitmap is skipped and x does not advance, so the next image takes
			// its place; widths of 800 and 600 put the sprites at x 0 and x 800.
			if (di.getImg() != null) {
				Sprite bg = Sprite.create(di.getImg());
				bg.setPosition(x, 0);
				bgLayer.addChild(bg);
				x += bg.getWidth();
			}
		}
	}

	public void addRole(Node role) {
		// Fighters go in at z 10 and elements at z 0 of the same layer, so fighters always draw
		// over elements.
		roleLayer.addChild(role, 10);
	}

	public void addElement(Node element) {
		roleLayer.addChild(element, 0);
	}

	public void setRolesVisible(boolean visible) {
		roleLayer.setVisible(visible);
	}

	public void setCamera(float x, float y) {
		// The map moves by the screen half-size minus the point; if HALF_SW were 400, a point at x
		// 1000 puts the map at -600, and that point lands on screen x 400.
		setPosition(Screen.HALF_SW - x, Screen.HALF_SH - y);
	}

	@Override
	public void clean() {
		super.clean();
		for (DownloadImage di : bgImages) {
			DoingManager.getInstance().remove(di);
			di.destroy();
		}
	}
}
