/*
 * Drives the detail screen for one Bluetooth charger: a single page inside a ViewPager shows live
 * charging data and lets the user start, retune or stop a charging task. A SafeHandler loop
 * started in onCreate takes the next request from BleMng3 every 150 ms and sends it. It hands the
 * first reply to the matching updateUI overload, which writes into the page's views and into
 * fields such as commonBatteryType, commonSerialNum and the battgo settings. Those fields are
 * later read by the charge-setting sheet, the working-current wheel and the settings screen. A
 * second handler ticks each second from onResume to advance the shown working time between device
 * reports. The first hardware-info reply starts a one-time firmware update check.
 */
package com.belbefen.hubin.isdtapp.devices;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.activity.Device3BaseActivity;
import com.belbefen.hubin.isdtapp.activity.Setting3Activity;
import com.belbefen.hubin.isdtapp.adapters.CardGridInfoViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.adapters.DeviceBasePagerAdapter;
import com.belbefen.hubin.isdtapp.adapters.DevicePagerAdapter;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtBleProtocol;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoInfoReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOem;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoOemReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadPara;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoReadParaReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBattgoRealStateReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQuery;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQueryReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleHardInfo;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSet;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTaskSetReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemper;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTemperReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleTest;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkState;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleWorkStateReq;
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchQuery;
import com.belbefen.hubin.isdtapp.ble.IsdtPackOneKeyLaunchQueryReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.customview.BatteryInfoView;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;
import com.belbefen.hubin.isdtapp.customview.GridInfoCardInScrollerView;
import com.belbefen.hubin.isdtapp.datas.BatteryItem;
import com.belbefen.hubin.isdtapp.datas.CardGridInfoViewItem;
import com.belbefen.hubin.isdtapp.datas.ChargeSettingListViewItem;
import com.belbefen.hubin.isdtapp.db.HistoryConfigure605;
import com.belbefen.hubin.isdtapp.db.HistoryConfigureInterface;
import com.belbefen.hubin.isdtapp.dialog.ConfirmBuilder;
import com.belbefen.hubin.isdtapp.dialog.ConfirmDialog;
import com.belbefen.hubin.isdtapp.dialog.UpgradeDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.BatteryUtil;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.DynLoadView;
import com.belbefen.hubin.isdtapp.util.FastClickUtil;
import com.belbefen.hubin.isdtapp.util.IsdtNotification;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;
import com.belbefen.hubin.isdtapp.util.SafeHandler;
import com.belbefen.hubin.isdtapp.util.VersionUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.crud.DataSupport;

import qiu.niorgai.StatusBarCompat;

