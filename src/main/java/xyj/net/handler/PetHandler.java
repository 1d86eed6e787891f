/*
 * Sends pet requests and decodes the replies. Each req method builds a Packet from a type number,
 * an optional option byte and usually one int id, sends it, and clears a matching boolean ready
 * flag. Replies arrive in parse, which dispatches on the packet type to a res method. That method
 * reads fields in a fixed order into a fresh value object or list and stores it in a field.
 * Callers poll the public b-flags, then read results through the getters. Some decoding depends on
 * state from earlier replies, such as the owned-pet id string that shapes the recruit-detail
 * reply.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;
import com.qq.engine.utils.collections.ArrayList;

import xyj.game.square.pet.PetChuanChengMsgVo;
import xyj.game.square.pet.PetChuanChengSelPidVo;
import xyj.game.square.pet.PetChuanChengSrcVo;
import xyj.game.square.pet.PetChuanChengVo;
import xyj.game.square.pet.PetListDetail;
import xyj.game.square.pet.PetListVo;
import xyj.game.square.pet.PetMainDetail;
import xyj.game.square.pet.PetSave;
import xyj.game.square.pet.PetSwitchVo;
import xyj.game.square.pet.PetWeaponLevelupVo;
import xyj.game.square.pet.PetXiuXianUseVo;
import xyj.game.square.pet.PetXiuXianVo;
import xyj.region.Region;

/**
 * Holds only the latest decoded result for each reply kind; every new reply of a kind replaces the
 * stored object rather than merging into it.
 */
public class PetHandler extends Handler{
	
	/**
	 * 神兽总数
	 */
	public int petTotalymj;
	/**
	 * Set from the same total byte as petTotalymj in resPetList (through setnYmjlevel), and set to
	 * 4 by testInitYmjlist.
	 */
	public int nYmjlevel;		//层数
	/**
	 * After resPetList this holds exactly five groups, each an ArrayList of PetListVo; read a
	 * group with getYmjAy or its size with getLevelfoorNum.
	 */
	public ArrayList ptAyYmjList;
	/**
	 * Scratch count: after resPetList it holds the size of the last group read, which is the fifth
	 * XJ group because the XJ loop reuses this field.
	 */
	public int petSumymj;
	
	/**
	 * 仙灵总数
	 */
	public int petTotalxj;
	/**
	 * Copied straight from the XJ total byte in resPetList, with no setter call.
	 */
	public int nXjlevel;		//层数
	/**
	 * Same five-group layout as ptAyYmjList, filled from the second half of the list reply.
	 */
	public ArrayList ptAyXjList;
	
	/**
	 * 当前拥有的出战宠物个数
	 */
	public int nPlCarryPetNum;
	
	/**
	 * 存我拥有宠物的ID，以;分隔
	 */
	public String stA_plPetID;
	
	public int pethp;
	
	//----主界面数据
	public PetListDetail pld;
	public PetMainDetail pmd;
	
	
	private byte newRetbyOption;
	private PetChuanChengVo pTraining;
	private PetWeaponLevelupVo pPetWeaponLevelup;
	private PetSave pSave;
	private PetXiuXianVo pPetFurnaceViewList;
	private PetXiuXianUseVo pPetFurnaceUse;
	private PetChuanChengSrcVo pPetTraditionSrc;
	private PetChuanChengSelPidVo pPetTraditionSelPid;
	private PetChuanChengMsgVo pPetTradition;
	private PetSwitchVo pPetSwitchList;
	
	/**宠物招募：服务器返回的字符串*/
	private String nowRetPetResult;
		
	private ArrayList pPetSwitchAyList;
	
	public String nowSelectpid;
	/**
	 * Id of the pet whose recruit detail was last requested; resPetRecruitPetDetail uses it to
	 * choose which variant field the reply carries.
	 */
	private int nowVistPid;
	public int nNowSelid;
	
	/**
	 * Set to the requested id by reqPetMainDetail, then overwritten with the id the server returns
	 * in the main-detail reply.
	 */
	public int petID;
	
	private int userId;
	
	/**
	 * The argument is passed only to the Handler constructor. Both lists start empty and both
	 * levels at zero, so the getters return something before the first list reply.
	 */
	public PetHandler(int petTotalymj) {
		super(petTotalymj);
		ptAyYmjList = new ArrayList();
		nYmjlevel = 0;
		ptAyXjList = new ArrayList();
		nXjlevel = 0;
	}
	
