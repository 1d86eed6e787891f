/*
 * Shows the auction category tree from AuctionRes as a collapsible list. An
 * ExpandableListViewController asks this layer, through IExpandable, for parent and child buttons,
 * and it reports choices back through IListItemSelected and IEventCallback. Each row has a flat
 * index: every parent takes one slot, and its children follow it. getIndex builds that index and
 * parseTypeByIndex reverses it, toggling a parent's expanded flag when its header is chosen. That
 * flag lives in the shared AuctionRes groups, and accepted click events go on to the caller's
 * callback.
 */
package xyj.game.square.auction;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.scroll.ExpandableListViewController;
import xyj.window.control.scroll.IExpandable;
import xyj.window.control.scroll.IListItemSelected;

public class AuctionExpandableListView extends Layer implements IEventCallback, IExpandable,
		IListItemSelected
{
	private ExpandableListViewController	elvc;
	private AuctionRes						auctionRes;
	private IEventCallback					callBack;
	private SizeF							sizeF	= null;

	/**
	 * After parseTypeByIndex both are 1-based, and a childId of 0 means a parent header was
	 * chosen.
	 */
	public int								parentId;
	public int								childId;

	/**
	 * 建構
	 * @param res 資源檔
	 * @param sf 本容器大小
	 * @param callBack 事件傳導
	 */
	public static AuctionExpandableListView create( AuctionRes res, SizeF sf, IEventCallback callBack )
	{
		AuctionExpandableListView ratioRule = new AuctionExpandableListView();
		ratioRule.init( res, sf, callBack );
		return ratioRule;
	}

	private void init( AuctionRes res, SizeF sf, IEventCallback callBack )
	{
		super.init();
		this.auctionRes = res;
		this.callBack = callBack;

		// 展開Parent前先收合
		for ( AuctionRes.Group group : res.groups )
		{
			// The groups belong to the AuctionRes, so this clears expanded state left by an
			// earlier view of the same resources.
			group.parent.visible = false;
		}

		elvc = ExpandableListViewController.create( sf, res.groups.size(), this );
		elvc.setIEventCallback( this );
		elvc.setListItemSelected( this );
		elvc.openKeepSelectState( -1 );

		setContentSize( sf );
		addChild( elvc );
	}

	/**
	 * 依據parentId，childId計算index
	 * @param parentId
	 * @param childId
	 */
	private int getIndex( int parentId, int childId )
	{
		// Each earlier group adds its children plus one header slot. With child counts 2, 5, 2, 6,
		// 2, header 1 (childId -1) is 0 + 3 = 3, and its first child is 4.
		int parentAddNum = 0;
		for ( int i = 0; i < parentId; i++ )
		{
			parentAddNum += ( auctionRes.groups.get( i ).children.size() + 1 );
		}
		return 1 + childId + parentAddNum;
	}

	/**
	 * 依據子items的index解析parentId，childId
	 * @param index
	 */
	private void parseTypeByIndex( int index )
	{
		// Walks the groups, taking off each group's children and header slot until childId fits.
		// For index 4: 4 > 2 gives childId 1 and parentId 1, then 1 <= 5 stops with parentId 2 and
		// childId 1. Index 3 drops to childId 0 at parentId 1, which is a header.
		parentId = 0;
		childId = index;
		boolean gogogo = false;
		while ( !gogogo )
		{
			if ( childId == 0 )
			{
				gogogo = true;
				break;
			}

			int childNum = auctionRes.groups.get( parentId++ ).children.size();
			if ( childId > childNum )
			{
				childId -= childNum;
				childId -= 1;
			}
			else
			{
				break;
			}
		}

		if ( gogogo )
		{
			// 該parent改變visible
			boolean visible = auctionRes.groups.get( parentId ).parent.visible;
			if ( !visible )
			{
				// 如果確定visible == false，加上這層處理，將兩parent收縮成都為false狀態
				int parentCount = getParentCount();
				for ( int i = 0; i < parentCount; i++ )
				{
					auctionRes.groups.get( i ).parent.visible = false;
				}
			}
			// Opening a group first collapses all groups, so only that one stays expanded; closing
			// changes only this group.
			auctionRes.groups.get( parentId ).parent.visible = !visible;
			// 重讀資料
			elvc.resumeItems( getParentCount(), false );

			// 從1開始
			parentId += 1;
		}

		Debug.i( "AuctionExpandableListView : parentId= " + parentId + " childId= " + childId );
	}

	/* -----------------------IExpandable-------------------------*/

	@Override
	public Node createChildView( int parentId, int childId )
	{
		ButtonSprite bs = null;
		bs = ButtonSprite.create( auctionRes.groups.get( parentId ).children.get( childId ).img1,
				auctionRes.groups.get( parentId ).children.get( childId ).img2, 0 );
		bs.setHeight( bs.getHeight() + 4 );
		// sizeF is set in createParentView, so the controller must build a parent's view before
		// its children.
		bs.setPosition( ( sizeF.width - bs.getWidth() ) / 2, 0 );
		// 子項設定一個較大的ID
		bs.setFlag( getIndex( parentId, childId ) );
		// The tag equals the flat index so that listItemSelected can find this button with
		// getChildByTag.
		bs.setTag( getIndex( parentId, childId ) );
		return bs;
	}

	@Override
	public Node createParentView( int parentId )
	{
		ButtonSprite bs = null;
		// An expanded parent shows img2 and a collapsed one shows img1.
		if ( auctionRes.groups.get( parentId ).parent.visible )
		{
			bs = ButtonSprite.create( auctionRes.groups.get( parentId ).parent.img2, 0 );
		}
		else
		{
			bs = ButtonSprite.create( auctionRes.groups.get( parentId ).parent.img1, 0 );
		}
		bs.setHeight( bs.getHeight() + 6 );
		sizeF = bs.getSize();
		// A childId of -1 gives the header its own slot in the flat index.
		bs.setFlag( getIndex( parentId, -1 ) );
		bs.setTag( getIndex( parentId, -1 ) );
		return bs;
	}

	@Override
	public boolean isChildrenVisible( int parentId )
	{
		return auctionRes.groups.get( parentId ).parent.visible;
	}

	@Override
	public int getChildCount( int parentId )
	{
		// A parent id out of range reports no children.
		return parentId < auctionRes.groups.size() ? auctionRes.groups.get( parentId ).children
				.size() : 0;
	}

	@Override
	public int getParentCount()
	{
		return auctionRes.groups.size();
	}

	/* -----------------------IListItemSelected-------------------------*/
	@Override
	public Button listItemSelected( int index )
	{
		if ( index > -1 )
		{
			parseTypeByIndex( index );
			// parentId is 1-based after parsing, so one is taken off to get the controller's
			// parent row; the child is then found by its flat-index tag.
			Node parent = elvc.getListItem( parentId - 1 );
			if ( parent != null )
			{
				Node child = parent.getChildByTag( index );
				if ( child != null )
				{
					return (Button)child;
				}
			}
		}
		return null;
	}

	/* -----------------------IEventCallback-------------------------*/
	@Override
	public void eventCallback( EventResult result, Object sender )
	{
		// Only event 0 from the controller with a non-negative value is passed on, with this layer
		// as the sender.
		if ( result.event != 0 )
		{
			return;
		}

		if ( result.value > -1 && sender == elvc )
		{
			callBack.eventCallback( result, this );
		}
	}

}
