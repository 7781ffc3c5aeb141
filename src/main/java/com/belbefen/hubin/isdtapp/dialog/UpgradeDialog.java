/*
 * Downloads a firmware image, decrypts and verifies it, and writes it to the connected device over
 * BLE while showing progress in a dialog that cannot be cancelled. show starts the download and a
 * main-looper Handler that acts as a polling state machine. It waits for the file, then
 * loadFirmware decrypts and checks it, clearAppFlag blanks one word of the image, and the bytes go
 * to BleMng3, whose bleUpgrade is called on every tick until it reports OK or ERROR or a timeout
 * hits. Each end state shows a toast, returns BleMng3 to normal communication and dismisses the
 * dialog. setDeviceForUpdate must be called before show, because the download URL comes from it.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.BleMng3;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBase;
import com.belbefen.hubin.isdtapp.ble.IsdtPackBleElecQueryReq;
import com.belbefen.hubin.isdtapp.ble.MyBluetoothDevice;
import com.belbefen.hubin.isdtapp.devices.br480.OTADialogCallback;
import com.belbefen.hubin.isdtapp.util.DeviceForUpdate;
import com.belbefen.hubin.isdtapp.util.Downloader;
import com.belbefen.hubin.isdtapp.util.LogUtil;
import com.belbefen.hubin.isdtapp.util.MathUtil;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传、下载等界面
 */

public class UpgradeDialog extends DialogFragment {
    //state
    private static final int STATE_DOWNLOAD = 0;
    /**
     * Only STATE_DOWNLOAD and STATE_UPGRADE keep the handler rescheduling itself; every other
     * value is a final state that ends the loop.
     */
    private static final int STATE_UPGRADE = 1;
    private static final int STATE_COMPLETED = 2;
    private static final int STATE_TIMEOUT = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_INVALID_FIRMWARE = 5;
    private static final int STATE_DOWNLOAD_TIMEOUT = 6;

    /**
     * Download polls allowed before giving up: at the default 100 ms period times a rate of 10,
     * the 20 polls plus the one that drops the count below zero take about 21 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 20;

    private Handler handler;
    private DeviceForUpdate deviceForUpdate;
    private MyBluetoothDevice myBluetoothDevice;
    private Dialog dialog;
    /**
     * Countdown shared by both phases; it is decremented on each tick and reset when progress is
     * seen.
     */
    private int timeout = 0;
    private int upgradeState;
    IsdtPackBleElecQueryReq isdtPackBleElecQueryReq = new IsdtPackBleElecQueryReq();
    List<IsdtPackBase> isdtPackBaseList = new ArrayList<IsdtPackBase>();
    private String filePath;
    private byte[] firmwareData;
    private static String LOG_TAG = "UpgradeDialog";
    /**
     * Multiplier on handlerPeriod for the delay between ticks. It is 10 while downloading and
     * becomes 1 once the file is loaded, so upgrade ticks come every handlerPeriod ms.
     */
    private int downloadTimeoutRate = 10;
    /**
     * Limit on the BLE upgrade phase in seconds, counted from startTime.
     */
    public long outTime = 100000;
    /**
     * Share of firmware bytes written, from 0 to 100, recomputed on each upgrade tick.
     */
    private int completedPercentage;
    /**
     * Kept from onCreateDialog so the handler can rewrite the progress text.
     */
    private View dialogView;
    private OTADialogCallback mOTADialogCallback;
    private BleMng3 bleMng3 = BleMng3.getInstance();

    /**
     * The callback receives 1 when the run ends by timeout or error; success and download failures
     * do not call it.
     */
    public void setOTADialogCallback(OTADialogCallback otaDialogCallback) {
        mOTADialogCallback = otaDialogCallback;
    }

    /**
     * Set when the upgrade phase begins; the elapsed-time check in STATE_UPGRADE measures from it.
     */
    private long startTime;

    public int getHandlerPeriod() {
        return handlerPeriod;
    }

