// Stands in for the device hardware (ISDT chargers, discharger and ESCs on BLE) that the app talks to.
// It runs over Robolectric's Bluetooth shadows: it advertises, answers connectGatt, and speaks the
// frame protocol on service fff0 from its own state. It never uses the app's classes.
package com.belbefen.hubin.isdtapp.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One device in range. The shared core: advertising, the GATT link, frame reassembly and checks,
 * bind, name, hardware info, BLE test and the firmware update commands. The product families add
 * their own commands ({@link SimCharger}, {@link SimEsc}).
 *
 * Frame (both ways): LEN 0xAA TYPE N CMD params SUM, LEN = N + 4, SUM = (TYPE + N + CMD + params) & 0xFF.
 */
public abstract class SimDevice {
    public static final int INVALID = 0xFFFF;
    static final UUID SERVICE = uuid("fff0");
    static final UUID CCCD = uuid("2902");

    public final String product;
    public final String mac;
    protected String name;
    protected boolean bindMode;
    private final List<String> chars;
    private byte[] token;
    private Link link;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, byte[]> lastParams = new HashMap<>();
    private final Map<Integer, Integer> counts = new HashMap<>();
    // hardware / firmware identity
    protected int[] hw = {1, 0, 0, 0}, boot = {1, 0, 0, 0}, app = {1, 0, 0, 1};
    protected int district = 1;
    // firmware update state
    private boolean bootMode;
    private long flashLo = -1, flashHi = -1;
    private byte[] flash = new byte[0];
    private int reboots;

    protected SimDevice(String product, String name, String mac, boolean bindMode, String... chars) {
        this.product = product;
        this.name = name;
        this.mac = mac.toUpperCase();
        this.bindMode = bindMode;
        this.chars = Arrays.asList(chars);
    }

    /** A device of this product (H605 AIR, P30, P8HOST, K4L, X16, FD200, CM1620, BR360, ESC70, ESC90) comes into range. */
    public static SimDevice inRange(String product, String name, String mac, boolean bindMode) {
        if (product.equals("BR360") || product.startsWith("ESC")) {
            return SimEsc.inRange(product, name, mac, bindMode);
        }
        return SimCharger.inRange(product, name, mac, bindMode);
    }

