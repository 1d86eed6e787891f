/*
 * Builds a map element node from a ShaperDao: createShaper copies its position, size and
 * visibility and queues one download per image name with the DoingManager. Callers then poll
 * isDownloaded and call the no-argument init to attach the first image and add the node to the
 * battle map. The dao is kept and shared, so setShow writes through to it. destroy detaches the
 * node and drops and destroys the queued downloads.
 */
package game.battle.shape;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import game.battle.BattleView;

import xyj.data.room.ShaperDao;
import xyj.resource.ResLoader;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * An element of the battle map (block, mine, weather ...) from its ShaperDao: its images are
 * downloaded first, and init puts it on the running battle's map.
 */
public class Shaper extends Node {
	private ShaperDao dao;
	private DownloadImage[] images;

	public static Shaper createShaper(ShaperDao dao) {
		Shaper shaper = new Shaper();
		shaper.init(dao);
		return shaper;
	}

	protected void init(ShaperDao dao) {
		super.init();
		this.dao = dao;
		setPosition(dao.x, dao.y);
		setContentSize(dao.w, dao.h);
		setVisible(dao.visible && dao.canDraw);
		// A null name array gives zero images, so isDownloaded is true at once and init adds no
		// sprite.
		int count = dao.imgName == null ? 0 : dao.imgName.length;
		images = new DownloadImage[count];
		for (int i = 0; i < count; i++) {
			images[i] = new DownloadImage(true, ResLoader.ID_ELEMENT, dao.imgName[i] + DownloadImage.EXTENDSION_PNG);
			DoingManager.getInstance().put(images[i]);
		}
	}

	public short getID() {
		return dao.id;
	}

	public boolean isDownloaded() {
		for (DownloadImage di : images) {
			if (!di.isDownloaded()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows the first image and puts the element on the map; call it once isDownloaded is true.
	 */
	public void init() {
		removeAll();
		if (images.length > 0 && images[0].getImg() != null) {
			addChild(Sprite.create(images[0].getImg()));
		}
		BattleView battle = BattleView.getInstance();
		if (battle != null && battle.getMap() != null) {
			battle.getMap().addElement(this);
		}
	}

	public void setShow(boolean show) {
		dao.visible = show;
		// The node is shown only while both flags hold, the same rule init(dao) applies.
		setVisible(show && dao.canDraw);
	}

	public void destroy() {
		removeSelf();
		for (DownloadImage di : images) {
			DoingManager.getInstance().remove(di);
			di.destroy();
		}
	}
}
