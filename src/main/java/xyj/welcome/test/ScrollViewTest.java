/*
 * Test screen for scrolling controls: two buttons on the right and a 20-item gallery over a pink
 * backdrop. eventCallback sends clicks from btnLayer to listView by button id: id 1 calls scrollBy
 * and id 2 calls scroll2Index(30). listItem builds rows from the invite image, each with an index
 * label. downloadMore raises count by 10, and downloadOver always returns true.
 */
package xyj.welcome.test;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.resource.ImagesUtil;
import xyj.window.Activity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.MaskLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.ScrollLayer;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.control.scroll.gallery.GalleryList;

public class ScrollViewTest extends Activity implements IListItem , IEventCallback , IDownloadMore{

	private ImagePacker imgPacker;
	private Image imgTest;
	
	private ListView listView;
	
	private GalleryList mGalleryList;
	
	private ScrollLayer mScrollLayer;
	
	public static Layer create() {
		return ScrollViewTest.create_2();
	}
	
	public static ScrollViewTest create_2() {
		ScrollViewTest scroll = new ScrollViewTest();
		scroll.init();
		return scroll;
	}
	
	@Override
	public void downloadMore() {
		
		// count grows by ten per call, for example from 30 to 40.
		count += 10;
		for (int i = 0; i < 10; i++) {
			
		}
	}

	@Override
	public boolean downloadOver() {
		return true;
	}
	
	@Override
	public void eventCallback(EventResult arg, Object obj) {
		
		// Only events from btnLayer are handled, and arg.value is compared with the ids passed to
		// Button.create.
		if (obj == btnLayer) {
			if (arg.value == 1) {
				listView.scrollBy(10, 1000f);
			} else if (arg.value == 2) {
				listView.scroll2Index(30);
			}
		}
	}
	
	private int count;
	private ButtonLayer btnLayer;
	@Override
	protected void init() {
		super.init();
		
		imgPacker = ImagesUtil.createImagePacker(loaderManager, "drawable/invite");
		// imgTest is the image behind every row built by listItem, so it has to be loaded before
		// any row is made.
		imgTest = imgPacker.getImage("friend_btn_role_up.png");
		
		btnLayer = ButtonLayer.create(this);
		Button btn1 = Button.create(1);
		btn1.setContentSize(SizeF.create(150, 80));
		// Both buttons sit 200 px from the right edge. The first starts at centre minus 100 and
		// the second at centre plus 20; with 80 px heights, that leaves a 40 px gap between them.
		btn1.setPosition(size.width - 200, size.height / 2 - 100);
		TextLable text1 = TextLable.create("scrollby" , 0xffffff);
		// The label is centred on the button using the size set just above, so setContentSize has
		// to come first.
		text1.setPosition(btn1.getWidth() / 2 , btn1.getHeight() / 2);
		btn1.addChild(text1);
		
		btnLayer.addButton(btn1);
		
		Button btn2 = Button.create(2);
		btn2.setContentSize(SizeF.create(150, 80));
		btn2.setPosition(size.width - 200, size.height / 2 + 20);
		TextLable text2 = TextLable.create("scrollto" , 0xffffff);
		text2.setPosition(btn2.getWidth() / 2 , btn2.getHeight() / 2);
		btn2.addChild(text2);
		
		btnLayer.addButton(btn2);
		
		count = 30;
		addChild(btnLayer);
		
		addChild(MaskLable.create(200, 200, 500, 300, 0xffddff));
		
		// The gallery has 20 items in a 500x300 area. Each item is a 200x300 mask, magenta for
		// even indexes and light grey for odd ones, with a "Gallery" plus index label in size-40
		// yellow text.
		mGalleryList = GalleryList.create(Point.create(200, 150), SizeF.create(500, 300), 20, new IListItem() {
			
			@Override
			public Node listItem(int index) {
				
				MaskLable mask = MaskLable.create(0, 0, 200, 300, index % 2 == 0 ? 0xff00ff : 0xdddddd);
				TextLable text = TextLable.create("Gallery" + index, GFont.create(40, 0xffff00));
				text.setPosition(75, 50);
				mask.addChild(text );
				return mask;
			}
		}, this , 1);
		
		
		// The gallery is then moved to 200,200, the corner of the backdrop mask added before it.
		mGalleryList.setPosition(200, 200);
		addChild(mGalleryList);
		
		
	}

	@Override
	public Node listItem(int index) {
		
		// The label is centred using the image's size, and the anchor is set on the sprite just
		// before it is returned.
		Sprite sprite = Sprite.create(imgTest);
		TextLable text = TextLable.create("index=" + index, GFont.create(27, 0));
		text.setPosition(sprite.getWidth() / 2, sprite.getHeight() / 2);
		sprite.addChild(text);
		
		sprite.setAnchor(72);
		return sprite;
	}
	
}
