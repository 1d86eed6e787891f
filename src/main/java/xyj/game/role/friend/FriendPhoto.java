/*
 * Shows a role's profile panel (name, stats, rank, guild, partner, gender, constellation, age,
 * signature and a photo strip) from a UI editor layout, and lets the player edit these fields only
 * on their own profile. UIEditor.create calls back UIWidgetInit for each widget key to build the
 * edit fields, buttons and labels; init then fills them from RDetData through initData. Popups and
 * the photo strip report back through eventCallback, which opens pickers, the picture service or a
 * delete query. Network results come back as flags on AvatarHandler and RoleHandler that update
 * polls each frame and clears, and onExit sends changed profile fields and destroys the RDetData.
 */
package xyj.game.role.friend;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.RDetData;
import xyj.data.role.HeroData;
import xyj.data.role.avatar.AvatarData;
import xyj.data.role.avatar.SelfAvatar;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.role.friend.photos.RolePhotos;
import xyj.net.handler.AvatarHandler;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.resource.ImagesUtil;
import xyj.resource.Strings;
import xyj.resource.loader.BytesLoader;
import xyj.service.uploadpic.IPickPicCallback;
import xyj.service.uploadpic.QQPicPickService;
import xyj.window.Activity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.ScrollLayer;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 查看好友资料
 */
public class FriendPhoto extends Layer implements IEventCallback,IUIWidgetInit,IPickPicCallback{

	/**
	 * Source of the ranking, charm, save-info and avatar-delete results that update polls; also
	 * sends ranking, delete and save requests.
	 */
	private AvatarHandler avatarHandler;
	
	/**
	 * Rectangle of the photo widget supplied by iFriendPhoto; popups are placed at fixed offsets
	 * from its x and y.
	 */
	private Rectangle rect;
	
	private Activity activity;
	
	/**
	 * List shown by the open string popup; eventCallback compares it by reference with genderList
	 * and xzList to decide which field a selection sets.
	 */
	private ArrayList<String> currentStrList;
	private ArrayList<String> genderList;
	private ArrayList<String> xzList;
	/**
	 * The first two entries serve as gender labels: entry 0 for gender 0, entry 1 for any other
	 * value.
	 */
	private String msgItems[];
	private String xingzuo[];
	private String[] selectPhoto;
	private ArrayList<String> selectePhotoList;
	
	private FriendRes friendRes;
	private IFriendPhoto iFriendPhoto;
	/**
	 * Stays false unless rDetData is non-null and iFriendPhoto reports the player's own profile;
	 * it gates the pickers, photo handling and saving on exit.
	 */
	private boolean isMySelf;
	
	private UIEditor ue;
	private ButtonLayer selectButtonLayer;
	private TabLayer tabLayer;
	
	private TextLable nameLable;
	
	private TextLable tlPengChang;
	private TextLable tlQingMu;
	private TextLable tlMeili;
	
	//排名
	private TextLable tlPaiMing;
	
	//公会
	private TextLable tlGongHui;
	
	//伴侣
	private TextLable tlBanlv;
	
	private ButtonSprite photoButton;
	
	//性别
	private byte gender;
	private TextLable tlSex;
	//星座
	private byte constellation;
	private TextLable tlXingZuo;
	//年龄
	private short age;
	//签名
	private String sign;
	public EditTextLable eAge;
	public EditTextLable eSign;
	
	private RDetData rDetData;
	
	private ScrollLayer mScrollLayer;
	private TextLable tlScroll;
	
	/**
	 * Mirrors the signature field's focus; while it is true, the latest signature is only in
	 * eSign, so onExit reads it from there.
	 */
	private boolean hasFocus;
	
	private MessageBox photoMB;
	private SelectStringItemPopBox selectStringItemPopBox;
	private SelectStringItemPopBox selectPhotoItemPopBox;
	
	private RolePhotos mRolePhotos;
	
	/**
	 * Widget keys 25, 26 and 27, each its own tab; a photo index from mRolePhotos selects the
	 * matching tab.
	 */
	private short[][] tabkeys = {{25},{26},{27}};
	
	private GLImageLoaderManager loaderManager;
	
