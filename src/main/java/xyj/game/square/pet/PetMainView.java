/*
 * Runs the pet screen: it shows the pet's four trainable attributes and HP, the training and
 * save/discard controls, and two equipment panels selected by nowSelectSBSJ. init loads the
 * UIEditor layout and passes itself in, so UIWidgetInit binds each widget by key into the
 * tPetMainLable holder. After that, eventCallback checks bInitFlag, hero level and currency
 * locally and sends requests through HandlerManage.getPetHandler(). Replies never come back
 * directly: the handler raises flags, and update polls them every frame, clears each one and
 * redraws the affected part. The methods share mPmd, bShowSaveOrNo (a training result awaits save
 * or discard), bAllLimited and the selected panel side.
 */
package xyj.game.square.pet;

import android.util.Log;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.text.DecimalFormat;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.pet.popbox.PetSkillView;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.resource.download.DownloadImage;
import xyj.utils.styles.Styles;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 宠物 
 */
public class PetMainView extends PetBaseActivity implements IUIWidgetInit,IEventCallback {
	/**
	 * Widget keys switched together for the three-times training: 31 is the button that opens the
	 * confirm box and 79 is a sprite. updateSBSJDetail grays both and enables the one that is a
	 * Button.
	 */
	private static short[] pThreePeiyangKeys = {31, 79};
	/**
	 * Widget keys for the one-press training: 104 is the button and 109 its text sprite.
	 * updateSBSJDetail grays or enables them only from the remaining free count.
	 */
	private static short[] pOnePeiyangKeys = {104, 109};
	private PetMainRes petMainRes;
	
	/**
	 * Detail object taken from the pet handler and refreshed on every detail reply.
	 * updatePetMainSaveOrNo writes into the same handler-held object through getPmd, so later
	 * readers see the saved values. It stays null until the handler has data, and bInitFlag marks
	 * that case.
	 */
	public PetMainDetail mPmd = null;
	/**
	 * Latest training delta, re-read from the handler in updatePetMainAdd each time a training
	 * reply arrives.
	 */
	private PetChuanChengVo mTraining;  //一键培养
	/**
	 * Wraps sprite widget 37 (see UIWidgetInit) and is ticked from update. Its ratio is set in
	 * updateSBSJDetail from the selected side's experience.
	 */
	private ProgressBar mProgessBar;	//宠物经验
	
	/**
	 * Result of the last save/discard request, read in update just before updatePetMainSaveOrNo
	 * uses it.
	 */
	private PetSave mSaveOrNo;
	/**
	 * mb is reused for every tip box, and eventCallback matches the caller against it.
	 * mbThreePeiyang is the confirm box whose event sends the three-times level-up request.
	 */
	private MessageBox mb,mbCoin,mbGold,mbThreePeiyang,mbSave,mbNoSave; 
	
	private PetMainLable tPetMainLable;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;
	/**
	 * X of the attack delta label after case 66 shifts it by +5. Cases 80 to 82 copy it, so they
	 * get the Java default 0 if widget 66 is bound after them.
	 */
	private float nowAttPosionX;
	
	/**
	 * Size of the attack background sprite from case 74. All five value labels are centred with
	 * it, which assumes the five backgrounds share one size.
	 */
	private float m_nowspWidth,m_nowspHeight;
	
	/**
	 * Copper cost label X minus 30, recorded in case 98 and applied to the gold cost label in case
	 * 99. That relies on 98 being bound before 99.
	 */
	private float nowXiaoHaoPX;
	/**
	 * True while a training result waits for save or discard. It is set when a training request is
	 * sent, or when a detail reply reports byHaveSaveOrNo 0, and cleared by the save reply. While
	 * it is set, training is disabled, save/discard are live and switching pet is refused.
	 */
	private boolean bShowSaveOrNo;
	/**
	 * True when the handler had no pet detail at init. Most button handlers return at once until
	 * the first detail reply in update clears it.
	 */
	private boolean bInitFlag;
	/**
	 * Read once in init. Level 3 is the threshold for the three-times training text, buttons and
	 * request.
	 */
	private byte nVipLevel;
	/**
	 * Recomputed by updatePetMainAdd, updatePetMainDetail and updatePetMainSaveOrNo; it stays true
	 * only if every attribute hit the full test. Copper and gold training then show a tip instead
	 * of sending a request.
	 */
	private boolean bAllLimited;
	/**
	 * 当前选择的是哪种神饰神兵
	 * defalt 0 shenbing
	 * 1 ->shenjia
	 */
	public int nowSelectSBSJ;
	/**
	 * Side last rendered by updateSBSJDetail from a tab event. A tab press redraws only when the
	 * new side differs from it.
	 */
	public int nowSelectSBSJOld;
	/**
	 * Tab layer built in init from widgets 44 and 45. eventCallback gets its presses with value 0
	 * for widget 44 and 1 for widget 45.
	 */
	private TabLayer	sbsjBtnLayer;	//四项切换按钮
	private PetWeaponLevelupVo mPetWeaponLevelup;
	
	/**
	 * Same screen as create_2, returned under the Layer type.
	 */
	public static Layer create(){
		return create_2();
	}
	
	public static Activity create_2(){
		// The loading wrapper calls load once to build and init the view, then polls loading for
		// its progress through the captured pv.
		return LoadActivity.create(new ILoading(){
			PetMainView pv = null;
			@Override
			public Activity load() {
				pv = new PetMainView();
				pv.init();
				return pv;
			}

			@Override
			public float loading() {
				return  pv.getLoadProgress();
			}});
	}
	
	/**
	 * bView true enables and un-grays the copper and gold training buttons and their text sprites;
	 * false grays and disables them. Save/discard are then grayed from bShowSaveOrNo alone,
	 * without being disabled, so eventCallback checks that flag again before sending.
	 */
	private void setPeiYangBtn(boolean bView){
		if(bView){
			tPetMainLable.nowCoppoperButton.setGray(false);
			tPetMainLable.spLabelCopperBtnButtonTxt.setGray(false);
			tPetMainLable.nowCoppoperButton.setEnabled(true);
			
			tPetMainLable.nowGoldButton.setGray(false);
			tPetMainLable.spLabelGoldBtnButtonTxt.setGray(false);
			tPetMainLable.nowGoldButton.setEnabled(true);
		}else{
			tPetMainLable.nowCoppoperButton.setGray(true);
			tPetMainLable.spLabelCopperBtnButtonTxt.setGray(true);
			tPetMainLable.nowCoppoperButton.setEnabled(false);
			
			tPetMainLable.nowGoldButton.setGray(true);
			tPetMainLable.spLabelGoldBtnButtonTxt.setGray(true);
			tPetMainLable.nowGoldButton.setEnabled(false);
		}
		
		if(!bShowSaveOrNo){
			tPetMainLable.nowSaveButton.setGray(true);
			tPetMainLable.nowNoSaveButton.setGray(true);
			
			tPetMainLable.spLabelSaveTxt.setGray(true);
			tPetMainLable.spLabelNoSaveTxt.setGray(true);
		}else{
			tPetMainLable.nowSaveButton.setGray(false);
			tPetMainLable.nowNoSaveButton.setGray(false);
			
			tPetMainLable.spLabelSaveTxt.setGray(false);
			tPetMainLable.spLabelNoSaveTxt.setGray(false);
		}
	}
	
	/**
	 *  >0 ：  green <br>
	 *  =0 ： white
	 *  <0 ：  red
	 * @param lable
	 * @param attc
	 */
	private void setTextColorFromValue(TextLable lable , int attc ) {
		// Callers add the sign themselves, e.g. attc 3 becomes "+3" shown with the positive
		// colour.
		if(attc>0){
			lable.setTextColor(Color.GREEN.toIntBits());
		}else if(attc == 0){
			lable.setTextColor(Color.WHITE.toIntBits());
		}else{
			lable.setTextColor(-65536);
		}
	}

	/**
	 * Sets text and colour in one call. Callers use it to write the full marker or to blank a
	 * delta label.
	 */
	private void setTxtLableColor(TextLable lable, String string, int color) {
		lable.setText(string);
		lable.setTextColor(color);
	}
	
