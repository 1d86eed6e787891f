/*
 * Shows a pop-up talent screen. It builds a UI-editor layout, fills that layout's widgets in
 * UIWidgetInit, and draws every talent from the SkillTalentArray singleton as a button in a
 * two-column grid. Server traffic goes through SkillHandler. Its enable and option flags are
 * polled in update each frame to rebuild the list, refresh one button, or play the upgrade
 * animation and sound. Clicking a talent opens a tip box that can send an upgrade request, and the
 * reset widget opens a query box that can send a reset request.
 */
package xyj.game.role.skill;

import com.solderen.xdw.R;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.skill.SkillTalentArray;
import xyj.data.skill.SkillTalentValue;
import xyj.game.commonui.items.SimpleIcon;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.SkillHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 天赋系统
 */
public class SkillTalentView extends PopBox implements IEventCallback,IUIWidgetInit {
	/**
	 * Resources loaded through this view's loader manager; they are recycled in clean.
	 */
	private SkillTalentRes skillTalentRes;

	/**
	 * Horizontal and vertical insets applied to the list rectangle before getPositionByIndex
	 * divides it into cells.
	 */
	private float offX = 10;
	private float offY = 5;
	private String resetTip;

	private AnimiSprite playerAni;
	private UIEditor ue;
	/**
	 * List area taken from widget key 2 in UIWidgetInit; getPositionByIndex reads it, so buttons
	 * can only be placed after the editor has built that widget.
	 */
	private Rectangle rect;
	private ButtonLayer buttonLayer;
	private MultiTextLable mtLable;
	private TextLable tlVipTip;
	private TextLable tlName, tlDescription;
	private ButtonSprite[] bsGifts;
	private SimpleIcon[] itemIcons;
	private Sprite spNum, spLv;
	/**
	 * World rectangle of the last clicked talent button; update centres the upgrade animation on
	 * it.
	 */
	private RectangleF rectButton;
	private SkillTalentTipBox skillTalentTipBox;
	private MessageBox mb;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;
	private SkillHandler skillHandler;
	/**
	 * Talent last clicked; its level picks the animation action when an upgrade succeeds.
	 */
	private SkillTalentValue stv;

	public static Layer create() {
		return create_2();
	}
	