    public void setHandlerPeriod(int handlerPeriod) {
        this.handlerPeriod = handlerPeriod;
    }

    public void setDownloadTimeoutRate(int downloadTimeoutRate) {
        this.downloadTimeoutRate = downloadTimeoutRate;
    }

    /**
     * Base tick delay in milliseconds; the real delay is this value times downloadTimeoutRate.
     */
    private int handlerPeriod = 100;

    /**
     * Resets the countdown, state and percentage before each run, then starts the download and
     * sends the first tick at once.
     */
    public void show(FragmentManager fragmentManager) {
        timeout = DEFAULT_TIMEOUT;
        upgradeState = STATE_DOWNLOAD;
        completedPercentage = 0;
        show(fragmentManager, LOG_TAG);
        Downloader downloader = Downloader.getInstance();
        downloader.download(deviceForUpdate.url);
        BleMng3.getInstance().upgradeClear();
        // Runs on the main looper because ticks update views and show toasts; each message is one
        // poll of the current state.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (upgradeState) {
                        case STATE_DOWNLOAD:
                            Downloader downloader = Downloader.getInstance();
                            boolean loadOk = false;
                            // Once the file is on disk the countdown is reset and the file is
                            // decrypted. The BLE manager is put idle and given the app start
                            // address and size from the header before the load result is checked,
                            // so these calls happen even when loading fails.
                            if (downloader.isDonwloadOk()) {
                                timeout = DEFAULT_TIMEOUT;
                                loadOk = loadFirmware(downloader.getStorePath(), downloader.getFileName());
                                BleMng3.getInstance().startIdle();//先停止任务去更新
                                BleMng3.getInstance().setAppStartAddress((int) appStorageOffset);
                                BleMng3.getInstance().setAppSize((int) appSize);
                                if (loadOk) {
                                    // Only an image that loaded gets its flag word cleared; a
                                    // failure there is handled the same as an invalid file.
                                    loadOk = clearAppFlag(firmwareDataList);
                                }
                                if (loadOk) {
                                    startTime = System.currentTimeMillis();
                                    upgradeState = STATE_UPGRADE;
                                    BleMng3.getInstance().setFirmwareData(firmwareDataList);
                                } else {
                                    upgradeState = STATE_INVALID_FIRMWARE;
                                }
                                // From here on, ticks come every handlerPeriod ms instead of ten
                                // times that.
                                downloadTimeoutRate = 1;
                                LogUtil.d(LOG_TAG, "loadFirmware: " + loadOk);
                            } else {
                                timeout--;
                                if (timeout < 0) {
                                    upgradeState = STATE_DOWNLOAD_TIMEOUT;
                                }

                            }
                            break;
                        case STATE_UPGRADE:
                            BleMng3.IsdtUpgradeState isdtUpgradeState;
                            BleMng3.getInstance().upgradeInit();
                            // Progress is bytes written over total image bytes, multiplied first
                            // so integer division does not round it to zero. For example, 5000 of
                            // 20000 gives 5000*100/20000 = 25.
                            completedPercentage = BleMng3.getInstance().getSizeWritten() * 100 / firmwareDataList.size();
                            TextView percentage = dialogView.findViewById(R.id.id_3_text_view);
                            percentage.setText(getResources().getString(R.string.upgrade_update_note) + ":" + completedPercentage + "%");
                            isdtUpgradeState = BleMng3.getInstance().bleUpgrade(null, null);
                            // OK leaves the switch at once and skips the timeout checks. Any
                            // result other than OK or ERROR resets the countdown, so while the
                            // transfer keeps going only the elapsed-time check can stop it.
                            if ((isdtUpgradeState == BleMng3.IsdtUpgradeState.ERROR) || (isdtUpgradeState == BleMng3.IsdtUpgradeState.OK)) {
                                if (BleMng3.IsdtUpgradeState.ERROR == isdtUpgradeState) {
                                    upgradeState = STATE_ERROR;
                                } else if (BleMng3.IsdtUpgradeState.OK == isdtUpgradeState) {
                                    upgradeState = STATE_COMPLETED;
                                    break;
                                }
                            } else {
                                timeout = 100000;
                            }
                            timeout--;
                            if (timeout < 0) {
                                upgradeState = STATE_TIMEOUT;
                            } else {
                                long now = System.currentTimeMillis();
                                // Elapsed milliseconds are turned into whole seconds before they
                                // are compared with outTime.
                                if ((now - startTime) / 1000 > outTime) {
                                    upgradeState = STATE_TIMEOUT;
                                }
                            }

                            break;
                        case STATE_COMPLETED:
                            upgradeState = STATE_ERROR;
                            LogUtil.d(LOG_TAG, "STATE_COMPLETED");
                            break;
                        case STATE_TIMEOUT:
                            bleMng3.disconnect();
                            LogUtil.d(LOG_TAG, "STATE_TIMEOUT");
                            break;
                        case STATE_INVALID_FIRMWARE:
                            upgradeState = STATE_ERROR;
                            LogUtil.d(LOG_TAG, "STATE_INVALID_FIRMWARE");
                            break;
                        default:
                            LogUtil.d(LOG_TAG, "default: " + upgradeState);
                            upgradeState = STATE_ERROR;
                            break;
                    }
                } catch (Exception e) {
                    // Any exception in a tick ends the run as an error, including a zero-length
                    // image in the percentage division.
                    e.printStackTrace();
                    upgradeState = STATE_ERROR;
                    LogUtil.d(LOG_TAG, "Exception");
                }
                // Only the download and upgrade states schedule another tick; every other state
                // falls through to the cleanup below.
                if (STATE_COMPLETED != upgradeState && STATE_TIMEOUT != upgradeState && STATE_ERROR != upgradeState && STATE_DOWNLOAD_TIMEOUT != upgradeState && STATE_INVALID_FIRMWARE != upgradeState) {
                    Message message = handler.obtainMessage();
                    handler.sendMessageDelayed(message, handlerPeriod * downloadTimeoutRate);
                } else {
                    // Each end state gets its own toast. Only ERROR also disconnects here, and
                    // only TIMEOUT and ERROR call the callback.
                    if (STATE_TIMEOUT == upgradeState) {
                        MyToast.showToast(getActivity(), getResources().getString(R.string.upgrade_timeout_note));
                        if (mOTADialogCallback != null) {
                            mOTADialogCallback.otaDialogCallback(1);
                        }
                    } else if (STATE_DOWNLOAD_TIMEOUT == upgradeState) {
                        MyToast.showToast(getActivity(), getResources().getString(R.string.upgrade_download_failed_note));
                    } else if (STATE_ERROR == upgradeState) {
                        bleMng3.disconnect();
                        MyToast.showToast(getActivity(), getResources().getString(R.string.upgrade_failed_note));
                        if (mOTADialogCallback != null) {
                            mOTADialogCallback.otaDialogCallback(1);
                        }
                    } else if (STATE_INVALID_FIRMWARE == upgradeState) {
                        MyToast.showToast(getActivity(), getResources().getString(R.string.upgrade_invalid_firmware_note));
                    } else if (STATE_COMPLETED == upgradeState) {
                        MyToast.showToast(getActivity(), getResources().getString(R.string.upgrade_success_note));
                    }
                    // This cleanup runs for every end state, success included: the manager resumes
                    // normal communication and leaves upgrade mode before the dialog closes.
                    BleMng3.getInstance().startComm();
                    BleMng3.getInstance().restoreFromUpgrade();
                    dialog.dismiss();
                }

            }
        };
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog wraps the waiting layout. Its text view starts with the download note, and
        // the handler later overwrites it with the percentage.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.ui_3_waiting_dialog, null);
        builder.setView(dialogView);
        TextView textView = dialogView.findViewById(R.id.id_3_text_view);
        textView.setText(getResources().getString(R.string.upgrade_download_note) + "...");

        dialog = builder.create();
        // Touches outside the dialog are ignored so the upgrade runs until it reaches an end
        // state.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // swallow the back key so the upgrade cannot be cancelled
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the polling loop, so no tick touches views after the
        // fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public MyBluetoothDevice getMyBluetoothDevice() {
        return myBluetoothDevice;
    }

    public void setMyBluetoothDevice(MyBluetoothDevice myBluetoothDevice) {
        this.myBluetoothDevice = myBluetoothDevice;
    }

    public DeviceForUpdate getDeviceForUpdate() {
        return deviceForUpdate;
    }

    public void setDeviceForUpdate(DeviceForUpdate deviceForUpdate) {
        this.deviceForUpdate = deviceForUpdate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private long encryptionKey;
    private long fileChecksum;
    private long appStorageOffset;
    private long dataStorageOffset;
    private long appSize;
    private long dataSize;
    private long originalBaudRate;
    private long rapidBaudRate;
    /**
     * The header is eight 32-bit words: key, checksum, app offset, data offset, app size, data
     * size and two baud rates.
     */
    private static int FIRMWARE_HEADER_SIZE = 8 * 4;
    /**
     * Limit in bytes on the header plus the app and data sizes.
     */
    private static int FIRMWARE_SIZE_LIMIT = 1000000;

    /**
     * Reads the header, decrypts the body into a byte list and accepts it only if its word sum
     * matches the header checksum. It returns false and leaves firmwareDataList unchanged for an
     * image that is too big, a short file (the read throws and the exception is caught) or a
     * checksum mismatch; the header fields are updated even then.
     */
    private boolean loadFirmware(String path, String fileName) {

        boolean ret = false;
        File firmwareFile = new File(path, fileName);
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(firmwareFile));
            // Each header word goes through MathUtil.changeEndian and is masked to an unsigned
            // value, so an int of -1 becomes 4294967295 instead of a negative long.
            encryptionKey = MathUtil.changeEndian(dis.readInt());
            encryptionKey = encryptionKey & 0xFFFFFFFFL;
            fileChecksum = MathUtil.changeEndian(dis.readInt());
            fileChecksum = fileChecksum & 0xFFFFFFFFL;
            appStorageOffset = MathUtil.changeEndian(dis.readInt());
            appStorageOffset = appStorageOffset & 0xFFFFFFFFL;
            dataStorageOffset = MathUtil.changeEndian(dis.readInt());
            dataStorageOffset = dataStorageOffset & 0xFFFFFFFFL;
            appSize = MathUtil.changeEndian(dis.readInt());
            appSize = appSize & 0xFFFFFFFFL;
            dataSize = MathUtil.changeEndian(dis.readInt());
            dataSize = dataSize & 0xFFFFFFFFL;
            originalBaudRate = MathUtil.changeEndian(dis.readInt());
            originalBaudRate = originalBaudRate & 0xFFFFFFFFL;
            rapidBaudRate = MathUtil.changeEndian(dis.readInt());
            rapidBaudRate = rapidBaudRate & 0xFFFFFFFFL;
            // Total bytes to read, header included; for example 32 + 10 + 0 = 42.
            long firmwareSize = FIRMWARE_HEADER_SIZE + appSize + dataSize;
            if (firmwareSize > FIRMWARE_SIZE_LIMIT) {
                LogUtil.d(LOG_TAG, "too big firmware");
                return ret;
            }

            List<Byte> data4WriteFlash = new ArrayList<>();
            long checksum = fileChecksum;
            // Reads whole words from byte 32 up to firmwareSize. A size that is not a multiple of
            // 4 reads one extra word, so the size 42 above reads words at 32, 36 and 40, which is
            // 12 bytes.
            for (long i = FIRMWARE_HEADER_SIZE; i < firmwareSize; i += 4) {
                int firmware = dis.readInt();
                firmware = MathUtil.changeEndian(firmware);
                long toWrite = firmware & 0xFFFFFFFFL;
                // decrypt with the rolling key, then advance it
                toWrite = toWrite ^ checksum;
                // The key starts as the header checksum and changes for every word. For example,
                // with encryptionKey 3 and a start of 5, the first word is XORed with 5 and the
                // second with (5+3)^3 = 11. Only the low four bytes of toWrite are stored below.
                checksum = (checksum + encryptionKey) ^ encryptionKey;
                // Bytes are stored lowest first.
                data4WriteFlash.add((byte) ((toWrite >> 0) & 0xFF));
                data4WriteFlash.add((byte) ((toWrite >> 8) & 0xFF));
                data4WriteFlash.add((byte) ((toWrite >> 16) & 0xFF));
                data4WriteFlash.add((byte) ((toWrite >> 24) & 0xFF));

            }
            int codeLength = data4WriteFlash.size();
            if (codeLength % 4 != 0) {
                return ret;
            }
            long sum2 = 0;
            // Rebuilds each word from its four bytes, lowest first, and adds the words into a
            // 64-bit sum.
            for (int i = 0; i < codeLength; i += 4) {
                long word = data4WriteFlash.get(i + 3) & 0xFF;
                word = (word << 8) + (data4WriteFlash.get(i + 2) & 0xFF);
                word = (word << 8) + (data4WriteFlash.get(i + 1) & 0xFF);
                word = (word << 8) + (data4WriteFlash.get(i + 0) & 0xFF);
                sum2 += word;
            }
            long sum = sum2;
            // Only the low 32 bits are compared: for example, words 0xFFFFFFFF and 0x2 sum to
            // 0x100000001, which masks to 1.
            sum = sum & 0xFFFFFFFFL;
            if (sum == fileChecksum) {
                LogUtil.d(LOG_TAG, Long.toHexString(encryptionKey) + ":" + Long.toHexString(fileChecksum) + ":" + appStorageOffset
                        + ":" + dataStorageOffset + ":" + appSize + ":" + codeLength + ":" + originalBaudRate + ":" + rapidBaudRate);
                // Set only after the check passes; the handler uses this list for the flag clear,
                // the progress total and the BLE write.
                firmwareDataList = data4WriteFlash;
                ret = true;
            } else {
                LogUtil.d(LOG_TAG, "checksum error: " + Long.toHexString(sum2) + ":" + Long.toHexString(fileChecksum));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dis != null) {
            try {
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private List<Byte> firmwareDataList;

    public List<Byte> getFirmwareDataList() {
        return firmwareDataList;
    }


    public long getAppStorageOffset() {
        return appStorageOffset;
    }

    public long getAppSize() {
        return appSize;
    }


    /**
     * Reads a little-endian address from bytes 28 to 31 of the decrypted image and subtracts
     * appStorageOffset to get an index, then sets the four bytes there to 0xFF. For example,
     * address 0x08004000 with offset 0x08000000 gives index 0x4000. It returns false when the list
     * is null or any index is out of range, since get and set then throw and the exception is
     * caught.
     */
    private boolean clearAppFlag(List<Byte> list) {
        boolean ret = false;
        if (list != null) {
            try {
                long flagAddr = 0;
                flagAddr |= (list.get(28) & 0xFF) << (0);
                flagAddr |= (list.get(29) & 0xFF) << (8);
                flagAddr |= (list.get(30) & 0xFF) << (16);
                flagAddr |= (list.get(31) & 0xFF) << (24);
                // The last shift is done in int, so a top byte of 0x80 or more comes out negative
                // and is sign-extended into the long; the mask restores the unsigned address.
                flagAddr = flagAddr & 0xFFFFFFFFL;
                flagAddr = flagAddr - appStorageOffset;
                list.set((int) (flagAddr + 0), (byte) 0xFF);
                list.set((int) (flagAddr + 1), (byte) 0xFF);
                list.set((int) (flagAddr + 2), (byte) 0xFF);
                list.set((int) (flagAddr + 3), (byte) 0xFF);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
