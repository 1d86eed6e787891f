/*
 * Holds one task: the constructor decodes its summary from a packet, and setDetailedInfo later
 * fills in state, conditions, rewards, required award items, hint text and quick-finish cost from
 * a separate packet. The quick-jump byte decides whether two more bytes follow, for a dungeon or a
 * mall jump. After setDetailedInfo, isAddDetailInfo is true, which TaskList checks before
 * requesting details, and TaskList then rechecks its new-task flag.
 */
package xyj.data.task;

import com.qq.engine.net.Packet;

import xyj.data.item.ItemValue;

public class TaskVo{
	public static final byte STATE_OK 				= 1; 	//可提交
	public static final byte STATE_NEW				= 2; 	//新任务
	public static final byte STATE_RECOM			= 4; 	//推荐任务
	
	public static final byte JUMP_NULL  			= 0;	//不跳转
    public static final byte JUMP_ARENA				= 1;	//竞技
    public static final byte JUMP_MALL				= 32;	//商城
    public static final byte JUMP_DUP				= 37;	//副本
	/*========= 基础信息 ===========*/
	public int id; 					//任务ID
	public short minLevel;			//任务最低等级
	public String name;				//任务名字
	public byte type;               //任务类型
	
	public boolean isNew;			//点击了才消失~
	public boolean isOk;			//点击提交任务消失~
	public byte quickJumpType;      //快捷方式0, 无快捷方式;1, 跳到竞技场; 32, 	商城, 37, 副本
	public byte mainlandID;		//副本大陆ID
	public byte dupPassDif;		//
	public byte mallBaseMenuId;			//商城大陆ID
	public byte mallSecondMenuId;		//商城小标题ID
	public boolean isAddDetailInfo; //修改此标志，防止重复发送请求
	/*========= 详细信息 ===========*/
	public String  intro;							//任务提示
	public byte state;								//状态 可提交-1 新任务-2   推荐任务-4 
	public ConditionVo[] cvs;						//任务达成条件
	public int awardExp;							//经验
	public int awardGold;							//元宝
	public int awardSilver;							//银币
	public int awardCopper;							//铜价
	public int awardHonor;							//侠义
	public int awardContribution;					//公会贡献
	public boolean isExpired;						//是否超时
	public Byte doneCount;        
	public Byte expectCount;                
	public boolean isChoose; 					//是否可以选择
	public byte mustCount;
	public byte chooseCount;                   		//奖励道具
	public ItemValue[] awardMustItems;
	public short quickFinishCount;					//快速完成需要元宝;0, 不能快速完成;非0, 快速完成所需元宝;
	
	/**
	 * One completion condition; its id is what TaskList.updateFinishProcess matches to replace the
	 * progress text.
	 */
	public class ConditionVo{
		public short id;
		public String info;
		public String process;
		
	}
	
	public TaskVo(){}
	
	public TaskVo(Packet req) {
		// Both mall ids stay -1 unless the jump type is mall.
		mallBaseMenuId = -1;
		mallSecondMenuId = -1;
		id = req.decodeInt();
		minLevel = req.decodeShort();
		name = req.decodeString();
		// The packet boolean is true once the task has been viewed, so it is inverted to get
		// isNew.
		isNew = !req.decodeBoolean(); //false表示已经明细
		isOk = req.decodeBoolean();
		quickJumpType=req.decodeByte(); //0, 无快捷方式;1, 跳到竞技场(下一个是编号);37, 副本(下下个是大陆编号);32, 	商城(下下个是商城小项编号)
		// Only the dungeon and mall jump types carry two extra bytes; other types read nothing
		// more.
		if(quickJumpType==JUMP_DUP){
			mainlandID = req.decodeByte(); //副本大陆ID
			dupPassDif =req.decodeByte();
		}else if(quickJumpType==JUMP_MALL){
			mallBaseMenuId = req.decodeByte(); 	//商城大陆ID
			mallSecondMenuId = req.decodeByte(); 	//商城小标题ID
		}
		// Empty arrays let code loop over conditions and award items before details arrive.
		awardMustItems=new ItemValue[0];
		cvs=new ConditionVo[0];
		
	}
	
	/**
	 * 任务详细信息
	 *
	 */
	public void setDetailedInfo(Packet req){
		// Reading details counts as viewing the task, so isNew is cleared here, before
		// checkNewTask runs at the end.
		isNew=false; //已经明细
		state = req.decodeByte();
		byte l =  req.decodeByte();
		cvs =  new ConditionVo[l];
		for(int k=0;k<l;k++){
			cvs[k] = new ConditionVo(); //一条任务记录 	
			cvs[k].id = req.decodeShort(); 
			cvs[k].info = req.decodeString();
			cvs[k].process = req.decodeString();
		}
		
		awardExp = req.decodeInt();
		awardGold = req.decodeInt();
		awardSilver = req.decodeInt();
		awardCopper = req.decodeInt();
		awardHonor = req.decodeInt();
		awardContribution = req.decodeInt();
		
		byte len = req.decodeByte();
		// Any value other than 1 marks the task expired, e.g. 0 or 2.
		isExpired = len!=1;
		isChoose = req.decodeBoolean();
		
		mustCount = req.decodeByte();
		// The array length comes straight from the count byte; a count of 0 leaves it empty and
		// reads no items.
		awardMustItems=new ItemValue[mustCount];
		if(mustCount>0){
			for(int k=0;k<mustCount;k++){
				awardMustItems[k]=new ItemValue(req);
			}
		}

		intro =req.decodeString();
		quickFinishCount = req.decodeShort();
		isAddDetailInfo=true;
		// Runs last so the singleton's scan already sees this task's cleared isNew flag.
		TaskList.getInstance().checkNewTask();
	}
	
	

	
}
