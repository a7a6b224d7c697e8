package com.jalvivan.easy.trending.video.editor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.jalvivan.easy.trending.video.editor.app.R;

import java.util.ArrayList;

public class UpdatableImageAdapter extends ArrayAdapter {
    private Context context;
    private int layoutId;
    String assetFolder;
    private ArrayList items;
    AssetManager assets;

    public UpdatableImageAdapter(Context context, int resource, ArrayList items, String assetFolder) {
        super(context, resource, items);
        this.layoutId = resource;
        this.context = context;
        this.items = items;
        this.assets = context.getAssets();
        this.assetFolder = assetFolder;

    }

    /**
     * Changes the contents of the same list object handed to the superclass rather than replacing
     * the field, so getCount and getView see the new items after notifyDataSetChanged. Passing
     * items itself leaves the list empty, since it is cleared before the copy.
     */
    public void setItems(ArrayList newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View row = convertView;
        UpdatableImageHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new UpdatableImageHolder();
            holder.image  = (ImageView) row.findViewById(R.id.iv_myimages);
            row.setTag(holder);
        } else {
            holder = (UpdatableImageHolder) row.getTag();
        }

        try {

           UrlImageViewHelper.setUrlDrawable(holder.image, "file:///" +items.get(position));
            holder.image.setTag(items.get(position));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return row;
    }


    static class UpdatableImageHolder {
        ImageView image;
    }
}
