/*
 * Renders settings rows from Setting3Item entries, each with a logo image, a title and a content
 * text, using the layout passed to the constructor.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.Setting3Item;

import java.util.List;

public class Setting3Adapter extends ArrayAdapter {
    private final int resourceId;

    public Setting3Adapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        Setting3Item setting3Item = (Setting3Item)getItem(position);
        // A new row is inflated for each position, so nothing carries over between rows; the
        // layout must contain id_logo, id_title and id_content.
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);

        ImageView logoImageView =(ImageView)view.findViewById(R.id.id_logo);
        TextView titleTextView = (TextView)view.findViewById(R.id.id_title);
        TextView contentTextView = (TextView)view.findViewById(R.id.id_content);

        // The logo id is passed to setImageResource, so it must be a drawable resource id.
        logoImageView.setImageResource(setting3Item.getLogoId());
        titleTextView.setText(setting3Item.getTitle());
        contentTextView.setText(setting3Item.getContent());

        return view;
    }
}
