/*
 * Holds public references to the text labels, sprites and buttons of a pet detail screen, plus one
 * string, with no methods and no constructor logic. Every field therefore starts null (or empty
 * for nothing, since none is initialised) until outside code assigns it, and readers must expect
 * null if they run before that.
 */
package xyj.game.square.pet;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;

public class PetMainLable {
	public TextLable txtpetDetailName;
	public TextLable txtpetDetailOneLeft;
	public TextLable txtpetDetailOneThreeLeft;
	/**
	 * The "One" and "Three" labels form a parallel set (left values and use values), kept as
	 * separate fields rather than an array, so each must be assigned and read by name.
	 */
	public TextLable txtpetDetailOneUse;
	
	public TextLable txtpetDetailThreeUse;
	
	public TextLable txtpetDetailStatus;
	/** 经验*/
	public TextLable txtpetDetailExp;

	
	/**
	 * Three labels for the SJ group (level, defense, armor), matching the SJ icon node and ShenJia
	 * button below.
	 */
	public TextLable txtpetDetailSJLevel;
	public TextLable txtpetDetailSJDefense;
	public TextLable txtpetDetailSJArmor;
	
	/**
	 * Three labels for the SB group (level, attack, damage), matching the SB icon node and ShenBin
	 * button below.
	 */
	public TextLable txtpetDetailSBLevel;
	public TextLable txtpetDetailSBattack;
	public TextLable txtpetDetailSBdamage;
	
	public Node ndSJicon;
	public Node ndSBicon;
	public Node ndSBSJicon;
	
	public Sprite spLabelIcon;
	
	public ButtonSprite btShenJia;
	public ButtonSprite btShenBin;
	
	/**
	 * Four numbered ShenBin buttons held as separate fields; code that loops over them has to list
	 * each by name.
	 */
	public ButtonSprite btShenBin01;
	public ButtonSprite btShenBin02;
	public ButtonSprite btShenBin03;
	public ButtonSprite btShenBin04;

	
	public Sprite spOneButtonTxt;

	public TextLable txtLablesjTxt;   //神甲
	public TextLable txtLablesjTxtDefense;
	public TextLable txtLablesjTxtArmor;
	
	
	public TextLable txtLablesbTxt;    //神兵
	public TextLable txtLablesbTxtDamage;
	public TextLable txtLablesbTxtAttack;
	
	
	/** 人物六个属性*/
	public Sprite spHPBg;
	public Sprite spDexBg;
	public Sprite spLuckBg;
	public Sprite spAttackBg;
	public Sprite spDefBg;
	public Sprite spNowSpriteBfb;
	
	public TextLable txtPetName;
	
	public TextLable txtLableLuck;
	public TextLable txtLableDex;
	public TextLable txtLableHp;
	public TextLable txtLableAt;
	public TextLable txtLableDef;
	public TextLable txtLableGoldCoin;
	public TextLable txtLableSilverCoin;
	public TextLable txtLableCopperCoin;
	
	public TextLable txtLableLuckAdd;
	public TextLable txtLableDexAdd;
	public TextLable txtLableAtAdd;
	public TextLable txtLableDefAdd;
	
	/**
	 * Consume labels exist only for gold and copper, matching the gold and copper buttons at the
	 * end; there is no silver counterpart.
	 */
	public TextLable txtLableGoldCoinConsume;
	public TextLable txtLableCopperCoinConsume;
	
	/** 获取神甲的返回*/
	public String txtArmorStr;
	
	public Sprite spLabelGoldBtnButtonTxt;
	public Sprite spLabelCopperBtnButtonTxt;
	
	public Sprite spLabelSaveTxt;
	public Sprite spLabelNoSaveTxt;
	
	/**
	 * References to whichever buttons are current; reassigning them does not remove the old ones
	 * from any scene.
	 */
	public Button nowOneButton;
	public Button nowSaveButton;
	public Button nowNoSaveButton;
	
	public Button nowGoldButton;
	public Button nowCoppoperButton;
	
}
