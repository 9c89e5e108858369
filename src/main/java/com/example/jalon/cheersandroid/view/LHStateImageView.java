package com.example.jalon.cheersandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.jalon.cheersandroid.R;

// 一个可以按状态切换图片内容的ImageView
public class LHStateImageView extends AppCompatImageView {

    private StateListDrawable mStateListDrawable;

    public LHStateImageView(Context context) {
        this(context, null);
    }

    public LHStateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 这里唯一要 Handle 的贴图资源相关的东西
    public LHStateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); // 将xml中配置的 src 属性交由父类处理

        Drawable drawable = getDrawable();
        // Existing entries are read from the src image and stay ahead of the appended ones. The
        // resulting list is shown as the image, not the background.
        if(drawable!=null && drawable instanceof StateListDrawable) {
            // 若 src 传入一个多状态Drawable, 保存下来
            mStateListDrawable = (StateListDrawable) drawable;
        }else{
            // 实例化
            mStateListDrawable = new StateListDrawable();
        }

        // 保存其他属性 : 下标 0 normal, 1 pressed, 2 selected
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LHStateImageView);

        // Indices 0 to 2 follow the attribute order in R.styleable.LHStateImageView.
        Drawable normalDraw = ta.getDrawable(0);
        Drawable pressedDraw = ta.getDrawable(1);
        Drawable selectedDraw = ta.getDrawable(2);

        // src 已经由父类处理了, 我们处理各状态 Drawable
        setStateImageSrc(normalDraw, pressedDraw, selectedDraw);
        ta.recycle();
    }

    // 设置 图片 有三种状态 Normal Pressed Selected, 传入为 null 的状态不添加
    private void setStateImageSrc(Drawable normalDraw, Drawable pressedDraw, Drawable selectedDraw) {
        // 添加状态
        if(selectedDraw!=null){
            // The first matching entry is drawn, so selected beats pressed when both apply.
            mStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, selectedDraw);
        }
        if(pressedDraw!=null){
            mStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDraw);
        }

        if(normalDraw!=null){
            // This must be added last, since {state_enabled} alone would otherwise match before
            // pressed or selected.
            mStateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDraw);
        }
        // 不能再 setBackgroundDrawable....
        setImageDrawable(mStateListDrawable);
    }
}
