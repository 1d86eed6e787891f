/*
 * Hosts the rank screen as an activity: a layout with two tabs and a close button, plus one page
 * view below them. Tab 0 shows a RankLevel page and tab 1 a RankExchange page. setViewType swaps
 * the page only when the type changes, removing the old page before adding the new one. All
 * creation paths end in init, which builds the layout and tab layer before the first page.
 */
package xyj.game.role.rank;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.window.Activity;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RankView extends Activity implements IEventCallback, IUIWidgetInit {
    
    private RankRes res;
    
    public final static byte RANK_LEVEL = 1;
    
    // 2：兑换
    public final static byte RANK_EXCHANGE = 2;
    
    /**
     * One widget key per tab. The tab layer reports the tab's position, 0 or 1, which
     * eventCallback maps to a page type.
     */
    private static short[][] btnUeKeys = { { 16 }, { 17 } };
    
    /**
     * Starts at 0, which matches neither constant, so the first setViewType call from init always
     * builds a page.
     */
    private byte viewType;
    
    private UIEditor ue;
    
    private TabLayer tabLayer;
    
    private RankBaseView mBaseView;
    
    /**
     * Opens the screen on the rank-level page.
     */
    public static Layer create() {
        return create_2();
    }
    
    public static RankView create_2() {
        return create( RANK_LEVEL );
    }
    
    public static RankView create( byte rankType ) {
        RankView view = new RankView();
        view.init( rankType );
        return view;
    }
    
    @Override
    public void UIWidgetInit( UEWidget widget ) {
        Rectangle rect = widget.getRect();
        Node layer = widget.layer;
        switch ( widget.key ) {
            case 0:
                layer.addChild( BoxesLable.create( res.imgBox01, new RectangleF( 0, 0, rect.w, rect.h ) ) );
                break;
            case 2:
                layer.addChild( BoxesLable.create( res.imgBox02, new RectangleF( 0, 0, rect.w, rect.h ) ) );
                break;
        }
    }
    
    @Override
    public void eventCallback(EventResult result, Object source) {
        if ( result.event == 0 ) {
            if ( source == ue ) {
                // Widget 22 closes the screen.
                if ( result.value == 22 ) {
                    back();
                }
            } else if ( source == tabLayer ) {
                if ( result.value == 0 ) {
                    setViewType( RANK_LEVEL );
                } else if ( result.value == 1 ) {
                    setViewType( RANK_EXCHANGE );
                }
            }
        }
    }
    
    public byte getViewType() {
        return viewType;
    }
    
    protected void init( byte rankType ) {
        super.init();
        
        res = new RankRes( this.loaderManager );
        ue = UIEditor.create( res.ueRes, this );
        ue.setEventCallback( this );
        addChild( ue );
        
        tabLayer = ue.getTabLayer( btnUeKeys, this );
        ue.addChild( tabLayer );
        
        setViewType( rankType );
    }
    
    public void setViewType( byte rankType ) {
        // Selecting the tab already shown does nothing, so its page is not rebuilt.
        if ( viewType != rankType ) {
            viewType = rankType;
            if ( mBaseView != null ) {
                mBaseView.removeSelf();
                mBaseView = null;
            }
            // A type other than the two constants leaves no page shown, because the old one was
            // already removed.
            if ( rankType == RANK_LEVEL ) {
                mBaseView = RankLevel.create( this );
                addChild( mBaseView );
            } else if ( rankType == RANK_EXCHANGE ) {
                mBaseView = RankExchange.create( this );
                addChild( mBaseView );
            }
        }
    }
    
}
