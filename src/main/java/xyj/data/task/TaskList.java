/*
 * Keeps the player's tasks in six lists keyed by type 1 to 6, filled from server packets, together
 * with the task window's selection state and flags for completable and new tasks. addTaskList
 * replaces all lists while addNewTasks merges into them; both then sort every list with the
 * comparator, raise hasOKTask, mark the data present, refresh visibility and selection, and pass
 * each task to NewhandGuide. finishTask, updateFinishProcess and delTaskById change single tasks.
 * getCurrentTaskList binds currentTaskList, which getSelectedTaskVo then reads to pick a task and
 * ask TaskHandler for its details when they are missing.
 */
package xyj.data.task;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import xyj.game.square.newhand.NewhandGuide;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.TaskHandler;
import xyj.resource.Strings;
import xyj.service.TalkingDataServerBase;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

/**
 * 任务VO的容器
 *
 */
public class TaskList {
	public static final byte 	TASK_TYPE_MIAN			= 1;		// 主线任务
	public static final byte 	TASK_TYPE_EXTENSION		= 2;		// 支线任务
	public static final byte	TASK_TYPE_DAY			= 3;		// 日常任务
	public static final byte	TASK_TYPE_ACTIVITY		= 4;		// 活动任务
	public static final byte	TASK_TYPE_VIP			= 5;		// VIP任务
	public static final byte	TASK_TYPE_GUILD			= 6;		// 公会任务
	public static final int 	TASK_ID_BUY_YINBI		= 1005;
	
	/**
	 * Number of type lists; keys run from 1 to MAX_SIZE, so getTaskList returns null for any type
	 * outside that range.
	 */
	public static final byte MAX_SIZE=6;
	
	/**
	 * Raised by the add methods and finishTask; within this class only checkOKTask, run after a
	 * deletion, lowers it again.
	 */
	private boolean hasOKTask; //是否有可领取任务
	public HashMap<Integer,ArrayList<TaskVo>> tasks;
	
	
	private boolean isExisted;
	
	/**
	 * selectTypeId is a type key from 1 to 6 (0 before the first selection); selectListId is an
	 * index into that type's list.
	 */
	public int selectTypeId; //选择第几列
	public int selectListId; //选中的第几个任务
	/**
	 * visiables[i] is true when type i+1 has at least one task.
	 */
	public boolean[] visiables; 
	private ArrayList<TaskVo> currentTaskList ;
	
	public boolean tipGuide; //主线任务小标志
	public boolean tipVip; //VIP小标志
	private static TaskList instance;
	private TaskHandler taskHandler;
	private boolean newTask;
	
	/**
	 * Sorts completable tasks first, then new ones, then higher minLevel first. E.g. o1
	 * completable and o2 not gives 0 - 1 = -1, so o1 comes first; two plain tasks at levels 10 and
	 * 20 give 20 - 10 = 10, so the level-20 task comes first.
	 */
	Comparator<TaskVo> comparator = new Comparator<TaskVo>() {		
		@Override
		public int compare(TaskVo o1, TaskVo o2) {
			int r = 0; // 0:o1=o2;1:o1>o2;-1:o1<o2
			int aheadTaskType1=0;
			int aheadTaskType2=0;
			aheadTaskType1=o1.isOk? 1 : 0;
			aheadTaskType2=o2.isOk? 1 : 0;
			if(aheadTaskType2 != aheadTaskType1) r = (aheadTaskType2 - aheadTaskType1);
			else{
				int n1=o1.isNew? 1 : 0;
				int n2=o2.isNew? 1 : 0;
				if(n2 != n1) r = (n2 - n1);
				else{
					r = (o2.minLevel - o1.minLevel);
				}
			}
			
			return r;
		}
	};
	
	/**
	 * An empty list is created for every key 1 to MAX_SIZE, so getTaskList never returns null for
	 * a valid type.
	 */
	private TaskList(){
		tasks=new HashMap<Integer,ArrayList<TaskVo>>();
		for(int i=0;i<MAX_SIZE;i++){
			ArrayList<TaskVo> temp=new ArrayList<TaskVo>();
			tasks.put(i+1, temp);
		}
		visiables=new boolean[MAX_SIZE];
		taskHandler=HandlerManage.getTaskHandler();
	}
	
