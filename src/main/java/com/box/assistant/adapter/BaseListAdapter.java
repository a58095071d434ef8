/*
 * Generic BaseAdapter that holds the item list, context and inflater, leaving getView to
 * subclasses. getCount treats a null list as empty, getItem indexes the list directly, and item
 * ids are simply positions.
 */
package com.box.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected Context context;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> items) {
	  this.inflater = LayoutInflater.from(context);
	    this.context = context;
	  this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
	    return items.get(position); 
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
}
