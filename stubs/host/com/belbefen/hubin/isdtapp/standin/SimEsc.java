// Stands in for the device hardware: the ISDT ESCs (BR360, ESC70, ESC90) on BLE, with their settings,
// curves, start sound, a throttle input and a battery. Replies are built from this state.
package com.belbefen.hubin.isdtapp.standin;

import android.os.SystemClock;

import java.util.Arrays;

public class SimEsc extends SimDevice {
    private byte[] primary, advanced, throttleCurve, brakeCurve, startSound;
    private boolean outputDisabled;
    private int throttle = -1;
    private long error;
    private int restores;
    private int capacityMah = 5000;
    private double soc = 0.9, timeScale = 60;
    private long lastStep = -1;
    private double current;

    SimEsc(String product, String name, String mac, boolean bindMode) {
        super(product, name, mac, bindMode, "fff6", "fff7", "fff8");
        factory();
    }

    public static SimEsc inRange(String product, String name, String mac, boolean bindMode) {
        return new SimEsc(product, name, mac, bindMode).start();
    }

    /** Factory settings: forward with brake, LiPo 2S, cutoff off, BEC 6.0 V, throttle 1000/1500/2000, linear curves. */
    private void factory() {
        primary = Arrays.copyOfRange(new Out(0).u8(0).u8(1).u8(2).u8(0).u8(60).u8(0).u16(2000).u16(1500).u16(1000)
                .u8(6).u8(0).u8(1).done(), 1, 16);
        advanced = new byte[]{10, 5, 5, 0, 0};
        throttleCurve = curve(49, -100, -50, -50, 50, 50);   // throttle: -100..100 (reverse..forward)
        brakeCurve = curve(25, 0, 50, 50);
        startSound = new byte[]{3, 0, 20, 4, 20, 7, 30};
        outputDisabled = false;
    }

    private static byte[] curve(int points, int from, int... control) {
        byte[] b = new byte[1 + 2 * points + control.length];
        b[0] = (byte) points;
        for (int k = 0; k < points; k++) {
            b[1 + 2 * k] = b[2 + 2 * k] = (byte) Math.round(from + k * (100.0 - from) / (points - 1));
        }
        for (int k = 0; k < control.length; k++) b[1 + 2 * points + k] = (byte) control[k];
        return b;
    }

    private int u16(byte[] b, int off) {
        return (int) le(b, off, 2);
    }

    private int cells() {
        return primary[2] == 0 ? 3 : primary[2] & 0xFF;
    }

    private int cellMv() {   // type 0 LiHv, 1 LiPo, 5 NiMH/Cd
        int full = primary[1] == 0 ? 4350 : primary[1] == 5 ? 1450 : 4200;
        double empty = full * 0.78;
        return (int) Math.round(empty + (full - empty) * soc);
    }

    /** Motor current (0.1 A) from the throttle position and the settings. */
    private int motorCurrent() {
        int hi = u16(primary, 6), mid = u16(primary, 8), lo = u16(primary, 10), dz = primary[12] & 0xFF;
        int t = throttle();
        if (hi < lo) {      // reversed remote: mirrored about the midpoint
            hi = 2 * mid - hi;
            lo = 2 * mid - lo;
            t = 2 * mid - t;
        }
        t = Math.max(lo, Math.min(hi, t));
        double pos = 0;
        if (t > mid + dz) pos = (t - mid - dz) / (double) Math.max(1, hi - mid - dz);
        else if (t < mid - dz && primary[0] == 1) pos = (mid - dz - t) / (double) Math.max(1, mid - dz - lo);
        return outputDisabled || error != 0 ? 0 : (int) Math.round(pos * 700);
    }

    private void step() {
        long now = SystemClock.elapsedRealtime();
        if (lastStep >= 0 && now > lastStep) {
            double h = (now - lastStep) / 1000.0 * timeScale;
            soc = Math.max(0, soc - current * 100 * h / 3600.0 / capacityMah);
        }
        lastStep = now;
        current = motorCurrent();
    }

