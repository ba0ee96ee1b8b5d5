/*
 * Adds a scroll listener that calls OnLoadMoreListener.onLoadMore each time scrolling comes to
 * rest while the last adapter item is visible. It supports LinearLayoutManager and
 * GridLayoutManager.
 */
package com.dalritro.blap.tool;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewTool {


    public static void setOnLoadMoreListener(RecyclerView recyclerView, final OnLoadMoreListener onLoadMoreListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For any other layout manager this stays 0, so the check below passes only when
                // the adapter has at most one item.
                int lastVisiblePosition = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();   //屏幕可显示的item个数
                int totalItemCount = layoutManager.getItemCount();      //获取全部item的个数
                // GridLayoutManager extends LinearLayoutManager, and both branches call the same
                // method, so the order of the checks does not change the result.
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition(); //获取最后一个可见位置的item

                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();  //获取最后一个可见位置的item
                }
              /*
              三个条件：
              1.item个数必须大于0
              2.滑动状态为空闲时
              3.lastVisiblePosition表示最后一个可见的item的位置，所以满足这样的条件就是这个位置是RecyclerView的数据集合大小-1就行了
             */
                if (visibleItemCount > 0
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= totalItemCount - 1) {
                    onLoadMoreListener.onLoadMore();
                }


            }
        });
    }


    public interface OnLoadMoreListener {
        void onLoadMore();


    }
}
