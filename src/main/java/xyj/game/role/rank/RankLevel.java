/*
 * Builds the rank-level page of the rank screen. It shows a row of up to six rank icons around the
 * player's current rank, and a panel with the battle-point range and addition text of the selected
 * rank. It also shows a list of ranked players and a grid of claimable rewards. init creates the
 * resources, the layout editor (its widgets are filled by key in UIWidgetInit) and the icon row,
 * then sends the people and reward requests. update polls the role handler's flags, clearing each
 * before it rebuilds the icon row, player list or reward grid, so each arrival is handled once.
 * eventCallback routes clicks on the award button, a rank icon or a reward item.
 */
package xyj.game.role.rank;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.item.ItemValue;
import xyj.data.rank.RankPeople;
import xyj.data.rank.RankPeoples;
import xyj.data.rank.RankRewardDatas;
import xyj.data.rank.RankVo;
import xyj.data.rank.RankVos;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.commonui.res.CommonImages;
import xyj.game.popbox.SeeItemTipBox;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.ScrollGrids;
import xyj.window.control.scroll.ScrollLayer;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RankLevel extends RankBaseView implements IListItem, IGridCreate {
    
    private RankLevelRes res;
    
    private ButtonLayer btnLayer;
    
    /**
     * Index in RankVos of the rank shown in the first slot; updateRankLimitLayer subtracts it to
     * find which slot holds a given rank.
     */
    private int startIndex;
    
    /**
     * Widget keys of the two award buttons; both are grayed or hidden together, but only the first
     * one starts a claim in eventCallback.
     */
    private short[] awardUeKeys = { 18, 21 };
    
    /**
     * Widget keys of the six rank slots: slot i shows rank startIndex + i, so the row length is
     * this array's length.
     */
    private short[] levelUeKeys = { 0, 1, 2, 6, 16, 17 };
    
    /**
     * Supplies the battle-point labels that widgets 20 and 22 attach; released in clean.
     */
    private HeroPropertyUIFactory mHeroPropertyUIFactory;
    
    /**
     * Created lazily on the first updateRankLimitLayer call and then reused and only moved.
     */
    private Node rankLimitLayer;
    
    private TextLable rankLimitText;
    
    private MultiTextLable mTextLable;
    
    private ListView rankList;
    
    private ScrollGrids rankRewardList;
    
    private ScrollLayer mScrollLayer;
    
    /**
     * Parent screen, used to pop up the item tip box when a reward is tapped.
     */
    private RankView mRankView;
    
    public static RankLevel create( RankView mRankView ) {
        RankLevel view = new RankLevel();
        view.init( mRankView );
        return view;
    }
    
    private Button createRankLevelBtn( RankVo vo ) {
        // Both icon images are picked by the rank's level, and the rank's index is passed as the
        // button value.
        ButtonSprite sprite =
                ButtonSprite.create( CommonImages.getInstance().imgRanksIcon1S[vo.level],
                        CommonImages.getInstance().imgRanksIcon2S[vo.level], vo.index );
        // Ranks above the player's current level are drawn gray.
        sprite.setGray( vo.level > RankVos.getInstance().currentLevel );
        return sprite;
    }
    
    // 初始化领奖按钮状态
    private void initAwardBtn() {
        Node btn1 = ue.getWidget( awardUeKeys[0] ).layer;
        Node btn2 = ue.getWidget( awardUeKeys[1] ).layer;
        RankRewardDatas instance = RankRewardDatas.getInstance();
        // With reward data the buttons stay visible and are gray while nothing can be claimed;
        // with no data they are hidden instead.
        if ( instance.isHasData ) {
            btn1.setGray( !instance.isCanAward );
            btn2.setGray( !instance.isCanAward );
        } else {
            btn1.setVisible( false );
            btn2.setVisible( false );
        }
    }
    
    private void initAwardLayer() {
        initAwardBtn();
        // Rebuilds the reward grid with the current item count, and createGrid makes each cell.
        rankRewardList.resumeItems( RankRewardDatas.getInstance().itemSize );
    }
    
    private void initBtnLayer() {
        // Does nothing until the rank data has been requested; update calls this again once
        // roleRankEnable is set.
        if ( !RankVos.getInstance().isReq ) { return; }
        
        RankVos instance = RankVos.getInstance();
        instance.initVos();
        
        int size = instance.count;
        int startIndex = instance.currentLevelIndex;
        
        // Picks a six-slot window that puts the current rank in slot 2. Near the end it shows the
        // last six instead. With count 10, current 4 gives 4+3=7 ≤ 9, so start 2; current 7 gives
        // 10 > 9, so start 4 and slots show ranks 4..9.
        if ( startIndex + 3 > size - 1 ) {
            startIndex = size - 6;
        } else {
            startIndex = startIndex - 2;
        }
        
        // Fewer than six ranks makes size - 6 negative (count 4 gives -2), so the window is
        // clamped to start at 0.
        if ( startIndex < 0 ) {
            startIndex = 0;
        }
        this.startIndex = startIndex;
        Button btn = null;
        Rectangle rect;
        for ( int i = 0; i < levelUeKeys.length; i++ ) {
            RankVo vo = RankVos.getInstance().getRankVo( startIndex + i );
            // Indices past the last rank return no vo, and that slot is left empty.
            if ( vo != null ) {
                btn = createRankLevelBtn( vo );
                rect = ue.getWidget( levelUeKeys[i] ).getRect();
                btn.setAnchor( 96 );
                // Centres the icon horizontally in its slot widget and lifts it 25 units above the
                // slot's vertical centre.
                btn.setPosition( rect.x + rect.w / 2, rect.y + rect.h / 2 - 25 );
                btnLayer.addButton( btn );
            }
        }
    }
    
    private void reqAwardRank() {
        roleHandler.reqRoleAwardRank();
    }
    
    private void reqRankReward() {
        roleHandler.reqRoleRankRewards();
    }
    
    /**
     * Precondition: mTextLable and mScrollLayer must already exist from widget 11. A rank with no
     * vo leaves the text and position unchanged.
     */
    private void updateRankLimitLayer( int index ) {
        if ( rankLimitLayer == null ) {
            rankLimitLayer = Sprite.create( res.imgRankLimitBg );
            rankLimitLayer.setAnchor( 66 );
            rankLimitText = TextLable.create( "", GFont.create( 20, 0xffcc66 ) );
            rankLimitText.setPosition( 148, 58 );
            rankLimitLayer.addChild( rankLimitText );
            ue.addChild( rankLimitLayer );
        }
        
        RankVo vo = RankVos.getInstance().getRankVo( index );
        if ( vo != null ) {
            // A rank whose lower and upper bounds match shows one number; otherwise a range, e.g.
            // 1000 and 2000 give "1000 ~ 2000".
            if ( vo.battlePoint == vo.maxPoint ) {
                rankLimitText.setText( vo.battlePoint + "" );
            } else {
                rankLimitText.setText( vo.battlePoint + " ~ " + vo.maxPoint );
            }
            
            Rectangle rect;
            // Maps the rank to its slot. With startIndex 2, rank 4 is slot 2 (widget key 2). A
            // rank outside the six slots keeps the panel where it was.
            int listIndex = index - startIndex;
            if ( listIndex > -1 && listIndex < levelUeKeys.length ) {
                rect = ue.getWidget( levelUeKeys[listIndex] ).getRect();
                // Hangs the panel 14 units below the bottom edge of the selected slot, centred on
                // it.
                rankLimitLayer.setPosition( rect.x + rect.w / 2, rect.y + rect.h + 14 );
            }
            
            mTextLable.setText( vo.rankAdditionProperty );
            
            // Resizes the scroll area to the new text so the whole addition text can be scrolled.
            mScrollLayer.setTouchContentSize( mTextLable.getSize() );
        }
    }
    
    @Override
    public void UIWidgetInit( UEWidget widget ) {
        Rectangle rect = widget.getRect();
        Node layer = widget.layer;
        TextLable textLable;
        switch ( widget.key ) {
            // Widgets 4 and 5 get the same framed background stretched to their size.
            case 4:
                layer.addChild( BoxesLable.create( res.imgBox03,
                        new RectangleF( 0, 0, rect.w, rect.h ) ) );
                break;
            case 5:
                layer.addChild( BoxesLable.create( res.imgBox03,
                        new RectangleF( 0, 0, rect.w, rect.h ) ) );
                break;
            case 11:
                // Text is 30 narrower than the widget and the scroll area 20 shorter, offset by
                // (15, 10), leaving an even 15-unit side margin.
                mTextLable =
                        MultiTextLable.create( "", rect.w - 30 );
                mTextLable.setTextColor( 0x66cc33 );
                mTextLable.setTextSize( 25 );
                mScrollLayer =
                        ScrollLayer.create( SizeF.create( rect.w - 30,
                                rect.h - 20 ), 2 );
                mScrollLayer.addScrollChild( mTextLable );
                mScrollLayer.setPosition( 15, 10 );
                layer.addChild( mScrollLayer );
                break;
            case 19:
                // Shows the icon of the player's current rank level, centred in the widget.
                Sprite sprite =
                        Sprite.create( ( (RankLevelRes) res ).commonImages.imgRanksIcon2S[RankVos
                                .getInstance().currentLevel] );
                sprite.setPosition( rect.w / 2, rect.h / 2 );
                layer.addChild( sprite );
                break;
            case 20:
                Node btlayer = mHeroPropertyUIFactory.battlePointLable;
                
                btlayer.setPosition( 0, rect.h - 2 );
                btlayer.setAnchor( 12 );
                layer.addChild( btlayer );
                break;
            case 22:
                Node hBtlayer = mHeroPropertyUIFactory.highestBattlePointLable;
                hBtlayer.setPosition( 0, rect.h - 2 );
                hBtlayer.setAnchor( 12 );
                layer.addChild( hBtlayer );
                break;
            case 23:
                // This object supplies the rows through listItem; rows appear once update calls
                // resumeItems after the people data arrives.
                rankList =
                        ListView.create( SizeF.create( rect.w, rect.h ),
                                0, this, null );
                rankList.setHasScrollBar( false );
                layer.addChild( rankList );
                break;
            case 24:
                textLable =
                        TextLable.create( Strings.getString( R.string.rank_tip_1 ),
                                GFont.create( 25, 0xffcc66 ) );
                textLable.setAnchor( 40 );
                textLable.setPosition( 10, rect.h / 2 );
                textLable.setStroke( true );
                layer.addChild( textLable );
                break;
            case 25:
                // This object both creates the cells (createGrid) and receives their taps
                // (eventCallback).
                rankRewardList =
                        ScrollGrids.create( 0, 2, SizeF.create( rect.w * 2, rect.h - 10 ), 90, this );
                rankRewardList.setPosition( 0, 5 );
                rankRewardList.setIEventCallback( this );
                rankRewardList.setHasScrollBar( false );
                layer.addChild( rankRewardList );
                break;
            // Falls through, so widgets 28 and 29 are both hidden.
            case 28:
                
            case 29:
                layer.setVisible( false );
                break;
        
        }
        
    }
    
    @Override
    public void clean() {
        // Base cleanup runs first, then the factory's labels are released and the reference
        // dropped.
        super.clean();
        mHeroPropertyUIFactory.clean();
        mHeroPropertyUIFactory = null;
    }
    
    @Override
    public Node createGrid( int index, int gridWdith, int gridHeight ) {
        BagItemButton btn = null;
        // An index with no reward item yields a null cell.
        ItemValue itemValue = RankRewardDatas.getInstance().getItemValue( index );
        if ( itemValue != null ) {
            btn = ( (RankLevelRes) res ).commonBtns.getBtnItem();
            // The flag carries the reward index that eventCallback reads back to look up the
            // tapped item.
            btn.setFlag( index );
            // Centres the item button in its grid cell.
            btn.setPosition( gridWdith / 2 - btn.getWidth() / 2f, gridHeight / 2 - btn.getHeight()
                    / 2f );
            btn.setItemValue( itemValue );
        }
        return btn;
    }
    
    @Override
    public void eventCallback( EventResult result, Object source ) {
        if ( result.event == 0 ) {
            if ( source == ue ) {
                if ( result.value == awardUeKeys[0] ) {
                    // A claim request is sent only when the reward data says one is allowed;
                    // otherwise a tip message is shown instead.
                    if ( RankRewardDatas.getInstance().isCanAward ) {
                        reqAwardRank();
                    } else {
                        MessageManager.getInstance().addMessageItem(
                                new MessageItemString( Strings.getString( R.string.rank_tip_2 ) ) );
                    }
                }
            } else if ( source == btnLayer ) {
                int index = result.value;
                // A negative value is ignored; any other value is a rank index for the limit
                // panel.
                if ( index > -1 ) {
                    updateRankLimitLayer( index );
                }
            } else if ( source == rankRewardList ) {
                ItemValue itemValue = RankRewardDatas.getInstance().getItemValue( result.value );
                if ( itemValue != null ) {
                    mRankView.show( SeeItemTipBox.create_2( itemValue ) );
                }
            }
        }
    }
    
    /**
     * The hero property factory and its two labels are built before the layout editor, whose
     * widgets 20 and 22 attach them. The editor, and with it widget 11's text and scroll area,
     * must exist before updateRankLimitLayer runs.
     */
    protected void init( RankView mRankView ) {
        super.init();
        this.mRankView = mRankView;
        res = new RankLevelRes( this.loaderManager );
        mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
        mHeroPropertyUIFactory.createBattlePointLayer();
        mHeroPropertyUIFactory.createHighestBattlePointLayer();
        ue = UIEditor.create( res.ueRes, this );
        ue.setEventCallback( this );
        addChild( ue );
        
        btnLayer = ButtonLayer.create( this );
        addChild( btnLayer );
        initBtnLayer();
        // Opens the panel on the player's current rank. If the rank data was not yet requested,
        // startIndex is still 0.
        updateRankLimitLayer( RankVos.getInstance().currentLevelIndex );
        roleHandler.reqRoleRankPeoples();
        reqRankReward();
    }
    
    @Override
    public Node listItem( int index ) {
        RankPeople vo = RankPeoples.getInstance().getRankPeople( index );
        if ( vo == null ) { return null; }
        Layer layer = Layer.create();
        layer.setHeight( 40 );
        
        TextLable textLable =
                TextLable.create( vo.rank + ".", GFont.create( 25, 0xbe9a53 ) );
        textLable.setPosition( 5, 20 );
        textLable.setAnchor( 40 );
        layer.addChild( textLable );
        
        // Name starts 15 past the rank label and battle point a fixed 195 further. A rank label 30
        // wide puts the name at 45 and the battle point at 240.
        float x = textLable.getWidth() + 15;
        textLable = TextLable.create( vo.name, GFont.create( 25, 0xbe9a53 ) );
        textLable.setPosition( x, 20 );
        textLable.setAnchor( 40 );
        layer.addChild( textLable );
        
        textLable =
                TextLable.create( vo.battlePoint + "", GFont.create( 25, 0xbe9a53 ) );
        textLable.setPosition( x + 195, 20 );
        textLable.setAnchor( 40 );
        layer.addChild( textLable );
        
        return layer;
    }
    
    @Override
    public void update( float dt ) {
        super.update( dt );
        
        // Each flag is cleared before its rebuild, so one data arrival triggers exactly one
        // rebuild.
        if ( roleHandler.roleRankEnable ) {
            roleHandler.roleRankEnable = false;
            initBtnLayer();
        }
        
        if ( roleHandler.roleRankPeoplesEnable ) {
            roleHandler.roleRankPeoplesEnable = false;
            rankList.resumeItems( RankPeoples.getInstance().peoples.size() );
        }
        if ( roleHandler.roleRankRewardsEnable ) {
            roleHandler.roleRankRewardsEnable = false;
            initAwardLayer();
        }
        
    }
}
