// Stands in for the device hardware: the ISDT chargers and the discharger (H605 AIR, P30, P8HOST, K4L,
// X16, FD200, CM1620) on BLE, with batteries on their channels, optional BattGo batteries and a smart
// power supply. Replies are built from this state; a running task moves it on with SystemClock time.
package com.belbefen.hubin.isdtapp.standin;

import android.os.SystemClock;

import java.util.Map;
import java.util.TreeMap;

public class SimCharger extends SimDevice {
    /** Work states as the app names them (WorkState byte 2). */
    public static final int READY = 0, CURRENT_RISE = 2, CC = 3, CV = 4, BALANCE = 5, CHARGED = 6,
            STORE_CHARGING = 7, STORE_DISCHARGING = 8, STORED = 9, DISCHARGING = 10, DISCHARGED = 11;
    /** TaskSet error codes this device answers with. */
    public static final int TASK_OK = 0, TASK_NO_BATTERY = 1, TASK_BAD_CURRENT = 2, TASK_IN_ERROR = 3,
            TASK_BAD_TYPE = 4, TASK_LOW_INPUT = 5, TASK_CELLS_MISMATCH = 6;

    private final boolean wide;
    private final Map<Integer, Channel> channels = new TreeMap<>();
    private double timeScale = 60;
    private long lastStep = -1;
    // input and limits
    public int inputMv = 24000, ratedPowerMw = 200000, maxInputMa = 15000, maxOutputMa = 20000;
    private int minInputMv = 10000, maxInputPowerMw = 200000;
    // one-key launch
    private int okEnabled, okType, okCells, okFullMv = 4200;
    private long okCurrent = 1000;
    // calibration offsets (mV)
    private int calIn, calOut;
    private final int[] calCell = new int[16];
    // input power: -1 common supply, 0 BattGo as supply, 1 smart power
    private int powerType = -1;
    private int spMinV = 120, spMaxV = 300, spV = 240, spMaxI = 250, spMaxW = 600, spAcV = 230;
    private double spSecs;

    SimCharger(String product, String name, String mac, boolean bindMode) {
        super(product, name, mac, bindMode, "fff6", "fff7");
        wide = product.equals("CM1620");
    }

    public static SimCharger inRange(String product, String name, String mac, boolean bindMode) {
        return new SimCharger(product, name, mac, bindMode).start();
    }

    /** One output (or the BattGo input, channel 128) with the battery on it. */
    public static class Channel {
        public final int id;
        public boolean battery = true, battgo;
        public int cells = 3, capacityMah = 2200;
        public double soc = 0.3;
        public int[] resistance = {28, 31, 30, 29, 33, 30, 32, 31, 30, 29, 28, 31, 30, 32, 29, 30};
        public int error;
        int task = -1, state = READY, batType, link = 1, fullMv = 4200, cutoffMv, completed;
        long workMa;
        double current, capDone, energy, secs, target;
        // BattGo parameters and counters
        long bgCurrent = 2000;
        int bgStoreMv = 3850, bgFullMv = 4200, bgSelfDis = 24, bgCycles;   // self-discharge (auto-store) in hours, 255 off

        Channel(int id) {
            this.id = id;
        }

        int chemFull() {
            return batType == 5 ? 1450 : batType == 4 ? 2400 : 4200;
        }

        int cellMv() {
            int full = fullMv >= 1000 ? fullMv : chemFull();
            double empty = full * 0.72;
            return (int) Math.round(empty + (full - empty) * Math.max(0, Math.min(1, soc)));
        }

        double socAt(int mv) {
            int full = fullMv >= 1000 ? fullMv : chemFull();
            double empty = full * 0.72;
            return Math.max(0, Math.min(1, (mv - empty) / (full - empty)));
        }

        public int packMv() {
            return battery ? cellMv() * cells : 0;
        }

        public int state() {
            return state;
        }

        public int task() {
            return task;
        }

        public int currentMa() {
            return (int) Math.round(current);
        }

        /** Puts a battery on: cells, capacity, state of charge (0..1). */
        public Channel battery(int cells, int capacityMah, double soc) {
            battery = true;
            this.cells = cells;
            this.capacityMah = capacityMah;
            this.soc = soc;
            return this;
        }

