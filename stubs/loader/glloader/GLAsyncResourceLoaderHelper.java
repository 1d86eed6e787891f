/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package loader.glloader;

/**
 * The queue of images waiting to be loaded in the background. The stand-in loads each image when
 * it is asked for, so nothing ever waits here.
 */
public class GLAsyncResourceLoaderHelper {

	private static final GLAsyncResourceLoaderHelper INSTANCE = new GLAsyncResourceLoaderHelper();

	public static GLAsyncResourceLoaderHelper getInstance() {
		return INSTANCE;
	}

	public int getLoaderResCount() {
		return 0;
	}

	public boolean isEmpty() {
		return getLoaderResCount() == 0;
	}
}
