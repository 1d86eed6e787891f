/*
 * Downloads a packed image atlas in two stages and exposes the result as an ImagePacker. First the
 * .png is fetched through a DownloadBin; only after that bin reports done does the JSON stage
 * start. In the JSON stage the atlas is read straight from local storage when rmsStore is set, and
 * otherwise a JSON DownloadBin is created and advanced. The constructor makes one download() call,
 * and doing() repeats it on each tick until the downloaded flag (also returned by isDoingOver) is
 * set. destroy() recycles the packer and removes any bins still registered with DownloadBins.
 */
package xyj.resource.download;

import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.net.ResInfo;
import com.qq.engine.utils.Debug;

import xyj.resource.ResLoader;
import xyj.service.IDoing;

/**
 * <pre>
 * 下载混合图片大图所要的JSON和一套小图
 * </pre>
 */
public class DownloadPackerImage extends DownloadBase implements IDoing {
	public static final String EXTENDSION_JSON_NAME = ".json";
	public static final String EXTENDSION_IMAGE_NAME = ".png";
	private DownloadBin jsonBin;
	private DownloadBin imageBin;
	private ImagePacker imgJson;
	private boolean imgDownloadOk;
	public DownloadPackerImage(byte rmsID, String downloadName) {
		this(true, rmsID, downloadName);
	}
	public DownloadPackerImage(boolean rmsStore, final byte rmsID,
			final String downloadName) {
		this.rmsStore = rmsStore;
		this.rmsID = rmsID;
		this.downloadName = downloadName;
		// The key is built from the JSON file name, while the image bin downloads the .png and
		// stores it as .pngx, the name the atlas is read under.
		downloadKey = ResLoader.getKey(rmsID, downloadName + EXTENDSION_JSON_NAME);
		downloaded = false;
		downloading = false;
		
		imageBin = DownloadBins.createDownloadBin(true, rmsID, this.downloadName + EXTENDSION_IMAGE_NAME, this.downloadName + EXTENDSION_IMAGE_NAME + "x");
		download();
	}
	private void parse() {
		Debug.d("DownloadImageJSON.parse:resid = ",rmsID, ",", downloadKey);
		try {
			imgJson = ResLoader.getImageJSON(rmsID, downloadName);
		} catch (Exception e) {
			Debug.initError(e, false);
			Debug.e("DownloadImage.parse:" + downloadKey + "下载错误");
		}
	}

	public void destroy() {
		if (imgJson != null) {
			imgJson.recycle();
			imgJson = null;
		}
		if (imageBin != null) {
			DownloadBins.getInstance().remove(imageBin);
			imageBin = null;
		}
		if (jsonBin != null) {
			DownloadBins.getInstance().remove(jsonBin);
			jsonBin = null;
		}
	}

	@Override
	public void doing() {
		download();
	}

	@Override
	public void download() {
		if(downloaded)
			return;
		if (imageBin!=null) {
			imageBin.download();
		}
		// Once the image bin finishes it is dropped from DownloadBins and imgDownloadOk is kept,
		// so later calls skip the image stage and go straight to the JSON stage.
		if (imageBin!=null && imageBin.isDownloaded()) {
			DownloadBins.getInstance().remove(imageBin);
			imageBin = null;
			imgDownloadOk = true;
		}
		if(imgDownloadOk)
		{
			downloading = true;
			// The first pass after the image is ready either finds the atlas in storage and
			// finishes, or creates jsonBin; each later pass only advances jsonBin.
			if(jsonBin == null)
			{
				if(rmsStore){
					imgJson = ResLoader.getImageJSON(rmsID, downloadName);
					if(imgJson != null)
					{
						downloaded = true;
						downloading = false;
						return;
					}
				}
				Debug.d("DownloadPackerImage.download:name = ",downloadName,",rmsid = ",rmsID);
				jsonBin = DownloadBins.createDownloadBin(true, rmsID, downloadName+EXTENDSION_JSON_NAME, downloadName+EXTENDSION_JSON_NAME);
			}else{
				jsonBin.download();
				if (jsonBin.isDownloaded()) {
					// parse() logs failures instead of throwing, so downloaded still becomes true
					// and getImg() can then return null.
					parse();
					
					if (jsonBin!=null) {
						DownloadBins.getInstance().remove(jsonBin);//释放下载文件(json+json内部的多张图,只下载json文件内容)
						jsonBin = null;
					}
					
					downloaded = true;
					downloading = false;
				}
			}
			
		}
	}
	@Override
	public void downloadCallback(ResInfo resInfo) {
	}
	/**
	 * Null until the JSON stage has produced a packer, and null again after destroy().
	 */
	public ImagePacker getImg(){
		return imgJson;
	}
	@Override
	public boolean isDoingOver() {
		return downloaded;
	}
}
