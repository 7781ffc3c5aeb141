/*
 * Builds outgoing command packets, holds the latest received message bytes, maps numeric state,
 * battery type and battery size codes to localized strings, and cuts fields out of a device's long
 * name. One shared instance comes from getInstance. Its first call runs the constructor, which
 * fills the four static maps from stringResources, so setStringResources must run first or that
 * call throws. Incoming bytes go in through setMsgBuffer and are read back with getMsgBuffer and
 * getMsgLen, while assemblePacket writes outgoing packets into the caller's array.
 */
package com.belbefen.hubin.isdtapp.ble;

import android.content.res.Resources;

import com.belbefen.hubin.isdtapp.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsdtBleProtocol
{
    private static IsdtBleProtocol isdtBleProtocol = null;
    /**
     * Fixed at 20 bytes. setMsgBuffer copies into this array and never replaces it, and msgLen
     * records how many of its bytes came from the latest copy.
     */
    private byte[] msgBuffer = new byte[20];
    private int msgLen;

    public void setMsgBuffer(byte[] mbuffer) {
        synchronized(this)
        {
            try
            {
                // Input longer than 20 bytes throws ArrayIndexOutOfBoundsException after the first
                // 20 bytes are copied, and the catch logs it while msgLen keeps its old value.
                // Shorter input leaves the bytes past its length as they were.
                for(int ni=0;ni<mbuffer.length;ni++)
                {
                    msgBuffer[ni] = mbuffer[ni];
                }
                msgLen = mbuffer.length;
            }
            catch (Exception e)
            {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
                String errorstr = errors.toString();
                Logger logger = LoggerFactory.getLogger(IsdtBleProtocol.class);
                logger.debug(errorstr);
            }
        }
    }

    /**
     * Inner, not static, so it is created through an instance, as in getInstance().new
     * WritePara(). Its four bytes fill positions 3 to 6 of a task-set packet.
     */
    public class WritePara{
        public byte innerTaskType;
        public byte innerBatteryType;
        public byte innerCurrent;
        public byte innerExtPara;
    }

    private WritePara writePara = new WritePara();

    //由主机--->从机(配置),从机在收到解析。
    public static final byte CMD_WORD_WRITE_TASK_SET = (byte)0x80;
    /**
     * Length bytes count what follows them in the packet. A read is command plus type, which is 2
     * bytes; a task set is command, type and the four WritePara bytes, which is 6.
     */
    public static final byte CMD_WORD_WRITE_TASK_SET_LEN = (byte)0x0006;  //配置的总长度

    //由从机--->主机
    public static final byte CMD_WORD_RESP_TASK_SET = (byte)0x81;

    public static final byte CMD_WORD_READ_BASIC_PARA = (byte)0x10;
    public static final byte CMD_WORD_READ_BASIC_PARA_LEN = (byte)0x0002;  //读取基础信息

    /**
     * Each reply code is its request code plus one, so 0x10 is answered with 0x11 and 0x80 with
     * 0x81.
     */
    public static final byte CMD_WORD_RESP_BASIC_PARA = (byte)0x11;

    public static final byte CMD_WORD_READ_WORKING_PARA = (byte)0x12;
    public static final byte CMD_WORD_READ_WORKING_PARA_LEN = (byte)0x0002;  //读取充电信息

    public static final byte CMD_WORD_RESP_WORKING_PARA = (byte)0x13;

    public static final byte CMD_WORD_READ_FEATURE_PARA = (byte)0x14;
    public static final byte CMD_WORD_READ_FEATURE_PARA_LEN = (byte)0x0002;  //读取电池特性信息

    public static final byte CMD_WORD_RESP_FEATURE_PARA = (byte)0x15;


    /**
     * Private, so instances come only from getInstance. Every string is read through
     * stringResources, which is why setStringResources has to run before the first call.
     */
    private IsdtBleProtocol()
    {
        stateMap.put(0,stringResources.getString(R.string.channel_state_0));
        stateMap.put(1,stringResources.getString(R.string.channel_state_1));
        stateMap.put(2,stringResources.getString(R.string.channel_state_2));
        stateMap.put(3,stringResources.getString(R.string.channel_state_3));
        stateMap.put(4,stringResources.getString(R.string.channel_state_4));
        stateMap.put(5,stringResources.getString(R.string.channel_state_5));
        stateMap.put(6,stringResources.getString(R.string.channel_state_6));
        stateMap.put(7,stringResources.getString(R.string.channel_state_7));
        stateMap.put(8,stringResources.getString(R.string.channel_state_8));
        stateMap.put(9,stringResources.getString(R.string.channel_state_9));
        stateMap.put(10,stringResources.getString(R.string.channel_state_10));

        batteryTypeMap.put(0,stringResources.getString(R.string.battery_type_0));
        batteryTypeMap.put(1,stringResources.getString(R.string.battery_type_1));
        batteryTypeMap.put(2,stringResources.getString(R.string.battery_type_2));
        batteryTypeMap.put(3,stringResources.getString(R.string.battery_type_3));
        batteryTypeMap.put(4,stringResources.getString(R.string.battery_type_4));
        batteryTypeMap.put(5,stringResources.getString(R.string.battery_type_5));
        batteryTypeMap.put(6,stringResources.getString(R.string.battery_type_6));

        // This map pairs keys with strings that differ from batteryTypeMap: key 1 gives
        // battery_type_7 here but battery_type_1 there, and key 0 here gives battery_type_1.
        battgoBatteryTypeMap.put(0,stringResources.getString(R.string.battery_type_1));
        battgoBatteryTypeMap.put(1,stringResources.getString(R.string.battery_type_7));
        battgoBatteryTypeMap.put(2,stringResources.getString(R.string.battery_type_2));
        battgoBatteryTypeMap.put(3,stringResources.getString(R.string.battery_type_3));
        battgoBatteryTypeMap.put(4,stringResources.getString(R.string.battery_type_8));
        battgoBatteryTypeMap.put(5,stringResources.getString(R.string.battery_type_6));

        batterySizeMap.put(0,stringResources.getString(R.string.battery_size_0));
        batterySizeMap.put(1,stringResources.getString(R.string.battery_size_1));
        batterySizeMap.put(2,stringResources.getString(R.string.battery_size_2));
        batterySizeMap.put(3,stringResources.getString(R.string.battery_size_3));
    }
    /**
     * The maps are created at class initialization, before any instance exists, so the constructor
     * has maps to fill; until getInstance is first called, they are empty.
     */
    public static final Map<Integer,String> stateMap = new HashMap<>();
    public static final Map<Integer,String> batteryTypeMap = new HashMap<>();
    public static final Map<Integer,String> battgoBatteryTypeMap = new HashMap<>();
    public static final Map<Integer,String> batterySizeMap = new HashMap<>();

    public static final int BATTERY_CELL_NUM = 8;
    public static final int MAX_INNER_RESISTANCE = 6553;

    public static final int CALIBRATION_ERROR = 500;
    public static final int BATTERY_LINK_TYPE_NONE = 0;
    public static final int BATTERY_LINK_TYPE_SERIAL_ONLY = 1;
    public static final int BATTERY_LINK_TYPE_BALANCE_ONLY = 2;
    public static final int BATTERY_LINK_TYPE_BOTH = 3;

    public static final int BATTERY_TYPE_PB = 4;
    public static final int BATTERY_TYPE_NIMH = 5;
    private static Resources stringResources = null;


    public static void setStringResources(Resources resources) {
        stringResources = resources;
    }

    /**
     * Fills the front of outBuffer and leaves the later bytes untouched, so a reused buffer keeps
     * stale data past the packet. A read needs at least 3 bytes and a task set at least 7. A
     * shorter buffer throws, the catch logs it, and the bytes already written stay. An unknown
     * command code writes nothing, and so does a task set with a null writePara.
     */
    public void assemblePacket(byte[] outBuffer, byte cmd, byte type,WritePara writePara)
    {
        try
        {
            switch (cmd) {
                case CMD_WORD_READ_BASIC_PARA:
                    outBuffer[0] = CMD_WORD_READ_BASIC_PARA_LEN;
                    outBuffer[1] = CMD_WORD_READ_BASIC_PARA;
                    outBuffer[2] = type;
                    break;
                // For example, with type 2 the buffer starts 0x02, 0x12, 0x02.
                case CMD_WORD_READ_WORKING_PARA:
                    outBuffer[0] = CMD_WORD_READ_WORKING_PARA_LEN;
                    outBuffer[1] = CMD_WORD_READ_WORKING_PARA;
                    outBuffer[2] = type;
                    break;
                case CMD_WORD_READ_FEATURE_PARA:
                    outBuffer[0] = CMD_WORD_READ_FEATURE_PARA_LEN;
                    outBuffer[1] = CMD_WORD_READ_FEATURE_PARA;
                    outBuffer[2] = type;
                    break;
                case CMD_WORD_WRITE_TASK_SET:
                    if(writePara == null)
                    {
                        break;
                    }
                    outBuffer[0] = CMD_WORD_WRITE_TASK_SET_LEN;
                    outBuffer[1] = CMD_WORD_WRITE_TASK_SET;
                    outBuffer[2] = type;
                    outBuffer[3] = writePara.innerTaskType;
                    outBuffer[4] = writePara.innerBatteryType;
                    outBuffer[5] = writePara.innerCurrent;
                    outBuffer[6] = writePara.innerExtPara;
                    break;
            }
        }
        catch (Exception e)
        {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors, true));
            String errorstr = errors.toString();
            Logger logger = LoggerFactory.getLogger(IsdtBleProtocol.class);
            logger.debug(errorstr);
        }
    }

    /**
     * Returns the internal array itself rather than a copy, with all 20 bytes, so getMsgLen tells
     * how many of them are current.
     */
    public byte[] getMsgBuffer() {
        return msgBuffer;
    }

    public int getMsgLen() {
        return msgLen;
    }

    public static IsdtBleProtocol getInstance()
    {
        if(isdtBleProtocol == null)
        {
            isdtBleProtocol = new IsdtBleProtocol();
        }
        return isdtBleProtocol;
    }

    /**
     * Returns everything from index 13 on, untrimmed. Null or blank input gives "", and so does a
     * 13-character name. A shorter name throws inside the try, the trace is printed, and the
     * result is also "". For a 20-character name, the last 7 characters come back.
     */
    public static String stripName(String longName)
    {
        // 长名称格式: 平台号(第4位) 类型(第5-12位) 名称(第13位起)
        String retName ="";
        if((longName==null)|| (longName.trim().isEmpty()))
        {

        }else
        {
            try
            {
                retName = longName.substring(13);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return retName;
    }

    public static boolean isOnBindMode(String longName)
    {
        boolean isOnline = false;
        if((longName==null)|| (longName.trim().isEmpty()))
        {
            return isOnline;
        }
        if(longName.trim().length()<5)
        {
            return isOnline;
        }
        try
        {
            // Reads the single character at index 4 and is true only when it parses to 1. A
            // non-digit such as "A" throws NumberFormatException, which is printed, and the result
            // stays false.
            isOnline = (0x01==Integer.parseInt(longName.substring(4, 5)));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return isOnline;
    }

    public static String getType(String longName)
    {
        String retType ="";
        if((longName==null)||(longName.isEmpty())||(longName.length()<13))
        {

        }else
        {
            try
            {
                // Takes the 8 characters at indices 5 to 12 and trims them; names shorter than 13
                // characters give "" without reaching substring.
                retType = longName.substring(5, 13);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return retType.trim();
    }

    public static String getName(String longName)
    {
        String retName ="";
        if((longName==null)||(longName.isEmpty())||(longName.length()<13))
        {
        }else
        {
            try
            {
                // The same cut as stripName, but shorter names are screened out by the length test
                // and the result is trimmed.
                retName = longName.substring(13);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return retName.trim();
    }

    /**
     * Keeps the first 13 characters of longName and appends newName, so the result is at most 29
     * characters. A null, blank or over-16-character newName returns longName unchanged. A
     * longName under 13 characters throws, the trace is printed, and longName also comes back
     * unchanged.
     */
    public static String reName(String longName,String newName)
    {
        String retLongName =longName;
        if((newName==null)|| (newName.trim().isEmpty())||
                (newName.length()>16))
        {

        }else
        {
            try
            {
                retLongName = longName.substring(0, 13)+newName;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return retLongName;
    }
}
