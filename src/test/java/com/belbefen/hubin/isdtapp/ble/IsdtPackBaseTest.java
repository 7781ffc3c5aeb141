/*
 * Exercises IsdtPackBase's static frame builder and frame reader, which keep shared state between
 * calls. A request is framed once and then handed out as MTU-sized writes, one per call. Reply
 * chunks are fed in until a whole frame is checked and queued as a pack of the class its command
 * word selects. setUp clears stored packs and sets a 20-byte MTU before each test, so no leftover
 * chunk or frame carries over. Passing null to either method takes the next queued item without
 * adding input.
 */
package com.belbefen.hubin.isdtapp.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Frame: LEN 0xAA TYPE N CMD params SUM, LEN = N + 4, SUM = (TYPE + N + CMD + params) & 0xFF.
 */
public class IsdtPackBaseTest {

    @Before
    public void setUp() {
        IsdtPackBase.clearPacks();
        IsdtPackBase.setBleMtu(20);
    }

    /** Builds a device reply frame around the payload (payload[0] = cmd word). */
    private static byte[] frame(int... payload) {
        // Five bytes wrap the payload: LEN, 0xAA, TYPE, N and SUM; LEN is N + 4.
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) (payload.length + 4);
        f[1] = (byte) 0xAA;
        // TYPE 0x12 is used for every test frame and is counted into the sum.
        f[2] = 0x12;
        f[3] = (byte) payload.length;
        int sum = 0x12 + payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[4 + i] = (byte) payload[i];
            // Masked so payload values above 0x7F count as unsigned; the byte cast on the last
            // line keeps only the low 8 bits, the & 0xFF of the layout.
            sum += payload[i] & 0xFF;
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }

    @Test
    public void requestIsFramedWithChecksumAndCutIntoMtuWrites() {
        IsdtPackBleBindReq req = new IsdtPackBleBindReq();
        // 32 hex digits become 16 bytes after the command byte 0x18, so N is 17 (0x11) and LEN is
        // 21 (0x15).
        req.setUuid("000102030405060708090a0b0c0d0e0f");

        // The first call frames the whole request and gives its first write. setSent marks that
        // write done, so the null call moves on to the next chunk.
        IsdtPackBase.PackSend first = IsdtPackBase.assembleIsdtPackSend(req);
        first.setSent(true);
        IsdtPackBase.PackSend second = IsdtPackBase.assembleIsdtPackSend(null);
        second.setSent(true);

        // 0x12 + 0x11 + 0x18 + (0 + 1 + ... + 15) = 0xB3
        byte[] expected = {0x15, (byte) 0xAA, 0x12, 0x11, 0x18,
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, (byte) 0xB3};
        // The 22-byte frame splits at the MTU of 20: bytes 0 to 19 form the first write, the 15
        // and the sum the second, and a third call finds nothing left.
        assertArrayEquals(Arrays.copyOf(expected, 20), first.getSendContent());
        assertArrayEquals(Arrays.copyOfRange(expected, 20, 22), second.getSendContent());
        assertNull(IsdtPackBase.assembleIsdtPackSend(null));
    }

    @Test
    public void replySplitOverNotificationsIsParsedIntoItsClass() {
        // 39 payload bytes make a 44-byte frame, which arrives as two full 20-byte notifications
        // and a 4-byte tail.
        int[] payload = new int[39];
        payload[0] = IsdtPackBleHardInfo.CMD_WORD;
        for (int i = 1; i < payload.length; i++) {
            payload[i] = 0x30 + i;  // id, 12 versions, name, pn
        }
        byte[] f = frame(payload);

        IsdtPackBase.parseIsdtPack(Arrays.copyOfRange(f, 0, 20));
        IsdtPackBase.parseIsdtPack(Arrays.copyOfRange(f, 20, 40));
        // After two of the three chunks the frame is incomplete, so nothing is queued yet.
        assertNull(IsdtPackBase.parseIsdtPack(null));
        IsdtPackBase.parseIsdtPack(Arrays.copyOfRange(f, 40, f.length));

        // The tail has completed the frame; the pack is taken from the queue with a null call.
        IsdtPackBase pack = IsdtPackBase.parseIsdtPack(null);
        assertTrue(pack instanceof IsdtPackBleHardInfo);
        IsdtPackBleHardInfo info = (IsdtPackBleHardInfo) pack;
        assertEquals(0xE1, info.getCmdWord() & 0xFF);
        // payload[i] is 0x30 + i, so byte 9 holds 0x39 and byte 20 holds 0x44.
        assertEquals(0x39, info.getHardwareMainVersionId());  // byte 9 of the payload
        assertEquals(0x44, info.getAppCompileVersionId());    // byte 20
        // Each parsed pack is handed out once.
        assertNull(IsdtPackBase.parseIsdtPack(null));
    }

    @Test
    public void frameWithBadChecksumIsDropped() {
        byte[] bad = frame(IsdtPackLimitParaSet.CMD_WORD, 0x00);
        // Raising the last byte makes SUM disagree with the bytes before it, so no pack is queued.
        bad[bad.length - 1]++;
        IsdtPackBase.parseIsdtPack(bad);
        assertNull(IsdtPackBase.parseIsdtPack(null));

        // the stream goes on: the next good frame is parsed
        IsdtPackBase.parseIsdtPack(frame(IsdtPackLimitParaSet.CMD_WORD, 0x00));
        // The dropped frame leaves nothing behind that would spoil the next one.
        IsdtPackLimitParaSet pack = (IsdtPackLimitParaSet) IsdtPackBase.parseIsdtPack(null);
        assertEquals(0, pack.getState());
    }
}