	private RoleHandler roleHandler;
	/**
	 * Bytes of the last picked picture, kept so that a successful upload can build the new photo
	 * image in update.
	 */
	private byte[] bytesOfBitmap;
	/**
	 * Photo slot being acted on, set by an event-100 tap; upload, delete and the image replacement
	 * in update all use it.
	 */
	private int selectPhotoIndex;
	
	
	public static FriendPhoto create(Activity activity,FriendRes friendRes,IFriendPhoto iFriendPhoto,GLImageLoaderManager loaderManager,RDetData rDetData,UEWidget inputUEWidget) {
		FriendPhoto friendPhoto = new FriendPhoto();
		friendPhoto.init(activity, friendRes, iFriendPhoto, loaderManager, rDetData, inputUEWidget);
		return friendPhoto;
	}
	
	/**
	 * Order matters: eAge and eSign are only created inside UIWidgetInit, so UIEditor.create must
	 * have run before they are added, and every label must exist before initData writes to it.
	 */
	private void init(Activity activity,final FriendRes friendRes,IFriendPhoto iFriendPhoto,GLImageLoaderManager loaderManager,RDetData rDetData,UEWidget inputUEWidget) {
		super.init();
		// Registers this layer for picture results; clean clears the registration again.
		QQPicPickService.getInstance().setCallback(this);
		this.activity = activity;
		this.friendRes = friendRes;
		this.iFriendPhoto = iFriendPhoto;
		this.loaderManager = loaderManager;
		this.rDetData = rDetData;
		avatarHandler = HandlerManage.getAvatarHandler();
		roleHandler = HandlerManage.getRoleHandler();
		rect = iFriendPhoto.getPhotoUEWidget().getRect();
		
		selectButtonLayer = ButtonLayer.create(this);
		
		msgItems = Strings.getStringArray(R.array.friend_select_items);
		genderList = new ArrayList<String>();
		genderList.add(msgItems[0]);
		genderList.add(msgItems[1]);
		
		xingzuo = Strings.getStringArray(R.array.user_cons);
		xzList = new ArrayList<String>();
		for (String string : xingzuo) {
			xzList.add(string);
		}
		
		selectPhoto = Strings.getStringArray(R.array.friend_select_photo);
		selectePhotoList = new ArrayList<String>();
		for (String string : selectPhoto) {
			selectePhotoList.add(string);
		}
		
		ue = UIEditor.create(friendRes.ueRes_friend_photo(),this);
		ue.setEventCallback(this);
		// Centres the layout in this layer; for example, a layer 800 wide and a layout 600 wide
		// give x = 400 - 300 = 100.
		ue.setPosition(size.width/2 - ue.getSize().width/2, size.height/2 - ue.getSize().height/2);
		addChild(ue);
		
		ue.addChild(eAge);
		ue.addChild(eSign);
		
		ue.addChild(selectButtonLayer);
		
		tabLayer = ue.getTabLayer(tabkeys, this);
		// Tabs ignore touches, so the selected tab only changes through setSelectBtn when the
		// photo strip reports an index.
		tabLayer.setTouchEnabled(false);
		ue.addChild(tabLayer);
		
		// This local rect shadows the field; the name label is centred horizontally and placed 31
		// units above the bottom of the input widget's area.
		Rectangle rect = inputUEWidget.getRect();
		nameLable = TextLable.create("", 0xf1e199);
		nameLable.setTextSize(27);
		nameLable.setBold(true);
		nameLable.setStroke(false);
		nameLable.setPosition(rect.w/2, rect.h - 31);
		inputUEWidget.layer.addChild(nameLable);
		
		iFriendPhoto.setButtonIcon();
		
		checkIsMySelf();
		
		initData();
	}
	
	/**
	 * Numbers are turned into text with StringBuilder; with no data, every field is blanked and
	 * editing is locked.
	 */
	private void initData() {
		if (rDetData != null) {
			nameLable.setText(rDetData.name);
			tlPengChang.setText(new StringBuilder().append(rDetData.mAvatarData.boost).toString());
			tlQingMu.setText(new StringBuilder().append(rDetData.mAvatarData.adore).toString());
			tlMeili.setText(new StringBuilder().append(rDetData.mAvatarData.charm).toString());
			tlPaiMing.setText(new StringBuilder().append(rDetData.rank).toString());
			tlGongHui.setText(rDetData.sociatyName);
			tlBanlv.setText(new StringBuilder().append(rDetData.mAvatarData.couples).toString());
			
			tlSex.setText(rDetData.mAvatarData.gender == 0 ? msgItems[0] : msgItems[1]);
			// An index past the end of the list shows entry 0; with N entries, a stored value of N
			// or more displays the first constellation.
			tlXingZuo.setText(xzList.get(rDetData.mAvatarData.constellation >= xzList.size() ? 0 : rDetData.mAvatarData.constellation));
			eAge.setText(new StringBuilder().append(rDetData.mAvatarData.age).toString());
			age = rDetData.mAvatarData.age;
			gender = rDetData.mAvatarData.gender;
			constellation = rDetData.mAvatarData.constellation;
			sign = rDetData.mAvatarData.sign;
			// The signature is shown in the scrolling label, while eSign stays empty until it
			// gains focus.
			tlScroll.setText(sign);
			// The scroll content takes the label's size so that auto-scrolling covers the whole
			// signature.
			mScrollLayer.setTouchContentSize(SizeF.create(tlScroll.getWidth(), tlScroll.getHeight()));
		} else {
			clearFriendValue();
		}
	}
	