    @Override
    protected byte[] family(int cmd, byte[] p) {
        step();
        switch (cmd) {
            case 0x50:      // run parameters
                return new Out(0x51).u16(throttle()).u16(cells() * cellMv()).u8((int) Math.round(soc * 100))
                        .u8(25 + (int) current / 40).u16((int) current).u32(error).done();
            case 0x56:
                return new Out(0x57).bytes(primary).done();
            case 0x54: {    // [mode 0-2, type 0/1/5, cells, LVP 0 or 50-120, BEC, dir, high u16, mid u16, low u16, dead zone, phase, ble]
                int lvp = p.length > 3 ? p[3] & 0xFF : -1;
                boolean ok = p.length == 15 && (u16(p, 10) - u16(p, 8)) * (u16(p, 8) - u16(p, 6)) > 0 && (p[0] & 0xFF) <= 2
                        && (p[1] == 0 || p[1] == 1 || p[1] == 5) && (lvp == 0 || lvp >= 50 && lvp <= 120);
                if (ok) primary = p;
                return new Out(0x55).u8(ok ? 0 : 1).done();
            }
            case 0x5A:
                return new Out(0x5B).bytes(advanced).done();
            case 0x58: {    // [pwm kHz 1-20, start force 1-10, brake force 1-10, drag brake 0-20, active brake 0/1]
                boolean ok = p.length == 5 && p[0] >= 1 && p[0] <= 20 && p[1] >= 1 && p[1] <= 10 && p[2] >= 1 && p[2] <= 10
                        && p[3] >= 0 && p[3] <= 20 && (p[4] & 0xFF) <= 1;
                if (ok) advanced = p;
                return new Out(0x59).u8(ok ? 0 : 1).done();
            }
            case 0x5E:
                return new Out(0x5F).bytes(throttleCurve).done();
            case 0x5C: {    // [points, 2*points values, c1x, c1y, c2x, c2y]
                boolean ok = p.length == 1 + 2 * (p[0] & 0xFF) + 4;
                if (ok) throttleCurve = p;
                return new Out(0x5D).u8(ok ? 0 : 1).done();
            }
            case 0x62:
                return new Out(0x63).bytes(brakeCurve).done();
            case 0x60: {    // [points, 2*points values, cx, cy]
                boolean ok = p.length == 1 + 2 * (p[0] & 0xFF) + 2;
                if (ok) brakeCurve = p;
                return new Out(0x61).u8(ok ? 0 : 1).done();
            }
            case 0x66:
                return new Out(0x67).bytes(startSound).done();
            case 0x64: {    // [scales, (tone, length) per scale]
                boolean ok = p.length >= 1 + 2 * (p[0] & 0xFF);
                if (ok) startSound = Arrays.copyOf(p, 1 + 2 * (p[0] & 0xFF));
                return new Out(0x65).u8(ok ? 0 : 1).done();
            }
            case 0x70:
                factory();
                restores++;
                return new Out(0x71).u8(0).done();
            case 0x72:
                outputDisabled = p[0] != 0;
                current = motorCurrent();
                return new Out(0x73).u8(0).done();
            case 0x12:      // name [length, bytes]
                return new Out(0x13).u8(rename(p, 1, p[0] & 0xFF)).done();
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ what a test sets or reads

    /** The receiver's throttle pulse in µs (defaults to the set midpoint). */
    public void setThrottle(int us) {
        step();
        throttle = us;
        current = motorCurrent();
    }

    public int throttle() {
        return throttle < 0 ? u16(primary, 8) : throttle;
    }

    /** The 32-bit error word of the run parameters (bit 12 and others as the app reads them). */
    public void setError(long code) {
        error = code;
    }

    public void setBattery(int capacityMah, double soc) {
        this.capacityMah = capacityMah;
        this.soc = soc;
    }

    public void setTimeScale(double k) {
        step();
        timeScale = k;
    }

    public boolean outputDisabled() {
        return outputDisabled;
    }

    public int restores() {
        return restores;
    }

    public byte[] primarySettings() {
        return primary.clone();
    }

    public byte[] advancedSettings() {
        return advanced.clone();
    }

    public byte[] throttleCurve() {
        return throttleCurve.clone();
    }

    public byte[] brakeCurve() {
        return brakeCurve.clone();
    }

    public byte[] startSound() {
        return startSound.clone();
    }
}
