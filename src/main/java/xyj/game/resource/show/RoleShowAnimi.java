/*
 * Builds a layered character preview from five equipment positions, 0 to 4, each shown as an
 * AnimiSprite loaded by a queued RoleShowAnimiPosUpdate task. init seeds loadEquip with
 * placeholder keys, builds a loading sprite above a hidden roleLayer, then requests every
 * position. Each task ends in updatePos, which swaps in the new sprite, files it under
 * roleBackLayer or roleTopLayer and marks downloadeds. update polls isDownloaded each frame and
 * reveals roleLayer once all positions are ready. Position 3 is shown in place of 0 and 2,
 * switched by hideFashion and changeFashion, and clean sets isDestroy so late task results are
 * dropped.
 */
package xyj.game.resource.show;

import com.qq.engine.drawing.Point;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.utils.Debug;

import xyj.data.role.EquipData;
import xyj.resource.ImagesUtil;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.DoingManager;

public class RoleShowAnimi extends Layer {

	/**
	 * 站立
	 */
	public static final byte FLAG_WAIT = 0;

	/**
	 * roleLayer stays hidden until every position is ready; setLeft mirrors roleBackLayer, while
	 * roleTopLayer keeps its orientation.
	 */
	private Layer roleLayer;
	private Layer roleBackLayer;
	private Layer roleTopLayer;

	/**
	 * 用于标记，下载资源结束后显示
	 */
	boolean downloadeds[];

	private Sprite spriteLoading;
	private Image imgLoading;

	/**
	 * Latches true once isDownloaded succeeds, after which update stops polling.
	 */
	private boolean downloaded;

	private boolean isDestroy;
	private final static byte TAG_BG = 100;
	protected byte gender;
	protected byte flag;

	/**
	 * equip holds the keys wanted now; loadEquip holds the keys last applied, and
	 * checkBeforeUpdate compares the two per position.
	 */
	protected EquipData equip;

	// 读取时
	protected EquipData loadEquip;

	/**
	 * Both arrays are indexed by position; animiInfos[pos] owns the info behind animis[pos] and is
	 * recycled when it is replaced or in clean.
	 */
	protected AnimiSprite animis[];

	protected AnimiInfo animiInfos[];

	private boolean isLeft;

	/**
	 * Remembered so a pet sprite that loads after showPet was called still gets the chosen
	 * visibility in initPos.
	 */
	private boolean showPet;

	public static RoleShowAnimi create(byte gender, byte flag, EquipData equip) {
		RoleShowAnimi heroShowAnmi = new RoleShowAnimi();
		heroShowAnmi.init(gender, flag, equip);
		return heroShowAnmi;
	}

	/**
	 * Only FLAG_WAIT maps to action 0; any other flag yields -1, which setFlag passes on to the
	 * sprites.
	 */
	public int getRealAction(byte action) {
		switch (action) {
		case FLAG_WAIT:
			return 0;
		default:
			break;
		}
		return -1;
	}

	/**
	 * Z-order within the parent layer: position 2 at -6 sits under the rest of roleBackLayer, and
	 * position 4 at 20 sits on top of roleTopLayer; unknown indices get 0.
	 */
	public int getPositionZorder(int index) {
		switch (index) {
		case 0:
			return 6;
		case 1:
			return 10;
		case 2:
			return -6;
		case 3:
			return 8;
		case 4:
			return 20;
		}
		return 0;
	}

	/**
	 * Only positions 1 and 4 are shifted, by (0,-10) and (85,-50); every other position sits at
	 * the origin.
	 */
	public Point getAnimiPosition(int index) {
		switch (index) {
		case 0:
			return Point.zeroPoint();
		case 1:
			return Point.create(0, -10);
		case 2:
			return Point.zeroPoint();
		case 3:
			return Point.zeroPoint();
		case 4:
			return Point.create(85, -50);
		}
		return Point.zeroPoint();
	}