	/**
	 * 删除头像上传
	 */
	private void handlPhoto() {
		// A slot whose imgState is 1 gets a popup with two icon pairs, where value 0 replaces the
		// picture and 1 asks to delete it; any other state goes straight to the gallery picker.
		if (rDetData.mAvatarData.imgState[selectPhotoIndex] == 1) {
			ArrayList<ArrayList<Image>> icons = new ArrayList<ArrayList<Image>>();
			ArrayList<Image> imgIcos = new ArrayList<Image>();
			imgIcos.add(friendRes.imgPhotoBtnIcos[0]);
			imgIcos.add(friendRes.imgPhotoBtnIcos[1]);
			icons.add(imgIcos);
			
			ArrayList<Image> caIcon = new ArrayList<Image>();
			caIcon.add(friendRes.imgPhotoBtnIcos[2]);
			caIcon.add(friendRes.imgPhotoBtnIcos[3]);
			icons.add(caIcon);
			
			selectPhotoItemPopBox = SelectStringItemPopBox.create(icons,2);
			selectPhotoItemPopBox.setIEventCallback(this);
			selectPhotoItemPopBox.setPosition(rect.x+300, rect.y + 170);
			activity.show(selectPhotoItemPopBox,false);
		} else {
			uploadPhoto(1);
		}
	}
	
