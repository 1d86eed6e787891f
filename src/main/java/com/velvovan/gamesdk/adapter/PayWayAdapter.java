/*
 * Adapts a list of maps to rows of the xdw_payway_list_item layout, showing each map's "pay_name"
 * value in the xdw_payName text; the item id is the position.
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
 * 支付方式列表
 */
public class PayWayAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;

	public PayWayAdapter(Context context, List<HashMap<String, Object>> list) {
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
		// Inflates a row only when no recycled one is passed in; a recycled row keeps its views
		// and only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Helper.getLayoutId(context, "xdw_payway_list_item"), parent,
					false);
		}
		TextView name = (TextView) convertView.findViewById(Helper.getResId(
				context, "xdw_payName"));
		// The map holds Objects, so a "pay_name" that isn't a String makes this cast throw
		// ClassCastException.
		name.setText((String) list.get(position).get("pay_name"));
		return convertView;
	}
}
