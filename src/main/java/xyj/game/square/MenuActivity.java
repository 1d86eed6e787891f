/*
 * Shows a two-item popup menu on the city square. The first item opens the settings view and the
 * second opens the About box. init() loads a normal and a pressed image for each item from one
 * image pack and passes them to the selectable popup base. It then wires the anonymous callback,
 * which turns the chosen item index into the matching view.
 */
package xyj.game.square;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.res.CommonImages;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.square.set.SettingView;
import xyj.resource.ImagesUtil;

public class MenuActivity extends SelectStringItemPopBox {

	public static Layer create() {
		return create_2();
	}

	public static MenuActivity create_2() {
		MenuActivity choisePopBox = new MenuActivity();
		choisePopBox.init();
		return choisePopBox;
	}

	@Override
	protected void init() {
		super.init();
		// Each item gets a list of its _01 image followed by its _02 image, and the order of the
		// lists sets the item order.
		ImagePacker imgP = ImagesUtil.createImagePacker(loaderManager, "images/set/set_menu");
		ArrayList<ArrayList<Image>> imgList = new ArrayList<ArrayList<Image>>();
		ArrayList<Image> l = new ArrayList<Image>();
		l.add(imgP.getImage("set_btn_set_01.png"));
		l.add(imgP.getImage("set_btn_set_02.png"));
		imgList.add(l);
		l = new ArrayList<Image>();
		l.add(imgP.getImage("set_btn_about_01.png"));
		l.add(imgP.getImage("set_btn_about_02.png"));
		imgList.add(l);
		// The item count comes from imgList, which holds two entries.
		super.init(imgList.size(), imgList);
		// The callback field is already assigned here, because field initializers run during
		// construction and create_2() calls init() only afterwards.
		setIEventCallback(iEventCallback);
		setPosition(50, 85);
	}

	@Override
	protected void initBtnImages() {
		// 初始状态的图片
		this.img1 = CommonImages.getInstance().imgBtnOrange01_1;
		// 第一次点击以后改变成为的图片，应该设置成为1,2的形式，这样当被点击的时候就拿第2个图片设置上去；
		this.img2 = CommonImages.getInstance().imgBtnOrange01_1;
	}

	IEventCallback iEventCallback = new IEventCallback() {

		@Override
		public void eventCallback(EventResult result, Object sourceView) {
			// Only event 0 raised by this popup is handled. Value 0 opens settings, 1 opens About,
			// and any other value is ignored.
			if (result.event == 0 && sourceView == MenuActivity.this) {
				switch (result.value) {
				case 0:
					// 设置
					SettingView settingView = SettingView.create_2();
					show(settingView);
					break;
				case 1:
					show(AboutTipBox.create_2());
					break;

				default:
					break;
				}
			}
		}
	};

}