    static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** Registers the advertisement and the connection interceptor (the adapter must be enabled). */
    protected <T extends SimDevice> T start() {
        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice sd = Shadow.extract(dev);
        sd.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                connect(gatt);
            }
        });
        advertise();
        @SuppressWarnings("unchecked") T t = (T) this;
        return t;
    }

    // ------------------------------------------------------------------ advertising

    /** The local name as advertised: "ISDT" + bind flag + 8-char product + name. */
    public String advertisedName() {
        return "ISDT" + (bindMode ? '1' : '0') + String.format("%-8s", product) + name;
    }

    /**
     * (Re)places this device's scan result with the shadow scanner: later scans get it, and scans
     * already running get it now (the shadow itself only serves results added before a scan).
     */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            throw new IllegalStateException("Bluetooth adapter is off: shadowOf(adapter).setEnabled(true) first");
        }
        byte[] n = advertisedName().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xF0, (byte) 0xFF}, 0, 7);
        adv.write(n.length + 1);
        adv.write(0x09);
        adv.write(n, 0, n.length);
        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ScanResult r = new ScanResult(dev, ScanRecord.parseFromBytes(adv.toByteArray()), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner ss = Shadow.extract(scanner);
        try {   // drop our older advertisement (stale name or bind flag)
            java.lang.reflect.Field f = ShadowBluetoothLeScanner.class.getDeclaredField("scanResults");
            f.setAccessible(true);
            for (Iterator<?> it = ((Set<?>) f.get(ss)).iterator(); it.hasNext(); ) {
                if (((ScanResult) it.next()).getDevice().getAddress().equals(mac)) it.remove();
            }
        } catch (Exception ignored) {
        }
        ss.addScanResult(r);
        for (ShadowBluetoothLeScanner.ScanParams p : ss.getActiveScans()) {
            if (p.scanCallback() == null) continue;
            boolean match = p.scanFilters() == null || p.scanFilters().isEmpty();
            if (p.scanFilters() != null) for (ScanFilter f : p.scanFilters()) match |= f.matches(r);
            if (match) p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
        }
    }

    // ------------------------------------------------------------------ GATT link

    /** One connection (one BluetoothGatt the app made). */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt sg;
        final BluetoothGattCallback app;
        final ByteArrayOutputStream rx = new ByteArrayOutputStream();
        BluetoothGattCharacteristic notifyCh;
        int mtu = 23;
        boolean alive = true, bound;

        Link(BluetoothGatt gatt, ShadowBluetoothGatt sg) {
            this.gatt = gatt;
            this.sg = sg;
            this.app = sg.getGattCallback();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) alive = false;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue() == null ? null : c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            if (v != null && status == BluetoothGatt.GATT_SUCCESS && alive) receive(this, v);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] v = d.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS && CCCD.equals(d.getUuid()) && v != null && v.length > 0) {
                if ((v[0] & 0x01) != 0) notifyCh = d.getCharacteristic();
                else if (notifyCh == d.getCharacteristic()) notifyCh = null;
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int m, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) mtu = m;
            app.onMtuChanged(g, m, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) {
            app.onPhyUpdate(g, tx, rx, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) {
            app.onPhyRead(g, tx, rx, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }

    private void connect(BluetoothGatt gatt) {
        final ShadowBluetoothGatt sg = Shadow.extract(gatt);
        BluetoothGattService svc = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : chars) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(c),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
            ch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
            svc.addCharacteristic(ch);
            sg.allowCharacteristicNotification(ch);
        }
        sg.addDiscoverableService(svc);
        if (link != null) link.alive = false;
        final Link l = new Link(gatt, sg);
        link = l;
        sg.setGattCallback(l);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l == link && l.alive && !sg.isClosed()) sg.notifyConnection(mac);
            }
        });
    }

    /** Takes one written fragment: reassembles frames by their length byte and answers each valid one. */
    private void receive(Link l, byte[] fragment) {
        l.rx.write(fragment, 0, fragment.length);
        byte[] buf = l.rx.toByteArray();
        int i = 0;
        while (buf.length - i >= 2) {
            int len = buf[i] & 0xFF;
            if ((buf[i + 1] & 0xFF) != 0xAA || len < 4) {   // not a frame start: resync
                i++;
                continue;
            }
            if (buf.length - i < len + 1) break;            // wait for the rest
            int n = buf[i + 3] & 0xFF, sum = 0;
            for (int k = i + 2; k < i + len; k++) sum += buf[k] & 0xFF;
            if (n + 4 != len || (sum & 0xFF) != (buf[i + len] & 0xFF)) {
                i++;
                continue;
            }
            byte[] payload = Arrays.copyOfRange(buf, i + 4, i + 4 + n);
            i += len + 1;
            request(l, payload);
        }
        l.rx.reset();
        l.rx.write(buf, i, buf.length - i);
    }

    private void request(Link l, byte[] payload) {
        int cmd = payload[0] & 0xFF;
        byte[] p = Arrays.copyOfRange(payload, 1, payload.length);
        lastParams.put(cmd, p);
        counts.put(cmd, requestCount(cmd) + 1);
        byte[] reply;
        if (cmd == 0x18) {
            reply = bind(l, p);
        } else if (!l.bound) {
            return;     // an unbound phone gets no answer
        } else {
            try {
                reply = handle(cmd, p);
            } catch (RuntimeException e) {   // params too short for the cmd
                return;
            }
        }
        if (reply != null) send(l, reply);
        if (cmd == 0xFC && reply != null && reply[0] == (byte) 0xFD) {
            final Link gone = l;
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dropLink(gone);
                }
            }, 50);
        }
    }

    /** Frames the reply payload (payload[0] = reply cmd) and posts it as notifications of the negotiated size. */
    private void send(final Link l, byte[] payload) {
        int n = payload.length;
        final byte[] f = new byte[n + 5];
        f[0] = (byte) (n + 4);
        f[1] = (byte) 0xAA;
        f[2] = 0x12;
        f[3] = (byte) n;
        System.arraycopy(payload, 0, f, 4, n);
        int sum = 0;
        for (int k = 2; k < n + 4; k++) sum += f[k] & 0xFF;
        f[n + 4] = (byte) sum;
        int chunk = l.mtu - 3;
        for (int off = 0; off < f.length; off += chunk) {
            final byte[] piece = Arrays.copyOfRange(f, off, Math.min(f.length, off + chunk));
            main.post(new Runnable() {
                @Override
                @SuppressWarnings("deprecation")
                public void run() {
                    if (!l.alive || l.sg.isClosed() || l.notifyCh == null) {
                        return;         // notifications not enabled or link gone
                    }
                    l.notifyCh.setValue(piece);
                    l.app.onCharacteristicChanged(l.gatt, l.notifyCh);
                }
            });
        }
    }

    private byte[] bind(Link l, byte[] p) {
        int status;
        if (p.length != 16) {
            status = 2;
        } else if (token == null || bindMode || Arrays.equals(token, p)) {
            token = p;
            l.bound = true;
            status = 0;
        } else {
            status = 1;
        }
        return new byte[]{0x19, (byte) status};
    }

    // ------------------------------------------------------------------ commands of every product

    protected byte[] handle(int cmd, byte[] p) {
        switch (cmd) {
            case 0xE0: {    // hard info: devId 8, hw 4, boot 4, app 4, name 10, pn 8
                Out o = new Out(0xE1).ascii(product.length() > 8 ? product.substring(0, 8) : product, 8);
                for (int v : hw) o.u8(v);
                for (int v : boot) o.u8(v);
                for (int v : app) o.u8(v);
                return o.ascii(name, 10).bytes(pn()).done();
            }
            case 0x00:      // BLE test: district, pn 8
                return new Out(0x01).u8(district).bytes(pn()).done();
            case 0xF0:      // update: enter the boot loader on the fixed key
                bootMode = p.length > 0 && (p[0] & 0xFF) == 0xAC;
                return new Out(0xF1).u8(bootMode ? 0 : 1).done();
            case 0xF2:      // erase [cpu, addr, size]
                return new Out(0xF3).u8(p[0]).u8(erase(le(p, 1, 4), le(p, 5, 4)) ? 0 : 1).done();
            case 0xF4: {    // write [cpu, addr, data]
                long addr = le(p, 1, 4);
                boolean ok = write(addr, Arrays.copyOfRange(p, 5, p.length));
                return new Out(0xF5).u8(p[0]).u32(addr).u8(ok ? 0 : 1).done();
            }
            case 0xF6: {    // checksum [0x35, cpu, addr, size, sum of LE u32 words]
                boolean ok = bootMode && (p[0] & 0xFF) == 0x35 && checksum(le(p, 2, 4), le(p, 6, 4)) == le(p, 10, 4);
                return new Out(0xF7).u8(p[1]).u8(ok ? 0 : 1).done();
            }
            case 0xFC:      // reboot on the fixed key; the link drops after the reply
                if (p.length == 0 || (p[0] & 0xFF) != 0xCA) return null;
                bootMode = false;
                reboots++;
                // this stand-in's image layout: the new app version in image bytes 32..35 (main, sub, mend, compile)
                if (flashLo >= 0 && flash.length >= 36) for (int k = 0; k < 4; k++) app[k] = flash[32 + k] & 0xFF;
                return new Out(0xFD).done();
            default:
                return family(cmd, p);
        }
    }

    /** The product family's commands; null = not understood, no reply. */
    protected abstract byte[] family(int cmd, byte[] p);

    /** Sets the name from a name request (16 bytes, zero padded) and advertises it. */
    protected int rename(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && end < b.length && b[end] != 0) end++;
        String n = new String(b, off, end - off, StandardCharsets.UTF_8).trim();
        if (n.isEmpty()) return 1;
        name = n;
        try {
            advertise();
        } catch (IllegalStateException ignored) {
        }
        return 0;
    }

    private byte[] pn() {
        String[] parts = mac.split(":");
        byte[] pn = new byte[8];
        for (int k = 0; k < 6; k++) pn[k] = (byte) Integer.parseInt(parts[k], 16);
        pn[6] = 0x30;
        pn[7] = 0x39;
        return pn;
    }

    private boolean erase(long addr, long size) {
        if (!bootMode || size <= 0 || size > 4 << 20) return false;
        long lo = flashLo < 0 ? addr : Math.min(flashLo, addr), hi = Math.max(flashHi, addr + size);
        byte[] f = new byte[(int) (hi - lo)];
        Arrays.fill(f, (byte) 0xFF);
        if (flashLo >= 0) System.arraycopy(flash, 0, f, (int) (flashLo - lo), flash.length);
        Arrays.fill(f, (int) (addr - lo), (int) (addr - lo + size), (byte) 0xFF);
        flash = f;
        flashLo = lo;
        flashHi = hi;
        return true;
    }

    private boolean write(long addr, byte[] data) {
        if (!bootMode || flashLo < 0 || addr < flashLo || addr + data.length > flashHi) return false;
        System.arraycopy(data, 0, flash, (int) (addr - flashLo), data.length);
        return true;
    }

    private long checksum(long addr, long size) {
        if (flashLo < 0 || addr < flashLo || addr + size > flashHi) return -1;
        long sum = 0;
        for (long a = addr; a + 3 < addr + size; a += 4) sum += le(flash, (int) (a - flashLo), 4);
        return sum & 0xFFFFFFFFL;
    }

    static long le(byte[] b, int off, int n) {
        long v = 0;
        for (int k = n - 1; k >= 0; k--) v = (v << 8) | (b[off + k] & 0xFF);
        return v;
    }

    /** Little-endian reply builder. */
    static final class Out {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();

        Out(int cmd) {
            b.write(cmd);
        }

        Out u8(int v) {
            b.write(v & 0xFF);
            return this;
        }

        Out u16(long v) {
            return u8((int) v).u8((int) (v >> 8));
        }

        Out u32(long v) {
            return u16(v).u16(v >> 16);
        }

        Out bytes(byte[] v) {
            b.write(v, 0, v.length);
            return this;
        }

        Out ascii(String s, int n) {
            byte[] v = Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), n);
            return bytes(v);
        }

        byte[] done() {
            return b.toByteArray();
        }
    }

    // ------------------------------------------------------------------ what a test sets or reads

    private void dropLink(Link l) {
        if (l == null || !l.alive) return;
        l.alive = false;
        if (!l.sg.isClosed()) l.sg.notifyDisconnection(mac);
    }

    /** Bind mode (the user pressed the button): a new token is accepted. Re-advertises the flag. */
    public void setBindMode(boolean on) {
        bindMode = on;
        advertise();
    }

    public void setVersions(int[] hardware, int[] bootloader, int[] application) {
        hw = hardware;
        boot = bootloader;
        app = application;
    }

    public String name() {
        return name;
    }

    public boolean isBoundLink() {
        return link != null && link.alive && link.bound;
    }

    /** Params (bytes after the cmd) of the last valid request with this cmd, or null. */
    public byte[] lastRequest(int cmd) {
        return lastParams.get(cmd);
    }

    public int requestCount(int cmd) {
        Integer c = counts.get(cmd);
        return c == null ? 0 : c;
    }

    public boolean inBootMode() {
        return bootMode;
    }

    public int reboots() {
        return reboots;
    }

    /** Flash content as written by the update (erased bytes read 0xFF), or null outside the erased range. */
    public byte[] flash(long addr, int len) {
        if (flashLo < 0 || addr < flashLo || addr + len > flashHi) return null;
        return Arrays.copyOfRange(flash, (int) (addr - flashLo), (int) (addr - flashLo) + len);
    }
}
