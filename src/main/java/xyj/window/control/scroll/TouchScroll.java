/*
 * Drives a scroll offset from touch input. A drag moves the offset directly, a release turns the
 * last drag step into a speed that decays every frame, and an offset past an edge is pulled back.
 * touchBegan, touchMove and touchEnd update nextOff and the speeds. updating, called once per
 * frame, applies the speed, clamps through correctOff, moves scrollNode and reports the node
 * position to the IScrolling callback. The pull-back runs as a tagged MoveTo action on scrollNode,
 * and meanwhile nextOff follows the node. In auto mode a fixed per-frame speed is added instead,
 * and hitting an edge wraps to the opposite one.
 */
package xyj.window.control.scroll;

import com.qq.engine.action.Action;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

public class TouchScroll {

	/**
	 * Seconds the MoveTo bounce takes to carry the node from past an edge back to the nearest
	 * valid offset.
	 */
	private static final float BOUNCE_DURATION = 0.15f;

	/**
	 * Per-frame multiplier for a fling speed: 10 becomes 9.5, then 9.025, and so on until its
	 * magnitude is 0.5 or less, when it is set to zero.
	 */
	private static final float SCROLL_DEACCEL_RATE = 0.95f;

	/**
	 * Multiplier used instead while a fling is past an edge, so 10 becomes 2, then 0.4, and stops
	 * within a few frames.
	 */
	private static final float INSET_RATIO = 0.2f;

	/**
	 * Cap on the magnitude of a fling speed, in offset units per frame; correctSpeed keeps the
	 * sign.
	 */
	private static final int MAX_SPEED = 50;

	/**
	 * Tag of the bounce action, so touchBegan and setHasOutBoundsAnimi stop only that action.
	 */
	private static final int ACTION_TAG = 2;

	private IScrolling scrolling;

	private float speedx;
	private float speedy;

	/**
	 * Last point where a drag step was applied; touchMove measures the next step from here.
	 */
	private PointF touchPoint;

	/**
	 * Last drag step measured by touchMove, zeroed when it falls inside the dead zone; touchEnd
	 * passes it to scrollSpeed as the fling speed.
	 */
	protected float offx;
	protected float offy;

	protected boolean scrollAuto;

	protected float scrollAutoSpeedX;
	protected float scrollAutoSpeedY;

	protected PointF curOff;
	protected PointF nextOff;

	/**
	 * Set by correctOff when nextOff lies beyond an edge on either axis; while set, drag steps are
	 * halved and a release gives no fling.
	 */
	protected boolean outBounds;
	/**
	 * Decay factor used by calcOffBySpeed, switched between the normal rate and the out-of-bounds
	 * rate.
	 */
	private float currentRate;

	/**
	 * When false, an out-of-bounds offset snaps straight to the edge instead of animating back.
	 */
	protected boolean hasOutBoundsAnimi;

	public SizeF contentSize;

	public SizeF scrollSize;

	/** Bit flags: 1 = horizontal scrolling, 2 = vertical scrolling. */
	protected int direction;

	/**
	 * Its position is the applied offset; it also runs the bounce action, so during a bounce the
	 * offset comes from the action.
	 */
	protected Node scrollNode = Layer.create();

	/**
	 * Nearest in-bounds offset to nextOff, recomputed by correctOff and used as the bounce target.
	 */
	protected PointF rightPosition;

	protected boolean touching;

	/**
	 * Becomes true once a drag step passes the dead zone, and stays true until the next touchBegan
	 * or touchEnd.
	 */
	protected boolean isMoveScroll;

	protected boolean scrollEnable;

	protected boolean bouncing;

	/**
	 * Cached result of checkScrollEnabled, refreshed when content or scroll size is set through
	 * the setters; when false, scroll, scrollSpeed and scrollTo do nothing.
	 */
	protected boolean isCanScroll;

	public TouchScroll(IScrolling scrolling) {
		this(SizeF.create(0, 0), SizeF.create(0, 0), scrolling);
	}

	public TouchScroll(SizeF content, SizeF scroll, IScrolling scrolling) {
		this(content, scroll, scrolling, 2);
	}

