/*
 * LitePal record for one device, holding its type, a lastUsed flag, name, mac, a generated uuid
 * string and eight integer lists. The constructor fills every field with a default so a new record
 * never has null strings or lists. The lists have getters but no setters, so callers change them
 * by editing the returned list in place.
 */
package com.belbefen.hubin.isdtapp.db;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.litepal.crud.DataSupport;

public class DeviceDataTable extends DataSupport {
    private int id;
    private int type;
    /**
     * Set to true in the constructor, so any newly created record starts out flagged as last used.
     */
    private boolean lastUsed;
    private String name;
    private String mac;
    private String uuid;


    /**
     * Eight parallel lists, voltHistory1 to voltHistory8, each reachable only through its own
     * getter.
     */
    private List<Integer> voltHistory1;
    private List<Integer> voltHistory2;
    private List<Integer> voltHistory3;
    private List<Integer> voltHistory4;
    private List<Integer> voltHistory5;
    private List<Integer> voltHistory6;
    private List<Integer> voltHistory7;
    private List<Integer> voltHistory8;

    public DeviceDataTable() {
        type = 0;
        lastUsed = true;
        name = "";
        mac = "";
        UUID uuid = UUID.randomUUID();
        // Formats the two 64-bit halves as 16 zero-padded hex digits each, giving 32 hex
        // characters followed by a newline character; a most-significant half of 0x1 becomes
        // "0000000000000001". The trailing newline is part of the stored value, so comparisons
        // must include it.
        this.uuid = String.format("%016x%016x\n", uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());

        // Each list starts with one element, 0, so it is never empty and index 0 can be read right
        // after construction.
        voltHistory1 = new LinkedList<Integer>();
        voltHistory1.add(0);

        voltHistory2 = new LinkedList<Integer>();
        voltHistory2.add(0);
        voltHistory3 = new LinkedList<Integer>();
        voltHistory3.add(0);
        voltHistory4 = new LinkedList<Integer>();
        voltHistory4.add(0);
        voltHistory5 = new LinkedList<Integer>();
        voltHistory5.add(0);
        voltHistory6 = new LinkedList<Integer>();
        voltHistory6.add(0);
        voltHistory7 = new LinkedList<Integer>();
        voltHistory7.add(0);
        voltHistory8 = new LinkedList<Integer>();
        voltHistory8.add(0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(boolean lastUsed) {
        this.lastUsed = lastUsed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the list object itself, not a copy, so additions made through it change this
     * record's state.
     */
    public List<Integer> getVoltHistory1() {
        return voltHistory1;
    }

    public List<Integer> getVoltHistory2() {
        return voltHistory2;
    }

    public List<Integer> getVoltHistory3() {
        return voltHistory3;
    }

    public List<Integer> getVoltHistory4() {
        return voltHistory4;
    }

    public List<Integer> getVoltHistory5() {
        return voltHistory5;
    }

    public List<Integer> getVoltHistory6() {
        return voltHistory6;
    }

    public List<Integer> getVoltHistory7() {
        return voltHistory7;
    }

    public List<Integer> getVoltHistory8() {
        return voltHistory8;
    }
}
