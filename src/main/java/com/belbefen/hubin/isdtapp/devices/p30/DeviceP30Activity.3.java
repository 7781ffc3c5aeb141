package com.belbefen.hubin.isdtapp.devices.p30;

import android.os.Message;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQuery;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleHardInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleInnerResistance;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemper;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTest;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoViewHorizontal;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.util.BatteryUtil;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Detail screen for one connected charger. Each device packet type has its own updateUI overload
 * that writes into the pager pages. A channel reaches a page only through channelId2PageIndexMap.
 */
public class DeviceP30Activity extends Device3BaseActivity {

    /* this activity */

    private MyBluetoothDevice isdtBluetoothDevice; // the bluetooth device of this activity

    
    /* Layout */

    private List<View> pagerList;

    /**
     * Per page, the views and adapters of that page, looked up by string key in attrMap.
     */
    private SparseArray<DeviceP30DetailUIInfo> pageIndex2DetailUIInfo;
    /**
     * Channel id to pager index. A channel missing here is ignored by every updateUI overload.
     */
    private SparseArray<Integer> channelId2PageIndexMap;
    /**
     * Per channel, settings such as the battery type index and series count, stored under COMMON_*
     * keys.
     */
    private SparseArray<Map<String, Integer>> channelId2CommonDataMap;
    /**
     * Per channel, the ids of the cell voltage text views on the overview page, in cell order.
     */
    private SparseArray<List<Integer>> channelId2VoltTextViewIdDoubleMap;
    /**
     * Per channel, the ids of the cell level bars on the overview page, in cell order.
     */
    private SparseArray<List<Integer>> channelId2BatteryInfoIdDoubleMap;

    /**
     * Cell voltage text view ids on a channel's own page, in cell order.
     */
    private List<Integer> voltTextViewIdList;
    private List<Integer> batteryInfoIdList;

    /**
     * Cell internal resistance text view ids. Index i shows cell i.
     */
    private List<Integer> innerResistanceTextViewIdList;
    /**
     * Cell internal resistance bar ids. Index i shows cell i.
     */
    private List<Integer> innerResistanceInfoIdList;