	public TouchScroll(SizeF content, SizeF scroll, IScrolling scrolling,
			int direction) {
		this.scrolling = scrolling;
		curOff = PointF.zeroPoint();
		nextOff = PointF.zeroPoint();

		contentSize = SizeF.create(content);
		scrollSize = SizeF.create(scroll);

		scrollNode.setContentSize(content);
		scrollNode.onEnter();

		touchPoint = PointF.zeroPoint();
		rightPosition = PointF.zeroPoint();
		this.direction = direction;
		hasOutBoundsAnimi = true;

		scrollEnable = true;

		isCanScroll = checkScrollEnabled();
	}

	/**
	 * Advances nextOff by one frame of motion unless a finger is down: by the fixed auto speeds in
	 * auto mode, otherwise by the fling speeds after decaying them.
	 */
	private void calcOffBySpeed() {
		if (touching) {
			return;
		}
		if (scrollAuto) {
			nextOff.x += scrollAutoSpeedX;
			nextOff.y += scrollAutoSpeedY;
		} else {
			// The decay comes before the step, so a release speed of 10 first moves the offset by
			// 9.5.
			if (Math.abs(speedx) > 0.5f) {
				speedx = speedx * currentRate;
			} else {
				speedx = 0;
			}

			if (Math.abs(speedy) > 0.5f) {
				speedy = speedy * currentRate;
			} else {
				speedy = 0;
			}
			nextOff.x += speedx;
			nextOff.y += speedy;
		}

	}

	private boolean checkScrollXEnabled() {
		return contentSize.width > scrollSize.width;
	}

	private boolean checkScrollYEnabled() {
		return contentSize.height > scrollSize.height;
	}

	/**
	 * Clamps a copy of nextOff into rightPosition, the range 0 to content minus view size on each
	 * axis, and then decides how to return. With content height 800 and view height 300 the valid
	 * y range is 0..500, so y = 520 gives rightPosition.y = 500.
	 */
	private void correctOff() {
		rightPosition.x = nextOff.x;
		rightPosition.y = nextOff.y;
		outBounds = false;

		if (nextOff.x > (contentSize.width - scrollSize.width)) {
			outBounds = true;
			rightPosition.x = contentSize.width - scrollSize.width;
		}
		if (nextOff.x < 0) {
			outBounds = true;
			rightPosition.x = 0;
		}
		if (nextOff.y > (contentSize.height - scrollSize.height)) {
			outBounds = true;
			rightPosition.y = contentSize.height - scrollSize.height;
		}
		if (nextOff.y < 0) {
			outBounds = true;
			rightPosition.y = 0;
		}

		if (outBounds) {
			if (hasOutBoundsAnimi && !scrollAuto) {
				// The bounce starts only once the fling has died out; while speed remains, the
				// stronger decay brakes it first. The bouncing and touching checks keep a second
				// action from starting and keep a bounce from fighting the finger.
				if (speedx == 0 && speedy == 0) {
					if (!bouncing && !touching) {
						Action action = ActionSequence
								.create(MoveTo.create(BOUNCE_DURATION,
										rightPosition), CallbackAction.create(
										this, "outBoundsActionFinish"));
						action.setTag(ACTION_TAG);
						scrollNode.runAction(action);
						bouncing = true;
					}
				} else {
					currentRate = INSET_RATIO;
				}
			} else {
				// When the clamped edge is the one the auto speed moves toward, jump to the
				// opposite edge so the content loops; only the first matching edge in this chain
				// is handled per frame.
				if (scrollAuto) {
					if (rightPosition.x == 0 && scrollAutoSpeedX < 0) {
						if (checkScrollXEnabled()) {
							rightPosition.x = contentSize.width
									- scrollSize.width;
						}

					} else if (rightPosition.x == contentSize.width
							- scrollSize.width && scrollAutoSpeedX > 0) {
						if (checkScrollXEnabled()) {
							rightPosition.x = 0;
						}

					} else if (rightPosition.y == 0 && scrollAutoSpeedY < 0) {
						if (checkScrollYEnabled()) {
							rightPosition.y = contentSize.height
									- scrollSize.height;
						}

					} else if (rightPosition.y == contentSize.height
							- scrollSize.height && scrollAutoSpeedY > 0) {
						if (checkScrollYEnabled()) {
							rightPosition.y = 0;
						}

					}
				}
				// Without animation, or in auto mode, the offset is set straight to the corrected
				// value and any fling stops.
				nextOff.x = rightPosition.x;
				nextOff.y = rightPosition.y;
				speedx = 0;
				speedy = 0;
			}
		}
	}