	/**
	 * Opens the tip for one of the four tier buttons, placed at that widget's rectangle. The text
	 * comes from miaoshu1 or miaoshu2 depending on the selected side, and nothing opens if that
	 * side is not open. The popup height follows the tier: 1 keeps 21, 2 gives 41, 3 gives 61 and
	 * 4 gives 81.
	 */
	private void showSBSJ_Miaoshu(int key,String miaoshu1,String miaoshu2,int level){
		int h = 21;
		UEWidget temp = ue.getWidget(key);
		
		if(temp!=null){
			Rectangle touchBox = temp.getRect();
			boolean testOpen = false;
			String st = "";
			int tLevel = 1;
			if(nowSelectSBSJ == 0){
				tLevel = mPmd.nsbLevel;
				testOpen = mPmd.nsbOpen;
				st = miaoshu1;
			}else{
				tLevel = mPmd.nsjLevel;
				testOpen = mPmd.nsjOpen;
				st = miaoshu2;
			}
			
			if(testOpen){
				switch(level){
				case 2:h=41;break;
				case 3:h=61;break;
				case 4:h=81;break;
				}
				PetSkillView show = PetSkillView.create(st,h,this.petMainRes.imgPetSkillTipIcon);
				show.setPosition(touchBox.x, touchBox.y);
				show.setAnchor(18);
				show(show);
			}
		}
	}
	
	/**
	 * Handles a training reply. For each attribute, source plus delta at or above nLimited shows
	 * the full marker; otherwise the signed delta is shown, coloured by sign. For example,
	 * nowAtSrc 95, nAttack 6 and nLimited 100 gives 101, so "full"; nowAtSrc 90 with nAttack -2
	 * shows "-2". Any attribute below the cap clears bAllLimited.
	 */
	private void updatePetMainAdd(){
		mTraining = HandlerManage.getPetHandler().getpTraining();
		bAllLimited = true;
		String maxInfo = Strings.getString(R.string.pet_full);
		
		//攻击
		if(mTraining.nowAtSrc+ mTraining.nAttack>=mTraining.nLimited){
			tPetMainLable.txtLableAtAdd.setText(maxInfo);
			tPetMainLable.txtLableAtAdd.setTextColor(16750899);
		}else{
			int addCount = mTraining.nAttack;
			// Positive values get a leading "+". Negative ones already carry "-" from
			// int-to-string, and zero prints "0".
			tPetMainLable.txtLableAtAdd.setText(""+((addCount>0)?("+"+addCount):addCount));
			setTextColorFromValue(tPetMainLable.txtLableAtAdd,addCount);
			bAllLimited = false;
		}
		
		//防御
		if(mTraining.nowdfSrc+ mTraining.nDefense>=mTraining.nLimited){
			tPetMainLable.txtLableDefAdd.setText(maxInfo);
			tPetMainLable.txtLableDefAdd.setTextColor(16750899);
		}else{
			int addCount = mTraining.nDefense;
			tPetMainLable.txtLableDefAdd.setText(""+((addCount>0)?("+"+addCount):addCount));
			setTextColorFromValue(tPetMainLable.txtLableDefAdd,addCount);
			bAllLimited = false;
		}
		
		//敏捷
		if(mTraining.nowdxSrc+ mTraining.nAgility>=mTraining.nLimited){
			tPetMainLable.txtLableDexAdd.setText(maxInfo);
			tPetMainLable.txtLableDexAdd.setTextColor(16750899);
		}else{
			int addCount = mTraining.nAgility;
			tPetMainLable.txtLableDexAdd.setText(""+((addCount>0)?("+"+addCount):addCount));
			setTextColorFromValue(tPetMainLable.txtLableDexAdd,addCount);
			bAllLimited = false;
		}
		
		//幸运
		if(mTraining.nowlkSrc+ mTraining.nLuck>=mTraining.nLimited){
			tPetMainLable.txtLableLuckAdd.setText(maxInfo);
			tPetMainLable.txtLableLuckAdd.setTextColor(16750899);
		}else{
			int addCount = mTraining.nLuck;
			tPetMainLable.txtLableLuckAdd.setText(""+((addCount>0)?("+"+addCount):addCount));
			setTextColorFromValue(tPetMainLable.txtLableLuckAdd,addCount);
			bAllLimited = false;
		}
	}
	
	/**
	 * Handles a full detail reply. It writes the five values centred on their backgrounds, resets
	 * the delta labels to blank or full, and sets the name, nickname and copper cost. It then
	 * rebuilds the gold cost label and the pet icon. updateSaveOrNo runs after it in update and
	 * may overwrite the delta labels.
	 */
	private void updatePetMainDetail(PetMainDetail pmd_s) {
		Log.d("updatePetMainDetail():  ", "Pet Main View update!!!!!");
		String maxInfo = Strings.getString(R.string.pet_full);
		//attack 攻击
		tPetMainLable.txtLableAt.setText("" + pmd_s.nAttack);
		tPetMainLable.txtLableAt.setPosition(
				tPetMainLable.spAttackBg.getPosition().x + m_nowspWidth / 2.0f,
				tPetMainLable.spAttackBg.getPosition().y + m_nowspHeight / 2.0f);
		tPetMainLable.txtLableAt.setAnchor(96);

		//防御
		tPetMainLable.txtLableDef.setText("" + pmd_s.nDefense);
		tPetMainLable.txtLableDef.setPosition(
				tPetMainLable.spDefBg.getPosition().x + m_nowspWidth / 2.0f,
				tPetMainLable.spDefBg.getPosition().y + m_nowspHeight / 2.0f);
		tPetMainLable.txtLableDef.setAnchor(96);

		//敏捷
		tPetMainLable.txtLableDex.setText("" + pmd_s.nAgility);
		tPetMainLable.txtLableDex.setPosition(
				tPetMainLable.spDexBg.getPosition().x + m_nowspWidth / 2.0f,
				tPetMainLable.spDexBg.getPosition().y + m_nowspHeight / 2.0f);
		tPetMainLable.txtLableDex.setAnchor(96);

		//幸运
		tPetMainLable.txtLableLuck.setText("" + pmd_s.nLuck);
		tPetMainLable.txtLableLuck.setPosition(
				tPetMainLable.spLuckBg.getPosition().x + m_nowspWidth/2.0f,
				tPetMainLable.spLuckBg.getPosition().y + m_nowspHeight/2.0f);
		tPetMainLable.txtLableLuck.setAnchor(96);

		//生命
		tPetMainLable.txtLableHp.setText("" + pmd_s.nHp);
		tPetMainLable.txtLableHp.setPosition(
				tPetMainLable.spHPBg.getPosition().x + m_nowspWidth/2.0f,
				tPetMainLable.spHPBg.getPosition().y + m_nowspHeight/2.0f);
		tPetMainLable.txtLableHp.setAnchor(96);
		
		// Here the full test compares only the stored source value with nLimited, with no pending
		// delta added.
		bAllLimited = true;
		if(pmd_s.nAttackSrc >= pmd_s.nLimited){
			setTxtLableColor(tPetMainLable.txtLableAtAdd,  ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableAtAdd, "" ,  16777215);
			bAllLimited = false;
		}
		if(pmd_s.nDefenseSrc >= pmd_s.nLimited){
			setTxtLableColor(tPetMainLable.txtLableDefAdd,  ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableDefAdd, "" ,  16777215);
			bAllLimited = false;
		}
		if(pmd_s.nAgilitySrc >= pmd_s.nLimited){
			setTxtLableColor(tPetMainLable.txtLableDexAdd,  ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableDexAdd, "" ,  16777215);
			bAllLimited = false;
		}
		if(pmd_s.nLuckSrc >= pmd_s.nLimited){
			setTxtLableColor(tPetMainLable.txtLableLuckAdd,  ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableLuckAdd, "" ,  16777215);
			bAllLimited = false;
		}
		
		// 名字, 宠物昵称
		tPetMainLable.txtPetName.setText(""+pmd_s.strpetName);
		tPetMainLable.txtpetDetailName.setText(""+pmd_s.petDetailName);
		//培养消耗
		String copperInfo = Strings.format(R.string.pet_coppercost, pmd_s.nNeedUseCopperCoin+"");
		tPetMainLable.txtLableCopperCoinConsume.setText(copperInfo);
		
		// The children of widget 99's layer are removed before a fresh StylesLable is added, so
		// repeated detail replies do not stack gold cost labels. goldCustLable keeps the newest
		// one.
		UEWidget temp_ = ue.getWidget(99);
		temp_.layer.removeAll();
		String cNeedUserGold = Strings.format(R.string.pet_goldcost, Styles.getColorString(16757550, pmd_s.nNeedUseGoldCoin+""));
		GFont tf = GFont.create(26,15851929);
		tf.setBold(true);
		goldCustLable = StylesLable.create(cNeedUserGold, tf, 219,27,-1);
		float ch = goldCustLable.getPositionY();
		// The new label is moved 5 units along Y from where StylesLable.create placed it.
		ch += 5.0f;
		goldCustLable.setPositionY(ch);
		temp_.layer.addChild(goldCustLable);
		
		// The icon file name is strIcon + "_icon2.png". Tag 10 lets the next call remove the
		// previous icon from txtPetName before adding the new one.
		DownloadImageLable temp2 = DownloadImageLable.create(
				new DownloadImage((byte) 19, pmd_s.strIcon+"_icon2"+".png"));
		temp2.setPosition(112,122);
		temp2.setZOrder(-1);
		temp2.setTag(10);
	
		 
		tPetMainLable.txtPetName.removeChildByTag(10);
		tPetMainLable.txtPetName.addChild(temp2);
	}
	
