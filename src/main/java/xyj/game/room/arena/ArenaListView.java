/*
 * The arena room list screen. It fills each grid cell from the inherited roomInfos with an
 * ArenaListItem. The create-room and quick-join actions go to ArenaController, and the third
 * action opens the rank view.
 */
package xyj.game.room.arena;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.game.role.rank.RankView;
import xyj.game.room.RoomListActivity;
import xyj.game.room.controller.ArenaController;

public class ArenaListView extends RoomListActivity {

	public static Layer create() {

		return create_2();

	}
	public static ArenaListView create_2() {

		ArenaListView layer = new ArenaListView();
		layer.init((byte) 0);
		return layer;

	}
	@Override
	public Node createGrid(int index, int w, int h) {
		Node node = null;

		// Cells past the end of roomInfos get null, so only as many entries are built as there are
		// rooms.
		if (index < roomInfos.size()) {
			ArenaListItem view = ArenaListItem.create(comRes.imgDupListItemIcos,
					comRes.imgArenaListBtnBg,
					comRes.imgArenaListBtns[0],
					comRes.imgArenaListBtns[1], index);
			view.initRoomInfo(roomInfos.get(index));
			node = view;
		}

		return node;
	}

	@Override
	protected void createRoomCall() {
		ArenaController.getInstance().createRoom();
	}

	@Override
	protected void quickJoinCall() {
		ArenaController.getInstance().quickTeam();
	}

	@Override
	protected void showDupCall() {
		// This action opens the rank view rather than a dungeon view.
		show(RankView.create_2()); 
	}

}
