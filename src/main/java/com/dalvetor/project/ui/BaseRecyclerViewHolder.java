/*
 * Abstract RecyclerView holder that either wraps a given item view or inflates a layout resource
 * for the parent, and declares an item-click callback that receives the view, its position and its
 * bound data.
 */
package com.dalvetor.project.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClick{
        public void onClick(View view, int position, Object data);
    }

    protected abstract View getView();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public BaseRecyclerViewHolder(ViewGroup parent,int resId){
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout params are resolved.
        super(LayoutInflater.from(parent.getContext()).inflate(resId,parent,false));
    }
}
