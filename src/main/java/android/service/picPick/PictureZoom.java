/*
 * Lets the user pan and pinch-zoom a bitmap behind a fixed crop frame of PIC_WIDTH by PIC_HEIGHT
 * at the screen centre, then cut out the framed part. cx, cy, cw and ch hold the image's on-screen
 * position and scaled size. Every move or zoom passes through calcRect or calcBorder, which clamp
 * the scale to minScale..maxScale and keep the image covering the frame. pressPoint or
 * pressTwoPoint must run before the matching move method, because they set oldPoint and oldDis.
 */
package android.service.picPick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

public class PictureZoom
{
	private class Point
	{
		public Point(float x, float y)
		{
			this.x = x;
			this.y = y;
		}

		float x;
		float y;
	}

	/**
	 * 图片实际宽度
	 */
	private float pw;

	/**
	 * 图片实际高度
	 */
	private float ph;

	/**
	 * 当前位置处显示图片的X坐标
	 */
	private float cx;

	/**
	 * 当前位置处显示图片的Y坐标
	 */
	private float cy;

	/**
	 * 当前显示图片宽度
	 */
	private float cw;

	/**
	 * 当前显示图片高度
	 */
	private float ch;

	/**
	 * 裁剪区域
	 */
	private Rect clipRect;

	/**
	 * 画笔
	 */
	private Paint paint;

	/**
	 * 需要裁剪图片的宽度
	 */
	public static int PIC_WIDTH = 200;

	/**
	 * 需要裁剪图片的高度
	 */
	public static int PIC_HEIGHT = 240;

	/**
	 * 加一点大小
	 */
	private final static float ZOOM_FACTOR = 1.1f;

	/**
	 * 减一点大小
	 */
	private final static float NARROW_FACTOR = 0.9f;

	/**
	 * 该图片缩放倍数
	 */
	private float scale;

	/**
	 * 最小倍数
	 */
	private float minScale;

	/**
	 * 最大倍数
	 */
	private float maxScale;

	/**
	 * 旧点
	 */
	private Point oldPoint;

	/**
	 * 新点
	 */
	private Point newPoint;

	/**
	 * 两点距离
	 */
	private float oldDis;

	/**
	 * 两点距离
	 */
	private float newDis;

	/**
	 * Source bitmap; it is drawn and cropped but never changed here.
	 */
	private Bitmap bit;

	public PictureZoom(Bitmap bit)
	{
		this.bit = bit;

		pw = bit.getWidth();
		ph = bit.getHeight();
		cw = pw;
		ch = ph;
		// 图片位置
		cx = Screen.SCREEN_H / 2 - pw / 2;
		// The initial spot is raised by 50 game units converted to screen pixels; calcRect then
		// pulls the image back over the frame if needed.
		cy = Screen.SCREEN_W / 2 - ph / 2 - Screen.gameConvertToScreenWH(50);

		scale = 1;
		// The larger ratio makes the scaled image cover the frame both ways: a 400x300 image gives
		// 0.5 and 0.8, so minScale is 0.8 and the image becomes 320x240.
		minScale = PIC_WIDTH / cw > PIC_HEIGHT / ch ? PIC_WIDTH / cw : PIC_HEIGHT / ch;
		maxScale = 2;
		// An image smaller than the frame can need more than 2x, so maxScale is raised to match
		// and the scale is pinned.
		if (minScale > maxScale)
		{
			maxScale = minScale;
		}

		// 裁剪区域位置（屏幕的中央）
		int clipX = Screen.SCREEN_H / 2 - PIC_WIDTH / 2;
		int clipY = Screen.SCREEN_W / 2 - PIC_HEIGHT / 2;
		clipRect = new Rect(clipX, clipY, PIC_WIDTH + clipX, PIC_HEIGHT + clipY);
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);