        /** How the battery is plugged: 1 main leads only, 2 balance lead only, 3 both. */
        public Channel link(int type) {
            link = type;
            return this;
        }

        public Channel noBattery() {
            battery = false;
            return this;
        }

        /** A BattGo battery (smart battery with its own parameters) on this channel. */
        public Channel battgo(boolean on) {
            battgo = on;
            return this;
        }

        /** An error code in the work state (cleared by a stop task, as the app's "clear" sends). */
        public Channel error(int code) {
            error = code;
            return this;
        }

        /** The running task reaches its end now (a finished charge, storage or discharge). */
        public Channel finish() {
            if (task == 0) {
                soc = 1;
                state = CHARGED;
                bgCycles++;
            } else if (task == 1) {
                soc = target;
                state = STORED;
            } else if (task == 2) {
                soc = target;
                state = DISCHARGED;
            }
            if (task >= 0) completed++;
            current = 0;
            return this;
        }

        void step(double dt, SimCharger dev) {
            if (task < 0 || error != 0 || !battery || state == CHARGED || state == STORED || state == DISCHARGED) {
                current = 0;
                return;
            }
            if (dev.inputMv < dev.minInputMv) {    // input below the limit: paused
                current = 0;
                return;
            }
            while (dt > 0) {
                double h = Math.min(dt, 5);
                dt -= h;
                double limit = dev.maxInputPowerMw * 1000.0 / Math.max(1, packMv());
                double i = Math.min(workMa, limit);
                int sign = 1;
                if (task == 0) {
                    if (state == CURRENT_RISE) {
                        current = i * Math.min(1, (secs + h) / 3);
                        if (secs + h >= 3) state = CC;
                    } else if (soc < 0.85) {
                        state = CC;
                        current = i;
                    } else if (soc < 0.97) {
                        state = CV;
                        current = Math.max(i / 10, i * (1 - soc) / 0.15);
                    } else if (soc < 1) {
                        state = BALANCE;
                        current = i / 10;
                    }
                } else if (task == 1) {
                    sign = state == STORE_CHARGING ? 1 : -1;
                    current = i;
                } else {
                    sign = -1;
                    current = i;
                }
                int v = packMv();
                soc += sign * current * h / 3600.0 / capacityMah;
                capDone += current * h / 3600.0;
                energy += current * v / 1000.0 * h / 3600.0;
                secs += h;
                if (task == 0 && soc >= 1) {
                    soc = 1;
                    state = CHARGED;
                    current = 0;
                    bgCycles++;
                } else if (task == 1 && (sign > 0 ? soc >= target : soc <= target)) {
                    soc = target;
                    state = STORED;
                    current = 0;
                } else if (task == 2 && soc <= target) {
                    soc = target;
                    state = DISCHARGED;
                    current = 0;
                }
                if (current == 0) {
                    if (state == CHARGED || state == STORED || state == DISCHARGED) completed++;
                    return;
                }
            }
        }
    }

    public Channel channel(int id) {
        Channel c = channels.get(id);
        if (c == null) {
            c = new Channel(id);
            if (id == 128) c.battery = false;
            channels.put(id, c);
        }
        return c;
    }

    /** Simulated seconds per SystemClock second (default 60). */
    public void setTimeScale(double k) {
        step();
        timeScale = k;
    }

    /** Input supply: -1 a common supply, 0 a BattGo battery as supply, 1 a smart power supply. */
    public void setPowerType(int type) {
        powerType = type;
        if (type == 0) channel(128).battgo(true).battery(6, 5000, 0.8);
    }

    public int minInputMv() {
        return minInputMv;
    }

    public int maxInputPowerMw() {
        return maxInputPowerMw;
    }

    /** One-key launch as set: enabled, type, cells, full mV, current mA. */
    public long[] oneKeyLaunch() {
        return new long[]{okEnabled, okType, okCells, okFullMv, okCurrent};
    }

    /** One-key launch as set on the charger itself: enabled, type, cells, full mV, current mA. */
    public void setOneKeyLaunch(int enabled, int type, int cells, int fullMv, long currentMa) {
        okEnabled = enabled;
        okType = type;
        okCells = cells;
        okFullMv = fullMv;
        okCurrent = currentMa;
    }

