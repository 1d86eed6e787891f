/*
 * Adapts a list of card maps to list rows. Each row shows the card name, four stars followed by
 * the stored last digits, and the phone number with its middle four characters masked by
 * Helper.replaceString.
 */
package com.velvovan.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovan.gamesdk.tools.Helper;

import java.util.HashMap;
import java.util.List;

/**
 * 已绑定银行卡列表
 */
public class UnionCardAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public UnionCardAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and all three texts are overwritten, so nothing from an earlier
		// card stays behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Helper.getLayoutId(context, "xdw_list_item"), parent, false);
		}
		HashMap<String, String> card = list.get(position);
		TextView name = (TextView) convertView.findViewById(Helper.getResId(
				context, "xdw_list_cardname"));
		TextView num = (TextView) convertView.findViewById(Helper.getResId(
				context, "xdw_list_cardnum"));
		TextView phone = (TextView) convertView.findViewById(Helper.getResId(
				context, "xdw_list_cardphone"));
		name.setText(card.get("cardname"));
		num.setText("****" + card.get("cardlast"));
		// An 11-character phone keeps its first 3 and last 4 characters; a null phone, or one of
		// four characters or fewer, is shown unchanged.
		phone.setText(Helper.replaceString(card.get("phone"), 4));
		return convertView;
	}
}
