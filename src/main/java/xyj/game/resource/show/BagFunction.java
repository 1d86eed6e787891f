/*
 * Tracks selection of up to 80 bag slots: a selected slot holds its own index, any other slot
 * holds -1. Indexes must be within 0 to 79.
 */
package xyj.game.resource.show;

/** 背包操作 */
public class BagFunction {

    private short[] selKeys = new short[80];

    public BagFunction() {
        init();
    }

    public short getSelKey(int index) {
        return selKeys[index];
    }

    public void init() {
        initKeys();
    }

    public void initKeys() {
        for (int i = 0; i < selKeys.length; i++) {
            selKeys[i] = -1;
        }
    }

    public void remove(short index) {
        selKeys[index] = -1;
    }

    public void selKey(short index) {
        selKeys[index] = index;
    }
}
