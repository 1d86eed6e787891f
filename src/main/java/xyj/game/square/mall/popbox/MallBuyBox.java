/*
 * Shows a mall item in a tip box, stacked top to bottom: name, level requirement, binding,
 * optional gender limit, type row, description and an embedded BuyBox. setItem rebuilds the whole
 * layer for a new item, and the box height follows the content. The embedded BuyBox reports buy,
 * trial or gift through eventCallback, which forwards each one as a doCallback code. The owner
 * then reads getBuyCount and getSendPeople.
 */
package xyj.game.square.mall.popbox;

import com.solderen.xdw.R;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.item.ItemBase;
import xyj.data.item.ItemValue;
import xyj.data.store.StoreItemVo;
import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.BoxCommonRes;
import xyj.game.popbox.skin.BoxSkin;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.Strings;
import xyj.window.control.lable.MultiTextLable;

/**
 * 商城购买窗，显示商品信息和购买操作
 */
public class MallBuyBox extends TipBox {
	protected StoreItemVo item;
	protected boolean isSend;
	protected boolean isTry;
	protected int minHeight = 350;
	protected BoxCommonRes res;
	protected Layer itemLayer;
	protected BuyBoxBase buyBoxBase;
	protected int width = 470;

	protected String levelText = Strings.getString(R.string.window_level);
	protected String bindText = Strings.getString(R.string.window_bind);
	protected String unbindText = Strings.getString(R.string.window_unbind);
	protected String[] levelType = Strings.getStringArray(R.array.window_levelp_type);

	public static MallBuyBox create(StoreItemVo siv) {
		MallBuyBox itemBuyBox = new MallBuyBox();
		// This overload turns on both the gift and the trial options.
		itemBuyBox.init(siv, true, true);
		return itemBuyBox;
	}

	public static MallBuyBox create(StoreItemVo siv, boolean isSend, boolean isTry) {
		MallBuyBox itemBuyBox = new MallBuyBox();
		itemBuyBox.init(siv, isSend, isTry);
		return itemBuyBox;
	}

	@Override
	public void clean() {
		super.clean();
		res.recycle();
	}

	@Override
	public void eventCallback(EventResult eventResult, Object tag) {
		// The tip box handles the event first. BuyBox results are then translated: buy to 6, try
		// to 8 and send to 7.
		super.eventCallback(eventResult, tag);
		if (eventResult.event == 0 && tag == buyBoxBase) {
			switch (eventResult.value) {
			case BuyBoxBase.BOX_CALLBACK_BUY: //购买
				doCallback(6);
				break;
				
			case BuyBoxBase.BOX_CALLBACK_TRY: //试用
				doCallback(8);
				break;
				
			case BuyBoxBase.BOX_CALLBACK_SEND: //赠送
				doCallback(7);
				break;

			default:
				break;
			}
		}
	}

	/** 返回购买数量 */
	public int getBuyCount() {
		return buyBoxBase.getCount();
	}

	public StoreItemVo getItem() {
		return item;
	}
	
	/** 返回赠送角色 */
	public PeopleVo getSendPeople() {
		return buyBoxBase.getSelectSendRole();
	}

	protected void init(StoreItemVo siv, boolean isSend, boolean isTry) {
		// These flags must be set before setItem runs, because initItemLayer passes them to
		// BuyBox.create.
		this.isSend = isSend;
		this.isTry = isTry;
		init(CommonBoxSkin.create(loaderManager), siv);
	}

