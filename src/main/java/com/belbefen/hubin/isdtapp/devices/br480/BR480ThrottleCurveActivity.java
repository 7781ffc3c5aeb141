/*
 * Lets the user shape an ESC throttle curve drawn as two cubic Bezier halves on a
 * ThrottleCurveBezierView, pick one of four stored patterns, and write the curve to the device
 * over BLE. onCreate seeds the view's points from Intent extras, reads the active
 * ThrottleCurveData record for the hardware pn, and starts a 100 ms timer that moves a marker from
 * the static linePercentage. While a point is dragged, the view calls eventMove, which samples the
 * curve through save(false) and paints a half red when its samples repeat; eventUp then resets any
 * flagged half. The save button calls save(true), which sends the samples and control points, and
 * after the device reports success moves status 0 to the matching record, storing edited values in
 * the Custom record.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackThrottleCurveSettingQueryReq;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackThrottleCurveSettingsReq;
import com.belbefen.hubin.isdtapp.databinding.ActivityBr480ThrottleCurveBinding;
import com.belbefen.hubin.isdtapp.db.ThrottleCurveData;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.ThrottleCurveBezierView;
import com.belbefen.hubin.isdtapp.dialog.WaitingDialog;
import com.belbefen.hubin.isdtapp.dialog.WheelDialog;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import qiu.niorgai.StatusBarCompat;

/**
 * Receives drag callbacks from the Bezier view through EventInterface; onCreate registers this
 * activity with the view right after inflation, before any drag can happen.
 */
public class BR480ThrottleCurveActivity extends AppCompatActivity implements EventInterface {
  /**
   * 传递参数的key
   */
  public static final String INTENT_DATA_HARDWARE_PN = "INTENT_DATA_HARDWARE_PN";
  /**
   * Extras carrying the stored curve coordinates; onCreate reads them with getInt, so a missing
   * key gives 0 for that coordinate.
   */
  public static final String INTENT_DATA__Control_PointOneX_QUERY_KEY = "INTENT_DATA__Control_PointOneX_QUERY_KEY";
  public static final String INTENT_DATA__Control_PointOneY_QUERY_KEY = "INTENT_DATA__Control_PointOneY_QUERY_KEY";
  public static final String INTENT_DATA__Control_PointTwoX_QUERY_KEY = "INTENT_DATA__Control_PointTwoX_QUERY_KEY";
  public static final String INTENT_DATA__Control_PointTwoY_QUERY_KEY = "INTENT_DATA__Control_PointTwoY_QUERY_KEY";
  public static final String INTENT_DATA__Origin_CoordinateX_QUERY_KEY = "INTENT_DATA__Origin_coordinateX_QUERY_KEY";
  public static final String INTENT_DATA__Origin_CoordinateY_QUERY_KEY = "INTENT_DATA__Origin_coordinateY_QUERY_KEY";
  public static final String INTENT_DATA__End_CoordinateX_QUERY_KEY = "INTENT_DATA__End_CoordinateX_QUERY_KEY";
  public static final String INTENT_DATA__End_CoordinateY_QUERY_KEY = "INTENT_DATA__End_CoordinateY_QUERY_KEY";
  public static final String INTENT_DATA__Throttle_CurvePoints_QUERY_KEY = "INTENT_DATA__Throttle_CurvePoints_QUERY_KEY";

  private ThrottleCurveBezierView throttleCurveBezierView;

  /**
   * Result of the latest LitePal query; every use reads element 0, so each query here must match
   * at least one row or get(0) throws.
   */
  private List<ThrottleCurveData> throttleCurveData = null;

