/*
 * The one-argument constructor leaves key and data null until setKey and setData fill them; id has
 * no setter and never changes after construction.
 */
package xyj.resource;

/**
 * One stored resource: its group id, its key and its bytes. The file it is stored under is the
 * save name when one is set, otherwise the key.
 */
public class ResData {
	private byte id;
	private String key;
	private String saveName;
	private byte[] data;

	public ResData(byte id) {
		this.id = id;
	}

	public ResData(byte id, String key, byte[] data) {
		this.id = id;
		this.key = key;
		this.data = data;
	}

	public byte getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public String getStoreName() {
		// An empty saveName counts as unset, the same as null; for example, with saveName null and
		// key "icons" the result is "icons".
		if (saveName == null || saveName.length() == 0) {
			return key;
		}
		return saveName;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
