/*
 * Room list screen for duplicate rooms. Its cell factory builds a DupListItem for each entry of
 * roomInfos, using shared images from comRes. Its create and quick-join actions go to
 * DuplicateController.
 */
package xyj.game.room.duplicate.pass.list;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.game.room.RoomListActivity;
import xyj.game.room.controller.DuplicateController;

/**
 * 副本房间列表界面
 *
 * 
 */
public class DupListView extends RoomListActivity {

    public static Layer create() {
        return DupListView.createView();
    }

    public static DupListView createView() {
        DupListView view = new DupListView();
        // View type 2 is handed to RoomListActivity.init.
        view.init((byte) 2);
        return view;
    }

    @Override
    public Node createGrid(int tag, int size, int max) {
        DupListItem item = null;
        // Grid slots past the end of roomInfos get null instead of a cell.
        if(tag < roomInfos.size()){
            item = DupListItem.createItem(comRes.imgDupListBtns[0], comRes.imgDupListBtns[1], tag);
            // The icon arrays are set before initRoomInfo, which indexes into them.
            item.setImgPassIcos(comRes.imgPassIcos);
            item.setImgPassDifIcos(comRes.imgPassDifIcos);
            item.setImgIcos(comRes.imgDupListItemIcos);
            item.initRoomInfo(roomInfos.get(tag));
        }
        return item;
    }

    @Override
    protected void createRoomCall() {
        DuplicateController.getInstance().createRoom();
    }

    @Override
    public void init(byte viewType) {
        super.init(viewType);
    }
    
    
    @Override
    protected void quickJoinCall() {
        DuplicateController.getInstance().quickTeam();
    }

	@Override
	protected void showDupCall() {
		super.showDupCall();
	}
}