  /**
   * Wheel labels in the order Novice, Standard, Violence, Custom; modePosition indexes this list,
   * and every switch on a position must keep the same order.
   */
  private List<String> modeData;
  /**
   * Changed only by updateModeSelectionTextUI; save uses it to find the record of the pattern
   * shown on screen.
   */
  private int modePosition = 0;
  private String pn;
  /**
   * Set by save(false) when the right half (invalidArgumentBool) or the left half
   * (invalidArgumentBool3) has repeated samples; eventUp reads them to reset that half.
   */
  private boolean invalidArgumentBool = false;
  private boolean invalidArgumentBool3 = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityBr480ThrottleCurveBinding binding =  ActivityBr480ThrottleCurveBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    throttleCurveBezierView = binding.br480BezierView;
    throttleCurveBezierView.setEventInterface(this);

    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.br480_tool_bar));
    // The light status bar flag exists from API 23 (M) on, so older devices keep the default
    // status bar icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    Toolbar toolbar = findViewById(R.id.id_throttle_curve_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar.setNavigationIcon(R.drawable.ic_black_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BR480ThrottleCurveActivity.this.finish();
      }
    });
    // Posted with delay 0, the runnable still runs only after onCreate returns, because it goes
    // through the handler's message queue; by then the layout holding the view is set.
    updateValueHandler.postDelayed(updateValueRunnable, 0);
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();

    // The hardware part number keys every database query below; getExtras must not return null
    // here.
    pn = bundle.getString(INTENT_DATA_HARDWARE_PN);
    // Loads the active record (status '0') for this device; below it supplies only the pattern
    // name.
    throttleCurveData = DataSupport.where("status = '0' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
    // The right half runs P0, P1, P2, P3 and the left half runs P6, P5, P4, P0. Both inner
    // controls of a half get the same stored point, so control point two fills P1 and P2, and
    // control point one fills P4 and P5. P0 is not set here.
    throttleCurveBezierView.setP1(
        bundle.getInt(INTENT_DATA__Control_PointTwoX_QUERY_KEY),
        bundle.getInt(INTENT_DATA__Control_PointTwoY_QUERY_KEY));
    throttleCurveBezierView.setP2(
        bundle.getInt(INTENT_DATA__Control_PointTwoX_QUERY_KEY),
        bundle.getInt(INTENT_DATA__Control_PointTwoY_QUERY_KEY));
    throttleCurveBezierView.setP3(
        bundle.getInt(INTENT_DATA__End_CoordinateX_QUERY_KEY),
        bundle.getInt(INTENT_DATA__End_CoordinateY_QUERY_KEY));
    throttleCurveBezierView.setP4(
        bundle.getInt(INTENT_DATA__Control_PointOneX_QUERY_KEY),
        bundle.getInt(INTENT_DATA__Control_PointOneY_QUERY_KEY));
    throttleCurveBezierView.setP5(
        bundle.getInt(INTENT_DATA__Control_PointOneX_QUERY_KEY),
        bundle.getInt(INTENT_DATA__Control_PointOneY_QUERY_KEY));
    throttleCurveBezierView.setP6(
        bundle.getInt(INTENT_DATA__Origin_CoordinateX_QUERY_KEY),
        bundle.getInt(INTENT_DATA__Origin_CoordinateY_QUERY_KEY));

    FloatingActionButton throttleCurveFloatingActionButton = findViewById(R.id.br480_throttle_floating_action_button);
    throttleCurveFloatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BR480ThrottleCurveActivity.this.save(true);
      }
    });

    modeData = new ArrayList<>();
    modeData.add(getResources().getString(R.string.novice));
    modeData.add(getResources().getString(R.string.standard));
    modeData.add(getResources().getString(R.string.violence));
    modeData.add(getResources().getString(R.string.custom));

    // Sets the label and modePosition from the active record's pattern name; throws if no record
    // for pn has status '0'.
    updateModeSelectionTextUI(throttleCurveData.get(0).getPatternName());

    binding.br480ThrottleFloatingCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Restores the default shape: the right half goes up to (100,100) with both controls at
        // (50,50), and the left half mirrors it to (-100,-100). Nothing is stored or sent until
        // save is pressed.
        BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP1(50,50);
        BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP2(50,50);
        BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP3(100,100);
        BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP4(-50,-50);
        BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP5(-50,-50);
        BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP6(-100,-100);
      }
    });


    binding.br480ThrottleFloatingRestoreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // A new dialog is built on each press, starting at the current modePosition; the confirm
          // listener reads the wheel's current item.
          wheelDialog = new WheelDialog(BR480ThrottleCurveActivity.this,
              getResources().getString(R.string.mode_select),
              modeData, modePosition, "", new View.OnClickListener(){
                  @Override
                  public void onClick(View view) {
                      WheelPicker wheelPicker = BR480ThrottleCurveActivity.this.wheelDialog.getWheelPicker();
                      String selectedValue = (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                      int position = wheelPicker.getCurrentItemPosition();
                      // Updates the label and modePosition before loading the record, so a later
                      // save compares against the pattern just picked.
                      updateModeSelectionTextUI(selectedValue);
                      // The cases must match the modeData order. The queries use fixed English
                      // pattern names, whatever the language of the label.
                      switch (position) {
                          case 0:
                              throttleCurveData = DataSupport.where("patternName = 'Novice' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                              break;
                          case 1:
                              throttleCurveData = DataSupport.where("patternName = 'Standard' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                              break;
                          case 2:
                              throttleCurveData = DataSupport.where("patternName = 'Violence' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                              break;
                          case 3:
                              throttleCurveData = DataSupport.where("patternName = 'Custom' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                              break;
                      }
                      // Loads the picked pattern into the view with the same point layout onCreate
                      // uses; this only redraws, and the device and database are unchanged until
                      // save.
                      BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP1(
                              throttleCurveData.get(0).getThrottleControlPointTwoXData(),
                              throttleCurveData.get(0).getThrottleControlPointTwoYData());
                      BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP2(
                              throttleCurveData.get(0).getThrottleControlPointTwoXData(),
                              throttleCurveData.get(0).getThrottleControlPointTwoYData());
                      BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP3(
                              throttleCurveData.get(0).getThrottleEndCoordinateXData(),
                              throttleCurveData.get(0).getThrottleEndCoordinateYData());
                      BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP4(
                              throttleCurveData.get(0).getThrottleControlPointOneXData(),
                              throttleCurveData.get(0).getThrottleControlPointOneYData());
                      BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP5(
                              throttleCurveData.get(0).getThrottleControlPointOneXData(),
                              throttleCurveData.get(0).getThrottleControlPointOneYData());
                      BR480ThrottleCurveActivity.this.throttleCurveBezierView.setP6(
                              throttleCurveData.get(0).getThrottleOriginCoordinateXData(),
                              throttleCurveData.get(0).getThrottleOriginCoordinateYData());

                      wheelDialog.dismiss();
                  }
          });
      }
    });

  }

  /**
   * Kept in a field so the confirm listener can reach the wheel picker of its own dialog.
   */
  WheelDialog wheelDialog;

  /**
   * Samples both halves at evenly spaced x positions into pointsList as alternating x,y pairs,
   * each divided by 4, with y also negated. With saveValueBool true it sends the samples and
   * control points to the ESC and updates the database once the device confirms. With false it
   * only checks each half for repeated samples and colors it.
   */
  private void save(boolean saveValueBool) {
    List<Integer> pointsList = new ArrayList<>();

    // Sample count sent to the device; the step below comes from the same 49, written out as a
    // literal.
    int NoDataCnt = 49;
    // si_x is 24, so the step sj_x is 400 / 24, about 16.67 view units, which is about 4.17 units
    // after the division by 4.
    double si_x = (49 - 1) / 2.0;
    double sj_x = 400 / si_x;
    // Left half, curve P6, P5, P4, P0: samples -400, -383.3, and so on, until just below 0.
    for (double si_x_value = -400; si_x_value < 0; si_x_value += sj_x) {

      // 贝塞尔曲线 y = (1-t)^3*P0+3*(1-t)^2*t*P1+3(1-t)t^2*P2+t^3*P3
      double si_y_value = 0;
      // x is stored before its y, e.g. -400 is stored as -100.
      pointsList.add((int) Math.round(si_x_value / 4));
      // Scans t in steps of 0.0001, up to 10000 evaluations per sample, for the first point whose
      // truncated x hits the target or lies less than 2 units below it. si_y_value holds the found
      // t until it is overwritten by y; if no t matches, it stays 0, which gives the start point's
      // y.
      for (double t = 0; t < 1; t += 0.0001) {
        if ((int) ((1 - t) * (1 - t) * (1 - t) * throttleCurveBezierView.getP6().x + 3 * (1 - t) * (1 - t) * t * throttleCurveBezierView.getP5().x + 3 * (1 - t) * t * t * throttleCurveBezierView.getP4().x + t * t * t * throttleCurveBezierView.getP0().x) == (int) si_x_value) {
          break;
        } else if ((int) ((1 - t) * (1 - t) * (1 - t) * throttleCurveBezierView.getP6().x + 3 * (1 - t) * (1 - t) * t * throttleCurveBezierView.getP5().x + 3 * (1 - t) * t * t * throttleCurveBezierView.getP4().x + t * t * t * throttleCurveBezierView.getP0().x) > (int) si_x_value - 2 && (int) ((1 - t) * (1 - t) * (1 - t) * throttleCurveBezierView.getP6().x + 3 * (1 - t) * (1 - t) * t * throttleCurveBezierView.getP5().x + 3 * (1 - t) * t * t * throttleCurveBezierView.getP4().x + t * t * t * throttleCurveBezierView.getP0().x) < (int) si_x_value) {
          si_y_value = t > 0 ? t : 0;
          break;
        }
      }
      // Evaluates the Bezier y at the parameter found, reusing si_y_value as t.
      si_y_value = (1 - si_y_value) * (1 - si_y_value) * (1 - si_y_value) * throttleCurveBezierView.getP6().y + 3 * (1 - si_y_value) * (1 - si_y_value) * si_y_value * throttleCurveBezierView.getP4().y + 3 * (1 - si_y_value) * si_y_value * si_y_value * throttleCurveBezierView.getP5().y + si_y_value * si_y_value * si_y_value * throttleCurveBezierView.getP0().y;

      // y is negated before dividing by 4 and rounding, e.g. a view y of -200 is stored as 50.
      pointsList.add((int) Math.round(-si_y_value / 4));
    }

    // Right half, curve P0, P1, P2, P3. The bound 401 instead of 400 keeps the last sample when
    // the accumulated step lands slightly above 400.
    for (double si_x_value = 0; si_x_value <= 401; si_x_value += sj_x) {

      // 贝塞尔曲线 y = (1-t)^3*P0+3*(1-t)^2*t*P1+3(1-t)t^2*P2+t^3*P3
      double si_y_value = 0;
      pointsList.add((int) Math.round(si_x_value / 4));
      for (double t = 0; t < 1; t += 0.0001) {
        if ((int) ((1 - t) * (1 - t) * (1 - t) * throttleCurveBezierView.getP0().x + 3 * (1 - t) * (1 - t) * t * throttleCurveBezierView.getP1().x + 3 * (1 - t) * t * t * throttleCurveBezierView.getP2().x + t * t * t * throttleCurveBezierView.getP3().x) == (int) si_x_value) {
          si_y_value = 0;
          break;
        } else if ((int) ((1 - t) * (1 - t) * (1 - t) * throttleCurveBezierView.getP0().x + 3 * (1 - t) * (1 - t) * t * throttleCurveBezierView.getP1().x + 3 * (1 - t) * t * t * throttleCurveBezierView.getP2().x + t * t * t * throttleCurveBezierView.getP3().x) > (int) si_x_value - 2 && (int) ((1 - t) * (1 - t) * (1 - t) * throttleCurveBezierView.getP0().x + 3 * (1 - t) * (1 - t) * t * throttleCurveBezierView.getP1().x + 3 * (1 - t) * t * t * throttleCurveBezierView.getP2().x + t * t * t * throttleCurveBezierView.getP3().x) < (int) si_x_value) {
          si_y_value = t > 0 ? t : 0;
          break;
        }
      }
      // Same evaluation for the right half, with t taken from si_y_value.
      si_y_value = (1 - si_y_value) * (1 - si_y_value) * (1 - si_y_value) * throttleCurveBezierView.getP0().y + 3 * (1 - si_y_value) * (1 - si_y_value) * si_y_value * throttleCurveBezierView.getP1().y + 3 * (1 - si_y_value) * si_y_value * si_y_value * throttleCurveBezierView.getP2().y + si_y_value * si_y_value * si_y_value * throttleCurveBezierView.getP3().y;

      pointsList.add((int) Math.round(-si_y_value / 4));
    }
    // Logs each sample and the end and control points in device units; this has no effect on the
    // result.
    for (int i = 0; i < pointsList.size(); i++) {
      LogUtil.d("pointsList", pointsList.get(i) + "");
    }
    LogUtil.d("getP6", "" + throttleCurveBezierView.getP6().x / 4);
    LogUtil.d("getP6", "" + throttleCurveBezierView.getP6().y / 4);
    LogUtil.d("getP5", "" + throttleCurveBezierView.getP5().x / 4);
    LogUtil.d("getP5", "" + throttleCurveBezierView.getP5().y / 4);
    LogUtil.d("getP1", "" + throttleCurveBezierView.getP1().x / 4);
    LogUtil.d("getP1", "" + throttleCurveBezierView.getP1().y / 4);
    LogUtil.d("getP3", "" + throttleCurveBezierView.getP3().x / 4);
    LogUtil.d("getP3", "" + throttleCurveBezierView.getP3().y / 4);

    if (saveValueBool) {
      // Control point one is read from P5 and control point two from P1, since each half's inner
      // pair holds one value; e.g. a view P1 at (200,-200) sends (50,50).
      int throttleControlPointOneXData = Math.round(throttleCurveBezierView.getP5().x / 4);
      int throttleControlPointOneYData = Math.round(-throttleCurveBezierView.getP5().y / 4);
      int throttleControlPointTwoXData = Math.round(throttleCurveBezierView.getP1().x / 4);
      int throttleControlPointTwoYData = Math.round(-throttleCurveBezierView.getP1().y / 4);

      EscPackThrottleCurveSettingsReq escPackThrottleCurveSettingsReq = new EscPackThrottleCurveSettingsReq();
      // Fixed payload length for 49 samples; pointsList goes in as built, with x and y
      // alternating.
      escPackThrottleCurveSettingsReq.setByteLength(104);
      escPackThrottleCurveSettingsReq.setThrottleCurvePoints(NoDataCnt);
      escPackThrottleCurveSettingsReq.setThrottleCurveValueList(pointsList);
      escPackThrottleCurveSettingsReq.setControlPointOneX(throttleControlPointOneXData);
      escPackThrottleCurveSettingsReq.setControlPointOneY(throttleControlPointOneYData);
      escPackThrottleCurveSettingsReq.setControlPointTwoX(throttleControlPointTwoXData);
      escPackThrottleCurveSettingsReq.setControlPointTwoY(throttleControlPointTwoYData);


      final BleMng3 bleMng3 = BleMng3.getInstance();
      // Clears the completion flag before queuing the request, so the waitingEnd check below
      // starts from false rather than from a value left by an earlier request.
      BleMng3.getInstance().setAdvancedSettings(false);
      bleMng3.putIsdtPackBaseUser(escPackThrottleCurveSettingsReq);

      waitingDialog = new WaitingDialog();
      // The dialog polls waitingEnd; doOk acts only when isAdvancedSettingsOk is true, and doErr
      // reports only when it is false.
      waitingDialog.show(getSupportFragmentManager(), 0, new WaitingDialog.WaitingEndInterface() {
        @Override
        public boolean waitingEnd() {
          return BleMng3.getInstance().isAdvancedSettings();
        }
      }, new WaitingDialog.WaitingOkInterface() {
        @Override
        public void doOk() {
          if (BleMng3.getInstance().isAdvancedSettingsOk()) {
            EscPackThrottleCurveSettingQueryReq escPackThrottleCurveSettingQueryReq = new EscPackThrottleCurveSettingQueryReq();
            // Queues a one-time query under its reply's command 0x5F so the device settings are
            // read back after a successful write.
            bleMng3.putOnceOnlyCmdMap((byte) 0x5F, escPackThrottleCurveSettingQueryReq);
            MyToast.showToast(BR480ThrottleCurveActivity.this, getResources().getString(R.string.task_set_ok));
            // Moves the active flag: the old active record gets status 1 here, and the record
            // chosen below gets status 0.
            throttleCurveData = DataSupport.where("status = '0' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
            throttleCurveData.get(0).setStatus(1);
            throttleCurveData.get(0).save();
            // Loads the record of the mode shown on screen: the one last picked in the wheel, or
            // the active one from onCreate.
            switch (modePosition) {
              case 0:
                throttleCurveData = DataSupport.where("patternName = 'Novice' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                break;
              case 1:
                throttleCurveData = DataSupport.where("patternName = 'Standard' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                break;
              case 2:
                throttleCurveData = DataSupport.where("patternName = 'Violence' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                break;
              case 3:
                throttleCurveData = DataSupport.where("patternName = 'Custom' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
                break;
            }
            // If the sent curve differs from that pattern in any stored value, the edit is kept as
            // Custom: the Custom record is loaded and overwritten. E.g. saving a dragged Standard
            // curve makes Custom active with the dragged values, while saving an unchanged preset
            // keeps that preset active.
            if (throttleCurveData.get(0).getThrottleControlPointOneXData() != throttleControlPointOneXData
                || throttleCurveData.get(0).getThrottleControlPointOneYData() != throttleControlPointOneYData
                || throttleCurveData.get(0).getThrottleControlPointTwoXData() != throttleControlPointTwoXData
                || throttleCurveData.get(0).getThrottleControlPointTwoYData() != throttleControlPointTwoYData
                || throttleCurveData.get(0).getThrottleOriginCoordinateXData() != throttleCurveBezierView.getP6().x / 4
                || throttleCurveData.get(0).getThrottleOriginCoordinateYData() != -throttleCurveBezierView.getP6().y / 4
                || throttleCurveData.get(0).getThrottleEndCoordinateXData() != throttleCurveBezierView.getP3().x / 4
                || throttleCurveData.get(0).getThrottleEndCoordinateYData() != -throttleCurveBezierView.getP3().y / 4) {
              throttleCurveData = DataSupport.where("patternName = 'Custom' and eSCPn = ? ", pn).find(ThrottleCurveData.class);

              throttleCurveData.get(0).setThrottleControlPointOneXData(throttleControlPointOneXData);
              throttleCurveData.get(0).setThrottleControlPointOneYData(throttleControlPointOneYData);
              throttleCurveData.get(0).setThrottleControlPointTwoXData(throttleControlPointTwoXData);
              throttleCurveData.get(0).setThrottleControlPointTwoYData(throttleControlPointTwoYData);
              throttleCurveData.get(0).setThrottleOriginCoordinateXData(throttleCurveBezierView.getP6().x / 4);
              throttleCurveData.get(0).setThrottleOriginCoordinateYData(-throttleCurveBezierView.getP6().y / 4);
              throttleCurveData.get(0).setThrottleEndCoordinateXData(throttleCurveBezierView.getP3().x / 4);
              throttleCurveData.get(0).setThrottleEndCoordinateYData(-throttleCurveBezierView.getP3().y / 4);
            }
            // Whichever record was chosen becomes the active one and is written to the database.
            throttleCurveData.get(0).setStatus(0);
            throttleCurveData.get(0).save();
            // Reloads the active record and refreshes the label, which also sets modePosition; it
            // shows Custom when the edit was moved there.
            throttleCurveData = DataSupport.where("status = '0' and eSCPn = ? ", pn).find(ThrottleCurveData.class);
            updateModeSelectionTextUI(throttleCurveData.get(0).getPatternName());
            if (BR480ThrottleCurveActivity.this.waitingDialog != null) {
              BR480ThrottleCurveActivity.this.waitingDialog.onDestroy();
            }

          }
        }
      }, new WaitingDialog.WaitingErrInterface() {
        @Override
        public void doErr() {
          if (!BleMng3.getInstance().isAdvancedSettingsOk()) {
            MyToast.showToast(BR480ThrottleCurveActivity.this, getResources().getString(R.string.invalid_argument));
            if (BR480ThrottleCurveActivity.this.waitingDialog != null) {
              BR480ThrottleCurveActivity.this.waitingDialog.onDestroy();
            }
          }
          // Runs whether or not the OK flag is set, dropping any user commands still queued.
          BleMng3.getInstance().clearIsdtPackCmdUserList();
        }
      });
    } else {
      // Takes entries 0 to 48 and 49 to 97 as two groups of 49, so pointsList must hold at least
      // 98 entries. The first group covers the left half and the second the right half.
      List<Integer> portion;
      portion = new ArrayList<>();
      for (int i = 0; i < 49; i++) {
        portion.add(pointsList.get(i));
      }
      List<Integer> portion2;
      portion2 = new ArrayList<>();
      for (int i = 49; i < 98; i++) {
        portion2.add(pointsList.get(i));
      }
      // A repeat in the first group flags the left half and paints mPaint3 red; a repeat in the
      // second flags the right half and paints mPaint red. Each half turns blue again as soon as
      // its repeats are gone.
      if (containsDuplicate(portion)) {

        invalidArgumentBool3 = true;
        throttleCurveBezierView.mPaint3.setColor(Color.RED);
      } else {
        throttleCurveBezierView.mPaint3.setColor(Color.argb(255, 27, 160, 255));
        invalidArgumentBool3 = false;
      }
      if (containsDuplicate(portion2)) {
        invalidArgumentBool = true;
        throttleCurveBezierView.mPaint.setColor(Color.RED);
      } else {
        throttleCurveBezierView.mPaint.setColor(Color.argb(255, 27, 160, 255));
        invalidArgumentBool = false;
      }
    }
  }

  private WaitingDialog waitingDialog;

  /**
   * Maps an English or Chinese pattern name to the label text and a modePosition from 0 to 3;
   * "Entrance User" counts as Novice and "Advanced User" as Violence. An unmatched name leaves
   * both the label and modePosition unchanged, and a null name throws in the String switch.
   */
  private void updateModeSelectionTextUI(String selectedValue) {
    TextView currentModeText = findViewById(R.id.current_mode);
    switch (selectedValue) {
      case "Entrance User":
      case "Novice":
      case "新手":
        currentModeText.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.novice));
        modePosition = 0;
        break;
      case "Standard":
      case "标准":
        currentModeText.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.standard));
        modePosition = 1;
        break;
      case "Advanced User":
      case "Violence":
      case "暴力":
        currentModeText.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.violence));
        modePosition = 2;
        break;
      case "Custom":
      case "自定义":
        currentModeText.setText(getResources().getString(R.string.current_mode) + getResources().getString(R.string.custom));
        modePosition = 3;
        break;
    }
  }

  /**
   * Static, so it is shared by every instance of this activity; removeCallbacksAndMessages(null)
   * in onDestroy clears each pending post on it, including those of another instance.
   */
  static Handler updateValueHandler = new Handler();
  /**
   * Read on every tick; being static, it outlives the activity and keeps its last value for the
   * next instance.
   */
  public static int linePercentage;

  Runnable updateValueRunnable = new Runnable() {

    @Override
    public void run() {
      // Looks the view up on each run instead of using the field, then places P7 at
      // (linePercentage,-100) and P8 at (linePercentage,100).
      ThrottleCurveBezierView throttleCurveBezierView = BR480ThrottleCurveActivity.this.findViewById(R.id.br480BezierView);
      throttleCurveBezierView.setP7P8(linePercentage, -100, linePercentage, 100);
      // Reposts itself, so it keeps running until onDestroy removes it.
      updateValueHandler.postDelayed(this, 100);//每100毫秒回调一次，定期监测
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the repeating runnable, so it cannot touch this activity's views after destruction.
    updateValueHandler.removeCallbacksAndMessages(null);
    if (updateValueHandler != null) {
      updateValueHandler.removeCallbacks(updateValueRunnable);
    }
    // Closes a waiting dialog still open from a save and drops the reference.
    if (waitingDialog != null) {
      waitingDialog.onDestroy();
      waitingDialog = null;
    }
  }

  @Override
  public void eventMove() {
    // Each drag step resamples the curve only to check and color it; nothing is sent.
    save(false);
  }

  /**
   * Returns true if any entry equals the entry two places later. Because the list alternates x and
   * y, this compares the same coordinate of neighbouring samples, e.g. y values 10 then 10. Lists
   * of size 2 or less return false.
   */
  public boolean containsDuplicate(List<Integer> nums) {
    for (int i = 0; i < nums.size() - 2; i++) {
      if (nums.get(i).equals(nums.get(i + 2))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void eventUp() {
    // After a drag ends, each flagged half goes back to its default shape and color. Resetting the
    // right half also puts the shared P0 at (0,0), which moves the end of the left half as well.
    if (invalidArgumentBool) {
      throttleCurveBezierView.mPaint.setColor(Color.argb(255, 27, 160, 255));
      throttleCurveBezierView.setP0(0, 0);
      throttleCurveBezierView.setP1(50,50);
      throttleCurveBezierView.setP2(50,50);
      throttleCurveBezierView.setP3(100,100);
    }
    if (invalidArgumentBool3) {
      throttleCurveBezierView.mPaint3.setColor(Color.argb(255, 27, 160, 255));
      throttleCurveBezierView.setP4(-50,-50);
      throttleCurveBezierView.setP5(-50,-50);
      throttleCurveBezierView.setP6(-100,-100);
    }
  }
}
