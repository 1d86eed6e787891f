/*
 * Builds a role display: a RoleShowAnimi figure at y -90, with a level label, a VIP label and a
 * name label at fixed offsets above it. create runs init, which makes the children. The level and
 * VIP labels show only for values above 0, and the name label only for non-empty text. Fashion and
 * position requests are passed on to the figure.
 */
package xyj.game.resource.show;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.data.role.EquipData;
import xyj.game.commonui.RoleLevelLable;
import xyj.game.commonui.VipLevel;

/**
 * <p>
 * 角色展示界面
 */
public class RoleShow extends Layer {

    protected RoleLevelLable mLevelLable;
    /** 角色形象 */
    protected RoleShowAnimi hea;

    protected TextLable nameLable;

    protected boolean roleChangePlaying;

    protected int roleLevel;

    protected int vipLevel;

    protected VipLevel vipLevelLable;

    public static RoleShow create(byte oldCarrerId, EquipData equipData) {
        // Uses level 0, which hides the level label.
        return create(oldCarrerId, equipData, 0);
    }

    public static RoleShow create(byte oldCarrerId, EquipData equipData, int roleLevel) {
        RoleShow me = new RoleShow();
        me.init(oldCarrerId, equipData, roleLevel);
        return me;
    }

    @Override
    public void clean() {
        super.clean();
    }

    public void drawProperty(Graphics g, int x, int y) {
    }

    public EquipData getEquipData() {
        return hea.equip;
    }

    public RoleShowAnimi getHea() {

        return hea;
    }

    /**
     * @return the nameLable
     */
    public TextLable getNameLable() {
        return nameLable;
    }

    public float getScale() {
        return 1f;
    }

    /**
     * @return the mLevelLable
     */
    public RoleLevelLable getmLevelLable() {
        return mLevelLable;
    }

    protected void init(byte oldCarrerId, EquipData equipData, int roleLevel) {
        super.init();

        hea = RoleShowAnimi.create(oldCarrerId, (byte) 0, equipData);
        hea.setPositionY(-90);
        addChild(hea);

        // level
        mLevelLable = RoleLevelLable.create(0);
        mLevelLable.setPosition(-80, -160);
        addChild(mLevelLable);
        // The label is created with 0 and then updated, so the visibility rule holds from the
        // start.
        updateRoleLevel(roleLevel);

        // vip
        vipLevelLable = VipLevel.create(0, (byte) 2);
        vipLevelLable.setPosition(-80, -120);
        addChild(vipLevelLable);
        // VIP level starts at 0, so the VIP label starts hidden.
        updateRoleVipLevel(0);

        // 角色名
        nameLable = TextLable.create("", GFont.create(25, 16777113));
        nameLable.setPosition(0, -190);
        addChild(nameLable);

    }

    public void initEquipShow(int x, int y) {
    }

    /**
     * Types 0 and 2 are blocked while the figure has fashion and draws it. Type 3 is allowed only
     * while fashion is drawn. Any other type is always allowed. Example: with fashion owned and
     * drawn, type 0 returns false and type 3 returns true.
     */
    public boolean isCanPlayAni(byte type) {
        boolean flag = true;
        switch (type) {
            case 0:
            case 2:

                if (hea.getEquip().hasFashion() && hea.getEquip().drawFashionDress) {
                    flag = false;
                }
                break;
            case 3:
                flag = hea.getEquip().drawFashionDress;
                break;
        }
        return flag;
    }

    @Override
    public void onEnter() {
        super.onEnter();
    }

    /** 标记正在播放换装动画 */
    public void playChangeEquipAni() {
        roleChangePlaying = true;
    }

    /** 设置角色形象 */
    public void setHea(RoleShowAnimi hea) {
        // Replaces only the reference; the new figure is not added as a child, and the old one
        // stays in the layer.
        this.hea = hea;
    }

    public void setName(String heroName) {
        // Null or empty text hides the label and keeps its previous text.
        if (heroName != null && heroName.length() != 0) {
            nameLable.setText(heroName);
            nameLable.setVisible(true);
        } else {
            nameLable.setVisible(false);
        }
    }

    /**
     * @param nameLable
     *            the nameLable to set
     */
    public void setNameLable(TextLable nameLable) {
        // Replaces only the reference; the new label is not added as a child.
        this.nameLable = nameLable;
    }

    public void setScale(float scale) {
    }

    public void setShowFashion(boolean visible, boolean isFashion) {
        // isFashion picks between turning fashion drawing on or off and changing the fashion
        // itself.
        if (isFashion) {
            hea.setFashionDressDraw(visible);
        } else {
            hea.changeFashion(visible);
        }
    }

    /**
     * @param mLevelLable
     *            the mLevelLable to set
     */
    public void setmLevelLable(RoleLevelLable mLevelLable) {
        // Replaces only the reference; the new label is not added as a child.
        this.mLevelLable = mLevelLable;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
    }

    public void updatePos(byte pos) {
        hea.requestUpdatePos(pos);
    }

    public void updateRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        mLevelLable.initLevel(roleLevel);
        // Zero or negative levels hide the label.
        mLevelLable.setVisible(roleLevel > 0 ? true : false);
    }

    public void updateRoleVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        vipLevelLable.initWidthLevel(vipLevel);
        // Zero or negative VIP levels hide the label.
        vipLevelLable.setVisible(vipLevel > 0 ? true : false);

    }

    @Override
    public void visit(Graphics g) {
        super.visit(g);
    }

}
