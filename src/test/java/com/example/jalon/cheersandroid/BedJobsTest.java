package com.example.jalon.cheersandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.jalon.cheersandroid.activity.ConnectBlueActivity;
import com.example.jalon.cheersandroid.activity.MainActivity;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

/**
 * The app's jobs as a user runs them: MainActivity started, the connect screen opened from it, and
 * Robolectric's Bluetooth shadows playing the bed.
 */
@RunWith(RobolectricTestRunner.class)
public class BedJobsTest {
    private BluetoothAdapter adapter;
    private BluetoothDevice bed;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic send;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // LHBlueManager is a singleton: drop the previous test's instance.
        Field manager = LHBlueManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        bed = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bed).setName("Bed");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private ConnectBlueActivity openConnectScreen() {
        main.findViewById(R.id.connectBtn).performClick();
        return Robolectric.buildActivity(ConnectBlueActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void report(BluetoothDevice device, int rssi) {
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, rssi, new byte[0]);
        idle(0);
    }

    private static void idle(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View row(ConnectBlueActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.recycle_view)).getChildAt(position);
    }

    private static String rowText(ConnectBlueActivity screen, int position) {
        View row = row(screen, position);
        return ((TextView) row.findViewById(R.id.nameTv)).getText() + " " + ((TextView) row.findViewById(R.id.rssiTv)).getText();
    }

    /** Scans, taps the bed's row, presses start and has the bed accept; returns the closed screen. */
    private ConnectBlueActivity connect() {
        ConnectBlueActivity screen = openConnectScreen();
        report(bed, -60);
        row(screen, 0).performClick();
        screen.findViewById(R.id.start).performClick();
        gatt = shadowOf(bed).getBluetoothGatts().get(0);
        BluetoothGattService sendService = new BluetoothGattService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        send = new BluetoothGattCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        sendService.addCharacteristic(send);
        shadowOf(gatt).addDiscoverableService(sendService);
        shadowOf(bed).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(0);
        return screen;
    }

    @Test
    public void scanListsEachBedOnceWithNameAndRssi() {
        ConnectBlueActivity screen = openConnectScreen();
        BluetoothDevice nameless = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        report(bed, -60);
        report(bed, -40);
        report(nameless, -70);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals("Bed -60", rowText(screen, 0));
        assertEquals("unname -70", rowText(screen, 1));
    }

    @Test
    public void connectClosesTheScreen() {
        ConnectBlueActivity screen = connect();
        assertTrue(screen.isFinishing());
        assertTrue(LHBlueManager.sharedManager(null).isConnected());
    }
}
