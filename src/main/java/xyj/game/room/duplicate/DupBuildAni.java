/*
 * Drives a short color-filter animation: start() rewinds to row 0 of a fixed table, and each
 * nextFrame() call moves one row on and rebuilds the Paint's color filter from that row's
 * saturation and brightness. getPaint() hands out the Paint only while playing. After the last row
 * has been shown, the next nextFrame() call ends playback, so isPlayerOver() turns true and
 * getPaint() returns null.
 */
package xyj.game.room.duplicate;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 副本建筑动画（饱和度/亮度渐变）
 */
public class DupBuildAni {
	private static final int MIDDLE_VALUE = 100; // ColorMatrix色彩矩阵数值的中间值
	private Paint paint; // 画笔
	private ColorMatrix colorMatrix = new ColorMatrix();// 色彩矩阵
	/**
	 * Rows of {saturation, brightness} in percent once the +100 offset is added, where 100 leaves
	 * color unchanged.
	 */
	private int values[][];
	private int currentIndex;// 矩阵数值下标值
	public long lastTime; // 前一次的动画时间
	private boolean isStarting; // 动画是否开始
	public float[] arraySat;// 饱和度数组值
	public float[] arrayLum;// 亮度数组值

	public DupBuildAni() {
		paint = new Paint();
		values = new int[21][2];
		// 饱和度
		values[0][0] = -100;
		values[1][0] = -80;
		values[2][0] = -60;
		values[3][0] = -40;
		values[4][0] = -40;
		values[5][0] = -20;
		values[6][0] = -20;
		// 亮度
		values[0][1] = 0;
		values[1][1] = 10;
		values[2][1] = 20;
		values[3][1] = 30;
		values[4][1] = 30;
		values[5][1] = 50;
		values[6][1] = 50;
		for (int i = 7; i < 13; i++) {
			values[i][1] = 70;
		}
		values[13][1] = 50;
		values[14][1] = 50;
		values[15][1] = 50;
		values[16][1] = 30;
		values[17][1] = 30;
		values[18][1] = 10;
		values[19][1] = 10;
		// Adds 100 to every entry, so saturation rows 7 to 20 (never set) become 100 and row 20 is
		// 100/100, making the last frame unfiltered.
		for (int i = 0; i < values.length; i++)
			for (int j = 0; j < 2; j++)
				values[i][j] += MIDDLE_VALUE;
		arraySat = new float[20];
		arrayLum = new float[20];
	}

	/**
	 * 将两个 colormatrix 相乘
	 */
	private float[] getArray(float[] x, float[] y) {
		// Composes x·y as 5x5 matrices with an implied bottom row of 0 0 0 0 1; the fifth column
		// adds x's own offset to x applied to y's offset.
		float[] values = new float[20];
		int idx = 0;
		for (int j = 0; j < 20; j += 5) {
			for (int i = 0; i < 4; i++) {
				values[idx] = x[j + 0] * y[i + 0] + x[j + 1] * y[i + 5]
						+ x[j + 2] * y[i + 10] + x[j + 3] * y[i + 15];
				idx++;
			}
			values[idx] = x[j + 0] * y[4] + x[j + 1] * y[9] + x[j + 2] * y[14]
					+ x[j + 3] * y[19] + x[j + 4];
			idx++;
		}
		return values;
	}

	/**
	 * 设置亮度
	 * 
	 * @param progress
	 */
	private float setLum(int progress) {
		return progress * 1.0f / MIDDLE_VALUE;
	}

	/**
	 * 设置饱和度
	 * 
	 * @param progress
	 */
	private float setSaturation(int progress) {
		return progress * 1.0f / MIDDLE_VALUE;
	}

	/**
	 * 获得画笔
	 */
	public Paint getPaint() {
		if (isStarting) {
			return paint;
		} else {
			return null;
		}
	}

	/**
	 * 动画是否播放结束
	 */
	public boolean isPlayerOver() {
		return !isStarting;
	}

	/**
	 * 设置下一帧的动画效果
	 */
	public void nextFrame() {
		if (isStarting) {
			// The index grows before use, so row 0 is never drawn: the first frame uses row 1,
			// with saturation 0.2 and brightness 1.1.
			if (currentIndex < values.length - 1) {
				currentIndex++;
				// 计算饱和度的值
				reset(arraySat);
				float colorSat = setSaturation(values[currentIndex][0]);
				// Rec. 709 luminance weights: factor 0 gives grey and 1 gives identity. For
				// example, row 1 gives sr = 0.8*0.213 = 0.1704, so arraySat[0] = 0.3704.
				float sr = (1 - colorSat) * 0.213f;
				float sg = (1 - colorSat) * 0.715f;
				float sb = (1 - colorSat) * 0.072f;
				arraySat[0] = sr + colorSat;
				arraySat[1] = sg;
				arraySat[2] = sb;
				arraySat[5] = sr;
				arraySat[6] = sg + colorSat;
				arraySat[7] = sb;
				arraySat[10] = sr;
				arraySat[11] = sg;
				arraySat[12] = sb + colorSat;
				// 计算亮度的值
				reset(arrayLum);
				float colorLum = setLum(values[currentIndex][1]);
				arrayLum[0] = colorLum;
				arrayLum[6] = colorLum;
				arrayLum[12] = colorLum;
				colorMatrix.set(getArray(arraySat, arrayLum));
				paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

			} else {
				isStarting = false;
			}
		}
	}

	/**
	 * 初始化ColorMatrix色彩矩阵
	 * 
	 * @param data
	 */
	public void reset(float[] data) {
		// The loop stops before index 0, but index 0 is then set to 1, which leaves the 4x5
		// identity.
		for (int i = 19; i > 0; i--) {
			data[i] = 0;
		}
		data[18] = 1;
		data[12] = 1;
		data[6] = 1;
		data[0] = 1;
	}

	/**
	 * 动画开始
	 */
	public void start() {
		isStarting = true;
		currentIndex = 0;
	}

}
