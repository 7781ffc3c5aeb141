/*
 * Builds the product grid: each Main3GridViewItem gets a cell with the product type's name and
 * logo, looked up in IsdtProductData, and the item's own name as subtitle. getView resizes each
 * cell through getLayoutParams from the GridView's current size before filling it, so cell size
 * follows the grid each time a cell is bound.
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

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.IsdtProductData;
import com.belbefen.hubin.isdtapp.datas.Main3GridViewItem;

import java.util.List;

public class Main3GridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Main3GridViewItem> itemList;
    private GridView gridView;
    public Main3GridViewAdapter(Context context, GridView gridView, List<Main3GridViewItem> itemList){
        this.context =context;
        this.itemList=itemList;
        this.gridView =gridView;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView = layoutInflater.inflate(R.layout.main_3_gridview_item, parent, false);
        }
        convertView.setLayoutParams(getLayoutParams(convertView));

        TextView item_title=convertView.findViewById(R.id.id_3_main_griditem_title);
        TextView item_subtitle = convertView.findViewById(R.id.id_3_main_griditem_subtitle);
        ImageView item_logo = convertView.findViewById(R.id.id_3_main_griditem_logo);

        // The product type must be a key in both nameResourceIdMap and logoResourceIdMap.
        item_title.setText(context.getResources().getString(IsdtProductData.nameResourceIdMap.get(itemList.get(position).getIsdtProductType())));
        item_subtitle.setText(itemList.get(position).getName());
        item_logo.setImageResource(IsdtProductData.logoResourceIdMap.get(itemList.get(position).getIsdtProductType()));

        return convertView;
    }
    private ViewGroup.LayoutParams getLayoutParams(View view){
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Height over width of the grid. Dividing the height by four times this ratio leaves a
        // quarter of the width. For example, an 800 by 1200 grid gives a ratio of 1.5 and cells
        // 400 wide and 1200 / 6.0 = 200 high, so a cell is half as high as it is wide.
        double screenScale = (double) gridView.getHeight()/(double) gridView.getWidth();
        int itemWidth=gridView.getWidth()/2;
        // Before the grid has a width, the ratio is infinite or NaN and the cast gives a height of
        // 0.
        int itemHeight = (int) (gridView.getHeight()/(screenScale*4.0));

        // The view's existing params are changed in place and returned, so the view must already
        // have params, as inflating against the parent gives it.
        ViewGroup.LayoutParams layoutParams =view.getLayoutParams();
        layoutParams.width=itemWidth;
        layoutParams.height =itemHeight;

        return  layoutParams;
    }
}
