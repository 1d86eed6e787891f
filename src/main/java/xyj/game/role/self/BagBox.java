/*
 * Shows a bag item grid 441 by 330 in size, based on ItemsBox. While alive it is registered with
 * BagItems for bag updates, and clean unregisters it. A bag update swaps in the new array and
 * rebuilds the grids. Each cell is a fast item button, locked when its index is at or beyond
 * BagItems.unlockSize, and the cell count is capped at 80.
 */
package xyj.game.role.self;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;

import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.item.update.IBagUpdate;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.commonui.items.ItemsBox;

/**
 * 显示道具的盒子
 * @see ItemsBox
 */
public class BagBox extends ItemsBox implements IBagUpdate {

    public static BagBox create(ItemsArray itemsaArray,
            ICheckItemValue checkItemValue, IEventCallback eventListener) {
       return create(itemsaArray, checkItemValue, eventListener, false);
    }

    /**
     * create 创建一个 BagBox.
     * @param showBagUnlock boolean 是否显示已经解锁格子的列表. true为显示.false为不显示
     */
    public static BagBox create(ItemsArray itemsaArray,
            ICheckItemValue checkItemValue, IEventCallback eventListener, boolean showBagUnlock) {
        BagBox bagBox = new BagBox();
       
        // Set before init, because the grid sizing in initWithItemsArray reads it.
        bagBox.showBagUnlock = showBagUnlock;
        
        bagBox.init(itemsaArray, checkItemValue, eventListener);
        return bagBox;
    }
    
    public void bagUpdate(ItemsArray mItemsaArray) {
        this.itemsSources = mItemsaArray;
        initScrollGrids();
    }
    
    private boolean showBagUnlock;

    protected void init(ItemsArray itemsaArray,
            ICheckItemValue checkItemValue, IEventCallback eventListener) {
        super.init(SizeF.create(441, 330), itemsaArray, checkItemValue,
                eventListener);
        // The registration must be matched by clean, or BagItems keeps a reference to this box.
        BagItems.getInstance().addBagUpdate(this);
    }
    
    public void clean() {
        super.clean();
        BagItems.getInstance().removeBagUpdate(this);
    };

    @Override
    protected void initWithItemsArray(ItemsArray itemsaArray, int rect) {
        int maxsize = 80;
        if (showBagUnlock) {
            // With showBagUnlock set, the grid shows the unlocked cells plus 8 more. Example:
            // unlockSize 40 gives 48 cells; unlockSize 76 gives 84, which is capped to 80.
            rect = BagItems.unlockSize + 8;
        }
        super.initWithItemsArray(itemsaArray, rect <= maxsize ? rect : maxsize);
    }

    public Node createGrid(int x, int row, int column) {
        // x is the cell index; it is also used as the button flag and tag, so events map back to
        // the slot.
        ItemValue iv = mItemsaArray.getByIndex(((short) x));
        BagItemButtonFast bagFastButton = comBtns.getBtnItemFast();
        bagFastButton.setFlag(x);
        bagFastButton.setItemValue(iv);
        bagFastButton.setTag(x);
        // Cells past the unlocked count are drawn locked.
        bagFastButton.setLock(x >= BagItems.unlockSize);
        return bagFastButton;
    }

    public boolean isShowBagUnlock() {
        return showBagUnlock;
    }

    public void setShowBagUnlock(boolean showBagUnlock) {
        this.showBagUnlock = showBagUnlock;
        // itemIndexAsKey follows the flag only through this setter; create sets showBagUnlock
        // directly.
        itemIndexAsKey = this.showBagUnlock;
    }

    /**
     * Returns the index of the first item with ptype 2 and subtype 3, or -1 if none; empty (null)
     * slots are skipped.
     */
    public int getFristClothIndex() {
        for (int i = 0; i < mItemsaArray.getSize(); i++) {
            ItemValue itemV  = mItemsaArray.getByIndex(i);
            if (itemV != null && itemV.getItemBase().getPtype() == 2 && itemV.getItemBase().getSubtype() == 3) {
                return i;
            }
            
        }
        return -1;
    }

    /**
     * Same scan as getFristClothIndex, but matches subtype 1.
     */
    public int getFristWeaponIndex() {
        for (int i = 0; i < mItemsaArray.getSize(); i++) {
            ItemValue  itemV = mItemsaArray.getByIndex(i);
            if (itemV != null && itemV.getItemBase().getPtype() == 2 && itemV.getItemBase().getSubtype() == 1) {
                return i;
            }           
        }
        return -1;
    }
    
    
}
