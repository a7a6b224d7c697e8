/*
 * Previews font files in a list. The string form of each item is a path to a font file, and
 * getView sets that font on the row's preview text so each row shows its own typeface. Rows are
 * recycled through a holder kept in the row tag, so every call must set a typeface, which the
 * catch below ensures.
 */
package com.jalvivan.easy.trending.video.editor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvivan.easy.trending.video.editor.app.R;

import java.io.File;
import java.util.ArrayList;

public class FontAdapter extends ArrayAdapter {
    private Context context;
    private int layoutId;
    String assetFolder;
    private ArrayList files;
    AssetManager assets;

    public FontAdapter(Context context, int resource, ArrayList files, String assetFolder) {
        super(context, resource, files);
        this.layoutId = resource;
        this.context = context;
        this.files = files;
        this.assets = context.getAssets();
        this.assetFolder = assetFolder;

    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        View row = convertView;
        FontHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new FontHolder();
            holder.fontPreview  = (TextView) row.findViewById(R.id.tv_preview);
            row.setTag(holder);
        } else {
            holder = (FontHolder) row.getTag();
        }

        try {
            // Logs each item's path at error level every time a row is drawn.
            Log.e("ADAPTER", "" +files.get(position));

            // The path is tagged before the font is loaded, so a row whose font fails still
            // carries its path.
            holder.fontPreview.setTag("" + files.get(position));

            // Throws for a missing or unreadable font file; the catch then shows the default font
            // rather than a recycled row's.
            holder.fontPreview.setTypeface(Typeface.createFromFile(new File(files.get(position).toString())));
        }
        catch (Exception exception) {
            holder.fontPreview.setTypeface(Typeface.DEFAULT);
            exception.printStackTrace();
        }

        return row;
    }
    static class FontHolder {
        TextView fontPreview;
    }
}
