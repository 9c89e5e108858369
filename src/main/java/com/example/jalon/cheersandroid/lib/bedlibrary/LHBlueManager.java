/*
 * Wraps Android BLE as a process-wide singleton that talks to one device at a time. scan reports
 * each new address once through OnScanDeviceListener, and connectDevice opens a GATT connection
 * whose callback discovers the write and notify characteristics. Commands go out through writeData
 * or writeClockData on the write characteristic. Incoming notifications are reassembled and sent
 * out as a broadcast carrying two parsed values. Calls must come in order: sharedManager with a
 * context, then connectDevice, then writes once services are discovered.
 */
package com.example.jalon.cheersandroid.lib.bedlibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LHBlueManager {
    /**
     * Intent action for the broadcast sent from the GATT callback; receivers must register for
     * this exact string and read the int extras massagetime and ubbStatus.
     */
    public static final String MASSAGE_TIME_DOWN_BRODCAST ="get massage time count down";
    private BluetoothManager mBlueToothManager;
    private BluetoothAdapter mBlueAdapter;
    private static volatile LHBlueManager manager = null;
    private LHBlueInterface.OnScanDeviceListener mScanListener;
    private BluetoothGatt mCurrentGatt;
    private BluetoothDevice mCurrentDevice;
    /**
     * Set true by the GATT callback on connect, and false on any other state or in disConnect.
     */
    private  boolean connected = false;
    /**
     * Addresses seen in the current scan, keyed by device address; cleared at each scan start.
     */
    private Map<String,LHBlueDevice> mDeviceMap;
    private Context mContext;
    /**
     * Stored by setContrlModel and passed to LHDataParse.getData on each writeData.
     */
    private int contrlModel;

    private final static String UUID_INFO_SERVICE = "0000ff90-0000-1000-8000-00805f9b34fb"; //device info service
    private final static String UUID_DEVICENAME_CHATATERSITIC = "0000ff91-0000-1000-8000-00805f9b34fb";
    private final static String UUID_SEND_SRVICE = "0000ffe5-0000-1000-8000-00805f9b34fb";
    private final static String UUID_SEND_CHARACTERSITC = "0000ffe9-0000-1000-8000-00805f9b34fb";//write data
    private final static String UUID_NOTIFYDATA_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private final static String UUID_NOTIFYDATA_CHARATERSITIC = "0000ffe4-0000-1000-8000-00805f9b34fb";

    private  LHBlueInterface.OnConnectStateListener mConnectedStateListener;
    private BluetoothGattCharacteristic mNotifyCharateristic;
    private BluetoothGattCharacteristic mSendataCharateristic;

	/**
	 * Milliseconds a scan runs before the posted runnable stops it.
	 */
	private static final int DELAY_STOP_SCANP = 10000;
	private boolean mScanning = false;
	private Handler mHandle;

    /**
     * Private so that instances come only from sharedManager. With a null context the Bluetooth
     * fields stay null, and because sharedManager never rebuilds the instance, they stay null for
     * the life of the process.
     */
    private LHBlueManager(Context context){
        mDeviceMap = new HashMap<>();
        if (context == null) {
            Log.d(this.toString(), "LHBlueManager: 第一次初始化的时候一定要传一个context 可以在进入应用的时候就调用sharedManager确保context不为空");
        }else {
            mBlueToothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            mBlueAdapter = mBlueToothManager.getAdapter();
            mContext = context.getApplicationContext();
        }
    }

    public BluetoothDevice getCurrentDevice(){
        // Only valid after connectDevice; mCurrentGatt is null before that and after disConnect.
        return mCurrentGatt.getDevice();
    }

    /***
     * 设置控制方式
     * @param model 控制方式
     */
    public void setContrlModel(int model){
        // Takes effect from the next writeData; the clock and time frames sent by writeClockData
        // do not use it.
        contrlModel = model;
    }

    public boolean isConnected() {
        return connected;
    }

    /***
     * 获取单例，第一次初始化的时候一定要传一个context不能为空，可以在进入应用的时候就调用
     * @param context
     * @return
     */
    public static  LHBlueManager sharedManager(Context context){
        // Double-checked locking on the volatile field creates the instance once; later calls
        // return it and ignore their context argument.
        if (manager == null) {
            synchronized (LHBlueManager.class){
                if (manager == null) {
                    manager = new LHBlueManager(context);
                }
            }
        }
        return manager;
    }
    public boolean blueEnabled(){
       // Returns false when the adapter is missing, as after a construction with a null context.
       return mBlueAdapter==null?false:mBlueAdapter.isEnabled();
    }

    /**
     * 开始扫描蓝牙设备
     * @param listener
     */
    public void scan(final LHBlueInterface.OnScanDeviceListener listener){
        // A running scan is stopped first, so its pending timeout does not outlive the new scan's
        // handler.
        if (mScanning) {
            stopScan();
        }
        // Clearing here means devices found by an earlier scan are reported again.
        mDeviceMap.clear();
        mScanListener = listener;
        // The Handler binds to the calling thread's Looper, so scan must run on a thread that has
        // one; the scan stops itself after DELAY_STOP_SCANP, 10000 ms, unless stopScan comes first.
        mHandle = new Handler();
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanning = false;
                mBlueAdapter.stopLeScan(mLeScanBack);
            }
        },DELAY_STOP_SCANP);
        mScanning = true;
        mBlueAdapter.startLeScan(mLeScanBack);
    }

    /**
     * Removing every message on the handler cancels the pending auto-stop, so it cannot fire
     * during a later scan.
     */
    public void stopScan(){
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        mScanning = false;
        mBlueAdapter.stopLeScan(mLeScanBack);
    }
    /**
     * 扫描的回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanBack = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            LHBlueDevice device = new LHBlueDevice(bluetoothDevice,rssi);
            // Only the first report per address reaches the listener, so the RSSI it carries is
            // from that first sighting; repeats are dropped until the next scan clears the map.
            if (bluetoothDevice.getAddress()!=null&&!mDeviceMap.containsKey(bluetoothDevice.getAddress())) {

                mScanListener.deviceFounded(device);
                mDeviceMap.put(bluetoothDevice.getAddress(),device);
            }
        }
    };

    /***
     * 连接蓝牙设备
     * @param device 设备
     * @param autoConnect 是否自动连接
     * @param listener 设备连接状态回调
     */

    public void connectDevice(LHBlueDevice device, boolean autoConnect, LHBlueInterface.OnConnectStateListener listener){
        // An earlier gatt, connected or still connecting, is closed first.
        if (mCurrentGatt != null) {
            disConnect();
        }
        // With a null device no connection starts, but the listener is still replaced.
        if (device != null) {
            Log.d("device", "connectDevice: device=="+device.getDevice().getName());
            // The returned gatt is kept at once, so disConnect can close a connection that has not
            // reached the connected state yet.
            mCurrentGatt = device.getDevice().connectGatt(mContext,autoConnect,mGattCallBack);
        }
        mConnectedStateListener = listener;

    }

    public void disConnect(){
        if (mCurrentGatt != null) {
            // With mCurrentGatt null, writeData and writeClockData skip their writes until the
            // next connectDevice.
            mCurrentGatt.close();
            mCurrentGatt = null;
        }
        // A closed gatt reports no state change, so the flag is cleared here.
        connected = false;
    }

    /**
     * 监听设备传过来过来的信息
     * @param enable
     */
    public void notifyRemoteData(boolean enable){

        // Uses the notify characteristic found in onServicesDiscovered, so it belongs after
        // discovery and needs a live gatt.
        mCurrentGatt.setCharacteristicNotification(mNotifyCharateristic, enable);
    }
    /**
     * 蓝牙连接设备的回调
     */
    private BluetoothGattCallback mGattCallBack = new BluetoothGattCallback() {
        //分包数据的第一段，等待与后续数据拼接
        byte[] realData;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Every state other than connected, transitional ones included, is reported as
            // DISCONNECTED; the status argument is not consulted.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                mCurrentGatt = gatt;
                // On a first connection, writeData and writeClockData stay no-ops until
                // onServicesDiscovered fills the write characteristic.
                gatt.discoverServices();
                mConnectedStateListener.connectStateChanged(LHBlueInterface.CONNECTED);
            } else {

                mConnectedStateListener.connectStateChanged(LHBlueInterface.DISCONNECTED);
                connected = false;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Each characteristic is looked up separately; when its service is absent, the field
            // keeps whatever an earlier connection left there.
            BluetoothGattService mSendService = gatt.getService(UUID.fromString(UUID_SEND_SRVICE));
            if (mSendService != null) {
                mSendataCharateristic = mSendService.getCharacteristic(UUID.fromString(UUID_SEND_CHARACTERSITC));
            }
            BluetoothGattService mNotifyService = gatt.getService(UUID.fromString(UUID_NOTIFYDATA_SERVICE));
            if (mNotifyService != null) {
                mNotifyCharateristic = mNotifyService.getCharacteristic(UUID.fromString(UUID_NOTIFYDATA_CHARATERSITIC));
                if (mNotifyCharateristic != null) {
                    // Notification is enabled on the stored gatt, which onConnectionStateChange
                    // set to this same gatt.
                    mCurrentGatt.setCharacteristicNotification(mNotifyCharateristic, true);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Packets over 3 bytes follow one rule. A packet starting f4 fe 16 is kept as the
            // first half, even at length 10 or 16, since that test runs first. Otherwise a 10- or
            // 16-byte packet is complete and broadcast alone, and any other length is appended to
            // the kept first half. Packets of 3 bytes or fewer are always appended. Tails arriving
            // before any first half are dropped. The first half is not cleared after use, so each
            // later tail joins the same head until a new head arrives.
            if (characteristic.getValue() != null) {
                byte[] data = characteristic.getValue();
                if (data.length > 3) {
                    if (data[0] == (byte)0xf4 && data[1] == (byte)0xfe && data[2] == 0x16) {
                        //以 f4 fe 16 开头的是分包的前半段，先保存
                        realData = data;
                    } else if (data.length != 10 && data.length != 16) {
                        if (realData != null) {
                            sendBroadCast(combineTwoByteArray(realData, data));
                        }
                    } else {
                        sendBroadCast(data);
                    }
                } else if (realData != null) {
                    sendBroadCast(combineTwoByteArray(realData, data));
                }
            }
        }

        // The parsers read only lengths 23, 16 and 10 and give 0 for others. For example, a
        // 20-byte head plus a 3-byte tail gives 23 bytes and is read, while an unmatched total
        // broadcasts zeros.
        private void sendBroadCast(byte[] massageData){
            int massageTime = LHDataParse.getMassageCountDownTime(massageData);
            int ubbStatus = LHDataParse.getUbbStatus(massageData);
            Intent intent = new Intent(MASSAGE_TIME_DOWN_BRODCAST);
            intent.putExtra("massagetime",massageTime);
            intent.putExtra("ubbStatus",ubbStatus);
            mContext.sendBroadcast(intent);
        }
        // Returns a new array holding array1 then array2, e.g. lengths 20 and 3 give 23; neither
        // input is changed.
        private byte[] combineTwoByteArray(byte[] array1,byte[] array2){
            int array1Length = array1.length;
            int array2Length = array2.length;
            int totalLength = array1Length+array2Length;
            byte[] totalByte = new byte[totalLength];
            for (int i=0;i<array1Length;i++){
                totalByte[i] = array1[i];
            }
            for (int i=0;i<array2Length;i++){
                totalByte[array1Length + i] = array2[i];
            }
            return totalByte;
        }
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        }
    };

    /***
     * 发送数据
     */
    public void writeData(int keyCode){
        // The frame is built even when nothing can be sent; with no write characteristic or no
        // gatt, the command is dropped without notice.
        byte[] data = LHDataParse.getData(keyCode,contrlModel);
        if (mSendataCharateristic != null&&mCurrentGatt != null) {
            mSendataCharateristic.setValue(data);
            mCurrentGatt.writeCharacteristic(mSendataCharateristic);
        }
    }

    /**
     * Sends the caller's bytes unchanged, so the frame must already carry its header and checksum,
     * as the LHDataParse builders provide.
     */
    public void writeClockData(byte[] data){
        if (mSendataCharateristic != null&&mCurrentGatt != null) {
            mSendataCharateristic.setValue(data);
            mCurrentGatt.writeCharacteristic(mSendataCharateristic);
        }
    }
}