public class Device605Activity extends Device3BaseActivity {
	public static final String LOG_TAG = "Device605Activity";
	/**
	 * pageIndex2Device, pagerList and pageIndex2DetailUIInfo are parallel per-page stores keyed by
	 * page index, and every lookup uses currentPage. onCreate fills only index 0, and
	 * onActivityResult removes entries from all three together.
	 */
	private SparseArray<MyBluetoothDevice> pageIndex2Device;
	private List<View> pagerList;
	/**
	 * Index of the page every lookup reads. It starts at 0, is overwritten in onPageSelected and
	 * is set back to 0 before finish() when the device is deleted.
	 */
	private int currentPage;
	/**
	 * Poll loop handler. It is created once in onCreate, and each run sends its own next message
	 * after 150 ms, so the loop lasts until onDestroy clears its messages.
	 */
	private SafeHandler mHandler = null;
	private SafeHandler.HandleMessageInterface mHandlerInterface = null;
	/**
	 * One-second tick that advances the shown working time. A new instance is made on every
	 * onResume, and onStop removes its pending ticks.
	 */
	private SafeHandler timerHandler = null;
	private SafeHandler.HandleMessageInterface timerHandlerInterface;
	/**
	 * Handed to BleMng3 in onCreate; onDestroy clears its messages and drops the reference.
	 */
	private Handler mainHandler;
	/**
	 * Holds the most recently opened wheel dialog. Each confirm listener reads the picker back
	 * through this field, so it must still point at the dialog that owns the listener when the
	 * user confirms.
	 */
	private WheelDialog wheelDialog;
	/**
	 * Per-page Device605DetailUIInfo whose attrMap holds the cards, views and adapters that the
	 * updateUI methods write into.
	 */
	private SparseArray<Device605DetailUIInfo> pageIndex2DetailUIInfo;
	/**
	 * Created lazily by the first hardware-info reply. Because it stays non-null afterwards, later
	 * hardware-info replies do not restart the update check.
	 */
	private SafeHandler upgradeHandler = null;
	private SafeHandler.HandleMessageInterface upgradeHandlerInterface = null;
	static {
		// Runs once when the class loads, so AppCompat can use vector drawables from resources on
		// every screen of this type.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	
	/*总的输入功率,还有输入电压*/
	private int minInputVolt = 7000;
	private int maxInputPower = 50000;
	/**
	 * Cell count from the battgo OEM reply. It is used in the subtitle and as the default cell
	 * count in the charge sheet while a battgo card is shown.
	 */
	private int battgoCoreNum = 1;
	/**
	 * Cell count from the work-state reply. A value of 0 makes the subtitle fall back to the cell
	 * count saved in the history configuration.
	 */
	private int commonSerialNum = 1;
	/**
	 * Current is kept in mA rounded down to 100 mA, and volts in mV rounded down to 10 mV, by
	 * updateUI(IsdtPackBleWorkState). The charge sheet and the working-current wheel start from
	 * these values.
	 */
	private int commonWorkCurrent = 100, commonFullChargedVoltage = 4200;
	/*要存在的内容，电池型号，电池数量还有偏好设置*/
	private boolean backed;//表示是否正在return
	/**
	 * Index into IsdtPackBase.batteryTypeList as last reported by the work-state reply.
	 * onPageSelected resets it to 0.
	 */
	private int commonBatteryType;//表示保存的电池类型
	/**
	 * Index into the same list, taken from the battgo OEM reply. It is used instead of
	 * commonBatteryType whenever the battgo card is present.
	 */
	private int battgoBatteryType;//battgo电池类型

	/*battgo设置参数*/
	private int battgoSettingAutoStore;
	private int battgoSettingStoreVolt;
	private int battgoSettingFullChargingVolt;
	private int battgoSettingChargingCurrent;
	private int battgoSettingStoreVoltSet;
	private int battgoSettingFullChargingVoltSet;
	private int battgoSettingChargingCurrentSet;

	/**
	 * Working time in milliseconds, as updateUIWorkPeriod divides it by 1000. Only work-state
	 * replies and a started task change it.
	 */
	private int workingPeriod;//设备上报的工作时长

	/**
	 * Compared with the link type reported in the work state. In the ready state only SERIAL_ONLY
	 * and BOTH open the charge sheet, and SERIAL_ONLY also triggers a balance warning before
	 * launch for most battery types.
	 */
	private static final int BATTERY_LINK_TYPE_NONE = 0;
	private static final int BATTERY_LINK_TYPE_SERIAL_ONLY = 1;
	private static final int BATTERY_LINK_TYPE_BALANCE_ONLY = 2;
	private static final int BATTERY_LINK_TYPE_BOTH = 3;
	//查看是否是链接新电池
	private int batteryLinkType = BATTERY_LINK_TYPE_NONE;
	//pause
	private boolean stopCmd = true;

	// one key launch component
	private boolean oneKeyLaunchEnabled = false;
	private int oneKeyBatteryType = 1;
	private int oneKeyBatteryCellNum = 0;
	private int oneKeyFullChargedVolt = 4200;
	private int oneKeyWorkCurrent = 1000;

	@Override
	protected void onResume() {
		super.onResume();
		myWorkingPeriod = workingPeriod;
		LogUtil.d(LOG_TAG, "workingPeriod=" + workingPeriod);
		// A new handler is created on every resume. Ticks still pending on the old handler are
		// removed first, since onStop may not have run, so only one one-second chain runs at a time.
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
		}
		timerHandler = new SafeHandler(this);
		timerHandlerInterface = new SafeHandler.HandleMessageInterface() {
			@Override
			public void handle(AppCompatActivity activity, Message message) {
				try {
					// The state text on screen decides how the time advances. A device value of 0
					// resets it, and in the ready state or either balance state the device value
					// is shown as it is. In every other state 1000 ms is added per tick, and the
					// count snaps back once it drifts more than 10 s from the report: with a
					// report of 60000, the count runs 61000 to 70000 and then resets at 71000.
					TextView state = (TextView) (Device605Activity.this.findViewById(R.id.id_3_device_405_detail_whole))
							.findViewById(R.id.id_3_state);
					if(workingPeriod == 0) {
						updateUIWorkPeriod(workingPeriod);
						myWorkingPeriod = 0;
					} else if(getResources().getString(R.string.charger_state_ready).equals(state.getText().toString())
							|| getResources().getString(R.string.charger_state_stable_volt_balance).equals(state.getText().toString())
							|| getResources().getString(R.string.charger_state_little_current_balance).equals(state.getText().toString())) {
						updateUIWorkPeriod(workingPeriod);
					} else {
						myWorkingPeriod += 1000;
						if(Math.abs(myWorkingPeriod - workingPeriod) > 10000) {
							myWorkingPeriod = workingPeriod;
						}
						updateUIWorkPeriod(myWorkingPeriod);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each tick queues the next one, which gives a one-second chain rather than a
				// fixed-rate timer.
				Message m = Message.obtain(timerHandler);
				timerHandler.sendMessageDelayed(m, 1000);
			}
		};
		timerHandler.setHandlerInterface(timerHandlerInterface);
		// The first tick comes one second after resume, not at once.
		Message m = Message.obtain(timerHandler);
		timerHandler.sendMessageDelayed(m, 1000);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Pending ticks are dropped while the screen is hidden, and onResume starts a fresh chain.
		timerHandler.removeCallbacksAndMessages(null);
		LogUtil.d(LOG_TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		// Stops the poll loop and the update check before disconnecting, so no queued run sends on
		// a closed link. If onCreate returned early, mainHandler and mHandler are still null, and
		// the resulting exception is caught here.
		super.onDestroy();
		try {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
			mHandler.removeCallbacksAndMessages(null);
			if(upgradeHandler != null) upgradeHandler.removeCallbacksAndMessages(null);
			Downloader.getInstance().destroyThread();
			// Disconnecting and clearing the shared packet store leaves the BLE manager without
			// this screen's device or pending packets.
			BleMng3.getInstance().disconnect();
			IsdtPackBase.clearPacks();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Also reached by the page's back button, which injects key code 4 (the Android back key).
		super.onBackPressed();
		LogUtil.d(LOG_TAG, "onBackPressed");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device);
		// Cleared at start so a new error report can open a dialog.
		errorDialog = null;//用于错误提示
		Bundle bundle = this.getIntent().getExtras();
		// Without extras there is no MAC to look up, so the screen closes at once.
		if(null == bundle) {
			MyToast.showToast(this, getResources().getString(R.string.invalid_devices));
			finish();
			return;
		}
		// A missing MAC gives an empty string, which is not a key in the device map, so the check
		// below then finishes the screen.
		String mac = bundle.getString("BUNDLE_KEY_DEVICE_MAC", "");
		BleMng3 bleMng3 = BleMng3.getInstance();
		stateText = getResources().getString(R.string.charger_state_ready);
		// The once-only map is reset and seeded with the one-key launch query under key 213. The
		// query is removed only after its reply is handled by its command word, so it stays queued
		// until then.
		bleMng3.initOnceOnlyCmdMap();
		bleMng3.putOnceOnlyCmdMap(213, new IsdtPackOneKeyLaunchQueryReq());
		StatusBarCompat.setStatusBarColor(this,
				this.getResources().getColor(R.color.workstate_3_tool_bar_background_ready));
		// On API 23 and later the coarse location permission is requested with request code 3.
		// onRequestPermissionsResult closes the screen if it is denied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
			}
		}
		// Creates mainHandler and hands it to BleMng3 in one expression.
		bleMng3.setMainHandler(mainHandler = new Handler());
		/*从蓝牙管理器里选择一个设备，如果没有，则结束*/
		Map<String, MyBluetoothDevice> bluetoothDeviceMap = bleMng3.getBluetoothDeviceMap();
		if(!bluetoothDeviceMap.containsKey(mac)) {
			MyToast.showToast(this, getResources().getString(R.string.invalid_devices));
			finish();
			return;
		}
		MyBluetoothDevice bluetoothDevice = bluetoothDeviceMap.get(mac);
		if(null == bluetoothDevice) {
			MyToast.showToast(this, getResources().getString(R.string.invalid_devices));
			finish();
			return;
		}
		// Fresh per-page stores. Only index 0 is filled below.
		pagerList = new ArrayList<>();
		currentPage = 0;
		pageIndex2Device = new SparseArray<>();
		pageIndex2DetailUIInfo = new SparseArray<>();
		//载入设备卡片，page index from 0
		{
			//保证上一次残留的包被清除了
			IsdtPackBase.clearPacks();
			// The detail info is created before loadDevice because loadDevice fills its attrMap
			// with the cards, views and adapters it builds.
			pageIndex2DetailUIInfo.put(currentPage, new Device605DetailUIInfo());
			View view = loadDevice(pageIndex2DetailUIInfo.get(currentPage), bluetoothDevice);
			pagerList.add(view);
			pageIndex2Device.put(currentPage, bluetoothDevice);
		}
		//pager adapter
		DeviceBasePagerAdapter pagerAdapter = new DevicePagerAdapter(pagerList);
		pagerAdapter.notifyDataSetChanged();
		ViewPager pager = (ViewPager) this.findViewById(R.id.id_3_device_main_viewpager);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(currentPage);
		// Only onPageSelected acts. It restarts the connection and resets the per-device values,
		// so figures from the previous page are not reused before fresh replies arrive.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// When the device is looked up, currentPage still holds the page being left, and
				// it is updated only after this block.
				BleMng3.getInstance().disconnect();
				MyBluetoothDevice device = pageIndex2Device.get(currentPage);
				if(null != device) {/*变更选中*/
					device.getDeviceDataTable().setLastUsed(false);
					device.getDeviceDataTable().setLastUsed(true);
					IsdtPackBase.clearPacks();
					BleMng3.getInstance().setCurrentDevice(device);
				}
				currentPage = position;
				// The connection is restarted and the once-only map emptied, so the next polls
				// start with a clean request set.
				BleMng3.getInstance().startCommConn();
				BleMng3.getInstance().initOnceOnlyCmdMap();
				/*电池类型初始化*/
				commonBatteryType = 0;
				commonSerialNum = 1;
				workingPeriod = 0;
				myWorkingPeriod = 0;
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The current device must be set before the poll list is rebuilt and startCommConn is
		// called.
		bleMng3.setCurrentDevice(pageIndex2Device.get(currentPage));
		List<IsdtPackBase> isdtPackBaseList = bleMng3.getIsdtPackCmdList();
		// The list is shared with the BLE manager, so clearing it drops queries left over from
		// another screen. These four requests form the repeating poll set.
		isdtPackBaseList.clear();
		/*增加基础查询包*/
		isdtPackBaseList.add(new IsdtPackBleElecQueryReq());
		isdtPackBaseList.add(new IsdtPackBleTemperReq());
		isdtPackBaseList.add(new IsdtPackBleWorkStateReq());
		isdtPackBaseList.add(new IsdtPackBattgoRealStateReq());
		// Starts the link only after the poll list is filled, so the first sends come from the
		// four requests above.
		bleMng3.startCommConn();
		// The interface is built only when mHandler is null, so onCreate re-running on the same
		// instance reuses the existing loop body.
		if(null == mHandler) {//如果为空，则重新生成
			mHandler = new SafeHandler(this);
			mHandlerInterface = new SafeHandler.HandleMessageInterface() {
				// Reused buffer for replies. It is cleared before each bleDo so it holds only this
				// round's responses.
				final List<IsdtPackBase> l = new ArrayList<>();

				@Override
				public void handle(AppCompatActivity activity, Message message) {
					try {
						BleMng3 bleMng3 = BleMng3.getInstance();
						/*从集合中获取下一个包发送*/
						IsdtPackBase isdtPackBase = bleMng3.getNextIsdtPack();
						l.clear();
						// A task request is inspected before sending so that stopCmd is already
						// set when its reply is handled in updateUI(IsdtPackBleTaskSet).
						if(isdtPackBase instanceof IsdtPackBleTaskSetReq) {
							IsdtPackBleTaskSetReq isdtPack = (IsdtPackBleTaskSetReq) isdtPackBase;
							stopCmd = (isdtPack.getCmd().get(6).byteValue() == (byte)0x03);
						}
						// Sends the request and returns the link state. Any replies are added to
						// l, which is read further down.
						BleMng3.IsdtBleState bleState = bleMng3.bleDo(isdtPackBase, l);
						/*根据回应作出界面调整*/
						TextView title = ((View) pagerList.get(currentPage)).findViewById(R.id.id_3_device_405_detail_title);
						MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
						String modelName = "";
						if (null != myBluetoothDevice) {
							modelName = IsdtBleProtocol.stripName(myBluetoothDevice.getName());
						}
						/*handle回调，更新进度条*/
						ProgressBar bleWaitProgress = ((View) pagerList.get(currentPage)).findViewById(R.id.id_3_ble_wait_progress);
						// Shown on every tick whose state is BIND_INFO_CHANGED, not only once.
						if (BleMng3.IsdtBleState.BIND_INFO_CHANGED == bleState) {
							MyToast.showToast(Device605Activity.this,
									getResources().getString(R.string.bind_info_changed_note));
						}
						int progressVisiable, shadowVisiable;
						// Any state other than COMMUNICATION shows the spinner and the shadow
						// overlay. If Bluetooth is off, the spinner is hidden instead and the
						// title gets a note to turn it on. The upgrade check reads the spinner's
						// visibility to tell whether the link is ready.
						if (BleMng3.IsdtBleState.COMMUNICATION != bleState) {/*非通信状态*/
							progressVisiable = View.VISIBLE;
							shadowVisiable = View.VISIBLE;
							if (!bleMng3.isEnabled()) {
								modelName = modelName + "(" +
										getResources().getString(R.string.please_open_bt) + ")";
								progressVisiable = View.GONE;
							}
						} else {
							progressVisiable = View.GONE;
							shadowVisiable = View.GONE;
						}
						title.setText(modelName);
						bleWaitProgress.setVisibility(progressVisiable);
						/*主界面添加shadow视图启用无焦点*/
						{
							RelativeLayout shadow = ((View) pagerList.get(currentPage))
									.findViewById(R.id.id_3_workstate_shadow);
							FloatingActionButton start = ((View) pagerList.get(currentPage))
									.findViewById(R.id.id_3_start_charge_floatactionbutton);
							shadow.setVisibility(shadowVisiable);
							RelativeLayout scrollViewShadow = (RelativeLayout) ((View) pagerList.get(currentPage)).
									findViewById(R.id.id_3_scrollview_shadow);
							scrollViewShadow.setVisibility(shadowVisiable);
							RelativeLayout state = (RelativeLayout) ((View) pagerList.get(currentPage))
									.findViewById(R.id.id_3_state_device_405);
							ImageView setting = (ImageView) ((View) pagerList.get(currentPage))
									.findViewById(R.id.id_3_setting_605);
							// While the shadow covers the page, the state bar, start button and
							// settings button cannot be clicked, so no task can be queued without
							// a live link.
							if (View.VISIBLE == shadowVisiable) {
								state.setClickable(false);
								start.setClickable(false);
								setting.setClickable(false);
							} else {
								state.setClickable(true);
								start.setClickable(true);
								setting.setClickable(true);
							}
						}
						/*获取到回应包则更新界面*/
						if (!l.isEmpty()) {
							// Only the first reply of the round is dispatched, and any further
							// entries are discarded when l is cleared on the next run.
							IsdtPackBase isdtPack = l.get(0);
							/*如果是主界面的包就更新主界面*/
							if(isdtPack instanceof IsdtPackBleElecQuery) {
								Device605Activity.this.updateUI((IsdtPackBleElecQuery) isdtPack);
							} else if(isdtPack instanceof IsdtPackBleTest) {
								IsdtPackBleTest isdtPackBleTest = (IsdtPackBleTest) isdtPack;
								updateUI(isdtPackBleTest);
								// The once-only command is deleted only after its reply is
								// handled, so it stays in the map until an answer arrives.
								bleMng3.deleteOnceOnlyCmd(isdtPackBleTest.getCmdWord());//删除一次性命令
							} else if(isdtPack instanceof IsdtPackBleTemper) {
								IsdtPackBleTemper isdtPackBleTemper = (IsdtPackBleTemper) isdtPack;
								updateUI(isdtPackBleTemper);
							} else if(isdtPack instanceof IsdtPackBleHardInfo) {
								IsdtPackBleHardInfo isdtPackBleHardInfo = (IsdtPackBleHardInfo) isdtPack;
								updateUI(isdtPackBleHardInfo);
							} else if(isdtPack instanceof IsdtPackBleWorkState){
								IsdtPackBleWorkState isdtPackBleWorkState = (IsdtPackBleWorkState) isdtPack;
								updateUI(isdtPackBleWorkState);
							}	else if(isdtPack instanceof IsdtPackBleTaskSet) {
								IsdtPackBleTaskSet isdtPackBleTaskSet = (IsdtPackBleTaskSet) isdtPack;
								updateUI(isdtPackBleTaskSet);
							} else if(isdtPack instanceof IsdtPackBattgoRealState) {
								IsdtPackBattgoRealState isdtPackBattgoRealState = (IsdtPackBattgoRealState) isdtPack;
								LogUtil.d(LOG_TAG, "get battgo real state: " + ((IsdtPackBattgoRealState) isdtPack).getLinkState());
								updateUI(isdtPackBattgoRealState);
							} else if(isdtPack instanceof IsdtPackBattgoReadPara) {
								IsdtPackBattgoReadPara isdtPackBattgoReadPara = (IsdtPackBattgoReadPara) isdtPack;
								LogUtil.d(LOG_TAG, "get battgo para");
								updateUI(isdtPackBattgoReadPara);
								bleMng3.deleteOnceOnlyCmd(isdtPackBattgoReadPara.getCmdWord());//删除一次性命令
							} else if(isdtPack instanceof IsdtPackBattgoInfo) {
								IsdtPackBattgoInfo itdtPackBattgoInfo = (IsdtPackBattgoInfo) isdtPack;
								LogUtil.d(LOG_TAG, "get battgo info: " + ((IsdtPackBattgoInfo) isdtPack).getLinkState());
								updateUI(itdtPackBattgoInfo);
								bleMng3.deleteOnceOnlyCmd(itdtPackBattgoInfo.getCmdWord());//删除一次性命令
							} else if(isdtPack instanceof IsdtPackBattgoOem) {
								IsdtPackBattgoOem itdtPackBattgoOem = (IsdtPackBattgoOem) isdtPack;
								LogUtil.d(LOG_TAG, "get battgo oem");
								updateUI(itdtPackBattgoOem);
								bleMng3.deleteOnceOnlyCmd(itdtPackBattgoOem.getCmdWord());//删除一次性命令
							} else if(isdtPack instanceof IsdtPackOneKeyLaunchQuery) {
								IsdtPackOneKeyLaunchQuery itdtPackOneKeyLaunchQuery = (IsdtPackOneKeyLaunchQuery) isdtPack;
								LogUtil.d(LOG_TAG, "get onekey: " + itdtPackOneKeyLaunchQuery);
								updateUI(itdtPackOneKeyLaunchQuery);
								bleMng3.deleteOnceOnlyCmd(itdtPackOneKeyLaunchQuery.getCmdWord());//删除一次性命令
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					// About 150 ms after each run ends, plus the time bleDo takes, the next
					// request is sent.
					Message m = Message.obtain(mHandler);
					mHandler.sendMessageDelayed(m, 150);
				}
			};
		}
		// Pending messages are removed before the first send, so this handler runs only one chain
		// even when onCreate runs again.
		mHandler.setHandlerInterface(mHandlerInterface);
		mHandler.removeCallbacksAndMessages(null);
		Message m = Message.obtain(mHandler);
		mHandler.sendMessage(m);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu3device405toolbar, menu);
		return true;
	}
	//错误提示对话框
	private AlertDialog errorDialog;
	// 展示电池信息
	private void updateUI(IsdtPackBleElecQuery isdtPack) {
		try {
			Device605DetailUIInfo device605DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);/*获取当前充电器*/
			if(null == device605DetailUIInfo) return;
			BatteryInfoCardInScrollerView batteryInfoCardInScrollerView
					= (BatteryInfoCardInScrollerView) device605DetailUIInfo.attrMap.
					get(Device605DetailUIInfo.BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY);/*展示电池信息*/
			View device3DetailWholdView = pagerList.get(currentPage);
			TextView state = device3DetailWholdView.findViewById(R.id.id_3_state);
			int current = isdtPack.getChargingCurrent();
			// Outside the ready state, readings below 101 mA are shown as 101 mA, so a running
			// task never shows zero current.
			if(!state.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
				if(current < 101) current = 101;
			}
			((TextView) device3DetailWholdView.findViewById(R.id.id_3_current)).setText(MathUtil.dfCurrent.format(current / 1000d) + "A");//电流
			if(null == batteryInfoCardInScrollerView) {
			} else {
				int[] volts = isdtPack.getBatteryUnitVolts();
				// An absent cell (INVALID_VALUE) counts as 0, so it is shown as info_null below.
				for (int i = 0; i < volts.length; i++) {
					if (volts[i] == IsdtPackBase.INVALID_VALUE) volts[i] = 0;
				}
				int outputVolt = isdtPack.getOutputVolt();
				BleMng3.getInstance().getCalibrationData().setInputVolt(isdtPack.getInputVolt());
				BleMng3.getInstance().getCalibrationData().setOutputVolt(isdtPack.getOutputVolt());
				// Cells 0 to 5 go into the calibration vector at the same positions.
				for (int i = 0; i < 6; i++) {
					BleMng3.getInstance().getCalibrationData().getBatteryCellVolts().setElementAt(volts[i], i);
				}

				// The battgo adapter key works as the flag for a shown battgo card. Without it the
				// subtitle is built from the work-state type and cell count, and with it from the
				// battgo type and cell count. Example: commonSerialNum 4 and a type other than
				// list entry 5 give "4S " followed by the type name, while entry 5 shows only the
				// type name.
				if(!device605DetailUIInfo.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
					String batteryType = IsdtPackBase.batteryTypeList.get(commonBatteryType);
					TextView subTitle = (TextView) device3DetailWholdView.findViewById(R.id.id_3_battery_info_title);
					//暂无描述电池类型的ICON
					if(!state.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
						if(commonSerialNum != 0) {
							subTitle.setText("" +
									((batteryType.equals(IsdtPackBase.batteryTypeList.get(5)))?"":(commonSerialNum + "S ")) +
									batteryType);
						} else {
							if(batteryType.equals(IsdtPackBase.batteryTypeList.get(5))) {//类型5直接显示电池类型
								subTitle.setText("" + batteryType);
							} else {
								//尝试从历史配置中获取
								HistoryConfigureInterface historyConfigureInterface = null;
								MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
								List<HistoryConfigureInterface> historyConfigureInterfaceList
										= BleMng3.getInstance().getHistoryConfigureInterfaceList();
								if(null != myBluetoothDevice) {
									for (int i = 0; i < historyConfigureInterfaceList.size(); i++) {
										if(historyConfigureInterfaceList.get(i).getSn()
												.equals(myBluetoothDevice.getDeviceDataTable().getMac())) {
											historyConfigureInterface = historyConfigureInterfaceList.get(i);
											break;
										}
									}
								}
								if(null != historyConfigureInterface) {
									//有缓存
									subTitle.setText("" + historyConfigureInterface.getBatteryCells() + "S " + batteryType);
								} else {
									//没缓存
									subTitle.setText("" + batteryType);
								}
							}
						}
					} else {
						subTitle.setText("");
					}
				} else {
					String batteryType = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
					TextView subTitle = (TextView) device3DetailWholdView.findViewById(R.id.id_3_battery_info_title);
					//暂无描述电池类型的ICON
					if(!state.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
						subTitle.setText("" +
								((batteryType.equals(IsdtPackBase.batteryTypeList.get(5)))?"":(battgoCoreNum + "S ")) +
								batteryType);
					} else {
						subTitle.setText("");
					}
				}

				// Rounds half up to one decimal in volts before formatting: 12345 mV becomes
				// 12.345 and is shown from 12.3.
				double v = new BigDecimal(outputVolt/1000.0D).setScale(1, RoundingMode.HALF_UP).doubleValue();
				batteryInfoCardInScrollerView.setSubtitle(""+ MathUtil.dfVolt.format(v)+"V");
				// The page header shows the same text just stored on the card.
				TextView subtitleView = (TextView) device3DetailWholdView.findViewById(R.id.id_3_card_subtitle);
				subtitleView.setText(batteryInfoCardInScrollerView.getSubtitle());

				// An index outside the BatteryUtil energy table, such as -1, falls back to type 1,
				// so getEnergyPercent is always given a valid index.
				int energyPercentBatteryType;
				if(!device605DetailUIInfo.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
					energyPercentBatteryType =
							(commonBatteryType < 0 || commonBatteryType >= BatteryUtil.battEnergyPercent.size()) ?
									1 :
									commonBatteryType;
				} else {
					energyPercentBatteryType =
							(battgoBatteryType < 0 || battgoBatteryType >= BatteryUtil.battEnergyPercent.size()) ?
									1 :
									battgoBatteryType;
				}
				BatteryInfoView batteryInfoView;
				TextView batteryInfoViewVolt;
				View view;
				// Cells below 100 mV, including absent ones set to 0 above, show the info_null
				// text. updateUIWorkState later greys out every cell whose text contains it.
				// Example: 3752 mV is shown from 3.752 V, and 50 mV shows info_null followed by V.
				view = (View) device605DetailUIInfo.attrMap.get(Device605DetailUIInfo.BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY);
				if(null != view) {
					batteryInfoView = view.findViewById(R.id.id_3_battery_info_1);
					batteryInfoViewVolt = view.findViewById(R.id.id_3_battery_info_volt_1);
					batteryInfoView.setPercent(BatteryUtil.getEnergyPercent(energyPercentBatteryType, volts[0]));
					batteryInfoViewVolt.setText((volts[0] < 100)?(getResources().getString(R.string.info_null) + "V"):(MathUtil.dfVolt.format(volts[0]/1000.))+"V");
					batteryInfoView = view.findViewById(R.id.id_3_battery_info_2);
					batteryInfoViewVolt = view.findViewById(R.id.id_3_battery_info_volt_2);
					batteryInfoView.setPercent(BatteryUtil.getEnergyPercent(energyPercentBatteryType, volts[1]));
					batteryInfoViewVolt.setText((volts[1] < 100)?(getResources().getString(R.string.info_null) + "V"):(MathUtil.dfVolt.format(volts[1]/1000.))+"V");
					batteryInfoView = view.findViewById(R.id.id_3_battery_info_3);
					batteryInfoViewVolt = view.findViewById(R.id.id_3_battery_info_volt_3);
					batteryInfoView.setPercent(BatteryUtil.getEnergyPercent(energyPercentBatteryType, volts[2]));
					batteryInfoViewVolt.setText((volts[2] < 100)?(getResources().getString(R.string.info_null) + "V"):(MathUtil.dfVolt.format(volts[2]/1000.))+"V");
					batteryInfoView = view.findViewById(R.id.id_3_battery_info_4);
					batteryInfoViewVolt = view.findViewById(R.id.id_3_battery_info_volt_4);
					batteryInfoView.setPercent(BatteryUtil.getEnergyPercent(energyPercentBatteryType, volts[3]));
					batteryInfoViewVolt.setText((volts[3] < 100)?(getResources().getString(R.string.info_null) + "V"):(MathUtil.dfVolt.format(volts[3]/1000.))+"V");
					batteryInfoView = view.findViewById(R.id.id_3_battery_info_5);
					batteryInfoViewVolt = view.findViewById(R.id.id_3_battery_info_volt_5);
					batteryInfoView.setPercent(BatteryUtil.getEnergyPercent(energyPercentBatteryType, volts[4]));
					batteryInfoViewVolt.setText((volts[4] < 100)?(getResources().getString(R.string.info_null) + "V"):(MathUtil.dfVolt.format(volts[4]/1000.))+"V");
					batteryInfoView = view.findViewById(R.id.id_3_battery_info_6);
					batteryInfoViewVolt = view.findViewById(R.id.id_3_battery_info_volt_6);
					batteryInfoView.setPercent(BatteryUtil.getEnergyPercent(energyPercentBatteryType, volts[5]));
					batteryInfoViewVolt.setText((volts[5] < 100)?(getResources().getString(R.string.info_null) + "V"):(MathUtil.dfVolt.format(volts[5]/1000.))+"V");
				}
			}

			/*更新充电器信息卡片*/
			GridInfoCardInScrollerView chargeInScrollerView = (GridInfoCardInScrollerView)
					device605DetailUIInfo.attrMap.get(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
			// Item 4 of the charger card gets the input voltage and an estimated input power.
			// 12000 mV and 2500 mA give 12000 × 2500 / 1,000,000 = 30 W.
			if(null != chargeInScrollerView) {
				//输入电压
				int inputVolt = isdtPack.getInputVolt();
				//输入电流
				int current2 = isdtPack.getInputCurrent();
				String ratingInput = MathUtil.dfVolt.format(inputVolt / 1000d) + "V";
				String ratingInputPowerEstimate = MathUtil.dfPower.format(inputVolt * current2 / 1000. / 1000.) + "W";
				chargeInScrollerView.getCardGridInfoViewItemList().get(4).setText(ratingInput + "/" + ratingInputPowerEstimate);
				// The grid reads item text through this adapter, so it must be notified after the
				// text changes.
				BaseAdapter adapter = (BaseAdapter) device605DetailUIInfo.attrMap.get(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
				if(null != adapter) {//更新视图
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 硬件信息
	private void updateUI(IsdtPackBleHardInfo isdtPack) {
		try {
			MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
			if(null == myBluetoothDevice) return;
			myBluetoothDevice.setHwVersionMain(isdtPack.getHardwareMainVersionId());
			myBluetoothDevice.setHwVersionSub(isdtPack.getHardwareSubVersionId());
			myBluetoothDevice.setHwVersionMend(isdtPack.getHardwareMendVersionId());
			myBluetoothDevice.setHwVersionLayout(isdtPack.getHardwareLayoutVersionId());
			myBluetoothDevice.setBootVersionMain(isdtPack.getBootMainVersionId());
			myBluetoothDevice.setBootVersionSub(isdtPack.getBootSubVersionId());
			myBluetoothDevice.setBootVersionMend(isdtPack.getBootMendVersionId());
			myBluetoothDevice.setBootVersionCompile(isdtPack.getBootCompileVersionId());
			myBluetoothDevice.setAppVersionMain(isdtPack.getAppMainVersionId());
			myBluetoothDevice.setAppVersionSub(isdtPack.getAppSubVersionId());
			myBluetoothDevice.setAppVersionMend(isdtPack.getAppMendVersionId());
			myBluetoothDevice.setAppVersionCompile(isdtPack.getAppCompileVersionId());

			//拉取线上版本信息
			if(upgradeHandler == null) {//创建handler
				upgradeHandler = new SafeHandler(this);
				upgradeHandlerInterface = new SafeHandler.HandleMessageInterface() {
					@Override
					public void handle(AppCompatActivity activity, Message message) {
						// df stays null until the download of the update list has finished. In
						// that case this run shows nothing and checks again in 5 seconds.
						DeviceForUpdate df = Downloader.getInstance().getDeviceForUpdate();
						/*获取设备通信状态*/
						ProgressBar bleWaitProgress = ((View) pagerList.get(currentPage)).findViewById(R.id.id_3_ble_wait_progress);
						try {
							// The prompt appears only once the update list is loaded and the
							// spinner is hidden. The poll loop hides the spinner both while
							// communicating and when Bluetooth is off.
							if(null != df && View.GONE == bleWaitProgress.getVisibility()) {
								// The remote version must have at least four dot-separated parts.
								// A non-numeric part throws, and the catch below then stops
								// further checks.
								String[] version = df.version.split("\\.");
								if(version.length >= 4) {
									//version
									int versionDf1 = Integer.parseInt(version[0]);
									int versionDf2 = Integer.parseInt(version[1]);
									int versionDf3 = Integer.parseInt(version[2]);
									int versionDf4 = Integer.parseInt(version[3]);
									//current version
									String myVersion = myBluetoothDevice.getAppVersionMain() + "." +
											myBluetoothDevice.getAppVersionSub() + "." +
											myBluetoothDevice.getAppVersionMend() + "." +
											myBluetoothDevice.getAppVersionCompile();
									String downloadVersion = versionDf1 + "." + versionDf2 + "." + versionDf3 + "." + versionDf4;
									// Compares the device's four app version parts with the
									// downloaded ones, with the device's parts passed first.
									boolean canUpdate =
											VersionUtil.ifUpdate(myBluetoothDevice.getAppVersionMain(),
													myBluetoothDevice.getAppVersionSub(),
													myBluetoothDevice.getAppVersionMend(),
													myBluetoothDevice.getAppVersionCompile(),
													versionDf1, versionDf2, versionDf3, versionDf4);
									if(VersionUtil.getVersionCode(Device605Activity.this) == 6) {//版本号为6时无条件升级
										canUpdate = true;
									}
									//主版本号为0xff或需要升级时先显示提示框，提示框选择升级后再显示确认框
									if(myBluetoothDevice.getAppVersionMain() == 0xff || canUpdate) {
										String upgradeNote;
										if(0x00 == myBluetoothDevice.getAppVersionMain() &&
												0x00 == myBluetoothDevice.getAppVersionSub() &&
												0x00 == myBluetoothDevice.getAppVersionMend() &&
												0x00 == myBluetoothDevice.getAppVersionCompile()) {//应用版本可能读取失败了,显示通用提示
											upgradeNote = getResources().getString(R.string.upgrade_note_bad);
										} else {//否则显示版本变化
											upgradeNote = "(" + myVersion + "->" + downloadVersion + ")\n" +
													df.information;
										}
										// Two-step confirmation: the right button on this prompt
										// opens a warning dialog, and only the warning's right
										// button opens the UpgradeDialog. The left buttons just
										// close their own dialog.
										ConfirmBuilder confirmBuilder = new ConfirmBuilder()
												.setConfirmTitle(getResources().getString(R.string.firmware_update))
												.setConfirmContent(upgradeNote)
												.setLeftViewText(getResources().getString(R.string.upgrade_next_remind_note))
												.setRightViewText(getResources().getString(R.string.updates));
										ConfirmDialog confirmDialog =
												new ConfirmDialog(Device605Activity.this, confirmBuilder);
										confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
											@Override
											public void onLeftClick() {
												confirmDialog.dismiss();
											}
											@Override
											public void onRightClick() {
												confirmDialog.dismiss();
												ConfirmBuilder warningBuilder = new ConfirmBuilder()
														.setConfirmTitle(getResources().getString(R.string.warning))
														.setConfirmContent(getResources().getString(R.string.upgrade_note_2))
														.setLeftViewText(getResources().getString(R.string.cancel))
														.setRightViewText(getResources().getString(R.string.confirm));
												// This local has the same name as the outer dialog,
												// so the listener below dismisses the warning
												// dialog, not the prompt.
												ConfirmDialog confirmDialog = new ConfirmDialog(Device605Activity.this, warningBuilder);
												confirmDialog.setOnConfirmSelectListener(new ConfirmDialog.OnConfirmSelectListener() {
													@Override
													public void onLeftClick() {
														confirmDialog.dismiss();
													}

													@Override
													public void onRightClick() {
														confirmDialog.dismiss();
														/*创建对话框准备更新*/
														UpgradeDialog upgradeDialog = new UpgradeDialog();
														upgradeDialog.setDeviceForUpdate(df);
														upgradeDialog.setMyBluetoothDevice(pageIndex2Device.get(currentPage));
														String absPath = Device605Activity.this.getFilesDir().getPath();
														Downloader.getInstance().setStorePath(absPath);//设置下载路径
														upgradeDialog.show(Device605Activity.this.getFragmentManager());
													}
												});
												confirmDialog.show();
											}
										});
										confirmDialog.show();
									}
								}
							} else {
								/*通信未就绪，5秒后重试*/
								upgradeHandler.removeCallbacksAndMessages(null);
								Message m = Message.obtain(upgradeHandler);
								upgradeHandler.sendMessageDelayed(m, 5000);
								return;
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							// After an exception no retry is queued, so the check ends here.
							if(upgradeHandler != null) {
								upgradeHandler.removeCallbacksAndMessages(null);
							}
						}
						// This runs after every pass that schedules no retry.
						Downloader.getInstance().destroyThread();
					}
				};
				VersionUtil.getVersionCode(this);
				// Starts fetching the update list for the given model tag. The handler looks for
				// the result 1.5 s later and then every 5 s until it is ready.
				Downloader.getInstance().
						downloadInfoForUpdate("https://firmware.example/down/firmwares/firmwareDownloadList.json",
								"H605");
				upgradeHandler.setHandlerInterface(upgradeHandlerInterface);
				upgradeHandler.removeCallbacksAndMessages(null);
				Message m = Message.obtain(upgradeHandler);
				upgradeHandler.sendMessageDelayed(m, 1500);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * Builds the PN string shown in settings. All bytes but the last two become three-digit
	 * unsigned decimals, followed by a dash and a five-digit number formed from bytes 6 and 7 in
	 * big-endian order. With eight bytes 1,2,3,4,5,6,1,2 the result is 001002003004005006-00258,
	 * since 1×256+2 = 258.
	 */
	private void updateUI(IsdtPackBleTest isdtPack) {
		LogUtil.d("打印", "打印");
		try {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < isdtPack.getPn().length - 2; i++) {
				// The & 0xff reads each byte as unsigned, so 0xFF gives 255 rather than -1.
				stringBuilder.append(String.format(Locale.getDefault(), "%03d", (isdtPack.getPn()[i]) & 0xff));
			}
			int pcbSerial = (((isdtPack.getPn()[6]) & 0xff) << 8) + ((isdtPack.getPn()[7]) & 0xff);
			stringBuilder.append("-").append(String.format(Locale.getDefault(), "%05d", pcbSerial));
			MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
			if (null == myBluetoothDevice) return;
			myBluetoothDevice.setPn(stringBuilder.toString());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	// 显示温度信息
	private void updateUI(IsdtPackBleTemper isdtPack) {
		try {
			Device605DetailUIInfo device405DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
			if(null == device405DetailUIInfo) return;
			/*更新充电器信息卡片*/
			GridInfoCardInScrollerView chargeInScrollerView = (GridInfoCardInScrollerView)
					device405DetailUIInfo.attrMap.get(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
			if (null != chargeInScrollerView) {
				//机器内部温度
				int temperature = isdtPack.getDeviceTemper();
				String deviceTemperature = temperature +"\u2103";
				chargeInScrollerView.getCardGridInfoViewItemList().get(0).setText(deviceTemperature);
				//更新显示视图
				BaseAdapter adapter = (BaseAdapter) device405DetailUIInfo.attrMap.get(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
				if(null != adapter) {//更新视图
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	// 显示battgo信息
	private void updateUI(IsdtPackBattgoInfo isdtPack) {
		try {
			if(isdtPack.getLinkState() == 0) {//未连接battgo，移除卡片
				removeCardBattgo();
			} else {
				addCardBattgo();
				Device605DetailUIInfo device405DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
				if(null == device405DetailUIInfo) return;
				GridInfoCardInScrollerView gridInfoCardInScrollerView = (GridInfoCardInScrollerView)
						device405DetailUIInfo.attrMap.get(Device605DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
				if(null == gridInfoCardInScrollerView) return;
				//过滤出生产日期
				long manuTime = isdtPack.getManuTime();
				//manuTime: year, month, day bit fields
				String date = "" + (((manuTime >> 26) & 0x3f) + 2017);
				date += "-" + MathUtil.dfDateMonth.format((manuTime >> 22) & 0xf);
				date += "-" + MathUtil.dfDateDay.format((manuTime >> 17) & 0x1f);
				gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(1).setText(date);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	// 显示battgo信息
	private void updateUI(IsdtPackBattgoOem isdtPack) {
		try {
			if(isdtPack.getLinkState() == 0) {//未连接battgo，移除卡片
				removeCardBattgo();
			} else {
				addCardBattgo();
			}
			// These values are stored before the card lookup, so they update even when no battgo
			// card view exists.
			battgoSettingStoreVolt = isdtPack.getStoreVolt();
			battgoSettingFullChargingVolt = isdtPack.getFullChargingVolt();
			// The C rate arrives in tenths, so the current in mA is rate × capacity / 10. A rate
			// of 20 on a 1000 mAh pack gives 20 × 1000 / 10 = 2000 mA.
			battgoSettingChargingCurrent = isdtPack.getCharingCNum() * isdtPack.getCapacity() / 10;
			Device605DetailUIInfo device405DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
			if(null == device405DetailUIInfo) return;
			GridInfoCardInScrollerView gridInfoCardInScrollerView = (GridInfoCardInScrollerView)
					device405DetailUIInfo.attrMap.get(Device605DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
			if(null == gridInfoCardInScrollerView) return;
			// Brand bytes are decoded with the platform default charset.
			gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(0).setText(new String(isdtPack.getBatteryBrand()));//电池品牌
			battgoBatteryType = isdtPack.getBatteryType();//battgo电池型号
			gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(2).setText(IsdtPackBase.batteryTypeList.get(battgoBatteryType));//电池型号
			gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(3).setText(isdtPack.getCapacity() + "mAh");//容量
			// Rates in tenths are shown as decimals: 20 becomes 2.0 and 15 becomes 1.5 before the
			// C suffix.
			String charingCNum = MathUtil.dfCurrent.format(isdtPack.getCharingCNum() / 10d);
			gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(4).setText(charingCNum + "C");//充电电流强度
			String dischargingCNum = MathUtil.dfCurrent.format(isdtPack.getDischaringCNum() / 10d);
			gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(5).setText(dischargingCNum + "C");//放电电流强度
			battgoCoreNum = isdtPack.getBatteryCoreNum();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	// 显示OneKeyLaunch信息
	private void updateUI(IsdtPackOneKeyLaunchQuery isdtPack) {
		try {
			oneKeyLaunchEnabled = isdtPack.isEnabled();
			oneKeyBatteryType = isdtPack.getBatteryType();
			oneKeyBatteryCellNum = isdtPack.getBatteryCellNum();
			oneKeyFullChargedVolt = isdtPack.getFullChargedVolt();
			oneKeyWorkCurrent = isdtPack.getWorkCurrent();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	// 显示battgo信息
	private void updateUI(IsdtPackBattgoRealState isdtPack) {
		try {
			Device605DetailUIInfo device605DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
			if(null == device605DetailUIInfo) return;
			if(isdtPack.getLinkState() == 0) {//未连接battgo，移除卡片
				removeCardBattgo();
			} else {
				// The reads are queued before addCardBattgo puts in the adapter key, because once
				// the key exists this branch is skipped.
				if(!device605DetailUIInfo.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
					BleMng3 bleMng3 = BleMng3.getInstance();
					bleMng3.putOnceOnlyCmdMap((byte) 65, new IsdtPackBattgoInfoReq());
					bleMng3.putOnceOnlyCmdMap((byte) 67, new IsdtPackBattgoOemReq());
					bleMng3.putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq());
				}
				addCardBattgo();
			}
			GridInfoCardInScrollerView gridInfoCardInScrollerView = (GridInfoCardInScrollerView)
					device605DetailUIInfo.attrMap.get(Device605DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
			if(null != gridInfoCardInScrollerView) {
				gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(6).setText(isdtPack.getCycleTimes() + "");//电池循环次数
				gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(7).setText(isdtPack.getTemperatureAbnormalTimes() + "");//温度异常
				gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(8).setText(isdtPack.getOverVoltTimes() + "");//过压次数
				gridInfoCardInScrollerView.getCardGridInfoViewItemList().get(9).setText(isdtPack.getLowVoltTimes() + "");//欠压次数
				//更新显示视图
				BaseAdapter adapter = (BaseAdapter) device605DetailUIInfo.attrMap.get(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
				if (null == adapter) return;//更新视图
				adapter.notifyDataSetChanged();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * Extrapolated working time in ms that the one-second tick advances between device reports.
	 */
	private int myWorkingPeriod;//记录工作周期
	// 显示battgo有关设置信息
	private void updateUI(IsdtPackBattgoReadPara isdtPack) {
		try {
			battgoSettingAutoStore = isdtPack.getSelfDischaringTimeSetting();
			battgoSettingStoreVoltSet = isdtPack.getStoreVoltSetting();
			battgoSettingFullChargingVoltSet = isdtPack.getFullChargingVoltSetting();
			battgoSettingChargingCurrentSet = isdtPack.getChargingCurrentSetting();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	// 显示仪表信息
	private void updateUI(IsdtPackBleWorkState isdtPack) {
		try {
			Device605DetailUIInfo device405DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
			View device3DetailWholdView = pagerList.get(currentPage);
			batteryLinkType = isdtPack.getBatteryLinkType();

			commonWorkCurrent = isdtPack.getWorkCurrent();
			// Integer division rounds down to whole 100 mA steps: 1250 becomes 1200 and 99 becomes
			// 0.
			commonWorkCurrent = (commonWorkCurrent / 100) * 100;
			commonFullChargedVoltage = isdtPack.getFullChargedVolt();
			// Values of 10 mV or less are kept as they are; larger ones round down to 10 mV, so
			// 4195 becomes 4190.
			if(commonFullChargedVoltage > 10) {
				//精度取整到10mV
				commonFullChargedVoltage = (commonFullChargedVoltage / 10) * 10;
			}
			if(null != device3DetailWholdView) {
				// The working time and everything below it change only while the page view exists.
				workingPeriod = isdtPack.getWorkPeriod();
				LogUtil.d(LOG_TAG, "workingPeriod=" + workingPeriod);
				int mode = isdtPack.getWorkState();
				updateUIWorkState(mode);
				int percentage = isdtPack.getCapacityPercentage();
				{
					CircleArc3PercentageView circleArcPercentageView =  device3DetailWholdView
							.findViewById(R.id.id_3_circle_percentage);
					((TextView) device3DetailWholdView.findViewById(R.id.id_3_percentage_value))
							.setText(isdtPack.getCapacityDone() + "");
					//limit upper bound to 100;
					circleArcPercentageView.setPercent((percentage <= 100)?percentage:100);
				}
				// Stored before the subtitle is built so the subtitle uses this reply's cell
				// count.
				commonSerialNum = isdtPack.getBatteryUnitSerialsNum();
				TextView state = (TextView) device3DetailWholdView.findViewById(R.id.id_3_state);
				if(null == device405DetailUIInfo) return;
				if(!device405DetailUIInfo.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
					//通用BMS显示
					commonBatteryType = isdtPack.getBatteryType();
					String batteryType = IsdtPackBase.batteryTypeList.get(commonBatteryType);
					TextView subTitle = (TextView) device3DetailWholdView.findViewById(R.id.id_3_battery_info_title);
					//暂无描述电池类型的ICON
					if(!state.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
						if(commonSerialNum != 0) {
							subTitle.setText("" +
									((batteryType.equals(IsdtPackBase.batteryTypeList.get(5)))?"":(commonSerialNum + "S ")) +
									batteryType);
						} else {
							if(batteryType.equals(IsdtPackBase.batteryTypeList.get(5))) {//类型5直接显示电池类型
								subTitle.setText("" + batteryType);
							} else {
								//尝试从历史配置中获取
								HistoryConfigureInterface historyConfigureInterface = null;
								MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
								List<HistoryConfigureInterface> historyConfigureInterfaceList
										= BleMng3.getInstance().getHistoryConfigureInterfaceList();
								if(null != myBluetoothDevice) {
									for (int i = 0; i < historyConfigureInterfaceList.size(); i++) {
										if(historyConfigureInterfaceList.get(i).getSn()
												.equals(myBluetoothDevice.getDeviceDataTable().getMac())) {
											historyConfigureInterface = historyConfigureInterfaceList.get(i);
											break;
										}
									}
								}
								if(null != historyConfigureInterface) {
									//有缓存
									subTitle.setText("" + historyConfigureInterface.getBatteryCells() + "S " + batteryType);
								} else {
									//没缓存
									subTitle.setText("" + batteryType);
								}
							}
						}
					} else {
						subTitle.setText("");
					}
				} else {
					String batteryType = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
					TextView subTitle = (TextView) device3DetailWholdView.findViewById(R.id.id_3_battery_info_title);
					//暂无描述电池类型的ICON
					if(!state.getText().toString().equals(getResources().getString(R.string.charger_state_ready))) {
						subTitle.setText("" +
								((batteryType.equals(IsdtPackBase.batteryTypeList.get(5)))?"":(battgoCoreNum + "S ")) +
								batteryType);
					} else {
						subTitle.setText("");
					}
				}
			}
			/*更新充电器信息卡片*/
			if(null == device405DetailUIInfo) return;
			GridInfoCardInScrollerView chargeInScrollerView = (GridInfoCardInScrollerView)
					device405DetailUIInfo.attrMap.get(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
			if (null != chargeInScrollerView) {
				int capacityRestained = isdtPack.getEnergyDone();
				int capcaityLinked = isdtPack.getChargingBatteryNumWhole();
				int chargingCapacityLinked = isdtPack.getChargingBatteryNumCurrent();
				// Item 5 shows whole volts and watts by integer division: 10500 mV and 50000 mW
				// give 10V/50W.
				minInputVolt = isdtPack.getMinInputVolt();
				maxInputPower = isdtPack.getMaxOutputPower();
				chargeInScrollerView.getCardGridInfoViewItemList().get(1).setText(capacityRestained + "mWh");
				chargeInScrollerView.getCardGridInfoViewItemList().get(2).setText(capcaityLinked + "");
				chargeInScrollerView.getCardGridInfoViewItemList().get(3).setText(chargingCapacityLinked + "");
				chargeInScrollerView.getCardGridInfoViewItemList().get(5).setText((minInputVolt/1000) + "V/" + (maxInputPower/1000) + "W");
				//更新显示视图
				BaseAdapter adapter = (BaseAdapter) device405DetailUIInfo.attrMap.get(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
				if (null != adapter) {//更新视图
					adapter.notifyDataSetChanged();
				}
			}
			//check errors
			int errors = isdtPack.getErrorCode();
			if (errors != 0) {
				if (null == errorDialog) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getString(R.string.error))
							.setMessage(getResources().getString(R.string.error_clear_note) + ":" + errorCode2String(errors))
							.setPositiveButton(getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									try {
										// Clearing sends the same stop request as the start button
										// outside the ready state, task type 3 with linking type
										// 1.
										IsdtPackBleTaskSetReq isdtPack = new IsdtPackBleTaskSetReq();
										BleMng3 bleMng3 = BleMng3.getInstance();
										isdtPack.setTaskType(3);
										isdtPack.setLinkingType(1);
										bleMng3.putIsdtPackBaseUser(isdtPack);
										errorDialog.dismiss();
										errorDialog = null;
									} catch (Exception exception) {
										exception.printStackTrace();
									}
								}
							});
					builder.create();
					errorDialog = builder.create();
					errorDialog.setCancelable(false);
					errorDialog.show();
					try {
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
						// An earlier alarm still playing is stopped before the new one starts.
						if(null != ringtoneWarning) {
							ringtoneWarning.stop();
							ringtoneWarning = null;
						}
						ringtoneWarning = RingtoneManager.getRingtone(getApplicationContext(), notification);
						ringtoneWarning.play();
						((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1500);
						// The alarm plays for about 1.5 s, matching the vibration length, and then
						// is stopped and released.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									ringtoneWarning.stop();
									ringtoneWarning = null;
								} catch (Exception exception) {
									exception.printStackTrace();
								}
							}
						}, 1500);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			} else {
				if (null != errorDialog) {
					errorDialog.dismiss();
					errorDialog = null;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	private Ringtone ringtoneWarning;//发出警告声
	/**
	 * Handles the reply to a task request. Error code 0 sets state 0 when the request was a stop
	 * and state 2 otherwise; any other code shows it in a toast.
	 */
	private void updateUI(IsdtPackBleTaskSet isdtPack) {
		try {
			if(isdtPack.getErrorCode() == 0) {//启动充电
				updateUIWorkState(stopCmd?0:2);
				MyToast.showToast(this, getResources().getString(R.string.task_set_ok));
			} else {//充电启动失败
				MyToast.showToast(this, getResources().getString(R.string.task_set_failed) + ":" +
						getResources().getString(R.string.task_set_error_code) + "=" + isdtPack.getErrorCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts ms to HH:MM:SS. 3725000 ms is 3725 s, which is 01:02:05. Hours are not wrapped, so
	 * 100 hours show as 100.
	 */
	private void updateUIWorkPeriod(int period) {
		View device3DetailWholdView = pagerList.get(currentPage);
		period /= 1000;
		if(null != device3DetailWholdView) {
			String hour = String.format(Locale.getDefault(), "%02d", period / 3600);
			String minute = String.format(Locale.getDefault(), "%02d", (period % 3600) / 60);
			String second = String.format(Locale.getDefault(), "%02d", period % 60);
			((TextView) device3DetailWholdView.findViewById(R.id.id_3_working_period))
					.setText(hour + ":" + minute + ":" + second);
		}
	}
	private String stateText;
	/**
	 * Maps a device work mode to the state text, button icon, current arrow and colours. The state
	 * TextView it sets is what the timer, the start button, the device info click and the subtitle
	 * compare against, so these texts act as the screen's state flag.
	 */
	private void updateUIWorkState(int mode) {
		View device3DetailWholdView = pagerList.get(currentPage);
		if(null != device3DetailWholdView) {
			FloatingActionButton floatingActionButton = device3DetailWholdView.findViewById(R.id.id_3_start_charge_floatactionbutton);
			ImageView currentArrow = device3DetailWholdView.findViewById(R.id.id_3_current_arrow);
			int viewBackColor = R.color.battery_info_back;
			int viewFrontColor = R.color.battery_info_front;
			// Set only by modes 5 and 6, and only when stateText was not already that state, so
			// the completion notice is posted once per entry rather than on every poll.
			boolean notification = false;
			int mainColor = R.color.workstate_3_background_ready;
			int toolBarColor = R.color.workstate_3_tool_bar_background_charging;
			switch (mode) {
				case 0://readying
					stateText = getResources().getString(R.string.charger_state_ready);
					device3DetailWholdView.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_start);
					currentArrow.setVisibility(View.INVISIBLE);
					viewFrontColor = R.color.battery_info_front;
					viewBackColor = R.color.battery_info_back;
					mainColor = R.color.workstate_3_background_ready;
					toolBarColor = R.color.workstate_3_tool_bar_background_ready;
					break;
				case 1://activate
					stateText = getResources().getString(R.string.charger_state_activate_restore);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_charging;
					toolBarColor = R.color.workstate_3_tool_bar_background_charging;
					break;
				case 2://current rise
					stateText = getResources().getString(R.string.charger_state_current_rise);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_charging;
					toolBarColor = R.color.workstate_3_tool_bar_background_charging;
					break;
				case 3://fast current charging
					stateText = getResources().getString(R.string.charger_state_stable_current_charging);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_charging;
					toolBarColor = R.color.workstate_3_tool_bar_background_charging;
					break;
				case 4://fast volt charging
					stateText = getResources().getString(R.string.charger_state_stable_volt_charging);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_charging;
					toolBarColor = R.color.workstate_3_tool_bar_background_charging;
					break;
				case 5://fast volt balance
					//只在首次进入该状态时通知
					notification =
							!stateText.equals(getResources().getString(R.string.charger_state_stable_volt_balance));
					stateText = getResources().getString(R.string.charger_state_stable_volt_balance);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_fast_charge_done;
					toolBarColor = R.color.workstate_3_tool_bar_background_fast_charge_done;
					break;
				case 6://fast volt shunt charging
					//只在首次进入该状态时通知
					notification = !stateText.equals(getResources().getString(R.string.charger_state_little_current_balance));
					stateText = getResources().getString(R.string.charger_state_little_current_balance);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					toolBarColor = R.color.workstate_3_tool_bar_background_charge_done;
					mainColor = R.color.workstate_3_background_charge_done;
					break;
				case 7://store charging
					stateText =
							getResources().getString(R.string.charger_state_store_mode_charging);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_charging;
					toolBarColor = R.color.workstate_3_tool_bar_background_charging;
					break;
				case 8://store discharging
					stateText =
							getResources().getString(R.string.charger_state_store_mode_discharging);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_charging;
					toolBarColor = R.color.workstate_3_tool_bar_background_charging;
					break;
				case 9://stored
					stateText =
							getResources().getString(R.string.charger_state_stored);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_start);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front_work;
					viewBackColor = R.color.battery_info_back_work;
					mainColor = R.color.workstate_3_background_fast_charge_done;
					toolBarColor = R.color.workstate_3_tool_bar_background_fast_charge_done;
					break;
				case 10://discharging
					stateText =
							getResources().getString(R.string.charger_state_discharging);
					device3DetailWholdView.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_stop);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front;
					viewBackColor = R.color.battery_info_back;
					mainColor = R.color.workstate_3_background_ready;
					toolBarColor = R.color.workstate_3_tool_bar_background_ready;
					break;
				case 11://discharged
					stateText =
							getResources().getString(R.string.charger_state_discharged);
					device3DetailWholdView.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_start);
					currentArrow.setVisibility(View.VISIBLE);
					viewFrontColor = R.color.battery_info_front;
					viewBackColor = R.color.battery_info_back;
					mainColor = R.color.workstate_3_background_ready;
					toolBarColor = R.color.workstate_3_tool_bar_background_ready;
					break;
				default://preparing
					stateText = getResources().getString(R.string.charger_state_ready);
					device3DetailWholdView.findViewById(R.id.id_circle_workstate_background).setBackgroundColor(0);
					floatingActionButton.setImageResource(R.drawable.ic_float_button_start);
					currentArrow.setVisibility(View.INVISIBLE);
					viewFrontColor = R.color.battery_info_front;
					viewBackColor = R.color.battery_info_back;
					mainColor = R.color.workstate_3_background_ready;
					toolBarColor = R.color.workstate_3_tool_bar_background_ready;
					break;
			}
			(device3DetailWholdView.findViewById(R.id.id_3_state_device_405))
					.setBackgroundColor(this.getResources().getColor(mainColor));
			View batteryInfoView = (View) pageIndex2DetailUIInfo.get(currentPage).attrMap.get(Device605DetailUIInfo.BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY);
			(device3DetailWholdView.findViewById(R.id.id_3_device_toolbar))
					.setBackgroundColor(this.getResources().getColor(toolBarColor));
			StatusBarCompat.setStatusBarColor(this,
					this.getResources().getColor(toolBarColor));
			// Cells whose voltage text contains info_null get the back colour for both front and
			// back, which greys them out. Others take the colours chosen for the mode.
			if(null != batteryInfoView) {
				BatteryInfoView p;
				p = batteryInfoView.findViewById(R.id.id_3_battery_info_1);
				if(((TextView)batteryInfoView.findViewById(R.id.id_3_battery_info_volt_1)).getText().toString().contains(getResources().getString(R.string.info_null))) {
					p.setFrontColor(this.getResources().getColor(R.color.battery_info_back));
					p.setBackColor(this.getResources().getColor(R.color.battery_info_back));
				} else {
					p.setFrontColor(this.getResources().getColor(viewFrontColor));
					p.setBackColor(this.getResources().getColor(viewBackColor));
				}
				p = batteryInfoView.findViewById(R.id.id_3_battery_info_2);
				if(((TextView)batteryInfoView.findViewById(R.id.id_3_battery_info_volt_2)).getText().toString().contains(getResources().getString(R.string.info_null))) {
					p.setFrontColor(this.getResources().getColor(R.color.battery_info_back));
					p.setBackColor(this.getResources().getColor(R.color.battery_info_back));
				} else {
					p.setFrontColor(this.getResources().getColor(viewFrontColor));
					p.setBackColor(this.getResources().getColor(viewBackColor));
				}
				p = batteryInfoView.findViewById(R.id.id_3_battery_info_3);
				if(((TextView)batteryInfoView.findViewById(R.id.id_3_battery_info_volt_3)).getText().toString().contains(getResources().getString(R.string.info_null))) {
					p.setFrontColor(this.getResources().getColor(R.color.battery_info_back));
					p.setBackColor(this.getResources().getColor(R.color.battery_info_back));
				} else {
					p.setFrontColor(this.getResources().getColor(viewFrontColor));
					p.setBackColor(this.getResources().getColor(viewBackColor));
				}
				p = batteryInfoView.findViewById(R.id.id_3_battery_info_4);
				if(((TextView)batteryInfoView.findViewById(R.id.id_3_battery_info_volt_4)).getText().toString().contains(getResources().getString(R.string.info_null))) {
					p.setFrontColor(this.getResources().getColor(R.color.battery_info_back));
					p.setBackColor(this.getResources().getColor(R.color.battery_info_back));
				} else {
					p.setFrontColor(this.getResources().getColor(viewFrontColor));
					p.setBackColor(this.getResources().getColor(viewBackColor));
				}
				p = batteryInfoView.findViewById(R.id.id_3_battery_info_5);
				if(((TextView)batteryInfoView.findViewById(R.id.id_3_battery_info_volt_5)).getText().toString().contains(getResources().getString(R.string.info_null))) {
					p.setFrontColor(this.getResources().getColor(R.color.battery_info_back));
					p.setBackColor(this.getResources().getColor(R.color.battery_info_back));
				} else {
					p.setFrontColor(this.getResources().getColor(viewFrontColor));
					p.setBackColor(this.getResources().getColor(viewBackColor));
				}
				p = batteryInfoView.findViewById(R.id.id_3_battery_info_6);
				if(((TextView)batteryInfoView.findViewById(R.id.id_3_battery_info_volt_6)).getText().toString().contains(getResources().getString(R.string.info_null))) {
					p.setFrontColor(this.getResources().getColor(R.color.battery_info_back));
					p.setBackColor(this.getResources().getColor(R.color.battery_info_back));
				} else {
					p.setFrontColor(this.getResources().getColor(viewFrontColor));
					p.setBackColor(this.getResources().getColor(viewBackColor));
				}
			}
			TextView state = (TextView) device3DetailWholdView.findViewById(R.id.id_3_state);
			// The text is set only when it changes, which avoids resetting the view on every poll.
			if(!stateText.contentEquals(state.getText())) {
				state.setSelected(true);
				state.setText(stateText);
			}
			// The notification opens this activity and carries the new state text.
			if(notification) {
				IsdtNotification.ChargedDone(this,
						Device605Activity.class,
						getResources().getString(R.string.notification_title_charged_done),
						getString(R.string.notification_title_charged_done),
						stateText);
			}
		}
	}
	/**
	 * Builds one device page and records its cards, views and adapters in the given attrMap for
	 * the updateUI methods. The charger card items are indexed by order: 0 temperature, 1 to 3 and
	 * 5 from the work state, 4 from the electrical query.
	 */
	private View loadDevice(Device605DetailUIInfo device605DetailUIInfo, MyBluetoothDevice myBluetoothDevice) {
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < 6; i++) {
			BatteryItem batteryItem = new BatteryItem(i);
			batteryItem.setVolt(IsdtPackBase.INVALID_VALUE);
			batteryItem.setInnerResistance(IsdtPackBase.INVALID_VALUE);
			batteryItem.setPowerPercentage(0);
		}
		// The order of these six items fixes the indexes the updateUI methods write to.
		List<CardGridInfoViewItem> itemListCharger = new ArrayList<>();
		String deviceTemperature = "--\u2103";
		itemListCharger.add(new CardGridInfoViewItem(R.drawable.ic_temp_card_charger_info, deviceTemperature, false));
		//设置容量
		itemListCharger.add(new CardGridInfoViewItem(R.drawable.ic_capacity_card_charger_info, "--mWh", false));
		//总电池数量
		itemListCharger.add(new CardGridInfoViewItem(R.drawable.ic_pcs_1_card_charger_info, "--pcs", false));
		//充电电池数量
		itemListCharger.add(new CardGridInfoViewItem(R.drawable.ic_pcs_2_card_charger_info, "--pcs", false));

		itemListCharger.add(new CardGridInfoViewItem(R.drawable.ic_charger_output_card_charger_info, "--V/--W", false));
		//充电器提示输入
		itemListCharger.add(new CardGridInfoViewItem(R.drawable.ic_charger_input_card_charger_info, "--V/--W", false));

		BatteryInfoCardInScrollerView batteryInfoCardInScrollerView =
				new BatteryInfoCardInScrollerView(
						getResources().getString(R.string.battery_info_title), "0.0", null);
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY, batteryInfoCardInScrollerView);
		GridInfoCardInScrollerView gridInfoCardInScrollerViewCharger =
				new GridInfoCardInScrollerView(
						getResources().getString(R.string.charger_info_title),
						"",
						itemListCharger);
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY, gridInfoCardInScrollerViewCharger);
		View view = inflater.inflate(R.layout.device_405_detail, null);
		/*返回按钮*/
		ImageButton back = view.findViewById(R.id.id_3_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Injects the back key through a shell command, and the backed flag keeps it to a
				// single injection.
				Runtime runtime = Runtime.getRuntime();
				try {
					if (backed) return;
					backed = true;
					runtime.exec("input keyevent 4");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		/*设置按钮*/
		ImageButton setting = view.findViewById(R.id.id_3_setting_605);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the latest device values, versions, battgo settings and one-key
				// settings to the settings screen. Request code 2 ties the result to
				// onActivityResult.
				Device605DetailUIInfo device605DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
				MyBluetoothDevice bluetoothDevice = pageIndex2Device.get(currentPage);
				if(null == device605DetailUIInfo || null == bluetoothDevice) {
					return;
				}
				Intent intent = new Intent(Device605Activity.this, Setting3Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("INTENT_DATA_DEVICE_NAME_KEY",
						IsdtBleProtocol.stripName(pageIndex2Device.get(currentPage).getName()));
				bundle.putInt("INTENT_DATA_MIN_INPUT_VOLT", minInputVolt / 1000);
				bundle.putInt("INTENT_DATA_MAX_POWER_KEY", maxInputPower / 1000);
				bundle.putString("INTENT_DATA_DEVICE_MAC_KEY", bluetoothDevice.getMac());
				bundle.putBoolean("INTENT_DATA_IS_BATTGO_KEY",
						device605DetailUIInfo.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY));
				bundle.putInt("INTENT_DATA_AUTO_STORE_KEY", battgoSettingAutoStore);
				bundle.putInt("INTENT_DATA_STORE_VOLT_KEY", battgoSettingStoreVolt);
				bundle.putInt("INTENT_DATA_FULL_CHARGING_VOLT_KEY", battgoSettingFullChargingVolt);
				bundle.putInt("INTENT_DATA_CHARGING_CURRENT_KEY", battgoSettingChargingCurrent);
				bundle.putInt("INTENT_DATA_BATTGO_STORE_VOLT_KEY_SET", battgoSettingStoreVoltSet);
				bundle.putInt("INTENT_DATA_BATTGO_FULL_CHARGING_VOLT_KEY_SET", battgoSettingFullChargingVoltSet);
				bundle.putInt("INTENT_DATA_BATTGO_CHARGING_CURRENT_KEY_SET", battgoSettingChargingCurrentSet);
				bundle.putString("INTENT_DATA_HARDWARE_VERSION",
						bluetoothDevice.getHwVersionMain() + "." +
								bluetoothDevice.getHwVersionSub() + "." +
								bluetoothDevice.getHwVersionMend() + "." +
								bluetoothDevice.getHwVersionLayout());
				bundle.putString("INTENT_DATA_HARDWARE_PN", bluetoothDevice.getPn());
				bundle.putString("INTENT_DATA_BOOT_VERSION",
						bluetoothDevice.getBootVersionMain() + "." +
								bluetoothDevice.getBootVersionSub() + "." +
								bluetoothDevice.getBootVersionMend() + "." +
								bluetoothDevice.getBootVersionCompile());
				bundle.putString("INTENT_DATA_APP_VERSION",
						bluetoothDevice.getAppVersionMain() + "." +
								bluetoothDevice.getAppVersionSub() + "." +
								bluetoothDevice.getAppVersionMend() + "." +
								bluetoothDevice.getAppVersionCompile());
				bundle.putBoolean("INTENT_DATA_ONE_KEY_LAUNCH_KEY", oneKeyLaunchEnabled);
				bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_TYPE_KEY", oneKeyBatteryType);
				bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_BATTERY_CELL_NUM_KEY", oneKeyBatteryCellNum);
				bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_FULL_CHARGED_VOLT_KEY", oneKeyFullChargedVolt);
				bundle.putInt("INTENT_DATA_ONE_KEY_LAUNCH_WORK_CURRENT_KEY", oneKeyWorkCurrent);
				// The device object is handed over through a static field rather than the bundle.
				Setting3Activity.BLUETOOTHDEVICE = pageIndex2Device.get(currentPage);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		});
		/*设备信息*/
		RelativeLayout deviceInfo = view.findViewById(R.id.id_3_device_info);
		deviceInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*就绪状态下不处理*/
				TextView state = (TextView) view.findViewById(R.id.id_3_state);
				// Ignored in the ready state. Otherwise a wheel from 0.1 to 5.0 A in 0.1 A steps
				// lets the user change only the working current of the running task.
				if(state.getText().toString().equals(Device605Activity.this.getResources().getString(R.string.charger_state_ready))) return;
				/*弹出对话框选择工作电流*/
				double currentDisplay = 0.1;
				// Currents outside 100 to 5000 mA start the wheel at 0.1 A.
				if(commonWorkCurrent < 100 || commonWorkCurrent > 5000) {
				} else {
					currentDisplay = commonWorkCurrent / 1000d;
				}
				double current = 0.1;
				int i = 0;
				// Finds the wheel index of the current value: 1200 mA gives 1200/100 = 12, matched
				// when i+1 is 12, so i is 11, the twelfth entry, 1.2 A.
				while (current <= 5.0) {
					if (Math.round(currentDisplay * 1000) / 100 == i + 1) break;   // whole 0.1 A steps, free of the sum's drift
					i++;
					current += 0.1;
				}
				wheelDialog = new WheelDialog(Device605Activity.this,
						Device605Activity.this.getResources().getString(R.string.working_current),
						0.1, 5.0, 0.1, 1, i, "A",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								WheelPicker wheelPicker = wheelDialog.getWheelPicker();
								Object data = wheelPicker.getData().
										get(wheelPicker.getCurrentItemPosition());
								double v = MathUtil.getDouble((String) data);
								// The picked value in amps is turned into mA. The request resends
								// the stored type, full-charge volts and cell count with the new
								// current.
								int currentValue = (int) (v * 1000);
								IsdtPackBleTaskSetReq isdtPack = new IsdtPackBleTaskSetReq();
								isdtPack.setBatteryType(commonBatteryType);
								isdtPack.setFullChargedVolt(commonFullChargedVoltage);
								isdtPack.setWorkCurrent(currentValue);
								isdtPack.setBatteryUnitNum(commonSerialNum);
								BleMng3 bleMng3 = BleMng3.getInstance();
								isdtPack.setTaskType(0);
								isdtPack.setLinkingType(1);
								bleMng3.putIsdtPackBaseUser(isdtPack);
								wheelDialog.dismiss();
							}
						});
			}
		});
		/*添加悬浮按键*/
		FloatingActionButton startChargeFloatingActionButton =
				view.findViewById(R.id.id_3_start_charge_floatactionbutton);
		startChargeFloatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped by FastClickUtil before any request is built.
				if(FastClickUtil.isFastClick()) return;
				TextView state = (TextView) view.findViewById(R.id.id_3_state);
				// In the ready state the button opens the charge sheet or an error, depending on
				// the last reported link type. Otherwise it sends the stop request.
				if(state.getText().toString().equals(Device605Activity.this.getResources().getString(R.string.charger_state_ready))) {
					/*就绪状态下根据电池连接类型弹出充电设置或错误提示*/
					if (BATTERY_LINK_TYPE_BALANCE_ONLY == batteryLinkType) {
						AlertDialog.Builder builder = new AlertDialog.Builder(Device605Activity.this);
						builder.setTitle(Device605Activity.this.getResources().getString(R.string.error));
						builder.setMessage(Device605Activity.this.getResources().getString(R.string.only_balance_checked));
						builder.create().show();
					} else if (BATTERY_LINK_TYPE_SERIAL_ONLY == batteryLinkType) {
						bottomDialog();
					} else if(BATTERY_LINK_TYPE_BOTH == batteryLinkType) {
						bottomDialog();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(Device605Activity.this);
						builder.setTitle(Device605Activity.this.getResources().getString(R.string.error));
						builder.setMessage(Device605Activity.this.getResources().getString(R.string.no_battery_checked));
						builder.create().show();
					}
				} else {/*非就绪状态下停止任务*/
					IsdtPackBleTaskSetReq isdtPack = new IsdtPackBleTaskSetReq();
					BleMng3 bleMng3 = BleMng3.getInstance();
					isdtPack.setTaskType(3);
					isdtPack.setLinkingType(1);
					bleMng3.putIsdtPackBaseUser(isdtPack);
				}
			}
		});
		/*修改上方状态栏*/
		((RelativeLayout) view.findViewById(R.id.id_3_state_device_405))
				.setBackgroundColor(this.getResources().getColor(R.color.workstate_3_background_ready));
		((ImageView) view.findViewById(R.id.id_circle_workstate_background)).setBackgroundColor(0);
		((CircleArc3PercentageView) view.findViewById(R.id.id_3_circle_percentage)).setPercent(0f);
		((TextView) view.findViewById(R.id.id_3_percentage_value)).setText(0 + "");
		((TextView) view.findViewById(R.id.id_3_battery_info_title)).setText("NC");
		((TextView) view.findViewById(R.id.id_3_state))
				.setText(getResources().getString(R.string.charger_state_ready));
		((TextView)view.findViewById(R.id.id_3_current))
				.setText(MathUtil.dfCurrent.format(0) + "A");//充电电流
		((TextView)view.findViewById(R.id.id_3_working_period)).setText("00:00:00");
		/*添加水平滚动卡片，电池信息,先载入大的卡片然后获取子视图载入*/
		LinearLayout scroller = (LinearLayout) view.findViewById(R.id.id_3_device_405_detail);
		// The battery card and the charger card are loaded into the scroller, and their views and
		// adapters are stored under keys so later updates reach them without searching.
		final View batteryInfoCard2View =
				DynLoadView.loadLinearLayout(this, scroller, R.layout.card_in_scrollerview_battery_info2, batteryInfoCardInScrollerView);
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY, batteryInfoCard2View);
		scroller.addView(batteryInfoCard2View);
		TextView voltText;
		voltText = batteryInfoCard2View.findViewById(R.id.id_3_battery_info_volt_1);
		// Every cell starts at info_null, so updateUIWorkState greys all six until voltages
		// arrive.
		voltText.setText(getResources().getString(R.string.info_null) + "V");
		voltText = batteryInfoCard2View.findViewById(R.id.id_3_battery_info_volt_2);
		voltText.setText(getResources().getString(R.string.info_null) + "V");
		voltText = batteryInfoCard2View.findViewById(R.id.id_3_battery_info_volt_3);
		voltText.setText(getResources().getString(R.string.info_null) + "V");
		voltText = batteryInfoCard2View.findViewById(R.id.id_3_battery_info_volt_4);
		voltText.setText(getResources().getString(R.string.info_null) + "V");
		voltText = batteryInfoCard2View.findViewById(R.id.id_3_battery_info_volt_5);
		voltText.setText(getResources().getString(R.string.info_null) + "V");
		voltText = batteryInfoCard2View.findViewById(R.id.id_3_battery_info_volt_6);
		voltText.setText(getResources().getString(R.string.info_null) + "V");
		/*增加充电器信息卡片*/
		final View gridChargerView =
				DynLoadView.loadLinearLayout(this, scroller, R.layout.card_in_scrollerview_grid, gridInfoCardInScrollerViewCharger);
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY, gridChargerView);
		scroller.addView(gridChargerView);
		ExpandableGridView expandableGridView = gridChargerView.findViewById(R.id.id_3_card_grid_view);
		CardGridInfoViewAdapter gridChargerAdapter = new CardGridInfoViewAdapter(this, expandableGridView, gridInfoCardInScrollerViewCharger.getCardGridInfoViewItemList());
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, gridChargerAdapter);
		expandableGridView.setAdapter(gridChargerAdapter);
		expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				CardGridInfoViewItem firmwareCardGridInfoViewItem = null;
				// Only items with a visible arrow react, and they show a toast.
				if((firmwareCardGridInfoViewItem =
						(CardGridInfoViewItem)parent.getItemAtPosition(position)).isArrayButtonVisiable()) {//clicked on array
					MyToast.showToast(Device605Activity.this, "clicked");
				}
			}
		});
		expandableGridView.setExpanded(true);
		return view;
	}

	/**
	 * Inflates the charge-setting layout into a bottom sheet, fills it with bottomDialogInit and
	 * shows it.
	 */
	private void bottomDialog() {
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		final View view = View.inflate(this, R.layout.charge_setting, null);
		bottomDialogInit(view, bottomSheetDialog);
		bottomSheetDialog.setContentView(view);
		bottomSheetDialog.show();
	}

	/**
	 * Builds the charge sheet rows in a fixed order, 0 type, 1 voltage, 2 current, 3 cells; the
	 * type listener and the launch handler read rows by these positions. It also finds the
	 * device's saved configuration by MAC or creates, saves and caches a new one.
	 */
	private void bottomDialogInit(final View view, final BottomSheetDialog bottomSheetDialog) {
		List<ChargeSettingListViewItem> chargeSettingListViewItemList = new ArrayList<>();
		final ChargeSettingListViewAdapter chargeSettingListViewAdapter =
				new ChargeSettingListViewAdapter(this, R.layout.charge_setting_listview_item,
						chargeSettingListViewItemList);
		/**
		 * 如果历史配置中存在与这台设备匹配的记录，就直接取出来。否则新建一个并保存。
		 */
		List<HistoryConfigureInterface> historyConfigureInterfaceList =
				BleMng3.getInstance().getHistoryConfigureInterfaceList();
		MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
		if(null == myBluetoothDevice) return;
		HistoryConfigureInterface historyConfigureInterface = null;
		for (int i = 0; i < historyConfigureInterfaceList.size(); i++) {
			if(historyConfigureInterfaceList.get(i).getSn().equals(
					myBluetoothDevice.getDeviceDataTable().getMac())) {
				historyConfigureInterface = historyConfigureInterfaceList.get(i);
				break;
			}
		}
		if(null == historyConfigureInterface) {
			historyConfigureInterface = new HistoryConfigure605();
			historyConfigureInterface.setSn(myBluetoothDevice.getMac());
			((DataSupport)historyConfigureInterface).save();
			historyConfigureInterfaceList.add(historyConfigureInterface);
		}
		String[] batteryTypeList = new String[IsdtPackBase.batteryTypeList.size()];
		IsdtPackBase.batteryTypeList.toArray(batteryTypeList);
		String batteryType;
		int bc;
		int fcMax = 4200;int bn;
		Device605DetailUIInfo device605DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
		// While the battgo card is shown, the battgo type and cell count are the defaults;
		// otherwise the values from the work-state reply are used.
		if(null != device605DetailUIInfo && !device605DetailUIInfo.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
			batteryType = IsdtPackBase.batteryTypeList.get(commonBatteryType);
			if(null == batteryType) batteryType = IsdtPackBase.batteryTypeList.get(0);
			bn = commonSerialNum;
		} else {
			batteryType = IsdtPackBase.batteryTypeList.get(battgoBatteryType);
			if(null == batteryType) batteryType = IsdtPackBase.batteryTypeList.get(0);
			bn = battgoCoreNum;
		}
		// Without a map entry for the type, the cell count allows up to 6 and the full-charge
		// volts default to 4200 mV. A reported cell count of 0 or less becomes 1.
		bc = 6;
		if(bn <= 0) bn = 1;
		if(IsdtPackBase.batteryType2MaxVoltMap.containsKey(batteryType))
			fcMax = IsdtPackBase.batteryType2MaxVoltMap.get(batteryType);
		if(IsdtPackBase.batteryType2CellsNum.containsKey(batteryType))
			bc = IsdtPackBase.batteryType2CellsNum.get(batteryType);
		ChargeSettingListViewItem chargeSettingListViewItem =  new ChargeSettingListViewItem(R.drawable.ic_battery_type,
				this.getResources().getString(R.string.battery_type),
				batteryType + "",
				batteryTypeList);
		chargeSettingListViewItemList.add(chargeSettingListViewItem);
		chargeSettingListViewItem.setUnit("");
		chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
		String[] batteryVoltageList = new String[IsdtPackBase.batteryVoltSetting.size()];
		/**
		 * 电池的目标电压如果是0则表示镍氢类型，此时使用截止电压列表供选择
		 */
		int count6 = 0;
		// Filled from the keys of batteryVoltSetting in the map's iteration order.
		Iterator<Map.Entry<String, Integer>> entries = IsdtPackBase.batteryVoltSetting.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, Integer> entry = entries.next();
			batteryVoltageList[count6++] = entry.getKey();
		}
		if(0 == fcMax) {
			// Entry 2 is the default unless the current full-charge value equals an entry's
			// integer value.
			String nimhCutoffVolt = IsdtPackBase.nimhCutoffVoltList.get(2);
			for (int i = 0; i < IsdtPackBase.nimhCutoffVoltList.size(); i++) {
				if(commonFullChargedVoltage == MathUtil.getInt(IsdtPackBase.nimhCutoffVoltList.get(i))) {
					nimhCutoffVolt = IsdtPackBase.nimhCutoffVoltList.get(i);
					break;
				}
			}
			String[] nimhCutoffVoltList = new String[IsdtPackBase.nimhCutoffVoltList.size()];
			IsdtPackBase.nimhCutoffVoltList.toArray(nimhCutoffVoltList);
			chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_voltage,
					this.getResources().getString(R.string.battery_voltage),
					nimhCutoffVolt + "",
					nimhCutoffVoltList);
			chargeSettingListViewItemList.add(chargeSettingListViewItem);
			chargeSettingListViewItem.setUnit("");
			chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
		} else {
			String voltConfig;
			// The device value is kept only within 50 mV of the type's maximum; otherwise the
			// maximum is used. With fcMax 4200, 4180 is kept and 4000 falls back to 4200.
			if(commonFullChargedVoltage >= (fcMax - 50) && commonFullChargedVoltage <= (fcMax + 50)) {
				voltConfig = MathUtil.dfVolt.format(commonFullChargedVoltage / 1000d) + "V";
			} else {
				voltConfig = MathUtil.dfVolt.format(fcMax / 1000d) + "V";
			}
			chargeSettingListViewItem = new ChargeSettingListViewItem(R.drawable.ic_battery_voltage,
					this.getResources().getString(R.string.battery_voltage),
					voltConfig,
					batteryVoltageList);
			chargeSettingListViewItemList.add(chargeSettingListViewItem);
			chargeSettingListViewItem.setUnit("V");
			// Clearing the values list makes the row click handler use the numeric range. With
			// fcMax 4200 this is 3.60 to 4.25 V in 0.01 V steps.
			chargeSettingListViewItem.setValuesList(null);
			chargeSettingListViewItem.setStart(fcMax / 1000d - 0.6);
			chargeSettingListViewItem.setEnd(fcMax / 1000d + 0.05);
			chargeSettingListViewItem.setStep(0.01);
			chargeSettingListViewItem.setAccuracy(2);
			chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
		}

		// Clamps the stored field itself to 100 to 5000 mA, matching the row range of 0.1 to 5 A.
		if(commonWorkCurrent > 5000) commonWorkCurrent = 5000;
		if(commonWorkCurrent < 100) commonWorkCurrent = 100;
		chargeSettingListViewItem =  new ChargeSettingListViewItem(R.drawable.ic_charge_current,
				this.getResources().getString(R.string.working_current),
				MathUtil.dfCurrent.format(commonWorkCurrent/1000d) + "A");
		chargeSettingListViewItemList.add(chargeSettingListViewItem);
		chargeSettingListViewItem.setUnit("A");
		chargeSettingListViewItem.setValuesList(null);
		chargeSettingListViewItem.setStart(0.1);
		chargeSettingListViewItem.setEnd(5);
		chargeSettingListViewItem.setStep(0.1);
		chargeSettingListViewItem.setAccuracy(1);
		chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);

		String[] batterySerialNumList = new String[IsdtPackBase.batterySerialNum.size()];
		IsdtPackBase.batterySerialNum.toArray(batterySerialNumList);
		chargeSettingListViewItem =  new ChargeSettingListViewItem(R.drawable.ic_balance_cells,
				this.getResources().getString(R.string.balance_cells),
				bn + "S");
		chargeSettingListViewItemList.add(chargeSettingListViewItem);
		chargeSettingListViewItem.setUnit("S");
		chargeSettingListViewItem.setValuesList(null);
		chargeSettingListViewItem.setStart(1);
		// The cell count runs from 1 to the type's cell limit bc.
		chargeSettingListViewItem.setEnd(bc);
		chargeSettingListViewItem.setStep(1);
		chargeSettingListViewItem.setAccuracy(0);
		chargeSettingListViewItem.setAdapter(chargeSettingListViewAdapter);
		ListView chargeSettingListView = view.findViewById(R.id.id_3_charge_settting_listview);
		chargeSettingListView.setAdapter(chargeSettingListViewAdapter);
		chargeSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long id) {
				ChargeSettingListViewItem chargeSettingListViewItem =
						(ChargeSettingListViewItem) adapterView.getItemAtPosition(position);//当前设置
				//获取对话框设置
				if(null != chargeSettingListViewItem.getValuesList()) {//如果是一个列表值
					wheelDialog = new WheelDialog(Device605Activity.this,
							chargeSettingListViewItem.getTitle(),
							chargeSettingListViewItem.getValuesList(),
							chargeSettingListViewItem.getCurrentPosition(),
							chargeSettingListViewItem.getUnit(),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									ChargeSettingListViewItem chargeSettingListViewItemTemp =
											(ChargeSettingListViewItem) adapterView.getItemAtPosition(position);//当前设置
									WheelPicker wheelPicker = wheelDialog.getWheelPicker();
									Object data = wheelPicker.getData().
											get(wheelPicker.getCurrentItemPosition());
									chargeSettingListViewItemTemp.setSettingValue(data + chargeSettingListViewItemTemp.getUnit());
									chargeSettingListViewItemTemp.getAdapter().notifyDataSetChanged();
									// Choosing a new type resets row 1 to the type's maximum
									// volts, or to the cut-off list when that maximum is 0, and
									// sets row 3's upper bound to the type's cell limit.
									if(position == 0) {//如果是选择电池类型，则进行数据更新
										int fcMax = 4200; int bc = 6;
										if(IsdtPackBase.batteryType2MaxVoltMap.containsKey(data))
											fcMax = IsdtPackBase.batteryType2MaxVoltMap.get(data);
										if(IsdtPackBase.batteryType2CellsNum.containsKey(data))
											bc = IsdtPackBase.batteryType2CellsNum.get(data);
										chargeSettingListViewItemTemp = (ChargeSettingListViewItem) adapterView.getItemAtPosition(1);
										if(0 != fcMax){//充电电压范围
											String fcMax2 = MathUtil.dfVolt.format((fcMax/1000.)) + "V";
											chargeSettingListViewItemTemp.setSettingValue(""+fcMax2);//充电电压
											chargeSettingListViewItemTemp.setValuesList(null);
											chargeSettingListViewItemTemp.setUnit("V");
											chargeSettingListViewItemTemp.setStart(fcMax / 1000. - 0.6);
											chargeSettingListViewItemTemp.setEnd(fcMax / 1000. + 0.05);
										} else {
											String nimhCutoffVolt = IsdtPackBase.nimhCutoffVoltList.get(2);
											chargeSettingListViewItemTemp.setUnit("");
											chargeSettingListViewItemTemp.setSettingValue(nimhCutoffVolt + chargeSettingListViewItemTemp.getUnit());
											chargeSettingListViewItemTemp.setValuesList(IsdtPackBase.nimhCutoffVoltList);
										}
										//电池数目
										chargeSettingListViewItemTemp = (ChargeSettingListViewItem) adapterView.getItemAtPosition(3);
										chargeSettingListViewItemTemp.setEnd(bc);
										chargeSettingListViewItemTemp.getAdapter().notifyDataSetChanged();
									}
									wheelDialog.dismiss();
								}
							});
				} else {//如果是一个浮点数值
					wheelDialog = new WheelDialog(Device605Activity.this,
							chargeSettingListViewItem.getTitle(),
							chargeSettingListViewItem.getStart(),
							chargeSettingListViewItem.getEnd(),
							chargeSettingListViewItem.getStep(),
							chargeSettingListViewItem.getAccuracy(),
							chargeSettingListViewItem.getCurrentPosition(),
							chargeSettingListViewItem.getUnit(),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									ChargeSettingListViewItem chargeSettingListViewItemTemp =
											(ChargeSettingListViewItem) adapterView.getItemAtPosition(position);//当前设置
									WheelPicker wheelPicker = wheelDialog.getWheelPicker();
									Object data = wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
									chargeSettingListViewItemTemp.setSettingValue(data + chargeSettingListViewItemTemp.getUnit());
									chargeSettingListViewItemTemp.getAdapter().notifyDataSetChanged();
									wheelDialog.dismiss();
								}
							});
				}
			}
		});
		ImageButton back = view.findViewById(R.id.id_3_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
			}
		});
		/*设置工作参数并确认*/
		FloatingActionButton launch =
				view.findViewById(R.id.id_3_start_charge_floatactionbutton);
		// Reads the four rows back into a task request. A type, voltage, current or cell count
		// that cannot be parsed shows a failure toast and sends nothing. Parsed values are also
		// written to the saved configuration, which is saved before sending.
		launch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IsdtPackBleTaskSetReq isdtPack = new IsdtPackBleTaskSetReq();
				//从历史配置中获取对应充电设备的配置
				List<HistoryConfigureInterface> historyConfigureInterfaceList =
						BleMng3.getInstance().getHistoryConfigureInterfaceList();
				HistoryConfigureInterface historyConfigureInterface = null;
				MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
				if(null != myBluetoothDevice) {
					for (int i = 0; i < historyConfigureInterfaceList.size(); i++) {
						if(historyConfigureInterfaceList.get(i).getSn().equals(
								myBluetoothDevice.getDeviceDataTable().getMac())) {
							historyConfigureInterface = historyConfigureInterfaceList.get(i);
							break;
						}
					}
				}
				//set battery type
				boolean flag = false;
				// The type row text is matched against the type list, and the matching position
				// becomes the type index sent.
				for (int i = 0; i < IsdtPackBase.batteryTypeList.size(); i++) {
					String batteryTypeStr = (String) chargeSettingListViewItemList.get(0).getSettingValue();
					if(batteryTypeStr.equals(IsdtPackBase.batteryTypeList.get(i))) {
						if(null != historyConfigureInterface) historyConfigureInterface.setBatteryType(i);//电池型号
						isdtPack.setBatteryType(i);/*电池型号*/
						flag = true;
						break;
					}
				}
				if(!flag) {//没有找到电池类型
					MyToast.showToast(Device605Activity.this, getResources().getString(R.string.task_set_failed));
					return;
				}
				//set voltage
				flag = false;
				int batteryVolt;
				try {
					double batteryVoltTemp = MathUtil.getDouble((String) chargeSettingListViewItemList.get(1).getSettingValue());
					// For type 5 the row holds a list entry used as is; other types are in volts
					// and are scaled to mV: 4.20 V becomes 4200.
					if(5 != isdtPack.getBatteryType()) {//类型5以外需要由V转为mV
						batteryVoltTemp *= 1000;
					}
					batteryVolt = (int) (batteryVoltTemp);
					if(null != historyConfigureInterface) historyConfigureInterface.setBatteryVolt(batteryVolt);//电压设置
					isdtPack.setFullChargedVolt(batteryVolt);
					flag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!flag) {//没有找到电池充电电压设置
					MyToast.showToast(Device605Activity.this, getResources().getString(R.string.task_set_failed));
					return;
				}
				//set current
				flag = false;
				try {
					double chargeCurrentTemp = MathUtil.getDouble((String) chargeSettingListViewItemList.get(2).getSettingValue());
					// Amps become mA, so 2.5 A is sent as 2500.
					int chargeCurrent = (int) (chargeCurrentTemp * 1000);
					if(null != historyConfigureInterface) historyConfigureInterface.setBatteryCurrent(chargeCurrent);
					isdtPack.setWorkCurrent(chargeCurrent);
					flag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!flag) {//没有找到电池充电电流设置
					MyToast.showToast(Device605Activity.this, getResources().getString(R.string.task_set_failed));
					return;
				}
				//set battery num
				flag = false;
				try {
					int batteryNum = MathUtil.getInt((String) chargeSettingListViewItemList.get(3).getSettingValue());
					if(null != historyConfigureInterface) historyConfigureInterface.setBatteryCells(batteryNum);
					isdtPack.setBatteryUnitNum(batteryNum);
					flag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!flag) {//没有找到电池数量
					MyToast.showToast(Device605Activity.this, getResources().getString(R.string.task_set_failed));
					return;
				}

				BleMng3 bleMng3 = BleMng3.getInstance();
				isdtPack.setTaskType(0);//启动充电
				isdtPack.setLinkingType(1);//充电
				try {
					if(null != historyConfigureInterface)
						((DataSupport)historyConfigureInterface).save();
				} catch (Exception e) {
					e.printStackTrace();
				}

				/*只连接了串联线（没有平衡线）时先提示*/
				boolean cbf = false;
				// With only the serial lead connected, types other than 4 and 5 require a
				// confirmation before the request is sent.
				if (BATTERY_LINK_TYPE_SERIAL_ONLY == batteryLinkType) {
					if(4 != isdtPack.getBatteryType() && 5 != isdtPack.getBatteryType()) {
						cbf = true;
					}
				}
				if(cbf) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Device605Activity.this);
					builder.setTitle(Device605Activity.this.getResources().getString(R.string.warning));
					builder.setMessage(Device605Activity.this.getResources().getString(R.string.no_balance_charging_warning));
					builder.setPositiveButton(Device605Activity.this.getResources().getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// Both paths reset the working time, queue the task, queue a
									// one-time battgo parameter read and close the sheet.
									workingPeriod = 0;
									myWorkingPeriod = 0;
									BleMng3.getInstance().putIsdtPackBaseUser(isdtPack);
									BleMng3.getInstance().putOnceOnlyCmdMap((byte) 73,
											new IsdtPackBattgoReadParaReq());//battgo电池参数
									bottomSheetDialog.dismiss();
								}
							});
					builder.setNegativeButton(Device605Activity.this.getResources().getString(R.string.no), null);
					builder.create().show();
				} else {
					workingPeriod = 0;
					myWorkingPeriod = 0;
					bleMng3.putIsdtPackBaseUser(isdtPack);
					bleMng3.putOnceOnlyCmdMap((byte) 73, new IsdtPackBattgoReadParaReq());//battgo电池参数
					bottomSheetDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the settings screen (request code 2) with the delete flag
		// acts: the device is removed from BleMng3 and from all three per-page stores, and the
		// screen closes.
		if(requestCode == 2) {/*设置页面返回*/
			if(resultCode == RESULT_OK) {
				if(data.getBooleanExtra("ACTIVITY_RESULT_KEY_2_BOOLEAN_DELETE_DEVICE", false)) {
					/*删除此设备*/
					try {
						BleMng3 bleMng3 = BleMng3.getInstance();
						MyBluetoothDevice myBluetoothDevice = pageIndex2Device.get(currentPage);
						if(null != myBluetoothDevice) {
							bleMng3.removeBluetoothDeviceMapEntry(myBluetoothDevice.getMac());
							pagerList.remove(currentPage);
							pageIndex2Device.remove(currentPage);
							pageIndex2DetailUIInfo.remove(currentPage);
						}
						currentPage = 0;
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						finish();
					}
				}
			}
		}
	}

	/**
	 * Per-page store of the cards, views and adapters built for that page, under fixed string
	 * keys. The presence of BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY marks a shown battgo
	 * card throughout the activity.
	 */
	private static class Device605DetailUIInfo {
		private static final String BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_CARD2_IN_SCROLLER_VIEW_KEY";
		private static final String BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY = "BATTERY_INFO_VIEW2_IN_SCROLLER_VIEW_KEY";
		private static final String CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
		private static final String CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY = "CHARGER_INFO_VIEW_IN_SCROLLER_VIEW_KEY";
		private static final String CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "CHARGER_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
		private static final String BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY";
		private static final String BATTGO_VIEW_IN_SCROLLER_VIEW_KEY = "BATTGO_VIEW_IN_SCROLLER_VIEW_KEY";
		private static final String BATTGO_CARD_IN_SCROLLER_VIEW_KEY = "BATTGO_CARD_IN_SCROLLER_VIEW_KEY";
		private final Map<String, Object> attrMap = new HashMap<>();
	}

	/*添加battgo卡片*/
	protected void addCardBattgo() {
		List<CardGridInfoViewItem> cardGridInfoViewItemList = new ArrayList<>();
		View pagerView = findViewById(R.id.id_3_device_405_detail_whole);
		Device605DetailUIInfo device605DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
		if (null == device605DetailUIInfo) return;
		if(device605DetailUIInfo.attrMap.containsKey(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY)) {
			return;
		}
		/*battgo电池信息*/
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
		GridInfoCardInScrollerView gridInfoCardInScrollerViewCharger =
				new GridInfoCardInScrollerView(
						getResources().getString(R.string.battgo),
						"",
						cardGridInfoViewItemList);
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY,
				gridInfoCardInScrollerViewCharger);
		/*在滚动区域中载入battgo卡片*/
		LinearLayout scroller = (LinearLayout) pagerView.findViewById(R.id.id_3_device_405_detail);
		final View battgoView =
				DynLoadView.loadLinearLayout(this, scroller,
						R.layout.card_in_scrollerview_grid, gridInfoCardInScrollerViewCharger);
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY, battgoView);
		scroller.addView(battgoView);
		ExpandableGridView expandableGridView = (ExpandableGridView)battgoView.findViewById(R.id.id_3_card_grid_view);
		CardGridInfoViewAdapter gridBattgoAdapter = new CardGridInfoViewAdapter(this, expandableGridView, gridInfoCardInScrollerViewCharger.getCardGridInfoViewItemList());
		// Storing the adapter key marks the card as present, which stops repeat adds and repeat
		// queuing of the battgo reads.
		device605DetailUIInfo.attrMap.put(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY, gridBattgoAdapter);
		expandableGridView.setAdapter(gridBattgoAdapter);
		expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				((CardGridInfoViewItem)parent.getItemAtPosition(position)).isArrayButtonVisiable();
			}
		});
		expandableGridView.setExpanded(true);
	}
	//移除battgo卡片
	protected void removeCardBattgo() {
		try {
			View pagerView = findViewById(R.id.id_3_device_405_detail_whole);
			Device605DetailUIInfo device605DetailUIInfo = pageIndex2DetailUIInfo.get(currentPage);
			LinearLayout scroller = (LinearLayout) pagerView.findViewById(R.id.id_3_device_405_detail);
			if(null == device605DetailUIInfo) return;
			View battgoView = (View) device605DetailUIInfo.attrMap.get(Device605DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
			if(null != battgoView) {
				scroller.removeView(battgoView);
			}
			device605DetailUIInfo.attrMap.remove(Device605DetailUIInfo.BATTGO_CARD_IN_SCROLLER_VIEW_KEY);
			device605DetailUIInfo.attrMap.remove(Device605DetailUIInfo.BATTGO_VIEW_IN_SCROLLER_VIEW_KEY);
			device605DetailUIInfo.attrMap.remove(Device605DetailUIInfo.BATTGO_ADAPTER_INFO_CARD_IN_SCROLLER_VIEW_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//设备错误位转字符串集合
	private String errorCode2String(int errorCode) {
		StringBuilder stringBuilder = new StringBuilder();
		try{
			String[] errors = this.getResources().getStringArray(R.array.work_state_errors);
			for (int i = 0; i < 16; i++) {
				if(((1 << i) & errorCode) != 0) {
					stringBuilder.append(errors[i]).append(",");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//去掉末尾的逗号
		StringBuilder ret = stringBuilder.toString().trim().isEmpty()?stringBuilder:(new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1)));
		return ret.toString();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// If request is cancelled, the result arrays are empty.
			case 3:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					MyToast.showToast(this, getResources().getString(R.string.auth_cancel_note));
					finish();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
