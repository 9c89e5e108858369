package com.example.jalon.cheersandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.example.jalon.cheersandroid.R;

// 一个可以自带状态背景设置的ImageButton, 思路仿造TextView的自带多种颜色的实现方式.
    // declare in layout and set the attrs : normal, pressed, selected Drawable

    // 若 android:background 本身是一个 StateListDrawable, 则在其基础上追加状态

public class LHStateImageButton extends AppCompatImageButton {
    // 再次特别注意 : background 属性并不是 View 本身所持有的一个属性, 他只是Drawable, 设置到ivBtn.setBackgroundDrawable(background) 中去的
    private StateListDrawable mStateListDrawable; // stateListDrawable 也是一个Drawable

    // 代码中直接创建控件使用的构造函数
    public LHStateImageButton(Context context) {
        this(context,null);
    }

    public LHStateImageButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LHStateImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); // 将xml中配置的 background 属性交由父类处理

        Drawable drawable = getBackground();
        // An existing state list keeps its own entries ahead of the ones appended below, so they
        // win wherever states overlap.
        if(drawable!=null && drawable instanceof StateListDrawable) {
            // 若背景传入一个多状态Drawable, 保存下来
            mStateListDrawable = (StateListDrawable) drawable;
        }else{
            // 实例化
            mStateListDrawable = new StateListDrawable();
        }

        // 保存其他属性 : 下标 0 normal, 1 pressed, 2 selected
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LHStateImageButton);

        // Indices 0 to 2 follow the attribute order in R.styleable.LHStateImageButton.
        Drawable normalDraw = ta.getDrawable(0);
        Drawable pressedDraw = ta.getDrawable(1);
        Drawable selectedDraw = ta.getDrawable(2);

        // background 已经由父类处理了, 我们处理各状态 Drawable
        setStateBackground(normalDraw, pressedDraw, selectedDraw);
        ta.recycle();
    }

    // 设置 背景 有三种状态 Normal Pressed Selected, 传入为 null 的状态不添加
    private void setStateBackground(Drawable normalDraw, Drawable pressedDraw, Drawable selectedDraw) {
        // 添加状态
        if(selectedDraw!=null){
            // StateListDrawable uses the first entry whose states all match, so selected is added
            // first and wins when the button is both selected and pressed.
            mStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, selectedDraw);
        }
        if(pressedDraw!=null){
            mStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDraw);
        }

        if(normalDraw!=null){
            // This is added last because {state_enabled} also matches the pressed and selected
            // states. When the button is disabled, none of the added entries match.
            mStateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDraw);
        }
        setBackgroundDrawable(mStateListDrawable);
    }
}
