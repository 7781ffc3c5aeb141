/*
 * Supplies GridView cells from a list of NewCridInfoViewItem, each showing an icon, a main text,
 * an annotation line and an optional right arrow. getView reuses a recycled cell when one is given
 * and refills every field from the item at that position. Cells keep the size the inflated layout
 * and the grid give them.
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
import com.belbefen.hubin.isdtapp.datas.NewCridInfoViewItem;

import java.util.List;

public class NewCardGridlnfoViewAdapter extends BaseAdapter {
    /**
     * The caller's list is kept, not copied, so getCount, getItem and getView read it as it stands
     * at each call.
     */
    private List<NewCridInfoViewItem> itemList;
    private GridView gridView;
    private Context context;
    private LayoutInflater layoutInflater;

    public NewCardGridlnfoViewAdapter(Context context, GridView gridView, List<NewCridInfoViewItem> itemList) {
        this.itemList = itemList;
        this.gridView = gridView;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated against the parent without attaching, so the cell gets layout params suited
            // to the grid while the GridView adds the cell itself.
            view = layoutInflater.inflate(R.layout.new_gridview_item, viewGroup, false);
        }

        AppCompatImageView imageView = view.findViewById(R.id.newicon);
        TextView text = view.findViewById(R.id.text);
        TextView annotationtext = view.findViewById(R.id.annotationtext);
        ImageView array_button = view.findViewById(R.id.array_button);
        imageView.setImageResource(itemList.get(i).getImageId());
        text.setText(itemList.get(i).getText());
        // Every field, the annotation included, is set on each call, so a recycled cell shows only
        // its current item's values.
        annotationtext.setText(itemList.get(i).getAnnotationtext());
        //确定是否显示右箭头
        if (itemList.get(i).isArrayButtonVisiable()) {
            array_button.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden arrow frees its space; both branches set
            // visibility because a recycled cell may carry the other state.
            array_button.setVisibility(View.GONE);
        }

        return view;
    }

    private ViewGroup.LayoutParams getLayoutParams(View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int gridviewHeight = gridView.getHeight();
        int gridviewWidth = gridView.getWidth();
        int itemWidth = gridView.getWidth() / 2;
        int itemHeight = (int) (gridView.getHeight() / 3.0);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        return layoutParams;
    }
}
