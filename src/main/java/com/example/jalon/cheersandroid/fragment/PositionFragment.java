/*
 * Moves bed sections while a button is held. A long press starts a CountDownTimer that repeats one
 * LHBlueOrder command every 100 ms, and lifting or cancelling the touch stops the timer and sends
 * stopDriver. backDownBtn and footDownBtn share headFlag and footFlag, so holding both turns their
 * repeated command into resetMemory. onTouch and onLongClick work as a pair on each button:
 * onTouch only watches for release, and onLongClick only starts the repeat.
 */
package com.example.jalon.cheersandroid.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.jalon.cheersandroid.R;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueManager;
import com.example.jalon.cheersandroid.lib.bedlibrary.LHBlueOrder;

/**
 * 头，脚，腰调节
 */
public class PositionFragment extends Fragment implements View.OnLongClickListener, View.OnTouchListener {

    private View mRootView;
    private ImageButton mBackUpBtn, mBackDownBtn;
    private ImageButton mFootUpBtn, mFootDownBtn;
    private ImageButton mUnioUpBtn, mUnioDownBtn;

    private CountDownTimer mTimer;

    /**
     * Set while the repeat for backDownBtn or footDownBtn runs and cleared on any release;
     * stopTimer leaves them set, so a second button's long press still sees the first.
     */
    private boolean headFlag;
    private boolean footFlag;
    /**
     * Kept so each tick can cancel the previous toast instead of queuing a new one every 100 ms.
     */
    Toast mToast;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_position, container, false);
        //控件绑定
        setBindView();
        //驱动按钮监听
        setDriverBtnListener();
        return mRootView;
    }

    private void setBindView() {
        mBackDownBtn = mRootView.findViewById(R.id.backDownBtn);
        mBackUpBtn = mRootView.findViewById(R.id.backUpBtn);

        mFootDownBtn = mRootView.findViewById(R.id.footDownBtn);
        mFootUpBtn = mRootView.findViewById(R.id.footUpBtn);

        mUnioDownBtn = mRootView.findViewById(R.id.unioDownBtn);
        mUnioUpBtn = mRootView.findViewById(R.id.unioUpBtn);
    }

    /**
     * 驱动按钮监听
     */
    private void setDriverBtnListener() {
        if (mBackUpBtn != null) {
            mBackUpBtn.setOnLongClickListener(this);
            mBackUpBtn.setOnTouchListener(this);
        }
        if (mBackDownBtn != null) {
            mBackDownBtn.setOnLongClickListener(this);
            mBackDownBtn.setOnTouchListener(this);
        }
        if (mFootUpBtn != null) {
            mFootUpBtn.setOnLongClickListener(this);
            mFootUpBtn.setOnTouchListener(this);
        }
        if (mFootDownBtn != null) {
            mFootDownBtn.setOnLongClickListener(this);
            mFootDownBtn.setOnTouchListener(this);
        }
        if (mUnioUpBtn != null) {
            mUnioUpBtn.setOnLongClickListener(this);
            mUnioUpBtn.setOnTouchListener(this);
        }
        if (mUnioDownBtn != null) {
            mUnioDownBtn.setOnLongClickListener(this);
            mUnioDownBtn.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch(event.getAction())
        {
            case MotionEvent.ACTION_UP: //松开事件发生后执行代码的区域
            case MotionEvent.ACTION_CANCEL:
                Log.d(toString(), "松开了.....");
                //停止内部倒计时调用接口
                headFlag = false;
                footFlag = false;
                stopTimer();
                break;
            default:
                break;
        }
        // Returning false lets the button handle the touch itself, and that handling is what
        // detects the long press and calls onLongClick.
        return false;
    }

    @Override
    public boolean onLongClick(final View v) {
        if (!LHBlueManager.sharedManager(getActivity()).isConnected()) {
            Toast.makeText(getActivity(), "蓝牙未连接", Toast.LENGTH_SHORT).show();
        } else {
            // Cancels any repeat already running, which also sends stopDriver, before a new one
            // starts.
            stopTimer();
            //长按后触发倒计时
            mTimer = new CountDownTimer(100000000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //持续执行的调用的接口
                    Log.d(toString(), "还在发.....");
                    switch (v.getId()) {
                        case R.id.backUpBtn:
                            LHBlueOrder.headOut();
                            break;
                        case R.id.backDownBtn:
                            // Trace: holding backDownBtn sets headFlag and repeats headIn. A long
                            // press on footDownBtn then replaces that timer, finds headFlag still
                            // true, and sends resetMemory on every tick instead of footIn.
                            headFlag = true;
                            if (footFlag) {
                                LHBlueOrder.resetMemory();
                                if (mToast != null) {
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(getActivity(), "sucess!",Toast.LENGTH_SHORT);
                                mToast.show();
                            } else {
                                LHBlueOrder.headIn();
                            }
                            break;
                        case R.id.footUpBtn:
                            LHBlueOrder.footOut();
                            break;
                        case R.id.footDownBtn:
                            footFlag = true;
                            if (headFlag) {
                                LHBlueOrder.resetMemory();
                                if (mToast != null) {
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(getActivity(), "sucess!",Toast.LENGTH_SHORT);
                                mToast.show();
                            } else {
                                LHBlueOrder.footIn();
                            }
                            break;
                        case R.id.unioUpBtn:
                            LHBlueOrder.headPushOut();
                            break;
                        case R.id.unioDownBtn:
                            LHBlueOrder.headIndent();
                            break;
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            mTimer.start();
        }
        // Returning false leaves the long press unconsumed, so the button may still deliver a
        // click afterwards, for which no listener is set here.
        return false;
    }

    /**
     * 停止倒计时
     */
    private void stopTimer() {
        //使得在连续按腰等调节的时候保证停止
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
            mTimer = null;
            //第一次停止
            LHBlueOrder.stopDriver();
            mBackUpBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //第二次停止
                    LHBlueOrder.stopDriver();
                }
            }, 100);
        }
        //第三次停止
        LHBlueOrder.stopDriver();
    }

}