	/**
	 * Built lazily; after clean() sets it to null, the next call builds a fresh object with empty
	 * lists and cleared flags.
	 */
	public static TaskList getInstance() {
		if (instance == null) {
			instance = new TaskList();
		}
		return instance;
	}

	public void updateInit(){
		initVisiables();
		initSelect();
	}
	
	private void initVisiables(){
		for(int i=0;i<MAX_SIZE;i++){
			if(getTaskList(i+1).size()>0) visiables[i]=true;
			else visiables[i]=false;
		}
	}
	
	private boolean isHasTask(int type){
		
		return getTaskList(type).size()>0;
	}
	
	public  boolean isHasOkTask(int type){
		ArrayList<TaskVo> temp=getTaskList(type);
		for(TaskVo tv:temp){
			if(tv.isOk) return true;
		}
		return false;
	}
	
	public void checkNewTask(){
		for(int i=1;i<MAX_SIZE+1;i++){
			ArrayList<TaskVo> temp=getTaskList(i);
			for(TaskVo tv:temp){
				if(tv.isNew){
					newTask=true;
					return;
				}
			}
		}


		newTask=false;
	}
	
	/**
	 * Tries in order: the previous type if it holds a completable task, the first type with one,
	 * the previous type if it is not empty, the first non-empty type, else type 1. The index is
	 * always 0, where the comparator puts completable tasks. E.g. previous type 3 with no
	 * completable task and type 2 with one selects type 2.
	 */
	private void initSelect(){
		boolean flag=false;
		//优先选择已完成的任务
		//先查找是否上次停在已完成的任务列表
		if(selectTypeId>0&&isHasOkTask(selectTypeId)){
			selectListId=0;
			flag=true;
		}
		//找有已完成任务的列表
		if(!flag){
			for(int i=0;i<MAX_SIZE;i++){
				if(isHasOkTask(i+1)){
					selectTypeId=i+1;
					selectListId=0;
					flag=true;
					break;
				}
			}
		}
		//先查找是否上次停在任务列表
		if(!flag&&selectTypeId>0&&isHasTask(selectTypeId)){
			
			selectListId=0;
			flag=true;
		}
		//找有任务的列表
		
		if(!flag){
			for(int i=0;i<MAX_SIZE;i++){
				if(isHasTask(i+1)){
					selectTypeId=i+1;
					selectListId=0;
					flag=true;
					break;
				}
			}
		}
		//都没有是第一个
		if(!flag){
			selectTypeId=1;
			selectListId=0;
		}
	}
	
	/** 添加新任务 */
	public void addNewTasks(Packet req){
		byte size = req.decodeByte();
		for (int i = 0; i < size; i++) {
			byte type = req.decodeByte();
			ArrayList<TaskVo> alist = getTaskList(type);
			TaskVo tv = new TaskVo(req);
			tv.type=type;
			if(tv.isNew) newTask=true;
			addTask(alist,tv);
		}
		
		for (int i = TASK_TYPE_MIAN; i < TASK_TYPE_GUILD + 1; i++) {
			ArrayList<TaskVo> alist = getTaskList(i);
			
			//排序
			Collections.sort(alist, comparator);
			
			//是否还有可领任务
			if(!hasOKTask){
				Iterator<TaskVo> iter = alist.iterator();
				while(iter.hasNext()){
					TaskVo tv = iter.next();
					if(tv.isOk){
						hasOKTask=true;
						break;
					}
				}
			}
		}
		setExistence(true);
		updateInit();
		initGuide();
		Debug.i("TaskList.addNewTask.count="+size);
	}
	
	/** 清空当前任务列表 */
	public void cleanTaskList(){
		getTaskList(TaskList.TASK_TYPE_DAY).clear();
		getTaskList(TaskList.TASK_TYPE_ACTIVITY).clear();
		getTaskList(TaskList.TASK_TYPE_VIP).clear();
		getTaskList(TaskList.TASK_TYPE_GUILD).clear();
		updateInit();
	}
	
