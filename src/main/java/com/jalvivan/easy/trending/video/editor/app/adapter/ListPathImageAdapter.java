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

public class ListPathImageAdapter extends ArrayAdapter {
    private Context context;
    private int layoutId;
    String assetFolder;
    private ArrayList items;
    AssetManager assets;

    /**
     * items may hold any object whose string form is the path. context must be an Activity because
     * getView casts it, and assetFolder is only stored.
     */
    public ListPathImageAdapter(Context context, int resource, ArrayList items, String assetFolder) {
        super(context, resource, items);
        this.layoutId = resource;
        this.context = context;
        this.items = items;
        this.assets = context.getAssets();
        this.assetFolder = assetFolder;

    }


    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View row = convertView;
        ListPathImageHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new ListPathImageHolder();
            holder.image  = (ImageView) row.findViewById(R.id.imageView);
            row.setTag(holder);
        } else {
            holder = (ListPathImageHolder) row.getTag();
        }

        try {

           UrlImageViewHelper.setUrlDrawable(holder.image, "file:///" +items.get(position));
            // The tag holds the raw item, not the built URL, so code that reads the tag back gets
            // the same object that is in the list.
            holder.image.setTag(items.get(position));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return row;
    }


    static class ListPathImageHolder {
        ImageView image;
    }
}