	@Override
	public void parse(Packet packet) {
		// Masking keeps the type in 0..255, so a type byte above 127 is not compared as a negative
		// number.
		int pst = packet.getType() & 0xFF;
		Debug.w("PetHandler.parse:receive pst: " + pst);
		
		// Cases differ in where the ready flag is raised. For 16 and 18 it is set before decoding,
		// for most others after. Types 22, 24 and 2 set their flags inside the res method instead.
		switch (pst) {
		case 20:				//玩家宠物列表（神兽，仙灵）
			resPetList(packet);
			bPetList = true;
			break;
			
		case 22:		//宠物主界面属性信息
			resPetMainDetailResult(packet);
			break;
			
		case 6:			//招募宠物
			resPetRecruitResult(packet);
			bPetRecruit = true;
			break;
			
		case 8://招募宠物属性信息
			resPetRecruitPetDetail(packet);
			bNewPetDetail = true;
			break;
			
		case 24:
			resPetTraditionView(packet);		
			break;
			
		case 4:		//宠物资质培养
			resPetMainTraining(packet);
			bPetMainTraining = true;
			break;
			
		case 16:			//宠物资质传承
			bPetTradition = true;
			resPetTradition(packet);
			break;

		case 18:				//更换宠物（各种）
			bPetPetSwitchList = true;
			resPetSwitchList(packet);
			break;
			
		case 2:			//宠物神兵开启、升级、更换
			resPetWeaponLevelup(packet);
			break;
		case 40:	//宠物资质传承个人
			resPetTraditionSelPid(packet);
			bPetTraditionSelPid = true;
			break;
		case 32:
			resPetFurnaceView(packet);
			bPetFurnaceView = true;
			break;
		case 34:
			resPetFurnaceUse(packet);
			bPetFurnaceUse = true;
			break;
		case 38:
			resPetSaveOrNo(packet);
			bPetSaveOrNo = true;
			break;
		// Unknown types are only logged; nothing is read from the packet and no flag changes.
		default:
			Debug.e("PetHandler.parse:receive pong.....");
			break;
		}
	}
	
	/**
	 * Empties the ptAyYmjList groups, undoing testInitYmjlist, which appends without clearing.
	 */
	public void clearTestYmjList(){
		ptAyYmjList.removeAllElements();
	}
	
	/**
	 * Builds placeholder groups of 2, 1, 2 and 1 empty PetListVo entries so list screens can be
	 * drawn without a server; it appends to whatever ptAyYmjList already holds.
	 */
	public void testInitYmjlist(){
		ArrayList lstA = new ArrayList();
		lstA.addElement(new PetListVo());	
		lstA.addElement(new PetListVo());	
		ptAyYmjList.addElement(lstA);
		
		ArrayList lstB = new ArrayList();
		lstB.addElement(new PetListVo());
		ptAyYmjList.addElement(lstB);
		

		ArrayList lstC = new ArrayList();
		lstC.addElement(new PetListVo());
		lstC.addElement(new PetListVo());
		ptAyYmjList.addElement(lstC);
		
		
		ArrayList lstD = new ArrayList();
		lstD.addElement(new PetListVo());
		ptAyYmjList.addElement(lstD);
		
		// Matches the four placeholder groups just added.
		nYmjlevel = 4;
	}
	
	/**==================================================================================================================================***/
	/**   请求获取宠物列表 ***/
	public void reqPetList() {
		// Cleared before sending so a poller does not act on the previous list.
		bPetList = false;
		Packet pt = new Packet(19);
		pt.setOption(Region.CURRENT_REGION);									//玩家请求宠物列表
		send(pt);
		Debug.w("reqPetList（） Sent No: 0x1613");
		// With bTestNetWrok (false by default) the flag is raised at once and placeholder groups
		// are appended; a real reply that arrives later still rebuilds the list from scratch.
		if(bTestNetWrok)
		{
			bPetList = true;
			testInitYmjlist();
		}
	}
	
	
	/**   接受获取宠物列表 ***/
	private void resPetList(Packet packet) {
		// The constructor makes this list non-null, so a new list replaces the old one on each
		// reply and stale groups are dropped.
		if(ptAyYmjList != null)
		{
			ptAyYmjList = new ArrayList();
		}
		
		// Wire layout: a total byte, then exactly five groups, each an int count followed by that
		// many entries of level int, name string, icon string and id int. The second category
		// follows in the same form, then a carry-count byte, then an id string only when that
		// count is above zero.
		petTotalymj = packet.decodeByte();
		setnYmjlevel(petTotalymj);
		int i;
		ArrayList ta;
		// Always five groups, whatever the total byte says. A group with count 0 adds an empty
		// list, so indexes 0..4 stay valid for getYmjAy.
		for(i=0; i < 5; i++)
		{
			petSumymj = packet.decodeInt();
			ta = new ArrayList();
			for(int j=0; j < petSumymj; j++)
			{
				PetListVo pv = new PetListVo();
				pv.npetlevel = packet.decodeInt();
				pv.strname = packet.decodeString();
				pv.stricon = packet.decodeString();
				pv.npetid = packet.decodeInt();
				
				ta.addElement(pv);
			}
			
			// Example: counts 2, 0, 1, 0, 0 give five lists of sizes 2, 0, 1, 0, 0, and
			// getLevelfoorNum(2) then returns 1.
			ptAyYmjList.addElement(ta);
		}
		
		
		
		//--------------试下仙灵的
		if(ptAyXjList != null)
		{
			// Same replacement as for ptAyYmjList; the XJ section starts right after the fifth
			// group above.
			ptAyXjList = new ArrayList();
		}
		petTotalxj = packet.decodeByte();
		nXjlevel = petTotalxj;
		// Per-entry field order here matches the first section but differs from the switch-list
		// reply, which sends name, level, id, icon.
		for(i=0; i < 5; i++)
		{
			petSumymj = packet.decodeInt();
			ta = new ArrayList();
			for(int j=0; j < petSumymj; j++)
			{
				PetListVo pv = new PetListVo();
				pv.npetlevel = packet.decodeInt();
				pv.strname = packet.decodeString();
				pv.stricon = packet.decodeString();
				pv.npetid = packet.decodeInt();
				
				ta.addElement(pv);
			}
			
			ptAyXjList.addElement(ta);
		}
		
		//-----------------------宠物的ID
		nPlCarryPetNum = packet.decodeByte();
		// When the carry count is zero the id string is absent from the packet and this stays
		// empty, so isOwnerPet returns false for every id.
		stA_plPetID = "";
		if(nPlCarryPetNum > 0)
		{
			stA_plPetID = packet.decodeString();
		}
		
		Debug.w("resPetList（） recv YMJ:" + petTotalymj);
		Debug.w("resPetList（） recv XJ:" + petTotalxj);
	}
	
