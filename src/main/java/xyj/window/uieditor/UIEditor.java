/*
 * Builds a scene layer from a binary ".ui" layout resource and keeps the parsed widgets for later
 * lookup and regrouping. readUe opens the stream, initData parses it section by section into the
 * widgets list, and initImages resolves the image paths and adds the background sprite. ueInit
 * then places each widget's node, either inside an internal button layer when the file contains
 * buttons or directly in this layer, using the z-order from the file's order table. Images are
 * found by path in the ImagePacker array from the UEImagePacker, and clean recycles them only when
 * that packer has no loader manager.
 */
package xyj.window.uieditor;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.utils.Debug;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.resource.ResLoader;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.TabLayer;
import xyj.window.uieditor.widget.ButtonWidget;
import xyj.window.uieditor.widget.ImageWidget;
import xyj.window.uieditor.widget.RectWidget;
import xyj.window.uieditor.widget.TextWidget;
import xyj.window.uieditor.widget.TileWidget;
import xyj.window.uieditor.widget.UEWidget;

public class UIEditor extends Layer implements IEventCallback {
	/**
	 * Tag given to the internal button layer that ueInit creates when the file contains buttons.
	 */
	public static final int BTN_TAG = 1000;
	/**
	 * Prefix removed from image paths by readImageUrl; it is empty until initData assigns it, and
	 * being static, that value is shared by every instance.
	 */
	private static String IMAGE_URL_PRE = "";
	/**
	 * Z-order of the background sprite, below the widget orders, which start at 1.
	 */
	public static final int BG_ORDER = -10000;

	private String uiName;
	// UE
	public short width;
	public short height;
	/**
	 * Clip table that image and tile records index into; widgets copy the clip values instead of
	 * sharing the rectangle.
	 */
	public UEModule[] modules;
	public short moduleCount;
	/**
	 * Holds the file's graphic record count during parsing, then is reset to the full widget list
	 * size, which is the bound ueInit loops over.
	 */
	public short widgetCount;

	private ButtonLayer btnLayer;

	private Node bgNode;
	private Image imgBg;

	public ArrayList<UEWidget> widgets;

	private byte imgCount;
	/**
	 * Parallel to imgUrl and filled in initImages; a widget's image index selects an entry here.
	 */
	private Image[] imgs;

	/**
	 * True when the button section has at least one entry; it then routes every widget, not only
	 * buttons, into btnLayer.
	 */
	private boolean hasBtn;

	private String[] imgUrl;
	/**
	 * Packers from the image source, searched in array order by getImagesBySrcImages.
	 */
	private ImagePacker[] srcImgs;

	private IUIWidgetInit uiWidgetInit;

	// 界面操作码 wiuo order
	private Map<Short, Integer> wiOrders;
	private boolean hasBgImg;
	private String bgImgUrl;
	private IEventCallback eventCallback;

	public static UIEditor create(String uiName) {
		return create(uiName, new IUIWidgetInit() {
			@Override
			public void UIWidgetInit(UEWidget widget) {

			}

		});
	}

	public static UIEditor create(String uiName, IUIWidgetInit uiWidgetInit) {
		return create(null, uiName, uiWidgetInit);
	}

	public static UIEditor create(GLImageLoaderManager gli, String uiName) {
		return create(UEImagePacker.create(gli, uiName), new IUIWidgetInit() {
			@Override
			public void UIWidgetInit(UEWidget widget) {

			}

		});
	}

	public static UIEditor create(GLImageLoaderManager gli, String uiName,
			IUIWidgetInit uiWidgetInit) {
		return create(UEImagePacker.create(gli, uiName), uiWidgetInit);
	}

	public static UIEditor create(final UEImagePacker imageSource) {
		return create(imageSource, new IUIWidgetInit() {
			@Override
			public void UIWidgetInit(UEWidget widget) {

			}

		});
	}

	/**
	 * The layout name comes from the packer's getUeName, so the same packer decides both the
	 * images and which ".ui" file is read.
	 */
	public static UIEditor create(final UEImagePacker imageSource,
			final IUIWidgetInit uiWidgetInit) {
		UIEditor ui = new UIEditor();
		ui.init(imageSource, imageSource.getUeName(), uiWidgetInit);
		return ui;
	};

