/*
 * Pages a set of AvatarLayer photo slots through a SlideTab, which takes its pages from listItem.
 * init builds three slots for the local hero, or one per entry of avatar.imgState for anyone else.
 * Taps on a slot come to eventCallback: on the player's own slots they raise UPLOAD_PIC to
 * callback, and on another player's slots they start a download. Page changes start a download and
 * report the new index as event 0. update() also walks the layers, one per frame, to start
 * background downloads, while setPhoto and recycleImageByIndex keep avatar.imgState in step with
 * what is shown.
 */
package xyj.game.role.friend.photos;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.role.avatar.AvatarData;
import xyj.resource.avatar.AvatarDownloadBin;
import xyj.window.control.button.Button;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.slidetab.IOnSlideTabChangeListener;
import xyj.window.control.scroll.slidetab.SlideTab;

public class RolePhotos extends Layer implements IEventCallback, IListItem, IOnSlideTabChangeListener
{
	/**
	 * Event code sent to callback, with the slot index as the value.
	 */
	public static final byte UPLOAD_PIC = 100;
	private SlideTab mSlideTab;
	private ArrayList<AvatarLayer> layers;
	private IEventCallback callback;
	private AvatarData avatar;
	private int currentPhotoIndex;// 当前照片index
	/**
	 * Next layer for update() to try; it starts at 0 and advances once per frame until it reaches
	 * layers.size().
	 */
	private int downloadIndex;

	private void changeCallback(int currentIndex)
	{
		currentPhotoIndex = currentIndex;
		if (callback != null)
		{
			callback.eventCallback(new EventResult(0, currentPhotoIndex), this);
		}
	}

	public static RolePhotos create(SizeF size, AvatarData avatar)
	{
		RolePhotos photos = new RolePhotos();
		photos.init(size, avatar);
		return photos;
	}

	private AvatarLayer createAvatarLayer(int index)
	{
		// The bin is keyed by avatar id and slot index, and the initial state is imgState[index],
		// so three own slots need at least three imgState entries.
		AvatarLayer layer = AvatarLayer.create(size, new AvatarDownloadBin(avatar.id, (byte) index), isSelf(), avatar.imgState[index]);
		// The button is created with the slot index and covers the whole layer.
		Button button = Button.create(index);
		button.setContentSize(layer.getSize());
		layer.addChild(button);

		return layer;
	}

	private void downloadPic(int index)
	{
		// An index past the built slots is ignored.
		if (index < layers.size())
		{
			AvatarLayer layer = layers.get(index);
			if (layer.getImg() == null)
			{
				// false skips the picDownload setting, so a tap downloads even when automatic
				// downloads are turned off.
				layer.download(false);
			}

		}
	}

	private boolean isSelf()
	{
		return avatar != null && avatar.id == HeroData.getInstance().id;
	}

	private void upload(int index)
	{
		if (callback != null)
		{
			callback.eventCallback(new EventResult(UPLOAD_PIC, index), this);
		}
	}

	@Override
	public void eventCallback(EventResult event, Object sender)
	{
		int value = 0;
		if (event.event == 0 && sender == mSlideTab)
		{
			value = event.value;
			// -1 and other negative values select no slot and do nothing.
			if (value > -1)
			{
				if (isSelf())
				{
					upload(value);
				} else
				{
					downloadPic(value);
				}
			}
		}
	}

	public IEventCallback getCallback()
	{
		return callback;
	}

	public int getCurrentPhotoIndex()
	{
		return currentPhotoIndex;
	}

	protected void init(SizeF size, AvatarData avatar)
	{
		super.init();
		this.avatar = avatar;
		setContentSize(size);
		currentPhotoIndex = -1;
		// For example, another player with imgState of length 2 gets two slots, and a null avatar
		// gets none.
		int picCount = isSelf() ? 3 : (avatar != null ? avatar.imgState.length : 0);
		layers = new ArrayList<AvatarLayer>();
		for (int i = 0; i < picCount; i++)
		{
			AvatarLayer layer = createAvatarLayer(i);
			layers.add(layer);
		}
		mSlideTab = SlideTab.create_4(size, picCount, this, this, 1);
		mSlideTab.setOnSlideTabChangeListener(this);
		addChild(mSlideTab);
	}

	@Override
	public Node listItem(int position)
	{
		return layers.get(position);
	}

	@Override
	public void onSlideTabChangeListener(int from, int to)
	{
		AvatarLayer layer = (AvatarLayer) mSlideTab.getListItem(to);
		if (layer != null)
		{
			// true makes download respect the picDownload setting for swipes.
			layer.download(true);
		}
		changeCallback(to);
	}

	public void recycleImageByIndex(int index)
	{
		AvatarLayer layer = (AvatarLayer) mSlideTab.getListItem(index);
		if (layer != null)
		{
			layer.setEmpty();
			// 2 marks the slot as empty, the same value AvatarLayer derives for a null image.
			avatar.imgState[index] = 2;
		}
	}

	public void setCallback(IEventCallback callback)
	{
		this.callback = callback;
	}

	public void setCurrentPhotoIndex(int currentPhotoIndex)
	{
		this.currentPhotoIndex = currentPhotoIndex;
	}

	public void setPhoto(int imageIndex, Image img)
	{
		AvatarLayer layer = (AvatarLayer) mSlideTab.getListItem(imageIndex);
		if (layer != null)
		{
			layer.setAvatarImage(img);
			avatar.imgState[imageIndex] = img == null ? (byte) 2 : (byte) 1;
		}
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		// With three layers, the first three frames call download(true) on slots 0, 1 and 2, and
		// then the block stops.
		if (downloadIndex < layers.size())
		{
			layers.get(downloadIndex).download(true);
			downloadIndex++;
		}
	}

}
