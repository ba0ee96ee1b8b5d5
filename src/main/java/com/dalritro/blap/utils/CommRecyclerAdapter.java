package com.dalritro.blap.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T. Subclasses return a layout id from getItemViewType
 * (that layout is inflated for the row) and fill the row in convert. Each row view carries its
 * holder as tag. A click on the row, or on the view set with setOnclickViewId, reaches the
 * OnItemClickListener with the row's position.
 */
public abstract class CommRecyclerAdapter<T> extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    private final Context context;
    private final List<T> listData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int onclickViewId;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CommRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract void convert(CommRecyclerViewHolder holder, T item);

    /**
     * The layout id of the row at position.
     */
    @Override
    public abstract int getItemViewType(int position);

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CommRecyclerViewHolder holder = CommRecyclerViewHolder.getCommRecyclerViewHolder(context, parent, viewType, viewType);
        holder.itemView.setTag(holder);
        View clickView = onclickViewId != 0 ? holder.getView(onclickViewId) : holder.itemView;
        clickView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        holder.setPosition(position);
        convert(holder, listData.get(position));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Clicks are taken from the child view with this id instead of the whole row.
     */
    public void setOnclickViewId(int viewId) {
        this.onclickViewId = viewId;
    }

    /**
     * The adapter's own list; changes made to it need a notify call.
     */
    public List<T> getListData() {
        return listData;
    }

    public T getData(int position) {
        return listData.get(position);
    }

    /**
     * Appends the items (a refresh calls clearDate first).
     */
    public void setData(List<T> data) {
        listData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearDate() {
        listData.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addItem(item, listData.size());
    }

    public void addItem(T item, int position) {
        listData.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        listData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listData.size() - position);
    }
}