	/**==================================================================================================================================***/
	/**   请求宠物主界面属性信息 ***/
	public void reqPetMainDetail(int pid) {
		// The pet id is the only body field; parse handles the reply as type 22.
		Packet pt = new Packet(21);
		pt.setOption(Region.CURRENT_REGION);
		pt.enter(pid);
		send(pt);
		Debug.w("reqPetMainDetail（） Sent :" + pid);
		// Cleared after sending; resPetMainDetailResult sets it back to true once every field has
		// been read.
		bPetMainDetail = false;
		
		petID = pid;
	}
	
	/**   接受宠物主界面属性信息 ***/
	public void resPetMainDetailResult(Packet packet) {
		// A new object for each reply, so the previous pmd reference is replaced, not mutated.
		pmd = new PetMainDetail();
		
		pmd.petDetailName = packet.decodeString();
		pmd.nHp= packet.decodeInt();
		pmd.nAttack = packet.decodeInt();
		pmd.nDefense = packet.decodeInt();
		pmd.nAgility = packet.decodeInt();
		pmd.nLuck = packet.decodeInt();
		pmd.nAttackSrc = packet.decodeInt();
		pmd.nDefenseSrc = packet.decodeInt();
		pmd.nAgilitySrc = packet.decodeInt();
		pmd.nLuckSrc = packet.decodeInt();
		
		
		pmd.nLimited = packet.decodeInt();
		pmd.strpetName = packet.decodeString();
		
		
		pmd.strIcon = packet.decodeString();
		Debug.w("resPetMainDetailResult（）recv : pmd.strIcon :" + pmd.strIcon,"  petDetailName=",pmd.petDetailName);
		
		//-------------
		pmd.nShenbing = packet.decodeInt();
		pmd.nSBSkillid = packet.decodeInt();
		pmd.nShenjia = packet.decodeInt();
		pmd.nSJSkillid = packet.decodeInt();
		
		//-----
		pmd.nsbOpen = packet.decodeBoolean();
		// The shenbing block varies in length. When open, seven ints, four description strings,
		// two ints and a byte follow; when closed, only a message string follows. Reading this
		// flag wrong shifts every later field.
		if(pmd.nsbOpen)
		{
			pmd.nsbDamage = packet.decodeInt();
			pmd.nsbAttack = packet.decodeInt();
			pmd.nsbLevel = packet.decodeInt();
			pmd.nsbExp = packet.decodeInt();
			pmd.nsbCurrexp = packet.decodeInt();
			pmd.nsbXiaohao = packet.decodeInt();
			
			pmd.nSbLeftOneTimes = packet.decodeInt();
			pmd.strSbMiaoshu = packet.decodeString();
			pmd.strSbMiaoshu2 = packet.decodeString();
			pmd.strSbMiaoshu3 = packet.decodeString();
			pmd.strSbMiaoshu4 = packet.decodeString();
			
			pmd.nSbLeftThreeTimes = packet.decodeInt();
			pmd.nSbJinBi = packet.decodeInt();
			
			pmd.nsbBytejihuo = packet.decodeByte();
		}
		else
		{
			pmd.nsbOpenMsg = packet.decodeString();
		}
		
		//-----
		pmd.nsjOpen = packet.decodeBoolean();
		// The shenjia block mirrors the shenbing block above: the same counts and order when open,
		// a single message string when closed.
		if(pmd.nsjOpen)
		{	
			pmd.nsjArmor = packet.decodeInt();
			pmd.nsjDefense = packet.decodeInt();
			pmd.nsjLevel = packet.decodeInt();
			pmd.nsjExp = packet.decodeInt();
			pmd.nsjCurrexp = packet.decodeInt();
			pmd.nsjXiaohao = packet.decodeInt();
			
			pmd.nSjLeftOneTimes = packet.decodeInt();
			pmd.strSjMiaoshu = packet.decodeString();
			pmd.strSjMiaoshu2 = packet.decodeString();
			pmd.strSjMiaoshu3 = packet.decodeString();
			pmd.strSjMiaoshu4 = packet.decodeString();
			
			pmd.nSjLeftThreeTimes = packet.decodeInt();
			pmd.nSjJinBi = packet.decodeInt();
			
			pmd.nsjByteskill = packet.decodeByte();
		}
		else
		{
			pmd.nsjOpenMsg = packet.decodeString();
		}
	
		//-----
		pmd.nNeedUseCopperCoin = packet.decodeInt();
		pmd.nNeedUseGoldCoin = packet.decodeInt();
		
		pmd.nNowId = packet.decodeInt();
		
		pmd.byCanTradition = packet.decodeByte();
		pmd.byHaveSaveOrNo = packet.decodeByte();
		// The four buffer ints are present only when this byte is 0; for any other value nothing
		// more is read.
		if(pmd.byHaveSaveOrNo == 0)
		{
			pmd.BufferAT = packet.decodeInt();
			pmd.BufferDF = packet.decodeInt();
			pmd.BufferDX = packet.decodeInt();
			pmd.BufferLK = packet.decodeInt();
		}
		
		
		// The id in the reply replaces the one stored by reqPetMainDetail.
		petID = pmd.nNowId;
		// Raised only after every field above has been read.
		bPetMainDetail = true;
	}
	
	
	/**==================================================================================================================================***/
	/**   宠物培养（铜钱与金元宝） ***/
	public void reqPetMainTraining(byte byOption) {
		// Only the option byte is sent, with no pet id in the body; parse raises bPetMainTraining
		// after decoding.
		Packet pt = new Packet(3);	//0x0003
		pt.setOption(byOption);
		send(pt);
		Debug.w("reqPetMainTraining（） Sent copper or gold ...: " + byOption);
		bPetMainTraining = false;
	}
	