	/**
	 * Order matters: imageSource and srcImgs must be set before readUe, because button images are
	 * resolved during parsing, and readUe must finish before ueInit uses widgets, imgs and hasBtn.
	 */
	protected void init(UEImagePacker imgSource, String uiName,
			IUIWidgetInit uiWidgetInit) {
		super.init();
		this.uiName = uiName;
		this.imageSource = imgSource;
		srcImgs = imageSource.getImgs();
		System.currentTimeMillis();
		readUe();
		initWithUI(uiWidgetInit);
	}

	/**
	 * Stores the callback that ueInit calls once for each widget, after its node is built and
	 * before it is added.
	 */
	public void initWithUI(IUIWidgetInit uiWidgetInit) {
		this.uiWidgetInit = uiWidgetInit;
		ueInit();
	}

	/**
	 * Sections are read in a fixed order from a big-endian stream: order table, size, image paths,
	 * optional background, modules, graphic widgets, texts, buttons; a wrong read in one section
	 * shifts every later one.
	 */
	private void initData(DataInputStream fs) throws Exception {
		hasBtn = false;
		IMAGE_URL_PRE = "/assets/xiyou/";
		wiOrders = new HashMap<Short, Integer>();
		// The i-th key maps to z-order i+1, e.g. keys 7 then 3 give 7→1 and 3→2; a repeated key
		// keeps its later position.
		short count = fs.readShort();
		for (int i = 0; i < count; i++) {
			short key = fs.readShort();
			wiOrders.put(key, i + 1);
		}
		width = fs.readShort();
		height = fs.readShort();
		setContentSize(width, height);
		// Read as a signed byte, so the format allows at most 127 image paths.
		imgCount = fs.readByte();
		imgs = new Image[imgCount];
		Debug.d(this, "  img imgCount =" + (int) imgCount);
		imgUrl = new String[imgCount];
		for (int i = 0; i < imgCount; i++) {
			imgUrl[i] = readImageUrl(fs);
		}
		hasBgImg = false;
		hasBgImg = fs.readBoolean();
		if (hasBgImg) {
			bgImgUrl = readImageUrl(fs);
		}
		moduleCount = fs.readShort();
		modules = new UEModule[moduleCount];
		for (int i = 0; i < moduleCount; i++) {
			modules[i] = new UEModule();
			// imgindex selects the entry in imgs that this clip is cut from.
			modules[i].imgindex = fs.readByte();
			modules[i].clip = new RectangleF();
			modules[i].clip.x = fs.readShort();
			modules[i].clip.y = fs.readShort();
			modules[i].clip.width = fs.readShort();
			modules[i].clip.height = fs.readShort();
		}

		widgetCount = fs.readShort();
		widgets = new ArrayList<UEWidget>();
		for (int i = 0; i < widgetCount; i++) {
			// Type 0 is an image, 1 a rect, 2 a tile; for any other code only the type and key are
			// consumed.
			byte type = fs.readByte();
			short key = fs.readShort();
			if (type == 0) {
				ImageWidget imageWig = new ImageWidget();
				imageWig.module = new com.qq.engine.graphics.image.Module();
				imageWig.key = key;
				imageWig.module.x = fs.readShort();
				imageWig.module.y = fs.readShort();
				// Scale is stored in tenths and applied to both axes: byte 15 gives 1.5f.
				float scale = fs.readByte() / 10.0f;
				imageWig.module.scaleY = scale;
				imageWig.module.scaleX = scale;
				imageWig.module.angle = fs.readShort();
				// 读入modules索引
				short index = fs.readShort();
				// The module index picks both the image index and the clip, which is copied field
				// by field into the widget's own rectangle.
				imageWig.imgindex = modules[index].imgindex;
				// 复制一份clip到widg中
				imageWig.module.clip = new RectangleF();
				imageWig.module.clip.x = modules[index].clip.x;
				imageWig.module.clip.y = modules[index].clip.y;
				imageWig.module.clip.width = modules[index].clip.width;
				imageWig.module.clip.height = modules[index].clip.height;
				// Rotation code is read after the clip and applied by translateRotate.
				imageWig.module.transRotate = fs.readShort();
				imageWig.module.translateRotate();
				widgets.add(imageWig);

			} else if (type == 1) {
				RectWidget rectWig = new RectWidget();
				rectWig.module = new com.qq.engine.graphics.image.Module();
				rectWig.key = key;
				rectWig.module.clip = new RectangleF();
				rectWig.module.x = fs.readShort();
				rectWig.module.y = fs.readShort();
				// The rect's clip origin is set equal to its position, so the clip holds the
				// rect's bounds rather than an image region.
				rectWig.module.clip.x = rectWig.module.x;
				rectWig.module.clip.y = rectWig.module.y;
				rectWig.module.clip.width = fs.readShort();
				rectWig.module.clip.height = fs.readShort();
				widgets.add(rectWig);

			} else if (type == 2) {
				TileWidget tWedge = new TileWidget();
				tWedge.key = key;
				// Tile record layout differs from the image record: position, module index,
				// rotation, then tile counts, with no scale or angle.
				short ux = fs.readShort();
				short uy = fs.readShort();
				// 读入modules索引
				short index = fs.readShort();

				tWedge.module = new com.qq.engine.graphics.image.Module();
				tWedge.module.clip = new RectangleF();
				tWedge.module.clip.x = modules[index].clip.x;
				tWedge.module.clip.y = modules[index].clip.y;
				tWedge.module.clip.width = modules[index].clip.width;
				tWedge.module.clip.height = modules[index].clip.height;
				tWedge.imgindex = modules[index].imgindex;

				tWedge.module.x = ux;
				tWedge.module.y = uy;
				tWedge.module.transRotate = fs.readShort();
				tWedge.tileXSize = fs.readShort();
				tWedge.tileYSize = fs.readShort();
				widgets.add(tWedge);

			}
		}

		// Text and button records come after the graphic widgets and carry their own keys.
		short textCount = fs.readShort();
		for (int i = 0; i < textCount; i++) {
			TextWidget textWid = new TextWidget();
			textWid.key = fs.readShort();
			textWid.text = readString(fs);
			textWid.textSize = fs.readByte();
			textWid.color = readColor(fs);
			textWid.x = fs.readShort();
			textWid.y = fs.readShort();
			String fontStyle = readString(fs);
			textWid.bold = fontStyle == null ? false : fontStyle
					.equals("Bold");
			widgets.add(textWid);
		}

		short btnCount = fs.readShort();
		// The only place hasBtn becomes true.
		hasBtn = btnCount > 0;
		for (int i = 0; i < btnCount; i++) {
			ButtonWidget btnWid = new ButtonWidget();
			btnWid.key = fs.readShort();
			btnWid.x = fs.readShort();
			btnWid.y = fs.readShort();
			btnWid.text = readString(fs);
			btnWid.textSize = fs.readByte();
			btnWid.color = readColor(fs);
			// default
			btnWid.halign = 64;
			btnWid.valign = 32;
			String hal = readString(fs);
			String val = readString(fs);
			if (hal != null) {
				if (hal.equals("Left"))
					btnWid.halign = 8;
				else if (hal.equals("Right"))
					btnWid.halign = 16;
			}
			if (val != null) {
				if (val.equals("Top"))
					btnWid.valign = 2;
				else if (val.equals("Bottom"))
					btnWid.valign = 4;
			}
			String fontStyle = readString(fs);
			btnWid.bold = fontStyle == null ? false : fontStyle
					.equals("Bold");

			btnWid.imgNormalUrl = readImageUrl(fs);
			btnWid.imgSelectUrl = readImageUrl(fs);
			// Button images are resolved during parsing, unlike the indexed images resolved later
			// in initImages.
			btnWid.imgNormal = getImagesBySrcImages(btnWid.imgNormalUrl);
			btnWid.imgSelected = getImagesBySrcImages(btnWid.imgSelectUrl);
			widgets.add(btnWid);
		}

		// Now counts all five widget kinds.
		widgetCount = (short) widgets.size();
	}

