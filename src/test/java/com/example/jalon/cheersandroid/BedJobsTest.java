/*
 * Drives the app end to end under Robolectric, with the shadow Bluetooth adapter and one remote
 * device playing the bed. Each test starts from a fresh MainActivity, and most open
 * ConnectBlueActivity through its connect button. Helpers feed scan results to the adapter's scan
 * callback and move the paused main looper's clock to fire timed work. connect() plays a full
 * connection: it offers the write and notify services on the gatt and reports the state from
 * another thread. sent() reads and clears the write characteristic, so each check sees only the
 * packet written since the previous read, while panel tests press views on the still-running main
 * activity.
 */
package com.example.jalon.cheersandroid;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.jalon.cheersandroid.activity.ConnectBlueActivity;
import com.example.jalon.cheersandroid.activity.MainActivity;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueManager;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

/**
 * The app's jobs as a user runs them: MainActivity started, the connect screen opened from it, and
 * Robolectric's Bluetooth shadows playing the bed.
 */
@RunWith(RobolectricTestRunner.class)
public class BedJobsTest {
    private BluetoothAdapter adapter;
    private BluetoothDevice bed;
    /**
     * The first gatt opened on the bed, set by connect(); the failed-connect test keeps it to
     * check that it was closed before the retry.
     */
    private BluetoothGatt gatt;
    /**
     * Write characteristic 0000ffe9; sent() reads and clears its value, so it is null until
     * connect() has run.
     */
    private BluetoothGattCharacteristic send;
    private BluetoothGattCharacteristic notify;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // LHBlueManager is a singleton: drop the previous test's instance.
        Field manager = LHBlueManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // The field is static, so the first argument is ignored; the second stores null in it.
        manager.set(null, null);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled so the connect screen finds Bluetooth on; bluetoothOffToastsAndKeepsTheList
        // switches it off later.
        shadowOf(adapter).setEnabled(true);
        bed = adapter.getRemoteDevice("00:11:22:33:44:55");
        // This name shows in the row text, as in "Bed -60"; a device with no name set shows as
        // "unname".
        shadowOf(bed).setName("Bed");
        // setupActivity runs create, start and resume and makes the activity visible, so panel
        // views are shown and take clicks and touches.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private ConnectBlueActivity openConnectScreen() {
        main.findViewById(R.id.connectBtn).performClick();
        // Robolectric only records the intent given to startActivity, so that intent is replayed
        // into a ConnectBlueActivity built through its whole setup.
        return Robolectric.buildActivity(ConnectBlueActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void report(BluetoothDevice device, int rssi) {
        // Feeds the result straight to the one LE scan callback the screen registered; the scan
        // record is empty, so only device and rssi count.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, rssi, new byte[0]);
        // Runs what the callback posted to the main looper without moving its clock, so rows exist
        // before a test reads them.
        idle(0);
    }

    private static void idle(long millis) {
        // The main looper is paused, so posted and delayed work runs only here, up to the clock
        // moved forward by millis; scan timeouts and repeated writes are driven this way.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View row(ConnectBlueActivity screen, int position) {
        // Child index equals adapter position only while every row is laid out; these lists hold
        // at most two rows.
        return ((RecyclerView) screen.findViewById(R.id.recycle_view)).getChildAt(position);
    }

    private static String rowText(ConnectBlueActivity screen, int position) {
        View row = row(screen, position);
        return ((TextView) row.findViewById(R.id.nameTv)).getText() + " " + ((TextView) row.findViewById(R.id.rssiTv)).getText();
    }

    /** Offers a service with one characteristic on the gatt. */
    private BluetoothGattCharacteristic offer(String service, String characteristic, int property) {
        // Short forms are widened with the Bluetooth base UUID, e.g. "0000ffe5" becomes
        // 0000ffe5-0000-1000-8000-00805f9b34fb.
        BluetoothGattService offered = new BluetoothGattService(UUID.fromString(service + "-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic result = new BluetoothGattCharacteristic(UUID.fromString(characteristic + "-0000-1000-8000-00805f9b34fb"), property, 0);
        offered.addCharacteristic(result);
        // Added before the connection change is simulated, so the services are on the gatt
        // whenever the app asks for them.
        shadowOf(gatt).addDiscoverableService(offered);
        return result;
    }

    /** Scans, taps the bed's row and presses start; the bed then answers with the given state. */
    private ConnectBlueActivity connect(int state) {
        ConnectBlueActivity screen = openConnectScreen();
        report(bed, -60);
        row(screen, 0).performClick();
        // With a row selected, start opens a gatt on the bed; startWithNoSelectionToasts expects
        // none without one.
        screen.findViewById(R.id.start).performClick();
        gatt = shadowOf(bed).getBluetoothGatts().get(0);
        send = offer("0000ffe5", "0000ffe9", BluetoothGattCharacteristic.PROPERTY_WRITE);
        notify = offer("0000ffe0", "0000ffe4", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        // As on a device, the state report comes on a Bluetooth thread.
        Thread bluetooth = new Thread(() -> shadowOf(bed).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, state));
        // Joined at once, so the callback has finished on its own thread before idle(0) runs what
        // it posted to the main looper.
        bluetooth.start();
        try {
            bluetooth.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(0);
        return screen;
    }

    /** The packet written to 0000ffe9 since the last call, as hex, or "nothing". */
    private String sent() {
        byte[] value = send.getValue();
        // Clearing the value makes the next call return "nothing" unless a new packet is written,
        // which tells a repeat from silence.
        send.setValue(new byte[0]);
        if (value == null || value.length == 0) {
            return "nothing";
        }
        // Checks that the value also reached the shadow gatt as a write, not only set on the
        // characteristic.
        assertArrayEquals(value, shadowOf(gatt).getLatestWrittenBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            // For a Byte, %x prints the unsigned value, so (byte) 0xe5, which is -27, becomes
            // "e5".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; y is fixed at 1 and metaState at 0, so only
        // action and x vary.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
    }

    /** Holds a finger on the view until its long press fires. */
    private static void hold(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1);
        // No ACTION_UP follows, so the finger stays down; callers lift it with touch(view,
        // ACTION_UP, x).
        idle(ViewConfiguration.getLongPressTimeout());
    }

    /**
     * The swipe's end is an animation that Robolectric never draws, so the refresh listener that
     * the screen set is called as the widget calls it then.
     */
    private static void pullToRefresh(ConnectBlueActivity screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.refresh_view))).onRefresh();
        idle(0);
    }

    private static int color(Drawable drawable) {
        // getCurrent gives the drawable of the view's current state from a state list; the cast
        // expects each state to be a plain color.
        return ((ColorDrawable) drawable.getCurrent()).getColor();
    }

    @Test
    public void startShowsThePanelsAndOpensTheConnectScreen() {
        for (int id : new int[] {R.id.backUpBtn, R.id.zeroBtn, R.id.startBtn, R.id.waveSeek, R.id.lightBtn}) {
            assertTrue(main.findViewById(id).isShown());
        }
        main.findViewById(R.id.connectBtn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectBlueActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void scanListsEachBedOnceWithNameAndRssi() {
        ConnectBlueActivity screen = openConnectScreen();
        BluetoothDevice nameless = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        report(bed, -60);
        // A second report of the same device adds no row and keeps the first rssi, as "Bed -60"
        // below shows.
        report(bed, -40);
        report(nameless, -70);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycle_view)).getChildCount());
        assertEquals("Bed -60", rowText(screen, 0));
        assertEquals("unname -70", rowText(screen, 1));
    }