	private StylesLable goldCustLable;

	/**
	 * Handles a save/discard reply. It writes the resulting values to the labels and into the
	 * handler's detail object. The full test uses the gain since the source value: nowAt 150,
	 * nowAtSrc 50 and nLimited 100 gives 100 >= 100, so "full". It finishes by clearing
	 * bShowSaveOrNo and re-enabling training.
	 */
	private void updatePetMainSaveOrNo(){
		PetMainDetail pmd_4 = HandlerManage.getPetHandler().getPmd();
		
		tPetMainLable.txtLableAt.setText(mSaveOrNo.nowAt+""); 
		tPetMainLable.txtLableDef.setText(mSaveOrNo.nowdf+"");
		tPetMainLable.txtLableDex.setText(mSaveOrNo.nowdx+"");
		tPetMainLable.txtLableLuck.setText(mSaveOrNo.nowlk+"");
		
		pmd_4.nAttack  = mSaveOrNo.nowAt;
		pmd_4.nDefense = mSaveOrNo.nowdf;
		pmd_4.nAgility = mSaveOrNo.nowdx;
		pmd_4.nLuck    = mSaveOrNo.nowlk;
		
		PetMainDetail pmad_2 = HandlerManage.getPetHandler().getPmd();
		String maxInfo = Strings.getString(R.string.pet_full);
		bAllLimited = true;
		if(mSaveOrNo.nowAt - mSaveOrNo.nowAtSrc >= pmad_2.nLimited){
			setTxtLableColor(tPetMainLable.txtLableAtAdd, ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableAtAdd, ""  , Color.WHITE.toIntBits());
			bAllLimited = false;
		}
		if(mSaveOrNo.nowdf - mSaveOrNo.nowdfSrc >= pmad_2.nLimited){
			setTxtLableColor(tPetMainLable.txtLableDefAdd, ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableDefAdd, ""  , Color.WHITE.toIntBits());
			bAllLimited = false;
		}
		if(mSaveOrNo.nowdx - mSaveOrNo.nowdxSrc >= pmad_2.nLimited){
			setTxtLableColor(tPetMainLable.txtLableDexAdd, ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableDexAdd, ""  , Color.WHITE.toIntBits());
			bAllLimited = false;
		}
		if(mSaveOrNo.nowlk - mSaveOrNo.nowlkSrc >= pmad_2.nLimited){
			setTxtLableColor(tPetMainLable.txtLableLuckAdd, ""+maxInfo , 16750899);
		}else{
			setTxtLableColor(tPetMainLable.txtLableLuckAdd, ""  , Color.WHITE.toIntBits());
			bAllLimited = false;
		}
		
		bShowSaveOrNo = false;
		setPeiYangBtn(true);
	}
	/**
	 * 神兵神剑详细信息更新
	 * @param mPmd2
	 */
	private void updateSBSJDetail(PetMainDetail mPmd2){
		 
		tPetMainLable.btShenBin.unselected();
		tPetMainLable.btShenJia.unselected();
		
		tPetMainLable.txtpetDetailSBdamage.setText("" + mPmd2.nsbDamage);
		tPetMainLable.txtpetDetailSBattack.setText("" + mPmd2.nsbAttack);
		tPetMainLable.txtpetDetailSBLevel.setText(mPmd2.nsbLevel+Strings.getString(R.string.pet_tip8));

		tPetMainLable.txtpetDetailSJArmor.setText("" + mPmd2.nsjArmor);
		tPetMainLable.txtpetDetailSJDefense.setText("" + mPmd2.nsjDefense);
		tPetMainLable.txtpetDetailSJLevel.setText(mPmd2.nsjLevel+Strings.getString(R.string.pet_tip8));
		
		// code is inverted against the selection: nowSelectSBSJ 0 gives code 1, which picks the
		// nsb fields in every branch below, and 1 gives code 0, which picks nsj.
		int code = (nowSelectSBSJ == 0)? 1:0;
		
		if(!mPmd2.nsbOpen){
			tPetMainLable.btShenBin.setGray(true);
			tPetMainLable.btShenBin.setEnabled(false);
			tPetMainLable.ndSBicon.setGray(true);
			tPetMainLable.txtpetDetailSBdamage.setVisible(false);
			tPetMainLable.txtpetDetailSBattack.setGray(true);
			tPetMainLable.txtpetDetailSBLevel.setGray(true);
			tPetMainLable.txtLablesbTxt.setGray(true);
			tPetMainLable.txtLablesbTxtAttack.setGray(true);
			tPetMainLable.txtLablesbTxtDamage.setGray(true);
			// The damage caption is reused for the closed-side message, at size 20 and shifted 3
			// along Y.
			tPetMainLable.txtLablesbTxtDamage.setTextSize(20);
			tPetMainLable.txtLablesbTxtDamage.setPositionY(tPetMainLable.txtLablesbTxtDamage.getPositionY()+3);
			tPetMainLable.txtLablesbTxtDamage.setText(mPmd2.nsbOpenMsg);
			//one press
			tPetMainLable.nowOneButton.setGray(true);
			tPetMainLable.spOneButtonTxt.setGray(true);
		}else{
			// The active side's captions get one colour and the other side another. The ternaries
			// below do the same for the title and level.
			int color 	= 15851929;
			if(code!=0){
				color = 15851929;
			}else{
				color = 16764006;
			}
			tPetMainLable.txtLablesbTxt.setTextColor(code != 0?16710636:15851929);
			tPetMainLable.txtpetDetailSBLevel.setTextColor(code != 0?16710636:15851929);
			tPetMainLable.txtLablesbTxtDamage.setTextColor(color);
			tPetMainLable.txtLablesbTxtDamage.setTextSize(26);
			tPetMainLable.txtLablesbTxtAttack.setTextColor(color);
			tPetMainLable.txtpetDetailSBdamage.setTextColor(color);
			tPetMainLable.txtpetDetailSBattack.setTextColor(color);
			
			// Re-selects the sb tab only when that side is active, because both tabs were
			// unselected at the top.
			if(code!=0){
				tPetMainLable.btShenBin.selected(false);
				tPetMainLable.btShenJia.unselected();
			}
		}
		
		tPetMainLable.btShenJia.setGray(!mPmd2.nsjOpen);
		tPetMainLable.btShenJia.setEnabled(mPmd2.nsjOpen);
		tPetMainLable.ndSJicon.setGray(!mPmd2.nsjOpen);
		tPetMainLable.txtpetDetailSJArmor.setVisible(mPmd2.nsjOpen);
		tPetMainLable.txtpetDetailSJDefense.setGray(!mPmd2.nsjOpen);
		tPetMainLable.txtpetDetailSJLevel.setGray(!mPmd2.nsjOpen);
		tPetMainLable.txtLablesjTxt.setGray(!mPmd2.nsjOpen);
		tPetMainLable.txtLablesjTxtArmor.setGray(!mPmd2.nsjOpen);
		tPetMainLable.txtLablesjTxtDefense.setGray(!mPmd2.nsjOpen);
		
		
		// When the nsj side is closed, the armor caption carries nsjOpenMsg. When it is open, the
		// original caption saved from widget 91 in txtArmorStr is put back at full size and
		// position.
		if(!mPmd2.nsjOpen){
			tPetMainLable.txtLablesjTxtArmor.setTextSize(20);
			tPetMainLable.txtLablesjTxtArmor.setPositionY(tPetMainLable.txtpetDetailSJArmor.getPositionY()+3);
			tPetMainLable.txtLablesjTxtArmor.setText(mPmd2.nsjOpenMsg);
		}else{
			int color 	= 15851929;
			if(code!=0){
				color = 15851929;
			}else{
				color = 16764006;
			}
			
			tPetMainLable.txtLablesjTxt.setTextColor(code != 0?16710636:15851929);
			tPetMainLable.txtpetDetailSJLevel.setTextColor(code != 0?16710636:15851929);
			tPetMainLable.txtLablesjTxtArmor.setTextColor(color);
			tPetMainLable.txtLablesjTxtArmor.setTextSize(26);
			tPetMainLable.txtLablesjTxtArmor.setPositionY(tPetMainLable.txtpetDetailSJArmor.getPositionY());
			tPetMainLable.txtLablesjTxtArmor.setText(tPetMainLable.txtArmorStr);
			
			tPetMainLable.txtLablesjTxtDefense.setTextColor(color);
			tPetMainLable.txtpetDetailSJArmor.setTextColor(color);
			tPetMainLable.txtpetDetailSJDefense.setTextColor(color);
			
			if(code==0){ 
				tPetMainLable.btShenJia.selected(false);
				tPetMainLable.btShenBin.unselected();
			} 
		}

		
		DownloadImageLable temp1;
		if(code!=0){ 
			
			if(mPmd2.nsbOpen){
				//icon
				temp1 = DownloadImageLable.create(
						new DownloadImage((byte) 19, mPmd2.nSBSkillid+".png"));
				temp1.setPosition(tPetMainLable.ndSBicon.getWidth()/2.0f, tPetMainLable.ndSBicon.getHeight()/2.0f);
				temp1.setTag(20);

				tPetMainLable.ndSBicon.removeChildByTag(20);
				tPetMainLable.ndSBicon.addChild(temp1);
				
				//激活状态
				if(mPmd2.nsbBytejihuo == 0){ //未激活
					tPetMainLable.txtpetDetailStatus.setText("[" + Strings.getString(R.string.pet_tip4)+"]");
				}else{ //激活
					tPetMainLable.txtpetDetailStatus.setText("[" + Strings.getString(R.string.pet_tip10)+"]");
				}
				
				// Example: nsbCurrexp 30 and nsbExp 120 give 0.25. The bar gets 0.25 and the label
				// "25.00%" through the "#0.00" pattern.
				float nowPer = (float)mPmd2.nsbCurrexp/mPmd2.nsbExp;
				DecimalFormat df_temppet =  new DecimalFormat("#0.00");
				mProgessBar.setProgress((float)(nowPer));
				
				
				Debug.w("mPmd2.nsbCurrexp (): " + mPmd2.nsbCurrexp );
				Debug.w("mPmd2.nsbExp (): " + mPmd2.nsbExp );
				tPetMainLable.txtpetDetailExp.setText("" + df_temppet.format((nowPer)*100) + "%");
		
				//免费神饰培养
				tPetMainLable.txtpetDetailOneLeft.setText(Strings.format
						(R.string.pet_tip9,mPmd2.nSbLeftOneTimes));
				// A cost of zero shows the pet_tip21 string; otherwise the cost is formatted into
				// pet_shenshicost.
				if(mPmd2.nsbXiaohao==0){
					tPetMainLable.txtpetDetailOneUse.setText(Strings.format(R.string.pet_tip21));
				}else{
					tPetMainLable.txtpetDetailOneUse.setText(Strings.format
							(R.string.pet_shenshicost,mPmd2.nsbXiaohao));
				}
				
				// ndSBSJicon is one slot shared by both sides under tag 22, so removing tag 22
				// first leaves only the active side's icon.
				temp1 = DownloadImageLable.create(
						new DownloadImage((byte) 19, mPmd2.nSBSkillid+".png"));
				temp1.setPosition(51,46);
				temp1.setTag(22);
				tPetMainLable.ndSBSJicon.removeChildByTag(22);
				tPetMainLable.ndSBSJicon.addChild(temp1);
			}else{
				tPetMainLable.txtpetDetailOneLeft.setText("");
				tPetMainLable.txtpetDetailOneUse.setText(mPmd2.nsbOpenMsg);
			}
		}
		
		if(code==0){
			if(mPmd2.nsjOpen){
				//icon
				temp1 = DownloadImageLable.create(
						new DownloadImage((byte) 19, 
								mPmd2.nSJSkillid+".png"));
				temp1.setPosition(tPetMainLable.ndSJicon.getWidth()/2.0f, tPetMainLable.ndSJicon.getHeight()/2.0f);
				temp1.setTag(21);
				tPetMainLable.ndSJicon.removeChildByTag(21);
				tPetMainLable.ndSJicon.addChild(temp1);
				
				//激活状态
				if(mPmd2.nsjByteskill == 0){ //未激活
					tPetMainLable.txtpetDetailStatus.setText("[" + Strings.getString(R.string.pet_tip4)+"]");
				}else{//激活
					tPetMainLable.txtpetDetailStatus.setText("[" + Strings.getString(R.string.pet_tip10)+"]");
				}
				
				float nowPer = (float)mPmd2.nsjCurrexp/mPmd2.nsjExp;
				mProgessBar.setProgress((float)nowPer);
				DecimalFormat df_temppet =  new DecimalFormat("#0.00");
				tPetMainLable.txtpetDetailExp.setText("" + df_temppet.format((nowPer)*100) + "%");
				tPetMainLable.txtpetDetailOneLeft.setText(Strings.format
						(R.string.pet_tip9,mPmd2.nSjLeftOneTimes));
				if(mPmd2.nsjXiaohao>0){
					tPetMainLable.txtpetDetailOneUse.setText(Strings.format
							(R.string.pet_shenshicost,mPmd2.nsjXiaohao));
				}else{
					tPetMainLable.txtpetDetailOneUse.setText("");
				}
				
				temp1 = DownloadImageLable.create(
						new DownloadImage((byte) 19, mPmd2.nSJSkillid+".png"));
				temp1.setPosition(51,46);
				temp1.setTag(22);
				tPetMainLable.ndSBSJicon.removeChildByTag(22);
				tPetMainLable.ndSBSJicon.addChild(temp1);
			}
		}
		
		//一键培养，three		 
		boolean btn_OnePeiyang = false;
		int time_3 = 0 , time_1 = 0;
		// The three-times option needs VIP 3 or more and an open active side. Its widgets are then
		// lit only if time_3 is at least 1: for example VIP 4, side open and time_3 0 leaves them
		// gray and disabled.
		if(nVipLevel>=3&&(code!=0?mPmd2.nsbOpen:mPmd2.nsjOpen)){
			btn_OnePeiyang = true;
		}else{
			btn_OnePeiyang = false;
		}
		
		time_3 = (code!=0?mPmd2.nSbLeftThreeTimes:mPmd2.nSjLeftThreeTimes);
		
		for(int i = 0 ; i < pThreePeiyangKeys.length; i++ ){
			UEWidget temp =  ue.getWidget(pThreePeiyangKeys[i]);
			if(temp!=null){
				if(temp.layer!=null){
					temp.layer.setGray(!btn_OnePeiyang||time_3<1);
					if(temp.layer instanceof Button){
						((Button)temp.layer).setEnabled(btn_OnePeiyang&&time_3>0);
					}
				}
			}
		} 
		 
		//一键培养 one
		time_1 = code!=0?mPmd2.nSbLeftOneTimes:mPmd2.nSjLeftOneTimes;
		// The one-press widgets ignore VIP and depend only on time_1: a count of 0 grays and
		// disables them.
		for(int i = 0 ; i < pOnePeiyangKeys.length; i++ ){
			UEWidget temp =  ue.getWidget(pOnePeiyangKeys[i]);
			if(temp!=null){
				if(temp.layer!=null){
					 
					temp.layer.setGray(time_1<1);
					if(temp.layer instanceof Button){
						((Button)temp.layer).setEnabled(time_1>0);
					}
				}
			}
		}

		
		//vip3以上 才可以使用 三次，在该面板显示相关内容。
		if(btn_OnePeiyang){
			tPetMainLable.txtpetDetailOneThreeLeft.setText(Strings.format
					(R.string.pet_tip9,(code!=0?mPmd2.nSbLeftThreeTimes:mPmd2.nSjLeftThreeTimes)));
			tPetMainLable.txtpetDetailThreeUse.setText(Strings.format
					(R.string.pet_goldcost,(code!=0?mPmd2.nSbJinBi:mPmd2.nSjJinBi)));
		}else{ 
			// When the option is unavailable, the two labels are hidden only if the nsb side is
			// closed. Otherwise they keep the VIP-based text set in UIWidgetInit cases 100 and
			// 103.
			if(!mPmd2.nsbOpen){
				tPetMainLable.txtpetDetailOneThreeLeft.setVisible(false);
				tPetMainLable.txtpetDetailThreeUse.setVisible(false);
			}
		}
		
		updateSBSJ_Buttons();
	}
	
