/*
 * Holds one row of a checkbox list: the checked flag, a title, an optional MyBluetoothDevice and
 * an optional click callback, all set and read through plain accessors.
 */
package com.belbefen.hubin.isdtapp.datas;

import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;

/**
 * 功能：listview item 类
 */
public class CheckboxListviewItem {
	private boolean checked;
	private String title;
	private MyBluetoothDevice myBluetoothDevice;

	private OnClickInterface onClickInterface;

	/**
	 * Callback that receives the whole item, so a handler can read its title, checked flag or
	 * device.
	 */
	public interface OnClickInterface {
		void onClick(CheckboxListviewItem item);
	}

	/**
	 * Leaves checked false and the title, device and callback null.
	 */
	public CheckboxListviewItem() {
	}

	/**
	 * The title-only form starts unchecked.
	 */
	public CheckboxListviewItem(String title) {
		this(false, title);
	}

	public CheckboxListviewItem(boolean checked, String title) {
		this.checked = checked;
		this.title = title;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public MyBluetoothDevice getMyBluetoothDevice() {
		return myBluetoothDevice;
	}

	public void setMyBluetoothDevice(MyBluetoothDevice myBluetoothDevice) {
		this.myBluetoothDevice = myBluetoothDevice;
	}

	public OnClickInterface getOnClickInterface() {
		return onClickInterface;
	}

	public void setOnClickInterface(OnClickInterface onClickInterface) {
		this.onClickInterface = onClickInterface;
	}
}
