/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics.text;

import java.io.InputStream;

import android.graphics.Bitmap;

import loader.glloader.GLResourceLoader;

/** Makes a texture the size of a text in its font. */
public class TextLoader extends GLResourceLoader {

	private final TextTextureData data;

	public TextLoader(TextTextureData data) {
		this.data = data;
		key = "text:" + data.font.getSize() + ":" + data.text;
	}

	@Override
	public InputStream createSource() {
		return null;
	}

	@Override
	public Bitmap createBitmap() {
		return Bitmap.createBitmap(Math.max(1, data.font.stringWidth(data.text)), data.font.lineHeight(), rgbaConfig);
	}
}
