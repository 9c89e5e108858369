/*
 * Declares the two connection-state codes, and the two callback interfaces through which
 * LHBlueManager reports found devices and connection state changes.
 */
package com.example.jalon.cheersandroid.lib.bedlibrary;

public interface LHBlueInterface {

     int DISCONNECTED = 0;
     int CONNECTED = 1;

    /**
     * 扫描监听
     */
    interface OnScanDeviceListener {
        /**
         * 扫描到设备
         * @param bluetoothDevice 蓝牙设备
         */
        void deviceFounded(LHBlueDevice bluetoothDevice);
    }

    /**
     * 蓝牙连接的状态回调
     */
    interface OnConnectStateListener {
        void connectStateChanged(int state);
    }
}
