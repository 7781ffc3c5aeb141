/*
 * Shows a list of saved task names for one device and, when one is tapped, sends that task's
 * stored settings to the device over BLE. The static show method packs the name list and the
 * device address into the fragment arguments. onCreate restores them, onAttach keeps the Context,
 * and onCreateView builds the list from both. A tap looks up the matching TaskData row through
 * LitePal, copies its values into a task-set request, hands it to the BleMng3 singleton and closes
 * the dialog.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.appupdate.ui.BaseDialogFragment;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.db.TaskData;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TaskDialog extends BaseDialogFragment {
    private static final String KEY_TASKDIALOG_BEAN = "taskdialog_bean";
    private static final String KEY_MAC_BEAN = "mac_bean";
    /**
     * Raw list whose elements are shown through toString(); it stays an empty list when no
     * arguments were given, so the dialog then shows no rows.
     */
    private List taskName = new ArrayList();
    private String mac;
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept when the fragment is recreated, so reading them here keeps
        // the list and address across a configuration change.
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskName = (List) bundle.getSerializable(KEY_TASKDIALOG_BEAN);
            mac = (String) bundle.getSerializable(KEY_MAC_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_task,
                container, false);
        bindEvents(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onAttach(Context mContext) {
        // Kept for the ArrayAdapter in bindEvents; onAttach runs before onCreateView, so mContext
        // is set by then.
        this.mContext = mContext;
        super.onAttach(mContext);
    }

    /**
     * Called from onCreateView, so it relies on mContext and taskName already being set by
     * onAttach and onCreate.
     */
    private void bindEvents(View view) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, taskName);
        arrayAdapter.notifyDataSetChanged();
        ListView listView = (ListView) view.findViewById(R.id.task_list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Rows must match both the tapped name and this device's address; a null mac
                    // is passed as the text "null" by String.valueOf. Only the first match is
                    // used; if none match, get(0) throws, the catch prints it and the dialog stays
                    // open.
                    List<TaskData> taskDataList = DataSupport.where("taskName = ? and taskMac = ?", taskName.get(position).toString(), String.valueOf(mac)).find(TaskData.class);
                    IsdtPackBleTaskSetReq isdtPackBleTaskSetReq = new IsdtPackBleTaskSetReq();
                    isdtPackBleTaskSetReq.setBatteryType(0);
                    // The cutoff voltage, discharge current and series cell count come from the
                    // stored row; the battery, task and linking types are fixed values.
                    isdtPackBleTaskSetReq.setFullChargedVolt(taskDataList.get(0).getCutoffVolt());
                    isdtPackBleTaskSetReq.setWorkCurrent(taskDataList.get(0).getDischargeCurrent());
                    isdtPackBleTaskSetReq.setBatteryUnitNum(taskDataList.get(0).getBatterySerial());
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    isdtPackBleTaskSetReq.setTaskType(2);
                    isdtPackBleTaskSetReq.setLinkingType(1);
                    // The request is queued on the shared BleMng3 instance; the dialog closes only
                    // if nothing above has thrown.
                    bleMng3.putIsdtPackBaseUser(isdtPackBleTaskSetReq);
                    getDialog().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both values go into the Bundle as Serializable, which is why an ArrayList is taken here
     * rather than any List.
     */
    public static void show(FragmentActivity activity, ArrayList taskList, String mac) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TASKDIALOG_BEAN, taskList);
        bundle.putSerializable(KEY_MAC_BEAN, mac);
        TaskDialog taskDialog = new TaskDialog();
        taskDialog.setArguments(bundle);
        taskDialog.show(activity.getSupportFragmentManager(), "taskDialog");
    }

}
