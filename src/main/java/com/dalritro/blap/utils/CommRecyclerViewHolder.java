/*
 * A generic RecyclerView holder that inflates a layout and caches child lookups by id, so adapters
 * can fill items through getView and the chaining setText overloads without repeating
 * findViewById.
 */
package com.dalritro.blap.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommRecyclerViewHolder extends RecyclerView.ViewHolder {
	private SparseArray<View> mView;
	private int itemType;
	public CommRecyclerViewHolder(View itemView, ViewGroup parent, int viewType) {
		super(itemView);
		this.itemType = viewType;
		mView = new SparseArray<View>();
	}

	private int position;
	public static CommRecyclerViewHolder getCommRecyclerViewHolder(Context context, ViewGroup parent, int layoutID, int item_type) {
		// attachToRoot is false because RecyclerView attaches the item view itself. The parent is
		// still passed so the layout's params are resolved against it.
		View itemView = LayoutInflater.from(context).inflate(layoutID, parent, false);
		CommRecyclerViewHolder holder = new CommRecyclerViewHolder(itemView, parent, item_type);
		return holder;
	}

	public int getItemType() {
		return itemType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The first call for an id runs findViewById and stores the result, and later calls return the
	 * cached view. The cast is unchecked, so requesting the wrong type fails with
	 * ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mView.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			mView.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return itemView;
	}

	public View getItemView() {
		return  itemView;
	}

	/**
	 * 设置文本内容
	 */
	public CommRecyclerViewHolder setText(int viewId, String text) {
		TextView textView = getView(viewId);
		textView.setText(text);
		return this;
	}
	public CommRecyclerViewHolder setText(int viewId, CharSequence text) {
		TextView textView = getView(viewId);
		textView.setText(text);
		return this;
	}

}
