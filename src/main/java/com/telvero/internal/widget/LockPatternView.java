/*
 * Turns a finger stroke over a 3x3 grid into an ordered list of nodes. onTouchEvent hit-tests each
 * touch, including the batched historical points of a move, against the node centers. addCell
 * appends each new node to pattern and marks it in selected, while the listener hears clear,
 * start, every added cell and the finished pattern. onDraw joins the chosen nodes with lines and
 * trails a line to the finger while drawing. It then draws every node either as a styled shape
 * from the static drawable tables or as a plain circle. Node pictures are read from files on
 * attach, and shape bitmaps are decoded once and cached for every instance.
 */
package com.telvero.internal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.Point;
import com.telvero.utils.AppSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern view. A finger drawn over the nodes adds each node it passes (once); lifting it
 * reports the pattern. In practice mode the finished pattern stays drawn until resetPractice().
 */
public class LockPatternView extends View {

    /**
     * Callbacks run on the touch thread in this order for a stroke: onPatternCleared,
     * onPatternStart, then onPatternCellAdded per node, then onPatternDetected on lift if any node
     * was chosen.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Point> pattern);

        void onPatternDetected(List<Point> pattern);
    }

    private static final int SIZE = 3;
    /**
     * Chosen nodes in the order they were added. selected mirrors it as a grid so a repeat check
     * is one lookup; addCell changes both together and resetPractice clears both together.
     */
    private final List<Point> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    /**
     * When set, a lifted stroke stays on screen with displayPracticeResult true instead of being
     * cleared.
     */
    private boolean practiceMode;
    private boolean displayPracticeResult;
    /**
     * True from a down until its up or a reset; moves that arrive while it is false add nothing.
     */
    private boolean drawing;
    /**
     * Last touch position, kept for onDraw's trailing line from the last node to the finger.
     */
    private float touchX, touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPracticeMode(boolean practiceMode) {
        this.practiceMode = practiceMode;
    }

    /** Whether a finished pattern is still shown (practice mode). */
    public boolean isDisplayPracticeResult() {
        return displayPracticeResult;
    }

    /** Clears the shown pattern. */
    public void resetPractice() {
        // Nothing is redrawn here; onTouchEvent invalidates after each call it makes.
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayPracticeResult = false;
        drawing = false;
    }

