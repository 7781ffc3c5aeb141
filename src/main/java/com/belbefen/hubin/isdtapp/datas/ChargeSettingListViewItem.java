/*
 * Describes one row of the charge settings list: an id, a title, the current value kept as a
 * string, and the data needed to pick that value. A row carries a list of labels (valuesList), a
 * list of integer labels (valuesLists), or a numeric range set by start, end and step.
 * getCurrentPosition checks valuesList first, then valuesLists, and falls back to the range, to
 * turn the current value into an index.
 */
package com.belbefen.hubin.isdtapp.datas;

import android.view.View;

import com.belbefen.hubin.isdtapp.adapters.ChargeSettingListViewAdapter;
import com.belbefen.hubin.isdtapp.util.MathUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：充电设置listview item 类
 */
public class ChargeSettingListViewItem {
	private int logId;
	private String title;               // 标题
	private String unit = "";		    // 单位
	private String settingValue;        // 具体数值
    /**
     * Labels matched against settingValue as exact strings; set by two of the constructors.
     */
    private List<String> valuesList;
    /**
     * Labels matched against settingValue after an integer conversion; consulted only when
     * valuesList is null.
     */
    private List<String> valuesLists;
	View.OnClickListener imageButtonClickListener;
	/**
	 * start, end and step describe the range walked when neither list is set; every constructor
	 * sets step to 1.
	 */
	private double start;
	private double end;
	private double step;
	private int accuracy;
	ChargeSettingListViewAdapter adapter;
	
	public ChargeSettingListViewItem(int logId, String title, String settingValue) {
		this.logId = logId;
		this.title = title;
		this.settingValue = settingValue;
		this.valuesList = null;
		this.imageButtonClickListener = null;


        this.step=1;
	}
	
	public ChargeSettingListViewItem(int logId, String title, String settingValue, List valuesname, String unit1) {
		this.logId = logId;
		this.title = title;
		this.settingValue = settingValue;
		// The list is stored by reference, not copied.
		this.valuesList = valuesname;
		this.imageButtonClickListener = null;
        this.unit = unit1;
        this.step=1;
	}

	public ChargeSettingListViewItem(int logId, String title, String settingValue, String[] valuesname) {
		this.logId = logId;
		this.title = title;
		this.settingValue = settingValue;
		// Copies the array into a new valuesList, so later changes to the array do not reach the
		// row.
		this.valuesList = new ArrayList<String>();
		for (int i =0; i < valuesname.length; ++i){
			this.valuesList.add(valuesname[i]);
		}

		this.imageButtonClickListener = null;
        this.step=1;
	}

	public ChargeSettingListViewItem(int logId, String title, String[] valuesname, String value) {
		this.logId = logId;
		this.title = title;
		this.settingValue = value;
		// Copies into valuesLists instead, which makes getCurrentPosition match by integer; in
		// this overload the label array comes before the value.
		this.valuesLists = new ArrayList<String>();
		for (int i =0; i < valuesname.length; ++i){
			this.valuesLists.add(valuesname[i]);
		}

		this.imageButtonClickListener = null;
        this.step=1;
	}


	public int getLogId() {
	    return logId;
    }

	public void setLogId(int logId) {
	    this.logId = logId;
    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSettingValue() {
		return settingValue;
	}

	public void setSettingValue(String settingValue) {
		this.settingValue = settingValue;
	}

	public View.OnClickListener getImageButtonClickListener() {
		return imageButtonClickListener;
	}

	public void setImageButtonClickListener(View.OnClickListener imageButtonClickListener) {
		this.imageButtonClickListener = imageButtonClickListener;
	}

	public List<String> getValuesList() {
		return valuesList;
	}

	public void setValuesList(List<String> valuesList) {
		this.valuesList = valuesList;
	}


	public List<String> getValuesLists() {
		return valuesLists;
	}

	public void setValuesLists(List<String> valueslists) {
		this.valuesLists = valueslists;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getStart() {
		return start;
	}

	public void setStart(double start) {
		this.start = start;
	}

	public double getEnd() {
		return end;
	}

	public void setEnd(double end) {
		this.end = end;
	}

	public double getStep() {
		return step;
	}

	public void setStep(double step) {
		this.step = step;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public ChargeSettingListViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ChargeSettingListViewAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Returns the index of settingValue among the choices, or 0 when neither list has a matching
	 * label.
	 */
	public int getCurrentPosition(){
		int value = 0;
		if (null != valuesList) {
			int size = valuesList.size();
			for (int i = 0; i < size; i++) {
				// String.valueOf turns a null settingValue into the text "null", so a null value
				// matches only a label with that exact text.
				String str = String.valueOf(settingValue);
				// 同名的判断选中项
			    if(valuesList.get(i).equals(str)){
					value = i;
					break;
                }
			}
		} else if (null != valuesLists) {
		    int size = valuesLists.size();
		    for (int i = 0; i < size; i++) {
				// The value goes through MathUtil.getInt and back to a string, then is compared
				// with each label as text.
				String str = String.valueOf(MathUtil.getInt(settingValue));
				// 同名的判断选中项
				if(valuesLists.get(i).equals(str)){
					value = i;
					break;
				}
			}
        } else {
			double size = MathUtil.getDouble(settingValue);
            // A step finer than a thousandth of the range returns 0 without walking it; with start
            // 0 and end 10 a step of 0.01 is walked, but 0.005 gives 0.
            if(step < (end-start)/1000)
            {
                return 0;
            }
			// Each step value is formatted to two decimals and read back through
			// MathUtil.getDouble before comparing, so the drift from adding step repeatedly in
			// binary does not stop a value such as 0.3 from matching.
			DecimalFormat format = new DecimalFormat("##0.00");
			// value counts the steps walked; with start 1, step 0.5 and a value of "2" the loop
			// stops at i = 2 with value 2. With no match, value ends at the number of points
			// walked, e.g. 3 for start 0, end 1, step 0.5.
			for (double i = start; i <= end; i=i+step) {
				if (size == MathUtil.getDouble(format.format(i))) {
					break;
				}
				value++;
			}
		}
		return value;
	}
}
