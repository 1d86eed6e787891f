/*
 * Shows a pop-up list of saved accounts, one row per AccountVo, and reports the pick to its owner.
 * create builds the box and runs init, which fills a 230x100 ListView with button rows and sizes
 * the box to it. When the list view sends event 0 and an owner callback is set, eventCallback
 * passes arg.value on as a new event 0 and then closes the box through back, which destroys it.
 */
package xyj.welcome.login.popbox;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.data.welcome.AccountVo;
import xyj.window.control.button.Button;
import xyj.window.control.button.CustomButton;
import xyj.window.control.lable.MaskLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class AccountSelectPopBox extends PopBox {

	private ArrayList<AccountVo> accLists;

	private ListView accountListView;

	public static AccountSelectPopBox create(ArrayList<AccountVo> accountList) {
		AccountSelectPopBox accountSelectPopBox = new AccountSelectPopBox();
		accountSelectPopBox.init(accountList);
		return accountSelectPopBox;
	}

	@Override
	public void back() {
		destroy();
	}

	@Override
	public void eventCallback(EventResult arg, Object obj) {
		super.eventCallback(arg, obj);
		if (obj == accountListView) {
			switch (arg.event) {
			case 0:
				if (eventCallback != null) {
					// forward the selected index to the owner, then close
					eventCallback.eventCallback(new EventResult(0, arg.value), this);
					back();
				}
				break;
			default:
				break;
			}
		}
	}

	public void init(ArrayList<AccountVo> accountLists) {
		super.init();

		// The list is kept by reference, and listItem reads it by index, so it has to hold at
		// least itemCount entries while the list view is alive.
		accLists = accountLists;
		Debug.i(this, "  account size=" + accLists.size());

		int itemCount = accLists.size();
		accountListView = ListView.create(SizeF.create(230, 100), itemCount, new IListItem() {

			@Override
			public Node listItem(int index) {
				// Row backgrounds alternate by parity. An even row is 0x000000 normally and
				// 0x333333 when active, and an odd row is the reverse; for example, index 3 gives
				// 0x333333 then 0x000000.
				MaskLable invisible = MaskLable.create(0, 0, 230, 33, 216, index % 2 == 0 ? 0x000000 : 0x333333);
				MaskLable active = MaskLable.create(0, 0, 230, 33, 216, index % 2 == 0 ? 0x333333 : 0x000000);

				TextLable title = TextLable.create(accLists.get(index).account, 0xff9933);
				title.setPosition(10, 16);
				title.setAnchor(40);

				// The button is tagged with the row index, so each row can be told apart in the
				// list's events.
				Button button = CustomButton.create(invisible, active, index);
				button.addChild(title);

				return button;
			}
		}, this);
		accountListView.setBarVisible(false);

		// The box takes the list view's size rather than a size worked out from the number of
		// accounts.
		setContentSize(accountListView.getSize());

		addChild(accountListView);

		setNoShadow(true);
	}

}
