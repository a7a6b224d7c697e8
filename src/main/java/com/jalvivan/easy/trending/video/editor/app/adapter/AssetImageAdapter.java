/*
 * Shows a list or grid of images bundled in the app's assets. Each entry in paths is a file name
 * under assetFolder, and getView turns it into an asset URL that UrlImageViewHelper loads into the
 * row's ImageView. Rows are recycled through a holder stored in the row's tag.
 */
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

public class AssetImageAdapter extends ArrayAdapter {
    private Context context;
    private int layoutId;
    String assetFolder;
    private String[] paths;
    AssetManager assets;

    /**
     * context must be an Activity, because getView casts it to get a layout inflater.
     */
    public AssetImageAdapter(Context context, int resource, String[] paths, String assetFolder) {
        super(context, resource, paths);
        this.layoutId = resource;
        this.context = context;
        this.paths = paths;
        this.assets = context.getAssets();
        this.assetFolder = assetFolder;

    }



    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View row = convertView;
        AssetImageHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new AssetImageHolder();
            holder.image  = (ImageView) row.findViewById(R.id.imageView);
            row.setTag(holder);
        } else {
            holder = (AssetImageHolder) row.getTag();
        }

        try {

            UrlImageViewHelper.setUrlDrawable(holder.image, "file:///android_asset/" +assetFolder +paths[position]);
            // The image is tagged with the asset-relative path, e.g. frames/f1.png, without the
            // URL prefix.
            holder.image.setTag(assetFolder + paths[position]);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return row;
    }


    static class AssetImageHolder {
        ImageView image;
    }
}