	/**   请求宠物培养返回的属性信息（铜钱与金元宝） ***/
	public void resPetMainTraining(Packet packet) {
		// Reply layout: four Src ints, four current stat ints, then the limit int.
		pTraining = new PetChuanChengVo();
		
		pTraining.nowAtSrc = packet.decodeInt();
		pTraining.nowdfSrc = packet.decodeInt();
		pTraining.nowdxSrc = packet.decodeInt();
		pTraining.nowlkSrc = packet.decodeInt();
		
		pTraining.nAttack = packet.decodeInt();
		pTraining.nDefense = packet.decodeInt();
		pTraining.nAgility = packet.decodeInt();
		pTraining.nLuck = packet.decodeInt();
		
		pTraining.nLimited = packet.decodeInt();
	}
	
	/**==================================================================================================================================***/
	/**   宠物资质传承 ***/
	public void reqPetTradition(int nPetTid, byte rid) {
		// rid goes in the option byte and the pet id in the body; parse sends the reply through
		// type 16.
		int pid = nPetTid;
		Packet pt = new Packet(9);	//0x0009		
		pt.setOption(rid);
		pt.enter(nPetTid);
		send(pt);
		
		Debug.w("reqPetTradition（） Sent Start! " + pid + " option:" + rid);
		bPetTradition = false;
	}
	
	/**   宠物资质传承返回信息 ***/
	public void resPetTradition(Packet packet) {
		pPetTradition = new PetChuanChengMsgVo();
		
		// The option byte is only logged; the body is a single result string.
		byte option = packet.getOption();
		Debug.w("pPetTradition.strTraditionResult nowOption: " + option);
		pPetTradition.strTraditionResult = packet.decodeString();
		Debug.w("pPetTradition.strTraditionResult : " + pPetTradition.strTraditionResult);
	}
	
	/**==================================================================================================================================***/
	/**   请求宠物传承（个人）***/
	public void reqPetTraditionSelPid(int nPid) {
		int senID = nPid;
		// Unlike the other id requests, this one sets no option byte.
		Packet pt = new Packet(39);	//0x0027
		pt.enter(senID);
		send(pt);
		
		Debug.w("reqPetTraditionSelPid（） Sent Start! " + senID);
		bPetTraditionSelPid = false;
	}
	
	/**   接受宠物传承（个人）***/
	public void resPetTraditionSelPid(Packet packet) {
		// Layout: name and icon strings, four stat ints, four Src ints, four gold stat ints, then
		// two name strings.
		pPetTraditionSelPid = new PetChuanChengSelPidVo();
		
		pPetTraditionSelPid.strPetName = packet.decodeString();
		pPetTraditionSelPid.strIcon = packet.decodeString();
		
		pPetTraditionSelPid.nAttack = packet.decodeInt();
		pPetTraditionSelPid.nDefense = packet.decodeInt();
		pPetTraditionSelPid.nAgility = packet.decodeInt();
		pPetTraditionSelPid.nLuck = packet.decodeInt();
		
		pPetTraditionSelPid.nAttackSrc = packet.decodeInt();
		pPetTraditionSelPid.nDefenseSrc = packet.decodeInt();
		pPetTraditionSelPid.nAgilitySrc = packet.decodeInt();
		pPetTraditionSelPid.nLuckSrc = packet.decodeInt();

		
		pPetTraditionSelPid.nGoldAttack = packet.decodeInt();
		pPetTraditionSelPid.nGoldDefense = packet.decodeInt();
		pPetTraditionSelPid.nGoldAgility = packet.decodeInt();
		pPetTraditionSelPid.nGoldLuck= packet.decodeInt();
		
		pPetTraditionSelPid.Jinhuaname = packet.decodeString();
		pPetTraditionSelPid.goldJinhuaname = packet.decodeString();
		
		
	}
	
