/*
 * Builds a role equipment layer from the "ui/role" layout and registers itself as the layout's
 * event callback, which ignores every event. It places a RoleShowSelf figure at the centre of
 * widget 37. create runs init.
 */
package xyj.game.resource.show;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.Layer;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemsArray;
import xyj.game.role.show.RoleShowSelf;
import xyj.window.uieditor.UIEditor;

public class RoleEquipShow extends Layer implements IEventCallback {

    private UIEditor uiEditor;

    private ItemsArray items;

    public static RoleEquipShow create(ItemsArray items) {
        RoleEquipShow show = new RoleEquipShow();
        show.init(items);
        return show;
    }

    @Override
    public void eventCallback(EventResult result, Object arg1) {

    }

    protected void init(ItemsArray items) {
        super.init();

        this.items = items;

        uiEditor = UIEditor.create("ui/role");
        uiEditor.setEventCallback(this);
        addChild(uiEditor);

        Rectangle r = uiEditor.getWidget(37).getRect();

        RoleShowSelf showAnimi = RoleShowSelf.create_2();
        // Centres the figure in the widget; for example, x 100 and w 60 give x 130.
        showAnimi.setPosition((float) (r.x + r.w / 2), r.y + r.h / 2);
        uiEditor.addChild(showAnimi);
    }

}
