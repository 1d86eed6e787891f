/*
 * Animation state for an assistant fighter. It needs no download: isDownloaded and isDownloaded1
 * always return true, and the lifecycle and static hooks are empty.
 */
package xyj.game.resource.roleanimi;

public class AssistantAnimi extends FighterAnimi {

    public static final byte FLAG2_APPEAR = 1;
    public static final byte FLAG2_DISAPPEAR = 2;
    
    @Override
    public void destroy() {
        

    }

    @Override
    public void doing() {
    }

    /**
     * Actions 0, 1 and 2 map to the same index; anything else gives -1. For example, FLAG_HURT (3)
     * gives -1.
     */
    @Override
    public int getRealAction(byte action) {
        int realAction;
        switch(action) {
            case 0:
                realAction = 0;
                break;
            case 1:
                realAction = 1;
                break;
            case 2:
                realAction = 2;
                break;
            default:
                realAction = -1;
                break;
        }
        return realAction;
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isDownloaded() {
    	return true ;
    }

    @Override
    public void setFlag(byte flag) {
        // Only the flag is stored; unlike the hero version, no actor action is changed.
        if(this.flag != flag) {
            this.flag = flag;
        }
    }

    
public static void clean() {
    }

    public static void load() {
    }

    public static boolean isDownloaded1() {
        return true;
    }
}
