/*
 * Turns a list of BR480SettingListItem objects into list rows. getView inflates a new row from the
 * constructor's layout id for each position and copies the item's logo, title and content into it.
 */
package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;

import java.util.List;

/**
 * The type Br 480 setting list adapter.
 */
public class BR480SettingListAdapter extends ArrayAdapter {

    /**
     * The row layout. It must contain the three view ids read in getView, or findViewById returns
     * null.
     */
    private final int resourceId;

    /**
     * Instantiates a new Br 480 setting list adapter.
     *
     * @param context          the context
     * @param textViewResource the text view resource
     * @param objects          the objects
     */
    public BR480SettingListAdapter(Context context, int textViewResource, List objects) {
        super(context, textViewResource, objects);
        resourceId = textViewResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BR480SettingListItem br480SettingListItem = (BR480SettingListItem) getItem(position);
        // Inflates a new row each time instead of reusing convertView. The null parent drops the
        // root's XML layout params.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        ImageView br480Item = view.findViewById(R.id.id_br480_stetting_list_logo);
        TextView br480Title = view.findViewById(R.id.id_br480_stetting_list_title);
        TextView br480Content = view.findViewById(R.id.id_br480_stetting_list_content);

        br480Item.setImageResource(br480SettingListItem.getLogoId());
        br480Title.setText(br480SettingListItem.getTitle());
        br480Content.setText(br480SettingListItem.getContent());
        return view;
    }
}
