/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.scene;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.qq.engine.action.Action;
import com.qq.engine.action.ActionManger;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.events.Event;
import com.qq.engine.graphics.Graphics;

/**
 * A node of the scene tree, in game space with y growing downwards. A node's own origin is the
 * top-left corner of its content box; its position is where its anchor point sits in its parent.
 * Children are kept in z-order (stable), drawn in that order and asked for events the other way
 * round, so the topmost gets a touch first.
 */
public abstract class Node {

	private static final ArrayDeque<Matrix> MATRIX_STACK = new ArrayDeque<Matrix>();

	protected SizeF size = new SizeF();
	protected float width;
	protected float height;
	protected boolean visible = true;
	protected Color color;
	protected int alpha = 255;
	protected boolean isGray;
	protected ArrayList<Node> childrens;
	protected Matrix worldMatrix = new Matrix();
	protected RectangleF worldRect;
	public boolean isRunning;

	protected Node parent;
	protected PointF position = new PointF();
	protected float anchorX;
	protected float anchorY;
	protected boolean anchorPointForPosition = true;
	protected float scaleX = 1;
	protected float scaleY = 1;
	protected float rotation;
	protected int transRot;
	protected int zOrder;
	protected int tag = -1;
	protected boolean touchEnabled;
	protected boolean keyEnabled;
	protected boolean swallowsTouches;
	protected boolean interruptHandleEvent;
	private final Matrix localMatrix = new Matrix();

	protected void init() {
	}

	/** Releases what the node holds; removeSelf calls it on the whole subtree. */
	public void clean() {
		stopAllAction();
		if (childrens != null) {
			for (Node child : new ArrayList<Node>(childrens)) {
				child.clean();
			}
		}
	}

	// ---- tree ----

	public void addChild(Node child) {
		addChild(child, child.zOrder);
	}

	public void addChild(Node child, int z) {
		if (child.parent != null) {
			child.parent.childrens.remove(child);
		}
		if (childrens == null) {
			childrens = new ArrayList<Node>();
		}
		child.zOrder = z;
		child.parent = this;
		childrens.add(child);
		sortChildren();
		if (isRunning) {
			child.onEnter();
		}
	}

	private void sortChildren() {
		Collections.sort(childrens, (a, b) -> Integer.compare(a.zOrder, b.zOrder));
	}

	public ArrayList<Node> getChildrens() {
		return childrens;
	}

	public Node getChildByTag(int tag) {
		if (childrens != null) {
			for (Node child : childrens) {
				if (child.tag == tag) {
					return child;
				}
			}
		}
		return null;
	}

	public void removeChildByTag(int tag) {
		Node child = getChildByTag(tag);
		if (child != null) {
			child.removeSelf();
		}
	}

	public void removeAll() {
		if (childrens != null) {
			for (Node child : new ArrayList<Node>(childrens)) {
				child.removeSelf();
			}
		}
	}

	public void removeSelf() {
		removeSelf(true);
	}

	/**
	 * Takes the node out of its parent; with cleanup its subtree is cleaned too. A node without a
	 * parent is left as it is: it was removed (and cleaned) before.
	 */
	public void removeSelf(boolean cleanup) {
		if (parent == null) {
			return;
		}
		parent.childrens.remove(this);
		parent = null;
		if (isRunning) {
			onExit();
		}
		if (cleanup) {
			clean();
		}
	}

	public void onEnter() {
		isRunning = true;
		if (childrens != null) {
			for (Node child : new ArrayList<Node>(childrens)) {
				child.onEnter();
			}
		}
	}

	public void onExit() {
		isRunning = false;
		if (childrens != null) {
			for (Node child : new ArrayList<Node>(childrens)) {
				child.onExit();
			}
		}
	}

	// ---- frame ----

	/** The node's own work each frame. */
	public void update(float dt) {
	}

	/**
	 * Runs this node's update, then its children's, topmost first as events go: a popup handles a
	 * reply before the screen beneath it. A node that left the running tree meanwhile is skipped.
	 */
	public void updating(float dt) {
		update(dt);
		if (childrens != null) {
			ArrayList<Node> list = new ArrayList<Node>(childrens);
			for (int i = list.size() - 1; i >= 0; i--) {
				Node child = list.get(i);
				if (child.parent == this && child.isRunning) {
					child.updating(dt);
				}
			}
		}
	}

	public void draw(Graphics g) {
	}

	/** Draws this node and then its children, in z-order, when visible. */
	public void visit(Graphics g) {
		if (!visible) {
			return;
		}
		handleTransform();
		draw(g);
		if (childrens != null) {
			for (Node child : new ArrayList<Node>(childrens)) {
				child.visit(g);
			}
		}
	}

	// ---- events ----

	/**
	 * Offers the event to the children, topmost first, then to this node. Hidden nodes and nodes
	 * whose event handling is interrupted take no part.
	 */
	public void handle(Event e) {
		if (!visible || interruptHandleEvent) {
			return;
		}
		if (childrens != null) {
			ArrayList<Node> list = new ArrayList<Node>(childrens);
			for (int i = list.size() - 1; i >= 0; i--) {
				list.get(i).handle(e);
				if (e.isSwallowed()) {
					return;
				}
			}
		}
		switch (e.type) {
		case Event.TOUCH_BEGAN:
			if (touchEnabled && onTouchBegan(e.x, e.y)) {
				e.claimed.add(this);
				if (swallowsTouches) {
					e.swallow();
				}
			}
			break;
		case Event.KEY_DOWN:
			if (keyEnabled && onKeyDown(e.keyCode)) {
				e.swallow();
			}
			break;
		case Event.KEY_UP:
			if (keyEnabled && onKeyUp(e.keyCode)) {
				e.swallow();
			}
			break;
		}
	}

