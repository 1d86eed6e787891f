/*
 * Draws an integer as a row of digit images cut from one strip, in which digit n starts at
 * clipRect.x + n * clipRect.w. setNum splits the number into digits, least significant first, pads
 * them with zeros up to minDigit and resizes the node to fit. draw then paints them with the most
 * significant digit at x 0.
 */
package xyj.window.control.lable;

import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Utils;

/**
 * lable将会根据setNum 自动刷新与其外的show
 * 
 * 
 * 
 */
public class NumbersLable extends Node {
	private int num;
	private int minDigit;
	private byte[] nums;
	private Image imgNum;
	private Rectangle clipRect;

	public static NumbersLable create(Image imgNum, int num, int minDigit,
			PointF position, int offsetX) {
		// offsetX is the width of one digit cell, and the cell takes the strip's full height.
		return create(
				imgNum,
				num,
				minDigit,
				position,
				new Rectangle(0, 0, offsetX, imgNum.getHeight()));
	}

	public static NumbersLable create(Image imgNum, int num, int minDigit,
			PointF position, Rectangle clipRect) {
		NumbersLable numL = new NumbersLable();
		numL.init(imgNum, num, minDigit, position, clipRect);
		return numL;
	}

	/**
	 * When gray, uses the gray copy of the strip only once it has finished loading; otherwise it
	 * falls back to the colour strip.
	 */
	private void drawSingle(Graphics g, int n, int x, int y) {
		Image img = imgNum;
		if (isGray) {
			img = imgNum.getGrayImage();
			img.checkLoadDone();
			if (!img.isLoadDone())
				img = imgNum;
		}
		g.drawImage(img, x, y, clipRect.w * n + clipRect.x, clipRect.y,
				clipRect.w, clipRect.h);
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		pushMatrix(g.matrix);
		Color oldColor = new Color(1.0f, 1.0f, 1.0f, 1f);
		oldColor.set(g.color);
		if (color == null)
			color = new Color(1.0f, 1.0f, 1.0f, 1f);
		g.color.mul(color);
		g.matrix.set(worldMatrix);
		for (int i = nums.length - 1, tx = 0; i > -1; i--, tx += clipRect.w) {
			drawSingle(g, nums[i], tx, 0);
		}

		popMatrix(g.matrix);
		g.color.set(oldColor);
	}

	public int getNum() {
		return num;
	}

	public void init(Image imgNum, int num, int minDigit, PointF position,
			Rectangle clipRect) {
		super.init();
		this.minDigit = minDigit;
		this.imgNum = imgNum;
		this.clipRect = clipRect;
		setPosition(position.x, position.y);
		setContentSize(clipRect.w * minDigit, clipRect.h);
		setNum(num);
	}

	public void setNum(int num) {
		this.num = num;
		int numLength = Utils.getIntLength(num);
		// A digit count below minDigit is raised to minDigit. Unused slots keep the array's zero
		// default and draw as leading zeros.
		if (numLength > minDigit) {
		} else
			numLength = minDigit;
		setContentSize(clipRect.w * numLength, clipRect.h);
		nums = new byte[numLength];
		int i = 0;

		// Example: num 42 with minDigit 4 gives nums [2,4,0,0], drawn as 0,0,4,2 across 4 *
		// clipRect.w. The do-while stores one digit even for 0.
		do {
			nums[i] = (byte) (num % 10);
			num /= 10;
			i++;
		} while (num != 0);
	}

}
