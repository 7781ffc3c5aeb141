package com.belbefen.hubin.isdtapp.devices.fd200.datas;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.belbefen.hubin.isdtapp.devices.fd200.util.LineYValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one LineChart with fixed axes and touch disabled, and appends samples at x = 0, 1, 2, ...
 * in arrival order.
 */
public class LineChartManager {
    private LineChart lineChart;
    private YAxis leftYAxis;
    private YAxis rightYAxis;
    private XAxis xAxis;
    private LineDataSet lineDataSet;
    private Entry entry;
    private LineData lineData;
    private List<ILineDataSet> lineDataSets = new ArrayList<>();

    /**
     * Single-series form: the data set is attached to the chart's data only when the first entry
     * arrives.
     */
    public LineChartManager(LineChart lineChart, String name, int color, float xAxisMinimum, float xAxisMaximum) {
        this.lineChart = lineChart;
        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();
        initLineChart(xAxisMinimum, xAxisMaximum);
        initLineDataSet(name, color);
    }

    /**
     * Multi-series form: names and colors are paired by index, so colors needs at least as many
     * items as names.
     */
    public LineChartManager(LineChart lineChart, List<String> names, List<Integer> colors, float xAxisMinimum, float xAxisMaximum) {
        this.lineChart = lineChart;
        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();
        initLineChart(xAxisMinimum, xAxisMaximum);
        initLineDataSet(names, colors);
    }

    private void initLineChart(float xAxisMinimum, float xAxisMaximum) {

        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false); //Set if you can interact with the chart
        lineChart.setDragEnabled(false);//Can you drag?
        lineChart.setScaleEnabled(false);//Can scaling be performed?

        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);//Set the legend style is line
        legend.setTextSize(18f);
        //Shown at the top right
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);//When set to true, the legend box will be placed inside the chart


        //The position of the X coordinate axis defaults to the upper part

        xAxis.setAxisMaximum(xAxisMaximum);
        xAxis.setAxisMinimum(xAxisMinimum);
        xAxis.setGranularity(1f);//Set the minimum interval between two X values //Solve the problem of too small spacing between two adjacent dates
        xAxis.setDrawGridLines(false);//Can the grid line be drawn in the corresponding X-axis value of the chart.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        leftYAxis.setDrawGridLines(false);//No grid lines for the left axis
        // The right axis starts at 0 until setRightYAxis replaces the range.
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setDrawGridLines(false);
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
    }

    private void initLineDataSet(String name, int color) {
        lineDataSet = new LineDataSet(null, name);
        lineDataSet.setLineWidth(1.5f); //line width
        lineDataSet.setCircleRadius(1.5f); //Circle radius
        lineDataSet.setColor(color);//Color the line
        lineDataSet.setDrawFilled(false);
        lineDataSet.setValueTextSize(10f);//Text size of zone values
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // Line shape

        lineDataSet.setDrawCircles(false);//No circles at the data points
        lineDataSet.setDrawValues(false); //No value labels
        lineData = new LineData();
        lineChart.setData(lineData);
        lineChart.invalidate();

    }

    /**
     * Each pass overwrites lineDataSet, so afterwards it refers to the last series in names;
     * addEntry(List) reads its count as the shared x.
     */
    private void initLineDataSet(List<String> names, List<Integer> colors) {
        for (int i = 0; i < names.size(); i++) {
            lineDataSet = new LineDataSet(null, names.get(i));
            lineDataSet.setColor(colors.get(i));
            lineDataSet.setLineWidth(1.5f); //line width
            lineDataSet.setCircleRadius(1.5f); //Circle radius
            lineDataSet.setColor(colors.get(i));//Color the line
            lineDataSet.setDrawFilled(false);
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // Line shape
            lineDataSet.setDrawCircles(false);//No circles at the data points
            lineDataSet.setDrawValues(false); //No value labels
            lineDataSet.setValueTextSize(10f);//Text size of zone values
            lineDataSets.add(lineDataSet);
        }
        lineData = new LineData();
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * Each call appends one point whose x is the current entry count, e.g. the fourth call gets x
     * = 3.
     */
    public void addEntry(float data) {
        // The set joins lineData only while it is empty, so repeated calls never add it twice.
        if (lineDataSet.getEntryCount() == 0) {
            lineData.addDataSet(lineDataSet);
        }
        lineChart.setData(lineData);
        entry = new Entry(lineDataSet.getEntryCount(), data);
        // Index 0 is always this single set, since it is the only one ever added.
        lineData.addEntry(entry, 0);
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * datas is matched to series by index; item i goes to series i, so datas must not be longer
     * than names.
     */
    public void addEntry(List<Float> datas) {
        // The first call builds LineData from every series at once; later calls reuse it.
        if (lineDataSets.get(0).getEntryCount() == 0) {
            lineData = new LineData(lineDataSets);
            lineChart.setData(lineData);
        }
        for (int i = 0; i < datas.size(); i++) {
            // x comes from the last series, so if datas is shorter than names that series stops
            // growing and the others reuse its x.
            entry = new Entry(lineDataSet.getEntryCount(), datas.get(i));
            lineData.addEntry(entry, i);
            lineData.notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    /**
     * A max below min leaves the axis untouched; equal values are accepted.
     */
    public void setLeftYAxis(float yAxisMin, float yAxisMax, Boolean enable, String unit) {
        if (yAxisMax < yAxisMin) {
            return;
        }
        leftYAxis.setAxisMaximum(yAxisMax);
        leftYAxis.setAxisMinimum(yAxisMin);
        leftYAxis.setEnabled(enable);
        // Labels become the integer value plus the unit.
        leftYAxis.setValueFormatter(new LineYValueFormatter(unit));
        lineChart.invalidate();
    }

    public void setRightYAxis(float yAxisMin, float yAxisMax, Boolean enable, String unit) {
        if (yAxisMax < yAxisMin) {
            return;
        }
        rightYAxis.setAxisMaximum(yAxisMax);
        rightYAxis.setAxisMinimum(yAxisMin);
        rightYAxis.setEnabled(enable);
        rightYAxis.setValueFormatter(new LineYValueFormatter(unit));
        lineChart.invalidate();
    }

    /**
     * Empties every series and detaches it, so the next addEntry starts again at x = 0.
     */
    public void clears() {
        for (int i = lineData.getDataSetCount() - 1; i >= 0; i--) {
            lineData.getDataSetByIndex(i).clear();
            lineData.removeDataSet(i);
        }
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }
}
