/*
 * Base RecyclerView adapter for subclasses. It holds a replaceable list, the context, a
 * LayoutInflater made once from that context, and a click listener for subclasses to call.
 * getItemCount and getItem read whichever list was set last.
 */
package com.lannoren.appmakerstorenative.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows of a Realm list and the listener that subclasses call when a row is tapped.
 */
public abstract class BaseRealmAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so the count is 0 before setData is called.
     */
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRealmAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setData(List<T> data) {
        mData = data;
        // Redraws every row, since no per-item changes are worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
