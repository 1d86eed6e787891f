/*
 * Popup for searching a room by number. init stores the room mode, loads resources and builds the
 * layout. UIWidgetInit adds box backgrounds, hides two widgets and puts the ID edit field into
 * widget 5. eventCallback closes on buttons 7 and 13; on button 8 it parses the typed ID and, if
 * it is valid, sends a search for that room mode and shows the waiting indicator.
 */
package xyj.game.room;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class FindRoomPopbox extends PopBox implements IUIWidgetInit {

	public static FindRoomPopbox create(byte roomMode) {
		FindRoomPopbox box = new FindRoomPopbox();
		box.init(roomMode);
		return box;
	}

	private FindRoomRes res;
	private UIEditor ue;
	private byte roomMode;

	private RoomHandler roomHandler;

	private EditTextLable roomIDEdit;

	/**
	 * Returns -1 for null, empty or unparsable text; a parse failure is logged and not rethrown.
	 */
	private int getIntFromString(String str) {
		int id = -1;
		if (str != null && str.length() > 0) {
			try {
				id = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
				Debug.initError(e, false);
			}
		}
		return id;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		Node n = widget.layer;
		switch (widget.key) {
		case 0: {
			BoxesLable box = BoxesLable.create(res.imgBox04, new RectangleF(0,
					0, rect.w, rect.h));
			n.addChild(box);
		}
			break;
		case 1: {
			BoxesLable box = BoxesLable.create(res.imgBox02, new RectangleF(0,
					0, rect.w, rect.h));
			n.addChild(box);
		}
			break;
		case 3:
			n.setPositionY(rect.y + 20);
			break;
		case 4:
		case 6: {
			n.setVisible(false);
		}
			break;
		case 5: {
			n.setPositionY(rect.y + 20);
			// The field starts with "0" and a hint asking for the room ID.
			roomIDEdit = EditTextLable.create("0", new Rectangle(0, 0, rect.w,
					rect.h), 5);
			roomIDEdit.setTextSize(25);
			roomIDEdit.setTextColor(15851929);
			roomIDEdit.setHint(Strings.getString(R.string.room_enter_room_id),
					15851929);
			roomIDEdit.setHintTextSize(25);
			roomIDEdit.setInputType(2);
			n.addChild(roomIDEdit);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult event, Object arg) {
		super.eventCallback(event, arg);
		if (event.event == 0) {
			if (arg == ue) {
				switch (event.value) {
				case 13:
				case 7: {
					closeBox();
				}
					break;
				case 8: {
					// The parsed int is narrowed to short, so 40000 wraps to -25536 and is
					// rejected, while 70000 wraps to 4464 and is sent; -1 from a failed parse
					// shows the enter-room-ID message.
					short id = (short) getIntFromString(roomIDEdit.getText());
					if (id > -1) {
						roomHandler.reqSearchRoom(roomMode, id,(short)0);
						WaitingShow.show();
					} else {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(Strings
										.getString(R.string.room_enter_room_id)));
					}
				}
					break;
				default:
					break;
				}
			}
		}
	}

	protected void init(byte roomMode) {
		super.init();
		this.roomMode = roomMode;
		roomHandler = HandlerManage.getRoomHandler();
		// res must exist before the editor is created because UIWidgetInit reads its box images.
		res = new FindRoomRes(loaderManager);
		ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		setNoShadow(true);
	}
}
