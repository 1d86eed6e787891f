/*
 * A scrollable 440 by 330 grid of items that subclasses fill by overriding checkItemValue.
 * initItems puts matching equipped items first, then matching bag items sorted by item id. Picks
 * are kept in four static slots, selItems and selectIndexs, which every EquipList instance shares;
 * slot 0 survives init while slots 1 to 3 are cleared. A tap on an unselected grid entry is
 * reported through eventCallback as an EventResult with event 0. addSelItemIndex records a pick in
 * a slot and hides that entry's icon until delSelItemIndex shows it again.
 */
package xyj.game.square.smithy.equip;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.game.commonui.items.BagItemButtonFast;
import xyj.game.commonui.items.ItemsBox;
import xyj.window.Activity;
import xyj.window.control.button.Button;

/*
 * 装备 列表
 */
public class EquipList extends ItemsBox implements ICheckItemValue{
	public static final byte FLAG_INLAY =1;
	public static final byte TYPE_NULL =-1;
	
	protected Activity activity;
	
	protected ItemsArray itemArray;
	/**
	 * Selection slot read by isSelected(int). initItems, resumeItemValue and getIndexByItemValue
	 * change it temporarily and restore it before returning.
	 */
	protected int listType = 0;
	
	protected int checkItemType;
	
	protected int selectIndex;

	protected int selectItemId;
	
	/**
	 * Static, so the four slots are shared by every EquipList and subclass instance. clean sets it
	 * to null and the next init recreates it.
	 */
	protected static ItemValue[] selItems;
	/**
	 * Copy of slot 0 taken at init and at clean. getRecordIv replaces it with the live item.
	 */
	protected ItemValue recordIv;
	
	protected boolean fristFrame;
	//当前可选择的类型
	protected byte maySelectType;
	
	protected IEventCallback eventCallback;
	public void setEventCallback(IEventCallback cb) {
		this.eventCallback = cb;
	}
	
	/**
	 * Grid index for each slot in selItems, or -1 when the slot is empty.
	 */
	protected static int[] selectIndexs; 
	
	public static ItemValue[] getSelItems() {
		return selItems;
	}
	
	protected byte flag;
	
	
	/**
	 * Sums stack counts, not entries: two unexpired ptype 4 subtype 4 stacks of 3 and 5 give 8.
	 * Null bag slots are skipped.
	 */
	public static int getStonePunchCount()
	{
		int count = 0;
		BagItems bag = BagItems.getInstance();
		for(int i=0; i<bag.getSize(); i++)
		{
			ItemValue item = bag.getByIndex(i);
			if(item != null)
			{
				byte ptype = item.getItemBase().getPtype();
				byte subptype = item.getItemBase().getSubtype();
				boolean exp = item.isExired();
				if(!exp && (ptype == 4) 
						&& ( subptype == 4) )
				{
					count += item.getCount();
				}
			}
			
		}
		return count;
	}
	
	public void setMaySelectType(byte type) {
		this.maySelectType = type;
	}
	/*
	 * 检测物品是否符合当前可选择的类型
	 */
	protected boolean checkMaySelected(ItemValue iv) {
		// The base class accepts every item; subclasses narrow this by maySelectType.
		return true;
	}
	
	public void cleanSelectType() {
		this.maySelectType =-1;
	}
	protected void addItem(int index) {
		this.selectIndex = index;
		// Reached from eventCallback only after it has checked that the callback is set. The event
		// carries event 0 and the grid index.
		this.eventCallback.eventCallback(new EventResult(0, index), this);
	}
	
	/*
	 * 检测物品
	 */
	public boolean checkItemValue(ItemValue iv) {
		return false;
	}
	
	@Override
	public Node createGrid(int i,int row,int col){
		ItemValue iv=(ItemValue)this.mItemsaArray.getByIndex(i);
		BagItemButtonFast bibf=this.comBtns.getBtnItemFast();
		bibf.setFlag(i);
		bibf.setItemValue(iv);
		bibf.setTag(i);
		// An item already held in a selection slot is drawn without its icon, so a rebuilt grid
		// keeps showing existing picks.
		if(iv!=null){
			bibf.setShowItemIcon(!this.isSelected(iv));
		}
		return bibf;
	}
	
