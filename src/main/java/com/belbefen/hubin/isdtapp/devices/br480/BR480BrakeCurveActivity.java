/*
 * Lets the user shape a brake curve for the device whose PN arrives in the intent, preview it, and
 * send it over BLE. The start, shared control and end points come from intent extras, are edited
 * in BrakeCurveBezierView, and can be replaced by one of four stored BrakeCurveData patterns
 * chosen in a wheel dialog. save samples the cubic curve into 25 x/y pairs. During edits it only
 * validates those pairs and tints the curve. From the save button it sends them and, once the send
 * is reported ok, records which stored pattern row is active (status 0). A static handler redraws
 * a marker line from the static linePercentage every 100 ms until onDestroy.
 */
package com.belbefen.hubin.isdtapp.devices.br480;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aigestudio.wheelpicker.WheelPicker;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBrakeCurveSettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBrakeCurveSettingsReq;
import com.belbefen.hubin.isdtapp.databinding.ActivityBr480BrakeCurveBinding;
import com.belbefen.hubin.isdtapp.db.BrakeCurveData;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BrakeCurveBezierView;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import qiu.niorgai.StatusBarCompat;

public class BR480BrakeCurveActivity extends AppCompatActivity implements EventInterface {
    private BrakeCurveBezierView brakeCurveBezierView;
    private WaitingDialog waitingDialog;
    /**
     * Read by updateValueRunnable every 100 ms and drawn, negated, as the x of a vertical marker
     * line.
     */
    public static int linePercentage = 0;
    /**
     * Static handler shared across instances; onDestroy clears every message on it, not only this
     * activity's.
     */
    static Handler updateValueHandler = new Handler();
    WheelDialog wheelDialog;
    /**
     * Holds the latest query result; code always reads element 0, so each query must match at
     * least one row or get(0) throws.
     */
    private List<BrakeCurveData> brakeCurveData = null;
    public static final String INTENT_DATA_HARDWARE_PN = "INTENT_DATA_HARDWARE_PN";
    public static final String INTENT_DATA__Origin_CoordinateX_QUERY_KEY = "INTENT_DATA__Origin_coordinateX_QUERY_KEY";
    public static final String INTENT_DATA__Origin_CoordinateY_QUERY_KEY = "INTENT_DATA__Origin_coordinateY_QUERY_KEY";
    public static final String INTENT_DATA__Control_PointX_QUERY_KEY = "INTENT_DATA__Control_PointX_QUERY_KEY";
    public static final String INTENT_DATA__Control_PointY_QUERY_KEY = "INTENT_DATA__Control_PointY_QUERY_KEY";
    public static final String INTENT_DATA__End_CoordinateX_QUERY_KEY = "INTENT_DATA__End_CoordinateX_QUERY_KEY";
    public static final String INTENT_DATA__End_CoordinateY_QUERY_KEY = "INTENT_DATA__End_CoordinateY_QUERY_KEY";
    public static final String INTENT_DATA__Brake_CurvePoints_QUERY_KEY = "INTENT_DATA__Brake_CurvePoints_QUERY_KEY";

