/*
 * Abstract base for editor widgets: subclasses supply node building, image binding and geometry,
 * while the base holds the key, the node and the module that the loader fills in and reads.
 */
package xyj.window.uieditor.widget;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.Module;
import com.qq.engine.scene.Node;

/**
 * One widget of a UI editor file: its key, the placed region it was read with, and the node built
 * for it, which UIEditor adds under its key's draw order.
 */
public abstract class UEWidget {
	public short key;
	public Node layer;
	public Module module;

	/** Builds the widget's node into layer. */
	public abstract void initNode();

	/** Builds a new node for the widget, as initNode does for layer. */
	public abstract Node createNode();

	public abstract void setImage(Image img);

	/** Index of the UI image the widget draws from; -1 when it draws none. */
	public abstract int getImageIndex();

	/** Position and size of the widget in the UI. */
	public abstract Rectangle getRect();

	/** Drops the node; the UI's tree cleans the node itself. */
	public void clean() {
		// Only layer is cleared here; key and module keep their values.
		layer = null;
	}
}
