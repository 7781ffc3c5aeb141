/*
 * Holds the latest readings for one channel as plain int fields set and read through accessors,
 * together with a chart dataset for that channel's history. The constructor builds one LineDataSet
 * wrapped in one LineData, and setHistoryData refills that dataset from a list of integers so that
 * anything drawing getLineData shows the new points. Values are stored exactly as given, with no
 * unit conversion or range checks.
 */
package com.belbefen.hubin.isdtapp.datas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：电池界面 item 类
 */
public class BatteryItem {
    private int channelId;        // 通道值
    private int channelState;     // 充电状态
    private int batteryType;      // 电池类型
    private int batterySize;      // 设定的电池容量，锂电池则是串数
    private int batteryTemperature;   // 电池温度
    private int workingPeriod;    // 工作时长，秒为单位
    /**
     * The single dataset, at index 0 of lineData, that setHistoryData fills; the constructor turns
     * off drawing of values, circles and circle holes.
     */
    private LineDataSet lineDataSet;
    /**
     * Wraps lineDataSet; entries are added through it with dataset index 0.
     */
    private LineData lineData;
    private int capacity;     // 电池容量
    private int volt;    // 电池电压
    private int current;  // 工作电流
    private int innerResistance;  // 电池内阻
    private List<Integer> historyData; // 电池的历史数据（图表绘制的数据源）
    private int powerPercentage;
    private int resistancePercentage;

    /**
     * Sets the scalar readings, channelId included, to 0; resistancePercentage, historyData and
     * the chart entries keep their contents.
     */
    public void clearData() {
        this.channelId = 0;
        this.powerPercentage = 0;
        this.channelState = 0;
        this.batteryType = 0;
        this.batterySize = 0;
        this.batteryTemperature = 0;
        this.workingPeriod = 0;
        this.capacity = 0;
        this.volt = 0;
        this.current = 0;
        this.innerResistance = 0;
    }

    /**
     * 构造函数
     */
    public BatteryItem(int channelId) {
        this.channelId = channelId;

        List<Entry> entries = new ArrayList<>();
        // The dataset starts with one point at (0, 0), so the set is never empty before history
        // arrives; the first setHistoryData call appends after this point, because only later
        // calls clear the set.
        entries.add(new Entry(0, 0));
        lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineData = new LineData(lineDataSet);
    }

    public int getChannelId() {
        return channelId;
    }


    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelState(int channelState) {
        this.channelState = channelState;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public void setBatterySize(int batterySize) {
        this.batterySize = batterySize;
    }

    public LineData getLineData() {
        return lineData;
    }

    public LineDataSet getLineDataSet() {
        return lineDataSet;
    }

    public int getPowerPercentage() {
        return powerPercentage;
    }

    public void setPowerPercentage(int powerPercentage) {
        this.powerPercentage = powerPercentage;
    }

    public void setBatteryTemperature(int batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setInnerResistance(int innerResistance) {
        this.innerResistance = innerResistance;
    }

    public void setVolt(int volt) {
        this.volt = volt;
    }

    public int getChannelState() {
        return channelState;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public int getBatterySize() {
        return batterySize;
    }

    public int getBatteryTemperature() {
        return batteryTemperature;
    }

    public int getWorkingPeriod() {
        return workingPeriod;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getVolt() {
        return volt;
    }

    public int getCurrent() {
        return current;
    }

    public int getInnerResistance() {
        return innerResistance;
    }

    public void setWorkingPeriod(int workingPeriod) {
        this.workingPeriod = workingPeriod;
    }

    public List<Integer> getHistoryData() {
        return historyData;
    }

    /**
     * A null list is ignored and the current history and chart points stay as they are.
     */
    public void setHistoryData(List<Integer> historyData1) {
        if (historyData1 == null) {
            return;
        }

        // On each call after the first, the dataset is cleared so the new list replaces the old
        // points. Example: a first call with [5, 7] gives points (0,0), (1,5), (2,7); a second
        // call with [3] then leaves only (0,3).
        if(this.historyData!=null)
        {
            lineDataSet.clear();
            this.historyData = null;
        }

        // Always true at this point, because the block above resets historyData to null whenever
        // it was set.
        if (this.historyData == null) {
            for (int i = 0; i < historyData1.size(); i++) {
                // The x value is the current entry count, so points land at consecutive integer x
                // positions after whatever the dataset already holds.
                Entry entry = new Entry(lineDataSet.getEntryCount(), historyData1.get(i));
                lineData.addEntry(entry, 0);
                // Recomputes the LineData bounds after each added entry, so the range is up to
                // date when the loop ends.
                lineData.notifyDataChanged();
            }
        }

        // The list is kept by reference, not copied, so later changes to it show through
        // getHistoryData but not in the chart points.
        this.historyData = historyData1;
    }

    public int getResistancePercentage() {
        return resistancePercentage;
    }

    public void setResistancePercentage(int resistancePercentage) {
        this.resistancePercentage = resistancePercentage;
    }
}
