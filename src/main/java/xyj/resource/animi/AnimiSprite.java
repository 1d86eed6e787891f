/*
 * Plays frame animations as a scene layer. An AnimiInfo is turned into one child AnimiFrame per
 * module, and playing means keeping at most one child visible. Callers pick an action and call
 * start; each update tick then calls nextFrame, which counts ticks against duration before
 * stepping currentFrame. actionFrameID maps the action and frame to the child index that
 * renderFrame shows. Non-looping playback stops on the last frame of the action and holds it, and
 * replacing the AnimiInfo rebuilds all child frames.
 */
package xyj.resource.animi;

import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

/**
 * 动画精灵
 */
public class AnimiSprite extends Layer {
	private AnimiFrame[] animiFrames;
	private AnimiInfo animiInfo;
	private int currentAction;
	private int currentFrame;
	private int duration;// 一帧的持续时间
	/**
	 * Ticks spent on currentFrame; the sprite moves to the next frame once this reaches duration.
	 */
	private int durationDick;
	private boolean loop;
	private boolean started;

	public static AnimiSprite create(AnimiInfo animiInfo) {
		AnimiSprite sprite = new AnimiSprite();
		sprite.init(animiInfo);
		return sprite;
	}

	protected void init(AnimiInfo animiInfo) {
		super.init();
		// One tick per frame by default; the sprite stays hidden until start makes it visible.
		duration = 1;
		setVisible(false);
		setAnimiInfo(animiInfo);
	}

	private void removeFrames() {
		if (animiFrames != null) {
			for (int i = 0; i < animiFrames.length; i++) {
				if (animiFrames[i] != null) {
					animiFrames[i].removeSelf();
				}
			}
			animiFrames = null;
		}
	}

	private void setAnimiInfo(AnimiInfo animiInfo) {
		this.animiInfo = animiInfo;
		if (animiFrames != null) {
			removeFrames();
		}

		if (animiInfo == null) {
			Debug.e("AnimiSprite setAnimiInfo  error  animiInfo == null");
			return;
		}

		// Child i is built from module i, so frame indexes from actionFrameID address this array
		// directly; only child 0 starts visible.
		animiFrames = new AnimiFrame[animiInfo.frameCount];
		for (int index = 0; index < animiFrames.length; index++) {
			animiFrames[index] = AnimiFrame.create(animiInfo.animiModules[index]);
			animiFrames[index].setVisible(index == 0);
			addChild(animiFrames[index]);
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void clean() {
		// The shared AnimiInfo is recycled here only when it reports that it is cleaned by this
		// sprite.
		if (animiInfo != null && animiInfo.isCleanByAnimiSprite()) {
			animiInfo.recycle();
			animiInfo = null;
		}

		super.clean();
	}

	public void draw(int action, int frame) {
		renderFrame(getFrameIndex(action, frame));
	}

	public AnimiInfo getAnimiInfo() {
		return animiInfo;
	}

	/**
	 * 获取复本对象,动画不用复制
	 * 
	 * @return
	 */
	public AnimiSprite getCopy() {
		return this;
	}

	public int getCurrentAction() {
		return currentAction;
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * 获取当前动作帧数
	 * 
	 * @return
	 */
	public int getCurrentFrameCount() {
		return animiInfo.actionFrameID[currentAction].length;
	}

	public int getDuration() {
		return duration;
	}

	public int getDurationDick() {
		return durationDick;
	}

	/**
	 * Turns an action and a frame within it into a child index; out-of-range arguments are logged
	 * before the lookup.
	 */
	public int getFrameIndex(int action, int frame) {
		if (action < 0 || frame < 0 || action >= animiInfo.actionFrameID.length
				|| frame >= animiInfo.actionFrameID[action].length) {
			Debug.e("AnimiInfo.getFrameIndex: action = " + action + ", frame = "
					+ frame, ", key = ", animiInfo.key);
		}

		return animiInfo.actionFrameID[action][frame];
	}

	public boolean isLastFrame() {
		// True on the last tick of the last frame. For example, with duration 3 and 4 frames it is
		// true at currentFrame 3 with durationDick 2, which is where non-looping playback holds.
		return durationDick + 1 >= duration && currentFrame + 1 >= getCurrentFrameCount();
	}

	public boolean isLoop() {
		return loop;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * 下一帧
	 */
	public void nextFrame() {
		// Example with duration 2 and a 3-frame looping action: the first tick leaves durationDick
		// at 1, the next reaches 2, advances to frame 1 and resets the counter to 0, and stepping
		// past frame 2 wraps to 0 through the modulo.
		++durationDick;
		if (durationDick >= duration) {
			if (loop) {
				currentFrame = (currentFrame + 1) % animiInfo.getActionFrameCount(currentAction);
				durationDick = 0;
			} else {
				// 加下一次循环时,不加帧,目的是保持一个循环的显示.
				if (currentFrame + 1 < animiInfo.getActionFrameCount(currentAction)) {
					currentFrame++;
					durationDick = 0;
				} else if (durationDick >= duration) {
					// On the last frame the counter is pulled back to duration - 1, so each later
					// call reaches duration again and the last frame stays shown.
					durationDick--;
				}
			}
		}

		renderFrame(getFrameIndex(currentAction, currentFrame));
	}

	protected void renderFrame(int frameIndex) {
		for (int index = 0; index < animiFrames.length; index++) {
			if (index == frameIndex) {
				animiFrames[index].setVisible(true);
			} else {
				animiFrames[index].setVisible(false);
			}
		}
	}

	public void setCurrentAction(int currentAction) {

		this.currentAction = currentAction;
		// Switching action restarts it from its first frame with a fresh tick count.
		currentFrame = 0;
		durationDick = 0;
	}

	public void setCurrentFrame(int currentFrame) {
		this.currentFrame = currentFrame;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public void start() {
		start(true);
	}

	public void start(boolean loop) {
		// Rewinds to frame 0 and shows it at once, so the first frame is visible before the first
		// update.
		started = true;
		currentFrame = 0;
		durationDick = 0;
		setLoop(loop);
		setVisible(true);
		renderFrame(getFrameIndex(currentAction, currentFrame));
	}

	public void stop() {
		started = false;
	}

	/**
	 * 动画精灵的刷新方法
	 * 
	 */
	@Override
	public void update(float dt) {
		super.update(dt);
		// Ticks only while started and visible; stop freezes the current frame without hiding it.
		if (started && visible) {
			nextFrame();
		}
	}

	/**
	 * 更换动画系列,回收旧的
	 * 
	 * @param newAnimiInfo
	 */
	public void updateAnimiInfo(AnimiInfo newAnimiInfo) {
		updateAnimiInfo(newAnimiInfo, true);
	}

	/**
	 * 更换动画系列
	 * 
	 * @param newAnimiInfo
	 *            新的动画系列
	 * @param recycleOld
	 *            是否回收旧系列
	 */
	public void updateAnimiInfo(AnimiInfo newAnimiInfo, boolean recycleOld) {
		// The old info is recycled before setAnimiInfo rebuilds the child frames; currentAction is
		// kept, so it must exist in the new info.
		if (recycleOld && animiInfo != null) {
			animiInfo.recycle();
		}
		animiInfo = newAnimiInfo;
		setAnimiInfo(animiInfo);
	}

}
