/*
 * The server-selection panel, hidden until show is called. It lists the servers of the login
 * handler's first server list and gives a quick entry to the last-used server. init creates the
 * ListView and then the UI editor, whose widget callbacks (UIWidgetInit) add the background boxes,
 * host the list, pick lastServer and capture the last/new markers. listItem builds one row per
 * server on demand. eventCallback passes list events on to the registered callback, and handles
 * the editor's values 5 and 6.
 */
package xyj.welcome.login;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.config.XConfig;
import xyj.data.welcome.ServerListVo;
import xyj.data.welcome.ServerVo;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.welcome.login.server.ServerViewRes;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 服务器列表层
 */
public class ServersSelecterLayer extends Layer implements IUIWidgetInit,
		IEventCallback, IListItem {
	private UIEditor ue;
	private ServerListVo serverListVo;
	public ServerVo lastServer;
	private Sprite spLast;
	private Sprite spNew;
	private TextLable tlNanme;
	private ListView serverList;
	/**
	 * True only when some listed server matches the login handler's lastServerId; init shows
	 * spLast when true and spNew otherwise.
	 */
	private boolean isLastServer;
	private IEventCallback iEventCallback;
	private ServerViewRes serverViewRes;

	public ServersSelecterLayer(ServerViewRes serverViewRes) {
		this.serverViewRes = serverViewRes;
		init();
	}

	/**
	 * Widget key 5 picks lastServer by matching lastServerId, falling back to the first server, so
	 * an empty list makes get(0) throw. It then shows that server's name, adds the new-icon when
	 * lable is 2, and grays the widget when state is 0.
	 */
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();

		switch (widget.key) {
		case 5: {

			for (ServerVo vo : serverListVo.serverVos) {
				if (vo.serverID == HandlerManage.getLoginHandler().lastServerId) {
					lastServer = vo;
					isLastServer = true;
					break;
				}
			}

			if (lastServer == null) {
				lastServer = serverListVo.serverVos.get(0);
			}

			tlNanme = TextLable.create("", GFont.create(28, 0x8c481a));
			tlNanme.setBold(true);
			tlNanme.setAnchor(96);
			tlNanme.setPosition(rect.w / 2, rect.h / 2);
			widget.layer.addChild(tlNanme);

			if (lastServer != null) {
				tlNanme.setText(lastServer.name);

				Sprite sp = null;
				if (lastServer.lable == 2) { // new
					sp = Sprite.create(serverViewRes.imgIconNew);
				}

				if (sp != null) {
					sp.setPosition(rect.w - 10, 10);
					widget.layer.addChild(sp);
				}

				if (lastServer.state == 0) {
					widget.layer.setGray(true);
				}
			}

		}
			break;
		case 3:
			// Keys 3 and 8 supply the two markers that init toggles; the casts require those
			// widgets' layers to be Sprites.
			spLast = (Sprite) widget.layer;
			break;
		case 8:
			spNew = (Sprite) widget.layer;
			break;
		case 2: {
			BoxesLable bl = BoxesLable.create(serverViewRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(bl);

			// serverList must already exist here, which is why init creates it before the editor.
			widget.layer.addChild(serverList);
		}
			break;
		case 1: {
			BoxesLable bl = BoxesLable.create(serverViewRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(bl);
		}
			break;
		case 0: {
			BoxesLable bl = BoxesLable.create(serverViewRes.imgBox06,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(bl);
		}
			break;
		}
	}

	/**
	 * Only event 0 is handled, and the source is told apart by identity. The list's events go on
	 * to iEventCallback with this layer as data. The editor's value 5 enters lastServer and value
	 * 6 closes the panel.
	 */
	@Override
	public void eventCallback(EventResult result, Object data) {
		if (result.event == 0) {

			if (data == serverList) {
				if (iEventCallback != null) {
					iEventCallback.eventCallback(result, this);
				}
			} else if (data == ue) {
				switch (result.value) {
				case 5: {
					if (lastServer != null) {
						tlNanme.setText(lastServer.name);
						// A closed server (state 0) is not entered: closeServerEnable is cleared,
						// its close info is requested and the waiting screen shows, while the
						// panel stays visible.
						if (lastServer.state == 0) {
							HandlerManage.getLoginHandler().closeServerEnable = false;
							HandlerManage.getLoginHandler().reqCloseServerInfo(
									lastServer.serverID);

							WaitingShow.show();
							Debug.w("上次登录的服务器已经关闭！");
							break;
						} else {
							// Otherwise the server becomes current in XConfig and the connection
							// is reopened to host:port. roleListEnable is cleared, the role list
							// is requested with the stored userId and loginToken, and the panel
							// hides.
							XConfig.current_server_id = lastServer.serverID;
							XConfig.current_server_name = lastServer.name;
							XConfig.curr_ip_port = lastServer.getHost() + ":"
									+ lastServer.port;

							String ip = lastServer.getHost() + ":"
									+ lastServer.port;

							Debug.d("ipip"
									+ HandlerManage.getLoginHandler().lastServerId);

							NetSystem.close();
							NetSystem.openDirect(ip, false);

							HandlerManage.getLoginHandler().roleListEnable = false;
							HandlerManage
									.getLoginHandler()
									.reqRoleList(
											HandlerManage.getLoginHandler().userId,
											HandlerManage.getLoginHandler().loginToken);
							WaitingShow.show();

							hide();

							break;
						}
					}
				}
					break;
				case 6:
					hide();
					break;
				}
			}
		}
	}

	/**
	 * 隐藏此服务器列表
	 */
	public void hide() {
		if (this.visible == true) {
			this.visible = false;
		}
	}

	/**
	 * 显示服务器列表
	 */
	public void show() {
		if (this.visible == false) {
			this.visible = true;
		}
	}

	/**
	 * serverListVo and serverList must be set before UIEditor.create, since the widget callbacks
	 * read and add them. spLast, spNew and isLastServer are read afterwards, so init relies on
	 * those callbacks having run by then.
	 */
	@Override
	protected void init() {
		super.init();

		this.visible = false;

		serverListVo = HandlerManage.getLoginHandler().serverListVos.get(0);

		// ui Server
		serverList = ListView.create(SizeF.create(258, 264), 0, this, this);
		serverList.setHasScrollBar(true);
		serverList.setBarVisible(true);
		serverList.setPosition(8, 5);

		ue = UIEditor.create(serverViewRes.UEServer2, this);
		ue.setEventCallback(this);
		addChild(ue);

		// 刷新ui选择框
		serverList.resumeItems(serverListVo.serverVos.size());

		spLast.setVisible(isLastServer);
		spNew.setVisible(!isLastServer);
	}

	/**
	 * Builds row index as a Layer padded 4 wide and 8 high around a centred button created with
	 * index. The button holds the server name and, when lable is 2, the new-icon; the row is
	 * grayed when state is 0.
	 */
	@Override
	public Node listItem(int index) {
		Layer node = new Layer();
		ServerVo vo = serverListVo.serverVos.get(index);

		ButtonSprite btnServer = ButtonSprite.create(
				serverViewRes.imgServerListNormal,
				serverViewRes.imgServerListSelect, index);
		node.setContentSize(btnServer.getWidth() + 4,
				btnServer.getHeight() + 8);
		btnServer.setAnchor(96);
		btnServer.setPosition(node.getWidth() / 2, node.getHeight() / 2);
		node.addChild(btnServer);

		TextLable tl = TextLable.create(vo.name, GFont.create(27, 0x8c481a));
		tl.setStroke(false);
		tl.setBold(true);
		tl.setAnchor(96);
		tl.setPosition(btnServer.getWidth() / 2, btnServer.getSize().height / 2);
		btnServer.addChild(tl);

		Sprite sp = null;
		if (vo.lable == 2) { // new
			sp = Sprite.create(serverViewRes.imgIconNew);
		}

		if (sp != null) {
			sp.setPosition(btnServer.getWidth() - 10, 10);
			btnServer.addChild(sp);
		}
		if (vo.state == 0) {
			node.setGray(true);
		}

		return node;
	}

	public void setiEventCallback(IEventCallback iEventCallback) {
		this.iEventCallback = iEventCallback;
	}

}
