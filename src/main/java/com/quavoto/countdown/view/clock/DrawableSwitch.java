/*
 * Draws a pill-shaped on/off switch, flips its state on each click and notifies an optional
 * listener. Colors, the start state and the radius come from XML attributes in init, and the
 * fields keep their defaults for any attribute left out. onMeasure sizes the view from the radius,
 * or takes the radius from the measured height when none was given, and onDraw paints the track
 * and inner circle from that radius and the current state. Paint and RectF are created once and
 * reused on every draw.
 */
package com.quavoto.countdown.view.clock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quavoto.countdown.AttrIds;

/**
 * 自定义的swicth控件
 */
public class DrawableSwitch extends View {
    private boolean isSwitchOn;//开关状态

    private int switchOnColor = Color.GREEN;//开颜色
    private int switchOffColor = Color.GRAY;//关颜色
    private int circleColor = Color.WHITE;//内圆颜色
    private int textColor = Color.BLACK;

    /**
     * End-cap radius in pixels; stays 0 until set by the XML attribute or by the first onMeasure.
     */
    private float radius;//半径
    /**
     * Last measured size, written only by onMeasure.
     */
    private int width,height;//宽度、高度

    private Paint paint;//画笔
    private RectF rect;

    /**
     * May be null; changeStatus checks before calling it.
     */
    private MySwitchStateChangeListener listener;//接口

    /**
     * 自定义控件状态改变接口
     */
    public interface MySwitchStateChangeListener{
        void mySwitchStateChanged(boolean isOn);
    }

    public DrawableSwitch(Context context) {
        super(context);
        init(null,context);
    }

    public DrawableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs,context);
    }

    public DrawableSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs,context);
    }

    /**
     * 初始化，加载自定义属性
     * @param attrs 属性id集合
     * @param context 上下文
     */
    private void init(AttributeSet attrs,Context context) {
        // The index values in the switch below are positions in AttrIds.styleAttrs, so reordering
        // that array changes which field each attribute sets.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.styleAttrs);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);

            // 属性在样式数组中的下标
            switch (index) {
                // Only attributes present in XML are visited; the others keep the field defaults.
                case 4:
                    switchOnColor = typedArray.getColor(index, Color.GREEN);
                    break;
                case 3:
                    switchOffColor = typedArray.getColor(index, Color.GRAY);
                    break;
                case 5:
                    textColor = typedArray.getColor(index,Color.BLACK);
                    break;
                case 0:
                    circleColor = typedArray.getColor(index, Color.WHITE);
                    break;
                case 1:
                    isSwitchOn = typedArray.getBoolean(index, false);
                    break;
                case 2:
                    // Only reached when the attribute is present; without it onMeasure takes half
                    // the height.
                    radius = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height / 2, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // The TypedArray must be recycled once read and must not be used after this call.
        typedArray.recycle();
        paint = new Paint();
        rect = new RectF();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus();
            }
        });
    }

    /**
     * Toggles the state and notifies the listener before the redraw is queued, so the listener
     * already sees the new value; postInvalidate also works when called off the UI thread.
     */
    protected void changeStatus() {
        isSwitchOn = !isSwitchOn;
        if(listener!=null){
            listener.mySwitchStateChanged(isSwitchOn);
        }

        postInvalidate();
    }

    public boolean isSwitchOn() {
        return isSwitchOn;
    }

    /**
     * 绘制过程
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry for radius r: caps centered at x = r and x = 4r, joined by a rectangle from r
        // to 4r, giving a 5r by 2r shape; with r = 20 that is 100 by 40 pixels.
        float length = radius * 3;
        float circleLength = 2 * radius;

        paint.setAntiAlias(true);//设置抗锯齿

        if (isSwitchOn) {//开启状态
            /**
             * 开启状态背景
             */
            paint.setColor(switchOnColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(radius, radius, radius, paint);
            rect.set(radius, 0, radius + length, circleLength);
            canvas.drawRect(rect,paint);
            /**
             * 内圆心
             */
            paint.setColor(circleColor);
            // When on, the inner circle sits over the right end cap; when off it sits over the
            // left one in the else branch.
            canvas.drawCircle(radius + length, radius, radius, paint);
            /**
             * 开启字符串
             */
            String draw = "";
            paint.setColor(textColor);
            paint.setTextSize(15);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            // The baseline is the vertical center plus half the font height minus its descent,
            // which centers the text box on the track's midline.
            canvas.drawText(draw, radius, radius + fontHeight / 2 - fontMetrics.bottom, paint);
        } else {
            /**
             * 关闭状态背景
             */
            paint.setColor(switchOffColor);
            paint.setStyle(Paint.Style.FILL);
            rect.set(radius,0,radius + length,circleLength);
            canvas.drawRect(rect,paint);
            // In the off state the track color fills the right cap, and the inner circle then
            // covers the left one.
            canvas.drawCircle(radius + length, radius, radius, paint);
            /**
             * 内圆心
             */
            paint.setColor(circleColor);
            canvas.drawCircle(radius, radius, radius, paint);
            /**
             * 关闭字符串
             */
            String draw = "";
            paint.setColor(textColor);
            paint.setTextSize(15);
            float textWidth = paint.measureText(draw);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            // Right-aligns the text so it ends at the right cap's center, x = 4r.
            canvas.drawText(draw, radius + length - textWidth, radius + fontHeight / 2 - fontMetrics.bottom, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset so each pass recomputes the size from the current specs only.
        width = 0;
        height = 0;
        //获取模式
        int width_mode = MeasureSpec.getMode(widthMeasureSpec);
        int width_size = MeasureSpec.getSize(widthMeasureSpec);
        switch (width_mode) {
            case MeasureSpec.EXACTLY:
                width = width_size;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // wrap_content: room for the track, 5 * radius wide.
                width = getPaddingLeft() + getPaddingRight() + (int) (radius * 5);
                break;
        }
        //获取模式
        int height_mode = MeasureSpec.getMode(heightMeasureSpec);
        int height_size = MeasureSpec.getSize(heightMeasureSpec);
        switch (height_mode) {
            case MeasureSpec.EXACTLY:
                height = height_size;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // wrap_content: room for the track, 2 * radius high.
                height = getPaddingTop() + getPaddingBottom() + (int) (radius * 2);
                break;
        }
        // Runs only while no radius is set; once set, later measures keep it. For example, an
        // exact height of 60 gives r = 30; with wrap_content and no radius the height is only the
        // padding.
        if (radius == 0) {
            radius = height / 2f;//未设置半径时取高度的一半
        }
        //保存测量后合法的宽和高
        setMeasuredDimension(width, height);
    }

    public void setListener(MySwitchStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state and redraws; the listener is not called.
     */
    public void setSwitchOn(boolean switchOn) {
        // invalidate must be called on the UI thread, unlike the postInvalidate in changeStatus.
        isSwitchOn = switchOn;
        invalidate();
    }
}
