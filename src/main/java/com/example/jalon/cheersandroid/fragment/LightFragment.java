/*
 * Shows a single light button that, while the Bluetooth link reports connected, toggles between on
 * and off and sends the matching value to LHBlueOrder.setLightSwitch.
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
 * 灯光
 */
public class LightFragment extends Fragment implements View.OnClickListener {

    ImageButton mLightBtn;
    View mRootV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootV = inflater.inflate(R.layout.fragment_light, container, false);
        bindView();
        setListener();
        return mRootV;
    }

    private void bindView() {
        mLightBtn = mRootV.findViewById(R.id.lightBtn);
    }

    private void setListener() {
        mLightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no connection only a toast appears and the button's selected state is left
        // unchanged, so it keeps matching the last value sent.
        if (!LHBlueManager.sharedManager(getActivity()).isConnected()) {
            Toast.makeText(getActivity(), "蓝牙未连接!", Toast.LENGTH_SHORT).show();
        } else if (v.equals(mLightBtn)) {
            // The selected state doubles as the light state: it is flipped first and then read
            // back, so selected sends 1 and unselected sends 0.
            mLightBtn.setSelected(!mLightBtn.isSelected());
            if (mLightBtn.isSelected()) {
                LHBlueOrder.setLightSwitch(1);
            } else {
                LHBlueOrder.setLightSwitch(0);
            }
        }
    }
}
