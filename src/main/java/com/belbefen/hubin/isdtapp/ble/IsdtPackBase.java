/*
 * Base of every BLE packet, and home of the static machinery both directions share. For sending,
 * assembleIsdtPackSend(pack) slices the frame into MTU-sized writes, and the caller writes each
 * one, marks it sent, and asks for the next with null until it gets null. For receiving, each
 * notification goes to parseIsdtPack(data), which joins the bytes, cuts out checksum-verified
 * frames and turns each into the subclass its command word selects. Those packets are then taken
 * one by one with parseIsdtPack(null). The queues are static and guarded by the class lock, and
 * the option tables are built once in the static initializer.
 */
package com.belbefen.hubin.isdtapp.ble;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackAdvancedSettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBleName;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBrakeCurveSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackBrakeCurveSettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackOutputDisableSetting;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackPrimarySettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackRestoreFactorySettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackRunParameterQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackStartSoundSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackStartSoundSettings;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackThrottleCurveSettingQuery;
import com.belbefen.hubin.isdtapp.ble.esc.EscPackThrottleCurveSettings;
import com.belbefen.hubin.isdtapp.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 所有包的基类。帧格式: [长度][0xAA][类型][N][命令字][参数(N-1 byte)][校验和]
 * 长度 = 其后的字节数 = N + 4；校验和 = (类型 + N + 命令字 + 参数) & 0xFF，不含长度和0xAA。
 */
public abstract class IsdtPackBase {
    private static final String LOG_TAG = "IsdtPackBase";

    public static final int INVALID_VALUE = 0xFFFF;  // u16 无效值
    public static final String INVALID_VALUE_STRING = "--";

    // 电池类型，下标即协议中的电池类型值 (4 = Pb, 5 = NiMH, 见 IsdtBleProtocol)
    public static final List<String> batteryTypeList = new ArrayList<>(Arrays.asList("LiHv", "LiPo", "LiIon", "LiFe", "Pb", "NiMH/Cd"));
    // 一键启动可选类型，第3项以类型4发送
    public static final List<String> oneKeyLaunchBatteryTypeList = new ArrayList<>(Arrays.asList("LiHv", "LiPo", "Pb"));
    // 仓储、放电只支持锂电池
    public static final List<String> batteryTypeStoreList = new ArrayList<>(Arrays.asList("LiHv", "LiPo", "LiIon", "LiFe"));
    /**
     * The store, discharge and C lists are indexed with the same i in the static block, so they
     * must keep the same four types in the same order.
     */
    public static final List<String> batteryTypeDischargeList = new ArrayList<>(Arrays.asList("LiHv", "LiPo", "LiIon", "LiFe"));
    public static final List<String> batteryTypeCList = new ArrayList<>(Arrays.asList("LiHv", "LiPo", "LiIon", "LiFe"));
    // 单节充满电压 mV，0 表示镍氢镍镉，改用 nimhCutoffVoltList
    public static final Map<String, Integer> batteryType2MaxVoltMap = new LinkedHashMap<>();
    public static final Map<String, Integer> batteryType2StoreVoltMap = new LinkedHashMap<>();
    public static final Map<String, Integer> batteryType2DisVoltMap = new LinkedHashMap<>();
    /**
     * A map despite its name, holding the full-charge mV of the four lithium types.
     */
    public static final Map<String, Integer> batteryTypeCMList = new LinkedHashMap<>();
    // 每种类型的最大串数
    public static final Map<String, Integer> batteryType2CellsNum = new LinkedHashMap<>();
    /**
     * Maps voltage labels to mV, for example "4.35V" to 4350. NiMH/Cd is left out because its
     * full-charge value is 0.
     */
    public static final Map<String, Integer> batteryVoltSetting = new LinkedHashMap<>();
    // 镍氢镍镉 -ΔV 截止 (mV)，第3项为默认
    public static final List<String> nimhCutoffVoltList = new ArrayList<>();
    /**
     * "1S" to "16S", so the index plus one is the cell count.
     */
    public static final List<String> batterySerialNum = new ArrayList<>();
    // 任务类型，下标即协议中的任务类型: 0 充电, 1 仓储, 2 放电
    public static final List<Integer> taskTypeIdList = new ArrayList<>(Arrays.asList(
            R.string.task_type_charge, R.string.task_type_storage, R.string.task_type_discharge));
    public static final List<Integer> taskTypeLimitIdList = new ArrayList<>(Arrays.asList(R.string.task_type_charge));
    // FD200 放电截止电压、放电电流
    public static final Map<String, Integer> cutoffVoltageSetting = new LinkedHashMap<>();
    /**
     * Maps current labels to mA, filled in the static block.
     */
    public static final Map<String, Integer> dischargeCurrentSetting = new LinkedHashMap<>();

