/*
 * Offers four position presets (zeroBtn, flatBtn, memaBtn, membBtn) that send LHBlueOrder commands
 * once the Bluetooth link is connected. lastBtn holds the preset tapped last, so a second tap on
 * it sends stopPosition instead of starting it again. Long-pressing either memory button stores
 * the current position into that slot.
 */
package com.example.jalon.cheersandroid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.jalon.cheersandroid.R;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueManager;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueOrder;

/**
 * 记忆
 */
public class MemoryFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private View mRootV;
    private ImageButton mZgBtn, mFlatBtn, mMemaBtn, mMembBtn;
    /**
     * Null, or the preset button tapped last; the stopping tap clears it, so a third tap on the
     * same button sends its preset again.
     */
    private View lastBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootV = inflater.inflate(R.layout.fragment_memory, container, false);
        setBindView();
        setListener();
        return mRootV;
    }

    /**
     * 控件绑定
     */
    private void setBindView() {
        mZgBtn = mRootV.findViewById(R.id.zeroBtn);
        mFlatBtn = mRootV.findViewById(R.id.flatBtn);
        mMemaBtn = mRootV.findViewById(R.id.memaBtn);
        mMembBtn = mRootV.findViewById(R.id.membBtn);
    }

    /**
     * 监听回调
     */
    private void setListener() {
        mZgBtn.setOnClickListener(this);
        mFlatBtn.setOnClickListener(this);
        mMemaBtn.setOnClickListener(this);
        mMembBtn.setOnClickListener(this);
        mMemaBtn.setOnLongClickListener(this);
        mMembBtn.setOnLongClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (!LHBlueManager.sharedManager(getActivity()).isConnected()) {
            Toast.makeText(getActivity(), "蓝牙未连接!", Toast.LENGTH_SHORT).show();
        } else if (lastBtn != null && lastBtn.equals(v)) {
            LHBlueOrder.stopPosition();
            lastBtn = null;
        } else {
            lastBtn = v;
            if (v.equals(mZgBtn)) {
                LHBlueOrder.zeroG();
            } else if (v.equals(mFlatBtn)) {
                LHBlueOrder.flat();
            } else if (v.equals(mMemaBtn)) {
                LHBlueOrder.memory1();
            } else if (v.equals(mMembBtn)) {
                LHBlueOrder.memory2();
            }
        }
    }


    /**
     * 长按事件
     */
    @Override
    public boolean onLongClick(View v) {
        if (!LHBlueManager.sharedManager(getActivity()).isConnected()) {
            Toast.makeText(getActivity(), "蓝牙未连接!", Toast.LENGTH_SHORT).show();
        } else {
            if (v.equals(mMemaBtn)) {
                //长按存储记忆1
                LHBlueOrder.storeMemory1();
                Toast.makeText(getActivity(), "sucess!", Toast.LENGTH_SHORT).show();
            } if (v.equals(mMembBtn)) {
                //长按存储记忆2
                LHBlueOrder.storeMemory2();
                Toast.makeText(getActivity(), "sucess!", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true consumes the long press, so the click listener does not also fire for the
        // same press and trigger a recall or stop.
        return true;
    }
}