    public int[] calibrationOffsets() {
        return new int[]{calIn, calOut};
    }

    public int smartPowerVoltage() {
        return spV;
    }

    /** Moves every channel on by the time passed since the last request. */
    public void step() {
        long now = SystemClock.elapsedRealtime();
        if (lastStep >= 0 && now > lastStep) {
            double dt = (now - lastStep) / 1000.0 * timeScale;
            for (Channel c : channels.values()) c.step(dt, this);
            if (powerType >= 0) spSecs += dt;
        }
        lastStep = now;
    }

    /** The FD200 numbers its states apart (DeviceFD200Activity.updateUIWorkState): 0 ready, 1-4 discharging, 5-6 discharged. */
    private int reportedState(Channel c) {
        // The P30 family (DeviceP30Activity.updateUIWorkState) numbers stored, discharging, discharged 11, 12, 13.
        if (java.util.Arrays.asList("P30", "P8HOST", "K4L", "X16", "X12", "X8").contains(product)) {
            return c.state >= STORED ? c.state + 2 : c.state;
        }
        if (!product.equals("FD200")) return c.state;
        return c.state == DISCHARGING ? 2 : c.state == DISCHARGED ? 5 : c.state;
    }

    private int supplyMa() {
        double w = 0;
        for (Channel c : channels.values()) w += c.current * c.packMv() / 1000.0;
        return (int) (w * 1000 / Math.max(1, inputMv) * 1.08);
    }

