/*
 * Builds a layer of text nodes from styled markup. Styles.parse splits the string into tags, each
 * tag makes its own child node, and the nodes are stacked into lines of fixed height h. All create
 * overloads funnel into init, where a stroke colour of -1 means no stroke.
 */
package xyj.utils.styles.lable;

import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.utils.styles.Styles;
import xyj.utils.styles.Tag;

/**
 * 
 *  一种标签样式类型的文本节点
 *
 */
public class StylesLable extends Layer{
	private Styles styles;
	private boolean isAsyn;
	
	public static StylesLable create(String text, GFont font, int w, int h){return create(text, font, w, h, -1);}
	
	public static StylesLable create(String text, GFont font, int w, int h, boolean isAsyn){
		return create(text, font, w, h, -1, isAsyn);
	}
	
	public static StylesLable create(String text, GFont font, int w, int h, int strokeColor){
		StylesLable lable = new StylesLable();
		lable.init(text, font, w, h, strokeColor,false);
		return lable;
	}
	
	public static StylesLable create(String text, GFont font, int w, int h, int strokeColor, boolean isAsyn){
		StylesLable lable = new StylesLable();
		lable.init(text, font, w, h, strokeColor, isAsyn);
		return lable;
	}

	protected void init(String s, GFont defaultFont, int w, int h, int strokeColor, boolean isAsyn) {
		super.init();
		width = w;
		styles = Styles.parse(s, defaultFont, w);
		Tag[] tags = styles.getTags();
		if (tags != null) {
			int offY = 0;
			for (int i = 0; i < tags.length; i++) {
				Tag t = tags[i];
				t.defaultFont = defaultFont;
				t.textLoadAsyn = isAsyn;
				// Each tag that starts a new line moves it and later nodes down one line height.
				// The first tag is exempt, so the text always begins at y 0.
				if (t.partNewLine && i > 0) {
					offY+=h;
				}
				Node node = t.createNode(h);
				node.setPosition(t.partOffX+node.getPositionX(), offY + ((Node) node).getPositionY());
				if(strokeColor>-1 && (node instanceof TextLable)){
					TextLable lable = (TextLable)node;
					lable.setStroke(true);
					lable.setStrokeColor(strokeColor);
				}
				addChild(node);
			}
		}

		// Height is lines times line height, so 3 lines at h 30 give 90. A single line is as wide
		// as its first part text in the default font, while several lines take the full width w.
		int textHeight = styles.getLineCount() * h;
		if (styles.getLineCount() == 1) {
			setContentSize(defaultFont.stringWidth(styles.getPartText(0)), textHeight);
		}else{
			setContentSize(w, textHeight);
		}
	}

	public Styles getStyles() {
		return styles;
	}

	public boolean isAsyn() {
		return isAsyn;
	}

	public void setAsyn(boolean isAsyn) {
		this.isAsyn = isAsyn;
	}

	public void setStyles(Styles styles) {
		this.styles = styles;
	}
}
