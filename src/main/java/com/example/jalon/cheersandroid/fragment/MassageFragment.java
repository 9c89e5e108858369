/*
 * Drives massage settings through LHBlueOrder. A timer button cycles among three durations, three
 * SeekBars set wave, head and foot levels, and the start and stop buttons send those levels or
 * zero them. Every button checks the connection first, but releasing a slider sends its value
 * without that check. Commands that go out together are spaced with Handler.postDelayed, and the
 * timer value mMassageTime is sent ahead of each start or slider change.
 */
package com.example.jalon.cheersandroid.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.jalon.cheersandroid.R;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueManager;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueOrder;

/**
 * 按摩
 */
public class MassageFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private View mRootView;
    private ImageView mTenImg, mTwentyImg, mThrityImg;
    private ImageButton mStopBtn, mStartBtn;
    private ImageButton mTimerBtn;
    private SeekBar mWaveBar, mHeadBar, mFootBar;
    private ImageView mCurrentTimerImg;
    /**
     * Timer index 0, 1 or 2, matching mTenImg, mTwentyImg and mThrityImg; onCreateView resets it
     * to 0 each time the view is built.
     */
    private int mMassageTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_massage, container, false);
        bindView();
        setOnBarListener();
        mMassageTime = 0;
        return mRootView;
    }

    /**
     * 控件绑定
     */
    private void bindView() {
        //控件绑定
        mTenImg = mRootView.findViewById(R.id.tenMinuImg);
        mTwentyImg = mRootView.findViewById(R.id.twentyMinuImg);
        mThrityImg = mRootView.findViewById(R.id.thrityMinuImg);
        mStopBtn = mRootView.findViewById(R.id.stopBtn);
        mStartBtn = mRootView.findViewById(R.id.startBtn);
        mTimerBtn = mRootView.findViewById(R.id.timerBtn);
        mWaveBar = mRootView.findViewById(R.id.waveSeek);
        mHeadBar = mRootView.findViewById(R.id.headSeek);
        mFootBar = mRootView.findViewById(R.id.footSeek);
        // Ties the highlighted image to the starting mMassageTime of 0.
        mTenImg.setSelected(true);
        //默认10分钟按摩
        mCurrentTimerImg = mTenImg;
        //点击事件
        mStopBtn.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        mTimerBtn.setOnClickListener(this);
    }

    /**
     * 监听
     */
    private void setOnBarListener() {
        //滑杆监听滑动事件
        mWaveBar.setOnSeekBarChangeListener(this);
        mHeadBar.setOnSeekBarChangeListener(this);
        mFootBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(final View view) {

        if (!LHBlueManager.sharedManager(getActivity()).isConnected()) {
            Toast.makeText(getActivity(), "blue not connected!", Toast.LENGTH_SHORT).show();
        } else if (view.equals(mStartBtn)) {
            // The levels are read now and captured as finals, so the delayed runnables send the
            // values as they were at the tap, even if a bar moves in between.
            final int wave = mWaveBar.getProgress();
            final int head = mHeadBar.getProgress();
            final int foot = mFootBar.getProgress();
            // The timer goes first, then wave at 50 ms, head at 100 ms and foot at 150 ms, so the
            // four commands leave one after another instead of in one burst.
            LHBlueOrder.massageTime(mMassageTime);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LHBlueOrder.setMassageWave(wave);
                }
            }, 50);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LHBlueOrder.setMassageHead(head);
                }
            }, 100);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LHBlueOrder.setMassageFeet(foot);
                }
            }, 150);
        } else if (view.equals(mStopBtn)) {
            //只是简单发送两条停止指令而已
            LHBlueOrder.setMassageHead(0);
            // Head is sent 0 at once and feet 0 after 50 ms; the wave level is not sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LHBlueOrder.setMassageFeet(0);
                }
            }, 50);
        } else if (view.equals(mTimerBtn)) {
            // Cycles 0, 1, 2, 0: from 2 the increment gives 3, which the check resets to 0.
            mMassageTime++;
            if (mMassageTime >= 3) {
                //累计点击超过3次归零
                mMassageTime = 0;
            }
            //控制点击事件点亮的灯
            switch (mMassageTime) {
                case 0:
                    // Each case turns off the image currently lit before lighting its own, so one
                    // image stays selected.
                    mCurrentTimerImg.setSelected(false);
                    mTenImg.setSelected(true);
                    mCurrentTimerImg = mTenImg;
                    break;
                case 1:
                    mCurrentTimerImg.setSelected(false);
                    mTwentyImg.setSelected(true);
                    mCurrentTimerImg = mTwentyImg;
                    break;
                case 2:
                    mCurrentTimerImg.setSelected(false);
                    mThrityImg.setSelected(true);
                    mCurrentTimerImg = mThrityImg;
                    break;
            }
            // The new duration is sent right away, on top of being resent before each start or
            // slider command.
            LHBlueOrder.massageTime(mMassageTime);
        }

    }

    /**
     * Left empty: nothing is sent while a bar is dragged, only once the finger lifts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {

        Log.d(toString(), "current wave ==" + seekBar.getProgress());
        final int progress = seekBar.getProgress();
        // Resends the current timer, then after 50 ms sends the released bar's progress, choosing
        // the command by comparing the bar with the three fields.
        LHBlueOrder.massageTime(mMassageTime);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seekBar.equals(mWaveBar)) {
                    LHBlueOrder.setMassageWave(progress);
                } else if (seekBar.equals(mHeadBar)) {
                    LHBlueOrder.setMassageHead(progress);
                } else if (seekBar.equals(mFootBar)) {
                    LHBlueOrder.setMassageFeet(progress);
                }
            }
        }, 50);
    }
}