    @Override
    protected byte[] family(int cmd, byte[] p) {
        step();
        boolean perChannel = p.length > 0 && "E4 E8 E6 FA EA DE DC 44 40 42 48 46".contains(String.format("%02X", cmd));
        Channel c = perChannel ? channel(p[0] & 0xFF) : null;
        switch (cmd) {
            case 0xE4: {    // electric data
                Out o = new Out(0xE5).u8(c.id);
                int in = inputMv + calIn, out = c.battery ? c.packMv() + calOut : 0;
                if (wide) o.u32(in).u32(supplyMa()).u32(out).u32(c.currentMa());
                else o.u16(in).u32(supplyMa()).u16(out).u32(c.currentMa());
                for (int k = 0; k < (wide ? 16 : 8); k++) {
                    o.u16(c.battery && k < c.cells ? c.cellMv() + calCell[k] : INVALID);
                }
                return o.done();
            }
            case 0xE8: {    // temperatures
                int dev = 25 + c.currentMa() / 400, bat = c.battery ? 24 + c.currentMa() / 1000 : 0;
                return new Out(0xE9).u8(c.id).u8(dev).u8(bat).u8(dev > 40 ? Math.min(100, (dev - 40) * 10) : 0).done();
            }
            case 0xE6: {    // work state
                int full = c.task == 2 ? c.cutoffMv : c.fullMv;
                return new Out(0xE7).u8(c.id).u8(reportedState(c)).u8((int) Math.round(c.soc * 100)).u32((long) c.capDone)
                        .u32((long) c.energy).u32((long) (c.secs * 1000)).u8(c.batType).u8(c.battery ? c.cells : 0).u8(c.battery ? c.link : 0)
                        .u16(full).u32(c.workMa).u16(c.completed).u16(c.current > 0 ? 1 : 0)
                        .u16(minInputMv).u32(maxInputPowerMw).u16(c.error).done();
            }
            case 0xFA: {    // inner resistance; CM1620 (one output, 16 cells): ch n = cells 8n+1..8n+8
                Out o = new Out(0xFB).u8(c.id);
                Channel b = wide ? channel(0) : c;
                int base = wide ? c.id * 8 : 0;
                for (int k = base; k < base + 8; k++) o.u16(b.battery && k < b.cells ? b.resistance[k] : INVALID);
                return o.done();
            }
            case 0xE2:      // limits
                return new Out(0xE3).u32(maxInputPowerMw).u32(ratedPowerMw).u32(maxInputMa).u32(maxOutputMa).done();
            case 0xEA:      // task set [ch, task, type, link, I u32, cells, full u16]; the leads are the battery's, not the link byte; channel 255 = both outputs
                if (c.id == 255) {
                    int r = task(channel(0), p[1] & 0xFF, p[2] & 0xFF, le(p, 4, 4), p[8] & 0xFF, (int) le(p, 9, 2));
                    int r1 = task(channel(1), p[1] & 0xFF, p[2] & 0xFF, le(p, 4, 4), p[8] & 0xFF, (int) le(p, 9, 2));
                    channels.remove(255);
                    return new Out(0xEB).u8(255).u8(r != TASK_OK ? r : r1).done();
                }
                return new Out(0xEB).u8(c.id).u8(task(c, p[1] & 0xFF, p[2] & 0xFF, le(p, 4, 4),
                        p[8] & 0xFF, (int) le(p, 9, 2))).done();
            case 0xC0:      // name, 16 bytes
                return new Out(0xC1).u8(rename(p, 0, 16)).done();
            case 0xD0: {    // limits set [minInV u16, maxInP u32]
                int minV = (int) le(p, 0, 2);
                long maxP = le(p, 2, 4);
                boolean ok = maxP > 0 && maxP <= ratedPowerMw && minV < 60000;
                if (ok) {
                    minInputMv = minV;
                    maxInputPowerMw = (int) maxP;
                }
                return new Out(0xD1).u8(ok ? 0 : 1).done();
            }
            case 0xD2:      // one-key launch [en, type, cells, full u16, I u32]
                okEnabled = p[0] & 0xFF;
                okType = p[1] & 0xFF;
                okCells = p[2] & 0xFF;
                okFullMv = (int) le(p, 3, 2);
                okCurrent = le(p, 5, 4);
                return new Out(0xD3).u8(0).done();
            case 0xD4:
                return new Out(0xD5).u8(okEnabled).u8(okType).u8(okCells).u16(okFullMv).u32(okCurrent).done();
            case 0xDE:      // calibration, 6 cells
                return new Out(0xDF).u8(c.id).u8(calibrate(c, p, 6)).done();
            case 0xDC:      // calibration, 8 cells
                return new Out(0xDD).u8(c.id).u8(calibrate(c, p, 8)).done();
            case 0x44: {    // BattGo real state
                Out o = new Out(0x45).u8(c.id).u8(c.battgo ? 1 : 0);
                int n = c.battgo && c.battery ? c.cells : 0;
                o.u8(n);
                for (int k = 0; k < n; k++) o.u16(c.cellMv());
                int bgT = c.battgo ? 24 + c.currentMa() / 1000 : 0;
                boolean dis = c.task == 2 || c.state == STORE_DISCHARGING;
                return o.u8(bgT).u32(dis ? c.currentMa() : 0).u32(dis ? 0 : c.currentMa()).u16(c.bgCycles)
                        .u16(0).u16(0).u16(0).u16(0).u8(0).done();
            }
            case 0x40: {    // BattGo info
                Out o = new Out(0x41).u8(c.id).u8(c.battgo ? 1 : 0).ascii(c.battgo ? "BATTGO" : "", 8);
                for (int k = 0; k < 10; k++) o.u8(c.battgo ? k + 1 : 0);
                int v = c.battgo ? 1 : 0;
                return o.u8(v).u8(v).u8(v).u8(v).u8(v).u16(c.battgo ? 0x0101 : 0)
                        .u32(c.battgo ? 0x00010000L + c.id : 0).u32(c.battgo ? 4L << 26 | 3 << 22 | 15 << 17 : 0).done();   // made 2021-03-15: year-2017, month, day bits
            }
            case 0x42: {    // BattGo OEM data
                Out o = new Out(0x43).u8(c.id).u8(c.battgo ? 1 : 0).ascii(c.battgo ? "ISDT" : "", 16);
                if (!c.battgo) return o.bytes(new byte[23]).done();
                return o.u8(c.batType).u8(c.cells).u16(3000).u16(3300).u16(c.bgStoreMv).u16(c.bgFullMv)
                        .u32(c.capacityMah).u16(20).u16(250).u8(0).u8(45).u8(-10).u8(35).u8(1).done();   // rated 2.0C charge, 25.0C discharge (tenths)
            }
            case 0x48:      // BattGo parameters
                return new Out(0x49).u8(c.id).u32(c.battgo ? c.bgCurrent : 0).u16(c.battgo ? c.bgStoreMv : 0)
                        .u16(c.battgo ? c.bgFullMv : 0).u8(c.battgo ? c.bgSelfDis : 0).done();
            case 0x46:      // BattGo parameters set [ch, I u32, store u16, full u16, selfDis]
                if (c.battgo) {
                    c.bgCurrent = le(p, 1, 4);
                    c.bgStoreMv = (int) le(p, 5, 2);
                    c.bgFullMv = (int) le(p, 7, 2);
                    c.bgSelfDis = p[9] & 0xFF;
                }
                return new Out(0x47).u8(c.id).u8(c.battgo ? 0 : 1).done();
            case 0xBE:      // input power para
                return new Out(0xBF).u8(powerType < 0 ? 0 : 1).u8(Math.max(0, powerType)).u32((long) spSecs)
                        .u16(powerType == 1 ? supplyMa() / 100 : 0).u16(powerType == 1 ? spV : 0).done();
            case 0xBA:      // smart power info
                if (powerType != 1) return new Out(0xBB).u8(0).bytes(new byte[20]).done();
                return new Out(0xBB).u8(1).u8(1).u16(spMaxW).u16(spAcV).u8(35).u8(0).u8(0).u16(spMinV).u16(spMaxV)
                        .u16(0).u16(spMaxI).u16(spV).u16(supplyMa() / 100).done();
            case 0xBC: {    // smart power set [C3, A5, type, value u16]
                int type = p[2] & 0xFF, value = (int) le(p, 3, 2);
                boolean ok = (p[0] & 0xFF) == 0xC3 && (p[1] & 0xFF) == 0xA5 && powerType == 1 && type == 1
                        && value >= spMinV && value <= spMaxV;
                if (ok) {
                    spV = value;
                    inputMv = value * 100;
                }
                return new Out(0xBD).u8(type).u16(ok ? value : 0xFFFF).done();
            }
            default:
                return null;
        }
    }

