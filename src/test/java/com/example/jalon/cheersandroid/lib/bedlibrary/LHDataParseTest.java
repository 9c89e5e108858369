/*
 * Checks LHDataParse's byte layouts directly, without Android. Command, clock and current-time
 * packets are compared whole or by slices against Calendar fields read just before each call, and
 * each is checked to sum to 0xff. Notification parsing is tried on hand-built frames of 10, 16 and
 * 23 bytes and on one length that matches none.
 */
package com.example.jalon.cheersandroid.lib.bedlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

/** The packets the bed is sent and the fields read from its notifications. */
public class LHDataParseTest {

    /**
     * Keeps each int's low 8 bits, so hex literals such as 0xe5 can be written as they go on the
     * wire.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /** The last byte inverts the sum of the others, so all of them add up to 0xff. */
    private static void assertChecksum(byte[] packet) {
        int sum = 0;
        for (byte b : packet) {
            sum += b;
        }
        // Adding signed bytes leaves the low 8 bits as unsigned ones would; e.g. e5+fe+16+04+02 =
        // 0x1ff, low byte ff.
        assertEquals(0xff, sum & 0xff);
    }

    @Test
    public void commandPacketsCarryTheCodeHighByteFirstAndTheChecksum() {
        assertArrayEquals(bytes(0xe5, 0xfe, 0x16, 0x00, 0x00, 0x00, 0x04, 0x02), LHDataParse.getData(0x00000004, 0));
        // 0xffffffff is int -1; all four code bytes come out ff and the checksum 0a.
        assertArrayEquals(bytes(0xe5, 0xfe, 0x16, 0xff, 0xff, 0xff, 0xff, 0x0a), LHDataParse.getData(0xffffffff, 0));
    }

    @Test
    public void clockPacketsCarryTheAlarmAndTheTimeNow() {
        Calendar now = Calendar.getInstance();
        byte[] clock = LHDataParse.getClockData(7, 30, 3, 1, 2);
        assertEquals(14, clock.length);
        assertArrayEquals(bytes(0xeb, 0xfe, 0x16), Arrays.copyOf(clock, 3));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), clock[5]);
        // Minute comes before hour, and the weekday is Calendar's DAY_OF_WEEK minus 1, so Sunday
        // is 0.
        assertArrayEquals(bytes(30, 7, now.get(Calendar.DAY_OF_WEEK) - 1, 3, 0xff, 0xff, 0x12), Arrays.copyOfRange(clock, 6, 13));
        assertChecksum(clock);

        byte[] cancel = LHDataParse.getCancelColockData();
        assertEquals(14, cancel.length);
        assertArrayEquals(bytes(0x01, 0x01, 0xff, 0xff, 0xff, 0xff, 0x18), Arrays.copyOfRange(cancel, 6, 13));
        assertChecksum(cancel);
    }

    @Test
    public void currentTimePacketCarriesTheDate() {
        Calendar now = Calendar.getInstance();
        byte[] time = LHDataParse.getCurrentTimeData();
        // Year less 1900 and Calendar's zero-based month, each cut to one byte.
        assertArrayEquals(bytes(0xe7, 0x80, 0x01, now.get(Calendar.YEAR) - 1900, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)),
                Arrays.copyOf(time, 6));
        assertEquals(10, time.length);
        assertChecksum(time);
    }

    @Test
    public void massageTimeAndUbbStatusAreReadWhereEachFrameLengthKeepsThem() {
        byte[] joined = new byte[23];
        joined[18] = 0x40;
        joined[19] = 0x13;
        byte[] frame16 = new byte[16];
        frame16[14] = 0x02;
        byte[] frame10 = new byte[10];
        frame10[7] = 0x40;
        frame10[8] = 0x01;
        assertEquals(30, LHDataParse.getMassageCountDownTime(joined));
        assertEquals(1, LHDataParse.getUbbStatus(joined));
        assertEquals(20, LHDataParse.getMassageCountDownTime(frame16));
        assertEquals(0, LHDataParse.getUbbStatus(frame16));
        assertEquals(10, LHDataParse.getMassageCountDownTime(frame10));
        assertEquals(1, LHDataParse.getUbbStatus(frame10));
        assertEquals(3, LHDataParse.getUbbStatus(bytes(0, 0, 0, 0, 0, 0, 0, 0xc0, 0, 0)));

        // A length of 12 matches none of the layouts, so both reads give 0 whatever the bytes
        // hold.
        byte[] unknown = new byte[12];
        Arrays.fill(unknown, (byte) 0x41);
        assertEquals(0, LHDataParse.getMassageCountDownTime(unknown));
        assertEquals(0, LHDataParse.getUbbStatus(unknown));
    }
}
