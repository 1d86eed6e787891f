/*
 * Animates a sprite's fill ratio. setProgress sets a new target and a per-second rate. update,
 * given elapsed seconds, moves the ratio linearly until the delay runs out, then sets the target
 * exactly.
 */
package xyj.window.control;

import com.qq.engine.scene.Sprite;

public class ProgressBar {
	
	private Sprite bar;
	private float delaySecond;
	private float progressOld;
	private float progressNew;
	private float progressLastOld;
	private float perProgress;
	private float time;
	private boolean start;
	
	public static ProgressBar create(Sprite bar) {
		return create(bar, 0.3f, 0);
	}
	
	public static ProgressBar create(Sprite bar, float perx) {
		return create(bar, 0.3f, perx);
	}
	
	public static ProgressBar create(Sprite bar, float delaySecond, float perx) {
		ProgressBar progressBar = new ProgressBar();
		progressBar.init(bar, delaySecond, 0);
		return progressBar;
	}
	
	protected void init(Sprite bar, float delaySecond, float perx) {
		this.bar = bar;
		this.delaySecond = delaySecond;
		this.bar.setPerx(perx);
	}
	
	public void setProgress(float progress) {
		// The animation starts from the previous target, not from the value shown now, so a call
		// made mid-animation jumps to that target first.
		progressOld = progressLastOld;
		progressLastOld = progress;
		progressNew = progress;
		// From 0.2 to 0.5 over 0.3 seconds the rate is 1.0 per second, so an update of 0.1 seconds
		// shows 0.3.
		perProgress = (progress - progressOld) / delaySecond;
		time = delaySecond;
		start = true;
	}
	
	public void setProgress(float progress, float second) {
		delaySecond = second;
		setProgress(progress);
	}
	
	public void update(float dt) {
		if(start) {
			time -= dt;
			if(time > 0) {
				progressOld += perProgress * dt;
				bar.setPerx(progressOld);
			}else {
				bar.setPerx(progressNew);
				start = false;
			}
		}
	}
}
