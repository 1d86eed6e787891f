/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics;

import android.graphics.Matrix;

import com.qq.engine.drawing.Color;
import com.qq.engine.graphics.image.Image;

/**
 * What nodes draw with. The renderer is not rebuilt: the calls are taken and nothing is drawn;
 * the current matrix and tint are kept for the nodes that set them.
 */
public class Graphics {

	public Matrix matrix = new Matrix();
	public Color color = new Color(1, 1, 1, 1);

	public static void renderBatch() {
	}

	public void glEnable(int cap) {
	}

	public void glDisable(int cap) {
	}

	public void glClearStencil(int s) {
	}

	public void glClear(int mask) {
	}

	public void glStencilFunc(int func, int ref, int mask) {
	}

	public void glStencilOp(int fail, int zfail, int zpass) {
	}

	public void push() {
	}

	public void pop() {
	}

	public void pushClip() {
	}

	public void popClip() {
	}

	public void clipRect(float x, float y, float w, float h) {
	}

	public void pushAlpha() {
	}

	public void popAlpha() {
	}

	public void setAlpha(int alpha) {
	}

	public void setColor(int color) {
	}

	public void rotate(float degrees) {
	}

	public void rotate(int degrees, int x, int y) {
	}

	public void setTextSize(int size) {
	}

	public void setTextSizeMedium() {
	}

	public void setTextBold(boolean bold) {
	}

	public void fillRect(int x, int y, int w, int h, int color) {
	}

	public void fillRect(int x, int y, int w, int h, int alpha, int color) {
	}

	public void fillRect(float x, float y, float w, float h, int alpha, int color, Matrix m) {
	}

	public void drawImage(Image img, float x, float y, int anchor) {
	}

	public void drawImage(Image img, int x, int y, int anchor, float scale, int alpha, int trans) {
	}

	public void drawImage(Image img, int sx, int sy, int sw, int sh, int x, int y, int anchor) {
	}

	public void drawFillImage(Image img, int sx, int sy, int sw, int sh, int x, int y, int w, int h) {
	}

	public void drawString(String s, int x, int y, int color) {
	}

	public void drawString(String s, int x, int y, int color, boolean bold, boolean stroke) {
	}

	public void drawString(String s, int x, int y, int color, int anchor, boolean bold, boolean stroke) {
	}

	public void drawStrokeString(String s, int x, int y, int color, int strokeColor, byte anchor, int size) {
	}
}
