/*
 * Shows a draggable overlay with text, an icon, a close button and a button that opens
 * MainActivity, and ties its lifetime to TextService. One lazily created instance holds the window
 * manager, layout params, views and drag state. show() has to run first, since showText,
 * updateStyle and the icon setters use views that only bindViews assigns. Colors come from
 * PrefsStore as strings when the window is shown and can then be replaced with int colors. Closing
 * stops TextService, removes the view and resets TextService.running.
 */
package com.quavoto.countdown.FloatWindow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.quavoto.countdown.App;
import com.quavoto.countdown.FloatWindow.service.TextService;
import com.quavoto.countdown.FloatWindow.utils.PrefsStore;
import com.quavoto.countdown.R;
import com.quavoto.countdown.activity.MainActivity;

public class TextFloatWindow {

    private static TextFloatWindow instance;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout rootView;

    private TextView textView;
    private ImageView iconView;

    private int baseOffsetY = 0;
    private int touchOffsetX = 0;
    private int touchOffsetY = 0;
    private int lastX = 0;
    private int lastY = 0;
    private int rawX, rawY;
    private boolean hasMoved;


    private TextFloatWindow() {
    }

    /**
     * Creates the object on first use only. Every static method works on this one instance.
     */
    private static TextFloatWindow getInstance() {
        if (instance == null) {
            synchronized (TextFloatWindow.class) {
                if (instance == null) {
                    instance = new TextFloatWindow();
                }
            }
        }
        return instance;
    }

    /**
     * init singleton instance
     */
    public static void initialize() {
        // Only creates the instance; the window appears on show().
        getInstance();
    }

    /**
     * create window view
     */
    private void createWindow() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; earlier releases fall
        // back to the system error window type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the screen's top-left corner, as the
        // drag math assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(App.getInstance());
        rootView = (LinearLayout) inflater.inflate(R.layout.layout_float_text, null);
        windowManager.addView(rootView, layoutParams);
        bindViews();
    }

    /**
     * 设置创建窗口
     */

    public static void show() {
        // Builds fresh params and a fresh view on every call, then styles the text, which must
        // already be bound.
        getInstance().createWindow();
        getInstance().applyStyles();
    }

    private void applyStyles() {
        String textColor = PrefsStore.getValue("textColor");
        // Color.parseColor throws IllegalArgumentException when the saved string is not an
        // accepted color format.
        applyTextColor(Color.parseColor(textColor));
        String bgColor = PrefsStore.getValue("bgColor");
        applyBackground(Color.parseColor(bgColor));
    }

    /**
     * bind components
     */
    private void bindViews() {
        textView = rootView.findViewById(R.id.tv_clock_time);
        iconView = rootView.findViewById(R.id.img);

        // Makes the text clickable so its touch handling consumes DOWN and the rest of the gesture
        // reaches DragListener.
        textView.setOnClickListener(v -> {
        });
        textView.setOnTouchListener(new DragListener());
        rootView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        rootView.findViewById(R.id.iv_full_screen).setOnClickListener(v -> {
            Intent intent = new Intent(App.getInstance(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        });
    }


    /**
     * 关闭窗口
     */
    private void onCloseClick(View view) {
        // The click is dropped while a drag on the text is under way (hasMoved true).
        if (!hasMoved) removeWindow();
    }

    /**
     * The close button calls it first and the service's onDestroy calls it again, so the view is
     * removed only while it is still added.
     */
    private void removeWindow() {
        Intent intent = new Intent(App.getInstance(), TextService.class);
        App.getInstance().stopService(intent);
        if (rootView.getParent() != null) windowManager.removeView(rootView);
        TextService.running = false;
    }

    public static void close() {
        getInstance().removeWindow();
    }

//==========================ui==========================

    public static void showText(final String text) {
        // The update is queued on the view, so it runs on the UI thread whatever thread calls
        // showText.
        getInstance().textView.post(new Runnable() {
            @Override
            public void run() {
                getInstance().textView.setText(text);
            }
        });
    }

    private void applyTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Expects a boxed int color, and a wrong type throws ClassCastException. Unknown keys do
     * nothing.
     */
    public static void updateStyle(String key, Object value) {
        switch (key) {
            case "textColor":
                getInstance().applyTextColor((Integer) value);
                break;
            case "bgColor":
                getInstance().applyBackground((Integer) value);
                break;
        }
    }

    private void applyBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // The 5 dp corner radius is converted to pixels before it is set.
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(5.0F));
        textView.setBackground(gradientDrawable);
    }

    /**
     * Drags the overlay. DOWN records the start, and each MOVE recomputes x and y from raw screen
     * coordinates.
     */
    class DragListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = layoutParams.x;
                    lastY = layoutParams.y;

                    touchOffsetX = (int) event.getX();
                    touchOffsetY = (int) event.getY();
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    // Example: window y=40, touch 10 px into the view, rawY=110 gives a base
                    // offset of 60. A later rawY=160 places y at 160-10-60 = 90.
                    baseOffsetY = rawY - touchOffsetY - lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    layoutParams.x = rawX - touchOffsetX;
                    layoutParams.y = rawY - touchOffsetY - baseOffsetY;
                    windowManager.updateViewLayout(rootView, layoutParams);
                    // A move counts once either axis has shifted 2 px or more from where the
                    // gesture began.
                    hasMoved = Math.abs(lastX - layoutParams.x) >= 2 || Math.abs(lastY - layoutParams.y) >= 2;
                    return false;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    return false;
            }
            // DOWN and UP both end here, clearing hasMoved for the next gesture.
            hasMoved = false;
            return false;
        }
    }

    public static void setIcon(int resId) {
        getInstance().applyIconResource(resId);
    }

    public static void setIconUrl(String url) {
        getInstance().applyIconUrl(url);
    }

    public void applyIconResource(Integer resId) {
        iconView.setImageResource(resId);
    }

    public void applyIconUrl(String url) {
        // Loads the URL into the icon, with the request bound to the icon view's lifecycle.
        Glide.with(getInstance().iconView)
                .load(url)
                .into(iconView);
    }


}
