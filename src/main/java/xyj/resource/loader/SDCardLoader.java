/*
 * Supplies a GL texture stream either from an in-memory byte array or from a path read through
 * ResLoader, and in both cases drops the first byte.
 */
package xyj.resource.loader;

import com.qq.engine.utils.Debug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import loader.glloader.GLResourceLoader;

import xyj.resource.ResLoader;

public class SDCardLoader extends GLResourceLoader {

	private String path;
	public SDCardLoader(String path) {
		this(path, null);
	}
	
	/**
	 * <pre>
	 * @param path 路径
	 * @param bytes 如果null,根据路径获取.如果不为null,根据此Byte数组初始化,则前面有一空格占位.
	 * </pre>
	 */
	public SDCardLoader(String path, byte[] bytes) {
		super();
		this.path = path;
		key = "SDCard create: "+path;
		this.bytes = bytes;
	}
	
	private byte[] bytes;

	@Override
	public InputStream createSource() {
		if(bytes != null){
			// Starts at offset 1 and reads length - 1 bytes; for example, a 10-byte array gives a
			// 9-byte stream beginning at index 1.
			return new ByteArrayInputStream(bytes, 1, bytes.length - 1);
		}
		InputStream is = ResLoader.getResourceAsStream(path, (byte)1);
		if (is != null) {
			try {
				// Skips the leading placeholder byte; if the skip throws, null is returned instead
				// of the stream.
				is.skip(1);
			} catch (Exception e) {
				e.printStackTrace();
				Debug.initError(e, false);
				is = null;
			}
		}
		return is;
	}

}
