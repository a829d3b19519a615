/*
 * Stand-in for the XToast library (not served by the package registries here): a view shown in
 * an overlay window at a gravity, which a drag can move.
 */
package com.xtoast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class XToast<X extends XToast<?>> {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    private View view;

    public XToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("unchecked")
    public X setView(int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setGravity(int gravity) {
        params.gravity = gravity;
        return (X) this;
    }

    /**
     * A drag moves the window by as much as the finger moves.
     */
    @SuppressWarnings("unchecked")
    public X setDraggable() {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // x and y count from the right and bottom edges at those gravities
                    params.x += (int) (event.getRawX() - lastX) * ((params.gravity & Gravity.RIGHT) == Gravity.RIGHT ? -1 : 1);
                    params.y += (int) (event.getRawY() - lastY) * ((params.gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? -1 : 1);
                    windowManager.updateViewLayout(view, params);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return false;
            }
        });
        return (X) this;
    }

    public void show() {
        windowManager.addView(view, params);
    }
}