	@Override
	public void eventCallback(EventResult result, Object sender) {
		// For event 0 from the grid, a negative index, an index past the list or an empty entry
		// clears the item box, and an already selected entry is ignored. Event 1 always clears it.
		// When no callback is set, in-range taps do nothing.
		if(result.event==0){
			if(sender==this.scrollGrids){
				Debug.i("EquipList  bagShow result.value="+result.value);
				if(result.value>-1){
					if(this.eventCallback!=null){
						if(result.value<this.mItemsaArray.getSize()){
							ItemValue iv=(ItemValue)this.mItemsaArray.getByIndex(result.value);
							if(iv!=null){
								if(!isSelected(iv)){
									this.selectIndex = result.value;
									this.addItem(this.selectIndex);
								}
							}else{
								cleanItemBox();
							}
						}else{
							cleanItemBox();
						}
					}
				}else{
					cleanItemBox();
				}
			}
		}else if(result.event==1){
			cleanItemBox();
		}
	}
	
	protected void cleanItemBox(){
	}
	
	public void init(Activity act){
		super.init();
		
		this.itemArray = new ItemsArray((short) 90, false);
		
		this.activity = act ;
		this.maySelectType = -1;

		// The static arrays are created only when missing, so a previous screen's slot 0 is still
		// there for recordIv to pick up.
		if(this.selItems==null){
			this.selItems=new ItemValue[4];
		}
		if(selectIndexs == null) {
			selectIndexs = new int[4];
			for(int i=0; i<selectIndexs.length; i++){
				selectIndexs[i] = -1;
			}
		}
		this.recordIv=this.selItems[0];
		listType = 0;
		super.init(new SizeF(440f,330f),this.itemArray, this, this.eventCallback);
		// Slots 1 to 3 are cleared before the list is built.
		this.initSelItemIndexs();//初始化选择项，保留第0项
		this.initItems();
	}
	
	public void onResume() {
		
	}
	
	public void clean() {
		super.clean();
		// Slot 0 is saved before the static arrays are dropped. Afterwards both isSelected methods
		// return false until init or refreshEqipList recreates the arrays.
		this.recordIv = this.selItems[0];
		this.cleanItemBox();
		this.selItems=null;
		this.selectIndexs=null;
	}
	
	public void initItems() {
		this.itemArray.cleanAll();
		
		int temp = this.listType;
		// listType is set to 2 while the list is built and restored at the end.
		this.listType = 2;
		
		// Bag items are collected and sorted separately so that equipped items always come before
		// them in the final list.
		ItemsArray bag_src = new ItemsArray((short) 80, false) ;
		for(int i=0; i<BagItems.getInstance().getSize(); i++){
			ItemValue iv = BagItems.getInstance().getByIndex(i);
			if(iv != null && this.checkItemValue(iv)){				
				bag_src.append(iv.getCopy());
			}
		}
		this.sort(bag_src);
		
		
		for(int i=0; i<EquipedItems.getInstance().getSize(); i++){
			ItemValue iv = EquipedItems.getInstance().getByIndex(i);
			if(iv != null && this.checkItemValue(iv)){				
				this.itemArray.append(iv.getCopy());
			}
		}
		
		for(int i=0; i<bag_src.getSize(); i++){
			ItemValue iv = bag_src.getByIndex(i);
			if(iv != null && this.checkItemValue(iv)){					
				this.itemArray.append(iv);
			}
		}
		
		this.listType = temp;
		
		this.initScrollGrids();
		
		Debug.i("EquipList   resume  list");
	}
	
	public void initSelItemIndexs() {
		// Starts at 1, leaving slot 0 in place.
		for(int i=1;i<selItems.length;i++){
			selItems[i]=null;
		}
	}
	
	public void refreshEqipList(){
		// Unlike init, this replaces both arrays, so slot 0 is emptied too.
		this.selItems=new ItemValue[4];
		this.selectIndexs = new int[4];
		for(int i=0; i<selectIndexs.length; i++){
			selectIndexs[i] = -1;
		}
		this.initSelItemIndexs();
		this.initItems();
	}
	
