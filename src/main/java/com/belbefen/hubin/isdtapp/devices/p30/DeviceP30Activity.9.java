package com.belbefen.hubin.isdtapp.devices.p30;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.adapters.CardGridInfoViewAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfoReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOemReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleSmartPowerInfoReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.util.DynLoadView;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceP30Activity extends Device3BaseActivity{

    private int currentPage;
    private MyBluetoothDevice isdtBluetoothDevice;
    private List<View> pagerList;    //管理页面
    private SparseArray<DeviceP30DetailUIInfo> pageIndex2DetailUIInfo;
    /**
     * This holds common data for each channel, keyed 0 and 1, unlike the page index used by
     * pageIndex2DetailUIInfo.
     */
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;

    private int powerType;

    /**
     * This holds the views and adapters of one pager page, keyed by the constants below. A key
     * being present is also used as state, for example to tell whether a BattGo card is shown.
     */
    private static class DeviceP30DetailUIInfo{  //每个页面所包含那些组件, 物理界面请对照布局文件和详情页面界面, 逻辑界面请对照类结构


        //以下为常量, 用于在Map<String, Object>中的key.

        private static final String PAGE_TITLE_KEY = "PAGE_TITLE_KEY";

        private static final String CHARGER_STATE_KEY = "CHARGER_STATE_KEY";


        private static final String CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";

        private static final String CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY";

        private static final String CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";

        private static final String BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY";

        private static final String BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY";

        private static final String BATTGO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_CARD_IN_SCROLLER_VIEW_KEY";  //GridInfoCardInScrollerView
        private static final String BATTGO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_VIEW_IN_SCROLLER_VIEW_KEY";  //View
        private static final String BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
        private static final String BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private static final String BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private static final String SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "SMART_POWER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private static final String SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "SMART_POWER_ADAPTER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
        private final Map<String, Object> attrMap = new HashMap<String, Object>();
    }






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Page titles are rebuilt after returning from request code 2. Page 0 is channel
                // 1, page 1 is the device itself and page 2 is channel 2.
                for (int i = 0; i < 3; ++i) {
                    if (i == 0) {
                        final String title = IsdtBleProtocol.stripName(isdtBluetoothDevice.getName()) + this.getResources().getString(R.string.channel_1);
                        this.pageIndex2DetailUIInfo.get(i).attrMap.put(DeviceP30DetailUIInfo.PAGE_TITLE_KEY, title);
                    } else if (1 == i) {
                        final String title = IsdtBleProtocol.stripName(isdtBluetoothDevice.getName());
                        this.pageIndex2DetailUIInfo.get(i).attrMap.put(DeviceP30DetailUIInfo.PAGE_TITLE_KEY, title);
                    } else {
                        final String title = IsdtBleProtocol.stripName(isdtBluetoothDevice.getName()) + this.getResources().getString(R.string.channel_2);
                        this.pageIndex2DetailUIInfo.get(i).attrMap.put(DeviceP30DetailUIInfo.PAGE_TITLE_KEY, title);
                    }
                }
                // BattGo reads are queued again only for channels that currently show a BattGo
                // card. Channel 0 uses command keys 65, 67 and 73, and channel 1 uses the same low
                // byte plus 256 (321, 323, 329).
                if ((GridInfoCardInScrollerView)this.pageIndex2DetailUIInfo.get(0).attrMap.get(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY) != null) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap(65, new IsdtPackBattgoInfoReq(0));
                    bleMng3.putOnceOnlyCmdMap(67, new IsdtPackBattgoOemReq(0));
                    bleMng3.putOnceOnlyCmdMap(73, new IsdtPackBattgoReadParaReq(0));
                }
                if ((GridInfoCardInScrollerView)this.pageIndex2DetailUIInfo.get(2).attrMap.get(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY) != null) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap(321, new IsdtPackBattgoInfoReq(1));
                    bleMng3.putOnceOnlyCmdMap(323, new IsdtPackBattgoOemReq(1));
                    bleMng3.putOnceOnlyCmdMap(329, new IsdtPackBattgoReadParaReq(1));
                }
                // The power source is addressed as channel 128, so its keys are the low byte plus
                // 0x8000 (65 + 32768 = 32833). Power type 2 gets the full BattGo set. Power type 1
                // gets only the info read plus the smart power request under key 187. Other types
                // queue nothing.
                if (2 == this.powerType) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap(32833, new IsdtPackBattgoInfoReq(128));
                    bleMng3.putOnceOnlyCmdMap(32835, new IsdtPackBattgoOemReq(128));
                    bleMng3.putOnceOnlyCmdMap(32841, new IsdtPackBattgoReadParaReq(128));
                } else if (1 == this.powerType) {
                    BleMng3 bleMng3 = BleMng3.getInstance();
                    bleMng3.putOnceOnlyCmdMap(32833, new IsdtPackBattgoInfoReq(128));
                    bleMng3.putOnceOnlyCmdMap(187, new IsdtPackBleSmartPowerInfoReq());
                }
                // When the returned intent asks for the device to be deleted, the device entry is
                // removed and the page state is cleared before finishing. If anything throws, the
                // activity still finishes. A null data intent would throw here, outside this try.
                if (data.getBooleanExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", false)) {
                    try {
                        BleMng3.getInstance().removeBluetoothDeviceMapEntry(this.isdtBluetoothDevice.getMac());
                        this.pagerList.clear();
                        this.pageIndex2DetailUIInfo.clear();
                        this.currentPage = 0;
                        this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.finish();
                    }
                }
            }
        } else {
            LogUtil.d("DeviceP30Activity", "requestCode unknown");
        }
    }

    private void addCardBattgo(int channelId) {

        List<CardGridInfoViewItem> cardGridInfoViewItemList = new ArrayList<CardGridInfoViewItem>();
        final View pageLayout = this.pagerList.get(channelId);
        final DeviceP30DetailUIInfo pageDetailUIInfo = this.pageIndex2DetailUIInfo.get(channelId);
        // The adapter key marks a card that is already built, so repeated calls add nothing. Its
        // key is put after the view is attached, so a failure partway through can leave the card
        // key set without the adapter key.
        if (pageDetailUIInfo.attrMap.containsKey(DeviceP30DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY))
            return;
        // The slots start as "--" until BattGo data arrives. Their order sets the grid positions
        // that later updates rely on.
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_brand, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_manu_date, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_battery_type, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_capacity, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_charging_para, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_discharging_para, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_cycle_times, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_high_temper_times, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_charging_times, "--", false));
        cardGridInfoViewItemList.add(new CardGridInfoViewItem(R.drawable.battgo_over_discharging_times, "--", false));
        final GridInfoCardInScrollerView cardGridInfoInScrollerView = new GridInfoCardInScrollerView(this.getResources().getString(R.string.battgo), "", cardGridInfoViewItemList);
        // The card key is stored before the view is built. Other checks test this key to decide
        // whether a channel has BattGo, so it must exist whenever the card is on screen.
        pageDetailUIInfo.attrMap.put(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY, cardGridInfoInScrollerView);
        LinearLayout detailLinearInScrollView = (LinearLayout)pageLayout.findViewById(R.id.id_3_device_405_detail);
        View relativeInScrollView = DynLoadView.loadLinearLayout(this, detailLinearInScrollView, R.layout.card_in_scrollerview_grid, cardGridInfoInScrollerView);
        pageDetailUIInfo.attrMap.put(DeviceP30DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY, relativeInScrollView);
        detailLinearInScrollView.addView(relativeInScrollView);
        ExpandableGridView infoCardGridView = (ExpandableGridView)relativeInScrollView.findViewById(R.id.id_3_card_grid_view);
        CardGridInfoViewAdapter cardGridInfoViewAdapter = new CardGridInfoViewAdapter(this, infoCardGridView, cardGridInfoInScrollerView.getCardGridInfoViewItemList());
        pageDetailUIInfo.attrMap.put(DeviceP30DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, cardGridInfoViewAdapter);
        infoCardGridView.setAdapter(cardGridInfoViewAdapter);
        infoCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CardGridInfoViewItem cardGridInfoViewItem = (CardGridInfoViewItem) parent.getItemAtPosition(position);
                cardGridInfoViewItem.isArrayButtonVisiable();
            }
        });
        infoCardGridView.setExpanded(true);
    }

    private void removeCardBattgo(int channelId) {
        // Removal is best effort. Any failure, such as a missing page, is logged and swallowed.
        // All three BattGo keys are dropped so that addCardBattgo can rebuild the card later.
        try {
            final View pageLayout = this.pagerList.get(channelId);
            final DeviceP30DetailUIInfo pageDetailUIInfo = this.pageIndex2DetailUIInfo.get(channelId);
            final LinearLayout detailLinearInScrollView = (LinearLayout)pageLayout.findViewById(R.id.id_3_device_405_detail);
            final View relativeInScrollView = (View)pageDetailUIInfo.attrMap.get(DeviceP30DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
            if (relativeInScrollView != null)
                detailLinearInScrollView.removeView(relativeInScrollView);
            pageDetailUIInfo.attrMap.remove(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
            pageDetailUIInfo.attrMap.remove(DeviceP30DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
            pageDetailUIInfo.attrMap.remove(DeviceP30DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region updateUI

    private String errorCode2String(int errorCode2) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            int tbit;
            String[] errString = this.getResources().getStringArray(R.array.work_state_errors_p30);
            // Each of the low 16 bits of the error code selects one entry of the error string
            // array, in bit order. For example, 0x0005 yields entries 0 and 2, joined as "e0,e2".
            // Higher bits are ignored, and an array shorter than the highest set bit ends the loop
            // through the catch, which keeps only the entries already appended.
            for (int i = 0; i < 16; ++i) {
                tbit = (1 << i) & errorCode2;
                if (tbit != 0) {
                    stringBuilder.append(errString[i]);
                    stringBuilder.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When at least one bit was set, the trailing comma is cut off. A zero code gives an empty
        // string.
        String errStr = stringBuilder.toString().trim();
        if (! errStr.isEmpty()) {
            errStr = stringBuilder.substring(0, stringBuilder.length() - 1);
            stringBuilder = new StringBuilder(errStr);
        }
        return stringBuilder.toString();
    }

    //endregion updateUI

    //region 权限相关

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Request code 3 closes the activity when the permission is denied or the result
                // is empty, for example when the request was cancelled. A grant needs no action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    MyToast.showToast(this, this.getResources().getString(R.string.auth_cancel_note));
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //endregion 权限相关

    //region 辅助方法

    private void updateUIVoltTextView(TextView textView, int volt) {
        if (textView == null)
            return;
        // Readings under 100 mV are treated as no reading and show the null placeholder instead of
        // a value.
        if (volt < 100)  //volt < 100 mV
            textView.setText(this.getString(R.string.info_null) + "V");
        else  //volt >= 100 mV
            textView.setText(MathUtil.dfVolt.format(1.0 * volt / 1000) + "V");
    }

    private void updateUICurentTextView(TextView textView, int current) {
        if (textView == null)
            return;
        // Milliamps are converted to amps with no lower cutoff. For example, 1500 becomes 1.5A,
        // formatted with the dfCurrent pattern.
        textView.setText(MathUtil.dfCurrent.format(1.0 * current / 1000) + "A");
    }

    private boolean checkDoubleStartOK() {
        // Both channels must agree on battery link type, battery type, serial count and whether a
        // BattGo card is shown; any mismatch returns false. Channel data is read from keys 0 and
        // 1, while the BattGo cards are read from pages 0 and 2, because page 1 is the device page
        // between the two channels. A missing map or key throws here instead of returning false.
        int channelType1 = this.channelId2CommonDataMap.get(0).get("COMMON_BATTERY_LINK_TYPE").intValue();
        int channelType2 = this.channelId2CommonDataMap.get(1).get("COMMON_BATTERY_LINK_TYPE").intValue();
        int channelNum1 = this.channelId2CommonDataMap.get(0).get("COMMON_BATTERY_TYPE").intValue();
        int channelNum2 = this.channelId2CommonDataMap.get(1).get("COMMON_BATTERY_TYPE").intValue();
        int batteryAhNum1 = this.channelId2CommonDataMap.get(0).get("COMMON_SERIAL_NUM").intValue();
        int batteryAhNum2 = this.channelId2CommonDataMap.get(1).get("COMMON_SERIAL_NUM").intValue();
        boolean valid1 = pageIndex2DetailUIInfo.get(0).attrMap.containsKey(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
        boolean valid2 = pageIndex2DetailUIInfo.get(2).attrMap.containsKey(DeviceP30DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
        if (channelType1 != channelType2)
            return false;
        if (channelNum1 != channelNum2)
            return false;
        if (batteryAhNum1 != batteryAhNum2)
            return false;
        if (valid1 != valid2)
            return false;
        return true;
    }

    //endregion

}
