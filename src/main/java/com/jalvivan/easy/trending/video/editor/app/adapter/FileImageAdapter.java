/*
 * Shows image files from storage in a list or grid. getView reuses or inflates a row, then hands
 * the File at the row's position to Glide, which loads it into the row's ImageView.
 */
package com.jalvivan.easy.trending.video.editor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvivan.easy.trending.video.editor.app.R;

import java.io.File;

public class FileImageAdapter extends ArrayAdapter {
    private Context context;
    private int layoutId;
    File[] files;
    /**
     * The context is cast to Activity in getView, so it must be one; it is also the context Glide
     * is bound to.
     */
    public FileImageAdapter(Context context, int textViewResourceId, File[] files) {
        super(context, textViewResourceId, files);
        this.layoutId = textViewResourceId;
        this.context = context;
        this.files = files;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View row = convertView;
        FileImageHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new FileImageHolder();
            holder.image  = (ImageView) row.findViewById(R.id.iv_myimages);
            row.setTag(holder);
        } else {
            holder = (FileImageHolder) row.getTag();
        }

        try {

            // Appending an empty string turns the File into its path string, and getAbsoluteFile
            // resolves a relative path against the current working directory before Glide loads
            // it.
            Glide.with(context).load(new File(files[position] + "").getAbsoluteFile()).into(holder.image);

        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return row;
    }

    static class FileImageHolder {
        ImageView image;
    }
}