	public void addSelItemIndexByRefresh___NotUse(int selIndex,ItemValue iv,boolean needRefresh){
		if(selIndex<selItems.length){
			selItems[selIndex] = iv;
			this.selectIndexs[selIndex] = getIndexByItemValue(iv, selIndex); 
			if(needRefresh) {
				BagItemButtonFast gridBtn = (BagItemButtonFast) scrollGrids.getGrid(this.selectIndexs[selIndex]);
				if(gridBtn != null) {
					gridBtn.setShowItemIcon(false);
				}
			}
		}
	}
	
	public void addSelItemIndex(int selIndex, ItemValue iv){
		// A slot index of 4 or more is ignored. Otherwise the grid index is looked up with
		// listType set to the slot index, and the icon at that grid position is hidden.
		if(selIndex < selItems.length){
			selItems[selIndex] = iv;
			this.selectIndexs[selIndex] = getIndexByItemValue(iv, selIndex); 
			BagItemButtonFast gridBtn = (BagItemButtonFast) scrollGrids.getGrid(this.selectIndexs[selIndex]);
			if(gridBtn != null) {
				gridBtn.setShowItemIcon(false);
			}
		}
	}
	
	public void delSelItemIndex(int selIndex){
		// Does nothing for an empty or out-of-range slot. Otherwise the hidden icon is shown again
		// and the slot is reset to -1.
		if((selIndex < selItems.length)&&(selItems[selIndex]!=null)){
			BagItemButtonFast gridBtn = (BagItemButtonFast) scrollGrids.getGrid(this.selectIndexs[selIndex]);
			if(gridBtn != null) {
				gridBtn.setShowItemIcon(true);
			}
			selItems[selIndex]=null;
			this.selectIndexs[selIndex] = -1;
		}
	}
	
	protected boolean isSelected(int index) {
		if(selectIndexs != null) {
			// Compares the stored grid index of slot listType with the given index. A listType of
			// 4 or more, or missing arrays, count as not selected.
			if(this.listType < this.selectIndexs.length)
				if(this.selectIndexs[this.listType] == index) {
					return true;
				} else {
					return false;
				}
			else
				return false;
		} else {
			return false;
		}
	}
	
	protected boolean isSelected(ItemValue iv) {
		if((iv==null)||(this.selItems==null)){
			return false;
		}
		for(ItemValue inst:this.selItems){
			if(inst==null){
				continue;
			}
			// Matches by key, equipped flag and base id rather than by reference, so a copy of a
			// selected item also counts as selected.
			if((inst.getKey()==iv.getKey())&&(inst.isEquiped()==iv.isEquiped())&&(inst.getItemBase().getId()==iv.getItemBase().getId())){
				Debug.d("The ItemValue isSelected !");
				return true;
			}
		}
		return false;
	}	
	
	public byte getMaySelectType() {
		return maySelectType;
	}

	public byte getTypeByItemValue(ItemValue iv){
		return 0;
	}

	public void draw(Graphics g) {
		
	}
	
