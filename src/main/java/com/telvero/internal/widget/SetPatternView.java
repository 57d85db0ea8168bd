/*
 * Lays out nine square cells centered in the padded area and draws each one in the mask shape
 * through LockPatternView.drawShapeNode. With no valid mask, each node is instead a picture
 * clipped to a white-ringed circle. Pictures come from the saved files in the constructor and can
 * then be replaced per node or cleared. A tap counts only when the finger goes down and up on the
 * same node.
 */
package com.telvero.internal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvero.utils.AppSetting;

import java.io.File;

/**
 * The 3x3 editor of the custom node pictures: each node is drawn in the chosen mask shape with its
 * picture (the saved files/pattern/croppedN at first), and a tap on a node reports its row (x) and
 * column (y).
 */
public class SetPatternView extends View {

    public interface OnClickListener {
        void onPatternClicked(int x, int y);
    }

    private static final int GRID_LENGTH = 3;
    private final Bitmap[] images = new Bitmap[GRID_LENGTH * GRID_LENGTH];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnClickListener listener;
    /**
     * Any value outside 0..19 selects the plain-circle drawing in onDraw.
     */
    private int mask;
    /**
     * Node index under the last down, or -1 for none and after an up or cancel.
     */
    private int downIndex = -1;

    public SetPatternView(Context context) {
        this(context, null);
    }

    public SetPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here; a later change of the setting shows only through setMask.
        mask = AppSetting.getInstant(context).getSelectedShape();
        for (int i = 0; i < images.length; i++) {
            File saved = new File(context.getFilesDir() + "/pattern/", "cropped" + i);
            if (saved.exists()) {
                images[i] = BitmapFactory.decodeFile(saved.getPath());
            }
        }
    }

    public void setOnPatternListener(OnClickListener listener) {
        this.listener = listener;
    }

    public int getGridLength() {
        return GRID_LENGTH;
    }

    /** Shows the picture at path on node index (row * 3 + column). */
    public void setImageURI(String path, int index) {
        // index must be 0..8; a path BitmapFactory cannot decode leaves the node without a
        // picture.
        images[index] = BitmapFactory.decodeFile(path);
        invalidate();
    }

    /** Back to nodes without pictures. */
    public void resetImages() {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
        invalidate();
    }

    /** The mask shape 0..19 (shap1..shap20). */
    public void setMask(int mask) {
        this.mask = mask;
        invalidate();
    }

    private float cellSize() {
        // Cells are square and sized from the shorter padded side: a 300 by 450 view without
        // padding gets 100 px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / (float) GRID_LENGTH;
    }

    private RectF nodeRect(int row, int column) {
        float cell = cellSize();
        // The leftover space is split evenly so the grid is centered: in that example left is 0
        // and top is (450 - 300) / 2 = 75.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cell * GRID_LENGTH) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cell * GRID_LENGTH) / 2;
        // A 10% inset on each side makes each node 80% of its cell. With those 100 px cells, row
        // 0, column 0 spans (10, 85) to (90, 165).
        float inset = cell * 0.1f;
        return new RectF(left + column * cell + inset, top + row * cell + inset,
                left + (column + 1) * cell - inset, top + (row + 1) * cell - inset);
    }

    private int nodeAt(float x, float y) {
        for (int i = 0; i < images.length; i++) {
            // Touches in the gaps between insets fall in no node and give -1.
            if (nodeRect(i / GRID_LENGTH, i % GRID_LENGTH).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = nodeAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                int index = nodeAt(event.getX(), event.getY());
                // Sliding from one node to another, or off all nodes, reports nothing.
                if (index >= 0 && index == downIndex && listener != null) {
                    listener.onPatternClicked(index / GRID_LENGTH, index % GRID_LENGTH);
                }
                downIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                return true;
        }
        // Every other action goes to the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < images.length; i++) {
            RectF dst = nodeRect(i / GRID_LENGTH, i % GRID_LENGTH);
            if (mask >= 0 && mask < LockPatternView.SHAPE_MARKS.length) {
                // Nodes are always drawn unselected, so only pictures and borders show, never the
                // filled mark or center.
                LockPatternView.drawShapeNode(getContext(), canvas, mask, images[i], false, dst, paint);
            } else {
                // No shape chosen ("no passcode"): the picture in a plain circle.
                float radius = dst.width() / 2;
                // A node without a picture keeps only the white ring.
                if (images[i] != null) {
                    Path circle = new Path();
                    circle.addCircle(dst.centerX(), dst.centerY(), radius, Path.Direction.CW);
                    canvas.save();
                    canvas.clipPath(circle);
                    // Cleared so no stroke settings from the previous node's ring apply to the
                    // bitmap.
                    paint.reset();
                    canvas.drawBitmap(images[i], null, dst, paint);
                    canvas.restore();
                }
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                // Ring width is a tenth of the radius, so it scales with the cell size.
                paint.setStrokeWidth(radius / 10);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(dst.centerX(), dst.centerY(), radius, paint);
            }
        }
    }
}
