/*
 * Base skin that turns its own size, bottomOff and topOffPoint into button positions and anchors.
 * Its getBackground and getTipButton return null, so TipBox adds no background and no buttons
 * unless a subclass overrides them.
 */
package xyj.game.popbox.skin;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;

import xyj.window.control.button.Button;

public class BoxSkin {
	public static final byte POSITION_LEFT_BOTTOM = 1;
	public static final byte POSITION_RIGHT_BOTTOM = 2;
	public static final byte POSITION_CENTER_BOTTOM = 3;
	public static final byte POSITION_TOP_RIGHT = 4;

	protected BoxCommonRes res;
	/**
	 * Owned by the skin; setSize copies the width and height into it rather than keeping the
	 * caller's object.
	 */
	protected SizeF size = new SizeF();
	public int bottomOff;

	public Point topOffPoint = Point.zeroPoint();

	// anchor values are engine anchor bit masks
	public int getAnchorByPosition(byte postion) {
		int anchor = 68;
		switch (postion) {
		case POSITION_TOP_RIGHT:
			anchor = 18;
			break;
		case POSITION_LEFT_BOTTOM:
		case POSITION_RIGHT_BOTTOM:
		case POSITION_CENTER_BOTTOM:
			anchor = 68;
			break;
		default:
			anchor = 10;
			break;
		}
		return anchor;
	}

	public Node getBackground() {
		return null;
	}

	public PointF getPosition(byte postion) {
		PointF point = PointF.zeroPoint();
		switch (postion) {
		case POSITION_CENTER_BOTTOM:
			point.x = size.width / 2;
			// Bottom positions share y = height - bottomOff. For example, size 200 x 150 with
			// bottomOff 10 gives centre (100, 140), left x 50 and right x 150.
			point.y = size.height - bottomOff;
			break;
		case POSITION_LEFT_BOTTOM:
			point.x = size.width / 4;
			point.y = size.height - bottomOff;
			break;
		case POSITION_RIGHT_BOTTOM:
			// Multiplying before dividing keeps three quarters of the width, e.g. 200 * 3 / 4 =
			// 150.
			point.x = size.width * 3 / 4;
			point.y = size.height - bottomOff;
			break;
		case POSITION_TOP_RIGHT:
			// The close position is inset from the top-right corner by topOffPoint.
			point.x = size.width - topOffPoint.x;
			point.y = topOffPoint.y;
			break;
		// Unknown positions return (0, 0).
		default:
			break;
		}
		return point;
	}

	public SizeF getSize() {
		return size;
	}

	public Button getTipButton(int tipFlag) {
		return null;
	}

	protected void init() {
	}

	public void setSize(SizeF size) {
		this.size.width = size.width;
		this.size.height = size.height;
	}
}