		// Applies the clamp, so the starting scale of 1 rises to minScale when that is larger.
		calcRect();
	}

	private Point midPoint(float x1, float y1, float x2, float y2)
	{
		return new Point((x1 + x2) / 2, (y1 + y2) / 2);
	}

	private void moveXY(float x, float y)
	{
		cx += x;
		cy += y;
		calcBorder();
	}

	/**
	 * 根据缩放倍数重新计算图片显示宽高 然后调用calcBorder重新设置位置
	 */
	private void calcRect()
	{
		if (scale < minScale)
		{
			scale = minScale;
		} else if (scale > maxScale)
		{
			scale = maxScale;
		}

		// Shifting by half the size change keeps the image centre fixed: cw going from 400 to 440
		// moves cx left by 20.
		float w = (cw - pw * scale) / 2;
		float h = (ch - ph * scale) / 2;
		cx = cx + w;
		cy = cy + h;
		cw = pw * scale;
		ch = ph * scale;
		calcBorder();
	}

	private void calcBorder()
	{
		// On each axis, a far edge inside the frame is aligned first, otherwise a near edge inside
		// it; since cw and ch are at least the frame size, only one can apply.
		if (cx + cw < clipRect.right)
		{
			cx = clipRect.right - cw;
		} else if (cx > clipRect.left)
		{
			cx = clipRect.left;
		}
		if (cy + ch < clipRect.bottom)
		{
			cy = clipRect.bottom - ch;
		} else if (cy > clipRect.top)
		{
			cy = clipRect.top;
		}
	}

	private float calcDis(float x1, float y1, float x2, float y2)
	{
		return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	/**
	 * 判断是否已达最大或最小倍数
	 * 
	 * @param zoomIn
	 *            true表示放大
	 * @return false表示已达到对应的最值
	 */
	private boolean isCanZoom(boolean zoomIn)
	{
		return zoomIn ? !(scale >= maxScale) : !(scale <= minScale);
	}

	public void draw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		// save and restore confine the translate and scale to the bitmap, so the frame is drawn in
		// plain screen coordinates.
		canvas.save();
		canvas.translate(cx, cy);
		canvas.scale(scale, scale, 0, 0);
		canvas.drawBitmap(bit, 0, 0, null);
		canvas.restore();
		paint.setColor(Color.BLUE);
		canvas.drawRect(clipRect, paint);
	}

	/**
	 * 获取裁剪后图片
	 * 
	 * @return 裁剪后的图片
	 */
	public Bitmap saveClipPic()
	{
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		// temp is the whole image at the on-screen scale, so the frame's offset from cx and cy is
		// the crop origin, and calcBorder keeps that region inside temp.
		Bitmap temp = Bitmap.createBitmap(bit, 0, 0, (int) pw, (int) ph, m, false);
		Debug.i("width=" + temp.getWidth() + "  height=" + temp.getHeight());
		Bitmap clipBit = Bitmap.createBitmap(temp, (int) (clipRect.left - cx), (int) (clipRect.top - cy), PIC_WIDTH, PIC_HEIGHT);

		Debug.i("PicZoom  bit config=" + clipBit.getConfig());
		Debug.i("PicZoom  bit Density=" + clipBit.getDensity());
		// createBitmap can return the source itself when no scaling is needed, so only a new
		// bitmap is recycled.
		if (temp != bit)
		{
			temp.recycle();
		}
		return clipBit;
	}

	/**
	 * 缩放图片
	 * 
	 * @param isBig
	 *            true代表放大
	 */
	public void zoom(boolean isBig)
	{
		if (isCanZoom(isBig))
		{
			if (isBig)
			{
				// One step is 10% either way; calcRect then clamps it, so with a maximum of 2 a
				// step from 1.9 to 2.09 ends at 2.
				scale *= ZOOM_FACTOR;
			} else
			{
				scale *= NARROW_FACTOR;
			}
			Log.e("", "PicZoom  scale=" + scale + "  isBig=" + isBig);
			calcRect();
		}
	}

	/**
	 * 按下一个点
	 */
	public void pressPoint(float x, float y)
	{
		oldPoint = new Point(x, y);
	}

	/**
	 * 按下两个点
	 */
	public void pressTwoPoint(float x1, float y1, float x2, float y2)
	{
		oldPoint = midPoint(x1, y1, x2, y2);
		oldDis = calcDis(x1, y1, x2, y2);
	}

	/**
	 * 释放第二个点
	 */
	public void releaseTwoPoint(float x, float y)
	{
		// The finger left on the screen becomes the pan anchor, so the next movePoint starts from
		// there.
		oldPoint = new Point(x, y);
	}

	/**
	 * 移动一个点
	 */
	public void movePoint(float x, float y)
	{
		newPoint = new Point(x, y);
		float dis = calcDis(oldPoint.x, oldPoint.y, newPoint.x, newPoint.y);
		// Moves of 10 pixels or less leave the anchor unchanged, so small drift adds up until it
		// passes the threshold and is then applied in one step.
		if (dis > 10)
		{
			moveXY(newPoint.x - oldPoint.x, newPoint.y - oldPoint.y);
			oldPoint.x = x;
			oldPoint.y = y;
		}
	}

	/**
	 * 移动两个点
	 */
	public void moveTwoPoint(float x1, float y1, float x2, float y2)
	{
		newPoint = midPoint(x1, y1, x2, y2);
		newDis = calcDis(x1, y1, x2, y2);
		// The finger gap must change by more than 20 pixels for one zoom step; oldDis is reset
		// only then, so a long pinch gives one step per 20 pixels.
		if (newDis - oldDis > 20)
		{
			zoom(true);
			oldDis = newDis;
		} else if (oldDis - newDis > 20)
		{
			zoom(false);
			oldDis = newDis;
		}
	}
}
