/*
 * Plays a frame animation described by an AnimiInfo, with a Layer holding one AnimiFrame node per
 * frame. Frames are built only once the info's module images are bound, either during create or
 * later through setImage or setImages. Playback state is the current action, its frame and a tick
 * counter: each next call adds a tick, and the frame advances after duration ticks. Drawing maps
 * (action, frame) through the info's action table to a frame node. It configures that node, draws
 * it and resets it, so frames can be shared between copies.
 */
package xyj.resource.animi;

import com.qq.engine.action.ActionManger;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

public class AnimiActor {

	protected AnimiInfo animiInfo;

	public Layer layer;

	protected AnimiFrame[] animiFrames;

	protected boolean animiLoadOk;

	protected int currentAction;

	private boolean gray;

	protected int currentFrame;

	/**
	 * Ticks each frame stays on screen. At the default of 0, every next call advances a frame.
	 */
	protected int duration;

	/**
	 * Ticks already spent on the current frame, compared against duration in next.
	 */
	protected int durationDick;

	private float scale;

	/**
	 * Offsets added to every module sprite's position when the frames are built.
	 */
	protected int frameOffx;
	protected int frameOffy;

	// 通过动画描述文件 创建 AnimiActor
	public static AnimiActor create(AnimiInfo info) {
		return create(info, null);
	}

	// 通过动画描述文件 创建 AnimiActor
	public static AnimiActor create(AnimiInfo info, ImagePacker imgPacker) {
		return create(info, imgPacker, 0, 0);
	}

	public static AnimiActor create(AnimiInfo info, ImagePacker imgPacker,
			int frameOffx, int frameOffy) {
		AnimiActor result = new AnimiActor();
		result.animiInfo = info;
		result.setScale(1.0f);
		result.init(imgPacker, frameOffx, frameOffy);
		return result;
	}

