/*
 * Holds a scanned Bluetooth device with the signal strength (RSSI) it was reported at;
 * LHBlueManager's scan callback creates one for each newly seen address.
 */
package com.example.jalon.cheersandroid.lib.bedlibrary;

import android.bluetooth.BluetoothDevice;

public class LHBlueDevice  {
    private BluetoothDevice mDevice;
    private int RSSI;

    public LHBlueDevice(BluetoothDevice device, int rssi) {
        mDevice = device;
        RSSI = rssi;
    }

    public void setDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    public int getRSSI() {
        return RSSI;
    }

}
