/*
 * Abstract photo picker whose subclasses fetch a picture from the camera or the gallery and report
 * through the stored callback. Each construction replaces the static instance, so getInstance
 * gives the latest one, or null before any exists.
 */
package xyj.service.uploadpic;

public abstract class QQPicPickService {

	public static final byte PICK_PHOTO = 1;
	public static final byte PICK_CAMERA = 2;
	public static String SDCARD_PATH = "";

	protected static QQPicPickService instance;

	protected IPickPicCallback callback;

	public QQPicPickService() {
		instance = this;
	}

	public static QQPicPickService getInstance() {
		return instance;
	}

	public IPickPicCallback getCallback() {
		return callback;
	}

	public abstract void pickPicFromCamera();

	public abstract void pickPicFromPhoto();

	public void setCallback(IPickPicCallback callback) {
		this.callback = callback;
	}
}
