/*
 * Scans for Bluetooth devices through LHBlueManager, lists each found LHBlueDevice in a
 * RecyclerView, and connects to the tapped one when the start button is pressed. The screen closes
 * once the connection reports CONNECTED. A scan runs when the screen opens and on every
 * pull-to-refresh, and a shared Handler stops it after five seconds. mDevices is both where scan
 * results are stored and the adapter's data, while the tapped row's device and view stay in
 * mSelecteDevice and lastSelectedV until the next tap or rescan. onCreate must bind the views and
 * build the adapter before setListener and scanBlue, which use both.
 */
package com.example.jalon.cheersandroid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jalon.cheersandroid.R;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueDevice;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueInterface;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class ConnectBlueActivity extends AppCompatActivity {

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.start)
    ImageButton mStart;

    /**
     * The same list object is handed to MyAdapter, so rows change only by mutating this list in
     * place and then calling notifyDataSetChanged; it is never reassigned after onCreate.
     */
    private List<LHBlueDevice> mDevices;
    private MyAdapter mMyAdapter;
    /**
     * Device to connect to; null means nothing is chosen, which makes the start button show a
     * toast instead of connecting. Every rescan resets it to null.
     */
    private LHBlueDevice mSelecteDevice;
    /**
     * Row view last highlighted, kept so the next tap or rescan can turn its selected state off.
     */
    private View lastSelectedV;
    /**
     * One Handler serves every scan, so a new scan can drop the stop still queued by the previous
     * one.
     */
    private Handler mStopHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_blue);
        // Fills the @BindView fields; this must come before setListener and scanBlue, which
        // dereference them.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.drawable.background);
        mDevices = new ArrayList<>();
        mMyAdapter = new MyAdapter(R.layout.item_scan, mDevices);
        mRecycleView.setAdapter(mMyAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        setListener();
        scanBlue();
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                scanBlue();
            }
        });

        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //停止刷新
                mRefreshLayout.setRefreshing(false);
                //设置选中的设备
                LHBlueManager.sharedManager(getApplicationContext()).stopScan();
                if (lastSelectedV != null) {
                    lastSelectedV.setSelected(false);
                }
                // The bound check keeps get from throwing; when the check fails, mSelecteDevice
                // keeps its earlier value while the tapped row is still highlighted.
                if (position < mDevices.size()) {
                    mSelecteDevice = mDevices.get(position);
                }
                view.setSelected(true);
                lastSelectedV = view;

            }
        });

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSelecteDevice == null) {
                    Toast.makeText(getApplicationContext(), "未选择连接设备!", Toast.LENGTH_SHORT).show();
                } else {

                    // Final so the connection callback can dismiss it; it is dismissed for every
                    // reported state.
                    final SpotsDialog dialog = new SpotsDialog(ConnectBlueActivity.this, "Connecting.");
                    dialog.show();
                    LHBlueManager.sharedManager(ConnectBlueActivity.this).connectDevice(mSelecteDevice, true, new LHBlueInterface.OnConnectStateListener() {
                        @Override
                        public void connectStateChanged(final int state) {
                            // State reports come on a Bluetooth thread; the toast needs the main one.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // Only CONNECTED closes the screen. Any other value shows a
                                    // failure toast and keeps the list so the user can retry.
                                    if (state == LHBlueInterface.CONNECTED) {
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "连接失败!",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

    }

    private void scanBlue() {
        if (!LHBlueManager.sharedManager(this).blueEnabled()) {
            Toast.makeText(this, "蓝牙未打开!", Toast.LENGTH_SHORT).show();
            mRefreshLayout.setRefreshing(false);
        } else {
            // The selection is dropped before the list is emptied, so the start button cannot
            // connect to a device from the previous scan.
            clearSelectedState();
            if (mDevices.size() > 0) {
                mDevices.clear();
                mMyAdapter.notifyDataSetChanged();
            }
            LHBlueManager.sharedManager(this).scan(new LHBlueInterface.OnScanDeviceListener() {
                @Override
                public void deviceFounded(LHBlueDevice device) {
                    // Relies on LHBlueDevice.equals to skip repeat reports, so a device found
                    // several times in one scan is listed once.
                    if (!mDevices.contains(device)) {
                        mDevices.add(device);
                        mMyAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Each scan is stopped 5000 ms (5 s) after it starts, and the spinner is hidden; an
            // earlier scan's pending stop is dropped.
            mStopHandler.removeCallbacksAndMessages(null);
            mStopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LHBlueManager.sharedManager(ConnectBlueActivity.this).stopScan();
                    mRefreshLayout.setRefreshing(false);
                }
            }, 5000);
        }
    }

    private void clearSelectedState() {
        mSelecteDevice = null;
        if (lastSelectedV != null) {
            lastSelectedV.setSelected(false);
        }
    }

    /**
     * 适配器
     */
    private class MyAdapter extends BaseQuickAdapter<LHBlueDevice, BaseViewHolder> {

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<LHBlueDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LHBlueDevice item) {
            // A device with a null name shows "unname"; the RSSI number is turned into text by
            // string concatenation.
            helper.setText(R.id.nameTv, item.getDevice().getName() == null ? "unname" : item.getDevice().getName());
            helper.setText(R.id.rssiTv, "" + item.getRSSI());
        }
    }
}