    static {
        // Both arrays line up with batteryTypeList by index, so a new battery type needs an entry
        // in each. Otherwise class initialization fails with an index error.
        int[] maxVolt = {4350, 4200, 4100, 3650, 2400, 0};
        int[] cells = {6, 6, 6, 6, 12, 15};
        for (int i = 0; i < batteryTypeList.size(); i++) {
            batteryType2MaxVoltMap.put(batteryTypeList.get(i), maxVolt[i]);
            batteryType2CellsNum.put(batteryTypeList.get(i), cells[i]);
            // Locale.US keeps the decimal point in the labels whatever the device language.
            if (maxVolt[i] != 0) batteryVoltSetting.put(String.format(Locale.US, "%.2fV", maxVolt[i] / 1000.0), maxVolt[i]);
        }
        int[] storeVolt = {3850, 3850, 3750, 3300};
        int[] disVolt = {3500, 3500, 3300, 3000};
        for (int i = 0; i < batteryTypeStoreList.size(); i++) {
            batteryType2StoreVoltMap.put(batteryTypeStoreList.get(i), storeVolt[i]);
            batteryType2DisVoltMap.put(batteryTypeDischargeList.get(i), disVolt[i]);
            // Reusing maxVolt[i] is valid because the first four entries of batteryTypeList are
            // the same four types in the same order.
            batteryTypeCMList.put(batteryTypeCList.get(i), maxVolt[i]);
        }
        // Eight entries, "-Δ3mV" to "-Δ10mV", so the third, the default, is "-Δ5mV".
        for (int mv = 3; mv <= 10; mv++) nimhCutoffVoltList.add("-Δ" + mv + "mV");
        for (int n = 1; n <= 16; n++) batterySerialNum.add(n + "S");
        // Twenty-one entries, from "3.00V" to "4.00V" in 50 mV steps.
        for (int mv = 3000; mv <= 4000; mv += 50) cutoffVoltageSetting.put(String.format(Locale.US, "%.2fV", mv / 1000.0), mv);
        // The step is 500 mA below 5000 and 5000 mA from there on. This gives "0.5A" to "5.0A" in
        // ten entries, then "10.0A", "15.0A", "20.0A" and "25.0A", fourteen in all.
        for (int ma = 500; ma <= 25000; ma += (ma < 5000 ? 500 : 5000)) dischargeCurrentSetting.put(String.format(Locale.US, "%.1fA", ma / 1000.0), ma);
    }

    /**
     * Must be positive, because the slicing loop advances by this amount.
     */
    private static int bleMtu = BleMng3.MTU_SMALL;  // 每次写入的字节数
    /**
     * Compared with a difference of currentTimeMillis values, so it is in milliseconds.
     */
    private static int sendTimeout = BleMng3.COMMUNICATION_TIMEOUT;
    private static final LinkedList<PackSend> packSendList = new LinkedList<>();  // 待发送分片
    /**
     * The chunk handed out last. Its sent flag and its time decide whether the next null request
     * continues the frame.
     */
    private static PackSend lastPackSend;
    /**
     * Holds whatever is left over between calls: a partial frame, or fewer than 4 bytes.
     */
    private static byte[] receiveBuffer = new byte[0];  // 未成帧的接收数据
    /**
     * Parsed packets in arrival order, taken out by parseIsdtPack(null).
     */
    private static final LinkedList<IsdtPackBase> packReceivedList = new LinkedList<>();

    /**
     * Taken from data[0] in each subclass's parse.
     */
    private byte cmdWord;
    private boolean readFlag;

    /**
     * 一次特征值写入的内容（一帧的一个分片）
     */
    public static class PackSend {
        private byte[] sendContent;
        /**
         * Set by the sender after the write. While it is false, the next null request abandons the
         * rest of the frame.
         */
        private boolean sent;
        /**
         * Stamped when the chunk is handed out, not when it is written, so the timeout also covers
         * the time the write takes.
         */
        private long time;

        PackSend(byte[] sendContent) {
            this.sendContent = sendContent;
        }

        public byte[] getSendContent() {
            return sendContent;
        }

        public void setSent(boolean sent) {
            this.sent = sent;
        }
    }

    /**
     * The base frame is empty, so assembleIsdtPackSend queues nothing and returns null for it.
     * Senders override this and return the whole frame, with its length and checksum, because it
     * is sliced exactly as returned.
     */
    public List<Byte> assemble() {
        return new ArrayList<>();
    }

    /**
     * data holds N bytes, the command word in data[0] followed by the parameters, with no length,
     * 0xAA, type, N or checksum bytes.
     */
    public abstract void parse(byte[] data);

    protected void assembleByte(List<Byte> cmd, byte b) {
        cmd.add(b);
    }

    public byte getCmdWord() {
        return cmdWord;
    }

