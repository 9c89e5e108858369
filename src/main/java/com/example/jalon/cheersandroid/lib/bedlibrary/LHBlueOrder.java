/*
 * Turns each bed or massage command into a call on the shared LHBlueManager. Most send a 32-bit
 * code through writeData, which LHDataParse packs big-endian into an 8-byte frame. The clock and
 * time calls send ready-built frames through writeClockData. Every method calls
 * sharedManager(null), so the manager must have been created earlier with a context. Nothing is
 * sent unless a device is connected and its write characteristic has been discovered.
 */
package com.example.jalon.cheersandroid.lib.bedlibrary;

public class LHBlueOrder {
    /**
     * Movement codes are single bits in the low byte, 0x01 up to 0x80, with zero as the stop code.
     */
    private static final int STOP_DRIVER = 0x00000000;
    private static final int HEAD_OUT = 0x00000001;
    private static final int HEAD_IN = 0x00000002;
    private static final int FOOT_OUT =0x00000004 ;
    private static final int FOOT_IN = 0x00000008;
    private static final int HEAD_PUSH_OUT = 0x00000010;
    private static final int HEAD_INDENT = 0x00000020;
    private static final int WAIST_OUT = 0x00000040;
    private static final int WAIST_IN = 0x00000080;
    /**
     * Preset codes carry 0x01 in the top byte; each SET_ code below keeps the same low byte with
     * 0x20 on top, e.g. ZEROG 0x01000001 and SET_ZEROG 0x20000001.
     */
    private static final int STOP_POSITION = 0x01000000;
    private static final int ZEROG = 0x01000001;
    private static final int FLAT = 0x01000002;
    private static final int TV = 0x01000004;
    private static final int MEMORY1 = 0x01000008;
    private static final int MEMORY2 = 0x01000009;
    private static final int SET_ZEROG = 0x20000001;
    private static final int SET_TV = 0x20000004;
    private static final int SET_MEMORY1 = 0x20000008;
    private static final int SET_MEMORY2 = 0x20000009;
    /**
     * As an int this is -1, so all four code bytes of the frame become 0xff.
     */
    private static final int MEMORY_RESET = 0xffffffff;
    //恢复存储

    public static void stopDriver(){ LHBlueManager.sharedManager(null).writeData(STOP_DRIVER); }

    public static void stopPosition(){ LHBlueManager.sharedManager(null).writeData(STOP_POSITION); }

    public static void headOut() {

        LHBlueManager.sharedManager(null).writeData(HEAD_OUT);
    }

    public static void headIn() {
        LHBlueManager.sharedManager(null).writeData(HEAD_IN);
    }

    public static void footOut() {
        LHBlueManager.sharedManager(null).writeData(FOOT_OUT);
    }

    public static void footIn() {
        LHBlueManager.sharedManager(null).writeData(FOOT_IN);
    }

    public static void headPushOut() {
        LHBlueManager.sharedManager(null).writeData(HEAD_PUSH_OUT);
    }

    public static void headIndent() {
        LHBlueManager.sharedManager(null).writeData(HEAD_INDENT);
    }

    public static void waistOut() {
        LHBlueManager.sharedManager(null).writeData(WAIST_OUT);
    }

    public static void waistIn() {
        LHBlueManager.sharedManager(null).writeData(WAIST_IN);
    }

    public static void zeroG() {
        LHBlueManager.sharedManager(null).writeData(ZEROG);
    }

    public static void flat() {
        LHBlueManager.sharedManager(null).writeData(FLAT);
    }

    public static void tv() {
        LHBlueManager.sharedManager(null).writeData(TV);
    }

    public static void memory1() {
        LHBlueManager.sharedManager(null).writeData(MEMORY1);
    }

    public static void memory2() {
        LHBlueManager.sharedManager(null).writeData(MEMORY2);
    }

    public static void storeZeroG() {
        LHBlueManager.sharedManager(null).writeData(SET_ZEROG);
    }

    public static void storeTv() {
        LHBlueManager.sharedManager(null).writeData(SET_TV);
    }

    public static void storeMemory1() {
        LHBlueManager.sharedManager(null).writeData(SET_MEMORY1);
    }

    public static void storeMemory2() {
        LHBlueManager.sharedManager(null).writeData(SET_MEMORY2);
    }

    /**
     * The argument is added to a base, not masked, e.g. wave 3 sends 0x10000023.
     */
    public static void setMassageWave(int wave) {
        int orderCode = wave+ 0x10000020;
        LHBlueManager.sharedManager(null).writeData(orderCode);
    }

    public static void setMassageHead(int head) {
        // Head 2 sends 0x10000012, but head 16 would give 0x10000020, the same code
        // setMassageWave(0) sends, so head has to stay under 16.
        int orderCode = head + 0x10000010;
        LHBlueManager.sharedManager(null).writeData(orderCode);
    }

    public static void setMassageFeet(int feet) {
        // Same low-byte layout as setMassageHead but with 0x11 in the top byte, e.g. feet 1 sends
        // 0x11000011.
        int orderCode = feet + 0x11000010;
        LHBlueManager.sharedManager(null).writeData(orderCode);
    }

    public static void massageTime(int time) {
        // Time 2 sends 0x10000032; like the other added arguments, it is not range-checked.
        int orderCode = time+0x10000030;
        LHBlueManager.sharedManager(null).writeData(orderCode);
    }

    public static void setLightSwitch(int lightLevel){
        // Level 1 sends 0x31000001.
        int orderCode = 0x31000000 + lightLevel;
        LHBlueManager.sharedManager(null).writeData(orderCode);
    }

    public static void setClock(int hour,int minute,int wkday,int flat,int memoryp) {
        // The frame is built at call time, so it includes the phone's current time as well as the
        // alarm fields.
        byte[] data = LHDataParse.getClockData(hour,minute,wkday,flat,memoryp);
        LHBlueManager.sharedManager(null).writeClockData(data);
    }
    public static void cancelClock(){
        // Uses the same 14-byte layout as setClock, but LHDataParse fills the alarm fields with
        // fixed values.
        byte[] data = LHDataParse.getCancelColockData();
        LHBlueManager.sharedManager(null).writeClockData(data);
    }

    public static void resetMemory(){ LHBlueManager.sharedManager(null).writeData(MEMORY_RESET); }

    public static void setCurrentTime(){
        // Sends the 10-byte date-time frame through writeClockData, which writes any raw bytes it
        // is given.
        byte[] currentTimeData = LHDataParse.getCurrentTimeData();
        LHBlueManager.sharedManager(null).writeClockData(currentTimeData);
    }


}