	/**
	 * *添加任务
	 * @param temp
	 * @param tv
	 */
	private void addTask(ArrayList<TaskVo> temp,TaskVo tv){
		//任务添加事件
		for(int j = 0 ;j<temp.size();j++){
			TaskVo tvt = temp.get(j);
			// An entry with the same type and id replaces the old one in place, and no
			// analytics event is sent for it.
			if(tvt.type==tv.type&&tvt.id==tv.id){
				temp.set(j, tv); //同一任务插入到原任务的位置
				return;
			}
		}
		if (tv.isOk) {
			TalkingDataServerBase.getInstance().onCompletedTask(
					tv.name);
		} else {
			TalkingDataServerBase.getInstance().onBeginTask(
					tv.name);
		}
		temp.add(tv);
	}
	
	/** 更新任务列表 */
	public void addTaskList(Packet req){
		// Every list is emptied first so the packet fully replaces the old tasks; the list objects
		// themselves are reused.
		cleanAll();
		
		byte size = req.decodeByte();
		for (int i = 0; i < size; i++) {
			byte type = req.decodeByte();
			ArrayList<TaskVo> alist = getTaskList(type);
			TaskVo tv = new TaskVo(req);
			tv.type=type;
			if(tv.isNew) newTask=true;
			addTask(alist, tv);
		}
		
		for(int i=TASK_TYPE_MIAN;i<TASK_TYPE_GUILD+1;i++){
			ArrayList<TaskVo> alist = getTaskList(i);
			
			//排序
			Collections.sort(alist,comparator);
			
			//是否还有可领任务
			if(!hasOKTask){
				Iterator<TaskVo> iter = alist.iterator();
				while(iter.hasNext()){
					TaskVo tv = iter.next();
					if(tv.isOk){
						hasOKTask=true;
						break;
					}
				}
			}
		}
		setExistence(true);
		updateInit();
		initGuide();
		Debug.i("TaskList.addTaskList.count="+size);
	}
	
	public void setExistence(boolean f){
		isExisted = f;
	}
	
	/** 添加完成事件 */
	public void finishTask(Packet req){
		int id = req.getId();
		byte type = req.decodeByte();
		ArrayList<TaskVo> alist = getTaskList(type);
		for (TaskVo tv : alist) {
			if (tv.id == id) {
				tv.isOk = true; 
				hasOKTask=true;
				TalkingDataServerBase.getInstance().onCompletedTask(
						tv.name);
				MessageItemString mif = new MessageItemString(
						Strings.format(R.string.data_task,
								new Object[] { tv.name }));
				MessageManager.getInstance().addMessageItem(mif);
				break;
			}
		}
		Collections.sort(alist, comparator);
		updateInit();
		Debug.i("TaskList.有任务完成啦~！");
	}
	
	/** 更新任务条件的进度信息 */
	public void updateFinishProcess(Packet req){
		int id = req.decodeInt();
		byte type = req.decodeByte();
		short cid = req.decodeShort();
		String sss = req.decodeString();

		ArrayList<TaskVo> alist = getTaskList(type);
		Iterator<TaskVo> iter = alist.iterator();
		outter: while (iter.hasNext()) {
			TaskVo tmp = iter.next();
			if(tmp.id == id){
				for (int i = 0; i < tmp.cvs.length; i++) {
					if (tmp.cvs[i].id == cid) {
						tmp.cvs[i].process = sss;
						break outter;
					}
				}
				break outter;
			}
		}
		
	}
	
	/** 更新按钮新任务小黄点 */
	public void initGuide(){
		for (int i = TASK_TYPE_MIAN; i < TASK_TYPE_GUILD + 1; i++) {
			ArrayList<TaskVo> alist = getTaskList(i);
			Iterator<TaskVo> iter = alist.iterator();
			while (iter.hasNext()) {
				TaskVo tmp = iter.next();
				NewhandGuide.getInstance().updateTaskVo(tmp);
			}
		}
	}
	
