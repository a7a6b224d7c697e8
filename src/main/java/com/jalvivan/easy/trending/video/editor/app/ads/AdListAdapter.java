/*
 * Shows promoted apps in a list, each row with an icon loaded by UrlImageViewHelper, the app name
 * and its URL. One constructor caps the list at a limit, and the other shows every ad it is given.
 * Rows are built only from visibleAds.
 */
package com.jalvivan.easy.trending.video.editor.app.ads;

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
import com.jalvivan.easy.trending.video.editor.app.model.AdItem;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {

Context context;
    ArrayList<AdItem> allAds;
    ArrayList<AdItem> visibleAds;
    AdItem currentAd;
    int limit;

    /**
     * With 7 ads and limit 5, visibleAds is a new list of the first 5. With 3 ads it is the very
     * list passed in, so later additions to that list show up in the count.
     */
    public AdListAdapter(Context context, ArrayList<AdItem> ads, int limit) {
        this.context = context;
        this.allAds = ads;
        this.limit = limit;
        if(allAds.size() >= limit)
            visibleAds = new ArrayList<AdItem>(allAds.subList(0,this.limit));
        else
            visibleAds = allAds;
    }



    /**
     * Shows every ad passed in; allAds stays null and limit stays 0.
     */
    public AdListAdapter(Context context, ArrayList<AdItem> ads) {
        this.context = context;

        this.visibleAds = ads;

    }

    @Override
    public int getCount() {
        int size = 0;
        // A null list, as when ads is null, gives a count of 0 instead of throwing.
        try {
             size =  visibleAds.size();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return size;
    }

    /**
     * Returns null for every position, and getItemId returns 0 for every id.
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
        AdViewHolder holder = null;
        // currentAd is overwritten on each call, so it holds the ad of the row drawn last.
        currentAd = visibleAds.get(position);
        if(row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(R.layout.jsonadview, parent, false);
            holder = new AdViewHolder();
            holder.image  = (ImageView) row.findViewById(R.id.appIcon);
            holder.nameLabel = (TextView) row.findViewById(R.id.appName);
            holder.urlLabel = (TextView) row.findViewById(R.id.appURL);
            row.setTag(holder);
        } else {
            holder = (AdViewHolder) row.getTag();
        }

        try {
            // The icon string is passed to the loader exactly as it came from the ad data.
            UrlImageViewHelper.setUrlDrawable(holder.image, currentAd.getAppIcon());
            holder.nameLabel.setText(currentAd.getAppName());
            holder.urlLabel.setText(currentAd.getAppUrl());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return row;
    }


    static class AdViewHolder {
        ImageView image;
        TextView nameLabel;
        TextView urlLabel;
    }
}
