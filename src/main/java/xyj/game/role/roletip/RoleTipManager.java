/*
 * Each frame, drops RoleTipVo entries marked handled from the shared RoleTipVos list. When the
 * bottom box view accepts its next item of kind 1, it shows the first tip not yet handling as a
 * RoleTipItem.
 */
package xyj.game.role.roletip;

import java.util.ArrayList;

import xyj.data.role.RoleTipVo;
import xyj.data.role.RoleTipVos;
import xyj.game.commonui.bottombox.BottomBoxView;

public class RoleTipManager {

    private RoleTipVos roleTipVos;
    private ArrayList<RoleTipVo> tipVos;
    private BottomBoxView mBottomBoxView;

    { 
        roleTipVos = RoleTipVos.getInstance();
        tipVos = roleTipVos.tipVos;
        mBottomBoxView = BottomBoxView.getInstance();
    }
    
    public void update(float dt) {
        for (int i = 0; i < tipVos.size(); i++) {
            RoleTipVo tipVo = tipVos.get(i);
            if (tipVo.handled) {
                tipVos.remove(tipVo);
            }
        }
        
        if (mBottomBoxView.isCanDoNext(1) && tipVos.size() > 0) {
            for (RoleTipVo tipVo : tipVos) {
                // The handling flag stops a tip already on screen from being shown again; at most
                // one new tip is added per update.
                if (!tipVo.handling) {
                    tipVo.handling = true;
                    RoleTipItem ti = RoleTipItem.create(tipVo);
                    ti.setDirect((byte) 1);
                    mBottomBoxView.addMsgItem(ti);
                    break;
                }
            }
         }
    }
}
