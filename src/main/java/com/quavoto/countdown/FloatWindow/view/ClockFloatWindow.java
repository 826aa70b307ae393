/*
 * Shows a floating overlay with time text, an icon, a close button and a button that opens
 * MainActivity, above other apps. A single lazily created instance keeps the window manager,
 * layout params, views and drag state. show() must run before showText, updateStyle or the icon
 * setters, because those use views that only createWindow and bindViews assign. Colors are first
 * read as strings from PrefsStore and can later be replaced with int colors. Dragging the time
 * text moves the window by rewriting layoutParams. Closing stops TimeService, detaches the view
 * and clears TimeService.running.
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
import com.quavoto.countdown.FloatWindow.service.TimeService;
import com.quavoto.countdown.FloatWindow.utils.PrefsStore;
import com.quavoto.countdown.R;
import com.quavoto.countdown.activity.MainActivity;

public class ClockFloatWindow {
    private static ClockFloatWindow instance;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout rootView;

    private TextView timeView;
    private ImageView iconView;

    private int baseOffsetY = 0;
    private int touchOffsetX = 0;
    private int touchOffsetY = 0;
    private int lastX = 0;
    private int lastY = 0;
    private int rawX, rawY;
    private boolean hasMoved;

    private ClockFloatWindow() {
    }

    /**
     * Creates the instance on first use only; every static entry point goes through here, so all
     * of them share one window and one set of fields.
     */
    private static ClockFloatWindow getInstance() {
        if (instance == null) {
            synchronized (ClockFloatWindow.class) {
                if (instance == null) {
                    instance = new ClockFloatWindow();
                }
            }
        }
        return instance;
    }

    /**
     * init singleton instance
     */
    public static void initialize() {
        // Only forces creation; no window or view exists until show() is called.
        getInstance();
    }

    /**
     * create window view
     */
    private void createWindow() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is required for app overlays from Android O on; older releases
        // use the system error type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the overlay takes no key input, and touches outside it reach the
        // windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes layoutParams.x and y plain offsets from the screen's top-left
        // corner, which the drag arithmetic relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(App.getInstance());
        // Inflated with no parent, because the window manager becomes the parent in addView.
        rootView = (LinearLayout) inflater.inflate(R.layout.layout_float_window, null);
        windowManager.addView(rootView, layoutParams);
        bindViews();
    }

    /**
     * 设置创建窗口
     */

    public static void show() {
        // Each call builds new params and a new view. Styles are applied afterwards because they
        // need timeView to be bound.
        getInstance().createWindow();
        getInstance().applyStyles();
    }

    private void applyStyles() {
        String textColor = PrefsStore.getValue("textColor");
        // Color.parseColor throws IllegalArgumentException if the stored string is not a color it
        // accepts, such as #RRGGBB or #AARRGGBB.
        applyTextColor(Color.parseColor(textColor));
        String bgColor = PrefsStore.getValue("bgColor");
        applyBackground(Color.parseColor(bgColor));
    }

    /**
     * bind components
     */
    private void bindViews() {
        timeView = rootView.findViewById(R.id.tv_clock_time);
        iconView = rootView.findViewById(R.id.img);

        // The empty click listener makes the text view clickable. Its own touch handling then
        // consumes ACTION_DOWN, so the later MOVE and UP events still reach DragListener, which
        // always returns false.
        timeView.setOnClickListener(v -> {
        });
        timeView.setOnTouchListener(new DragListener());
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
        // hasMoved is true only between a MOVE of at least 2 px and the next DOWN or UP on the
        // time text. In that case the close click is ignored.
        if (!hasMoved) removeWindow();
    }

    /**
     * Stops the service, removes the view if it is still added, and clears the running flag. The
     * close button calls it first and the service's onDestroy calls it again.
     */
    private void removeWindow() {
        Intent intent = new Intent(App.getInstance(), TimeService.class);
        App.getInstance().stopService(intent);
        if (rootView.getParent() != null) windowManager.removeView(rootView);
        TimeService.running = false;
    }

    public static void close() {
        getInstance().removeWindow();
    }

//==========================ui==========================

    public static void showText(final String time) {
        // Posting to the view's queue runs setText on the UI thread, so a caller on a service or
        // timer thread can update the text.
        getInstance().timeView.post(new Runnable() {
            @Override
            public void run() {
                getInstance().timeView.setText(time);
            }
        });
    }

    private void applyTextColor(int color) {
        timeView.setTextColor(color);
    }

    /**
     * value must be a boxed int color; any other type throws ClassCastException. Keys other than
     * the two handled ones are ignored.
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
        // The radius goes through SizeUtils.dp2px, so 5.0 is scaled before use, unlike the raw
        // pixel count a float would otherwise be.
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(5.0F));
        timeView.setBackground(gradientDrawable);
    }

    /**
     * Moves the whole overlay with the finger. Positions are captured on DOWN and applied on each
     * MOVE.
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
                    // This is the vertical gap between the touched view's top on screen and the
                    // window's y. Example: y=100, touch 20 px into the view, rawY=195 gives 75.
                    baseOffsetY = rawY - touchOffsetY - lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    layoutParams.x = rawX - touchOffsetX;
                    // Continuing the example, rawY=245 gives y = 245-20-75 = 150, so the window
                    // follows the finger by 50 px. x has no such base offset, so it becomes rawX
                    // minus the touch x within the view.
                    layoutParams.y = rawY - touchOffsetY - baseOffsetY;
                    windowManager.updateViewLayout(rootView, layoutParams);
                    // Measured against the position at DOWN: a shift of 2 px or more on either
                    // axis counts as a move.
                    hasMoved = Math.abs(lastX - layoutParams.x) >= 2 || Math.abs(lastY - layoutParams.y) >= 2;
                    return false;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    return false;
            }
            // Reached only after DOWN or UP, so each new gesture and each finished gesture resets
            // hasMoved.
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
        // Glide.with(view) ties the request to that view's lifecycle. Each call replaces whatever
        // the icon view showed before.
        Glide.with(getInstance().iconView)
                .load(url)
                .into(iconView);
    }


}