	/**
	 * Limits each fling speed to MAX_SPEED while keeping its sign: -80 becomes 50 * (80 / -80) =
	 * -50. A zero speed is skipped, which also avoids 0 / 0.
	 */
	private void correctSpeed() {

		if (speedx != 0) {
			speedx = Math.min(MAX_SPEED, Math.abs(speedx))
					* (Math.abs(speedx) / speedx);
		}
		if (speedy != 0) {
			speedy = Math.min(MAX_SPEED, Math.abs(speedy))
					* (Math.abs(speedy) / speedy);
		}

	}

	public boolean checkScrollEnabled() {
		return checkScrollXEnabled() || checkScrollYEnabled();
	}

	public SizeF getContentSize() {
		return contentSize;
	}

	public int getDirection() {
		return direction;
	}

	public float getScrollAutoSpeedX() {
		return scrollAutoSpeedX;
	}

	public float getScrollAutoSpeedY() {
		return scrollAutoSpeedY;
	}

	public SizeF getScrollSize() {
		return scrollSize;
	}

	public boolean isHasOutBoundsAnimi() {
		return hasOutBoundsAnimi;
	}

	public boolean isInterruptOther() {
		return isMoveScroll;
	}

	public boolean isScrollAuto() {
		return scrollAuto;
	}

	public boolean isScrollEnable() {
		return scrollEnable;
	}

	public boolean isTouching() {
		return touching;
	}

	/**
	 * 边界动画结束，回调函数
	 */
	public void outBoundsActionFinish() {
		outBounds = false;
		bouncing = false;
	}

	/**
	 * Applies a drag step to nextOff with the sign reversed, so the content follows the finger:
	 * dragging down by 20 lowers the offset by 20, or by 10 when it is already past an edge.
	 */
	protected void scroll(float dx, float dy) {
		if (!isCanScroll) {
			return;
		}
		if (outBounds) {
			dx = dx * 0.5f;
			dy = dy * 0.5f;
		}
		nextOff.x -= dx;
		nextOff.y -= dy;
	}

	/**
	 * True only for vertical scrolling when motion has stopped, no edge overshoot is pending, and
	 * the node is at or past the bottom offset.
	 */
	public boolean scrollBottom() {
		if ((direction & 2) != 0) {
			if (speedx == 0 && speedy == 0) {
				if (!outBounds
						&& scrollNode.getPosition().y >= contentSize.height
								- scrollSize.height) {
					return true;
				}
			}
		}
		return false;
	}

	public void scrollBy(float dx, float dy) {
		if (!touching) {
			scroll(dx, dy);
		}
	}

	/**
	 * Starts a fling with the normal decay; the speeds are negated like drag steps and then
	 * capped.
	 */
	public void scrollSpeed(float speedx, float speedy) {
		if (!isCanScroll) {
			return;
		}
		currentRate = SCROLL_DEACCEL_RATE;
		this.speedx = -speedx;
		this.speedy = -speedy;

		correctSpeed();
	}

	/**
	 * Treats x and y as the far edge to bring into view: with a view width of 200, x = 500 gives
	 * offset 300, and any x up to 200 gives 0. correctOff enforces the upper bound on the next
	 * frame.
	 */
	public void scrollTo(float x, float y) {
		if (touching || !isCanScroll) {
			return;
		}
		speedx = 0;
		speedy = 0;
		nextOff.x = Math.max(0, x - scrollSize.width);
		nextOff.y = Math.max(0, y - scrollSize.height);

		Debug.i(this, " cw =", contentSize.width, "  ch=", contentSize.height,
				" sw=" + scrollSize.width, "  sh=" + scrollSize.height,
				" tox=", x, " toy=", y, "  nextOff.x=", nextOff.x,
				" nextOff.y=", nextOff.y);

	}

