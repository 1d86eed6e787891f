/*
 * Shows one photo slot: a background sprite, text overlays picked from imgState and whether the
 * slot is the local player's, and an avatar sprite that is created once an image arrives.
 * download() queues the slot's AvatarDownloadBin on AvatarArray, and update() polls that bin every
 * frame. When the bin finishes, its image is retained and passed to setAvatarImage, which recycles
 * the previous image and refreshes the overlays. clean() releases the image, the bin and the
 * loader manager that holds the packed textures.
 */
package xyj.game.role.friend.photos;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import loader.GLImageLoaderManager;

import xyj.data.set.SettingData;
import xyj.resource.ImagesUtil;
import xyj.resource.avatar.AvatarArray;
import xyj.resource.avatar.AvatarDownloadBin;

public class AvatarLayer extends Layer
{
	private ImagePacker imgRes;
	private Image imgBg;
	private Sprite bgSp;
	private Sprite avatarSp;
	private Image img;
	
	private Sprite clickDownloadText;// 点击下载
	private Sprite clickUploadText;// 点击上传
	private Sprite noImageText;// 暂无图片
	private Sprite downloadTlText;// 下载中...
	private GLImageLoaderManager loaderManager;
	/**
	 * 1 means a photo exists for the slot; any other value is treated as no photo, and
	 * updataImgState writes 2 when img is null.
	 */
	private byte imgState;
	private boolean isSelf;

	private AvatarDownloadBin mAvatarDownloadBin;

	public static AvatarLayer create(SizeF size, AvatarDownloadBin avatarDownloadBin, boolean isSelf, byte imgState)
	{
		AvatarLayer layer = new AvatarLayer();
		layer.init(size, avatarDownloadBin, isSelf, imgState);
		return layer;
	}

	private void updataImgState()
	{
		// The state comes only from img, so setEmpty gives 2, which shows clickUploadText for the
		// player's own slot or noImageText for another player's.
		imgState = img == null ? (byte) 2 : (byte) 1;
		if (isSelf)
		{
			clickUploadText.setVisible(imgState != 1);
		} else
		{
			noImageText.setVisible(imgState != 1);
		}
	}

	@Override
	public void clean()
	{
		super.clean();
		if (img != null)
		{
			img.recycle();
			img = null;
		}
		if (mAvatarDownloadBin != null)
		{
			mAvatarDownloadBin.destroy();
			mAvatarDownloadBin = null;
		}

		// Releases the textures that init loaded through imgRes with this manager.
		loaderManager.recycle();
	}

	public void download(boolean checkPicDownload)
	{
		// Queues only when the photo exists, the setting check is off (or picDownload is on, or
		// the slot is the player's own), no image is shown yet, and the bin is present and not
		// already downloading; repeated calls during a download therefore queue nothing.
		if (imgState == 1 && (!checkPicDownload || SettingData.getInstance().picDownload || isSelf) && img == null
				&& mAvatarDownloadBin != null && !mAvatarDownloadBin.downloading())
		{
			AvatarArray.getInstance().put(mAvatarDownloadBin);

			downloadTlText.setVisible(true);
			clickDownloadText.setVisible(false);
		}
	}

	public Image getImg()
	{
		return img;
	}

	/**
	 * Must run before any other method, since the sprites, the loader manager and the bin are all
	 * assigned here.
	 */
	protected void init(SizeF size, AvatarDownloadBin avatarDownloadBin, boolean isSelf, byte imgState)
	{
		super.init();
		setContentSize(size);
		this.isSelf = isSelf;
		this.imgState = imgState;

		loaderManager = new GLImageLoaderManager();
		imgRes = ImagesUtil.createImagePacker(loaderManager, "images/friend/friend_photo");
		imgBg = imgRes.getImage("friend_photo_bg.png");
		SizeF itemSize = size;
		bgSp = Sprite.create(imgBg);
		bgSp.setPosition(itemSize.width / 2, itemSize.height / 2);
		addChild(bgSp);

		// 下载
		clickDownloadText = Sprite.create(imgRes.getImage("friend_text_xiazai.png"));
		// 上传
		clickUploadText = Sprite.create(imgRes.getImage("friend_text_shangchuan.png"));
		// 暂无图片
		noImageText = Sprite.create(imgRes.getImage("friend_text_wutu.png"));
		// 下载中
		downloadTlText = Sprite.create(imgRes.getImage("friend_text_xiazaizhong.png"));

		// 设置位置
		clickDownloadText.setPosition(itemSize.width / 2, itemSize.height / 2);
		clickUploadText.setPosition(itemSize.width / 2, itemSize.height / 2);
		noImageText.setPosition(itemSize.width / 2, itemSize.height / 2);
		downloadTlText.setPosition(itemSize.width / 2, itemSize.height / 2);
		// The text overlays are added at z 2; bgSp and avatarSp are added without a z value.
		addChild(clickDownloadText, 2);
		addChild(clickUploadText, 2);
		addChild(noImageText, 2);
		addChild(downloadTlText, 2);

		// 初始状态都不显示
		clickDownloadText.setVisible(false);
		clickUploadText.setVisible(false);
		noImageText.setVisible(false);
		downloadTlText.setVisible(false);

		// 设置可见
		clickDownloadText.setVisible(!isSelf && this.imgState == 1);
		if (isSelf)
		{
			clickUploadText.setVisible(this.imgState != 1);
		} else
		{
			noImageText.setVisible(this.imgState != 1);
		}
		downloadTlText.setVisible(false);

		mAvatarDownloadBin = avatarDownloadBin;
	}

	public void setAvatarImage(Image img)
	{
		// The layer owns the image it shows, so the old one is recycled before it is replaced.
		if (this.img != null)
		{
			this.img.recycle();
			this.img = null;
		}
		this.img = img;
		updataImgState();

		// avatarSp is built on the first non-null image; after that it is reused through
		// initWithImage, or hidden when null is passed.
		if (avatarSp == null)
		{
			if (img != null)
			{
				avatarSp = Sprite.create(img);
				avatarSp.setPosition(size.width / 2, size.height / 2);
				addChild(avatarSp);
			}
		} else
		{
			if (img == null)
			{
				avatarSp.setVisible(false);
			} else
			{
				avatarSp.setVisible(true);
				avatarSp.initWithImage(img);
			}
		}
	}

	public void setEmpty()
	{
		if (mAvatarDownloadBin != null)
		{
			mAvatarDownloadBin.destroy();
			mAvatarDownloadBin = null;
		}
		setAvatarImage(null);
	}

	public void setImg(Image img)
	{
		// Replaces the reference without recycling the old image, changing imgState or touching
		// avatarSp.
		this.img = img;
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		// The bin is destroyed and set to null after it finishes, so this block runs once per
		// download.
		if (mAvatarDownloadBin != null && mAvatarDownloadBin.isDownloadOver())
		{
			downloadTlText.setVisible(false);
			clickDownloadText.setVisible(false);
			Image img = mAvatarDownloadBin.getImage();
			if (img != null)
			{
				// Retained because the bin is destroyed on the next line; the layer then owns this
				// reference and recycles it later.
				setAvatarImage(img.retain());
			}
			mAvatarDownloadBin.destroy();
			mAvatarDownloadBin = null;
		}
	}
}
