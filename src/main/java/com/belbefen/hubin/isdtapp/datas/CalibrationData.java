/*
 * Holds calibration readings, a vector of per-cell voltages plus the input and output voltages,
 * behind accessors that all synchronize on this object, so a reader and a writer on different
 * threads never interleave inside one call.
 */
package com.belbefen.hubin.isdtapp.datas;

import java.util.Vector;

/**
 * 功能：校准界面，校准数据管理类
 */
public class CalibrationData {
    private Vector<Integer> batteryCellVolts = new Vector<Integer>();   // 电池各串的电压
    private int inputVolt;          // 输入电压
    private int outputVolt;         // 输出电压

    /**
     * 构造函数
     */
    public CalibrationData() {
        // Starts with eight cells at 0, so reads at indexes 0 to 7 succeed before any reading is
        // stored.
        for (int i = 0; i < 8; i++) {
            batteryCellVolts.add(0);
        }
        inputVolt = 0;
        outputVolt = 0;
    }

    public synchronized Vector<Integer> getBatteryCellVolts() {
        return batteryCellVolts;
    }

    /**
     * Replaces the vector reference rather than copying into it; getBatteryCellVolts then returns
     * that same object to every caller.
     */
    public synchronized void setBatteryCellVolts(Vector<Integer> batteryCellVolts) {
        this.batteryCellVolts = batteryCellVolts;
    }

    public synchronized int getInputVolt() {
        return inputVolt;
    }

    public synchronized void setInputVolt(int inputVolt) {
        this.inputVolt = inputVolt;
    }

    public synchronized int getOutputVolt() {
        return outputVolt;
    }

    public synchronized void setOutputVolt(int outputVolt) {
        this.outputVolt = outputVolt;
    }

    /**
     * Empties the vector to size 0 rather than restoring the eight zero entries the constructor
     * adds.
     */
    public synchronized void clear() {
        if (null != batteryCellVolts) {
            batteryCellVolts.clear();
        }
        inputVolt = 0;
        outputVolt = 0;
    }
}
