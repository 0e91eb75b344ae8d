/*
 * Shows a chapter as a scrolling list of page images. onCreateViewHolder inflates item_comic_book
 * and keeps its ImageView in a ViewHolder, and onBindViewHolder has Glide load the URL at that
 * position into it. The list is stored as passed, not copied, so pages the caller appends to the
 * same list count here once the RecyclerView is notified.
 */
package com.valterio.manhuatwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valterio.manhuatwo.R;

import java.util.List;

/**
 * One ImageView a page, loaded from the page's URL.
 */
public class ComicBooksRecyclerAdapter extends RecyclerView.Adapter<ComicBooksRecyclerAdapter.ViewHolder> {
    private List<String> list;
    private Context context;

    public ComicBooksRecyclerAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent is
        // passed only so the layout params come from it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comic_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide.with(context) ties the request to the context's lifecycle. A recycled holder gets
        // a new load into the same ImageView, which replaces the earlier request.
        Glide.with(context).load(list.get(position)).into(holder.comic_image);
    }

    @Override
    public int getItemCount() {
        // Read on every call, so it follows the current size of the shared list.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView comic_image;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding doesn't search the view tree again.
            comic_image = itemView.findViewById(R.id.comic_image);
        }
    }
}