    protected void setCmdWord(byte cmdWord) {
        this.cmdWord = cmdWord;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * p != null: 组帧并按 MTU 切片，返回第一片，其余排队（丢弃上一包剩余的分片）。
     * p == null: 返回下一片，没有则返回 null；上一片超过发送超时才确认时，剩余分片作废。
     */
    public static synchronized PackSend assembleIsdtPackSend(IsdtPackBase p) {
        if (p != null) {
            // A new packet drops any chunks still queued from the previous frame.
            packSendList.clear();
            List<Byte> frame = p.assemble();
            // A 45-byte frame with bleMtu 20 gives chunks of 20, 20 and 5 bytes.
            for (int i = 0; i < frame.size(); i += bleMtu) {
                byte[] content = new byte[Math.min(bleMtu, frame.size() - i)];
                for (int k = 0; k < content.length; k++) {
                    content[k] = frame.get(i + k);
                }
                packSendList.add(new PackSend(content));
            }
        } else if (lastPackSend == null || !lastPackSend.sent
                || System.currentTimeMillis() - lastPackSend.time > sendTimeout) {
            // The previous chunk was never confirmed, or was confirmed after sendTimeout, so the
            // rest of the frame is dropped and poll below returns null.
            packSendList.clear();
        }
        // Becomes null once the queue is empty, so later null requests keep returning null until a
        // new packet is given.
        lastPackSend = packSendList.poll();
        if (lastPackSend != null) {
            lastPackSend.time = System.currentTimeMillis();
        }
        return lastPackSend;
    }

    /**
     * data != null: 接收数据，可跨多次通知，切出完整的帧，校验后按命令字解析并排队，返回 null。
     * data == null: 取出一个已解析的包，没有则返回 null。
     */
    public static synchronized IsdtPackBase parseIsdtPack(byte[] data) {
        if (data == null) {
            return packReceivedList.poll();
        }
        // Leftover bytes from earlier notifications come first, so a frame split across
        // notifications is joined here.
        byte[] buf = Arrays.copyOf(receiveBuffer, receiveBuffer.length + data.length);
        System.arraycopy(data, 0, buf, receiveBuffer.length, data.length);
        int i = 0;
        // Four bytes are needed to read the length, 0xAA, type and N.
        while (buf.length - i >= 4) {
            int len = buf[i] & 0xFF;
            int n = buf[i + 3] & 0xFF;
            // 帧头: 长度 0xAA 类型 N，且 长度 = N + 4
            if ((buf[i + 1] & 0xFF) != 0xAA || n == 0 || len != n + 4) {
                // On a bad header, resynchronise by moving on one byte at a time.
                i++;
                continue;
            }
            // A whole frame is len + 1 bytes. If fewer are present, stop at i and keep the rest
            // for the next call.
            if (buf.length - i < len + 1) {
                break;  // 等待后续通知
            }
            int sum = 0;
            // The sum runs from the type byte to the last parameter byte. For 06 AA 12 02 C1 00
            // D5, len is 6 = N + 4 and 0x12 + 0x02 + 0xC1 + 0x00 = 0xD5, which matches.
            for (int k = i + 2; k < i + len; k++) {
                sum += buf[k] & 0xFF;
            }
            if ((sum & 0xFF) != (buf[i + len] & 0xFF)) {
                LogUtil.d(LOG_TAG, "checksum error, frame dropped");
                // After a bad checksum only one byte is skipped, so a real frame that starts
                // inside the rejected bytes is still found.
                i++;
                continue;
            }
            IsdtPackBase pack = newPack(buf[i + 4] & 0xFF);
            if (pack != null) {
                // The payload is the n bytes from the command word onward, [C1 00] in the example
                // above.
                pack.parse(Arrays.copyOfRange(buf, i + 4, i + 4 + n));
                packReceivedList.add(pack);
            } else {
                LogUtil.d(LOG_TAG, "unknown cmd word " + (buf[i + 4] & 0xFF));
            }
            // Skip past the checksum to the next frame.
            i += len + 1;
        }
        // Bytes from i onward are kept as the new receive buffer.
        receiveBuffer = Arrays.copyOfRange(buf, i, buf.length);
        return null;
    }

    /**
     * Each call returns a new instance, or null for an unknown word. A received reply is queued
     * only if its class is listed here, and the compiler rejects two classes that share a CMD_WORD
     * value.
     */
    private static IsdtPackBase newPack(int cmdWord) {
        switch (cmdWord) {
            case IsdtPackBleTest.CMD_WORD: return new IsdtPackBleTest();
            case EscPackBleName.CMD_WORD: return new EscPackBleName();
            case IsdtPackBleBind.CMD_WORD: return new IsdtPackBleBind();
            case IsdtPackBattgoInfo.CMD_WORD: return new IsdtPackBattgoInfo();
            case IsdtPackBattgoOem.CMD_WORD: return new IsdtPackBattgoOem();
            case IsdtPackBattgoRealState.CMD_WORD: return new IsdtPackBattgoRealState();
            case IsdtPackBattgoWritePara.CMD_WORD: return new IsdtPackBattgoWritePara();
            case IsdtPackBattgoReadPara.CMD_WORD: return new IsdtPackBattgoReadPara();
            case EscPackRunParameterQuery.CMD_WORD: return new EscPackRunParameterQuery();
            case EscPackPrimarySettings.CMD_WORD: return new EscPackPrimarySettings();
            case EscPackPrimarySettingQuery.CMD_WORD: return new EscPackPrimarySettingQuery();
            case EscPackAdvancedSettings.CMD_WORD: return new EscPackAdvancedSettings();
            case EscPackAdvancedSettingQuery.CMD_WORD: return new EscPackAdvancedSettingQuery();
            case EscPackThrottleCurveSettings.CMD_WORD: return new EscPackThrottleCurveSettings();
            case EscPackThrottleCurveSettingQuery.CMD_WORD: return new EscPackThrottleCurveSettingQuery();
            case EscPackBrakeCurveSettings.CMD_WORD: return new EscPackBrakeCurveSettings();
            case EscPackBrakeCurveSettingQuery.CMD_WORD: return new EscPackBrakeCurveSettingQuery();
            case EscPackStartSoundSettings.CMD_WORD: return new EscPackStartSoundSettings();
            case EscPackStartSoundSettingQuery.CMD_WORD: return new EscPackStartSoundSettingQuery();
            case EscPackRestoreFactorySettings.CMD_WORD: return new EscPackRestoreFactorySettings();
            case EscPackOutputDisableSetting.CMD_WORD: return new EscPackOutputDisableSetting();
            case IsdtPackBleSmartPowerInfo.CMD_WORD: return new IsdtPackBleSmartPowerInfo();
            case IsdtPackBleSmartPowerSetting.CMD_WORD: return new IsdtPackBleSmartPowerSetting();
            case IsdtPackBleSmartPowerPara.CMD_WORD: return new IsdtPackBleSmartPowerPara();
            case IsdtPackBleName.CMD_WORD: return new IsdtPackBleName();
            case IsdtPackLimitParaSet.CMD_WORD: return new IsdtPackLimitParaSet();
            case IsdtPackOneKeyLaunchSet.CMD_WORD: return new IsdtPackOneKeyLaunchSet();
            case IsdtPackOneKeyLaunchQuery.CMD_WORD: return new IsdtPackOneKeyLaunchQuery();
            case IsdtPackCalibration8.CMD_WORD: return new IsdtPackCalibration8();
            case IsdtPackCalibration.CMD_WORD: return new IsdtPackCalibration();
            case IsdtPackBleHardInfo.CMD_WORD: return new IsdtPackBleHardInfo();
            case IsdtPackBleLimitPara.CMD_WORD: return new IsdtPackBleLimitPara();
            case IsdtPackBleElecQuery.CMD_WORD: return new IsdtPackBleElecQuery();
            case IsdtPackBleWorkState.CMD_WORD: return new IsdtPackBleWorkState();
            case IsdtPackBleTemper.CMD_WORD: return new IsdtPackBleTemper();
            case IsdtPackBleTaskSet.CMD_WORD: return new IsdtPackBleTaskSet();
            case IsdtPackUpdateCmd.CMD_WORD: return new IsdtPackUpdateCmd();
            case IsdtPackEraseApp.CMD_WORD: return new IsdtPackEraseApp();
            case IsdtPackWriteApp.CMD_WORD: return new IsdtPackWriteApp();
            case IsdtPackChecksumApp.CMD_WORD: return new IsdtPackChecksumApp();
            case IsdtPackBleInnerResistance.CMD_WORD: return new IsdtPackBleInnerResistance();
            case IsdtPackReboot.CMD_WORD: return new IsdtPackReboot();
            default: return null;
        }
    }

    /**
     * 清空待发送分片、接收缓存和已解析未取走的包
     */
    public static synchronized void clearPacks() {
        // Resets all shared state, so a partial frame or stale packet from before cannot mix with
        // data received afterwards.
        packSendList.clear();
        lastPackSend = null;
        receiveBuffer = new byte[0];
        packReceivedList.clear();
    }

    public static void setBleMtu(int mtu) {
        bleMtu = mtu;
    }

    public static int getBleMtu() {
        return bleMtu;
    }

    /**
     * Changes the limit used by assembleIsdtPackSend's null path until restoreSendTimeout sets it
     * back to COMMUNICATION_TIMEOUT.
     */
    public static void setSendTimeout(int timeout) {
        sendTimeout = timeout;
    }

    public static void restoreSendTimeout() {
        sendTimeout = BleMng3.COMMUNICATION_TIMEOUT;
    }
}
