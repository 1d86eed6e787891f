/*
 * Test screen for SlideTab: a 406x400 slide list of 30 button sprites, two control buttons, and a
 * white strip behind the list. Each item starts dimmed to 0.2 grey. onSlideTabChangeListener dims
 * the item at lastIndex and restores full colour on the new index, so only the current tab is lit.
 * Button 1 scrolls by an amount, button 2 jumps to index 30, and events from the list only log
 * their value.
 */
package xyj.welcome.test;

import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.resource.ImagesUtil;
import xyj.window.Activity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.MaskLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.slidetab.IOnSlideTabChangeListener;
import xyj.window.control.scroll.slidetab.SlideTab;

public class SlideViewTest extends Activity implements IListItem,
		IEventCallback, IOnSlideTabChangeListener {

	private ImagePacker imgPacker;
	private Image imgTest;
	private Image imgTest2;

	private SlideTab listView;

	public static Layer create() {
		return SlideViewTest.create_2();
	}

	public static SlideViewTest create_2() {
		SlideViewTest scroll = new SlideViewTest();
		scroll.init();
		return scroll;
	}

	@Override
	public void eventCallback(EventResult arg, Object obj) {

		if (obj == btnLayer) {
			if (arg.value == 1) {
				listView.scrollBy(10, 1000f);
			} else if (arg.value == 2) {
				listView.scroll2Index(30);
			}
		} else if (obj == listView) {
			// Events from the slide list are only logged with their value.
			Debug.e(this, "  listView= index =", arg.value);
		}
	}

	private int count;
	private ButtonLayer btnLayer;

	@Override
	protected void init() {
		super.init();

		imgPacker = ImagesUtil.createImagePacker(loaderManager,
				"drawable/invite");
		imgTest = imgPacker.getImage("friend_btn_role_up.png");
		// The two images are passed to ButtonSprite.create as a pair in listItem, with the up
		// image first and the over image second.
		imgTest2 = imgPacker.getImage("friend_btn_role_over.png");

		btnLayer = ButtonLayer.create(this);
		Button btn1 = Button.create(1);
		btn1.setContentSize(SizeF.create(150, 80));
		btn1.setPosition(size.width - 200, size.height / 2 - 100);
		TextLable text1 = TextLable.create("scrollby", 0xffffff);
		text1.setPosition(btn1.getWidth() / 2, btn1.getHeight() / 2);
		btn1.addChild(text1);

		btnLayer.addButton(btn1);

		Button btn2 = Button.create(2);
		btn2.setContentSize(SizeF.create(150, 80));
		btn2.setPosition(size.width - 200, size.height / 2 + 20);
		TextLable text2 = TextLable.create("scrollto", 0xffffff);
		text2.setPosition(btn2.getWidth() / 2, btn2.getHeight() / 2);
		btn2.addChild(text2);

		btnLayer.addButton(btn2);

		count = 30;
		// The white strip spans x 100 to 700 and y 217 to 283. The slide list is added after it,
		// at x 200.
		addChild(MaskLable.create(100, 217, 600, 66, 0xffffff));

		// This activity is both the item builder, through listItem, and the receiver of the list's
		// events.
		listView = SlideTab.create_3(SizeF.create(406, 400), 0, this, this);
		listView.setPosition(200, 0);
		listView.setHasScrollBar(true);
		listView.setOnSlideTabChangeListener(this);
		addChild(listView);

		addChild(btnLayer);

		// resumeItems gets count (30) last, after the scroll bar and the listener are set up and
		// the list has been added.
		listView.resumeItems(count);
	}

	@Override
	public Node listItem(int index) {

		ButtonSprite sprite = ButtonSprite.create(imgTest, imgTest2, index);
		TextLable text = TextLable.create("index=" + index, GFont.create(27, 0));
		text.setPosition(sprite.getWidth() / 2, sprite.getHeight() / 2);
		sprite.addChild(text);
		// Every new item starts at 20% RGB with full alpha, and onSlideTabChangeListener brightens
		// only the current one.
		sprite.setColor(new Color(0.2f,0.2f,0.2f,1f));
		return sprite;
	}

	@Override
	public void onSlideTabChangeListener(int lastIndex, int index) {
		Debug.e(this, " onSlideTabChangeListener  index="+index);
		
		// Both lookups are null-checked, so an index with no item is skipped instead of
		// recoloured.
		Node item1 = listView.getListItem(lastIndex);
		if (item1 != null) {
			item1.setColor(new Color(0.2f,0.2f,0.2f,1f));
		}
		
		Node item = listView.getListItem(index);
		if (item != null) {
			item.setColor(new Color(1f,1f,1f,1f));
		}
		
	}

}