    /* common */
    private int currentPage;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu3device405toolbar, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }
    
    /**
     * Applies one electrical query packet to the channel's own page and to the shared overview
     * page. Any exception is caught at the end, so a failure partway through leaves the later
     * views unchanged.
     */
    private void updateUI(IsdtPackBleElecQuery dataFromDevice) {
        try {
            int curChannelId = dataFromDevice.getChannelId();
            // SparseArray.get returns null for an unknown key. Checking first keeps the unboxing
            // on the next lookup from throwing.
            if (channelId2PageIndexMap.get(curChannelId) == null) {
                LogUtil.d("DeviceP30Activity", "channel " + curChannelId + " not supported");
                return;
            }
            int[] batteryCellVolts = dataFromDevice.getBatteryUnitVolts();

            int curChargerOutCurrent = dataFromDevice.getChargingCurrent();
            int pageIndexForChannel = channelId2PageIndexMap.get(curChannelId);
           
            DeviceP30DetailUIInfo pageDetailUIInfo = pageIndex2DetailUIInfo.get(pageIndexForChannel);

            // Unboxing: if this channel has no COMMON_BATTERY_TYPE or COMMON_SERIAL_NUM entry,
            // this throws and the whole update is skipped.
            int batteryTypeInt = channelId2CommonDataMap.get(curChannelId).get("COMMON_BATTERY_TYPE");
            int batterySerialNumInt = channelId2CommonDataMap.get(curChannelId).get("COMMON_SERIAL_NUM");
            
            BatteryInfoCardInScrollerView batteryInfoCard2 = (BatteryInfoCardInScrollerView) pageDetailUIInfo.attrMap.get("BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY");
            View mainLayoutView = pagerList.get(pageIndexForChannel);
            TextView chargerState = mainLayoutView.findViewById(R.id.id_3_state);
            TextView mainCurrentTextView = mainLayoutView.findViewById(R.id.id_3_current);
            updateUICurentTextView(mainCurrentTextView, curChargerOutCurrent);

            // The overview page that shows every channel is always at pager index 1.
            View mainChannelInfoView = pagerList.get(1);
            View pagePreviewLayout = (View) pageIndex2DetailUIInfo.get(1).attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");
            List<Integer> voltTextIdList = channelId2VoltTextViewIdDoubleMap.get(curChannelId);
            if (voltTextIdList != null) {
                for (int okTest = 0; okTest < voltTextIdList.size(); okTest++) {
                    TextView textView = pagePreviewLayout.findViewById(voltTextIdList.get(okTest));
                    // The length check lets the layout have more slots than the packet has cells.
                    // The extra slots keep their old text.
                    if (textView != null && okTest < batteryCellVolts.length) {
                        updateUIVoltTextView(textView, batteryCellVolts[okTest]);
                    }
                }
            }

            List<Integer> cellInfoIdList = channelId2BatteryInfoIdDoubleMap.get(curChannelId);
            if (cellInfoIdList != null) {
                for (int okTest = 0; okTest < cellInfoIdList.size(); okTest++) {
                    BatteryInfoViewHorizontal batteryInfoViewHorizontal = pagePreviewLayout.findViewById(cellInfoIdList.get(okTest));
                    if (batteryInfoViewHorizontal != null && okTest < batteryCellVolts.length) {
                        int voltThisCell = batteryCellVolts[okTest];
                        batteryInfoViewHorizontal.setPercent(BatteryUtil.getEnergyPercent(batteryTypeInt, voltThisCell));
                    }
                }
            }
            String title;

            // Channel 0 writes the channel1 views on the overview page. Every other channel id
            // writes the channel2 views.
            if (curChannelId == 0) {
                TextView channelCurrent = mainChannelInfoView.findViewById(R.id.id_3_current_channel1);
                updateUICurentTextView(channelCurrent, curChargerOutCurrent);

                title = IsdtPackBase.batteryTypeList.get(batteryTypeInt);
                TextView channelTitle = mainChannelInfoView.findViewById(R.id.id_3_battery_info_title_channel1);
                // The battery title is blanked while the state text equals the "ready" string. It
                // is shown only during other states.
                if (!chargerState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    if (batterySerialNumInt != 0) {
                        // Battery type index 5 is shown without a series prefix. Other types get
                        // it, for example 4 cells of type "LiPo" gives "4S LiPo". With a series
                        // count of 0, only type 5 gets a title and the rest keep their previous
                        // text.
                        channelTitle.setText((title.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" :
                                (batterySerialNumInt + "S ")) + title);
                    } else if (title.equals(IsdtPackBase.batteryTypeList.get(5))) {
                        channelTitle.setText(title);
                    }
                } else {
                    channelTitle.setText("");
                }
            } else {
                TextView channelCurrent = mainChannelInfoView.findViewById(R.id.id_3_current_channel2);
                updateUICurentTextView(channelCurrent, curChargerOutCurrent);
                title = IsdtPackBase.batteryTypeList.get(batteryTypeInt);
                TextView channelTitle = mainChannelInfoView.findViewById(R.id.id_3_battery_info_title_channel2);
                if (!chargerState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    if (batterySerialNumInt != 0) {
                        channelTitle.setText((title.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" :
                                (batterySerialNumInt + "S ")) + title);
                    } else if (title.equals(IsdtPackBase.batteryTypeList.get(5))) {
                        channelTitle.setText(title);
                    }
                } else {
                    channelTitle.setText("");
                }
            }

            if (null != batteryInfoCard2) {
                try {
                    boolean okTest = true;
                    for (int batteryVolt : batteryCellVolts) {
                        if (batteryVolt == IsdtPackBase.INVALID_VALUE) {
                            okTest = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("DeviceP30Activity", "volts error");
                }

                int batteryStoredVoltsTotal = dataFromDevice.getOutputVolt();
                // The latest input, output and cell voltages are copied into the shared
                // calibration data for this channel.
                BleMng3.getInstance().getCalibrationData(curChannelId).setInputVolt(dataFromDevice.getInputVolt());
                BleMng3.getInstance().getCalibrationData(curChannelId).setOutputVolt(dataFromDevice.getOutputVolt());
                // Exactly 8 cells are copied. A packet with fewer than 8 cell volts throws here,
                // which skips the title, voltage and charger card updates below.
                for (int okTest = 0; okTest < 8; okTest++) {
                    BleMng3.getInstance().getCalibrationData(curChannelId).getBatteryCellVolts().setElementAt(batteryCellVolts[okTest], okTest);
                }


                title = IsdtPackBase.batteryTypeList.get(batteryTypeInt);
                TextView deviceInfoView = mainLayoutView.findViewById(R.id.id_3_battery_info_title);
                if (!chargerState.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
                    // Unlike the overview title, a series count of 0 is not treated specially
                    // here. The result is "0S " plus the type name.
                    deviceInfoView.setText((title.equals(IsdtPackBase.batteryTypeList.get(5)) ? "" :
                            (batterySerialNumInt + "S ")) + title);
                } else {
                    deviceInfoView.setText("");
                }

                // The output voltage arrives in millivolts and is shown in volts rounded half-up
                // to one decimal. For example, 16780 mV gives 16.8 V.
                double v = (double) batteryStoredVoltsTotal;
                v = v / 1000.0;
                BigDecimal decimal = new BigDecimal(v);
                decimal = decimal.setScale(1, RoundingMode.HALF_UP);
                v = decimal.doubleValue();
                batteryInfoCard2.setSubtitle(MathUtil.dfVolt.format(v) + "V");
                TextView subTitle = mainLayoutView.findViewById(R.id.id_3_card_subtitle);
                // The page subtitle mirrors the card subtitle, so it must be set after
                // setSubtitle.
                subTitle.setText(batteryInfoCard2.getSubtitle());

                // Unlike the overview page above, this is the channel's own page layout.
                pagePreviewLayout = (View) pageDetailUIInfo.attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");
                if (pagePreviewLayout != null) {
                    for (int okTest = 0; okTest < batteryInfoIdList.size(); okTest++) {
                        BatteryInfoViewHorizontal batteryInfoViewHorizontal = pagePreviewLayout.findViewById(batteryInfoIdList.get(okTest));
                        if (batteryInfoViewHorizontal != null && okTest < batteryCellVolts.length) {
                            int voltThisCell = batteryCellVolts[okTest];
                            batteryInfoViewHorizontal.setPercent(BatteryUtil.getEnergyPercent(batteryTypeInt, voltThisCell));
                        }
                    }
                    for (int okTest = 0; okTest < voltTextViewIdList.size(); okTest++) {
                        TextView textView = pagePreviewLayout.findViewById(voltTextViewIdList.get(okTest));
                        if (textView != null && okTest < batteryCellVolts.length) {
                            updateUIVoltTextView(textView, batteryCellVolts[okTest]);
                        }
                    }
                }
            }

            GridInfoCardInScrollerView chargerInfoCard = (GridInfoCardInScrollerView) pageDetailUIInfo.attrMap.get("CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
            if (chargerInfoCard != null) {
                int inputVolt = dataFromDevice.getInputVolt();
                int inputCurrent = dataFromDevice.getInputCurrent();
                // Input voltage is in millivolts and current in milliamps, so power is mV times mA
                // divided by 1,000,000. For example, 12000 mV at 2000 mA gives "12.0V/24.0W" (with
                // the exact digits depending on MathUtil's formats).
                String textV = MathUtil.dfVolt.format((double) inputVolt / 1000.0) + "V";
                String textW = MathUtil.dfPower.format((double) inputVolt * (double) inputCurrent / 1000.0 / 1000.0) + "W";
                ((CardGridInfoViewItem) chargerInfoCard.getCardGridInfoViewItemList().get(4)).setText(textV + "/" + textW);

                BaseAdapter chargerAdapter = (BaseAdapter) pageDetailUIInfo.attrMap.get("CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
                if (chargerAdapter != null) {
                    // The grid items were changed in place, so the adapter must be told to redraw.
                    chargerAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SafeHandler upgradeHandler;

    private SafeHandler.HandleMessageInterface upgradeHandlerInterface;
    /**
     * Stores the firmware versions reported by the device. On the first packet only, it also
     * starts fetching the update list and schedules the update check. Later packets only refresh
     * the stored versions.
     */
    private void updateUI(IsdtPackBleHardInfo dataFromDevice) {
        try {
            
            MyBluetoothDevice forUpgradeBluetoothDevice = isdtBluetoothDevice;
           
            forUpgradeBluetoothDevice.setHwVersionMain(dataFromDevice.getHardwareMainVersionId());
            forUpgradeBluetoothDevice.setHwVersionSub(dataFromDevice.getHardwareSubVersionId());
            forUpgradeBluetoothDevice.setHwVersionMend(dataFromDevice.getHardwareMendVersionId());
            forUpgradeBluetoothDevice.setHwVersionLayout(dataFromDevice.getHardwareLayoutVersionId());

            forUpgradeBluetoothDevice.setBootVersionMain(dataFromDevice.getBootMainVersionId());
            forUpgradeBluetoothDevice.setBootVersionSub(dataFromDevice.getBootSubVersionId());
            forUpgradeBluetoothDevice.setBootVersionMend(dataFromDevice.getBootMendVersionId());
            forUpgradeBluetoothDevice.setBootVersionCompile(dataFromDevice.getBootCompileVersionId());

            forUpgradeBluetoothDevice.setAppVersionMain(dataFromDevice.getAppMainVersionId());
            forUpgradeBluetoothDevice.setAppVersionSub(dataFromDevice.getAppSubVersionId());
            forUpgradeBluetoothDevice.setAppVersionMend(dataFromDevice.getAppMendVersionId());
            forUpgradeBluetoothDevice.setAppVersionCompile(dataFromDevice.getAppCompileVersionId());

            // The handler is created once. A null handler marks the first hardware info packet, so
            // the download and check run only once per activity instance.
            if (null == upgradeHandler) {
                upgradeHandler = new SafeHandler(this);
                upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
                    @Override
                    public void handle(AppCompatActivity activity, Message msg) {
                         // The handler runs later on the main thread. It reads the version info
                         // the downloader has fetched by then, which may still be null.
                         DeviceForUpdate deviceForUpdateVal = Downloader.getInstance().getDeviceForUpdate();
                        View pageView = pagerList.get(currentPage);
                        ProgressBar bleWaitPgr = pageView.findViewById(R.id.id_3_ble_wait_progress);
                        try {
                            // The prompt is offered only when update info exists and the BLE wait
                            // spinner is hidden, so it does not appear over a connection in
                            // progress. A missing spinner view throws and lands in the catch,
                            // which cancels pending checks.
                            if ((null != deviceForUpdateVal) && (View.GONE == bleWaitPgr.getVisibility())) {
                                String[] versionFromUpdateStrList = deviceForUpdateVal.version.split("\\.");
                                if (versionFromUpdateStrList.length >= 4) {
                                    int versionFromUpdateMainInt = Integer.parseInt(versionFromUpdateStrList[0]);
                                    int versionFromUpdateSubInt = Integer.parseInt(versionFromUpdateStrList[1]);
                                    int versionFromUpdateMendInt = Integer.parseInt(versionFromUpdateStrList[2]);
                                    int versionFromUpdateCompileInt = Integer.parseInt(versionFromUpdateStrList[3]);

                                    String versionOnDevice = forUpgradeBluetoothDevice.getAppVersionMain() + "." + forUpgradeBluetoothDevice.getAppVersionSub() + "." + forUpgradeBluetoothDevice.getAppVersionMend() + "." + forUpgradeBluetoothDevice.getAppVersionCompile();
                                    String versionFromUpdate = versionFromUpdateMainInt + "." + versionFromUpdateSubInt + "." + versionFromUpdateMendInt + "." + versionFromUpdateCompileInt;
                                    VersionUtil.ifUpdate(forUpgradeBluetoothDevice.getAppVersionMain(),
                                            forUpgradeBluetoothDevice.getAppVersionSub(),
                                            forUpgradeBluetoothDevice.getAppVersionMend(),
                                            forUpgradeBluetoothDevice.getAppVersionCompile(),
                                            versionFromUpdateMainInt, versionFromUpdateSubInt, versionFromUpdateMendInt,
                                            versionFromUpdateCompileInt);
                                    VersionUtil.getVersionCode(DeviceP30Activity.this);
                                    forUpgradeBluetoothDevice.getAppVersionMain();
                                    String informationContent;
                                    if ((forUpgradeBluetoothDevice.getAppVersionMain() == 0)
                                            && (forUpgradeBluetoothDevice.getAppVersionSub() == 0)
                                            && (forUpgradeBluetoothDevice.getAppVersionMend() == 0)
                                            && (forUpgradeBluetoothDevice.getAppVersionCompile() == 0)
                                    ) {
                                        informationContent = getResources().getString(R.string.upgrade_note_bad);
                                    } else {
                                        informationContent = "(" + versionOnDevice + "->" + versionFromUpdate + ")\n" + deviceForUpdateVal.information;
                                    }
                                        ConfirmBuilder builder = new ConfirmBuilder()
                                                .setConfirmTitle(getResources().getString(R.string.firmware_update))
                                                .setConfirmContent(informationContent)
                                                .setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
                                                .setRightViewText(getResources().getString(R.string.updates));
                                        ConfirmDialog confirmDialog = new ConfirmDialog(DeviceP30Activity.this, builder);
                                        confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                            @Override
                                            public void onLeftClick() {
                                                confirmDialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick() {
                                                confirmDialog.dismiss();
                                                ConfirmBuilder builder = new ConfirmBuilder()
                                                        .setConfirmTitle(getResources().getString(R.string.warning))
                                                        .setConfirmContent(getResources().getString(R.string.upgrade_note_2))
                                                        .setLeftViewText(getResources().getString(R.string.cancel))
                                                        .setRightViewText(getResources().getString(R.string.confirm));
                                                ConfirmDialog confirmDialog = new ConfirmDialog(DeviceP30Activity.this, builder);
                                                confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
                                                    @Override
                                                    public void onLeftClick() {
                                                        confirmDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onRightClick() {
                                                        confirmDialog.dismiss();
                                                          UpgradeDialog upgradeDialog = new UpgradeDialog();
                                                        upgradeDialog.setDeviceForUpdate(deviceForUpdateVal);
                                                        upgradeDialog.setMyBluetoothDevice(isdtBluetoothDevice);
                                                        // The download store path must be set before the
                                                        // upgrade dialog starts, so the firmware file goes
                                                        // into app-private storage.
                                                        String filePath = getFilesDir().getPath();
                                              Downloader.getInstance().setStorePath(filePath);
                                                        upgradeDialog.show(getFragmentManager());
                                                    }
                                                });
                                                confirmDialog.show();
                                            }
                                        });
                                        confirmDialog.show();
                                }
                            } else if (View.GONE != bleWaitPgr.getVisibility()) {
                                // still waiting for the device: check again later
                                upgradeHandler.removeCallbacksAndMessages(null);
                                Message message = Message.obtain(upgradeHandler);
                                upgradeHandler.sendMessageDelayed(message, 5000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (upgradeHandler != null) {
                                upgradeHandler.removeCallbacksAndMessages(null);
                            }
                        }
                          // This runs after every check, including the retry path. Later checks
                          // rely only on what was already downloaded.
                          Downloader.getInstance().destroyThread();

                    }
                };
                VersionUtil.getVersionCode(DeviceP30Activity.this);
                String appName;
                upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
                // The device type picks which firmware list entry to fetch. Any type other than
                // X8, X12, X16 or K4L uses "P8HOST".
                String title = forUpgradeBluetoothDevice.getDeviceType().trim();
                LogUtil.d("title", title);
                if (title.equals("X8")) {
                    appName = "X8";
                      Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else if (title.equals("X12")) {
                    appName = "X12";
                     Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else if (title.equals("X16")) {
                    appName = "X16";
                    Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else if (title.equals("K4L")) {
                    appName = "K4L";
                    Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                } else {
                    appName = "P8HOST";
                     Downloader.getInstance().downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",appName);
                }
                // The first check is delayed 1.5 seconds to give the list download time to finish.
                // Any earlier queued message is dropped so only one check is pending.
                upgradeHandler.removeCallbacksAndMessages(null);
                Message message = Message.obtain(upgradeHandler);
                upgradeHandler.sendMessageDelayed(message, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the product number string. Every byte except the last two is printed as an unsigned
     * 3-digit number, followed by "-" and the big-endian 16-bit value of bytes 6 and 7 as 5
     * digits. For example, 8 bytes with 0x01 0x02 at the end give "...-00258". Bytes 6 and 7 are
     * read directly, so an array shorter than 8 throws and the PN is left unset.
     */
    private void updateUI(IsdtPackBleTest dataFromDevice) {
        try {
            StringBuilder pnTemp = new StringBuilder();
            for (int okTest = 0; okTest < dataFromDevice.getPn().length -2; okTest++) {
                // & 0xFF reads the byte as unsigned, so 0xC8 prints "200", not "-56".
                pnTemp.append(String.format(Locale.getDefault(), "%03d", (int) dataFromDevice.getPn()[okTest] & 0xFF));
            }
            int pnMid2Byte = ((int) (dataFromDevice.getPn()[6] & 0xFF) << 8) + ((int) (dataFromDevice.getPn()[7] & 0xFF));
            pnTemp.append("-").append(String.format(Locale.getDefault(), "%05d", pnMid2Byte));
            isdtBluetoothDevice.setPn(pnTemp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows cell internal resistance. Bars are scaled against the largest valid cell, so the
     * highest cell fills 100%.
     */
    private void updateUI(IsdtPackBleInnerResistance dataFromDevice) {
        try {
            int curChannelId = dataFromDevice.getChannelId();
            if (channelId2PageIndexMap.get(curChannelId) == null) {
                LogUtil.d("DeviceP30Activity", "channel " + curChannelId + " not supported");
                return;
            }
            int pageIndexForChannel = channelId2PageIndexMap.get(curChannelId);

            DeviceP30DetailUIInfo pageDetailUIInfo = pageIndex2DetailUIInfo.get(pageIndexForChannel);


            View rootLayout = (View) pageDetailUIInfo.attrMap.get("BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY");

            double maxVal = 0.0; // Value 6553 means invalid
            for (int okTest = 0; okTest < innerResistanceTextViewIdList.size(); okTest++) {
                TextView textView = rootLayout.findViewById(innerResistanceTextViewIdList.get(okTest));
                if (textView != null && okTest < dataFromDevice.getBatteryUnitInnerResistance().length) {
                    // Raw values are tenths of a milliohm. For example, 125 gives 12.5 mΩ.
                    double innerResistValThisCell = (double) dataFromDevice.getBatteryUnitInnerResistance()[okTest] / 10.0;
                    // Readings of 6553.0 or more are excluded from the maximum so they cannot
                    // shrink the other bars.
                    if ((innerResistValThisCell > maxVal) && (innerResistValThisCell < 6553.0)) {
                        maxVal = innerResistValThisCell;
                    }
                    // Only values strictly above 6553.0 are shown as the "no data" string.
                    textView.setText((innerResistValThisCell > 6553.0 ? getResources().getString(R.string.info_null) : MathUtil.dfOhm.format(innerResistValThisCell)) + "mΩ");
                }
            }
            for (int okTest = 0; okTest < innerResistanceInfoIdList.size(); okTest++) {
                BatteryInfoViewHorizontal batteryInfoViewHorizontal = rootLayout.findViewById(innerResistanceInfoIdList.get(okTest));
                if (batteryInfoViewHorizontal != null && okTest < dataFromDevice.getBatteryUnitInnerResistance().length) {
                    double innerResistValThisCell = (double) dataFromDevice.getBatteryUnitInnerResistance()[okTest] / 10.0;
                    // Invalid cells leave their bar unchanged.
                    if (innerResistValThisCell >= 6553.0) {
                        continue;
                    }
                    // maxVal stays 0 when no cell had a positive valid reading. This branch avoids
                    // dividing by zero. For example, 12.5 against a max of 25.0 gives 50.
                    if (0.0 != maxVal) {
                        int innerResistValue = (int) (innerResistValThisCell * 100.0 / maxVal);
                        batteryInfoViewHorizontal.setPercent(innerResistValue);
                    } else {
                        batteryInfoViewHorizontal.setPercent(0.0f);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the device temperature in item 0 of the charger card on the channel's page.
     */
    private void updateUI(IsdtPackBleTemper dataFromDevice) {
        try {
            int curChannelId = dataFromDevice.getChannelId();
            if (channelId2PageIndexMap.get(curChannelId) == null) {
                LogUtil.d("DeviceP30Activity", "channel " + curChannelId + " not supported");
                return;
            }
            int pageIndexForChannel = channelId2PageIndexMap.get(curChannelId);

            DeviceP30DetailUIInfo pageDetailUIInfo = pageIndex2DetailUIInfo.get(pageIndexForChannel);

            GridInfoCardInScrollerView chargerInfoCardInScrollerView = (GridInfoCardInScrollerView) pageDetailUIInfo.attrMap.get("CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
            if (chargerInfoCardInScrollerView != null) {
                int temperFromDevice = dataFromDevice.getDeviceTemper();
                ((CardGridInfoViewItem) chargerInfoCardInScrollerView.getCardGridInfoViewItemList().get(0)).setText(temperFromDevice + "℃");

                // The item text was changed in place, so the adapter must be told to redraw.
                BaseAdapter chargerAdapter = (BaseAdapter) pageDetailUIInfo.attrMap.get("CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY");
                if (chargerAdapter != null) {
                    chargerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
