/*
 * Backs a list of task names for one device, with a delete icon and a modify icon on each row.
 * Deleting removes the stored records with that name for the device, drops the name from the
 * shared list and refreshes the rows. Modifying passes the name to the owning activity's bottom
 * dialog in edit mode. The name list is held by reference, so removals here change the caller's
 * list too.
 */
package com.belbefen.hubin.isdtapp.devices.fd200;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.db.TaskData;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class TaskAdapter extends BaseAdapter {

    private TaskListActivity context;
    /**
     * Same list object the activity passes in; it is not copied, so both sides see every removal.
     */
    private ArrayList<String> text;
    private String name;
    private String deviceMac;

    public TaskAdapter(TaskListActivity context, ArrayList<String> text, String deviceMac) {
        this.context = context;
        this.text = text;
        this.deviceMac = deviceMac;
    }


    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public Object getItem(int i) {
        return text.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift after a delete.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when the list passes one in, and inflates a new one only
        // otherwise.
        if (view == null){
            view =((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item,null);
        }
        TextView textView = (TextView)view.findViewById(R.id.list_name);
        textView.setText(text.get(position));
        ImageView imageView = (ImageView)view.findViewById(R.id.list_delete);
        ImageView modificationImage = (ImageView)view.findViewById(R.id.list_modify);
        imageView.setTag(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the name at click time through the captured position, then deletes every
                // stored task with that name for this device.
                name = text.get(position);
                DataSupport.deleteAll(TaskData.class, "taskName = ? and taskMac = ?", name, deviceMac);
                text.remove(position);
                notifyDataSetChanged();

            }
        });

        modificationImage.setTag(position);
        modificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = text.get(position);
                // The false flag selects the edit title in the dialog.
                context.bottomDialog(name,false);
            }
        });

        return view;
    }
}
