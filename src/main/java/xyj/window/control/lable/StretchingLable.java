/*
 * A Sprite that shows its frame's image region scaled to a fixed draw size set at creation, rather
 * than at the region's own size.
 */
package xyj.window.control.lable;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;

public class StretchingLable extends Sprite {
    private SizeF drawSize;

    public static StretchingLable create(SpriteFrame frame, float width, float height) {
        StretchingLable sl = new StretchingLable();
        sl.init(frame, width, height);
        return sl;
    }

    /**
     * drawSize is kept apart from the frame rectangle, which still picks the source pixels; both
     * width and height come only from these creation arguments.
     */
    protected void init(SpriteFrame frame, float width, float height) {
        super.init(frame.image, frame.rect);
        drawSize = SizeF.create(width, height);
    }

    @Override
    protected void updateVertices(Image image, float dx, float dy, float dw,
                                  float dh, float cx, float cy) {
        // Stretch the frame to the requested draw size instead of its own size
        super.updateVertices(image, dx, dy, drawSize.width
                        * image.getTexture().scale, drawSize.height
                        * image.getTexture().scale,
                cx, cy);
    }

}