	protected void init(BoxSkin boxSkin, StoreItemVo siv) {
		super.init(boxSkin);
		res = new BoxCommonRes(loaderManager);
		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);
		setItem(siv);
	}

	/**
	 * 填充其他信息
	 */
	protected void initItemLayer() {
		ItemBase item = this.item.getItemBase();
		// Clears the previous item's rows so that repeated setItem calls don't stack content.
		itemLayer.removeAll();

		// 名称
		TextLable nameLab = TextLable.create(item.getStrengthLevel() > 0 ? item.getName() + " +" + item.getStrengthLevel() : item.getName(), this.item.getQualityColor()[0]);
		nameLab.setTextSize(27);
		nameLab.setAnchor(10);
		nameLab.setPosition(10, 0);
		itemLayer.addChild(nameLab);

		// 等级需求
		TextLable levelReqLab = TextLable.create(levelType[item.getLevelType()] + levelText + item.getLevel(), 0xff9933);
		levelReqLab.setAnchor(10);
		levelReqLab.setPosition(10, 35);
		itemLayer.addChild(levelReqLab);

		// bind状态
		float headHeight = levelReqLab.getHeight();
		TextLable bindLab = TextLable.create(item.isBind() ? bindText : unbindText, 0xff9933);
		bindLab.setTextSize(25);
		// x is width - 100, which is 370 at the default width, and y is 35 plus half the level
		// label's height.
		bindLab.setPosition(width - 100, 35 + headHeight / 2);
		itemLayer.addChild(bindLab);

		// dy tracks the next free row, with 2 pixels between rows.
		float dy = 35 + headHeight + 2;

		// 性别限制
		if (this.item.isHasGender()) {
			// equipGender 1 selects the male text; any other value shows the female text.
			TextLable useGenderLab = TextLable.create(this.item.getItemBase().getEquipGender() == 1 ? Strings.getString(R.string.window_sexman) : Strings.getString(R.string.window_sexwoman), 0xff9933);
			useGenderLab.setAnchor(10);
			useGenderLab.setPosition(10, dy);
			itemLayer.addChild(useGenderLab);
			dy += useGenderLab.getHeight() + 2;
		}

		// 装备分割线
		Sprite typeSprite = Sprite.create(res.imgProBg);
		typeSprite.setAnchor(10);
		typeSprite.setPosition(0, dy);
		float sh = typeSprite.getSize().height;
		itemLayer.addChild(typeSprite);
		TextLable typeLab = TextLable.create("[" + ItemValue.getEquipTypeText(item.getPtype(), item.getSubtype()) + "]", 0xff9933);
		// y is dy plus half the height of the divider sprite placed at dy.
		typeLab.setPosition(width - 100, dy + sh / 2);
		itemLayer.addChild(typeLab);

		// 是否能装备
		Sprite canUseSprite = Sprite.create(this.item.isCanEquip() ? res.imgBasePro : res.imgItemPro);
		canUseSprite.setAnchor(40);
		canUseSprite.setPosition(0, dy + sh / 2);
		itemLayer.addChild(canUseSprite);

		dy += sh + 2;

		// 描述
		String desc = item.getEquipInfos();
		// An empty description adds no row; otherwise the text wraps at width - 30, which is 440
		// by default.
		if (desc.length() > 0) {
			MultiTextLable descLab = MultiTextLable.create(desc, 0, width - 30);
			descLab.setPosition(10, dy);
			itemLayer.addChild(descLab);
			dy += descLab.getSize().height + 2;
		}

		// buyBox
		buyBoxBase = BuyBox.create(this.item, isSend, isTry);
		// Items that can be equipped but for which isCanMel is false are capped at quantity 1.
		if (this.item.isCanEquip() && !this.item.isCanMel()) buyBoxBase.setMaxCount(1);
		buyBoxBase.setEventCallback(this);
		// This box acts as the activity in which BuyBox shows its confirmations and role list.
		buyBoxBase.setActivity(this);
		buyBoxBase.setPosition(0, dy);
		itemLayer.addChild(buyBoxBase);

		dy += buyBoxBase.getHeight();

		// 窗口尺寸适配
		dy = Math.max(dy, minHeight);
		dy += 10;
		itemLayer.setContentSize(width, dy);
		setContentSize(width, dy);
		initWithBoxSkin(boxSkin);
	}

	/**
	 * 初始化按钮状态
	 */
	protected void initBtnFlag() {
		// Both tip flags are set to -1 before setItem passes them to initFlag.
		leftTipFlag = -1;
		rightTipFlag = -1;
	}
	
	public void setItem(StoreItemVo item) {
		this.item = item;
		initBtnFlag();
		initFlag(leftTipFlag, rightTipFlag);
		initItemLayer();
	}
}