    private float cellWidth() {
        // The padded width is split into three columns: a 330 px wide view with 15 px padding each
        // side gives 100 px cells.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    /** Center of the node in row r, column c. */
    protected float centerX(int c) {
        // In that example column 1 is centered at 15 + 100 * 1.5 = 165.
        return getPaddingLeft() + cellWidth() * (c + 0.5f);
    }

    protected float centerY(int r) {
        return getPaddingTop() + cellHeight() * (r + 0.5f);
    }

    protected float nodeRadius() {
        // Drawn radius is 0.3 of the smaller cell side, for example 30 px for 100 px cells.
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    /** The node under (x, y) within its hit radius, or null. Point.x is the row, Point.y the column. */
    private Point hit(float x, float y) {
        // The hit radius of 0.4 is wider than the drawn 0.3, so a touch just outside a node still
        // counts. Because it stays below half a cell side, hit circles never overlap and at most
        // one node matches.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.4f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float dx = x - centerX(c), dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Point(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Point p) {
        // Misses and nodes already chosen add nothing, so each node appears at most once in a
        // stroke.
        if (p == null || selected[p.x][p.y]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A node lying straight between the last one and this one is passed over: add it first.
            Point last = pattern.get(pattern.size() - 1);
            int dr = p.x - last.x, dc = p.y - last.y;
            // Only jumps where each difference is -2, 0 or 2 have a node between them. For
            // example, (0,0) to (2,2) gives dr = dc = 2 and inserts (1,1) before (2,2). (0,0) to
            // (0,2) inserts (0,1), while a move such as (0,0) to (1,2) inserts nothing.
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1 && (dr % 2 == 0) && (dc % 2 == 0)) {
                Point middle = new Point(last.x + dr / 2, last.y + dc / 2);
                // A middle node that is already chosen is crossed again without being added a
                // second time.
                if (!selected[middle.x][middle.y]) {
                    selected[middle.x][middle.y] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[p.x][p.y] = true;
        pattern.add(p);
        if (listener != null) {
            // The listener gets a copy, which stays unchanged as the stroke goes on.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume touches, so they pass on to the parent.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke starts from an empty grid, which also discards a practice result
                // left on screen.
                resetPractice();
                drawing = true;
                // The drawing keeps its touches: a parent pager must not take a sideways stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onPatternCleared();
                    listener.onPatternStart();
                }
                // The stroke may begin off any node; the first node is then added by a later move.
                addCell(hit(touchX, touchY));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // Moves arrive batched, so the historical points are walked first and in
                    // order. This keeps a fast swipe from skipping a node between two reported
                    // positions and keeps nodes in the order the finger crossed them.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCell(hit(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    addCell(hit(touchX, touchY));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // Copied before resetPractice empties pattern outside practice mode, so the
                    // listener still gets the full stroke.
                    List<Point> result = new ArrayList<>(pattern);
                    if (practiceMode) {
                        displayPracticeResult = true;
                    } else {
                        resetPractice();
                    }
                    // A stroke that touched no node reports no detection.
                    if (listener != null && !result.isEmpty()) {
                        listener.onPatternDetected(result);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the stroke with no detection; the listener only hears that the
                // pattern was cleared.
                resetPractice();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                invalidate();
                return true;
        }
        // Other actions, such as a second finger, are not consumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = nodeRadius();
        // Line width follows node size, one third of the radius, so it scales with the view.
        linePaint.setStrokeWidth(radius / 3);
        for (int i = 1; i < pattern.size(); i++) {
            Point a = pattern.get(i - 1), b = pattern.get(i);
            // Point.y is the column, so x coordinates come from y and y coordinates from x.
            canvas.drawLine(centerX(a.y), centerY(a.x), centerX(b.y), centerY(b.x), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Point last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.y), centerY(last.x), touchX, touchY, linePaint);
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                drawNode(canvas, r, c, selected[r][c], radius);
            }
        }
    }

    /**
     * Draws the node in the selected lock style (AppSetting.getSelectedShape(), 0..19 for
     * shap1..shap20), with the node's picture files/pattern/croppedN (N = row * 3 + column) when
     * there is one. Outside 0..19 (no style) the node is a plain circle.
     */
    protected void drawNode(Canvas canvas, int row, int column, boolean isSelected, float radius) {
        // The style is read from settings for each node on every frame, so a change in settings
        // shows on the next redraw.
        int shape = AppSetting.getInstant(getContext()).getSelectedShape();
        // All three shape tables hold 20 entries, so this one range check covers the border and
        // center lookups too.
        if (shape >= 0 && shape < SHAPE_MARKS.length) {
            RectF dst = new RectF(centerX(column) - radius, centerY(row) - radius,
                    centerX(column) + radius, centerY(row) + radius);
            // Pictures are indexed row * 3 + column, matching the croppedN file numbering read in
            // onAttachedToWindow.
            drawShapeNode(getContext(), canvas, shape, images[row * SIZE + column], isSelected, dst, nodePaint);
            return;
        }
        // The plain style is a filled cyan disc while selected and a white ring otherwise, with a
        // ring width of a fifth of the radius.
        nodePaint.setStyle(isSelected ? Paint.Style.FILL : Paint.Style.STROKE);
        nodePaint.setStrokeWidth(radius / 5);
        nodePaint.setColor(isSelected ? Color.CYAN : Color.WHITE);
        canvas.drawCircle(centerX(column), centerY(row), radius, nodePaint);
    }

    /** Reads the nodes' saved pictures each time the view is shown, not at every frame. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int index = 0; index < images.length; index++) {
            File file = new File(getContext().getFilesDir() + "/pattern/", "cropped" + index);
            // A missing file clears the slot, so a picture deleted since the last attach is no
            // longer drawn; a file BitmapFactory cannot decode also leaves null.
            images[index] = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }
    }

    private final Bitmap[] images = new Bitmap[SIZE * SIZE];

    /** shapN_mark / shapN_border / shapN_center for the lock styles 0..19; the styles without a
     * center of their own share shap1_center, as the style lists do. */
    static final int[] SHAPE_MARKS = {R.drawable.shap1_mark, R.drawable.shap2_mark, R.drawable.shap3_mark,
            R.drawable.shap4_mark, R.drawable.shap5_mark, R.drawable.shap6_mark, R.drawable.shap7_mark,
            R.drawable.shap8_mark, R.drawable.shap9_mark, R.drawable.shap10_mark, R.drawable.shap11_mark,
            R.drawable.shap12_mark, R.drawable.shap13_mark, R.drawable.shap14_mark, R.drawable.shap15_mark,
            R.drawable.shap16_mark, R.drawable.shap17_mark, R.drawable.shap18_mark, R.drawable.shap19_mark,
            R.drawable.shap20_mark};
    static final int[] SHAPE_BORDERS = {R.drawable.shap1_border, R.drawable.shap2_border, R.drawable.shap3_border,
            R.drawable.shap4_border, R.drawable.shap5_border, R.drawable.shap6_border, R.drawable.shap7_border,
            R.drawable.shap8_border, R.drawable.shap9_border, R.drawable.shap10_border, R.drawable.shap11_border,
            R.drawable.shap12_border, R.drawable.shap13_border, R.drawable.shap14_border, R.drawable.shap15_border,
            R.drawable.shap16_border, R.drawable.shap17_border, R.drawable.shap18_border, R.drawable.shap19_border,
            R.drawable.shap20_border};
    static final int[] SHAPE_CENTERS = {R.drawable.shap1_center, R.drawable.shap2_center, R.drawable.shap3_center,
            R.drawable.shap4_center, R.drawable.shap5_center, R.drawable.shap1_center, R.drawable.shap1_center,
            R.drawable.shap1_center, R.drawable.shap1_center, R.drawable.shap1_center, R.drawable.shap1_center,
            R.drawable.shap1_center, R.drawable.shap1_center, R.drawable.shap1_center, R.drawable.shap1_center,
            R.drawable.shap1_center, R.drawable.shap1_center, R.drawable.shap1_center, R.drawable.shap1_center,
            R.drawable.shap20_center};

    /**
     * Decoded shape bitmaps keyed by resource id, shared by every LockPatternView and
     * SetPatternView and never emptied here; each id is decoded the first time it is asked for.
     */
    private static final SparseArray<Bitmap> shapeBitmaps = new SparseArray<>();

    private static Bitmap shapeBitmap(Context context, int resId) {
        Bitmap bitmap = shapeBitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            shapeBitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * One node in the given shape (0..19) inside dst: the picture cut out by the shape's mark when
     * there is one, else the filled mark while selected; then the border, and the center while
     * selected. Also used by SetPatternView.
     */
    static void drawShapeNode(Context context, Canvas canvas, int shape, Bitmap image, boolean isSelected,
                              RectF dst, Paint paint) {
        // The paint is shared with other drawing (the plain circle style, or SetPatternView's
        // ring), so leftover style, color or xfermode is cleared first.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        if (image != null) {
            // The offscreen layer isolates the mask. SRC_IN then keeps the picture only where the
            // mark was drawn in this layer, instead of blending with lines or background already
            // on the canvas.
            int layer = canvas.saveLayer(dst, null);
            canvas.drawBitmap(shapeBitmap(context, SHAPE_MARKS[shape]), null, dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(image, null, dst, paint);
            paint.setXfermode(null);
            // Restoring the layer composites the cut-out picture onto the canvas in one step.
            canvas.restoreToCount(layer);
        } else if (isSelected) {
            // With no picture, a selected node shows its filled mark and an unselected one shows
            // only the border.
            canvas.drawBitmap(shapeBitmap(context, SHAPE_MARKS[shape]), null, dst, paint);
        }
        // The border is drawn on top of the picture or mark in every case.
        canvas.drawBitmap(shapeBitmap(context, SHAPE_BORDERS[shape]), null, dst, paint);
        if (isSelected) {
            canvas.drawBitmap(shapeBitmap(context, SHAPE_CENTERS[shape]), null, dst, paint);
        }
    }
}
