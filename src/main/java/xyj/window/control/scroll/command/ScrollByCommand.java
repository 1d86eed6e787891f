/*
 * Timed command that moves the offset by a fixed distance from where it starts, with optional
 * easing and with damping past the edges.
 */
package xyj.window.control.scroll.command;

public class ScrollByCommand extends ScrollCommand {
	protected float startx;

	protected float starty;

	protected float durx;
	protected float dury;

	protected float durTime;

	protected float per;
	protected float curTime;

	protected float outboundScale;

	protected float currentRate;

	public ScrollByCommand(float durTime, float durx, float dury) {
		this(durTime, durx, dury, 1f);
	}

	public ScrollByCommand(float durTime, float durx, float dury,
			float currentRate) {
		this.durx = durx;
		this.dury = dury;
		this.durTime = durTime;
		outboundScale = 1;
		this.currentRate = currentRate;
	}

	@Override
	public void initOff(float startx, float starty) {
		super.initOff(startx, starty);
		this.startx = startx;
		this.starty = starty;

	}

	/**
	 * Progress is per^(1/currentRate): rate 1 is linear, and rate 2 reaches 0.5 at a quarter of
	 * the time. While past an edge, time runs faster and the step from the last applied offset is
	 * divided by outboundScale, which triples each such frame (3, 9, 27), so the overshoot shrinks
	 * fast. If the command finishes past an edge, the base over starts a bounce.
	 */
	@Override
	public void update(float deltaTime) {
		if (mScrollData.isHasOutBoundsAnimi()) {
			if (outbound) {
				outboundScale = outboundScale * 3;
			} else {
				outboundScale = 1;
			}

			if (outbound) {
				deltaTime = deltaTime * outboundScale;
			}

			curTime += deltaTime;
			per = Math.min(1.0f, curTime / durTime);
			if (!outbound) {
				per = (float) Math.pow(per, 1 / currentRate);
			}

			nextx = per * durx + startx;
			nexty = per * dury + starty;

			if (outbound) {

				float dx = nextx - offx;
				float dy = nexty - offy;

				nextx = dx / outboundScale + offx;

				nexty = dy / outboundScale + offy;

			}
		} else {
			// Without bounce animation the command jumps to its target and ends on its first frame.
			per = 1.0f;
			nextx = durx + startx;
			nexty = dury + starty;
		}
		super.update(deltaTime);

		if (per == 1.0f) {
			over();
		}
	}

}