	/**==================================================================================================================================***/
	/**   请求宠物更换 ***/
	public void reqPetSwitchList(int nowPid,byte rid) {
		// rid goes in the option byte. The option byte of the reply decides whether each entry
		// carries an extra byte.
		Packet pt = new Packet(17);		//0x0011
		pt.setOption(rid);
		int pId = nowPid;
		pt.enter(pId);
		send(pt);
		
		Debug.w("reqPetSwitchList（） Sent Start! " + pId + " nowRid:" + rid);
		bPetPetSwitchList = false;
	}
	
	/**   接受宠物更换 ***/
	public void resPetSwitchList(Packet packet) {
		// Both the header object and the entry list are replaced on every reply.
		pPetSwitchList = new PetSwitchVo();
		pPetSwitchAyList = new ArrayList();
		
		byte nowOption = packet.getOption();
		pPetSwitchList.option = nowOption;
		// A count of zero or less leaves the entry list empty.
		pPetSwitchList.nNumber = packet.decodeInt();
		
		for(int i=0; i< pPetSwitchList.nNumber; i++){
			PetListVo pv = new PetListVo();
			
			pv.strname = packet.decodeString();
			pv.npetlevel = packet.decodeInt();
			pv.npetid = packet.decodeInt();
			pv.stricon = packet.decodeString();
			// Only option 1 adds the per-entry tradition byte; reading it for any other option
			// would misalign every following entry.
			if(pPetSwitchList.option == 1)
			{
				pv.byCanTradition = packet.decodeByte();
			}
			
			pPetSwitchAyList.addElement(pv);
		}
	}

	/**==================================================================================================================================***/
	/**   宠物神兵  ***/
	public void reqPetWeaponLevelup(int selID,byte byOption) {
		// selID goes in the body and byOption in the option byte; parse handles the reply as type
		// 2.
		Packet pt = new Packet(1);	//0x0001
		pt.setOption(byOption);
		int pId = selID;
		pt.enter(pId);
		send(pt);
		
		Debug.w("reqPetWeaponLevelup（） Sent Start! " + pId + " nowRid:" + byOption);
		bPetWeaponLevelup = false;
	}
	
	/**   接受宠物神兵  ***/
	public void resPetWeaponLevelup(Packet packet) {
		pPetWeaponLevelup = new PetWeaponLevelupVo();
		
		pPetWeaponLevelup.option = packet.getOption();
		// Option 0 carries the full panel of nine ints and a string; any other option carries only
		// a message string.
		if(pPetWeaponLevelup.option == 0)
		{	
			//-----神兵界面
			pPetWeaponLevelup.nowLevel = packet.decodeInt();
			pPetWeaponLevelup.nowPro1 = packet.decodeInt();
			pPetWeaponLevelup.nowPro2 = packet.decodeInt();
			pPetWeaponLevelup.nExp = packet.decodeInt();
			
			//---升级消耗的神兵石数
			pPetWeaponLevelup.nUseShenShi = packet.decodeInt();
			
			//---距离下级所需经验
			pPetWeaponLevelup.nremainExp = packet.decodeInt();
			
			//---宠物神兵升级消耗
			pPetWeaponLevelup.nNum = packet.decodeInt();
			pPetWeaponLevelup.nSum = packet.decodeInt();
			pPetWeaponLevelup.njinBi = packet.decodeInt();
			
			//---图示修为
			pPetWeaponLevelup.strTsy = packet.decodeString();
		}
		else
		{
			pPetWeaponLevelup.strMsg = packet.decodeString();
		}
		
		// Set here, not in parse, for both branches.
		bPetWeaponLevelup = true;
	}

	
	/**==================================================================================================================================***/
	/**   宠物传承查看返回 ***/
	public void resPetTraditionView(Packet packet) {
		Debug.w("reqPetTraditionView（） recv ! ");
		pPetTraditionSrc = new PetChuanChengSrcVo();
		
		pPetTraditionSrc.option = packet.getOption();
		// Preset to empty so option 0 and unlisted options still leave a non-null tip.
		pPetTraditionSrc.tipMsg = "";
		if(pPetTraditionSrc.option == 0)
		{
			pPetTraditionSrc.Jinhuaname = packet.decodeString();
			pPetTraditionSrc.Name = packet.decodeString();
			
			pPetTraditionSrc.nAttack = packet.decodeInt();
			pPetTraditionSrc.nDefense = packet.decodeInt();
			pPetTraditionSrc.nAgility = packet.decodeInt();
			pPetTraditionSrc.nLuck = packet.decodeInt();
			
			
			pPetTraditionSrc.nAttackSrc = packet.decodeInt();
			pPetTraditionSrc.nDefenseSrc = packet.decodeInt();
			pPetTraditionSrc.nAgilitySrc = packet.decodeInt();
			pPetTraditionSrc.nLuckSrc = packet.decodeInt();
			
			pPetTraditionSrc.nJinBi = packet.decodeInt();
			
			pPetTraditionSrc.strIcon = packet.decodeString();
		}
		else if(pPetTraditionSrc.option ==  1)
		{
			pPetTraditionSrc.tipMsg = packet.decodeString();
		}
		
		// Raised for every option, including those other than 0 and 1, which decode nothing.
		bPetTraditionView = true;
	}
	
