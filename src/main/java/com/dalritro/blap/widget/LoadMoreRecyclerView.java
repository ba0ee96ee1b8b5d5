package com.dalritro.blap.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dalritro.blap.tool.RecyclerViewTool;

/**
 * 上拉加载更多的RecyclerView：a vertical list (its screens set no layout manager); when scrolling
 * settles with the last item in view it asks its listener for the next page, once; it asks again
 * only after setLoadMoreFinish().
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewTool.setOnLoadMoreListener(this, new RecyclerViewTool.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loadingMore && onLoadMoreListener != null) {
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 本次加载结束（成功、失败或没有更多），之后滚到底部可以再次加载
     */
    public void setLoadMoreFinish() {
        loadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
