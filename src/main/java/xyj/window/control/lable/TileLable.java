/*
 * Fills a width-by-height area by repeating one clipped region of an image as a grid of sprites
 * inside an inner layer. Any content-size change rebuilds the grid, because setContentSize calls
 * initSize, and init and initWithImage both end in setContentSize.
 */
package xyj.window.control.lable;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;

/**
 * 平铺
 * 
 */
public class TileLable extends Layer {
    private Layer         bar;
    private RectangleF    imageClip;
    private Image         img;

    /**
     * 平铺
     */
    public static TileLable create(Image img, float width, float height) {
        // The clip covers the whole image, so the full picture is the tile.
        return create(img, new RectangleF(0, 0, img.getWidth(), img.getHeight()), width, height);
    }

    /**
     * 平铺
     */
    public static TileLable create(Image img, RectangleF imageClip, float width,
            float height) {
        TileLable tileLable = new TileLable();
        tileLable.init(img, imageClip, width, height);
        return tileLable;
    }

    public static TileLable create(SpriteFrame frame, float width, float height) {
        return create(frame.image, frame.rect, width, height);
    }

    /**
     * The inner layer is created before initWithImage, since initSize returns early while bar is
     * null.
     */
    public void init(Image img, RectangleF imageClip, float width, float height) {
        super.init();
        setAnchor(10);
        setAnchorPointForPosition(false);
        bar = Layer.create();
        addChild(bar);
        initWithImage(img, imageClip, width, height);
    }

    protected void initSize() {
        // Calls that arrive before init has made the layer and stored the image build nothing.
        if (bar == null || img == null) {
            return;
        }
        // Old tiles are dropped so a resize never stacks a new grid on the previous one.
        bar.removeAll();
        float width = size.width;
        float height = size.height;
        if (width <= 0) {
            width = 0;
        }
        if (height <= 0) {
            height = 0;
        }
        if (width <= 0 || height <= 0) {
            return;
        }

        // 条状
        float x = imageClip.x;
        float y = imageClip.y;
        float w = imageClip.width;
        float h = imageClip.height;

        // Columns start every w pixels and the last is cut to the remaining width; e.g. width 100
        // and w 30 give columns at 0, 30, 60 and 90, the last 10 wide. Rows follow the same rule
        // with h.
        for (int xx = 0; xx < width; xx = (int) (xx + w)) {
            float newWidth = w;
            if (xx + w > width) {
                newWidth = width - xx;
            }
            for (int yy = 0; yy < height; yy = (int) (yy + h)) {
                float newHeight = h;
                if (yy + h > height) {
                    newHeight = height - yy;
                }
                // Each tile reads from the clip's top-left corner, so a trimmed edge tile shows
                // the left or top part of the region.
                Sprite sprite = Sprite.create(img, new RectangleF(x, y, newWidth,
                        newHeight));
                sprite.setAnchor(10);
                sprite.setPosition(xx, yy);

                bar.addChild(sprite);
            }

        }

    }

    public void initWithImage(Image img, RectangleF imageClip, float width,
            float height) {
        // Both fields are stored before setContentSize, which rebuilds the grid from them.
        this.imageClip = imageClip;
        this.img = img;
        setContentSize(width, height);
    }

    @Override
    public void setContentSize(float x, float y) {
        super.setContentSize(x, y);
        initSize();
    }

}
