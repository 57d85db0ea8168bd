// Stand-in for flask colorpicker's ColorPickerView: a grid of colour swatches instead of a wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A preview bar with the selected colour on top, then a grid: one row of greys and five rows of
 * hues at different saturation and brightness. Touching a swatch selects it.
 */
public class ColorPickerView extends View {

    /** Only the look of the original picker; the grid is the same for every type. */
    public enum WHEEL_TYPE {
        /**
         * Only FLOWER exists here; the library's WHEEL_TYPE also has CIRCLE.
         */
        FLOWER
    }

    private static final float[][] SATURATION_VALUE = {
            {0.35f, 1f}, {0.7f, 1f}, {1f, 1f}, {1f, 0.75f}, {1f, 0.5f}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private int columns = 12;
    private int[] palette;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        buildPalette();
    }

    /** Number of swatches per row (the original's "density"); at least 2. */
    public void setDensity(int density) {
        columns = Math.max(2, density);
        buildPalette();
        requestLayout();
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private void buildPalette() {
        int rows = 1 + SATURATION_VALUE.length;
        palette = new int[rows * columns];
        for (int c = 0; c < columns; c++) {
            int grey = 255 - c * 255 / (columns - 1);
            palette[c] = Color.rgb(grey, grey, grey);
        }
        for (int r = 0; r < SATURATION_VALUE.length; r++) {
            for (int c = 0; c < columns; c++) {
                float hue = c * 360f / columns;
                palette[(r + 1) * columns + c] = Color.HSVToColor(
                        new float[]{hue, SATURATION_VALUE[r][0], SATURATION_VALUE[r][1]});
            }
        }
    }

    private int rows() {
        return palette.length / columns;
    }

    private float cellSize() {
        return (float) getWidth() / columns;
    }

    private float previewHeight() {
        return 40 * dp;
    }

    private float gridTop() {
        return previewHeight() + 8 * dp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = (int) (300 * dp);
        }
        float cell = (float) width / columns;
        int height = (int) (previewHeight() + 8 * dp + cell * rows());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(1f, dp);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        canvas.drawRect(0, 0, getWidth(), previewHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawRect(stroke / 2, stroke / 2, getWidth() - stroke / 2, previewHeight() - stroke / 2, paint);

        float cell = cellSize();
        float top = gridTop();
        float inset = stroke;
        for (int i = 0; i < palette.length; i++) {
            float left = (i % columns) * cell;
            float y = top + (i / columns) * cell;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(palette[i]);
            canvas.drawRect(left + inset, y + inset, left + cell - inset, y + cell - inset, paint);
            if (palette[i] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * stroke);
                paint.setColor(Color.BLACK);
                canvas.drawRect(left + inset, y + inset, left + cell - inset, y + cell - inset, paint);
                paint.setStrokeWidth(stroke);
                paint.setColor(Color.WHITE);
                canvas.drawRect(left + 3 * inset, y + 3 * inset, left + cell - 3 * inset, y + cell - 3 * inset, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selectAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                selectAt(event.getX(), event.getY());
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void selectAt(float x, float y) {
        float cell = cellSize();
        if (cell <= 0 || x < 0 || x >= getWidth() || y < gridTop()) {
            return;
        }
        int column = (int) (x / cell);
        int row = (int) ((y - gridTop()) / cell);
        if (column >= columns || row >= rows()) {
            return;
        }
        int color = palette[row * columns + column];
        if (color != selectedColor) {
            selectedColor = color;
            invalidate();
            if (listener != null) {
                listener.onColorSelected(color);
            }
        }
    }
}
