/*
 * Turns task-related server messages into client state. Request methods build packets with a type
 * code and a small body and send them. `parse` routes each reply by its type byte to a response
 * method. Most replies update the `TaskList` singleton, store the option byte and any error text
 * in public fields, and then set the matching `Enable` flag. Detail requests store the task type
 * and index before sending, because the reply is matched back to a task through those fields
 * rather than through packet data. The guide messages unlock systems and open or end the newhand
 * guide.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.task.TaskList;
import xyj.data.task.TaskVo;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.view.SystemOpenManager;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class TaskHandler extends Handler {

	// 任务列表
	public boolean taskListEnable;
	/**
	 * Last option byte of a list reply. The list is passed to `addTaskList` on 0 and to
	 * `addNewTasks` on 1. Any other value only sets the flag.
	 */
	public byte taskListOption;
	public String taskListError;
	public byte taskType;

	// 任务详细
	public boolean taskDetailEnable;
	/**
	 * Option byte of the last detail reply. It is stored but not branched on here.
	 */
	public byte taskDetailOption;
	/**
	 * Set by `reqTaskDetail` and read by `resTaskDetail` to choose which list receives the
	 * details.
	 */
	public byte taskDetailType;
	/**
	 * Index into `getTaskList(taskDetailType)`, not a task id. The list must keep its order until
	 * the detail reply arrives.
	 */
	public int taskDetailID;
	public String taskDetailError;

	// 完成任务
	public boolean updateTaskEnable;
	public byte updateTaskOption;
	public String updateTaskError;

	// 任务奖励
	public boolean taskAwardEnable;
	public byte taskAwardOption;
	/**
	 * Record the type and index of the last award request, taken from the same list lookup that
	 * supplies the task id.
	 */
	public byte awardType;
	public int awardTaskIndex;
	public String taskAwardError;

	// 取消任务
	public boolean delTaskEnable;
	public byte delTaskOption;
	public byte delType;
	public int delTaskIndex;
	public String delTaskError;

	// 取消任务列表
	public boolean delTaskFromListEnable;
	public byte delTaskFromListOption;
	public String delTaskFromListError;

	// 快速完成
	public boolean quickFinishTaskEnable;
	public byte quickFinishTaskOption;
	public String quickFinishTaskError;

	/**
	 * `which` is passed to `Handler` unchanged.
	 */
	public TaskHandler(int which) {
		super(which);
	}

	/**
	 * 解析报文
	 * 
	 * @param packet
	 *            报文对象
	 */
	public void parse(Packet packet) {
		// Masking with `0xff` reads the type byte as 0..255, so codes above 127 do not turn
		// negative. Codes without a case are ignored. Replies 2, 4, 6, 8 and 19 answer requests 1,
		// 3, 5, 7 and 18. Codes 9, 16, 17, 32 and 33 have no request method in this class.
		switch (packet.getType() & 0xff) {
		case 2:// 任务列表请求
			resTaskList(packet);
			break;
		case 4:// 任务详细
			resTaskDetail(packet);
			break;

		case 6:// 任务奖励
			resTaskAward(packet);
			break;
		case 8:// 任务取消
			resDelTask(packet);
			break;
		case 9:// 取消任务列表
			resDelTaskFromList(packet);
			break;
		case 17:// 更新任务进度
			resUpdateFinishProcess(packet);
			break;
		case 16:// 完成任务
			resFinishTask(packet);
			break;
		case 19:// 快速完成
			resQuickFinish(packet);
			break;

		case 32:// 开始新手引导
			resStartGuide(packet);
			break;
		case 33:// 结束新手引导
			resOverGuide();
			break;
		}
	}

	// /////////////////////////////////////////////////////////////////// request

	/** 请求任务列表 */
	public void reqTaskList() {
		// The list request has no body; only the type code 1 is sent.
		Packet packet = new Packet(1);
		send(packet);
		Debug.i("TaskHandler.reqTaskList = 请求任务列表");
	}

	/**
	 * 请求任务详细
	 * 
	 * @param type
	 *            任务类型
	 * @param index
	 *            当前任务索引
	 */
	public void reqTaskDetail(byte type, int index) {
		// A request goes out only when `isAddDetailInfo` is false, so a task already filled is
		// served from the stored `TaskVo`. An index outside the list throws from `get` before
		// anything is sent.
		if (!TaskList.getInstance().getTaskList(type).get(index).isAddDetailInfo) {
			// These fields must be set before the send, since `resTaskDetail` finds the task only
			// through them.
			taskDetailType = type;
			taskDetailID = index;
			Packet packet = new Packet(3);
			packet.enter(TaskList.getInstance().getTaskList(type).get(index).id);
			send(packet);
			Debug.i("TaskHandler.reqTaskDetail:id  = " + TaskList.getInstance().getTaskList(type).get(index).id);
		}
	}

	/**
	 * 任务奖励
	 * 
	 * @param type
	 * @param index
	 * @param chooseID
	 */
	public void reqTaskAward(byte type, int index, int chooseID) {
		awardType = type;
		awardTaskIndex = index;
		TaskVo taskVo = TaskList.getInstance().getTaskList(type).get(index);
		// The body is the task id, optionally followed by one item id.
		Packet packet = new Packet();
		packet.setType(5);
		packet.enter(taskVo.id);
		// A `chooseID` of -1 or less sends the id alone. For example, `chooseID` 0 appends the id
		// of `awardMustItems[0]` as an int.
		if (chooseID > -1) {
			// 必选道具
			packet.enter((int) (taskVo.awardMustItems[chooseID].getItemBase().getId()));
		}
		send(packet);
		Debug.i("TaskHandler.reqTaskAward:chooseID = " + chooseID);
	}

	/**
	 * 取消任务
	 * 
	 * @param type
	 * @param index
	 */
	public void reqDelTask(byte type, int index) {
		delType = type;
		delTaskIndex = index;
		TaskVo taskVo = TaskList.getInstance().getTaskList(type).get(index);
		// The type is set through `setType` rather than the constructor, and the body is only the
		// task id.
		Packet packet = new Packet();
		packet.setType(7);
		packet.enter(taskVo.id);
		send(packet);
	}

	/**
	 * 快速完成任务
	 * 
	 * @param id
	 */
	public void reqQuickFinish(int id) {
		// The waiting indicator shown here stays up until `resQuickFinish` cancels it.
		Packet packet = new Packet(18);
		packet.enter(id);
		send(packet);
		Debug.i("TaskHandler.  reqQuickFinish id =" + id);
		WaitingShow.show();
	}

	// ////////////////////////////////////////////////////////////// response

	/**
	 * 任务列表
	 * 
	 * @param packet
	 */
	private void resTaskList(Packet packet) {
		taskListOption = packet.getOption();
		// Options 0 and 1 choose between a full list and added tasks. The flag is set in every
		// case.
		if (taskListOption == 0) {
			TaskList.getInstance().addTaskList(packet);
		} else if (taskListOption == 1) {
			TaskList.getInstance().addNewTasks(packet);
		}
		Debug.i("TaskHandler.resTaskList = 任务列表");
		taskListEnable = true;
	}

	/**
	 * 任务详细
	 * 
	 * @param packet
	 */
	private void resTaskDetail(Packet packet) {
		taskDetailOption = packet.getOption();
		// Uses the type and index saved by the most recent `reqTaskDetail`. Two detail requests in
		// flight would both write to the second task.
		ArrayList<TaskVo> list = TaskList.getInstance().getTaskList(taskDetailType);
		list.get(taskDetailID).setDetailedInfo(packet);
		taskDetailEnable = true;
		Debug.i("TaskHandler.resTaskDetail:itaskDetailID  = " + list.get(taskDetailID).id);
	}

	/**
	 * 完成任务
	 * 
	 * @param packet
	 */
	private void resFinishTask(Packet packet) {
		updateTaskOption = packet.getOption();
		// `TaskList.finishTask` reads the packet body itself. This handler keeps only the option
		// and the flag.
		TaskList.getInstance().finishTask(packet);
		updateTaskEnable = true;
	}

	/**
	 * 更新进度
	 * 
	 * @param packet
	 */
	private void resUpdateFinishProcess(Packet packet) {
		// Progress updates set no flag and store no option. The list alone changes.
		TaskList.getInstance().updateFinishProcess(packet);
	}

	/**
	 * 任务奖励
	 * 
	 * @param packet
	 */
	private void resTaskAward(Packet packet) {
		taskAwardOption = packet.getOption();
		if (taskAwardOption != 0 && taskAwardOption != 1) {

		}
		// The string is decoded for every option, so the reply body always carries it.
		taskAwardError = packet.decodeString();
		Debug.i("TaskHandler.resTaskAward:error = " + taskAwardError+"  taskAwardOption=" + taskAwardOption);
		taskAwardEnable = true;

	}

	/**
	 * 取消任务
	 * 
	 * @param packet
	 */
	private void resDelTask(Packet packet) {
		delTaskOption = packet.getOption();
		// The error text is decoded whatever the option is.
		delTaskError = packet.decodeString();
		Debug.i("TaskHandler.resDelTask:error = " + delTaskError);
		delTaskEnable = true;
	}

	/**
	 * 取消任务列表
	 * 
	 * @param packet
	 */
	private void resDelTaskFromList(Packet packet) {
		delTaskFromListOption = packet.getOption();
		// Option 0 carries an int task id and then a byte type, and removes that one task. Option
		// 1 has no body and empties all task lists.
		if (delTaskFromListOption == 0) {
			int id = packet.decodeInt();
			byte type = packet.decodeByte();
			TaskList.getInstance().delTaskById(type, id);
			Debug.i("TaskHandler.resDelTaskFromList:type = " + type + "   id=" + id);
		} else if (delTaskFromListOption == 1) {
			TaskList.getInstance().cleanTaskList();
			Debug.i("TaskHandler.resDelTaskFromList:cleanTaskList");
		}
		delTaskFromListEnable = true;
	}

	/**
	 * 快速完成
	 * 
	 * @param packet
	 */
	private void resQuickFinish(Packet packet) {
		quickFinishTaskOption = packet.getOption();
		quickFinishTaskError = packet.decodeString();
		// Only a non-zero option shows the decoded text as a message. On 0 the text is kept but
		// not displayed.
		if (quickFinishTaskOption != 0) {
			MessageManager.getInstance().addMessageItem(new MessageItemString(quickFinishTaskError));
		}
		quickFinishTaskEnable = true;
		Debug.i("TaskHandler.  resQuickFinish quickFinishTaskOption =" + quickFinishTaskOption);
		// Closes the indicator opened in `reqQuickFinish` on every reply.
		WaitingShow.cancel();
	}

	/**
	 * 新手引导
	 * 
	 * @param packet
	 */
	private void resStartGuide(Packet packet) {
		byte option = packet.getOption();
		Debug.i("TaskHandler  resStartGuide ", " option=", Integer.valueOf(option));
		// Option 1 carries a count byte, that many system flags, and a message string. For
		// example, a count of 2 opens two systems and then shows the text.
		if (option == 1) {
			byte openFlagCount = packet.decodeByte();
			for (int i = 0; i < openFlagCount; i++) {
				byte openflag = packet.decodeByte();
				Debug.i("TaskHandler  resStartGuide ", " openflag=", openflag);
				SystemOpenManager.getInstance().open(openflag);
			}
			String str = packet.decodeString();
			MessageManager.getInstance().addMessageItem(new MessageItemString(str));
			Debug.i("TaskHandler resStartGuide ", " option=", Integer.valueOf(option), " count=", openFlagCount," str=", str);
		}
		// The guide id byte follows for every option. Zero or a negative value opens no guide.
		byte guideId = packet.decodeByte();
		if (guideId > 0) {
			NewhandGuide.getInstance().openGuide(guideId);
		}
	}

	/** 结束新手引导 */
	private void resOverGuide() {
		NewhandGuide.getInstance().overCurrentGuide();
	}

}
