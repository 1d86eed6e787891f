/*
 * Hook that lets a caller adjust each editor widget after its node exists and before it is
 * inserted.
 */
package xyj.window.uieditor;

import xyj.window.uieditor.widget.UEWidget;

/** Called by UIEditor for each widget once its node is built, before it is added. */
public interface IUIWidgetInit {
	void UIWidgetInit(UEWidget widget);
}