    private int task(Channel c, int task, int type, long ma, int cells, int fullMv) {
        if (task == 3) {
            c.task = -1;
            c.state = READY;
            c.current = 0;
            c.error = 0;
            return TASK_OK;
        }
        if (task > 3) return TASK_BAD_TYPE;
        if (c.error != 0) return TASK_IN_ERROR;
        if (!c.battery) return TASK_NO_BATTERY;
        if ((task == 0 || task == 2) && ma <= 0) return TASK_BAD_CURRENT;
        if (cells != 0 && cells != c.cells && type != 4 && type != 5) return TASK_CELLS_MISMATCH;
        if (inputMv < minInputMv) return TASK_LOW_INPUT;
        boolean change = c.task == task && c.state != CHARGED && c.state != STORED && c.state != DISCHARGED;
        c.batType = type;
        c.workMa = ma;
        if (task == 0) {
            c.fullMv = fullMv >= 1000 ? fullMv : c.chemFull();
        } else if (task == 2) {
            c.cutoffMv = fullMv;
            c.target = fullMv >= 1000 && fullMv < c.cellMv() ? c.socAt(fullMv) : 0.05;
        } else {
            c.target = 0.6;
        }
        if (change) return TASK_OK;     // same task running: new settings, same run
        c.task = task;
        c.capDone = c.energy = c.secs = 0;
        c.state = task == 0 ? CURRENT_RISE : task == 2 ? DISCHARGING : c.soc < c.target ? STORE_CHARGING : STORE_DISCHARGING;
        return TASK_OK;
    }

    /** Type 0: the values given (non-zero ones) are the true voltages now; 0xFF: back to factory. */
    private int calibrate(Channel c, byte[] p, int cells) {
        int type = p[1] & 0xFF;
        if (type == 0xFF) {
            calIn = calOut = 0;
            java.util.Arrays.fill(calCell, 0);
            return 0;
        }
        if (type != 0) return 1;
        for (int k = 0; k < cells; k++) {
            int v = (int) le(p, 2 + 2 * k, 2);
            if (v != 0 && c.battery && k < c.cells) calCell[k] = v - c.cellMv();
        }
        int in = (int) le(p, 2 + 2 * cells, 2), out = (int) le(p, 4 + 2 * cells, 2);
        if (in != 0) calIn = in - inputMv;
        if (out != 0 && c.battery) calOut = out - c.packMv();
        return 0;
    }
}