	/**==================================================================================================================================***/
	/**   宠物仙丹查询请求 ***/
	public void reqPetFurnaceView() {
		// No option and no body; parse handles the reply as type 32.
		Packet pt = new Packet(25);		//0x0019
		send(pt);
		
		Debug.w("reqPetFurnaceView（） Sent Start! ");
		bPetFurnaceView = false;
	}
	
	/**   宠物仙丹查询返回 ***/
	public void resPetFurnaceView(Packet packet) {
		pPetFurnaceViewList = new PetXiuXianVo();
		
		// Fixed layout: a byte, an int, two strings, then three ints; parse raises bPetFurnaceView
		// afterwards.
		pPetFurnaceViewList.byHave = packet.decodeByte();
		Debug.w("pPetFurnaceViewList.byHave = " + pPetFurnaceViewList.byHave);
		
		pPetFurnaceViewList.nCurrentHp = packet.decodeInt();
		
		pPetFurnaceViewList.strCurrentLevel = packet.decodeString();
		pPetFurnaceViewList.strNextLevel = packet.decodeString();
		
		pPetFurnaceViewList.nHpAdd = packet.decodeInt();
		
		pPetFurnaceViewList.nBean = packet.decodeInt();
		pPetFurnaceViewList.nShenShi = packet.decodeInt();
		Debug.w("pPetFurnaceViewList.nShenShi = " + pPetFurnaceViewList.nShenShi);
		
		Debug.w("pPetFurnaceViewList.nBean = " + pPetFurnaceViewList.nBean);
		Debug.w("pPetFurnaceViewList.nHpAdd = " + pPetFurnaceViewList.nHpAdd);
		Debug.w("pPetFurnaceViewList.strNextLevel = " + pPetFurnaceViewList.strNextLevel);
		Debug.w("pPetFurnaceViewList.strCurrentLevel = " + pPetFurnaceViewList.strCurrentLevel);
		Debug.w("pPetFurnaceViewList.nCurrentHp = " + pPetFurnaceViewList.nCurrentHp);
	}
	
	/**==================================================================================================================================***/
	/**   宠物仙丹使用请求 ***/
	public void reqPetFurnaceUse() {
		Packet pt = new Packet(33);		//0x0021
		send(pt);
		
		Debug.w("reqPetFurnaceUse（） Sent Start! ");
		bPetFurnaceUse = false;
	}
	
	/**   宠物仙丹使用返回 ***/
	public void resPetFurnaceUse(Packet packet) {
		pPetFurnaceUse = new PetXiuXianUseVo();
		
		pPetFurnaceUse.option = packet.getOption();
		// Option 0 returns the new stage string and hp; any other option returns a message string.
		if(pPetFurnaceUse.option == 0)
		{
			pPetFurnaceUse.nowJinjie = packet.decodeString();
			pPetFurnaceUse.nowHP = packet.decodeInt();
		}
		else
		{
			pPetFurnaceUse.strMsg = packet.decodeString();
		}
	}
	
	/**==================================================================================================================================***/
	/**   保存属性 ***/
	public void reqPetSaveOrNo(byte byOperation) {
		// byOperation is the only payload and travels in the option byte.
		Packet pt = new Packet(37);
		pt.setOption(byOperation);
		send(pt);
		Debug.w("petmain now reqPetSaveOrNo（） Sent : " + byOperation);
		bPetSaveOrNo = false;
	}
	
	public void resPetSaveOrNo(Packet packet) {
		// Fixed layout of eight ints, four current stats then four Src stats; no option byte is
		// read.
		pSave = new PetSave();
		
		pSave.nowAt = packet.decodeInt();
		pSave.nowdf = packet.decodeInt();
		pSave.nowdx = packet.decodeInt();
		pSave.nowlk = packet.decodeInt();
		Debug.w("now get the pSave.nowAt = " + pSave.nowAt);
		Debug.w("now get the pSave.nowdf = " + pSave.nowdf);
		Debug.w("now get the pSave.nowdx = " + pSave.nowdx);
		Debug.w("now get the pSave.nowlk = " + pSave.nowlk);
		
		pSave.nowAtSrc = packet.decodeInt();
		pSave.nowdfSrc = packet.decodeInt();
		pSave.nowdxSrc = packet.decodeInt();
		pSave.nowlkSrc = packet.decodeInt();
		Debug.w("now get the pSave.nowAtSrc = " + pSave.nowAtSrc);
		Debug.w("now get the pSave.nowdfSrc = " + pSave.nowdfSrc);
		Debug.w("now get the pSave.nowdxSrc = " + pSave.nowdxSrc);
		Debug.w("now get the pSave.nowlkSrc = " + pSave.nowlkSrc);
	}
	
	
	