	/**
	 * Type 1 picks from the gallery and type 2 from the camera; any other value does nothing.
	 */
	private void uploadPhoto(int type) {
		switch (type) {
		case 1:
			QQPicPickService.getInstance().pickPicFromPhoto();
			break;
		case 2:
			QQPicPickService.getInstance().pickPicFromCamera();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Widgets 33 and 38 are hidden in every case; when rDetData is null, isMySelf keeps its false
	 * default and both edit fields are disabled.
	 */
	private void checkIsMySelf() {
		ue.getWidget(33).layer.setVisible(false);
		ue.getWidget(38).layer.setVisible(false);
		if (rDetData != null) {
			isMySelf = iFriendPhoto.isMySelf();
		}
		if (!isMySelf) {
			eAge.setEnabled(false);
			eSign.setEnabled(false);
		}
	}
	
	@Override
	public void UIWidgetInit(UEWidget inputUEWidget) {
		Rectangle rect = inputUEWidget.getRect();
		switch (inputUEWidget.key) {
		case 18:
			eAge = EditTextLable.create("",
					new Rectangle(rect.x + 15, rect.y - 7, rect.w - 30, rect.h), 3);
			eAge.setTextSize(25);
			eAge.setTextColor(0xf1e199);
			eAge.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			// Numeric input plus the NEXT action, so the keyboard moves on from age toward the
			// next field; non-digit text is still handled by the parse in onExit.
			eAge.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
			
		case 19:
			// Button ids 0 and 1 come back as the selectButtonLayer event value: 0 opens the
			// gender list and 1 the constellation list.
			Button btnSex = Button.create(0);
			btnSex.setContentSize(rect.w, rect.h);
			btnSex.setAnchor(96);
			btnSex.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
			this.selectButtonLayer.addButton(btnSex);
			break;
			
		case 20:
			Button btnConstellation = Button.create(1);
			btnConstellation.setContentSize(rect.w, rect.h);
			btnConstellation.setAnchor(96);
			btnConstellation.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
			this.selectButtonLayer.addButton(btnConstellation);
			break;
			
		case 23:
			// The signature widget holds both the edit field and a scrolling label over it; the
			// focus listener toggles between them.
			eSign = EditTextLable.create("",
					new Rectangle(rect.x + 5, rect.y + 5, rect.w - 30, rect.h - 10), 26);
			eSign.setTextSize(25);
			eSign.setTextColor(0xf1e199);
			eSign.setImeOptions(EditorInfo.IME_ACTION_DONE);
			eSign.setOnFocusChangeListener(onFocusChangeListener);
			eSign.setSingleLine();
			
			// The scroll layer is 20 narrower than the widget and offset by 10, which keeps the
			// text inside the frame while it scrolls horizontally.
			mScrollLayer = ScrollLayer.create(SizeF.create(rect.w - 20, rect.h), 1);
			mScrollLayer.setPosition(10, 5);
			tlScroll = TextLable.create("", GFont.create(25, 0xf1e199));
			tlScroll.setPosition(0, mScrollLayer.getHeight()/2);
			tlScroll.setAnchor(40);
			mScrollLayer.addScrollChild(tlScroll);
			mScrollLayer.setScrollAuto(true);
			mScrollLayer.setScrollAutoSpeedX(1.5f);
			inputUEWidget.layer.addChild(mScrollLayer);
			
			break;
			
		case 28:
			// The layout supplies this widget as a ButtonSprite; it is disabled, so it takes no
			// presses.
			photoButton = (ButtonSprite) inputUEWidget.layer;
			photoButton.setEnabled(false);
			break;
			
		case 29:
			tlPengChang = (TextLable) inputUEWidget.layer;
			tlPengChang.setTextColor(0xf1e199);
			tlPengChang.setText("");
			break;
			
		case 30:
			tlPaiMing = (TextLable) inputUEWidget.layer;
			tlPaiMing.setTextColor(0xf1e199);
			tlPaiMing.setText("");
			break;
			
		case 31:
			tlMeili = (TextLable) inputUEWidget.layer;
			tlMeili.setTextColor(0xf1e199);
			tlMeili.setText("");
			break;
			
		case 32:
			tlQingMu = (TextLable) inputUEWidget.layer;
			tlQingMu.setTextColor(0xf1e199);
			tlQingMu.setText("");
			break;
			
		case 34:
			tlSex = (TextLable) inputUEWidget.layer;
			// Small offsets nudge the sex and constellation labels to line up with their buttons.
			tlSex.setPosition(tlSex.getPositionX()-5, tlSex.getPositionY()-1);
			tlSex.setTextColor(0xf1e199);
			tlSex.setText("");
			break;
			
		case 35:
			tlXingZuo = (TextLable) inputUEWidget.layer;
			tlXingZuo.setPosition(tlXingZuo.getPositionX(), tlXingZuo.getPositionY()-1);
			tlXingZuo.setTextColor(0xf1e199);
			tlXingZuo.setText("");
			break;
			
		case 36:
			tlGongHui = (TextLable) inputUEWidget.layer;
			tlGongHui.setTextColor(0xf1e199);
			tlGongHui.setText("");
			break;
			
		case 37:
			tlBanlv = (TextLable) inputUEWidget.layer;
			tlBanlv.setTextColor(0xf1e199);
			tlBanlv.setText("");
			break;
			
		case 39:
			// Without data no photo strip is built and mRolePhotos stays null; the strip's taps
			// arrive as event 100 and its tab indices as event 0.
			if (rDetData != null) {
				mRolePhotos = RolePhotos.create(SizeF.create(200, 240), rDetData.mAvatarData);
				mRolePhotos.setAnchor(96);
				mRolePhotos.setPosition(rect.w/2, rect.h/2);
				mRolePhotos.setCallback(this);
				inputUEWidget.layer.addChild(mRolePhotos);
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void clean() {
		nameLable.removeSelf();
		QQPicPickService.getInstance().setCallback(null);
		super.clean();
	}
	
	public void clearFriendValue() {
		nameLable.setText("");
		
		tlPengChang.setText("");
		tlQingMu.setText("");
		tlMeili.setText("");
				
		tlPaiMing.setText("");
				
		tlGongHui.setText("");
				
		tlBanlv.setText("");
		
		//性别
		tlSex.setText("");
		
		//星座
		tlXingZuo.setText("");
		//年龄
		eAge.setText("");
		
		//签名
		eSign.setText("");
		
		// Clearing also locks editing, which keeps onExit from treating blank fields as the
		// player's own changes.
		isMySelf = false;
		eAge.setEnabled(false);
		eSign.setEnabled(false);
	}
	
	/**
	 * On gaining focus, the scroller hides and eSign is loaded with the stored signature; on
	 * losing it, the text is copied back into sign and the scroller, which is resized to the new
	 * text, and eSign is emptied.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			FriendPhoto.this.hasFocus = hasFocus;
			mScrollLayer.setVisible(!hasFocus);
			if (hasFocus) {
				eSign.setText(sign);
			} else {
				sign = eSign.getText();
				tlScroll.setText(sign);
				mScrollLayer.setTouchContentSize(SizeF.create(tlScroll.getWidth(), tlScroll.getHeight()));
				eSign.setText("");
			}
		}
	};
	
	@Override
	public void eventCallback(EventResult event, Object sender) {
		if (event.event == 0) {
			if (event.value > -1) {
				if (sender == ue) {
					switch (event.value) {
					case 24:
						// The ranking result comes back asynchronously; update opens
						// FriendRosterView once rankingEnable is set.
						this.avatarHandler.reqRanking(1, true);
						break;

					default:
						break;
					}
				} else if (sender == selectButtonLayer) {
					if (isMySelf) {
						switch (event.value) {
						case 0:
							currentStrList = genderList;
							selectStringItemPopBox = SelectStringItemPopBox.create(2,currentStrList);
							selectStringItemPopBox.setIEventCallback(this);
							selectStringItemPopBox.setPosition(rect.x+330, rect.y+105);
							activity.show(selectStringItemPopBox,false);
							break;
	
						case 1:
							currentStrList = xzList;
							selectStringItemPopBox = SelectStringItemPopBox.create(5,currentStrList);
							selectStringItemPopBox.setIEventCallback(this);
							selectStringItemPopBox.setPosition(rect.x+330, rect.y+150);
							activity.show(selectStringItemPopBox,false);
							break;
	
						default:
							break;
						}
					}
				} else if (sender == selectStringItemPopBox) {
					if (currentStrList == genderList) {
						// The popup index becomes the stored value directly; for example, picking
						// the second gender entry stores gender 1.
						gender = (byte) event.value;
						tlSex.setText(currentStrList.get(gender));
					} else if (currentStrList == xzList) {
						constellation = (byte) event.value;
						tlXingZuo.setText(currentStrList.get(constellation));
					}
				} else if (sender == mRolePhotos) {
					int index = event.value;
					if (index > -1) {
						tabLayer.setSelectBtn(index);
					}
				} else if (sender == selectPhotoItemPopBox) {
					if (event.value == 0) {
						uploadPhoto(1);
					} else if (event.value == 1) {
						photoMB = MessageBox.createQuery(Strings.getString(R.string.friend_delete_photo_tip));
						photoMB.setIEventCallback(this);
						activity.show(photoMB);
					}
				}
			} else {
				// A value of -1 from the query box is taken as confirmation, and it deletes the
				// slot stored in selectPhotoIndex.
				if (sender == photoMB && event.value == -1) {
					this.avatarHandler.reqDelAvatar(selectPhotoIndex);
				}
			}
		} else if (event.event == 100) {
			if (this.isMySelf) {
				int index = event.value;
				if (index > -1) {
					this.selectPhotoIndex = index;
					// Photo changes need hero level 14; at level 13, for example, only a message
					// naming level 14 is shown.
					if (HeroData.getInstance().level < 14) {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(Strings.format(R.string.user_level_open, new Object[]{(byte)14})));
					} else {
						handlPhoto();
					}
				}
			}
		}
	}
	
	@Override
	public void onExit() {
		if (rDetData != null) {
			if (isMySelf) {
				
				try {
					// Empty, non-numeric or out-of-range text, for example "40000", throws and
					// becomes age 0.
					age = Short.parseShort(eAge.getText().trim());
				} catch(NumberFormatException e) {
					age = 0;
				}
				if(hasFocus) {
					sign = eSign.getText().trim();
				}
				
				if (age != rDetData.mAvatarData.age ||
						gender != rDetData.mAvatarData.gender ||
						constellation != rDetData.mAvatarData.constellation ||
						!sign.equals(rDetData.mAvatarData.sign)) {
					rDetData.mAvatarData.age = age;
					rDetData.mAvatarData.gender = gender;
					rDetData.mAvatarData.constellation = constellation;
					rDetData.mAvatarData.sign = sign;
					avatarHandler.reqSaveInfo(age, gender, constellation, sign);
				}	
			}
			// The data is destroyed whenever it exists, whether or not it was the player's own
			// profile.
			rDetData.destroy();//回收数据
		}
		super.onExit();
	}
	
	@Override
	public boolean onTouchBegan(int pointX, int pointY) {
		return super.onTouchBegan(pointX, pointY);
	}
	
	@Override
	public void onTouchEnded(int x, int y) {
		super.onTouchEnded(x, y);
	}

	@Override
	public void pickPicCallback(byte[] data, int type, boolean status) {
		// A failed pick is ignored; on success, the picked type is sent as a byte and a waiting
		// screen stays up until update sees the upload result.
		if (status) {
			this.bytesOfBitmap = data;
			roleHandler.reqUploadAvatar(data, (byte) type, selectPhotoIndex);
			WaitingShow.show();
		}
	}
	
	@Override
	public void update(float dt) {
		// Each flag is cleared before its result is applied, so each response is handled exactly
		// once.
		super.update(dt);
		if (avatarHandler.rankingEnable) {
			avatarHandler.rankingEnable = false;
			activity.show(FriendRosterView.create(friendRes, this.avatarHandler.rankingVos));
		}
		if (avatarHandler.sendCharmEnable) {
			avatarHandler.sendCharmEnable = false;
			// The stats refresh only when sendCharmOption is 0.
			if (this.avatarHandler.sendCharmOption == 0) {
				this.rDetData.mAvatarData.boost = this.avatarHandler.sendedBoostValue;
				this.rDetData.mAvatarData.adore = this.avatarHandler.sendedAdoreValue;
				this.rDetData.mAvatarData.charm = this.avatarHandler.sendedCharmValue;
				tlPengChang.setText(new StringBuilder().append(rDetData.mAvatarData.boost).toString());
				tlQingMu.setText(new StringBuilder().append(rDetData.mAvatarData.adore).toString());
				tlMeili.setText(new StringBuilder().append(rDetData.mAvatarData.charm).toString());
			}
		}
		
		if (this.avatarHandler.saveInfoEnable) {
			avatarHandler.saveInfoEnable = false;
			// When viewing the player's own profile, the saved-info response refreshes this view
			// from the player's own avatar data.
			if (isMySelf) {
				rDetData.mAvatarData.age = SelfAvatar.getInstance().getSelfData().age;
				rDetData.mAvatarData.gender = SelfAvatar.getInstance().getSelfData().gender;
				rDetData.mAvatarData.constellation = SelfAvatar.getInstance().getSelfData().constellation;
				rDetData.mAvatarData.sign = SelfAvatar.getInstance().getSelfData().sign;
				
				tlSex.setText(rDetData.mAvatarData.gender == 0 ? msgItems[0] : msgItems[1]);
				tlXingZuo.setText(xzList.get(rDetData.mAvatarData.constellation >= xzList.size() ? 0 : rDetData.mAvatarData.constellation));
				eAge.setText(new StringBuilder().append(rDetData.mAvatarData.age).toString());
				eSign.setText(new StringBuilder().append(rDetData.mAvatarData.sign).toString());
			}
		}
		
		if (roleHandler.uploadAvatarEnable) {
			roleHandler.uploadAvatarEnable = false;
			// The waiting screen is cancelled for every upload result, but the photo is replaced
			// only when uploadAvatarOption is 0.
			WaitingShow.cancel();
			if (roleHandler.uploadAvatarOption == 0) {
				if (selectPhotoIndex > -1) {
					mRolePhotos.recycleImageByIndex(selectPhotoIndex);
					// The image is rebuilt from the kept bytes under the download key for this
					// role's id and slot, and it is retained before it is handed to the strip.
					Image image = ImagesUtil.createImage(loaderManager, new BytesLoader(bytesOfBitmap,AvatarData.getDownloadImageKey(this.rDetData.id, selectPhotoIndex)));
					mRolePhotos.setPhoto(selectPhotoIndex, image.retain());
				}
			}
		}
		if (this.avatarHandler.delAvatarEnable) {
			avatarHandler.delAvatarEnable = false;
			if (this.avatarHandler.delAvatarOption == 0) {
				// Deletion uses the index reported by the handler, not selectPhotoIndex.
				if (this.avatarHandler.delAvatarIndex > -1) {
					mRolePhotos.recycleImageByIndex(this.avatarHandler.delAvatarIndex);
				}
			}
		}
	}
}