	public boolean onTouchBegan(int x, int y) {
		return false;
	}

	public void onTouchMoved(int x, int y) {
	}

	public void onTouchEnded(int x, int y) {
	}

	public void onTouchInterrupted() {
	}

	public boolean onKeyDown(int keyCode) {
		return false;
	}

	public boolean onKeyUp(int keyCode) {
		return false;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public void setSwallowsTouches(boolean swallows) {
		swallowsTouches = swallows;
	}

	public void setInterruptHandleEvent(boolean interrupt) {
		interruptHandleEvent = interrupt;
	}

	// ---- actions ----

	public void runAction(Action action) {
		ActionManger.getInstance().addAction(action, this);
	}

	public void stopAllAction() {
		ActionManger.getInstance().remove(this);
	}

	public void stopActionByTag(int tag) {
		ActionManger.getInstance().removeActionByTag(this, tag);
	}

	// ---- geometry ----

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public void setPosition(PointF p) {
		setPosition(p.x, p.y);
	}

	public PointF getPosition() {
		return position;
	}

	public void setPositionX(float x) {
		setPosition(x, position.y);
	}

	public void setPositionY(float y) {
		setPosition(position.x, y);
	}

	public float getPositionX() {
		return position.x;
	}

	public float getPositionY() {
		return position.y;
	}

	public void setContentSize(float w, float h) {
		size.width = w;
		size.height = h;
		width = w;
		height = h;
	}

	public void setContentSize(SizeF s) {
		setContentSize(s.width, s.height);
	}

	public void setHeight(float h) {
		setContentSize(size.width, h);
	}

	public SizeF getSize() {
		return size;
	}

	public float getWidth() {
		return size.width;
	}

	public float getHeight() {
		return size.height;
	}

	/**
	 * Anchor flags: 8 left, 64 centre, 16 right; 2 top, 32 middle, 4 bottom. A missing flag of an
	 * axis means left or top.
	 */
	public void setAnchor(int anchor) {
		anchorX = (anchor & 8) != 0 ? 0 : (anchor & 64) != 0 ? 0.5f : (anchor & 16) != 0 ? 1 : 0;
		anchorY = (anchor & 2) != 0 ? 0 : (anchor & 32) != 0 ? 0.5f : (anchor & 4) != 0 ? 1 : 0;
	}

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	/** With false the position places the top-left corner, whatever the anchor. */
	public void setAnchorPointForPosition(boolean use) {
		anchorPointForPosition = use;
	}

	/** The top-left corner of the node in its parent. */
	public PointF getTopLeftPoint() {
		if (!anchorPointForPosition) {
			return PointF.create(position.x, position.y);
		}
		return PointF.create(position.x - anchorX * size.width * scaleX, position.y - anchorY * size.height * scaleY);
	}

	public void setScale(float s) {
		setScale(s, s);
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setScaleX(float sx) {
		scaleX = sx;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	/** Mirrors the node left to right. */
	public void mirrorLR() {
		scaleX = -scaleX;
	}

	/** Sprite transforms: 0 none, 1 mirror and 180, 2 mirror, 3 180, 4 mirror and 270, 5 90, 6 270, 7 mirror and 90. */
	public void setTransRot(int transRot) {
		this.transRot = transRot;
	}

	public void setZOrder(int z) {
		zOrder = z;
		if (parent != null) {
			parent.sortChildren();
		}
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setGray(boolean gray) {
		isGray = gray;
	}

	public boolean isGray() {
		return isGray;
	}

	// ---- transforms ----

	/** Builds the matrix from the node's own space to its parent's. */
	public void transformSelf() {
		float w = size.width;
		float h = size.height;
		localMatrix.reset();
		localMatrix.postTranslate(-anchorX * w, -anchorY * h);
		if (transRot == 1 || transRot == 2 || transRot == 4 || transRot == 7) {
			localMatrix.postScale(-1, 1);
		}
		int quarter = transRot == 5 || transRot == 7 ? 1 : transRot == 1 || transRot == 3 ? 2 : transRot == 4 || transRot == 6 ? 3 : 0;
		localMatrix.postRotate(rotation + quarter * 90);
		localMatrix.postScale(scaleX, scaleY);
		if (anchorPointForPosition) {
			localMatrix.postTranslate(position.x, position.y);
		} else {
			localMatrix.postTranslate(position.x + anchorX * w * scaleX, position.y + anchorY * h * scaleY);
		}
	}

	/** Joins the node's matrix to its parent's world matrix. */
	public void transformToWorld() {
		if (parent != null) {
			worldMatrix.set(parent.worldMatrix);
			worldMatrix.preConcat(localMatrix);
		} else {
			worldMatrix.set(localMatrix);
		}
	}

	/** Brings the world matrix up to date from the root down. */
	public void handleTransform() {
		if (parent != null) {
			parent.handleTransform();
		}
		transformSelf();
		transformToWorld();
	}

	/** The node's content box in game space (the bounds of its corners). */
	public RectangleF getWorldRect() {
		handleTransform();
		RectF r = new RectF(0, 0, size.width, size.height);
		worldMatrix.mapRect(r);
		if (worldRect == null) {
			worldRect = new RectangleF();
		}
		worldRect.x = r.left;
		worldRect.y = r.top;
		worldRect.width = r.width();
		worldRect.height = r.height();
		return worldRect;
	}

	protected void pushMatrix(Matrix m) {
		MATRIX_STACK.push(new Matrix(m));
	}

	protected void popMatrix(Matrix m) {
		m.set(MATRIX_STACK.pop());
	}
}
