/*
 * Popup for choosing a mainland, a difficulty and a pass before the duplicate is changed. init
 * builds the UI editor layout and two tab layers; onEnter then highlights the current land in the
 * list. Picking a land or a difficulty runs initDupDif, which settles on an unlocked difficulty,
 * takes that duplicate's selected pass and refreshes the tabs through initBtn. Pressing start, or
 * guide step 13, calls DuplicateController.changeDup; a single-player duplicate first asks for
 * confirmation when more than one player is in the room. The box registers with the newhand guide
 * in init and unregisters in clean.
 */
package xyj.game.room.duplicate.popbox;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.data.duplicate.MainlandDatas;
import xyj.data.duplicate.array.MainlandArray;
import xyj.data.duplicate.data.DuplicateData;
import xyj.data.duplicate.data.Mainland;
import xyj.data.duplicate.data.PassData;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.room.controller.DuplicateController;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.DupSelectGuideStep;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 副本选择界面
 *
 * 
 */
public class DuplicateSelect extends PopBox implements IListItem, IUIWidgetInit, IGuideStepCreate, IGuideStepHandle, IListItemSelected {

    /**
     * Widget key of the start button; eventCallback compares against it, and guide step 13 points
     * at that widget.
     */
    private static short dupStartUEKey = 20;
    private ListView dupListView;
    private PassData selectPass;
    private Mainland selectLand;
    private DuplicateData selectDup;
    private DupSelectRes dupRes;
    private MessageBox mb;
    /**
     * Five pairs of UI editor widget keys turned into the pass tab layer; tab flag i corresponds
     * to pass index i.
     */
    private short[][] passNumKeys = {{13, 26}, {14, 27}, {15, 28}, {16, 29}, {17, 30}};
    /**
     * Four key pairs for the difficulty tabs; tab i stands for difficulty i + 1.
     */
    private short[][] passDifKeys = {{9, 31}, {10, 32}, {18, 33}, {19, 34}};
    private TabLayer passSelectBtns, passDifSelectBtns;
    private UIEditor ue;
    private byte dupDif;
    private MainlandArray landArray;

    public DuplicateSelect() {
    }

    public static DuplicateSelect create(Mainland selectLand, PassData selectPass, byte dupDif) {
        return DuplicateSelect.create(selectLand, selectPass, dupDif, "");
    }

    public static DuplicateSelect create(Mainland selectLand, PassData selectPass, byte dupDif, String description) {
        DuplicateSelect view = new DuplicateSelect();
        view.init(selectLand, selectPass, dupDif, description);
        return view;
    }

    private int getDifByIndex(int index) {
        // Tab index to 1-based difficulty, e.g. tab 0 gives difficulty 1; getIndexByDif does the
        // reverse.
        return index + 1;
    }

    private int getIndexByDif(int dup) {
        return dup - 1;
    }

    /**
     * Picks the difficulty to show. A missing difficulty falls back to 1, and a locked one falls
     * back to selectLand.unlockMaxDif. For example, asking for 3 when 3 is locked and unlockMaxDif
     * is 2 yields dupDif 2. Difficulty 1 must exist for the fallback to work.
     */
    private void initDupDif(byte dupDif) {
        DuplicateData dupData = selectLand.getDup((int) dupDif);
        if (dupData == null) {
            dupDif = 1;
            dupData = selectLand.getDup((int) dupDif);
        }
        if (!dupData.unlock) {
            this.dupDif = selectLand.unlockMaxDif;
            dupData = selectLand.getDup((int) this.dupDif);
        }else{
            this.dupDif = dupDif;
        }
        this.selectDup = dupData;
        // Replaces any pass chosen earlier with the chosen duplicate's own selected pass.
        this.selectPass = selectDup.getSelectedPass();
        initBtn();
    }

