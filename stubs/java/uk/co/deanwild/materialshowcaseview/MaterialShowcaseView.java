// Stand-in for MaterialShowcaseView: a dimmed overlay over the activity with a hole at the target and its text; a tap dismisses it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Builder fills in the target, texts and shape, and show() attaches the overlay to the decor
 * view at full size. Each onDraw rebuilds an even-odd path: the whole view, plus a circle or
 * rectangle 8 dp beyond the target's on-screen bounds, shifted into the overlay's own coordinates,
 * so that shape stays undimmed. The circle's radius is half the hole's longer side. dismiss()
 * detaches the view and clears the callback before running it, so a second tap cannot run it
 * again.
 */
public class MaterialShowcaseView extends FrameLayout {

    private final float dp;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();
    private final int[] location = new int[2];
    private final LinearLayout textBlock;
    private final TextView contentView;
    private final TextView dismissView;
    private View target;
    private boolean rectangle;
    private Runnable onDismissed;

    MaterialShowcaseView(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        dimPaint.setColor(0xDD000000);
        path.setFillType(Path.FillType.EVEN_ODD);

        textBlock = new LinearLayout(context);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * dp);
        textBlock.setPadding(pad, pad, pad, pad);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dismissView = new TextView(context);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, (int) (16 * dp), 0, 0);
        textBlock.addView(contentView);
        textBlock.addView(dismissView);
        addView(textBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));

        // Taps anywhere dismiss the overlay and never reach the views below it.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    /** Adds the overlay to the activity's decor view; the text goes to the half away from the target. */
    void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int gravity = Gravity.CENTER_VERTICAL;
        if (target != null && target.getWidth() > 0 && decor.getHeight() > 0) {
            target.getLocationOnScreen(location);
            int targetCenter = location[1] + target.getHeight() / 2;
            decor.getLocationOnScreen(location);
            boolean upperHalf = targetCenter - location[1] < decor.getHeight() / 2;
            gravity = upperHalf ? Gravity.BOTTOM : Gravity.TOP;
        }
        LayoutParams lp = (LayoutParams) textBlock.getLayoutParams();
        lp.gravity = gravity;
        // Keeps the text clear of the status and navigation bars.
        lp.topMargin = (int) (48 * dp);
        lp.bottomMargin = (int) (48 * dp);
        textBlock.setLayoutParams(lp);
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        Runnable callback = onDismissed;
        onDismissed = null;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null && target.isShown() && target.getWidth() > 0) {
            target.getLocationOnScreen(location);
            float left = location[0];
            float top = location[1];
            getLocationOnScreen(location);
            left -= location[0];
            top -= location[1];
            float margin = 8 * dp;
            hole.set(left - margin, top - margin,
                    left + target.getWidth() + margin, top + target.getHeight() + margin);
            if (rectangle) {
                path.addRect(hole, Path.Direction.CW);
            } else {
                float radius = Math.max(hole.width(), hole.height()) / 2;
                path.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
            }
        }
        canvas.drawPath(path, dimPaint);
    }

    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissView.setText(text);
            return this;
        }

        public Builder withRectangleShape() {
            view.rectangle = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
