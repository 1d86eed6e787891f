/*
 * Pop-up list of selectable buttons, each labelled with a string or with one or two images. Each
 * init variant loads a panel image and two button-state images, sizes a backing panel and a
 * ListView to a given number of visible rows, and builds each row on demand through an IListItem.
 * When the list reports event 0, the box sends a new event 0 carrying the list's value to its own
 * callback and then destroys itself.
 */
package xyj.game.popbox;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.resource.Boxes;
import xyj.resource.ImagesUtil;
import xyj.window.control.button.CustomButton;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class SelectStringItemPopBox extends PopBox {

	private ListView mListView;
	protected Image img1;
	protected Image img2;
	private Image imgBox06;
	private ImagePacker imagePacker;

	public static SelectStringItemPopBox create(int row, String[] items) {
		SelectStringItemPopBox mainBox2 = new SelectStringItemPopBox();
		mainBox2.init(row, items);
		return mainBox2;
	}

	public static SelectStringItemPopBox create(int row, ArrayList<String> items) {
		SelectStringItemPopBox mainBox2 = new SelectStringItemPopBox();
		mainBox2.init(row, items,false);
		return mainBox2;
	}
	
	public static SelectStringItemPopBox create(int row, ArrayList<String> items,boolean isbig) {
		SelectStringItemPopBox mainBox2 = new SelectStringItemPopBox();
		mainBox2.init(row, items,isbig);
		return mainBox2;
	}

	public static SelectStringItemPopBox create(
			ArrayList<ArrayList<Image>> itemImages, int row) {
		SelectStringItemPopBox mainBox2 = new SelectStringItemPopBox();
		mainBox2.init(row, itemImages);
		return mainBox2;
	}

	@Override
	public void back() {

		// Closing the box destroys it.
		destroy();
	}

	public void eventCallback(EventResult eventResult, Object obj) {
		super.eventCallback(eventResult, obj);
		// Only events from the list are handled here. A selection is forwarded only when a
		// callback is set, and without one the box stays open.
		if (obj == mListView) {
			if (eventResult.event == 0) {
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0, eventResult.value), this);
					back();
				}
			}
		}
	}

	public void init(int row, final ArrayList<String> items,final boolean isbig) {
		super.init();
		imgBox06 = Boxes.createBoxesImage(loaderManager,
				"game_bg_06.png");
		initBtnImages();
		// isbig scales the cell to 1.5 times wider and 1.2 times taller. A 200×50 button image
		// gives a 300×64 cell (60 + 4), against 200×54 when isbig is false.
		final float w;
		if(isbig){
			w = img1.getWidth()*1.5f;
		}else{
			w = img1.getWidth();
		}
		final float h;
		if(isbig){
			h = img1.getHeight()*1.2f + 4;
		}else{
			h = img1.getHeight() + 4;
		}

		// The panel adds a 15-pixel margin on each side, so 3 rows of 54 make it 192 tall and the
		// cell width plus 30 wide.
		BoxesLable bgLable = BoxesLable.create(imgBox06,
				new RectangleF(0, 0, w + 30, h * row + 30));
		addChild(bgLable);

		Debug.i(this, "select size=" + items.size());

		// The list's visible area is row cells tall, and its item count is the number of strings.
		mListView = ListView.create(SizeF.create(w, h * row), items.size(),
				new IListItem() {

					@Override
					public Node listItem(int index) {
						// Each row is a cell-sized layer holding a two-state button tagged with
						// the row index. The label is centred within the cell height minus the 4
						// spare pixels.
						Layer layer = Layer.create();
						Sprite bg1 = Sprite.create(img1);
						Sprite bg2 = Sprite.create(img2);
						// The sprites use the same factors as the cell so the images fill it.
						if(isbig){
							bg1.setScale(1.5f, 1.2f);
							bg2.setScale(1.5f, 1.2f);
						}
						
						CustomButton button = CustomButton.create(bg1, bg2,
								index);
						button.setContentSize(w, h);
						layer.setContentSize(w, h);
						
						TextLable nameTL = TextLable.create(items
								.get(index),15851929);
						nameTL.setPosition(w / 2, (h - 4) / 2);
						nameTL.setTextSize(isbig?27:25);
						nameTL.setAnchor(96);
						button.addChild(nameTL);
						button.setAnchor(10);
						button.setPosition(0, 2);
						layer.addChild(button);
						return layer;
					}
				}, this);
		mListView.setPosition(15, 15);
		mListView.setBarVisible(false);
		// The box takes the list's size rather than the larger panel's size.
		setContentSize(mListView.getSize());
		addChild(mListView);
	}

	public void init(int row, String[] items) {
		init(row, items,false);
	}

	/**
	 * Copies the array into a list in order, then delegates.
	 */
	public void init(int row, String[] items, boolean isbig) {
		ArrayList<String> itemlist = new ArrayList<String>();
		for (String s : items) {
			itemlist.add(s);
		}
		this.init(row, itemlist,isbig);
	}

	/**
	 * 每项用图片代替文字
	 * 
	 * @param itemImages
	 */

	protected void init(int row, final ArrayList<ArrayList<Image>> itemImages) {
		super.init();
		imgBox06 = Boxes.createBoxesImage(loaderManager,
				"game_bg_06.png");
		initBtnImages();
		// Image rows always use the unscaled cell: the button width, and the button height plus 4.
		final float w = img1.getWidth();
		final float h = img1.getHeight() + 4;

		BoxesLable bgLable = BoxesLable.create(imgBox06,
				new RectangleF(0, 0, w + 30, h * row + 30));
		addChild(bgLable);

		mListView = ListView.create(SizeF.create(w, h * row),
				itemImages.size(), new IListItem() {

					@Override
					public Node listItem(int index) {
						Layer layer = Layer.create();
						Sprite bg1 = Sprite.create(img1);
						Sprite bg2 = Sprite.create(img2);
						CustomButton button = CustomButton.create(bg1, bg2,index);
						button.setContentSize(w, h);
						layer.setContentSize(w, h);
						ArrayList<Image> itemImage = itemImages.get(index);
						// With two or more images, the first goes on the first state sprite and
						// the second on the second, so the picture changes with the button state.
						// Any further images are ignored. A single image goes on the button and
						// shows in both states, and an empty list leaves a plain button.
						if (itemImage.size() > 1) {
							Sprite sprite0 = Sprite.create(itemImage.get(0));
							sprite0.setPosition(w / 2, (h - 4) / 2);
							Sprite sprite1 = Sprite.create(itemImage.get(1));
							sprite1.setPosition(w / 2, (h - 4) / 2);
							bg1.addChild(sprite0);
							bg2.addChild(sprite1);
						} else if (itemImage.size() == 1) {
							Sprite sprite0 = Sprite.create(itemImage.get(0));
							sprite0.setPosition(w / 2, (h - 4) / 2);
							button.addChild(sprite0);
						}
						
						button.setAnchor(10);
						button.setPosition(0, 2);
						layer.addChild(button);
						return layer;
					}
				}, this);
		mListView.setPosition(15, 15);
		mListView.setBarVisible(false);
		setContentSize(mListView.getSize());
		addChild(mListView);
	}

	/**
	 * Both button-state images come from one packed atlas. This must run before w and h are read
	 * from img1.
	 */
	protected void initBtnImages() {
		imagePacker = ImagesUtil.createImagePacker(loaderManager,
				"images/auction/aucion_btn2");
		img1 = imagePacker.getImage("auction_btn2_01.png");
		img2 = imagePacker.getImage("auction_btn2_02.png");
	}
}
