/*
 * Each createSource call opens a new stream for the stored path through ResLoader in CREATE_ASSETS
 * mode; the key string built in the constructor names this loader by that path.
 */
package xyj.resource.loader;

import java.io.InputStream;

import loader.glloader.GLResourceLoader;

import xyj.resource.ResLoader;

/**
 * An image read from the game's assets (or its copy on the SD card).
 */
public class AssetsLoader extends GLResourceLoader {

	private String path;

	public AssetsLoader(String path) {
		super();
		this.path = path;
		key = "Assets create: " + path;
	}

	@Override
	public InputStream createSource() {
		return ResLoader.getResourceAsStream(path, ResLoader.CREATE_ASSETS);
	}

}