	/**
	 * Splits the stored id string on ';' and compares each piece with the decimal text of nowpet.
	 * Example: with "3;15;27" stored, nowpet 15 gives true and nowpet 1 gives false, because a
	 * piece must match whole, not as a prefix. Null or empty storage returns false.
	 */
	public boolean isOwnerPet(int nowpet) {
		boolean bOwner = false;
		if(stA_plPetID != null && stA_plPetID.length() > 0)
		{
			String[] striA = stA_plPetID.split(";");
			for(int k=0; k<striA.length; k++)
			 { 
				if(striA[k].equals("" + nowpet))
				{
					bOwner = true;
					break;
				}
			 }
		}
		
		return bOwner;
	}
	
	
	
	/**===================================================================================================================================***/
	public void reqPetRecruit(int nAreaID) {
		// The area id is the body int and the region goes in the option byte; the reply carries
		// only an option byte and a result string.
		Packet pt = new Packet(5);		//0x0005
		pt.setOption(Region.CURRENT_REGION);
		pt.enter(nAreaID);
		send(pt);
		Debug.w("reqPetRecruit（） Sent:" + nAreaID);
		bPetRecruit = false;
	}
	
	
	/**   宠物招募结果 ***/
	public void resPetRecruitResult(Packet packet) {
		// Kept for getNewRetbyOption and getNowRetPetResult; parse raises bPetRecruit afterwards.
		newRetbyOption = packet.getOption();
		nowRetPetResult = packet.decodeString();
	}
	
	
	
	
	/**==================================================================================================================================***/
	/**   宠物招募前的详细属性界面 ***/
	public void reqPetRecruitPetDetail(int petId){
		Packet pt = new Packet(7);
		pt.setOption(Region.CURRENT_REGION);
		pt.enter(petId);
		send(pt);
		// Remembered so the reply decoder can choose its variant field; a second request made
		// before the first reply changes which variant is expected.
		nowVistPid = petId;
		bNewPetDetail = false;
		Debug.w("reqPetRecruitPetDetail（） Sent:" + petId);
	}
	
	/**
	 * Layout: eight ints, name and icon strings, one variant field, then two skill strings.
	 */
	private void resPetRecruitPetDetail(Packet packet) {
		pld = new PetListDetail();
		
		pld.nHp= packet.decodeInt();
		pld.nAttack = packet.decodeInt();
		pld.nDefense = packet.decodeInt();
		pld.nAgility = packet.decodeInt();
		pld.nLuck = packet.decodeInt();
		
		pld.nShengwang = packet.decodeInt();
		pld.nCoin = packet.decodeInt();
		pld.nCash = packet.decodeInt();
		pld.strPetName = packet.decodeString();
		pld.strIcon = packet.decodeString();
		Debug.w("resPetRecruitPetDetail（）recv   : pld.strIcon :" + pld.strIcon);
		
		// Owned pets carry a level-name string, others a required-level int. Ownership comes from
		// stA_plPetID of the last list reply, so that reply must come first or the wrong type is
		// read and the skill strings shift.
		if(isOwnerPet(nowVistPid))
		{
			Debug.w("it's my pet（）rev id is:" + nowVistPid);
			pld.levelName = packet.decodeString();
		}
		else
		{
			Debug.w("pld.nNeedLevel（） rev:" + pld.nNeedLevel);
			pld.nNeedLevel = packet.decodeInt();
		}
		
		
		pld.nSkillSB = packet.decodeString();
		pld.nSkillSJ = packet.decodeString();
		
		Debug.w("resPetRecruitPetDetail（） rev:" + userId);
	}

	
	public void reqPetTraditionView() {
		// Empty body; parse handles the reply as type 24.
		Packet pt = new Packet(23);
		send(pt);
		Debug.w("reqPetTraditionView（） Sent Start! ");
		bPetTraditionView = false;
	}
	
	
	
	
	
	/**
	 * Drops only the main-detail object; lists and other reply objects keep their last values.
	 */
	public void clean() {
		pmd = null;
	}
	
	/**
	 * nLevel indexes one of the five XJ groups built by resPetList, and the count of PetListVo
	 * entries in it is returned; before the first list reply the list is empty.
	 */
	public int getxjLevelfoorNum(int nLevel) {
		ArrayList lstA = (ArrayList) ptAyXjList.elementAt(nLevel);
		return lstA.size();
	}
	
	/**
	 * Same lookup as getxjLevelfoorNum, but over ptAyYmjList.
	 */
	public int getLevelfoorNum(int nLevel) {
		ArrayList lstA = (ArrayList) ptAyYmjList.elementAt(nLevel);
		return lstA.size();
	}

	public int getPetTotalymj() {
		return petTotalymj;
	}

	public void setPetTotalymj(int petTotalymj) {
		this.petTotalymj = petTotalymj;
	}

