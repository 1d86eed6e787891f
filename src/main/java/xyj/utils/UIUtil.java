/*
 * Shared drawing helpers and constants: alpha levels, picture formats, RGB colors, an erase paint,
 * a translucent fill, outlined text and a grayscale paint.
 */
package xyj.utils;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.qq.engine.graphics.Graphics;

public class UIUtil {
	public static final short ALPHA_0 = 0 & 0xFF;// 0%

	/**
	 * Alpha levels on a 0-255 scale come from integer math, e.g. ALPHA_50 = 127, ALPHA_70 = 178
	 * and ALPHA_85 = 216.
	 */
	public static final short ALPHA_100 = 256 - 1; // 100%

	public static final short ALPHA_40 = (256 * 2 / 5);// 40%

	public static final short ALPHA_50 = (256 / 2) - 1;// 50%

	public static final short ALPHA_60 = (256 * 3 / 5);// 60%

	public static final short ALPHA_70 = (256 * 7 / 10) - 1;// 70%

	public static final short ALPHA_75 = (256 * 3 / 4) - 1;// 75%

	public static final short ALPHA_80 = (256 * 4 / 5);// 80%

	public static final short ALPHA_85 =  (256 * 85 / 100) - 1; // 85%
	
	private static Paint ps = new Paint();

	/**
	 * byte 贴图格式, png
	 */
	public static final byte PIC_FORMAT_PNG = 0;
	/**
	 * byte 贴图格式, jpg
	 */
	public static final byte PIC_FORMAT_JPG = 1;

	/**
	 * The colors below are written as 0xRRGGBB with no alpha byte.
	 */
	public final static int COLOR_ITEM_COUNT = 0xffffff;
	
	public final static int COLOR_FONT_NORMAL = 0xffffff;

	
	/** 背景 */
	public static final int COLOR_BACK = 0x604C6B;
	public static final int COLOR_BACK_2 = 0x1A201E;

	
	/** 框 */
	public final static int COLOR_BOX = 0xF1E199;
	public final static int COLOR_BOX_2 = 0xFF9933;

	/** 选中 */
	public static final int COLOR_SELECT = 0x96D300;

	/** 十字 */
	public static final int COLOR_CROSS = 0x200004;
	
	/** 清除缓冲背景 */
	private static Paint pClear = new Paint();
	
	public static void clearImageBuffer(Graphics g) {
		// With DST_OUT and a fully opaque source, this paint erases the destination wherever it is
		// drawn; the method only sets the paint up.
		pClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		pClear.setColor(0xFFFFFFFF);
	}

	public static void drawShadowFrame(Graphics g, int x, int y, int width, int height, int frameColor, int alpha){
		// The pops run in reverse order of the pushes, so the setAlpha call sits inside a matching
		// pushAlpha/popAlpha pair.
		g.push();
		g.pushAlpha();
		g.setAlpha(alpha);
		g.fillRect(x, y, width, height, frameColor);
		g.popAlpha();
		g.pop();
	}
	
	public static void drawTraceString(Graphics g, String text, int anchor,
			int x, int y, int fontColor, int roundColor) {
		drawTraceString(g, text, anchor, x, y, fontColor, roundColor, 10);
	}

	public static void drawTraceString(Graphics g, String text, int anchor,
			int x, int y, int fontColor, int roundColor, int alpha) {
		// anchor is narrowed to a byte before it reaches drawStrokeString.
		g.drawStrokeString(text, x, y, fontColor, roundColor, 
				 (byte)anchor,  alpha);
	}
	
	public static Paint getGrayPaint() {
		Paint mPaint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps every pixel to its luminance; a new Paint is built on each call, so
		// each caller gets its own.
		cm.setSaturation(0);
		mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		// The shader is a zero-length gradient of a single gray.
		Shader mShader = new LinearGradient(0, 0, 0, 0, new int[] {
				Color.GRAY, Color.GRAY, Color.GRAY }, null, Shader.TileMode.MIRROR);
		mPaint.setShader(mShader);
		return mPaint;
	}
	
}