	/**
	 * * 获取选中的任务 
	 * @return
	 */
	public TaskVo getSelectedTaskVo(){
		// 当前选中的窗口添加的任务列表随着切换更新
		TaskVo tv =null;
		// getCurrentTaskList must have run first; an out-of-range index is reset to 0.
		if(currentTaskList.size()>0){
			if(selectListId<0||selectListId>=currentTaskList.size()) selectListId = 0;
			tv=currentTaskList.get(selectListId);
		}	
		// Details are requested only while isAddDetailInfo is false, which TaskVo.setDetailedInfo
		// sets once the reply is read.
		if(tv!=null&&!tv.isAddDetailInfo){
			reqTaskInfo();
		}
		return tv;
	}
	
	private void reqTaskInfo(){
		WaitingShow.show();
		// The request names the task by selected type and list position rather than by task id.
		taskHandler.reqTaskDetail((byte)selectTypeId, selectListId);
	}
	
	/**
	 * * 服务器下发
	 * @param id
	 * @param type
	 */
	public void delTaskById(byte type,int id) {
		// Removes the first task with this id, then recomputes hasOKTask and refreshes selection
		// even when nothing was removed.
		TaskVo rv = getTaskVo(type, id);

		if (rv != null) {
			getTaskList(type).remove(rv);
		}
		checkOKTask();
		updateInit();
	}
	
	public void cancelNewTask(){
	}
	
	/**
	 * Clears only the existence flag; the task lists are left as they are.
	 */
	public void init(){
		setExistence(false);
		Debug.i("TaskList.init");
	}
	
	/** 清除当前所有任务 */
	private void cleanAll(){
		// Lists are cleared in place, so a currentTaskList reference sees them empty.
		for(int i=0;i<MAX_SIZE;i++){
			tasks.get(i+1).clear();
		}
	}
	
	public void clean(){
		isExisted=false;
		// The next getInstance builds a new object; this one keeps its lists.
		instance = null;
		newTask=false;
	}
	
	//=========== get() ===========
	/**
	 * @param type
	 * @return 取得某一类的任务列表
	 */
	public ArrayList<TaskVo> getTaskList(int type){
		return tasks.get(type);
	}
	
	/**
	 * 取得某一个任务，如果非正常回传空
	 * @param type
	 * @param id
	 * @return
	 */
	private TaskVo getTaskVo(int type,int id){
		TaskVo tmp = null;
		ArrayList<TaskVo> temp=getTaskList(type);
		Iterator<TaskVo> iter = temp.iterator();
		while(iter.hasNext()){
			tmp = iter.next();
			if(tmp.id == id)
				return tmp;
		}
		return null;
	}
	
	//=========== is() ===========
	/**
	 * @return 任务是否已存在 
	 */
	public boolean isExistence(){
		return isExisted;
	}
	
	/* 重新检查是否有可领任务 */
	private void checkOKTask(){
		// Scans all six lists and stops at the first completable task; only when none is found is
		// the flag lowered.
		for(int i=1;i<MAX_SIZE+1;i++){
			ArrayList<TaskVo> temp=getTaskList(i);
			for(TaskVo tv:temp){
				if(tv.isOk){
					hasOKTask=true;
					return;
				}
			}
		}
		hasOKTask=false;
	}
	
	/** 是否有可领任务 */
	public boolean isHasOKTask(){
		return hasOKTask;
	}
	
	public boolean isHasNewTask(){
		return newTask;
	}
	
	public boolean isHasNewTask(int type){
		ArrayList<TaskVo> tvs = getTaskList(type);
		for(TaskVo tv : tvs){
			if(tv.isNew) return true;
		}
		return false;
		
	}

	public ArrayList<TaskVo> getCurrentTaskList() {
		// Rebinds currentTaskList to the selected type's list and resets an index past its end to
		// 0.
		currentTaskList = getTaskList(selectTypeId);
		if (selectListId >= currentTaskList.size()) {
			selectListId = 0;
		}
		return currentTaskList;
	}

}
