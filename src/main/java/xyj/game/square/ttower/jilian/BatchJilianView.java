/*
 * Shows the results of a batch refinement for one creature's three property slots as a selectable
 * list, and saves the chosen row. A refine response fills jilianPros through jilianReqCallback;
 * selecting a row previews its values on the slot labels. Saving copies the current locks into
 * saveLocks and sends a request. update polls the handler's flag for the reply and writes the
 * selected row into ShenShouVos. isUnsaved stays true between a refine result and its save, so
 * closing or refining for free first saves the selected row.
 */
package xyj.game.square.ttower.jilian;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.lianhun.AddPro;
import xyj.data.lianhun.PropertyType;
import xyj.data.lianhun.PropertyTypeVo;
import xyj.data.lianhun.ShenShouVo;
import xyj.data.lianhun.ShenShouVos;
import xyj.game.square.ttower.TTowerRes;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class BatchJilianView extends JilianBase implements IListItem,
		IListItemSelected {
	private ListView mListView;
	private Node jialianInfo;
	private int selectIndex, defaultSelectIndex;
	private ArrayList<AddPro[]> jilianPros;
	private MessageBox jinseMb;
	private AddPro jinsePro;
	private boolean isHasJinSe, isUnsaved, saveAndClose;
	private boolean[] saveLocks, batchLocks;

	protected BatchJilianView(ShenShouVo shenshou,
			IEventCallback iEventCallback) {
		super(shenshou, iEventCallback);
		// Rows are indexed by property slot; the second group holds the widget key whose layer
		// becomes that slot's value label.
		activeItemUEKeys = new short[][][] {
				{ { 10 }, { 26 }, { 15, 18, 29 } },
				{ { 11 }, { 27 }, { 16, 19, 30 } },
				{ { 12 }, { 28 }, { 17, 20, 31 } } };
		jilianPros = towerHandler.jilianPros;
		res = new JilianRes(loaderManager);
		res.loadTower4Res();
		saveLocks = new boolean[3];
		batchLocks = new boolean[3];
		ue = UIEditor.create(res.tower4Res, this);
		ue.setEventCallback(this);
		addChild(ue);
	}

	public static BatchJilianView create(ShenShouVo shenshou,
			IEventCallback iEventCallback) {
		BatchJilianView bjv = new BatchJilianView(shenshou, iEventCallback);
		bjv.init();
		return bjv;
	}

	private void queryJinse() {
		String tip = Strings.format(R.string.tower_tip16, new Object[] { Styles
				.getColorString(ShenShouVo.getProColors(jinsePro.quality),
						PropertyType.getVo(jinsePro.type).string)
				+ "+" + jinsePro.value });
		jinseMb = MessageBox.createQuery(tip);
		jinseMb.setIEventCallback(this);
		show(jinseMb);
	}

	/**
	 * Locks are copied at request time so the reply in update applies the row with the lock state
	 * it was generated under. Nothing is sent while no row is selected.
	 */
	private void reqSavePro(int i) {
		if (selectIndex >= 0) {
			for (int j = 0; j < batchLocks.length; j++) {
				saveLocks[j] = batchLocks[j];
			}
			towerHandler.reqSaveProperty((byte) (shenshou.index + 1), (byte) i);
			WaitingShow.show();
		}
	}

	private void updateActiveValue(AddPro pro, int index) {
		TextLable lable = (TextLable) textLables[index];
		// The level must be at least 1, because level 1 indexes the first value range.
		int lv = shenshou.level - 1;
		PropertyTypeVo vo = PropertyType.getVo(pro.type);
		StringBuffer buffer = new StringBuffer();
		buffer.append(vo.string).append("+").append(pro.value);
		// A value at or above the upper bound for this level gets an extra suffix from tip5.
		if (pro.value >= vo.valueRanges[lv][1]) {
			buffer.append(Strings.getString(R.string.tower_tip5));
		}
		lable.setText(buffer.toString());
		lable.setTextColor(ShenShouVo.getProColors(pro.quality));
		lable.setTextSize(22);
	}

	private void updateProList(int count) {
		// With no rows, the placeholder layer from widget key 32 is shown instead of the list.
		jialianInfo.setVisible(count == 0);
		mListView.setVisible(count > 0);
		mListView.setSelectedBtnFlag(0);
		mListView.resumeItems(count);
	}

	@Override
	public void UIWidgetInit(UEWidget w) {
		super.UIWidgetInit(w);
		Rectangle r = w.getRect();
		Node layer = w.layer;
		switch (w.key) {
		case 3:
			BoxesLable box = BoxesLable.create(res.imgBox03, new RectangleF(0,
					0, r.w, r.h));
			w.layer.addChild(box);
			mListView = ListView.create(SizeF.create(r.w - 20, r.h),
					0, this, this);
			mListView.setListItemSelected(this);
			mListView.openKeepSelectState(0);
			mListView.setPosition(10, 10);
			layer.addChild(mListView);
			jilianCostLable = TextLable.create("", 12491347);
			jilianCostLable.setBold(true);
			jilianCostLable.setAnchor(66);
			jilianCostLable.setPosition(r.w / 2, r.h + 8);
			layer.addChild(jilianCostLable);
			break;
		case 4:
			// The level icon is added only above level 0, and the creature icon is always drawn
			// over it at the same centre.
			if (shenshou.level > 0) {
				Sprite img = Sprite
						.create(TTowerRes.shenshouLevelIcons[shenshou.level - 1]);
				img.setPosition(r.w / 2, r.h / 2);
				layer.addChild(img);
			}
			Sprite img = Sprite.create(TTowerRes.shenshouIconSmalls[shenshou.index]);
			img.setPosition(r.w / 2, r.h / 2);
			layer.addChild(img);
			break;
		case 32:
			jialianInfo = layer;
			break;
		case 34:
			BarLable line1 = BarLable.create(res.imgBar1, r.w);
			w.layer.addChild(line1);
			break;
		default:
			break;
		}
	}

	@Override
	public void back() {
		// When unsaved, the view saves first and stays open. update calls back() again after the
		// save reply, when isUnsaved is false, so the view then closes.
		if (isUnsaved) {
			saveAndClose = true;
			reqSavePro(selectIndex);
		} else {
			super.back();
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		if (result.event == 0) {
			if (source == ue) {
				if (result.value == 23) {
					this.closeBox();
				} else if (result.value == 22) {
					// Code 22 refines again, charging jinbi only when the handler reports a
					// positive cost.
					boolean costJinbi = towerHandler.costJinbi > 0;
					reqJilian(costJinbi, true);
				} else if (result.value == 21) {
					if (isUnsaved) {
						reqSavePro(selectIndex);
					}
				} else {
					this.callbackUe(result.value);
				}
			} else if (source == jilianMb) {
				reqJilian(false, true);
			} else if (source == jinseMb) {
				if (isUnsaved) {
					reqSavePro(selectIndex);
				}
			} else if (source == mListView) {
				// Unlocked active slots take row values in order. With locks {false, true, false},
				// pros[0] goes to slot 0 and pros[1] to slot 2, while slot 1 keeps its label.
				if (result.value > -1 && result.value < jilianPros.size()) {
					Debug.i(this.getClass().getSimpleName(),
							"  mListView callback value=", Integer.valueOf(result.value));
					int index = selectIndex;
					selectIndex = result.value;
					if (selectIndex != index) {
						// The row that was selected is reset at the same time as the new row is
						// marked, so only one row shows the selected sprite (tag 1).
						Node item = mListView.getListItem(selectIndex);
						Node ch1 = item.getChildByTag(1);
						if (ch1 != null) {
							ch1.setVisible(true);
						}
						Node ch2 = item.getChildByTag(2);
						if (ch2 != null) {
							ch2.setVisible(false);
						}
						if (index > -1) {
							Node olditem = mListView.getListItem(index);
							Node ch = olditem.getChildByTag(1);
							if (ch != null) {
								ch.setVisible(false);
							}
							ch = olditem.getChildByTag(2);
							if (ch != null) {
								ch.setVisible(true);
							}
						}
						AddPro[] pros = jilianPros.get(selectIndex);
						int f = 0;
						for (int i = 0; i < batchLocks.length; i++) {
							if (!batchLocks[i]
									&& shenshou.addPros[i].active) {
								AddPro pro = pros[f];
								f++;
								updateActiveValue(pro, i);
							}
						}
					}
				}
			} 
		}
	}

	@Override
	protected void init() {
		super.init();
		updateProList(0);
	}

	@Override
	protected void jilianReqCallback(boolean succes, boolean fromUi) {
		if (succes && fromUi) {
			// On success the locks in force are remembered so list items and previews map row
			// values to the same slots. Any other outcome discards the pending rows.
			for (int i = 0; i < lock.length; i++) {
				batchLocks[i] = lock[i];
			}
			isUnsaved = true;
			updateProList(jilianPros.size());
			defaultSelectIndex = towerHandler.defaultSelectIndex;
			isHasJinSe = towerHandler.bestJinsePro > -1;
			mListView.selectedItem(defaultSelectIndex);
			if (isHasJinSe && defaultSelectIndex > -1
					&& defaultSelectIndex < jilianPros.size()) {
				AddPro[] pros = jilianPros.get(defaultSelectIndex);
				// bestJinsePro is an index into the default row's value array, and a confirm on
				// the resulting query saves.
				jinsePro = pros[towerHandler.bestJinsePro];
				if (jinsePro != null) {
					queryJinse();
				}
			}
		} else {
			jilianPros.clear();
			isUnsaved = false;
			selectIndex = -1;
			updateProList(0);
		}
	}

	@Override
	public Node listItem(int i) {
		// Indices past the row count yield null.
		if (i < jilianPros.size()) {
			AddPro[] pros = jilianPros.get(i);
			ButtonSprite btn = ButtonSprite.create(res.listBtn1, res.listBtn2,
					i);
			Sprite sp = Sprite.create(res.jilianSelected);
			sp.setTag(1);
			sp.setPosition(68, btn.getHeight() / 2.0F);
			sp.setVisible(i == selectIndex);
			btn.addChild(sp);
			sp = Sprite.create(res.jilianUnselected);
			sp.setTag(2);
			sp.setPosition(68, btn.getHeight() / 2.0F);
			sp.setVisible(i != selectIndex);
			btn.addChild(sp);
			int index = 0;
			// Column x positions are 225, 421 and 617 for slots 0 to 2. The loop stops at the
			// first inactive slot, so only a leading run of active slots is drawn. Locked slots
			// show the creature's current value.
			for (int j = 0; j < batchLocks.length; j++) {
				AddPro pro = shenshou.addPros[j];
				if (pro.active) {
					if (!batchLocks[j]) {
						pro = pros[index];
						index++;
					}
					int cf = 225;
					if (j == 1) {
						cf = 421;
					} else if (j == 2) {
						cf = 617;
					}
					StringBuffer buffer = new StringBuffer();
					buffer.append(PropertyType.getVo(pro.type).string)
							.append("+").append(pro.value);
					TextLable lable = TextLable.create(buffer.toString(),
							GFont.create(25, ShenShouVo
									.getProColors(pro.quality)));
					lable.setPosition(cf, btn.getHeight() / 2.0F);
					lable.setAnchor(40);
					btn.addChild(lable);
				} else {
					break;
				}
			}
			return btn;
		}
		return null;
	}

	@Override
	public Button listItemSelected(int i) {
		return (Button) mListView.getListItem(i);
	}

	@Override
	protected void lockPro(int i, boolean enable) {
		super.lockPro(i, enable);
	}

	@Override
	protected void reqJilian(boolean costJinbi, boolean fromUi) {
		// A free refine first saves the currently selected unsaved row before the new request
		// replaces the rows.
		if (!costJinbi && isUnsaved) {
			reqSavePro(selectIndex);
		}
		super.reqJilian(costJinbi, fromUi);
	}

	@Override
	protected void reqJilianCost() {
		reqJilianCost(true);
	}

	public void resBatchJilianOk() {
		// The handler's saved locks are restored onto each active slot before the batch result is
		// shown as if the UI had requested it.
		for (int i = 0; i < lock.length; i++) {
			if (shenshou.addPros[i].active) {
				lockPro(i, towerHandler.unsavelocks[i]);
			}
		}
		for (int i = 0; i < lock.length; i++) {
			batchLocks[i] = lock[i];
		}
		jilianReqCallback(true, true);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// The flag is consumed once per reply. The waiting indicator stays up while a refinement
		// is still running.
		if (towerHandler.savePropertyEnable) {
			towerHandler.savePropertyEnable = false;
			if (!jilianing) {
				WaitingShow.cancel();
			}
			// Only option 0 applies the row: it stores it, refreshes unlocked active labels,
			// clears the rows and ends a pending close.
			if (towerHandler.savePropertyOption == 0) {
				AddPro[] pros = jilianPros.get(selectIndex);
				ShenShouVos.getInstance().save(pros, shenshou.index, saveLocks);
				for (int i = 0; i < saveLocks.length; i++) {
					if (!saveLocks[i] && shenshou.addPros[i].active) {
						updateActiveValue(i);
					}
				}
				jilianPros.clear();
				if (!jilianing) {
					updateProList(0);
				}
				isUnsaved = false;
				selectIndex = -1;
				if (saveAndClose) {
					this.back();
				}
			}
		}
	}

	@Override
	protected void updateActiveValue(int index) {
		AddPro pro = shenshou.addPros[index];
		short openFlagKey = activeItemUEKeys[index][1][0];
		UEWidget widget = ue.getWidget(openFlagKey);
		TextLable lable = null;
		// Each slot's label is looked up from its widget once and cached in textLables.
		if (textLables[index] == null) {
			lable = (TextLable) widget.layer;
			lable.setText("");
			textLables[index] = lable;
		} else {
			lable = (TextLable) textLables[index];
		}
		if (pro.active) {
			updateActiveValue(pro, index);
		} else {
			// Inactive slots show the tip4 text in a fixed color.
			lable.setText(Strings.getString(R.string.tower_tip4));
			lable.setTextColor(10000795);
			lable.setTextSize(22);
		}
	}
}
