/*
 * Supplies cells for a GridView from a list of CardGridInfoViewItem, each cell showing an icon, a
 * text and an optional right arrow. getView reuses a recycled cell when one is given. It refills
 * every field from the item at that position, so a reused cell keeps nothing from its earlier
 * item.
 */
package com.belbefen.hubin.isdtapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;

import java.util.List;

public class CardGridInfoViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list is kept, not copied, so getCount, getItem and getView read it as it stands
     * at each call.
     */
    private List<CardGridInfoViewItem> itemList;
    private GridView gridView;
    public CardGridInfoViewAdapter(Context context, GridView gridView, List<CardGridInfoViewItem> itemList){
        this.itemList =itemList;
        this.gridView =gridView;
        this.context =context;
        this.layoutInflater =LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so an id matches the same item only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView==null){
            // Inflated against the parent without attaching, so the cell gets layout params suited
            // to the grid while the GridView adds the cell itself.
            convertView = layoutInflater.inflate(R.layout.card_charger_info_gridview_item, parent, false);
        }
        AppCompatImageView imageView = convertView.findViewById(R.id.id_3_logo);
        TextView textView = convertView.findViewById(R.id.id_3_text);
        ImageView arrayButton =convertView.findViewById(R.id.id_3_array_button);
        imageView.setImageResource(itemList.get(i).getImageId());
        textView.setText(itemList.get(i).getText());

        //确定是否显示右箭头
        if (itemList.get(i).isArrayButtonVisiable()){
            arrayButton.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so a hidden arrow frees its space; both branches set
            // visibility because a recycled cell may carry the other state.
            arrayButton.setVisibility(View.GONE);
        }
        return convertView;
    }
    private ViewGroup.LayoutParams getLayoutParams(View view){
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int gridviewHeight =gridView.getHeight();
        int gridviewWidth = gridView.getWidth();
        int itemWidth=gridView.getWidth()/2;
        int itemHeight = (int) (gridView.getHeight()/3.0);

        ViewGroup.LayoutParams layoutParams =view.getLayoutParams();
        layoutParams.width=itemWidth;
        layoutParams.height =itemHeight;
        return  layoutParams;
    }
}