    @Test
    public void scanStopsAfterFiveSecondsAndPullToRefreshScansAgain() throws Exception {
        ConnectBlueActivity screen = openConnectScreen();
        report(bed, -60);
        // report() does not move the clock, so this is 4900 ms after the screen opened and its
        // scan began.
        idle(4900);
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        idle(100);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // The clock is now at 6000 ms; the refresh starts a new scan and empties the list.
        idle(1000);
        pullToRefresh(screen);
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycle_view)).getChildCount());
        report(bed, -50);
        assertEquals("Bed -50", rowText(screen, 0));
        // The first scan's stops are all dropped: the new scan runs its full 5 s.
        idle(4900);
        // This is 10,900 ms after opening and 4,900 ms into the second scan.
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void bluetoothOffToastsAndKeepsTheList() throws Exception {
        ConnectBlueActivity screen = openConnectScreen();
        report(bed, -60);
        shadowOf(adapter).setEnabled(false);
        pullToRefresh(screen);
        assertEquals("蓝牙未打开!", ShadowToast.getTextOfLatestToast());
        assertEquals("Bed -60", rowText(screen, 0));
    }

    @Test
    public void tappingARowSelectsOnlyItAndStopsTheScan() {
        ConnectBlueActivity screen = openConnectScreen();
        report(bed, -60);
        report(adapter.getRemoteDevice("66:77:88:99:AA:BB"), -70);
        row(screen, 0).performClick();
        // Selecting row 1 after row 0 clears row 0, so at most one row is selected.
        row(screen, 1).performClick();
        assertFalse(row(screen, 0).isSelected());
        assertTrue(row(screen, 1).isSelected());
        // The clock has not moved since the scan began, so the tap itself ended the scan.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void startWithNoSelectionToasts() {
        ConnectBlueActivity screen = openConnectScreen();
        report(bed, -60);
        screen.findViewById(R.id.start).performClick();
        assertEquals("未选择连接设备!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(bed).getBluetoothGatts().isEmpty());
    }

    @Test
    public void connectClosesTheScreen() {
        assertTrue(connect(BluetoothProfile.STATE_CONNECTED).isFinishing());
        // sharedManager is called with null here, and the test expects it to report the connection
        // made through the screen.
        assertTrue(LHBlueManager.sharedManager(null).isConnected());
    }

    @Test
    public void failedConnectToastsAndKeepsTheScreen() {
        ConnectBlueActivity screen = connect(BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(screen.isFinishing());
        assertEquals("连接失败!", ShadowToast.getTextOfLatestToast());
        // Trying again closes the first gatt before a second one connects.
        screen.findViewById(R.id.start).performClick();
        // gatt still holds the first connection from connect(), which the retry must close.
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals(2, shadowOf(bed).getBluetoothGatts().size());
    }

    @Test
    public void holdingAPositionButtonRepeatsItsMoveUntilLifted() {
        connect(BluetoothProfile.STATE_CONNECTED);
        int[] buttons = {R.id.backUpBtn, R.id.backDownBtn, R.id.footUpBtn, R.id.footDownBtn, R.id.unioUpBtn, R.id.unioDownBtn};
        // Each packet is e5 fe 16, a four-byte code and a checksum that brings the byte sum to ff
        // mod 256; e.g. for back up, e5+fe+16+01 = 0x1fa and fa+05 = ff.
        String[] moves = {"e5fe160000000105", "e5fe160000000204", "e5fe160000000402", "e5fe1600000008fe", "e5fe1600000010f6", "e5fe1600000020e6"};
        for (int i = 0; i < buttons.length; i++) {
            View button = main.findViewById(buttons[i]);
            hold(button);
            assertEquals(moves[i], sent());
            idle(100);
            // Another 100 ms gives the same packet again, so a held button keeps rewriting its
            // move.
            assertEquals(moves[i], sent());
            touch(button, MotionEvent.ACTION_UP, 1);
            // Lifting writes the stop code 00000000, whose checksum 06 takes f9 to ff; a second
            // stop follows within the next second.
            assertEquals("e5fe160000000006", sent());
            idle(1000);
            assertEquals("e5fe160000000006", sent());
        }
    }

    @Test
    public void holdingBackDownAndFootDownTogetherResetsTheMemory() {
        connect(BluetoothProfile.STATE_CONNECTED);
        hold(main.findViewById(R.id.backDownBtn));
        // The first button is never lifted, so both are down at once; the combined code is
        // ffffffff with checksum 0a.
        hold(main.findViewById(R.id.footDownBtn));
        assertEquals("e5fe16ffffffff0a", sent());
        assertEquals("sucess!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memoryButtonsMoveAndStopOnASecondPress() {
        connect(BluetoothProfile.STATE_CONNECTED);
        int[] buttons = {R.id.zeroBtn, R.id.flatBtn, R.id.memaBtn, R.id.membBtn};
        // Memory moves carry 01 in the code's first byte, unlike the position moves.
        String[] moves = {"e5fe160100000104", "e5fe160100000203", "e5fe1601000008fd", "e5fe1601000009fc"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(moves[i], sent());
        }
        main.findViewById(R.id.membBtn).performClick();
        // A second press on the running button writes the stop 01000000, and a third starts the
        // move again.
        assertEquals("e5fe160100000005", sent());
        main.findViewById(R.id.membBtn).performClick();
        assertEquals("e5fe1601000009fc", sent());
    }

    @Test
    public void longPressOnAMemoryButtonStoresIt() {
        connect(BluetoothProfile.STATE_CONNECTED);
        main.findViewById(R.id.memaBtn).performLongClick();
        // Storing puts 20 in the code's first byte with the memory move's low byte, 08 for memaBtn
        // and 09 for membBtn.
        assertEquals("e5fe1620000008de", sent());
        main.findViewById(R.id.membBtn).performLongClick();
        assertEquals("e5fe1620000009dd", sent());
        assertEquals("sucess!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void massageStartSendsTimeThenEachBarAndStopSendsZeroes() {
        connect(BluetoothProfile.STATE_CONNECTED);
        ((SeekBar) main.findViewById(R.id.waveSeek)).setProgress(3);
        ((SeekBar) main.findViewById(R.id.headSeek)).setProgress(5);
        ((SeekBar) main.findViewById(R.id.footSeek)).setProgress(7);
        // The bars were set to 3, 5 and 7; start writes the time first, then one packet per bar,
        // 50 ms apart.
        main.findViewById(R.id.startBtn).performClick();
        // The first packet equals the one the timer test expects with tenMinuImg lit; the foot
        // bar's packet starts 11 rather than 10.
        for (String packet : new String[] {"e5fe1610000030c6", "e5fe1610000023d3", "e5fe1610000015e1", "e5fe1611000017de"}) {
            assertEquals(packet, sent());
            idle(50);
        }
        main.findViewById(R.id.stopBtn).performClick();
        // Stop writes zeroes under the 10 code first and, 50 ms later, under the 11 code.
        assertEquals("e5fe1610000010e6", sent());
        idle(50);
        assertEquals("e5fe1611000010e5", sent());
    }

    @Test
    public void timerButtonCyclesTheLitImageAndSendsTheTime() {
        connect(BluetoothProfile.STATE_CONNECTED);
        // Each press lights the next image, from twenty through thirty back to ten, the one lit by
        // default.
        int[] images = {R.id.twentyMinuImg, R.id.thrityMinuImg, R.id.tenMinuImg};
        String[] times = {"e5fe1610000031c5", "e5fe1610000032c4", "e5fe1610000030c6"};
        for (int i = 0; i < images.length; i++) {
            main.findViewById(R.id.timerBtn).performClick();
            for (int image : images) {
                assertEquals(image == images[i], main.findViewById(image).isSelected());
            }
            assertEquals(times[i], sent());
        }
    }

    @Test
    public void releasingABarSendsTheTimeThenItsValue() {
        connect(BluetoothProfile.STATE_CONNECTED);
        int[] bars = {R.id.waveSeek, R.id.headSeek, R.id.footSeek};
        String[] values = {"e5fe161000002fc7", "e5fe161000001fd7", "e5fe161100001fd6"};
        for (int i = 0; i < bars.length; i++) {
            View bar = main.findViewById(bars[i]);
            touch(bar, MotionEvent.ACTION_DOWN, 1);
            touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth());
            touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
            // Releasing writes the ten-minute time packet first, as start does, and the bar's
            // value 50 ms later.
            assertEquals("e5fe1610000030c6", sent());
            idle(50);
            assertEquals(values[i], sent());
        }
    }

    @Test
    public void lightButtonTogglesTheLight() {
        connect(BluetoothProfile.STATE_CONNECTED);
        View light = main.findViewById(R.id.lightBtn);
        light.performClick();
        assertTrue(light.isSelected());
        // On writes 31000001 and off 31000000; the selected state follows each press.
        assertEquals("e5fe1631000001d4", sent());
        light.performClick();
        assertFalse(light.isSelected());
        assertEquals("e5fe1631000000d5", sent());
    }

    @Test
    public void panelsSendNothingWhileNotConnected() {
        connect(BluetoothProfile.STATE_CONNECTED);
        // Unlike connect(), this disconnect is reported on the test thread.
        shadowOf(bed).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        for (int id : new int[] {R.id.zeroBtn, R.id.startBtn, R.id.timerBtn, R.id.lightBtn}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals(1, ShadowToast.shownToastCount());
        }
        main.findViewById(R.id.memaBtn).performLongClick();
        hold(main.findViewById(R.id.backUpBtn));
        // The long press and the held position button toast too, and none of the presses writes
        // anything.
        assertEquals("蓝牙未连接", ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.lightBtn).isSelected());
        assertEquals("nothing", sent());
    }

    @Test
    public void notificationsBecomeMassageTimeBroadcasts() {
        connect(BluetoothProfile.STATE_CONNECTED);
        // Bytes above 0x7f need a cast in a Java byte literal. The 16-byte frame opening f4 fe 16
        // gives no broadcast alone; with the 7-byte frame after it, it forms 23 bytes whose
        // indexes 18 and 19 hold 0x40 and 0x01, read as in LHDataParseTest's 23-byte case.
        byte[][] frames = {
                {0, 0, 0, 0, 0, 0, 0, 0x40, 0x02, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x03, 0},
                {(byte) 0xf4, (byte) 0xfe, 0x16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0x40, 0x01, 0, 0, 0}};
        for (byte[] frame : frames) {
            notify.setValue(frame);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Four frames give three broadcasts, so one frame is held until the next arrives.
        assertEquals(3, broadcasts.size());
        int[][] expected = {{20, 1}, {30, 0}, {10, 1}};
        for (int i = 0; i < 3; i++) {
            assertEquals(LHBlueManager.MASSAGE_TIME_DOWN_BRODCAST, broadcasts.get(i).getAction());
            assertEquals(expected[i][0], broadcasts.get(i).getIntExtra("massagetime", -1));
            assertEquals(expected[i][1], broadcasts.get(i).getIntExtra("ubbStatus", -1));
        }
    }

    @Test
    public void libraryCallsReachTheBed() {
        connect(BluetoothProfile.STATE_CONNECTED);
        LHBlueManager manager = LHBlueManager.sharedManager(null);
        assertEquals(bed, manager.getCurrentDevice());
        manager.notifyRemoteData(true);
        LHBlueOrder.setClock(7, 30, 3, 1, 2);
        // Dots stand for bytes taken from the current time and for the checksum; 1e07 is minute 30
        // then hour 7, followed by the weekday, 03, ffff and 12.
        assertTrue(sent().matches("ebfe16.{6}1e07.{2}03ffff12.{2}"));
        LHBlueOrder.cancelClock();
        assertTrue(sent().matches("ebfe16.{6}0101ffffffff18.{2}"));
        LHBlueOrder.setCurrentTime();
        // The current-time packet is e7 80 01 and seven more bytes, ten in all, as LHDataParseTest
        // checks.
        assertTrue(sent().matches("e78001.{14}"));
        manager.setContrlModel(1);
        LHBlueOrder.tv();
        // After setContrlModel(1), tv writes code 01000004 with checksum 01.
        assertEquals("e5fe160100000401", sent());
        LHBlueOrder.storeZeroG();
        assertEquals("e5fe1620000001e5", sent());
        LHBlueOrder.storeTv();
        assertEquals("e5fe1620000004e2", sent());
        manager.disConnect();
        // disConnect closes the gatt, and later commands write nothing.
        assertTrue(shadowOf(gatt).isClosed());
        assertFalse(manager.isConnected());
        LHBlueOrder.tv();
        assertEquals("nothing", sent());
    }

    @Test
    public void stateViewsShowTheDrawableOfEachState() {
        View light = main.findViewById(R.id.lightBtn);
        int normal = main.getResources().getColor(R.color.state_normal);
        int pressed = main.getResources().getColor(R.color.state_pressed);
        int selected = main.getResources().getColor(R.color.state_selected);
        assertEquals(normal, color(light.getBackground()));
        light.setPressed(true);
        assertEquals(pressed, color(light.getBackground()));
        light.setSelected(true);
        // Selected wins over pressed while both are set.
        assertEquals(selected, color(light.getBackground()));
        // tenMinuImg starts lit and twentyMinuImg does not, matching the timer test's cycle.
        assertEquals(selected, color(((ImageView) main.findViewById(R.id.tenMinuImg)).getDrawable()));
        assertEquals(normal, color(((ImageView) main.findViewById(R.id.twentyMinuImg)).getDrawable()));
    }
}
