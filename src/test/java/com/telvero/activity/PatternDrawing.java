package com.telvero.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Test support for the pattern screens: a finger on the 3x3 grid by node index (row * 3 + column). */
public final class PatternDrawing {

    private PatternDrawing() {
    }

    /** Gives the view a size when the test window has not laid it out. */
    static void layOut(View view, int size) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, size, size);
        }
    }

    /** Center of node index (row * 3 + column) in a view's plain 3x3 cells. */
    static float[] center(View view, int index) {
        float cw = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float ch = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        return new float[]{view.getPaddingLeft() + cw * (index % 3 + 0.5f), view.getPaddingTop() + ch * (index / 3 + 0.5f)};
    }

    /** Draws the nodes in order with one finger: down on the first, moves over the rest, up. */
    public static void draw(View view, int... nodes) {
        draw(view, view, nodes);
    }

    /** The same, with the touches given to root (the window's root view, as the system does) at view's place in it. */
    static void draw(View root, View view, int... nodes) {
        layOut(view, 600);
        int[] at = new int[2], rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float dx = at[0] - rootAt[0], dy = at[1] - rootAt[1];
        long t = SystemClock.uptimeMillis();
        float[] p = center(view, nodes[0]);
        send(root, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0] + dx, p[1] + dy, 0));
        for (int i = 1; i < nodes.length; i++) {
            p = center(view, nodes[i]);
            send(root, MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, p[0] + dx, p[1] + dy, 0));
        }
        send(root, MotionEvent.obtain(t, t + nodes.length * 10, MotionEvent.ACTION_UP, p[0] + dx, p[1] + dy, 0));
    }

    /** A tap on one node. */
    static void tap(View view, int node) {
        draw(view, node);
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