	/**
	 * Wraps construction in a LoadActivity: load() builds and initialises the view, and loading()
	 * reports that view's progress.
	 */
	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {
			SkillTalentView sv = null;
			@Override
			public float loading() {
				return sv.getLoadProgress(); 
			}
		
			@Override
			public Activity load() {
				sv = new SkillTalentView();
				sv.init();
				return sv;
			}
		});
	}

	/**
	 * Only event 0 is handled. Non-negative values are action or button ids from the source, and a
	 * value of -1 from the reset query box sends the reset request.
	 */
	@Override
	public void eventCallback(EventResult result, Object source) {
		if (result.event != 0) {
			return;
		}

		if (result.value > -1) {
			if (source == ue) {
				switch (result.value) {
				// Key 5 closes the view and key 7 asks the player to confirm a reset.
				case 5:
					this.back();
					break;
				case 7:
					mb = MessageBox.createQuery(resetTip);
					mb.setIEventCallback(this);
					this.show(mb);
					break;
				}
				
			} else if (source == buttonLayer) {
				// The value from the button layer is used both as the index into the talent list
				// and as the button flag.
				stv = SkillTalentArray.getInstance().getSkillArray().get(result.value);
				if (stv != null) {
					skillTalentTipBox = SkillTalentTipBox.create(skillTalentRes, stv);
					skillTalentTipBox.setIEventCallback(this);
					this.show(skillTalentTipBox);
					rectButton = buttonLayer.getButtonByFlag(result.value).getWorldRect();
				}

			} else if (source == skillTalentTipBox) {
				switch (result.value) {
				// Value 12 from the tip box upgrades the tip's talent by id, then closes the box
				// and drops the reference.
				case 12:
					skillHandler.reqUpgrdeSkillTalent(skillTalentTipBox
							.getSkillTalentValue().id);
					skillTalentTipBox.closeBox();
					skillTalentTipBox = null;
					break;
				}
			}
		} else {
			if (source == mb && mb != null && result.value == -1) {
				skillHandler.reqResetSkillTalent();
			}
		}
	}

	/**
	 * UIWidgetInit reads skillTalentRes and the factory's talent lable, so both are set up before
	 * the editor is created with this view as its widget initialiser.
	 */
	@Override
	protected void init() {
		super.init();
		skillHandler = HandlerManage.getSkillHandler();
		skillTalentRes = new SkillTalentRes(loaderManager);
		resetTip = Strings.getString(R.string.skill_talent_reset_tip);
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createTalentLayer();
		ue = UIEditor.create(skillTalentRes.ueRes, this);
		ue.setEventCallback(this);
		// Centres the editor layout in the pop-up.
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F,
				size.height / 2.0F - ue.getSize().height / 2.0F);
		this.addChild(ue);
		playerAni = AnimiSprite.create(AnimiInfo.create("animi/"
				+ "citysquare/tx_ui_jinengshenji"));
		playerAni.setDuration(3);
		playerAni.setPosition(size.width / 2.0F ,
				 size.height / 2.0F );
		ue.addChild(playerAni, 5);
		// If the list was already fetched, setting the handler flags makes the next update build
		// the buttons from cached data; otherwise the list is requested from the server.
		if (SkillTalentArray.getInstance().isReq) {
			skillHandler.skillTalentListEnable = true;
			skillHandler.skillTalentListOption = 0;
		} else {
			HandlerManage.getSkillHandler().reqSkillTalentList();
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// Each flag is cleared before it is acted on, so each response is handled only once. List
		// option 0 rebuilds every button and option 1 refreshes only the changed talent.
		if (skillHandler.skillTalentListEnable) {
			skillHandler.skillTalentListEnable = false;
			if (skillHandler.skillTalentListOption == 0) {
				showSkillTalentList();
			} else if (skillHandler.skillTalentListOption == 1) {
				updateSkillTalent();
			}
		}
		if (skillHandler.upgradeSkillTalentEnable) {
			skillHandler.upgradeSkillTalentEnable = false;
			if (skillHandler.upgradeSkillTalentOption == 0) {
				// Moves the animation to the centre of the clicked button and plays action 0 if
				// that talent's level is non-zero, otherwise action 1.
				playerAni.setPosition(rectButton.x+rectButton.width / 2,rectButton.y+rectButton.height / 2);
				playerAni.setCurrentAction((stv.level != 0) ? 0 : 1);
				playerAni.start(false);
            	SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_SKILL_STUDY_UP);
			}
		}
		// A reset response is acknowledged here without any UI change.
		if (skillHandler.resetSkillTalentEnable) {
			skillHandler.resetSkillTalentEnable = false;
		}
	}

	/**
	 * 显示天赋一览表
	 */
	private void showSkillTalentList() {
		// Arrays are sized to the current talent count, and any previous button layer is removed
		// so a rebuild does not stack layers.
		bsGifts = new ButtonSprite[SkillTalentArray.getInstance()
				.getSkillArray().size()];
		if (buttonLayer != null) {
			buttonLayer.removeSelf();
			buttonLayer = null;
		}
		buttonLayer = ButtonLayer.create(this);
		itemIcons = new SimpleIcon[bsGifts.length];
		for (int i = 0; i < bsGifts.length; i++) {
			addGiftButton(i);
		}
		ue.addChild(buttonLayer);
	}

	/**
	 * 更新天赋
	 */
	private void updateSkillTalent() {
		// Finds the first talent whose id matches the singleton's id and rebuilds only that
		// button.
		for (int i = 0; i < SkillTalentArray.getInstance().getSkillArray().size(); i++) {
			if (SkillTalentArray.getInstance().getSkillArray().get(i).id == SkillTalentArray.getInstance().id) {
				addGiftButton(i);
				break;
			}
		}
	}

	/**
	 * 添加天赋按钮
	 */
	private void addGiftButton(int index) {
		// Does nothing until showSkillTalentList has allocated the arrays.
		if (bsGifts == null) {
			return;
		}
		// The old button is removed before it is replaced, so a refresh leaves no duplicate.
		if (bsGifts[index] != null) {
			bsGifts[index].removeSelf();
		}
		bsGifts[index] = skillTalentRes.getGiftButton(index);
		bsGifts[index].setAnchor(96);
		bsGifts[index].setPosition(getPositionByIndex(index));
		SkillTalentValue stv = SkillTalentArray.getInstance().getSkillArray().get(index);
		// Name and description labels are created twice, once in normal colours for the normal
		// frame and once in selected colours for the select frame, because tlName and
		// tlDescription are reassigned on each call.
		setName(stv.name ,false);
		setDescription(stv.currentDescription ,false);
		bsGifts[index].getNormal().addChild(tlName);
		bsGifts[index].getNormal().addChild(tlDescription);
		setName(stv.name ,true);
		setDescription(stv.currentDescription ,true);
		bsGifts[index].getSelect().addChild(tlName);
		bsGifts[index].getSelect().addChild(tlDescription);		
		itemIcons[index] = SimpleIcon.create(stv.di);
		itemIcons[index].setPosition(52, 50);
		spLv = Sprite.create(skillTalentRes.imgLv);
		// The level digit is cut from the level-number strip by getRectangleF.
		spNum = Sprite.create(SpriteFrame.create(skillTalentRes.imgLvnum, getRectangleF(stv.level)));
		spLv.setPosition(47, 79);
		spNum.setPosition(45 + spLv.getWidth(), 79);
		bsGifts[index].addChild(itemIcons[index]);
		bsGifts[index].addChild(spLv);
		bsGifts[index].addChild(spNum);
		// Talents at max level get an extra marker image on the button.
		if (stv.isMaxLevel) {
			Sprite sp = Sprite.create(skillTalentRes.imgFull);
			sp.setPosition(222, 62);
			bsGifts[index].addChild(sp);
		}
		buttonLayer.addButton(bsGifts[index]);
	}

	/**
	 * 获得天分的位置
	 * index序号由左至右，由上至下
	 */
	private PointF getPositionByIndex(int index)
	{
		// Uses two columns and quarter-height rows. For index 3, column 1 gives x = rect.x + 10 +
		// 3·(w − 20)/4, the centre of the right half, and row 1 gives y = rect.y + 5 + 3·(h −
		// 10)/8.
		return PointF.create(rect.x + offX + (index % 2 * 2 + 1) * (rect.w - offX * 2) / 4, rect.y + offY + (index / 2 * 2 + 1) * (rect.h - offY * 2) / 8);
	}

	/**
	 * 设置描述
	 */
	private void setDescription(String description,boolean isSelected) {
		// The selected state uses the darker colour and the normal state a lighter one; only the
		// colour differs between the two.
		tlDescription = TextLable.create(description, GFont.create(25,
				isSelected?0x894B08:0xFFCC66));
		tlDescription.setAnchor(40);
		tlDescription.setPosition(98,73);
		tlDescription.setBold(true);
        tlDescription.setStroke(false);
	}

	/**
	 * 设置名字
	 */
	private void setName(String name,boolean isSelected) {
		tlName = TextLable.create(name, GFont.create(25, isSelected?0x894B08:0xF1E199)); 
		tlName.setAnchor(40);
		tlName.setPosition(98,32);
		tlName.setBold(true);
        tlName.setStroke(false);
	}

	/**
	 * 获得裁剪矩形
	 */
	private RectangleF getRectangleF(byte level) {
		// Treats the level-number image as four equal-width frames and picks frame level % 4. For
		// level 2 the crop starts at half the image width, and levels of 4 and above wrap around.
		return new RectangleF((level % 4)
				* skillTalentRes.imgLvnum.getWidth() / 4, 0,
				skillTalentRes.imgLvnum.getWidth() / 4,
				skillTalentRes.imgLvnum.getHeight());
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 0:
			BoxesLable boxNew = BoxesLable.create(skillTalentRes.imgBox04,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxNew);
			 break;
		case 1:
			BoxesLable exView = BoxesLable.create(skillTalentRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(exView);
			break;
		case 2:
			BoxesLable list = BoxesLable.create(skillTalentRes.imgBox03,
					new RectangleF(0, 0,rect.w, rect.h));
			widget.layer.addChild(list);
			this.rect = rect;
			break;
		case 3: {
			mtLable = mHeroPropertyUIFactory.talentLable;
			mtLable.setPosition(10,rect.h / 2);
			widget.layer.addChild(mtLable);
			break;
		}
		case 6:
			TextLable tlRestTip2 = TextLable.create(Strings.getString(R.string.skill_talent_reset_tip2),GFont.create(25, 0x996666));
			tlRestTip2.setAnchor(40);
			tlRestTip2.setPosition(170, rect.h / 2 + 10);
			widget.layer.addChild(tlRestTip2);
			break;
		case 10:
			BoxesLable fVip = BoxesLable.create(skillTalentRes.imgBox05,
					new RectangleF(0, 0,rect.w, rect.h));
			widget.layer.addChild(fVip);
			// VIP level 0 is shown as level 1, so the tip names the lowest tier.
			byte vipLevel = HeroData.getInstance().vipLevel;
			vipLevel = (vipLevel == 0)?1:vipLevel;
			tlVipTip = TextLable.create(Strings.format(
					R.string.skill_talent_vip_present,
					getVipByVip(vipLevel),
					getTalentByVip(vipLevel)
					),GFont.create(25, 0xF1E199));
			tlVipTip.setAnchor(40);
			tlVipTip.setPosition(10, rect.h / 2);
			// The VIP tip is added hidden.
			tlVipTip.setVisible(false);
			widget.layer.addChild(tlVipTip);
			break;
		}
	}

	/**
	 * 根据Vip等级获取暂时的等级显示
	 */
	private int getVipByVip(byte vipLevel) {
		// Rounds the VIP level up to its tier ceiling of 3, 5, 7, 9, 11 or 12, so 4 becomes 5.
		// Levels above 12 are returned unchanged.
		if (vipLevel <= 3) {
			vipLevel = 3;
		} else if (vipLevel <= 5) {
			vipLevel = 5;
		} else if (vipLevel <= 7) {
			vipLevel = 7;
		} else if (vipLevel <= 9) {
			vipLevel = 9;
		} else if (vipLevel <= 11) {
			vipLevel = 11;
		} else if (vipLevel <= 12) {
			vipLevel = 12;
		}
		return vipLevel;
	}

	/**
	 * 根据Vip等级获取增加的天赋点数
	 */
	private int getTalentByVip(byte vipLevel) {
		// Gives 1, 3, 5, 7, 10 or 13 points by the same tiers, and 13 for anything above 11. For
		// example, VIP 6 gives 5 points and is shown as VIP 7.
		int quantity = 3;
		if (vipLevel <= 3) {
			quantity = 1;
		} else if (vipLevel <= 5) {
			quantity = 3;
		} else if (vipLevel <= 7) {
			quantity = 5;
		} else if (vipLevel <= 9) {
			quantity = 7;
		} else if (vipLevel <= 11) {
			quantity = 10;
		} else {
			quantity = 13;
		}
		return quantity;
	}

	@Override
	public void clean() {
		// Recycles the view's resources before the parent clean, then releases the property
		// factory.
		skillTalentRes.recycle();
		super.clean();
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
	}
}
