/*
 * Shows one task's details in the task window. creat builds the labels and two item buttons on
 * widgets of a UIEditor layout, initTaskValue fills them from a TaskVo, and eventCallback opens an
 * item tip box when a shown award item is clicked. Layout widgets 13, 14 and 15 place the title
 * row, the condition text and the currency award rows, and widgets 10 and 16 hold the two item
 * slots. initTaskValue stores the task that eventCallback reads, so it must run before any click
 * is handled.
 */
package xyj.game.role.task;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.task.TaskVo;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.popbox.SeeItemTipBox;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class TaskDetail implements IEventCallback {
	private Activity activity;

	/**
	 * Its rect centers the first item button (flag 0), and its layer is shown or hidden together
	 * with that slot.
	 */
	private UEWidget wi10;

	/**
	 * Its rect centers the second item button (flag 1), and its layer is shown or hidden together
	 * with that slot.
	 */
	private UEWidget wi16;
	private Rectangle rect10;

	private Rectangle rect16;

	private TextLable taskLevel;
	private TextLable taskName;
	private TextLable taskOk;
	private MultiTextLable taskContent;
	/**
	 * Three rows for currency awards, so at most three of the five award kinds can show at once.
	 */
	private TextLable[] taskAwards;

	/**
	 * Holds both item buttons and reports their clicks to eventCallback.
	 */
	private ButtonLayer awardBL;

	/** 物品OR系统弹出框 */
	private SeeItemTipBox itemBox;

	/** 文字钱:0经验 1金币 2银币 3铜钱 5荣誉 */
	private String[] moneyMsg;

	/**
	 * The last task given to initTaskValue; eventCallback takes its award items from here.
	 */
	private TaskVo task;

	/**
	 * The labels and buttons it creates are added as children of ui, so they draw as part of that
	 * layout.
	 */
	public static TaskDetail creat(Activity activity, UIEditor ui, TaskRes res) {
		TaskDetail sk = new TaskDetail();
		sk.init(activity, ui, res);
		return sk;
	}

	private void init(Activity activity, UIEditor ui, TaskRes res) {
		this.activity = activity;
		this.moneyMsg = Strings.getStringArray(R.array.user_money);

		UEWidget wi13 = ui.getWidget(13);
		UEWidget wi14 = ui.getWidget(14);
		UEWidget wi15 = ui.getWidget(15);
		wi10 = ui.getWidget(10);
		rect10 = wi10.getRect();
		wi16 = ui.getWidget(16);
		rect16 = wi16.getRect();

		taskLevel = TextLable.create("", GFont.create(25, 0xF1E199));
		taskLevel.setBold(true);
		taskLevel.setStroke(false);
		taskLevel.setPosition(wi13.getRect().x + 8, wi13.getRect().y + 23);
		taskLevel.setAnchor(40);
		taskName = TextLable.create("", GFont.create(25, 0xF1E199));
		taskName.setBold(true);
		taskName.setStroke(false);
		taskName.setPosition(wi13.getRect().x + 60, wi13.getRect().y + 23);
		taskName.setAnchor(40);
		taskOk = TextLable.create("", GFont.create(25, 0xF1E199));
		taskOk.setBold(true);
		taskOk.setStroke(false);
		taskOk.setPosition(wi13.getRect().x + 380, wi13.getRect().y + 23);
		taskOk.setAnchor(40);

		ui.addChild(taskLevel);
		ui.addChild(taskName);
		ui.addChild(taskOk);

		taskContent = MultiTextLable.create("", 1, 424);
		taskContent
				.setPosition(wi14.getRect().x + 60, wi14.getRect().y + 10);
		taskContent.setTextSize(25);
		taskContent.setTextColor(0xF1E199);
		taskContent.setTextBold(true);

		ui.addChild(taskContent);

		// Rows start 27 below the top of widget 15 and are spaced 35 apart, so the third row sits
		// at y + 97.
		taskAwards = new TextLable[3];

		for (int i = 0; i < taskAwards.length; i++) {
			taskAwards[i] = TextLable.create("", 0xF1E199);
			taskAwards[i].setTextSize(25);
			taskAwards[i].setBold(true);
			taskAwards[i].setAnchor(40);
			taskAwards[i].setPosition(wi15.getRect().x + 60, wi15.getRect().y
					+ 27 + i * 35);
			ui.addChild(taskAwards[i]);
		}

		// Both buttons come from the shared res.commonBtns and start hidden until a task with
		// award items is shown; flags 0 and 1 let initTaskValue find them again with
		// getButtonByFlag.
		BagItemButton btn10 = res.commonBtns.getBtnItem();
		btn10.setAnchor(96);
		btn10.setPosition(rect10.x + rect10.w / 2, rect10.y + rect10.h / 2);
		btn10.setFlag(0);
		btn10.setVisible(false);
		BagItemButton btn16 = res.commonBtns.getBtnItem();
		btn16.setAnchor(96);
		btn16.setPosition(rect16.x + rect16.w / 2, rect16.y + rect16.h / 2);
		btn16.setFlag(1);
		btn16.setVisible(false);

		awardBL = ButtonLayer.create(this);
		awardBL.addButton(btn10);
		awardBL.addButton(btn16);

		ui.addChild(awardBL);
	}

	@Override
	public void eventCallback(EventResult event, Object source) {
		// Acts only on event type 0 coming from awardBL with a non-negative value, and uses
		// event.value as an index into task.awardMustItems.
		if (event.event == 0) {
			if (event.value > -1 && source == awardBL) {// 点击物品弹出提示框
				itemBox = SeeItemTipBox.create_2(task.awardMustItems[event.value]);
				activity.show(itemBox);
			} 
		}
	}

	/**
	 * Every label and both item slots are rewritten here, so it can be called again to switch to
	 * another task.
	 */
	public void initTaskValue(TaskVo task) {
		this.task = task;
		taskLevel.setText(Strings.format(R.string.task_bracket, task.minLevel));
		taskName.setText(task.name);
		taskOk.setText(task.isOk ? Strings.getString(R.string.task_ok)
				: Strings.getString(R.string.task_unok));
		taskOk.setTextColor(task.isOk ? 0x33CC33 : 0xFF0000);
		StringBuilder sb = new StringBuilder();
		// Each condition becomes its info, a space, its progress, then "/m"; two conditions give
		// "info1 p1/minfo2 p2/m".
		for (xyj.data.task.TaskVo.ConditionVo cv : task.cvs) {
			sb.append(cv.info).append(" ").append(cv.process).append("/m");
		}

		taskContent.setText(sb.toString());

		// r counts filled award rows. Exp, gold and silver need no bound check because at most two
		// rows come before them. Copper and honor check r < 3, so if exp, gold and silver are all
		// set, copper and honor are not shown.
		int r = 0;
		if (task.awardExp > 0) {// 经验
			taskAwards[r++].setText(moneyMsg[0] + ": " + task.awardExp);
		}
		if (task.awardGold > 0) {// 金币
			taskAwards[r++].setText(moneyMsg[1] + ": " + task.awardGold);
		}
		if (task.awardSilver > 0) {// 银币
			taskAwards[r++].setText(moneyMsg[2] + ": " + task.awardSilver);
		}
		if (r < 3 && task.awardCopper > 0) {// 铜币
			taskAwards[r++].setText(moneyMsg[3] + ": " + task.awardCopper);
		}
		if (r < 3 && task.awardHonor > 0) {// 荣誉
			taskAwards[r++].setText(moneyMsg[5] + ": " + task.awardHonor);
		}
		// Blanks the leftover rows so text from the previous task does not remain; with only exp
		// set, rows 1 and 2 are cleared.
		while (r < 3) {
			taskAwards[r++].setText("");
		}

		if (task.mustCount == 0) {// 没有必得物品奖励
			awardBL.getButtonByFlag(0).setVisible(false);
			awardBL.getButtonByFlag(1).setVisible(false);

			wi10.layer.setVisible(false);
			wi16.layer.setVisible(false);
		} else if (task.mustCount == 1) {// 一个必得物品奖励
			BagItemButton bib = (BagItemButton) awardBL.getButtonByFlag(0);
			bib.setItemValue(task.awardMustItems[0]);
			bib.setVisible(true);
			wi10.layer.setVisible(true);
			wi16.layer.setVisible(false);

			bib = (BagItemButton) awardBL.getButtonByFlag(1);
			bib.setVisible(false);
		} else if (task.mustCount >= 2) {// 显示前两个必得物品奖励
			for (int i = 0; i < 2; i++) {
				BagItemButton btn = (BagItemButton) awardBL.getButtonByFlag(i);
				btn.setItemValue(task.awardMustItems[i]);
				btn.setVisible(true);
			}

			wi10.layer.setVisible(true);
			wi16.layer.setVisible(true);
		}
	}
}
