/*
 * Keeps a reference to the byte array, and each createSource call wraps it in a fresh
 * ByteArrayInputStream; when the bytes are null it returns null instead of a stream.
 */
package xyj.resource.loader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import loader.glloader.GLResourceLoader;

/**
 * An image decoded from bytes held in memory, such as a downloaded or picked photo.
 */
public class BytesLoader extends GLResourceLoader {

	private byte[] bytes;

	public BytesLoader(byte[] bytes, String key) {
		super();
		this.bytes = bytes;
		this.key = key;
	}

	@Override
	public InputStream createSource() {
		if (bytes == null) {
			return null;
		}
		return new ByteArrayInputStream(bytes);
	}

}