	protected boolean checkImageLoadOk() {
		return this.animiInfo.isLoadFinsih();
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, false, 0);
	}

	public void draw(Graphics g, int x, int y, int alpha) {
		draw(g, x, y, false, 0, alpha);
	}

	public void draw(Graphics g, int x, int y, int action, int frame) {
		draw(g, x, y, action, frame, 255);
	}

	public void draw(Graphics g, int x, int y, int action, int frame, int alpha) {
		drawFrame(g, action, frame, x, y, false, 0, alpha);
	}

	public void draw(Graphics g, int x, int y, boolean isMirror) {
		draw(g, x, y, isMirror, 0);
	}

	public void draw(Graphics g, int x, int y, boolean isMirror, int degree) {
		draw(g, x, y, isMirror, degree, 255);
	}

	public void draw(Graphics g, int x, int y, boolean isMirror, int degree,
			int alpha) {
		drawFrame(g, currentAction, currentFrame, x, y, isMirror, degree, alpha);
	}

	public void drawFrame(Graphics g, int action, int frame, int x, int y,
			boolean isMirror, int degree, int alpha) {
		int frameIndex = getFrameIndex(action, frame);
		// animiFrames is only set once initAnimiFrame has succeeded, so drawing needs images bound
		// first.
		AnimiFrame as = animiFrames[frameIndex];
		as.setPosition(x, y);
		as.setRotation(degree);
		as.setAlpha(alpha);
		as.setScale(scale, scale);
		boolean originGray = as.isGray();
		// Gray is toggled only when it differs and is restored after the visit, so the shared
		// frame node keeps its own state.
		if (originGray != gray) {
			as.setGray(gray);
		}
		if (isMirror) { // 镜像
			as.mirrorLR();
		}
		as.visit(g);
		// Rotation and alpha go back to neutral after drawing, so the next draw of the same frame,
		// possibly from a copy, starts clean.
		as.setRotation(0.0f);
		as.setScale(scale, scale);
		if (originGray != gray) {
			as.setGray(originGray);
		}
		as.setAlpha(255);
	}

	public void drawFrame(Graphics g, int frame, int x, int y,
			boolean isMirror, int degree, int alpha) {
		drawFrame(g, currentAction, frame, x, y, isMirror, degree, alpha);
	}

	public AnimiInfo getAnimiInfo() {
		return animiInfo;
	}

	public AnimiActor getCopy() {
		// The copy shares this actor's frame array and layer. Its action, frame, tick count, scale
		// and gray start fresh.
		AnimiActor as = create(animiInfo);
		as.duration = this.duration;
		as.animiFrames = this.animiFrames;
		as.layer = this.layer;
		as.frameOffx = this.frameOffx;
		as.frameOffy = this.frameOffy;
		return as;
	}

	public int getCurrentActionIndex() {
		return currentAction;
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public int getCurrentFrameCount() {
		return animiInfo.getActionFrameCount(currentAction);
	}

	public int getDuration() {
		return duration;
	}

	public int getDurationDick() {
		return durationDick;
	}

	public int getFrameIndex() {
		return getFrameIndex(currentAction, currentFrame);
	}

	public int getFrameIndex(int actionId, int currentFrame) {

		// Out-of-range input is logged with the animation name, and the array access below then
		// throws.
		if (actionId < 0 || currentFrame < 0
				|| actionId >= animiInfo.actionFrameID.length
				|| currentFrame >= animiInfo.actionFrameID[actionId].length) {

			Debug.e("AnimiInfo.getFrameIndex: action = " + actionId
					+ ", frame = " + currentFrame, ", name = ", animiInfo.name);

		}
		// Example: if actionFrameID[2] is {5, 6, 7}, action 2 frame 1 returns frame index 6.
		return animiInfo.actionFrameID[actionId][currentFrame];
	}

	public float getScale() {
		return scale;

	}

	// 创建 layer 保存所有的 框
	protected void init(ImagePacker imgPacker, int offx, int offy) {

		this.frameOffx = offx;
		this.frameOffy = offy;

		// 1. 创建 layer
		layer = Layer.create();
		// The layer is entered and its transforms computed immediately, then dropped from
		// ActionManger's instance below.
		layer.onEnter();
		layer.transformSelf();
		layer.transformToWorld();
		// 2. 创建 所有的帧 以及所有的模块
		ActionManger.getInstance().remove(layer);

		setImage(imgPacker);
		// With a packer, setImage has already built the frames. Without one, a build is tried with
		// whatever images the info already holds.
		if (imgPacker == null) {
			initAnimiFrame();
		}
	}

	protected void initAnimiFrame() {
		// Returns silently when images are not bound. animiLoadOk then stays false, and next does
		// nothing.
		if (!this.checkImageLoadOk()) {
			return;
		}
		// 每一帧由若干个零碎小图（module）组成
		layer.removeAll();

		this.animiFrames = new AnimiFrame[animiInfo.frameCount];
		// 所有的框
		for (int i = 0; i < this.animiFrames.length; i++) {
			this.animiFrames[i] = AnimiFrame.create(
					animiInfo.animiModules[i], frameOffx, frameOffy);
			layer.addChild(this.animiFrames[i]);

			// The frame and each of its module sprites are also dropped from ActionManger, like
			// the layer in init.
			ActionManger.getInstance().remove(this.animiFrames[i]);
			ArrayList<Node> childrens = this.animiFrames[i].getChildrens();
			if (childrens != null) {
				for(Node s:childrens){
					ActionManger.getInstance().remove(s);
				}
			}
		}
		animiLoadOk = true;
	}

	public boolean isGray() {
		return gray;
	}

	public boolean isLast() {
		// True on the final tick of the action's last frame. With duration 3 and 4 frames, this is
		// currentFrame 3 with durationDick at least 2.
		return (durationDick + 1 >= duration)
				&& currentFrame + 1 >= getCurrentFrameCount();
	}

	public void next(boolean isLoop) {
		if (animiLoadOk) {
			durationDick++;
			// Trace with duration 2 and 3 frames: looping, frame 2 wraps to 0 on the second tick.
			// Not looping, it stays on frame 2 and durationDick is pulled back to 1, so isLast
			// keeps returning true.
			if (durationDick >= duration) {
				if (isLoop) {
					currentFrame = (currentFrame + 1) % getCurrentFrameCount();
					durationDick = 0;
				} else if (currentFrame + 1 < getCurrentFrameCount()) {
					currentFrame++;
					durationDick = 0;
				} else {
					if (durationDick >= duration) {
						durationDick--;
					}
				}
			}
		}
	}

	public void nextFrame() {
		next(true);
	}

	public void setAnimiInfo(AnimiInfo animiInfo) {
		this.animiInfo = animiInfo;
	}

	public void setCurrentAction(int currentAction) {
		this.currentAction = currentAction;
		this.currentFrame = 0;
		this.durationDick = 0;
	}

	public void setCurrentFrame(int frame) {
		this.currentFrame = frame;
		this.durationDick = 0;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setGray(boolean isGray) {
		gray = isGray;
	}

	public void setImage(ImagePacker imgPacker) {
		if (imgPacker != null) {
			setImages(new ImagePacker[] { imgPacker });
		}
	}

	public void setImages(ImagePacker[] imgPackers) {
		// Rebinds the info's images and then rebuilds all frame nodes from them.
		animiInfo.initImagePackers(imgPackers);
		initAnimiFrame();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