    /**
     * Index into modeData (0 Novice to 3 Custom), set by updateModeSelectionTextUI and used as the
     * wheel's start position and to pick the pattern row after saving.
     */
    private int modePosition = 0;
    private List<String> modeData;
    private String pn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityBr480BrakeCurveBinding binding = ActivityBr480BrakeCurveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        brakeCurveBezierView = binding.br480BezierView;
        // Registers this activity so the view reports edits through eventMove and eventUp.
        brakeCurveBezierView.setEventInterface(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.br480_tool_bar));
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏样式
        }

        Toolbar toolbar = findViewById(R.id.id_brake_curve_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//隐藏标题
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the self-reposting marker refresh at once; it runs until onDestroy removes it.
        updateValueHandler.postDelayed(updateValueRunnable, 0);
        binding.br480ThrottleFloatingCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the default straight curve from (0,0) to (100,100) with both control
                // points at its middle; nothing is sent until save.
                brakeCurveBezierView.setP0(0, 0);
                brakeCurveBezierView.setP1(50, 50);
                brakeCurveBezierView.setP2(50, 50);
                brakeCurveBezierView.setP3(100, 100);
            }
        });
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Missing extras make getExtras() null and this line throw; the PN scopes every database
        // query below.
        pn = extras.getString(INTENT_DATA_HARDWARE_PN);
        // Loads the active pattern row (status 0) for this PN.
        brakeCurveData = DataSupport.where("status = '0' and eSCPn = ?", pn).find(BrakeCurveData.class);

        brakeCurveBezierView.setP0(extras.getInt(INTENT_DATA__Origin_CoordinateX_QUERY_KEY), extras.getInt(INTENT_DATA__Origin_CoordinateY_QUERY_KEY));
        brakeCurveBezierView.setP1(extras.getInt(INTENT_DATA__Control_PointX_QUERY_KEY), extras.getInt(INTENT_DATA__Control_PointY_QUERY_KEY));
        // P1 and P2 both take the single control point, so the curve is built around one shared
        // control point.
        brakeCurveBezierView.setP2(extras.getInt(INTENT_DATA__Control_PointX_QUERY_KEY), extras.getInt(INTENT_DATA__Control_PointY_QUERY_KEY));
        brakeCurveBezierView.setP3(extras.getInt(INTENT_DATA__End_CoordinateX_QUERY_KEY), extras.getInt(INTENT_DATA__End_CoordinateY_QUERY_KEY));

        binding.br480ThrottleFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save(true);
            }
        });

        // Order must match the index switches in both callbacks and updateModeSelectionTextUI: 0
        // Novice, 1 Standard, 2 Violence, 3 Custom.
        modeData = new ArrayList<>();
        modeData.add(getResources().getString(R.string.novice));
        modeData.add(getResources().getString(R.string.standard));
        modeData.add(getResources().getString(R.string.violence));
        modeData.add(getResources().getString(R.string.custom));
        // Sets the label and modePosition from the active row's pattern name.
        updateModeSelectionTextUI(brakeCurveData.get(0).getPatternName());

        binding.br480ThrottleFloatingRestoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelDialog = new WheelDialog(BR480BrakeCurveActivity.this, BR480BrakeCurveActivity.this.getResources().getString(R.string.mode_select), modeData, modePosition, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WheelPicker wheelPicker = wheelDialog.getWheelPicker();
                        // The selected string is one of modeData's localized names, which
                        // updateModeSelectionTextUI also matches.
                        String goalData = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                        updateModeSelectionTextUI(goalData);
                        // Rows are queried by English pattern name, so the wheel index is mapped
                        // rather than the localized text.
                        switch (wheelPicker.getCurrentItemPosition()) {
                            case 0:
                                brakeCurveData = DataSupport.where("patternName = 'Novice' and eSCPn = ?", pn).find(BrakeCurveData.class);
                                break;
                            case 1:
                                brakeCurveData = DataSupport.where("patternName = 'Standard' and eSCPn = ?", pn).find(BrakeCurveData.class);
                                break;
                            case 2:
                                brakeCurveData = DataSupport.where("patternName = 'Violence' and eSCPn = ?", pn).find(BrakeCurveData.class);
                                break;
                            case 3:
                                brakeCurveData = DataSupport.where("patternName = 'Custom' and eSCPn = ?", pn).find(BrakeCurveData.class);
                                break;
                        }

                        // Only previews the chosen pattern; the device and the status column stay
                        // untouched until the save button.
                        brakeCurveBezierView.setP0(brakeCurveData.get(0).getBrakeOriginCoordinateXData(), brakeCurveData.get(0).getBrakeOriginCoordinateYData());
                        brakeCurveBezierView.setP1(brakeCurveData.get(0).getBrakeControlPointOneXData(), brakeCurveData.get(0).getBrakeControlPointOneYData());
                        brakeCurveBezierView.setP2(brakeCurveData.get(0).getBrakeControlPointOneXData(), brakeCurveData.get(0).getBrakeControlPointOneYData());
                        brakeCurveBezierView.setP3(brakeCurveData.get(0).getBrakeEndCoordinateXData(), brakeCurveData.get(0).getBrakeEndCoordinateYData());
                        wheelDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Samples the curve at 25 evenly spaced view x positions from 0 to 800 and stores each as an
     * (x, y) pair scaled by 1/8, giving 50 integers. With ifSave false it only flags the curve
     * invalid when neighbouring samples repeat. With ifSave true it sends the list and control
     * point over BLE and updates the stored pattern rows when the send is reported ok.
     */
    private void save(boolean ifSave) {
        List<Integer> pointsList = new ArrayList<>();
        // 800/24 ≈ 33.33 view units apart, giving 25 samples x = 0, 33.33, …, 800.
        double step = (800) / (25 - 1.0);
        // The 801 bound keeps the last sample even if repeated addition lands slightly above 800.
        for (double x = 0; x <= 801; x += step) {
            // x entry in the 0–100 range: x = 33.33 gives round(4.17) = 4, and x = 800 gives 100.
            int outValue = (int) Math.round((x / 8));
            pointsList.add(outValue);
            double t = 0;
            int result = 0;
            // t is kept only when a curve point just left of x was found after the start
            boolean found = false;
            // Walks t from 0 in steps of 0.0001 (up to 10,000 evaluations) until the curve's
            // truncated x equals (int)x or (int)x - 1.
            while (t < 1) {
                result = (int) ((1 - t) * (1 - t) * (1 - t) * brakeCurveBezierView.getP0().x + 3 * (1 - t) * (1 - t) * t * brakeCurveBezierView.getP1().x + 3 * (1 - t) * t * t * brakeCurveBezierView.getP2().x + t * t * t * brakeCurveBezierView.getP3().x);//位移换算
                if (result != (int) x) {
                    // An integer result lies strictly between x-2 and x only when it is exactly
                    // (int)x - 1.
                    if (result > (int) x - 2 && result < (int) x) {
                        if (0 < t) {
                            found = true;
                        }
                        break;
                    }
                }else{
                    // An exact hit ends the search without setting found, so t falls back to 0
                    // below.
                    break;
                }
                t = t + 0.0001;
            }
            // A search that reached t = 1, stopped at t = 0, or ended on an exact hit uses t = 0,
            // i.e. the start point's y.
            if (!found) {
                t = 0;
            }
            // View y values are negative, so negating and dividing by 8 gives a positive 0–100
            // value; for example y = -400 gives 50.
            outValue = (int) Math.round(-((1 - t) * (1 - t) * (1 - t) * brakeCurveBezierView.getP0().y + 3 * (1 - t) * (1 - t) * t * brakeCurveBezierView.getP1().y + 3 * (1 - t) * t * t * brakeCurveBezierView.getP2().y + t * t * t * brakeCurveBezierView.getP3().y) / 8.0);//速度换算；轨迹图坐标为负，手机点击坐标为正 需要-1转换
            pointsList.add(outValue);
        }
        for (int i = 0; i < pointsList.size(); i++) {
            LogUtil.d("pointsList", "" + pointsList.get(i));
        }
        LogUtil.d("getP1", "" + (brakeCurveBezierView.getP1().x / 8));
        LogUtil.d("getP1", "" + (brakeCurveBezierView.getP1().y / 8));
        if (ifSave) {
            // The control point is sent with the same scaling as the samples, with y negated to be
            // positive.
            int controlOneX=Math.round(brakeCurveBezierView.getP1().x / 8);
            int controlOneY= Math.round(-1 * (brakeCurveBezierView.getP1().y / 8));

            EscPackBrakeCurveSettingsReq escPackThrottleCurveSettingsReq = new EscPackBrakeCurveSettingsReq();
            // 54-byte payload carrying 25 curve points, the sampled list and the control point.
            escPackThrottleCurveSettingsReq.setByteLength(54);
            escPackThrottleCurveSettingsReq.setBrakeCurvePoints(25);
            escPackThrottleCurveSettingsReq.setBrakeCurveValueList(pointsList);
            escPackThrottleCurveSettingsReq.setControlPointX(controlOneX);
            escPackThrottleCurveSettingsReq.setControlPointY(controlOneY);

            final BleMng3 bleMng3 = BleMng3.getInstance();
            BleMng3 mng = BleMng3.getInstance();
            // Cleared before queueing so the waiting dialog's end check does not see a stale true.
            BleMng3.getInstance().setAdvancedSettings(false);
            mng.putIsdtPackBaseUser(escPackThrottleCurveSettingsReq);
            waitingDialog = new WaitingDialog();
            waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
                @Override
                public boolean waitingEnd() {
                    // Polled by the dialog; the wait ends once the manager's advanced-settings
                    // flag turns true.
                    return mng.isAdvancedSettings();
                }
            }, new WaitingDialog.WaitingOkInterface() {
                @Override
                public void doOk() {
                    if (mng.isAdvancedSettingsOk()) {
                        // Queues a one-off brake curve settings query after the write succeeds.
                        bleMng3.putOnceOnlyCmdMap((byte) 0x63, new EscPackBrakeCurveSettingQueryReq());
                        MyToast.showToast(BR480BrakeCurveActivity.this, BR480BrakeCurveActivity.this.getResources().getString(R.string.task_set_ok));

                        // Deactivates the currently active row before choosing which row becomes
                        // active.
                        brakeCurveData = DataSupport.where("status = '0' and eSCPn = ?", pn).find(BrakeCurveData.class);
                        brakeCurveData.get(0).setStatus(1);
                        brakeCurveData.get(0).save();

                        // Loads the row for the mode shown when saving; there is no default
                        // branch, so modePosition must stay 0–3.
                        switch (modePosition) {
                            case 0:
                                brakeCurveData = DataSupport.where("patternName = 'Novice' and eSCPn = ?", pn).find(BrakeCurveData.class);
                                break;
                            case 1:
                                brakeCurveData = DataSupport.where("patternName = 'Standard' and eSCPn = ?", pn).find(BrakeCurveData.class);
                                break;
                            case 2:
                                brakeCurveData = DataSupport.where("patternName = 'Violence' and eSCPn = ?", pn).find(BrakeCurveData.class);
                                break;
                            case 3:
                                brakeCurveData = DataSupport.where("patternName = 'Custom' and eSCPn = ?", pn).find(BrakeCurveData.class);
                        }
                        // Any difference between the selected pattern's stored points and the sent
                        // curve moves the new points into the Custom row, which then becomes
                        // active; otherwise the selected pattern row is reactivated. Example:
                        // stored control X 50 against sent 60 switches to Custom.
                        if (brakeCurveData.get(0).getBrakeControlPointOneXData()!=controlOneX
                                ||brakeCurveData.get(0).getBrakeControlPointOneYData()!=controlOneY
                        ||brakeCurveData.get(0).getBrakeOriginCoordinateXData()!=(brakeCurveBezierView.getP0().x /8)
                        ||brakeCurveData.get(0).getBrakeOriginCoordinateYData()!=-1 * (brakeCurveBezierView.getP0().y /8)
                        ||brakeCurveData.get(0).getBrakeEndCoordinateXData()!=(brakeCurveBezierView.getP3().x /8)
                        ||brakeCurveData.get(0).getBrakeEndCoordinateYData()!=-1 * (brakeCurveBezierView.getP3().y /8)) {

                            brakeCurveData = DataSupport.where("patternName = 'Custom' and eSCPn = ?", pn).find(BrakeCurveData.class);
                            brakeCurveData.get(0).setBrakeControlPointOneXData(controlOneX);
                            brakeCurveData.get(0).setBrakeControlPointOneYData(controlOneY);
                            brakeCurveData.get(0).setBrakeOriginCoordinateXData(brakeCurveBezierView.getP0().x / 8);
                            brakeCurveData.get(0).setBrakeOriginCoordinateYData(-1 * (brakeCurveBezierView.getP0().y / 8));
                            brakeCurveData.get(0).setBrakeEndCoordinateXData(brakeCurveBezierView.getP3().x / 8);
                            brakeCurveData.get(0).setBrakeEndCoordinateYData(-1 * (brakeCurveBezierView.getP3().y / 8));
                        }
                        // Marks the chosen row active; re-reading the active row then drives the
                        // mode label.
                        brakeCurveData.get(0).setStatus(0);
                        brakeCurveData.get(0).save();
                        brakeCurveData = DataSupport.where("status = '0' and eSCPn = ?", pn).find(BrakeCurveData.class);
                        updateModeSelectionTextUI(brakeCurveData.get(0).getPatternName());

                        if (waitingDialog != null) {
                            waitingDialog.onDestroy();
                        }
                    }
                }
            }, new WaitingDialog.WaitingErrInterface() {
                @Override
                public void doErr() {
                    if (!mng.isAdvancedSettingsOk()) {
                        if (waitingDialog != null) {
                            waitingDialog.onDestroy();
                        }
                        MyToast.showToast(BR480BrakeCurveActivity.this, BR480BrakeCurveActivity.this.getResources().getString(R.string.invalid_argument));
                    }
                    // The manager's command list is cleared on every error, even when the ok flag
                    // is set.
                    BleMng3.getInstance().clearIsdtPackCmdUserList();
                }
            });
        } else {
            // Entries two apart are neighbouring x values or neighbouring y values; x values step
            // by about 4.17 and never repeat, so only a repeated y flags the curve.
            if (containsDuplicate(pointsList)) {
                invalidArgumentBool = true;
                // Red marks a curve whose sampled y repeats; eventUp then resets it.
                brakeCurveBezierView.mPaint.setColor(Color.RED);
            } else {
                invalidArgumentBool = false;
                brakeCurveBezierView.mPaint.setColor(Color.argb(255, 27, 160, 255));
            }
        }
    }
    /**
     * Set by the validation pass of save and read by eventUp.
     */
    private boolean invalidArgumentBool=false;
    /**
     * Returns true when any entry equals the one two places later; lists of size 2 or less are
     * never flagged. Example: [0, 10, 4, 10] is flagged because entries 1 and 3 are both 10.
     */
    public boolean containsDuplicate(List<Integer> list) {
        for (int i = 0; i < list.size() - 2; ++i) {
            if (list.get(i).equals(list.get(i + 2))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reposts itself every 100 ms and draws the marker from (-linePercentage, -100) to
     * (-linePercentage, 0).
     */
    Runnable updateValueRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("linePercentage", "" + linePercentage);
            brakeCurveBezierView.setP4P5(-linePercentage, -100, -linePercentage, 0);
            updateValueHandler.postDelayed(this, 100);
        }
    };

    /**
     * Maps a pattern name in Chinese or English, including the alternate English names, to the
     * label text and modePosition; an unmatched name changes neither, and a null name throws
     * NullPointerException from the string switch.
     */
    private void updateModeSelectionTextUI(String goalData) {
        TextView textView = (TextView) findViewById(R.id.current_mode);

        switch (goalData) {
            case "新手":
            case "Entrance User":
            case "Novice":
                textView.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.novice));
                modePosition = 0;
                break;
            case "标准":
            case "Standard":
                textView.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.standard));
                modePosition = 1;
                break;
            case "暴力":
            case "Advanced User":
            case "Violence":
                textView.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.violence));
                modePosition = 2;
                break;
            case "自定义":
            case "Custom":
                textView.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.custom));
                modePosition = 3;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears all pending runnables on the static handler so the loop stops touching this
        // activity's view.
        updateValueHandler.removeCallbacksAndMessages(null);
        if (updateValueHandler != null) {
            updateValueHandler.removeCallbacks(updateValueRunnable);
        }
        if (waitingDialog != null) {
            waitingDialog.onDestroy();
            waitingDialog = null;
        }
    }


    /**
     * Revalidates on each move report from the view, recolouring the curve without sending
     * anything.
     */
    @Override
    public void eventMove() {
        save(false);
    }

    /**
     * On release, an invalid curve is reset to the default straight line and its colour restored.
     */
    @Override
    public void eventUp() {
        if (invalidArgumentBool) {
            brakeCurveBezierView.mPaint.setColor(Color.argb(255, 27, 160, 255));
            brakeCurveBezierView.setP0(0, 0);
            brakeCurveBezierView.setP1(50, 50);
            brakeCurveBezierView.setP2(50, 50);
            brakeCurveBezierView.setP3(100, 100);
        }
    }
}