	public void sort(ItemsArray array) {
		int n = array.getSize();

		// In-place bubble sort by base item id, ascending, using replaceByIndex. For example, ids
		// 30, 10, 20 end as 10, 20, 30. Equal ids keep their order because only a strictly greater
		// id swaps.
		for (int i = n - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (array.getByIndex(j).getItemBase().getId() > array.getByIndex(j + 1)
						.getItemBase().getId()) {
					ItemValue temp = array.getByIndex(j + 1);
					array.replaceByIndex(j + 1, array.getByIndex(j));
					array.replaceByIndex(j, temp);
				}
			}
		}
	}
	
	public Button[] getStoneBagButtons(int level){
		ArrayList<Button> btns=new ArrayList<Button>();
		for (int i = 0; i < this.mItemsaArray.getSize(); i++){
			ItemValue iv=(ItemValue)this.mItemsaArray.getByIndex(i);
			// Keeps entries whose stone type is 0 and whose maximum strengthen level is above
			// level.
			if(iv.getItemBase().getStoneType()==0&&iv.getItemBase().getCanStrengthMaxLevel()>level){
				btns.add((Button)this.getGridNode(i));
			}
		}
		Button[] buttons = new Button[btns.size()];
		for (int i = 0; i < btns.size(); i++) {
			buttons[i] = btns.get(i);
		}
		return buttons;
	}
	
	public Button[] getEquipBagButtons(){
		ArrayList<Button> btns=new ArrayList<Button>();
		for (int i = 0; i < this.mItemsaArray.getSize(); i++){
			ItemValue iv=(ItemValue)this.mItemsaArray.getByIndex(i);
			// Strengthenable items below strength level 12, the same threshold at which
			// DujinEquipList starts listing equipment.
			if(iv.isCanStrength()&&iv.getItemBase().getStrengthLevel()<12){
				btns.add((Button)this.getGridNode(i));
			}
		}
		Button[] buttons = new Button[btns.size()];
		for (int i = 0; i < btns.size(); i++) {
			buttons[i] = btns.get(i);
		}
		return buttons;
	}
	

	public ItemValue getFristSelectItemValue(){
		// Returns the lowest-numbered non-empty slot, or null when all four are empty.
		for (int i = 0; i < this.selItems.length; i++){
			if(this.selItems[i] !=null){
				return this.selItems[i];
			}
		}
		return null;
	}
	public ItemValue getRecordIv() {
		// 按已装备或背包重新取出最新的物品
		if(recordIv!=null){
			// Equipped items are looked up through getByIndex with the key; bag items are looked
			// up through getByKey.
			if(recordIv.isEquiped()){
				recordIv = EquipedItems.getInstance().getByIndex(recordIv.getKey());
			}else{
				recordIv = BagItems.getInstance().getByKey(recordIv.getKey());
			}
		}
		return recordIv;
	}

	public void setRecordIv(ItemValue recordIv) {
		this.recordIv = recordIv;
	}
	
	public int getItemListType(){
		return this.listType;
	}
	
	public void setItemListType(int t) {
		this.listType = t;
	}

	public ItemsArray getItemArray() {
		
		return this.mItemsaArray;
	}
	
	public ItemValue resumeItemValue(ItemValue simpleValue,int index){
		int temp=this.listType;
		this.listType = index;
		// listType is set to the slot index while itemsSources is filtered, and it is restored on
		// both return paths.
		ItemsArray arrayTemp=this.itemsSources.filter(this, (short)this.itemsSources.getSize(), this.itemIndexAsKey);
		for (int i = 0; i < arrayTemp.getSize(); i++){
			ItemValue iv=(ItemValue)arrayTemp.getByIndex(i);
			if((simpleValue.getKey()==iv.getKey())&&(simpleValue.isEquiped()==iv.isEquiped())&&(iv.getItemBase().getId()==simpleValue.getItemBase().getId())){
				this.listType = temp;
				return iv;
			}
		}
		this.listType = temp;
		return null;
	}
	
	public int getSelectItemId() {
		return selectItemId;
	}

	public void setSelectItemId(int selectItemId) {
		this.selectItemId = selectItemId;
	}
	
	public int getIndexByItemValue(ItemValue iv,int index){
		int temp=this.listType;
		this.listType = index;
		ItemsArray arrayTemp = this.itemsSources.filter(this, 
				(short) this.itemsSources.getSize(), this.itemIndexAsKey);
		// When the filtered array uses keys as indexes, the item's key is returned as the grid
		// index. Otherwise the result is the position of the first entry matching key, equipped
		// flag and base id, or -1. listType is restored on every path.
		if(!arrayTemp.isKeyAsIndex()){
			for (int i = 0, len = arrayTemp.getSize(); i < len; i++){
				ItemValue condition =(ItemValue)arrayTemp.getByIndex(i);
				if(condition!=null&&(iv.getKey()==condition.getKey())&&(iv.isEquiped()==condition.isEquiped())&&(condition.getItemBase().getId()==iv.getItemBase().getId())){
					
					this.listType = temp;
					return i;
				}
			}
			this.listType = temp;
			return -1;
		}else{
			this.listType = temp;
			return iv.getKey();
		}
	}
	
	protected int getIndexBySelectType(){
		// Returns the first entry accepted by checkMaySelected, or 0 when none is, which is the
		// same result as a match at position 0.
		for (int i = 0; i < this.getItemArray().getSize(); i++){
			ItemValue iv=(ItemValue)this.getItemArray().getByIndex(i);
			if(iv!=null){
				if(this.checkMaySelected(iv)){
					return i;
				}
			}
		}
		return 0;
	}
	
}
