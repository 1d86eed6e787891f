/*
 * Node that draws an image clipped by a clock sweep set through mAngle. draw brings the angle into
 * 0..360 and, at exactly 360, draws the whole image. Otherwise drawClock marks regions in the
 * stencil buffer with rotated squares and draws the image only where the stencil stays 0. Both
 * paths save and restore the matrix and color.
 */
package xyj.window.control;

import android.opengl.GLES20;

import com.qq.engine.drawing.Color;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;

public class ImageClock extends Node{
	
	private Image img;
	private int hypot;
	private float mAngle;
	
	public static ImageClock create(Image img) {
		ImageClock clock = new ImageClock();
		clock.init(img);
		return clock;
	}
	
	protected void init(Image img) {
		super.init();
		this.img = img;
		setContentSize(img.getWidth(), img.getHeight());
		// The square side is the image diagonal, so a square rotated about the origin still
		// reaches every corner of the image.
		hypot = (int) Math.hypot(img.getWidth(), img.getHeight());
		mAngle = 360;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// Brings any angle into 0..360: 400 becomes 40, -30 becomes 330, and 720 stops at 360,
		// which draws the full image.
		while(mAngle > 360) {
			mAngle -= 360;
		}
		while(mAngle < 0) {
			mAngle += 360;
		}
		if(mAngle == 360) {
			drawClockFull(g);
		}else {
			if(mAngle > 270) {
				drawClock(g, 270); 
			}
			drawClock(g, mAngle);
		}
	}
	private void drawClock(Graphics g, float angle) {
		pushMatrix(g.matrix);
		Color old = new Color(1, 1, 1, 1);
		old.set(g.color);
		if(color == null) {
			color = new Color(1, 1, 1, 1);
		}
		g.color.mul(color);
		g.matrix.set(worldMatrix);
		
		// Flushes batched draws so that earlier sprites are not affected by the stencil state set
		// up next.
		Graphics.renderBatch();
		g.glEnable(GLES20.GL_STENCIL_TEST);
		g.glClearStencil(0);
		g.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
		// Each fragment of the following squares writes 1 into a stencil that was just cleared to
		// 0.
		g.glStencilFunc(GLES20.GL_ALWAYS, 1, 0xFF);
		g.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_REPLACE);
		
		// Each branch fills one square rotated to angle - 90 and fixed squares at quarter-turn
		// steps, undoing each rotation right after its fill.
		if(angle <= 90) {
			//第一个区域
			g.rotate(angle - 90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-(angle - 90));
			//第二个区域
			g.rotate(0);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(0);
			//第三个区域
			g.rotate(90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-90);
			//第四个区域
			g.rotate(180);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-180);
		}else if(angle <= 180){
			//第一个区域
			g.rotate(angle - 90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-(angle - 90));
			//第二个区域
			g.rotate(90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-90);
			//第三个区域
			g.rotate(180);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-180);
		}else if(angle <= 270) {
			//第一个区域
			g.rotate(angle - 90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-(angle - 90));
			//第二个区域
			g.rotate(180);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-180);
		}else{
			//第一个区域
			g.rotate(-90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(90);
			//第二个区域
			g.rotate(0);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(0);
			//第三个区域
			g.rotate(90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-90);
			//第四个区域
			g.rotate(angle - 90);
			g.fillRect(0, 0, hypot, hypot, 0, 0);
			g.rotate(-(angle - 90));
		}
		
		// The image now passes only where no square wrote 1.
		g.glStencilFunc(GLES20.GL_EQUAL, 0, 0xFF);
		g.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
		g.drawImage(img, 0, 0, 96);
		
		Graphics.renderBatch();
		g.glDisable(GLES20.GL_STENCIL_TEST);
		popMatrix(g.matrix);
		g.color.set(old);
	}
	
	private void drawClockFull(Graphics g){
		pushMatrix(g.matrix);
		Color old = new Color(1, 1, 1, 1);
		old.set(g.color);
		if(color == null) {
			color = new Color(1, 1, 1, 1);
		}
		g.color.mul(color);
		g.matrix.set(worldMatrix);
		Graphics.renderBatch();
		g.drawImage(img, 0, 0, 96);
		Graphics.renderBatch();
		popMatrix(g.matrix);
		g.color.set(old);
	}
	
	public float getmAngle() {
		return mAngle;
	}

	public void setmAngle(float mAngle) {
		this.mAngle = mAngle;
	}
}