    private void initSelectLand(int item) {

        // Indexes beyond the land array are ignored; a locked land only shows its unlock level and
        // leaves the selection as it was.
        if (item < landArray.getSize()) {
            Mainland land = landArray.getLandData(item);
            if (land.unlock) {
                setSelectLand(land);
            } else {
                MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(Strings.getString(R.string.room_dup_open_level),land.unlockLevel)));
            }
        }
    }

    private void selectDup() {
        // The default mainland is only a placeholder, so start does nothing until a real land is
        // chosen.
        if(selectLand.id == MainlandDatas.getInstance().defaultMainland.id){
        	return ;
        }
        // A single-player duplicate with more than one player in the room asks for confirmation
        // first; the answer comes back in eventCallback with source mb.
        if (selectDup.isSingle && HandlerManage.getRoomHandler().players.size() > 1) {
            mb = MessageBox.createQuery(Strings.getString(R.string.room_dup_select_tip_2));
            mb.setIEventCallback(this);
            activity.show(mb);                    // 非组队的房间 
        } else {
            closeBox();
            DuplicateController.getInstance().changeDup(selectLand, selectPass, dupDif);
        }
    }

    private void setSelectLand(Mainland land) {
        this.selectLand = land;
        // Keeps the current difficulty and checks it again against the new land.
        initDupDif(dupDif);

    }

    @Override
    public void UIWidgetInit(UEWidget widget) {
        Rectangle rect = widget.getRect();
        RectangleF rectf = new RectangleF(0, 0, rect.w, rect.h);
        switch (widget.key) {
            case 0:
                BoxesLable boxes = BoxesLable.create(dupRes.imgBox04, rectf);
                widget.layer.addChild(boxes);
                break;
            case 1:
                BoxesLable boxes2 = BoxesLable.create(dupRes.imgBox02, rectf);
                widget.layer.addChild(boxes2);
                break;
            case 2:
                // The list is 130 narrower than the widget and placed at x 65, leaving 65 on each
                // side.
                dupListView = ListView.create(SizeF.create(rect.w - 130, rect.h + 10), landArray.getSize(), this, this, 1);
                dupListView.setPosition(65, 0);

                widget.layer.addChild(dupListView);
                break;
            case 11:
                widget.layer.setTransRot(2);
                break;
        }

    }

    @Override
    public void clean() {
        super.clean();
        // Pairs with addCreater in init so the guide stops asking this closed box for steps.
        NewhandGuide.getInstance().removeCreater(this);
    }

    @Override
    public GuideStep createGuideStep(int stepId) {
        GuideStep gs = null;
        switch (stepId) {
            case 13:
                // Guide step 13 highlights the start button, and this box handles it through
                // guideHandle.
                Button btn = (Button) ue.getWidget(dupStartUEKey).layer;
                gs = DupSelectGuideStep.create(btn);
                ((DupSelectGuideStep) gs).setHandle(this);
                break;
        }
        return gs;
    }

    @Override
    public void eventCallback(EventResult result, Object source) {
        // Only event 0 is handled; the source tells which control raised it.
        if (result.event == 0) {
            if (source == ue) {
                if (result.value == dupStartUEKey) {
                    // 选择副本的内容
                    this.selectDup();
                } else if (result.value == 7) {  // 关闭界面
                    // Widget key 7 closes the box.
                    back();
                }
            } else if (source == passSelectBtns) {
                if (this.selectDup == null) {
                    MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.room_dup_select)));
                    return;
                }
                int index = result.value;
                if (index > -1 && index < selectDup.passSize) {
                    PassData pass = selectDup.passArray.getPassData(index);
                    if (pass.unlock) {
                        selectPass = pass;
                    } else {
                        // A locked pass moves the tab highlight back to the current pass and keeps
                        // selectPass unchanged.
                        passSelectBtns.setSelectBtn(selectPass.index);
                        MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.room_start_tip_2)));
                    }
                }
            } else if (source == passDifSelectBtns) {
                // Difficulty tabs are ignored until an unlocked duplicate is selected.
                if (selectDup == null || !selectDup.unlock) {
                    return;
                }
                int dupDif = getDifByIndex(result.value);
                DuplicateData dupData = selectLand.getDup(dupDif);
                if (dupData != null && dupData.unlock) {
                    initDupDif((byte) dupDif);
                } else {
                    // A missing or locked difficulty puts the highlight back on the current
                    // dupDif's tab and shows which difficulty is locked.
                    passDifSelectBtns.setSelectBtn(getIndexByDif(this.dupDif));
                    MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(Strings.getString(R.string.room_dup_select_tip_1), MainlandDatas.getDifStr(result.value))));
                }
            } else if (source == mb) {
                // An event 0 from the confirmation box goes ahead with the change, just as the
                // non-single path does.
                closeBox();
                DuplicateController.getInstance().changeDup(selectLand, selectPass, dupDif);
            } else if (source == dupListView) { // 选择副本
                if (result.value > -1) {
                    initSelectLand(result.value);
                }
            }
        }
    }

    @Override
    public boolean guideHandle(int stepId) {
        boolean b = false;
        switch (stepId) {
            case 13:
                // Step 13 acts as if start were pressed.
                DuplicateSelect.this.selectDup();
                b = true;
                break;
        }
        return b;
    }

    protected void init(Mainland selectLand, PassData selectPass, byte dupDif, String description) {
        super.init();
        this.selectLand = selectLand;
        this.selectPass = selectPass;
        this.dupDif = dupDif;
        // dupRes and landArray are set before UIEditor.create receives this as its widget
        // initializer, because UIWidgetInit reads both.
        this.dupRes = DuplicateController.getInstance().getDupSelectRes();
        this.landArray = MainlandDatas.getInstance().getMainlands();

        this.ue = UIEditor.create(dupRes.ueRes, this);
        ue.setEventCallback(this);
        ue.setPosition(size.width / 2 - ue.getSize().width / 2, size.height / 2 - ue.getSize().height / 2);
        addChild(ue);

        // Both tab layers come from the same editor and report back here, so eventCallback tells
        // them apart by source.
        this.passSelectBtns = ue.getTabLayer(passNumKeys, this);
        this.passDifSelectBtns = ue.getTabLayer(passDifKeys, this);
        ue.addChild(passSelectBtns);
        ue.addChild(passDifSelectBtns);

        NewhandGuide.getInstance().addCreater(this);
    }

    /**
     * Requires selectDup and selectPass to be set. Pass tabs beyond passSize are hidden and locked
     * passes are greyed. Difficulty tabs beyond dupDifCount are hidden, and those above
     * unlockMaxDif are greyed. With dupDifCount 3 and unlockMaxDif 2, tabs 0 and 1 are normal, tab
     * 2 is grey and tab 3 is hidden.
     */
    protected void initBtn() {
        boolean canShow = false;
        PassData pass;
        for (int i = 0; i < 5; ++i) {
            canShow = false;
            if (i < selectDup.passSize) {
                canShow = true;
            }
            passSelectBtns.getButtonByFlag(i).setVisible(canShow);
            if (canShow) {
                pass = selectDup.getPassByIndex(i);
                passSelectBtns.getButtonByFlag(i).setGray(!pass.unlock);
                if (pass.id == selectPass.id) {
                    passSelectBtns.setSelectBtn(i);
                }
            }
        }

        for (int i = 0; i < 4; ++i) {
            canShow = false;
            if (i < selectLand.dupDifCount) {
                canShow = true;
            }
            passDifSelectBtns.getButtonByFlag(i).setVisible(canShow);
            if (canShow) {
                int dif = getDifByIndex(i);
                boolean unlock = dif <= selectLand.unlockMaxDif;
                passDifSelectBtns.getButtonByFlag(i).setGray(!unlock);
                if (dif == selectDup.dupDif) {
                    passDifSelectBtns.setSelectBtn(i);
                }
            }
        }
    }

    @Override
    public Node listItem(int index) {
        Mainland m = landArray.getLandData(index);
        Button btn = ButtonSprite.create(dupRes.imgBtn1, dupRes.imgBtn2, index);
        DownloadImageLable img = DownloadImageLable.create(m.getDownloadIcon(2));
        img.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
        btn.addChild(img, -1);
        return btn;
    }

    @Override
    public Button listItemSelected(int index) {
        Node node = dupListView.getListItem(index);
        return (node != null) ? (Button) node : null;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        int flag = 0;
        // A land with a negative id has no real selection, so the user is prompted, difficulty
        // resets to 1 and list row 0 is highlighted.
        if (selectLand.id < 0) {
            MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.room_dup_select)));
            this.dupDif = 1;
            flag = 0;
        } else {
            flag = selectLand.index;
        }
        dupListView.setListItemSelected(this);
        // Highlights the land row matching selectLand.index.
        dupListView.openKeepSelectState(flag);
    }

    @Override
    public boolean remove(int stepId) {
        // Step 13 is the only guide step this box reports as removable.
        return stepId == 13;
    }
}