	public int getnYmjlevel() {
		return nYmjlevel;
	}

	public void setnYmjlevel(int nYmjlevel) {
		this.nYmjlevel = nYmjlevel;
	}

	public ArrayList getPtAyYmjList() {
		return ptAyYmjList;
	}

	/**
	 * Returns the stored group itself, not a copy, so changes the caller makes show up in the
	 * handler.
	 */
	public ArrayList getYmjAy(int nFoor){
		return (ArrayList)ptAyYmjList.elementAt(nFoor);
	}
	
	public ArrayList getXjAy(int nFoor){
		return (ArrayList)ptAyXjList.elementAt(nFoor);
	}
	
	public PetListDetail getPld() {
		return pld;
	}

	public void setPld(PetListDetail pld) {
		this.pld = pld;
	}

	public PetMainDetail getPmd() {
		return pmd;
	}

	public void setPmd(PetMainDetail pmd) {
		this.pmd = pmd;
	}
	
	public byte getNewRetbyOption() {
		return newRetbyOption;
	}

	public void setNewRetbyOption(byte newRetbyOption) {
		this.newRetbyOption = newRetbyOption;
	}
	
	public String getNowRetPetResult() {
		return nowRetPetResult;
	}
	public void setNowRetPetResult(String nowRetPetResult) {
		this.nowRetPetResult = nowRetPetResult;
	}
	public PetChuanChengVo getpTraining() {
		return pTraining;
	}
	public void setpTraining(PetChuanChengVo pTraining) {
		this.pTraining = pTraining;
	}
	public ArrayList getPtAyXjList() {
		return ptAyXjList;
	}
	public PetWeaponLevelupVo getpPetWeaponLevelup() {
		return pPetWeaponLevelup;
	}
	public void setpPetWeaponLevelup(PetWeaponLevelupVo pPetWeaponLevelup) {
		this.pPetWeaponLevelup = pPetWeaponLevelup;
	}
	public PetSave getpSave() {
		return pSave;
	}
	public void setpSave(PetSave pSave) {
		this.pSave = pSave;
	}
	public int getnXjlevel() {
		return nXjlevel;
	}
	public void setnXjlevel(int nXjlevel) {
		this.nXjlevel = nXjlevel;
	}
	public PetXiuXianVo getpPetFurnaceViewList() {
		return pPetFurnaceViewList;
	}
	public void setpPetFurnaceViewList(PetXiuXianVo pPetFurnaceViewList) {
		this.pPetFurnaceViewList = pPetFurnaceViewList;
	}
	public PetXiuXianUseVo getpPetFurnaceUse() {
		return pPetFurnaceUse;
	}
	public void setpPetFurnaceUse(PetXiuXianUseVo pPetFurnaceUse) {
		this.pPetFurnaceUse = pPetFurnaceUse;
	}
	public PetChuanChengSrcVo getpPetTraditionSrc() {
		return pPetTraditionSrc;
	}
	public void setpPetTraditionSrc(PetChuanChengSrcVo pPetTraditionSrc) {
		this.pPetTraditionSrc = pPetTraditionSrc;
	}
	public PetChuanChengSelPidVo getpPetTraditionSelPid() {
		return pPetTraditionSelPid;
	}
	public void setpPetTraditionSelPid(PetChuanChengSelPidVo pPetTraditionSelPid) {
		this.pPetTraditionSelPid = pPetTraditionSelPid;
	}
	public PetChuanChengMsgVo getpPetTradition() {
		return pPetTradition;
	}
	public void setpPetTradition(PetChuanChengMsgVo pPetTradition) {
		this.pPetTradition = pPetTradition;
	}
	public int getnPlCarryPetNum() {
		return nPlCarryPetNum;
	}
	public void setnPlCarryPetNum(int nPlCarryPetNum) {
		this.nPlCarryPetNum = nPlCarryPetNum;
	}
	public PetSwitchVo getpPetSwitchList() {
		return pPetSwitchList;
	}
	public ArrayList getpPetSwitchAyList() {
		return pPetSwitchAyList;
	}
	public void setpPetSwitchAyList(ArrayList pPetSwitchAyList) {
		this.pPetSwitchAyList = pPetSwitchAyList;
	}

	/**
	 * Ready flags: a req method sets its flag false and the matching reply path sets it true;
	 * callers poll them to know when the getters hold fresh data.
	 */
	public boolean bPetList;
	public boolean bNewPetDetail;
	public boolean bPetMainDetail;
	public boolean bPetTradition;
	public boolean bPetMainTraining;
	public boolean bPetRecruit;
	public boolean bPetPetSwitchList;
	public boolean bPetWeaponLevelup;
	public boolean bPetTraditionView;
	public boolean bPetTraditionSelPid;
	public boolean bPetFurnaceView;
	public boolean bPetFurnaceUse;
	public boolean bPetSaveOrNo;
	public boolean bselectDagou;
	public boolean bNeedUpdatePmdHP;
	/**
	 * When true, reqPetList appends placeholder data instead of waiting for the server;
	 * package-private and false unless changed in code.
	 */
	boolean bTestNetWrok=false;

}
