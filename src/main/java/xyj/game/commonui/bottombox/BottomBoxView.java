/*
 * Singleton layer that shows bottom pop-up boxes, one column per side, and owns the
 * BottomBoxManager that gates them. addMsgItem places each new box at y = size.height, 50 pixels
 * from its side, and slides it by its height plus 100 over one second. The previous box on that
 * side moves further, so the two do not overlap, and addOver then allows the next box. recycle
 * drops the instance, so the next getInstance builds a new one.
 */
package xyj.game.commonui.bottombox;

import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import java.util.HashMap;

import xyj.service.SoundManager;

/**
 * 大容量 角色消息列表
 */
public class BottomBoxView extends Layer {

	private static BottomBoxView instance = null;

	private BottomBoxManager mBottomBoxManager;
	private HashMap<Integer, BottomBoxItem> lastAddItems;

	public static BottomBoxView getInstance() {
		if (instance == null) {
			instance = new BottomBoxView();
			instance.init();
		}
		return instance;
	}

	public static void recycle() {
		instance = null;
	}

	public void addMsgItem(BottomBoxItem item) {
		if (item == null) {
			Debug.e(this.getClass().getSimpleName(),
					"addMsgItem error item is null");
			return;
		}

		SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_INVITE);// 音效

		item.setmBottomBoxManager(mBottomBoxManager);
		item.add();

		// 播放 弹框的 位置
		float posX = 50;
		float posY = size.height;

		byte direct = item.getDirect();

		if (direct != BottomBoxManager.BOX_DIRECT_LEFT) {
			// Any side other than left is treated as right and placed 50 pixels from the right
			// edge.
			posX = size.width - item.getWidth() - 50;
		}

		item.setPosition(posX, posY);

		// 动作开始, 不允许 下一条 的加入
		mBottomBoxManager.setCanAddNext(false);

		BottomBoxItem lastItem = lastAddItems.get((int) direct);

		// 对前一条的状态 进行判断 并做不同处理
		if (lastItem != null && !lastItem.popOver()) {
			// 移动到下一个位置
			float endX = lastItem.getPositionX();
			// With size.height 720 and both boxes 100 high, the new box ends at 520 and the
			// previous one at 420.
			float endY = item.getPositionY() - item.getHeight()
					- lastItem.getHeight() - 100;
			lastItem.runAction(MoveTo.create(1, PointF.create(endX, endY)));
		} 

		lastAddItems.put((int)direct, item);

		// 播放弹出效果
		float endX = item.getPositionX();
		float endY = item.getPositionY() - item.getHeight() - 100;
		// addOver is named here as a string, so renaming that method breaks this callback.
		item.runAction(ActionSequence.create(
				MoveTo.create(1, PointF.create(endX, endY)),
				CallbackAction.create(this, "addOver")));

		this.addChild(item);
	}

	public void addOver() {
		mBottomBoxManager.setCanAddNext(true);
	}

	@Override
	protected void init() {
		super.init();

		mBottomBoxManager = new BottomBoxManager();
		lastAddItems = new HashMap<Integer, BottomBoxItem>();
	}

	public boolean isCanDoNext(int direct) {
		return mBottomBoxManager.canAddNext(direct);
	}

	public boolean isPause() {
		return mBottomBoxManager.isPause();
	}
	
	public void setPause(boolean pause) {
		mBottomBoxManager.setPause(pause);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		mBottomBoxManager.update(dt);
	}
}