	/**
	 * 神兵神剑四个按钮等级更新
	 */
	private void updateSBSJ_Buttons(){
		// Lights the four tier buttons from the active side's level in mPmd at thresholds 21, 41,
		// 61 and 81. For example, level 45 lights the first two and grays the others. Gray is only
		// visual, since the clicks are still routed to showSBSJ_Miaoshu.
		if(nowSelectSBSJ==0){ //神兵层面；
			if(mPmd.nsbLevel>=21){
				tPetMainLable.btShenBin01.setGray(false);
			}else{
				tPetMainLable.btShenBin01.setGray(true);
			}
			if(mPmd.nsbLevel>=41){
				tPetMainLable.btShenBin02.setGray(false);
			}else{ 
				tPetMainLable.btShenBin02.setGray(true);
			}
			if(mPmd.nsbLevel>=61){
				tPetMainLable.btShenBin03.setGray(false);
			}else{ 
				tPetMainLable.btShenBin03.setGray(true);
			}
			if(mPmd.nsbLevel>=81){
				tPetMainLable.btShenBin04.setGray(false);
			}else{ 
				tPetMainLable.btShenBin04.setGray(true);
			}
		}else{ //神剑层面
			if(mPmd.nsjLevel>=21){
				tPetMainLable.btShenBin01.setGray(false);
			}else{ 
				tPetMainLable.btShenBin01.setGray(true);
			}
			if(mPmd.nsjLevel>=41){
				tPetMainLable.btShenBin02.setGray(false);
			}else{ 
				tPetMainLable.btShenBin02.setGray(true);
			}
			if(mPmd.nsjLevel>=61){
				tPetMainLable.btShenBin03.setGray(false);
			}else{ 
				tPetMainLable.btShenBin03.setGray(true);
			}
			if(mPmd.nsjLevel>=81){
				tPetMainLable.btShenBin04.setGray(false);
			}else{ 
				tPetMainLable.btShenBin04.setGray(true);
			}
		}
	}
	
	
	/**
	 * When byHaveSaveOrNo is 0, shows the buffered deltas (Buffer fields) under the same full rule
	 * and sign colouring as a training reply, sets bShowSaveOrNo and disables training, as after a
	 * training request. Otherwise it only syncs the save/discard grayness. bAllLimited is not
	 * touched here.
	 */
	private void updateSaveOrNo(){
		if(mPmd.byHaveSaveOrNo == 0){
			String maxInfo = Strings.getString(R.string.pet_full);
			int attc = mPmd.BufferAT;
			//攻击//攻击超出.//超出显示满

			if(mPmd.nAttackSrc < mPmd.nLimited){
				tPetMainLable.txtLableAtAdd.setText(""+((attc>0)?("+"+attc):attc));
				setTextColorFromValue(tPetMainLable.txtLableAtAdd,attc);
			}else{
				setTxtLableColor(tPetMainLable.txtLableAtAdd, ""+maxInfo , 16750899);
			}
			
			if(mPmd.nDefenseSrc >= mPmd.nLimited){
				setTxtLableColor(tPetMainLable.txtLableDefAdd, ""+maxInfo , 16750899);
			}else{
				attc = mPmd.BufferDF;
				tPetMainLable.txtLableDefAdd.setText(""+((attc>0)?("+"+attc):attc));
				setTextColorFromValue(tPetMainLable.txtLableDefAdd,attc);
			}
			
			if(mPmd.nAgilitySrc >= mPmd.nLimited){
				setTxtLableColor(tPetMainLable.txtLableDexAdd, ""+maxInfo , 16750899);
			}else{
				attc = mPmd.BufferDX;
				tPetMainLable.txtLableDexAdd.setText(""+((attc>0)?("+"+attc):attc));
				setTextColorFromValue(tPetMainLable.txtLableDexAdd,attc);
			}
			
			if(mPmd.nLuckSrc >= mPmd.nLimited){
				setTxtLableColor(tPetMainLable.txtLableLuckAdd, ""+maxInfo , 16750899);
			}else{
				attc = mPmd.BufferLK;
				tPetMainLable.txtLableLuckAdd.setText(""+((attc>0)?("+"+attc):attc));
				setTextColorFromValue(tPetMainLable.txtLableLuckAdd,attc);
			}
			bShowSaveOrNo = true;
			setPeiYangBtn(false);
		}else{
			if(!bShowSaveOrNo){
				tPetMainLable.nowSaveButton.setGray(true);
				tPetMainLable.nowNoSaveButton.setGray(true);
				
				tPetMainLable.spLabelSaveTxt.setGray(true);
				tPetMainLable.spLabelNoSaveTxt.setGray(true);
			}else{
				tPetMainLable.nowSaveButton.setGray(false);
				tPetMainLable.nowNoSaveButton.setGray(false);
				
				tPetMainLable.spLabelSaveTxt.setGray(false);
				tPetMainLable.spLabelNoSaveTxt.setGray(false);
			} 
		}
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
		// Each case casts widget.layer to the type it expects, so a layout widget of another type
		// throws ClassCastException here. tPetMainLable must already exist, which init ensures by
		// creating it before UIEditor.create.
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 109:
			Sprite sp = (Sprite) widget.layer;
			tPetMainLable.spOneButtonTxt = sp;
			break;

		case 108: {
			TextLable temp = ((TextLable) widget.layer);
			tPetMainLable.txtLablesjTxtDefense = temp;
			break;
		}
		case 107: {
			TextLable temp = ((TextLable) widget.layer);
			tPetMainLable.txtLablesbTxtAttack = temp;
			break;
		}
		case 106: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText(" ");
			temp.setStroke(false);
			tPetMainLable.txtpetDetailName = temp;
			break;
		}
		case 105: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText(" ");
			temp.setStroke(false);
			tPetMainLable.txtPetName = temp;
			break;
		}
		// 一键培养
		case 104:
			Button btn = (Button) widget.layer;
			tPetMainLable.nowOneButton = btn;
			break;
		// 下次免费培养时间
		case 103: {
			TextLable temp = ((TextLable) widget.layer);
			// Below VIP 3 this label shows pet_tip7 instead of the pet_tip6 free-count text.
			if(nVipLevel<3){
				temp.setText(Strings.getString(R.string.pet_tip7));
			}else{
				temp.setText(Strings.getString(R.string.pet_tip6));
			}
			temp.setStroke(false);
			tPetMainLable.txtpetDetailOneThreeLeft = temp;
			break;
		}
		// 下次免费培养时间
		case 102: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText(Strings.getString(R.string.pet_tip6));
			
			temp.setStroke(false);
			tPetMainLable.txtpetDetailOneLeft = temp;
			break;
		}
		// 一次
		case 101: {
			TextLable temp = ((TextLable) widget.layer);

			// Placeholder cost of 100, overwritten by updateSBSJDetail once detail arrives.
			temp.setText(Strings.format
					 (R.string.pet_shenshicost,100));
			temp.setStroke(false);
			tPetMainLable.txtpetDetailOneUse = temp;
			break;
					}
		// 三次
		case 100: {
			TextLable temp = ((TextLable) widget.layer);
			// Below VIP 3 the three-times cost label shows pet_tip5 instead of a gold cost.
			if(nVipLevel<3){
				temp.setText( Strings.getString(R.string.pet_tip5));
			}else{
				temp.setText(Strings.format
					 (R.string.pet_goldcost,100));
			}
			temp.setStroke(false);
			tPetMainLable.txtpetDetailThreeUse = temp;
			break;
		}
		// 金币消耗
		case 99: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText(
					Strings.format(R.string.pet_goldcost, 0));
			// Takes the X recorded by case 98, then moves itself 3 along Y.
			temp.setPositionX(nowXiaoHaoPX);
			temp.setStroke(false);
			temp.setBold(true);
			temp.setPositionY(temp.getPositionY()-3);
			tPetMainLable.txtLableGoldCoinConsume = temp;
			break;
		}
		// 铜币消耗
		case 98: {
			TextLable temp = ((TextLable) widget.layer);
			
			temp.setText((Strings.format(R.string.pet_coppercost, 0)));
			
			temp.setTextSize(26);
			temp.setStroke(false);
			// Records the copper label's X minus 30 so case 99 can line the gold label up with it.
			nowXiaoHaoPX =temp.getPositionX();
			nowXiaoHaoPX -= 30.0f;
			temp.setPositionX(nowXiaoHaoPX);
			tPetMainLable.txtLableCopperCoinConsume = temp;
			break;
		}
		case 96: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0.0%");
			tPetMainLable.txtpetDetailExp = temp;
			break;
		}
		// 状态
		case 97: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText(Strings.getString(R.string.pet_tip4));
			temp.setStroke(false);
			tPetMainLable.txtpetDetailStatus = temp;
			// Starts hidden. updateSBSJDetail sets its text but leaves visibility unchanged.
			temp.setVisible(false);
			break;
		}
		// 神剑防御
		case 95: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0");
			temp.setStroke(false);
			tPetMainLable.txtpetDetailSJDefense = temp;
			break;
		}
		// 神剑护甲
		case 94: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0");
			temp.setStroke(false);
			tPetMainLable.txtpetDetailSJArmor = temp;
			break;
		}
		case 93: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0");
			temp.setStroke(false);
			tPetMainLable.txtpetDetailSBattack = temp;
			break;
		}
		case 92: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0");
			temp.setStroke(false);
			tPetMainLable.txtpetDetailSBdamage = temp;
			break;
		}
		case 91:{
			TextLable temp = ((TextLable) widget.layer);
			temp.setStroke(false);
			tPetMainLable.txtLablesjTxtArmor = temp;
			// Keeps the caption's layout text so updateSBSJDetail can restore it after showing
			// nsjOpenMsg in this label.
			tPetMainLable.txtArmorStr  = temp.getText();
			break;
		}
		case 90:{
			TextLable temp = ((TextLable) widget.layer);
			temp.setStroke(false);
			tPetMainLable.txtLablesbTxtDamage = temp;
			
			break;
		}
		case 89: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setStroke(false);
			temp.setText("0");
			tPetMainLable.txtpetDetailSJLevel = temp;
			break;
		}
		case 88: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setStroke(false);
			temp.setText("0");
			tPetMainLable.txtpetDetailSBLevel = temp;
			break;
		}
		case 87:{
			TextLable temp = ((TextLable) widget.layer);
			temp.setStroke(false);
			temp.setText(Strings.getString(R.string.pet_tip2));
			tPetMainLable.txtLablesjTxt = temp;
			break;
		}
		case 86:{
			TextLable temp = ((TextLable) widget.layer);
			temp.setStroke(false);
			tPetMainLable.txtLablesbTxt = temp; 
			break;
		}
		case 85: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("");
			break;
		}
		case 84: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("");
			break;
		}
		case 83: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("");
			break;
		}
		case 82: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0");
			// The delta labels 80 to 82 take the X computed in case 66, so all four delta columns
			// line up.
			temp.setPositionX(nowAttPosionX);
			temp.setTextColor(16777215);
			tPetMainLable.txtLableLuckAdd = temp;
			break;
		}
		case 81: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0");
			temp.setPositionX(nowAttPosionX);
			temp.setTextColor(16777215);
			tPetMainLable.txtLableDexAdd = temp;
			break;
		}
		case 80: {
			TextLable temp = ((TextLable) widget.layer);
			temp.setText("0");
			temp.setPositionX(nowAttPosionX);
			temp.setTextColor(16777215);
			tPetMainLable.txtLableDefAdd = temp;
			break;
		}
		case 41: {
			// The currency labels come from the factory built in init. Each is attached just past
			// the widget's right edge, half its height down.
			TextLable temp = mHeroPropertyUIFactory.goldLable;
			temp.setPosition(rect.w + 2, rect.h / 2);
			temp.setAnchor(40);
			widget.layer.addChild(temp);
			break;
		}
		case 42: {
			TextLable temp = mHeroPropertyUIFactory.yinBiLable;
			temp.setPosition(rect.w + 2, rect.h / 2);
			temp.setAnchor(40);
			widget.layer.addChild(temp);
			break;
		}
		case 43: {
			TextLable temp = mHeroPropertyUIFactory.tongBiLable;
			temp.setPosition(rect.w + 2, rect.h / 2);
			temp.setAnchor(40);
			widget.layer.addChild(temp);
			break;
		}
		case 79:
			Sprite temp2 = (Sprite) widget.layer;
			
			// Only grayed, not disabled, since it is a Sprite. updateSBSJDetail may relight it
			// later through pThreePeiyangKeys.
			if(nVipLevel<3){
				temp2.setGray(true);
			}
			break;
		case 78:
			Sprite temp1 = (Sprite) widget.layer;
			tPetMainLable.spHPBg = temp1;
			break;
		case 0:
			// Cases 0, 1, 2, 5 and 29 fill their widget with a box background sized to the
			// widget's rectangle.
			BoxesLable temp11 = BoxesLable.create(petMainRes.imgBox01,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(temp11);
			break;
			
		case 1:
			BoxesLable temp12 = BoxesLable.create(petMainRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(temp12);
			break;
			
		case 2:
			BoxesLable temp13 = BoxesLable.create(petMainRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(temp13);
			break;
		case 5:
			BoxesLable temp17 = BoxesLable.create(petMainRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(temp17);

			break;
		case 48:
		case 49:
		case 50:
		case 51:
			// Widgets 48 to 51 each get a bar image as wide as the widget.
			BarLable temp14 = BarLable.create(petMainRes.imgBar, rect.w);
			widget.layer.addChild(temp14);
			break;
			
		case 29:
			BoxesLable temp18 = BoxesLable.create(petMainRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(temp18);
			break;

		case 35:
			Node widget35 = widget.layer;
			tPetMainLable.ndSBSJicon = widget35;
			// Holds the tag 22 icon set by updateSBSJDetail, but starts hidden and nothing shown
			// turns it visible.
			widget35.setVisible(false);
			break;
		case 46: {
			Sprite temp3 = Sprite.create(petMainRes.imgBtnItem1);
			// The icon frames for both sides are new sprites centred in widgets 46 and 47. Skill
			// icons are later added into them under tags 20 and 21.
			widget.layer.addChild(temp3);
			temp3.setPosition(rect.w / 2, rect.h / 2);
			tPetMainLable.ndSBicon = temp3;
			break;
		}
		case 47: {
			Sprite temp4 = Sprite.create(petMainRes.imgBtnItem1);
			widget.layer.addChild(temp4);
			temp4.setPosition(rect.w / 2, rect.h / 2);
			tPetMainLable.ndSJicon = temp4;
			break;
		}
		case 27: {
			Button temp5 = (Button) widget.layer;
			tPetMainLable.nowSaveButton = temp5;
			break;
		}
		case 28: {
			Button temp5 = (Button) widget.layer;
			tPetMainLable.nowNoSaveButton = temp5;
			break;
		}
		//经验条...
		case 37: {
			Sprite temp5 = (Sprite) widget.layer;
			tPetMainLable.spNowSpriteBfb = temp5;
			// The bar is created around this sprite, and update ticks it every frame.
			mProgessBar = ProgressBar.create(tPetMainLable.spNowSpriteBfb);
			break;
		}
		case 26: {
			Button temp5 = (Button) widget.layer;
			tPetMainLable.nowGoldButton = temp5;
			break;
		}
		case 25: {
			Button temp5 = (Button) widget.layer;
			tPetMainLable.nowCoppoperButton = temp5;
			break;
		}
		case 71: {
			Sprite temp5 = (Sprite) widget.layer;
			tPetMainLable.spLabelGoldBtnButtonTxt = temp5;
			break;
		}
		case 73: {
			Sprite temp5 = (Sprite) widget.layer;
			tPetMainLable.spLabelNoSaveTxt = temp5;
			break;
		}
		case 72: {
			Sprite temp5 = (Sprite) widget.layer;
			tPetMainLable.spLabelSaveTxt = temp5;
			break;
		}
		case 70: {
			Sprite temp5 = (Sprite) widget.layer;
			tPetMainLable.spLabelCopperBtnButtonTxt = temp5;
			break;
		}
		case 23:
			Sprite tempsp = (Sprite) widget.layer;
			tPetMainLable.spLabelIcon = tempsp;
			break;
		case 31:
			Button t_btn3 = (Button) widget.layer;
			
			// Below VIP 3 the three-times button starts gray and disabled. updateSBSJDetail keeps
			// it so, because it requires VIP 3 to enable.
			if(nVipLevel<3){
				t_btn3.setGray(true);
				t_btn3.setEnabled(false);
			}
			break;
		case 30:{
			ButtonSprite sb  = (ButtonSprite) widget.layer;
				// Tier buttons start gray until updateSBSJ_Buttons lights them by level.
				sb.setGray(true);
			tPetMainLable.btShenBin01 = sb;
			break;
		}
		case 32:{
			ButtonSprite sb = (ButtonSprite) widget.layer;
				sb.setGray(true);
			tPetMainLable.btShenBin02 = sb;
			break;
		}
		case 33:{
			ButtonSprite sb = (ButtonSprite) widget.layer;
				sb.setGray(true);
			tPetMainLable.btShenBin03 = sb;
			break;
		}
		case 34:{
			ButtonSprite sb = (ButtonSprite) widget.layer;
			sb.setGray(true);
			
			tPetMainLable.btShenBin04 = sb;
			break;
		}
		case 44 :
			ButtonSprite temp5 = (ButtonSprite) widget.layer;
			tPetMainLable.btShenBin = temp5;
			break;
		case 45 :
			ButtonSprite temp45 = (ButtonSprite) widget.layer;
			tPetMainLable.btShenJia = temp45;
			break;
		case 75:
			Sprite temp501 = (Sprite) widget.layer;
			tPetMainLable.spDefBg = temp501;
			break;
		case 76:
			Sprite temp502 = (Sprite) widget.layer;
			tPetMainLable.spDexBg = temp502;
			break;
		case 77:
			Sprite temp503 = (Sprite) widget.layer;
			tPetMainLable.spLuckBg = temp503;
			break;
		case 74:
			Sprite temp504 = (Sprite) widget.layer;
			tPetMainLable.spAttackBg = temp504;
			// The attack background's size is reused to centre all five value labels in
			// updatePetMainDetail.
			m_nowspWidth = temp504.getWidth();
			m_nowspHeight = temp504.getHeight();
			
			break;
		case 65:
			TextLable hTextLable = ((TextLable) widget.layer);
			hTextLable.setText("0");
			tPetMainLable.txtLableHp = hTextLable;
			break;
		case 64:
			TextLable lTextLable = ((TextLable) widget.layer);
			lTextLable.setText("0");
			tPetMainLable.txtLableLuck = lTextLable;
			break;
		case 63:
			TextLable dTextLable = ((TextLable) widget.layer);
			dTextLable.setText("0");
			tPetMainLable.txtLableDex = dTextLable;
			break;
		case 62:
			TextLable temp6 = ((TextLable) widget.layer);
			temp6.setText("0");
			tPetMainLable.txtLableDef = temp6;
			break;
		case 61:
			TextLable temp7 = ((TextLable) widget.layer);
			temp7.setText("0");
			tPetMainLable.txtLableAt = temp7;
			break;
		case 66:
			TextLable temp8 = ((TextLable) widget.layer);
			temp8.setText("0");

			// Shifts the attack delta label 5 along X and records the result for cases 80 to 82.
			nowAttPosionX = temp8.getPositionX();
			nowAttPosionX += 5;
			temp8.setPositionX(nowAttPosionX);
			temp8.setTextColor(Color.WHITE.toIntBits());
			tPetMainLable.txtLableAtAdd = temp8;
			break;
		default:
			break;
		}

	}

	@Override
	public void clean() {
		// The base class cleans up first, then the currency factory, the menu flag and the editor
		// reference are released.
		super.clean();

		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;

		MenuBtns.setCurrentOpenFlag(-1);

		ue = null;
	}

	@Override
	public void eventCallback(EventResult evt, Object caller) {
		// Event 1 only logs when the source is mb. Work happens on event 0, dispatched by caller:
		// editor widget key, tab layer or confirm box.
		if (evt.event == 1) {
			if (caller == mb) {
				Log.d(" petMainView eventCallback:", " CANCEL !!!");
			}
		}

		if (evt.event == 0) {
			if(caller == this.ue){// 当前的控件...
				switch (evt.value) {
				case 104:  // 一键培养 ！
					if(bInitFlag)return;
					// Below hero level 25 nothing happens. Otherwise the one-press level-up goes
					// out with mode 0 for the active side's id, and its reply is handled through
					// bPetWeaponLevelup in update.
					if(stHeroLevel>=25){
						int ts = 0;
						if(nowSelectSBSJ==0){  
							ts = mPmd.nShenbing;
						}else if(nowSelectSBSJ==1){  
							ts = mPmd.nShenjia;
						}
						HandlerManage.getPetHandler().reqPetWeaponLevelup(ts,(byte)0);
					}
					break;
				case 34: 
					if(bInitFlag) return;
					// The four tier buttons pass their own widget key so the tip opens at that
					// button, together with the texts for both sides and the tier number.
					showSBSJ_Miaoshu(evt.value,mPmd.strSbMiaoshu4,mPmd.strSjMiaoshu4,4);
					
					break;
				case 33: 
					if(bInitFlag) return;
					showSBSJ_Miaoshu(evt.value,mPmd.strSbMiaoshu3,mPmd.strSjMiaoshu3,3);

		
					break;
				case 32: 
					if(bInitFlag) return;
					showSBSJ_Miaoshu(evt.value,mPmd.strSbMiaoshu2,mPmd.strSjMiaoshu2,2);

					break;
				case 30: 
					if(bInitFlag) return;
					showSBSJ_Miaoshu(evt.value,mPmd.strSbMiaoshu,mPmd.strSjMiaoshu,1);
					
					break;
				case 31: 
					if(bInitFlag) return;
					
					// Below level 25 a tip is shown. Otherwise a confirm box opens, and its answer
					// returns here with caller mbThreePeiyang.
					if(stHeroLevel<25){
						mb = MessageBox.createTip(Strings.getString(R.string.pet_needLevel25B));
						this.show(mb);
					}else{
						mbThreePeiyang = MessageBox.createQuery(Strings.getString(R.string.pet_Comfirm_now3));
						mbThreePeiyang.setIEventCallback(this);
						this.show(mbThreePeiyang);
					}
					break;
				case 25: {
					if(bInitFlag) return;
					//bAllLimited 意味着为满。
					if (bAllLimited) {
						mb = MessageBox.createTip(Strings.getString(R.string.pet_notNeedleveup));
						this.show(mb);
					} else {
						
						if (mPmd != null) {
							// Copper is checked and deducted locally when the request is sent,
							// before any reply: copper 500 and cost 200 sends the request and
							// leaves 300. Disabling the buttons right after keeps a second press
							// from firing until the save reply re-enables them.
							int enough = HeroData.getInstance().copper;
							if (enough >= mPmd.nNeedUseCopperCoin) {
								HandlerManage.getPetHandler().reqPetMainTraining((byte) 0);
								HeroData.getInstance().copper -= mPmd.nNeedUseCopperCoin; 
								//一键培养 ， 0 铜币，1 金币
								bShowSaveOrNo = true;
								setPeiYangBtn(false);
							} else { 
								mb = MessageBox.createTip(Strings.getString(R.string.pet_notEnoughCopper));
								this.show(mb);
							}
						}
					}
					break;
				}
				case 26: {
					if(bInitFlag) return;
					
					if (bAllLimited) {
						mb = MessageBox.createTip(Strings.getString(R.string.pet_notNeedleveup));
						this.show(mb);
					} else {
						if (mPmd != null) {
							// Same flow as copper but with gold and mode 1 in reqPetMainTraining.
							int enough = HeroData.getInstance().gold;
							if (enough >= mPmd.nNeedUseGoldCoin) {
								HandlerManage.getPetHandler().reqPetMainTraining((byte) 1);
								HeroData.getInstance().gold -= mPmd.nNeedUseGoldCoin;
								//一键培养 ， 0 铜币，1 金币
								bShowSaveOrNo = true;
								setPeiYangBtn(false);
							} else {
								mb = MessageBox.createTip(Strings.getString(R.string.pet_notEnoughGold));
								this.show(mb);
							}
						}
					}
					break;
				}
				case 27:
					if(bInitFlag) return;
					
					// Save sends 0 and discard (case 28) sends 1. Both are ignored unless a result
					// is pending.
					if(bShowSaveOrNo )
						HandlerManage.getPetHandler().reqPetSaveOrNo((byte) 0);
					break;
				case 28:
					if(bInitFlag) return;
					
					if(bShowSaveOrNo)
						HandlerManage.getPetHandler().reqPetSaveOrNo((byte) 1);
					break;
				case 55:
					this.back();
					break;

				case 52:
					// Switching to another pet is refused while a training result is pending.
					if(bShowSaveOrNo){
						mb = MessageBox.createTip(Strings.getString(R.string.pet_needaskSave));
						this.show(mb);
					}else
						this.show(PetSwitchView.create_2());
					break;
				// 传承
				case 53:
					if(bInitFlag) return;
					
					// byCanTradition 0 requests the view data. The screen opens later in update
					// when bPetTraditionView arrives with an option other than 1.
					if(mPmd.byCanTradition == 0 )
						HandlerManage.getPetHandler().reqPetTraditionView();
					else{
						mb = MessageBox.createTip(Strings.getString(R.string.pet_noTradition));
						this.show(mb);
					}
					break;
					// 修仙
				case 54:
					if(bInitFlag) return;
					
					// The cultivation screen opens from hero level 18; below that a tip is shown.
					if(stHeroLevel>=18){
						this.show(PetXiuXianView.create_2());
					}else{
						mb = MessageBox.createTip(Strings.getString(R.string.pet_needLevel30));
						this.show(mb);
					}
					break;
				default:
					break;
				}
			}else if(caller == mb){
				Log.d(" petMainView eventCallback:", " OK !!!");
	
			}else if(caller == sbsjBtnLayer){  //当前的控件层级切换。
				// A tab press changes the side only if that side is open, and redraws only when it
				// differs from the last rendered side.
				if(evt.value==0){
					if(!bInitFlag){
						if(mPmd != null && mPmd.nsbOpen){
							nowSelectSBSJ = 0;
							
							if(nowSelectSBSJOld != nowSelectSBSJ){
								updateSBSJDetail(mPmd);
								nowSelectSBSJOld = nowSelectSBSJ;
							}
						}
					}
				}else if(evt.value==1){
					if(!bInitFlag){
						if(mPmd != null && mPmd.nsjOpen){
							nowSelectSBSJ = 1;
							
							if(nowSelectSBSJOld != nowSelectSBSJ){
								updateSBSJDetail(mPmd);
								nowSelectSBSJOld = nowSelectSBSJ;
							}
						}
					}
				}
			}else if(caller == mbCoin){
				
			}else if(caller == mbGold){
				
			}else if(caller == mbSave){
				
			}
			else if(caller == mbNoSave){
				
			}else if(caller==mbThreePeiyang){
				// An event 0 from the three-times confirm box sends the level-up with mode 1 for
				// the active side's id.
				int ts = 0;
				if(nowSelectSBSJ==0){  
					ts = mPmd.nShenbing;
				}else if(nowSelectSBSJ==1){  
					ts = mPmd.nShenjia;
				}
				HandlerManage.getPetHandler().reqPetWeaponLevelup(ts,(byte)1);
			}
		}
	}
	
	@Override
	protected void init() {
		// Order matters: the currency layers and petMainRes must exist before UIEditor.create,
		// because UIWidgetInit uses them. The menu flag set here is cleared again in onResume.
		super.init();
		MenuBtns.setOpening(11, true);
		
		nVipLevel = HeroData.getInstance().vipLevel;
		Log.d("now player viplevel is ", " Vip Level:"+nVipLevel);
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createGoldLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		mHeroPropertyUIFactory.createYinBiLayer();
		
		petMainRes = new PetMainRes(this.loaderManager);
		tPetMainLable = new PetMainLable();
		mPmd = HandlerManage.getPetHandler().getPmd();
		bInitFlag = false;
		// With no cached detail, buttons stay blocked by bInitFlag and no request is sent.
		// Otherwise fresh detail is requested for the current pet id.
		if(mPmd==null){
			bInitFlag = true;
		}else{
			HandlerManage.getPetHandler().reqPetMainDetail(mPmd.nNowId);
		}
		
		bShowSaveOrNo = false;
		ue = UIEditor.create(petMainRes.ueRes, this);
		
		ue.setEventCallback(this);
		// Centres the editor layout in the view.
		ue.setPosition(size.width / 2.0f - ue.getSize().width / 2.0f, size.height
				/ 2.0f - ue.getSize().height / 2.0f);
		// order to show !!!
		addChild(ue);

		nowSelectSBSJ = 0;
		nowSelectSBSJOld =  nowSelectSBSJ;
		// The tab layer for widgets 44 and 45 is inserted under child tag 1000 at widget 44's
		// z-order. Both tabs are unselected until the first detail reply draws the panels.
		int z = ue.getWidget(44).layer.getZOrder();
		sbsjBtnLayer = ue.getTabLayer(new short[][]{{44},
										{45}},this);
		Node temp = ue.getChildByTag(1000);
		temp.addChild(sbsjBtnLayer,z);
		tPetMainLable.btShenBin.unselected();
		tPetMainLable.btShenJia.unselected();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MenuBtns.setOpening(11, false);
	}

 

	// Requeest 2 Update
	@Override
	public void update(float dt) {
		// Each handler flag is cleared before it is handled, so each reply is processed once, even
		// if it arrives while another flag is being handled.
		super.update(dt);
		
		if(mProgessBar!=null){
			mProgessBar.update(dt);
		}
		
		// On a detail reply the three renders run in this order: detail values and bAllLimited,
		// then the panels, then any pending save/discard state, which may overwrite the delta
		// labels. Both side icons are then refreshed under tags 20 and 21.
		if (HandlerManage.getPetHandler().bPetMainDetail) {
			HandlerManage.getPetHandler().bPetMainDetail = false;
			mPmd = HandlerManage.getPetHandler().getPmd();
			if (mPmd != null) {
				bInitFlag = false;
				updatePetMainDetail(mPmd);
				updateSBSJDetail(mPmd);
				updateSaveOrNo();
				
				HeroData.getInstance().setEquipDataKey((byte)4, mPmd.strIcon);
				
				DownloadImageLable temp1 = DownloadImageLable.create(
						new DownloadImage((byte) 19, 
								mPmd.nSJSkillid+".png"));
				temp1.setPosition(tPetMainLable.ndSJicon.getWidth()/2.0f, tPetMainLable.ndSJicon.getHeight()/2.0f);
				temp1.setTag(21);
				tPetMainLable.ndSJicon.removeChildByTag(21);
				tPetMainLable.ndSJicon.addChild(temp1);
				
				DownloadImageLable temp2 = DownloadImageLable.create(
						new DownloadImage((byte) 19, mPmd.nSBSkillid+".png"));
				temp2.setPosition(tPetMainLable.ndSBicon.getWidth()/2.0f, tPetMainLable.ndSBicon.getHeight()/2.0f);
				temp2.setTag(20);
				tPetMainLable.ndSBicon.removeChildByTag(20);
				tPetMainLable.ndSBicon.addChild(temp2);
			}
		}
		

		if (HandlerManage.getPetHandler().bPetMainTraining) {
			HandlerManage.getPetHandler().bPetMainTraining = false;
			// A training reply only refreshes the four delta labels and bAllLimited.
			updatePetMainAdd();
		}

		if (HandlerManage.getPetHandler().bPetSaveOrNo) {
			HandlerManage.getPetHandler().bPetSaveOrNo = false;
			// The save/discard reply must be stored before updatePetMainSaveOrNo reads it.
			mSaveOrNo = HandlerManage.getPetHandler().getpSave();

			//数据保存信息
			updatePetMainSaveOrNo();
		}
		if(HandlerManage.getPetHandler().bNeedUpdatePmdHP){
			HandlerManage.getPetHandler().bNeedUpdatePmdHP = false;
			
			//宠物名字更新.
			tPetMainLable.txtpetDetailName.setText(mPmd.strpetName);
			
			tPetMainLable.txtLableHp.setText(""+mPmd.nHp);
		}
		
		//传承信息 ================================================
		if(HandlerManage.getPetHandler().bPetTradition){
			HandlerManage.getPetHandler().bPetTradition = false;
			
			PetChuanChengMsgVo  pctMsg  = HandlerManage.getPetHandler().getpPetTradition();
			 
			// A tradition result with a text shows that text in a tip box.
			if(pctMsg.strTraditionResult!=null){
				//传承结果提示
				mb = MessageBox.createTip(pctMsg.strTraditionResult);
				show(mb);
			}
		}
		
		if(HandlerManage.getPetHandler().bPetWeaponLevelup){
			HandlerManage.getPetHandler().bPetWeaponLevelup = false;
			
			mPetWeaponLevelup = HandlerManage.getPetHandler().getpPetWeaponLevelup();
			
			// Option 0 posts the message and requests detail again, so the panels redraw through
			// bPetMainDetail. Option 1 shows strMsg in a tip box.
			if(mPetWeaponLevelup.option==0){
				MessageManager.getInstance().addMessageItem(new MessageItemString(mPetWeaponLevelup.strTsy));
				HandlerManage.getPetHandler().reqPetMainDetail(mPmd.nNowId);
			}else if(mPetWeaponLevelup.option==1){
				//提示
				mb = MessageBox.createTip(mPetWeaponLevelup.strMsg);
				show(mb);
			}
		}
		
 
		
		//传承view
		if(HandlerManage.getPetHandler().bPetTraditionView){
			HandlerManage.getPetHandler().bPetTraditionView = false;
			// Option 1 posts tipMsg as a message; any other option opens the tradition screen.
			if(HandlerManage.getPetHandler().getpPetTraditionSrc().option == 1 ){
				//不可传承 分支 ,提示.
				Debug.d(getClass().getSimpleName(),"Can not Tradition  !!!!");
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(HandlerManage.getPetHandler().getpPetTraditionSrc().tipMsg));
			}else{
				this.show(PetChuanChengView.create_2());
			}
		}
	}

}
