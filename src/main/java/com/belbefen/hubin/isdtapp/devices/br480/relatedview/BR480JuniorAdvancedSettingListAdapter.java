/*
 * Turns a list of junior advanced-setting items into list rows. getView casts the item at each
 * position, inflates a fresh row from the layout id given to the constructor, and fills the row's
 * icon, title and content from the item's getters.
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
 * The type Br 480 junior advanced setting list adapter.
 */
public class BR480JuniorAdvancedSettingListAdapter extends ArrayAdapter {
    /**
     * The layout inflated for every row. It must contain the three view ids looked up in getView.
     */
    private final int resourceId;

    /**
     * Instantiates a new Br 480 junior advanced setting list adapter.
     *
     * @param context          the context
     * @param textViewResource the text view resource
     * @param objects          the objects
     */
    public BR480JuniorAdvancedSettingListAdapter(Context context, int textViewResource, List objects) {
        super(context, textViewResource, objects);
        resourceId = textViewResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Throws ClassCastException if the list holds anything other than
        // BR480JuniorAdvancedSettingListItem.
        BR480JuniorAdvancedSettingListItem br480JuniorAdvancedSettingListItem =
                (BR480JuniorAdvancedSettingListItem) getItem(position);
        // convertView is not reused, so a new row is inflated on every call. A null parent means
        // the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        ImageView br480JuniorAdvancedSettingListItemImageView =
                (ImageView) view.findViewById(R.id.id_br480_junior_advanced_stetting_list_logo);
        TextView br480JuniorAdvancedSettingListItemTitle =
                (TextView) view.findViewById(R.id.id_br480_junior_advanced_stetting_list_title);
        TextView br480JuniorAdvancedSettingListItemContent =
                (TextView) view.findViewById(R.id.id_br480_junior_advanced_stetting_list_content);
        br480JuniorAdvancedSettingListItemImageView.setImageResource(br480JuniorAdvancedSettingListItem.getLogoId());
        br480JuniorAdvancedSettingListItemTitle.setText(br480JuniorAdvancedSettingListItem.getTitle());
        br480JuniorAdvancedSettingListItemContent.setText(br480JuniorAdvancedSettingListItem.getContent());
        return view;
    }
}
