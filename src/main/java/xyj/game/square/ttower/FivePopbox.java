/*
 * Builds a popup that lists the bonus tiers of one FiveVo entry and sizes itself to fit them.
 * create makes the box and calls init. init loads the background image and has initContent build
 * one colored text row per tier, recording the widest row. It then stacks the title, the rows, a
 * divider and a subtitle from top to bottom using a running y offset. The content size comes from
 * that width and the final y, and the framed background is added last, beneath everything else.
 */
package xyj.game.square.ttower;

import com.solderen.xdw.R;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.TextLable;

import xyj.data.lianhun.AddPro;
import xyj.data.lianhun.FiveVo;
import xyj.data.lianhun.FiveVos;
import xyj.data.lianhun.PropertyType;
import xyj.resource.Boxes;
import xyj.resource.Strings;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MaskLable;
import xyj.window.control.popbox.PopBox;

public class FivePopbox extends PopBox {
	private Image imgBox07;
	private FiveVo vo;
	/**
	 * Width in pixels of the widest tier row. It sets the divider length and, plus margins, the
	 * popup width.
	 */
	private int maxWidth;
	private TextLable[] tls;

	public static FivePopbox create(FiveVo vo, int fiveLevel) {
		FivePopbox popbox = new FivePopbox();
		popbox.init(vo, fiveLevel);
		return popbox;
	}

	/**
	 * Must run before the layout in init, because it fills tls and maxWidth, which the layout
	 * reads.
	 */
	private void initContent() {
		int i;
		StringBuffer sb;
		AddPro[][] ps = vo.activeData.pros;
		tls = new TextLable[ps.length];
		{
			// Row labels start at a count of 3 and rise by one per tier, so row idx shows count
			// idx + 3. With proCount 4, the second row gets the bright color and the others stay
			// gray.
			i = 3;
			byte idx = 0;
			byte level = vo.proCount;
			for (AddPro[] addPros : ps) {
				sb = new StringBuffer();
				sb.append(Strings.format(R.string.tower_tip11,
						new Object[] { i, PropertyType.getVo(vo.activeData.activeType).string }));
				for (AddPro addPro : addPros) {
					sb.append(PropertyType.getVo(addPro.type).string).append("+").append(addPro.value);
				}
				// the tier matching the active count is highlighted
				tls[idx] = TextLable.create(sb.toString(), level == i ? 0xFFCC66 : 0x999999);
				tls[idx].setAnchor(10);
				if (tls[idx].getWidth() > maxWidth) {
					maxWidth = (int) tls[idx].getWidth();
				}
				i++;
				idx++;
			}
		}
	}

	protected void init(FiveVo vo, int fiveLevel) {
		super.init();
		this.vo = vo;
		imgBox07 = Boxes.createBoxesImage(loaderManager, "game_bg_07.png");
		initContent();
		int titleTopMargin = 10;
		int margin = 15;
		int x = margin;
		int y = 0;
		// 标题
		TextLable title = TextLable.create(Strings.format(R.string.tower_tip1,
				new Object[] { FiveVos.changeToJIE(fiveLevel), FiveVos.changeToJI(fiveLevel) + " " + vo.proCount + "/6" }),
				GFont.create(23, 0xFFFF99));
		title.setAnchor(10);
		title.setPosition(x, titleTopMargin);
		addChild(title);
		// y now marks the bottom of the title. Each later block moves it down, so the rows stack
		// under the title with a 5-pixel gap.
		y += titleTopMargin + title.getHeight();
		// 线位置
		{
			y += 5;
		}
		// 个人属性文本
		{
			TextLable[] tls = this.tls;
			for (TextLable tl : tls) {
				tl.setPosition(x, y);
				y += tl.getHeight();
				addChild(tl);
			}
		}
		// 线
		{
			y += 2;
			addChild(MaskLable.create(x, y, maxWidth + 5, 2, 0xFF9933));
		}
		// 激活人数属性公式
		{
			y += 4;
			TextLable title2 = TextLable.create(Strings.getString(R.string.tower_tip12), GFont.create(20, 0xFFCC66));
			title2.setAnchor(10);
			title2.setPosition(x, y);
			y += title2.getHeight();
			y += margin;
			addChild(title2);
		}
		// The width adds the 15-pixel margin on both sides, and the height is the final y
		// including the bottom margin. The background added next at z -1 is sized from this, so
		// this call must come first.
		setContentSize(maxWidth + 2 * margin, y);
		// boxes
		addChild(BoxesLable.create(imgBox07, new RectangleF(0, 0, size.width, size.height)), -1);
	}
}