	/**
	 * A path found in no packer leaves a null entry in imgs.
	 */
	private void initImages() {

		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = getImagesBySrcImages(imgUrl[i]);
		}

		if (hasBgImg) {
			imgBg = getImagesBySrcImages(bgImgUrl);
			bgNode = Sprite.create(imgBg);
			// The background is centred on the content size set in initData and drawn beneath all
			// widgets via BG_ORDER.
			bgNode.setPosition(size.width / 2.0F, size.height / 2.0F);
			this.addChild(bgNode, BG_ORDER);
		}
	}

	private UEImagePacker imageSource;

	/**
	 * Returns null when the resource is missing, and readUe then skips parsing.
	 */
	private DataInputStream loadUIFile() {
		InputStream is = null;
		is = ResLoader.getResourceAsStream(uiName + ".ui");
		if (is == null) {
			Debug.e("UIEditor create error not find ui name=" + uiName);
			return null;
		}
		DataInputStream fs = new DataInputStream(is);
		return fs;
	}

	/**
	 * Skips the first three characters and parses the rest as hex: a remainder of "FF8800" gives
	 * 0xFF8800 (16746496).
	 */
	private int readColor(DataInputStream fs) {
		String colorStr = readString(fs);
		return Integer.parseInt(colorStr.substring(3), 16);
	}

	private String readImageUrl(DataInputStream fs) {
		String src = readString(fs);
		for (int i = 0; i < src.length(); i++) {
			src = src.replace("\\", File.separator);
		}
		String res = File.separator + src;

		if (res.startsWith(IMAGE_URL_PRE)) {
			res = res.substring(IMAGE_URL_PRE.length());
		}
		return res;
	}

	/**
	 * Reads a two-byte length, then that many UTF-8 bytes; an IOException is printed and "" is
	 * returned, so parsing continues.
	 */
	private String readString(DataInputStream fs) {
		String result = "";
		try {
			byte bufStr[] = new byte[fs.readShort()];
			fs.readFully(bufStr);
			result = new String(bufStr, 0, bufStr.length, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private void ueInit() {

		if (hasBtn) {
			btnLayer = ButtonLayer.create(this);
			btnLayer.setTag(BTN_TAG);
		}

		for (int i = 0; i < widgetCount; i++) {
			UEWidget widget = widgets.get(i);
			// An index of -1 means the widget has no image.
			if (widget.getImageIndex() > -1 && imgs.length > 0) {
				widget.setImage(imgs[widget.getImageIndex()]);
			}
			widget.initNode();
			if (uiWidgetInit != null)
				uiWidgetInit.UIWidgetInit(widget);

			// add btn
			if (hasBtn) {
				// The z-order comes from the order table by widget key, so every widget key must
				// be listed there or the unboxing throws a NullPointerException.
				btnLayer.addChild(widget.layer, wiOrders.get(widget.key));
			} else {
				addChild(widget.layer, wiOrders.get(widget.key));
			}

		}

		if (hasBtn) {
			// Added after its children are placed; it was created with this as callback, so its
			// events arrive in eventCallback.
			addChild(btnLayer);
		}
	}

	/**
	 * Each row of keys forms one group: the first widget's node becomes the parent with tag 0, and
	 * the rest move into it at offsets from the first rect, e.g. first at (100,50) and another at
	 * (120,60) gives (20,10). All listed keys must exist, since getWidget returns null otherwise.
	 */
	public void addLayer(Node layer, short[][] keys) {
		for (int j = 0; j < keys.length; j++) {
			short[] key = keys[j];
			Node nodetemp = null;
			float x = 0;
			float y = 0;
			for (int i = 0; i < key.length; i++) {
				UEWidget widget = getWidget(key[i]);
				// Detaches the widget's node from its current parent and drops it from the list,
				// so later lookups by this key return null.
				this.removeWidget(widget.key);
				if (i == 0) {
					nodetemp = widget.layer;
					nodetemp.setTag(0);
					x = widget.getRect().x;
					y = widget.getRect().y;
				} else {
					if (nodetemp != null) {
						float barX = widget.getRect().x - x;
						float barY = widget.getRect().y - y;
						widget.layer.setPosition(barX, barY);
						// Tags start at 0 for the second widget, so the parent and the first child
						// both carry tag 0.
						widget.layer.setTag(i - 1);
						nodetemp.addChild(widget.layer);
					}
				}
			}

			if (nodetemp != null) {
				// A Button parent gets the row index as its flag, e.g. the third row gets flag 2.
				if (nodetemp instanceof Button) {
					((Button) nodetemp).setFlag(j);
				}
				layer.addChild(nodetemp);
			}
		}
	}

	/**
	 * Any parse error is logged and leaves whatever was read so far; the stream is closed either
	 * way.
	 */
	public void readUe() {
		DataInputStream fs = loadUIFile();
		if (fs != null) {

			try {
				initData(fs);
				initImages();
			} catch (Exception e) {
				e.printStackTrace();
				Debug.initError(e, false);
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (Exception e) {
						e.printStackTrace();
						Debug.initError(e, false);
					}
				}
			}
		}
	}

	/**
	 * Removes only the first widget with this key.
	 */
	public boolean removeWidget(int key) {
		boolean removed = false;
		int i = 0;
		while (i < widgets.size()) {
			UEWidget widget = widgets.get(i);
			if (widget.key != key) {
				i++;
				continue;
			}
			if (widget.layer != null) {
				widget.layer.removeSelf(false);
			}
			widgets.remove(i);
			removed = true;
			break;
		}
		return removed;
	}

	/**
	 * Widgets are cleaned last to first; images are recycled only when the image source has no
	 * loader manager.
	 */
	@Override
	public void clean() {
		super.clean();
		for (int i = widgets.size() - 1; i > -1; i--) {
			UEWidget widget = widgets.get(i);
			widget.clean();
		}
		widgets = null;
		if (imageSource.getLoaderManager() == null) {
			if (srcImgs != null) {
				for (int i = 0; i < srcImgs.length; i++) {
					if (srcImgs[i] != null) {
						srcImgs[i].recycle();
					}
				}
				srcImgs = null;
			}

			// Bounded by imgCount, with imgs checked inside the loop.
			for (int i = 0; i < imgCount; i++) {
				if (imgs != null) {
					if (imgs[i] != null) {
						imgs[i].recycle();
					}
				}
			}
			imgs = null;
		}
	}

	/**
	 * 带事件回调
	 * 
	 * @param keys
	 * @param eventCallback
	 */
	public ButtonLayer getButtonLayer(short[][] keys, IEventCallback eventCallback) {
		ButtonLayer tlayer = ButtonLayer.create(eventCallback);
		addLayer(tlayer, keys);
		return tlayer;
	}

	/**
	 * After grouping, the first tab is selected.
	 */
	public TabLayer getTabLayer(short[][] keys, IEventCallback eventCallback) {
		TabLayer slayer = TabLayer.create_2(eventCallback);
		addLayer(slayer, keys);
		slayer.setSelectBtn(0);
		return slayer;
	}

	/**
	 * Builds a fresh node from the widget's data, leaving the original widget and its node in
	 * place.
	 */
	public Node getCopyWidgetLayer(final int key) {
		UEWidget widget = getWidget(key);
		if (widget != null) {
			return widget.createNode();
		}
		return null;
	}

	/**
	 * 获取UI 中的刚体 rectWidget
	 * 
	 * @param key
	 * @return
	 */
	public RectWidget getRectWidget(int key) {
		// Returns the first widget that matches both key and type, or null.
		for (int i = 0; i < widgets.size(); i++) {
			if (widgets.get(i).key == key
					&& widgets.get(i) instanceof RectWidget) {
				return (RectWidget) widgets.get(i);
			}
		}
		return null;
	}

	/**
	 * 获取UI 中的貌似所有 widget
	 * 
	 * @param key
	 * @return
	 */
	public UEWidget getWidget(int key) {
		for (int i = 0; i < widgets.size(); i++) {
			if (widgets.get(i).key == key) {
				return (UEWidget) widgets.get(i);
			}
		}
		return null;
	}

	/**
	 * 获取UI 中的 image imageWidget
	 * 
	 * @param key
	 * @return
	 */
	public ImageWidget getImageWidget(int key) {
		for (int i = 0; i < widgets.size(); i++) {
			if (widgets.get(i).key == key
					&& widgets.get(i) instanceof ImageWidget) {
				return (ImageWidget) widgets.get(i);
			}
		}
		return null;
	}

	/**
	 * Only event 0 from the own button layer is forwarded, re-wrapped with this as sender, so the
	 * listener sees the editor rather than its inner layer.
	 */
	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayer) {
			if (result.event == 0) {
				if(eventCallback!=null)eventCallback.eventCallback(new EventResult(0, result.value), this);
			}

		}
	}

	/**
	 * 获得背景图 Node
	 * 
	 * @return
	 */
	public Node getBgNode() {
		return bgNode;
	}

	public ButtonLayer getBtnLayer() {
		return btnLayer;
	}

	public IEventCallback getEventCallback() {
		return eventCallback;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/**
	 * The first packer that holds the path wins; null when none does or no packers exist.
	 */
	public Image getImagesBySrcImages(String src) {
		if (srcImgs != null) {
			for (int i = 0; i < srcImgs.length; i++) {
				Image src_Img = srcImgs[i].getImage(src);
				if (src_Img != null) {
					return src_Img;
				}
			}
		}
		return null;
	}
	
	/**
	 * Only replaces the stored reference; the node is not added to the scene, and the old
	 * background is not removed.
	 */
	public void setBgNode(Node bgNode) {
		this.bgNode = bgNode;
	}

}