	/**
	 * On an axis not enabled in direction, the content size is forced to the view size, so that
	 * axis never scrolls. With direction 2 and a 900x1200 size over a 480x300 view, content
	 * becomes 480x1200.
	 */
	public void setContentSize(SizeF size) {
		contentSize.width = scrollSize.width;
		contentSize.height = scrollSize.height;
		if ((direction & 2) != 0) {
			contentSize.height = size.height;
		}
		if ((direction & 1) != 0) {
			contentSize.width = size.width;
		}
		isCanScroll = checkScrollEnabled();
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setHasOutBoundsAnimi(boolean hasOutBoundsAnimi) {
		this.hasOutBoundsAnimi = hasOutBoundsAnimi;
		scrollNode.stopActionByTag(ACTION_TAG);
	}

	public void setScrollAuto(boolean scrollAuto) {
		this.scrollAuto = scrollAuto;
	}

	public void setScrollAutoSpeedX(float scrollAutoSpeedX) {
		this.scrollAutoSpeedX = scrollAutoSpeedX;
	}

	public void setScrollAutoSpeedY(float scrollAutoSpeedY) {
		this.scrollAutoSpeedY = scrollAutoSpeedY;
	}

	public void setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
	}

	public void setScrollSize(SizeF scrollSize) {
		this.scrollSize = scrollSize;
		isCanScroll = checkScrollEnabled();
	}

	public void setTouching(boolean touching) {
		this.touching = touching;
	}

	/**
	 * Stops momentum and any running bounce so the finger takes over at the current offset;
	 * bouncing is cleared here so updating drives the node from nextOff again.
	 */
	public boolean touchBegan(int x, int y) {
		touchPoint.x = x;
		touchPoint.y = y;
		isMoveScroll = false;

		offx = offy = 0;
		speedx = 0;
		speedy = 0;
		scrollNode.stopActionByTag(ACTION_TAG);
		bouncing = false;
		touching = true;
		return true;
	}

	/**
	 * A release flings with the last drag step unless the offset is past an edge; in that case the
	 * next updating frames bounce it back.
	 */
	public void touchEnd(int x, int y) {
		if (!outBounds) {
			scrollSpeed(offx, offy);
		}
		touching = false;
		isMoveScroll = false;
	}

	/**
	 * Measures the drag on the enabled axes since the last applied point. Before a scroll has
	 * started, a step of 10 or less on an axis is dropped, so a move of (4, 15) scrolls only y.
	 * touchPoint moves only when a step is applied, so small moves add up until they cross the
	 * threshold.
	 */
	public void touchMove(int x, int y) {
		offx = 0;
		offy = 0;
		boolean scrollFlag = false;
		if ((direction & 2) != 0) {
			offy = y - touchPoint.y;
			scrollFlag = true;
		}
		if ((direction & 1) != 0) {
			offx = x - touchPoint.x;
			scrollFlag = true;
		}
		// Ignore small movements until a scroll has started
		if (!isMoveScroll) {
			if (Math.abs(offy) <= 10) {
				offy = 0;
			}
			if (Math.abs(offx) <= 10) {
				offx = 0;
			}
			if (offx == 0 && offy == 0) {
				scrollFlag = false;
			}
		}

		if (scrollFlag) {

			scroll(offx, offy);
			touchPoint.y = y;
			touchPoint.x = x;
			isMoveScroll = true;
		}

	}

	/**
	 * Speed is applied before clamping, so correctOff sees this frame's offset and can pick the
	 * decay rate or start a bounce.
	 */
	public void updating(float deltaTime) {
		if (!scrollEnable) {
			return;
		}
		PointF position = scrollNode.getPosition();
		if (isCanScroll) {
			calcOffBySpeed();
			correctOff();
			// During a bounce the action owns the node position, so nextOff is synced to the node
			// instead of overwriting it.
			if (!bouncing) {
				scrollNode.setPosition(nextOff.x, nextOff.y);
			} else {
				nextOff.x = position.x;
				nextOff.y = position.y;
			}
			scrolling.scroll(position.x, position.y);
		} else {
			// When scrolling is impossible, a leftover offset is reset to the origin and reported
			// once.
			if ((position.x != 0 || position.y != 0)) {
				nextOff.x = position.x = 0;
				nextOff.y = position.y = 0;
				scrolling.scroll(position.x, position.y);
			}

		}
	}
}