	/**
	 * drawDefault is true when the load failed. A failed fashion load (3) falls back to showing 0
	 * and 2; a successful 0 or 2 hides itself again while a fashion sprite exists; the pet gets
	 * its own -1 scale because roleTopLayer is not flipped by setLeft.
	 */
	protected void initPos(byte pos, boolean drawDefault) {
		switch (pos) {
		case 3:
			hideFashion(drawDefault);
			break;
		case 0:
		case 2:
			if (!drawDefault) {
				// 是否时装
				hideFashion(animis[3] == null);
			}
			break;
		case 4:
			if (animis[pos] != null) {
				animis[pos].setVisible(showPet);

				// 翻转
				animis[pos].setScale(-1, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True when the wanted key differs from the applied one; with loadEquip seeded to "null", the
	 * first request for a position differs unless equip holds that same text.
	 */
	private boolean checkBeforeUpdate(byte pos) {
		if (!equip.getEquipKey(pos, gender).equals(
				loadEquip.getEquipKey(pos, gender))) {
			return true;
		}
		return false;
	}

	/**
	 * 更新位置情况
	 * 
	 * @param pos
	 */
	public void requestUpdatePos(byte pos, boolean download) {
		// An unchanged key on a download request needs no fetch, so the position is just marked
		// ready and isDownloaded is not held up.
		if (!checkBeforeUpdate(pos) && download) {
			downloadeds[pos] = true;
			return;
		}
		String key = equip.getEquipKey(pos, gender);

		requestUpdatePos(pos, key);
	}

	public void requestUpdatePos(byte pos) {

		requestUpdatePos(pos, true);
	}

	/**
	 * 更新
	 * 
	 * @param pos
	 */
	private void requestUpdatePos(byte pos, String key) {
		// Always queues a task, even for an unchanged key; the task's constructor runs at once and
		// may call updatePos before this returns.
		Debug.i("RoleShowAnimi  requestUpdatePos=" + "  equipType=" + pos
				+ "  key=" + key);
		DoingManager.getInstance().put(
				new RoleShowAnimiPosUpdate(this, pos, key));
	}

	/**
	 * 改变装备更新
	 * 
	 * @param pos
	 * @param key
	 * @param animiInfo
	 * @param update
	 */
	public void updatePos(byte pos, String key, AnimiInfo animiInfo,
			boolean update) {
		// After clean the info array is released, so results that arrive late are ignored.
		if (isDestroy) {
			return;
		}
		// Recorded even when update is false, so the next checkBeforeUpdate compares against this
		// key.
		loadEquip.setEquipKey(pos, key);
		boolean success = true;
		if (update) {
			if (animis[pos] != null) {
				animis[pos].removeSelf();
				animis[pos] = null;
			}
			if (animiInfos[pos] != null) {
				animiInfos[pos].recycle();
				animiInfos[pos] = null;
			}
			animiInfos[pos] = animiInfo;
			// A null or unfinished info counts as a failure: the old sprite is already gone and
			// initPos receives drawDefault true.
			success = animiInfo != null && animiInfo.isLoadFinsih();
			if (success) {

				// The info stays owned by animiInfos, and this class recycles it here or in clean.
				animiInfo.setCleanByAnimiSprite(false);
				animis[pos] = AnimiSprite.create(animiInfo);
				animis[pos].setTag(pos);
				animis[pos].setPosition(getAnimiPosition(pos).x,
						getAnimiPosition(pos).y);

				animis[pos].start();
				setDuration(pos);
				syncActionFrameIndex(pos);

				Layer parent;
				// Positions 1 and 4 go to the unflipped top layer; the others go to the back layer
				// that setLeft mirrors.
				if (pos == 1 || pos == 4) {
					parent = roleTopLayer;
				} else {
					parent = roleBackLayer;
				}
				parent.addChild(animis[pos], getPositionZorder(pos));
			}
			initPos(pos, !success);
		}
		// Set even on failure, so a piece that fails to load does not keep the loading sprite up.
		downloadeds[pos] = true;
	}

	/**
	 * Out-of-range positions are logged and ignored.
	 */
	private void setDuration(int pos) {
		if (pos >= 0 && pos < animis.length) {
			AnimiSprite sprite = animis[pos];
			if (sprite != null) {
				sprite.setDuration(1);
			}
		} else {
			Debug.e("RoleShowAnimi setDuraction  error pos=" + pos);
		}
	}

	/**
	 * 同步衣服和武器的帧索引
	 * 
	 * @param index
	 */
	private void syncActionFrameIndex(byte index) {
		// Whichever of 0 and 2 arrives second copies the action and frame of the one already
		// playing, so both run in step; nothing happens until both exist.
		if (index == 2) {
			AnimiSprite wq = animis[2];
			AnimiSprite yf = animis[0];

			if (wq != null && yf != null) {
				// 全部按照衣服的帧
				wq.setCurrentAction(yf.getCurrentAction());
				wq.setCurrentFrame(yf.getCurrentFrame());
			}
		} else if (index == 0) {
			AnimiSprite wq = animis[2];
			AnimiSprite yf = animis[0];
			if (wq != null && yf != null) {
				yf.setCurrentAction(wq.getCurrentAction());
				yf.setCurrentFrame(wq.getCurrentFrame());
			}
		}
	}

	/**
	 * @param drawFashionDress
	 *            是否需要画时装
	 */
	public void setFashionDressDraw(boolean drawFashionDress) {
		// True only when the flag flips, e.g. stored false and argument true; the stored flag is
		// updated either way.
		boolean needLoad = (((drawFashionDress && (!equip.drawFashionDress)) || (!drawFashionDress) && equip.drawFashionDress));

		equip.drawFashionDress = drawFashionDress;

		if (needLoad) {
			changeFashion(drawFashionDress);
		}
	}

	/**
	 * true shows 0 and 2 and hides 3, false does the reverse, and missing sprites are skipped.
	 */
	public void hideFashion(boolean hide) {
		if (hide) {
			if (animis[0] != null) {
				animis[0].setVisible(true);
			}
			if (animis[2] != null) {
				animis[2].setVisible(true);
			}
			if (animis[3] != null) {
				animis[3].setVisible(false);
			}
		} else {
			if (animis[3] != null) {
				animis[3].setVisible(true);
			}
			if (animis[0] != null) {
				animis[0].setVisible(false);
			}
			if (animis[2] != null) {
				animis[2].setVisible(false);
			}
		}
	}

	/**
	 * Requests the newly wanted pieces first, then removes the replaced pieces and recycles their
	 * infos, clearing both slots so updatePos and clean do not recycle them a second time.
	 */
	public void changeFashion(boolean drawFashionDress) {
		if (drawFashionDress) {
			// 时装
			requestUpdatePos((byte) 3, equip.getEquipKey(3, gender));

			if (animis[0] != null) {
				animis[0].removeSelf();
				animis[0].getAnimiInfo().recycle();
				animis[0] = null;
				animiInfos[0] = null;
			}
			if (animis[2] != null) {
				animis[2].removeSelf();
				animis[2].getAnimiInfo().recycle();
				animis[2] = null;
				animiInfos[2] = null;
			}

		} else {
			requestUpdatePos((byte) 0, equip.getEquipKey(0, gender));
			requestUpdatePos((byte) 2, equip.getEquipKey(2, gender));

			if (animis[3] != null) {
				animis[3].removeSelf();
				animis[3].getAnimiInfo().recycle();
				animis[3] = null;
				animiInfos[3] = null;
			}
		}
	}

	public void showPet(boolean show) {
		showPet = show;
		if (animis[4] != null) {
			animis[4].setVisible(show);
		}
	}

	/**
	 * Stops at the first position that is unmarked or whose info images are not loaded yet; an
	 * empty slot whose flag is set counts as done.
	 */
	public boolean isDownloaded() {
		boolean res = false;
		for (int i = 0; i < downloadeds.length; i++) {
			if (!downloadeds[i]) {
				return res;
			}
			if (animiInfos[i] != null && !animiInfos[i].imgLoadOk()) {
				return res;
			}
		}
		res = true;
		return res;
	}

	@Override
	public void update(float dt) {
		if (!downloaded) {
			downloaded = isDownloaded();
			if (downloaded) {
				spriteLoading.setVisible(false);
				roleLayer.setVisible(true);
			}
		}
	}

	/**
	 * Here pos is the action flag passed to setFlag, not an equipment position. The loading sprite
	 * and layers must exist before setLeft scales them, and the requests come last because they
	 * may call updatePos at once, which adds sprites to those layers.
	 */
	public void init(byte gender, byte pos, EquipData equip) {
		super.init();

		animis = new AnimiSprite[5];
		animiInfos = new AnimiInfo[5];
		downloadeds = new boolean[5];
		showPet = true;
		this.gender = gender;
		this.equip = equip;

		// 加载的信息
		loadEquip = new EquipData();

		// Placeholder keys, so every first request has something to compare against.
		loadEquip.setEquipKey((byte) 0, "null");
		loadEquip.setEquipKey((byte) 2, "null");
		loadEquip.setEquipKey((byte) 1, "null");
		loadEquip.setEquipKey((byte) 4, "null");
		loadEquip.setEquipKey((byte) 3, "null");

		imgLoading = ImagesUtil.createImage("images/role/role_loading_bg_3.png");

		setFlag(pos);

		spriteLoading = Sprite.create(imgLoading);
		spriteLoading.setTag(TAG_BG);
		this.addChild(spriteLoading);

		roleLayer = Layer.create();
		this.addChild(roleLayer);

		roleBackLayer = Layer.create();
		roleLayer.addChild(roleBackLayer);

		roleTopLayer = Layer.create();
		roleLayer.addChild(roleTopLayer);

		roleLayer.setVisible(false);

		setLeft(true);

		// 开始添加各部位的图片和动画
		requestUpdatePos((byte) 3);
		requestUpdatePos((byte) 0);
		requestUpdatePos((byte) 2);
		requestUpdatePos((byte) 1);
		requestUpdatePos((byte) 4);
	}

	@Override
	public void clean() {
		super.clean();
		if (imgLoading != null) {
			imgLoading.recycle();
			imgLoading = null;
		}

		if (animiInfos != null) {
			for (int i = 0; i < animiInfos.length; i++) {
				if (animiInfos[i] != null) {
					animiInfos[i].recycle();
					animiInfos[i] = null;
				}
			}
			animiInfos = null;
		}
		isDestroy = true;
	}

	/**
	 * Applies the mapped action only to sprites that exist now; in init no sprite exists yet, so
	 * the call just stores flag.
	 */
	public void setFlag(byte pos) {
		this.flag = pos;
		int action = getRealAction(pos);
		for (int i = 0; i < animis.length; i++) {
			AnimiSprite animiSprite = animis[i];
			if (animiSprite != null) {
				animiSprite.setCurrentAction(action);
				setDuration(i);
			}
		}
	}

	public EquipData getEquip() {
		return equip;
	}

	public boolean isLeft() {
		return isLeft;
	}

	/**
	 * Facing left mirrors the loading sprite and the back layer horizontally; the top layer is not
	 * changed.
	 */
	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
		this.spriteLoading.setScale(isLeft ? -1 : 1, 1f);

		this.roleBackLayer.setScale(isLeft ? -1 : 1, 1f);
	}

}
