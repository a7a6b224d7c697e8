/*
 * Lists background images fetched over HTTP. For each BackgroundImage, getView builds a URL from a
 * fixed server base, the folder given at construction and the item's file name. It loads that URL
 * with UrlImageViewHelper and shows the file name as a label. The adapter always inflates its own
 * fixed row layout and recycles rows through a holder kept in the row tag.
 */
package com.jalvivan.easy.trending.video.editor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.jalvivan.easy.trending.video.editor.app.R;
import com.jalvivan.easy.trending.video.editor.app.model.BackgroundImage;

import java.util.ArrayList;

public class OnlineImageAdapter extends BaseAdapter {

    Context context;
    ArrayList<BackgroundImage> items;
    /**
     * Overwritten on each getView call, so it holds the item of the row drawn last.
     */
    BackgroundImage currentItem;
    String folder;

    public OnlineImageAdapter(Context context, ArrayList<BackgroundImage> items, String folder) {
        this.context = context;
        this.items = items;
        this.folder = folder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0 for every id; rows are filled only
     * from items inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        OnlineImageHolder holder = null;
        currentItem = items.get(position);
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(R.layout.item_list_bg_images, parent, false);
            holder = new OnlineImageHolder();
            holder.image  = (ImageView) row.findViewById(R.id.imageView);
            holder.label = (TextView) row.findViewById(R.id.filename);
            row.setTag(holder);
        } else {
            holder = (OnlineImageHolder) row.getTag();
        }

        try {
            // For folder nature and file name a.jpg, the URL path ends in images/nature/a.jpg,
            // since the folder and name are joined with a slash.
            UrlImageViewHelper.setUrlDrawable(holder.image, "http://content.example/photopenaam/images/" +folder +"/" +currentItem.getFileName());
            holder.label.setText(currentItem.getFileName());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return row;
    }


    static class OnlineImageHolder {
        ImageView image;
        TextView label;
    }
}
