/*
 * Draws total evenly spaced circles joined by lines, with optional titles below them. A tap
 * released over a step runs that step's registered Click. Steps, titles and clicks are numbered
 * from 1 and stored sparsely, so unset numbers are skipped.
 */
package com.brinonix.rcsfrz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * 进度图: total 个步骤(从1起)横向排列, 已到达的步骤(含当前步骤)用指定颜色, 其余为灰色; 点击步骤回调
 */
public class ProcessChart extends View {

    public interface Click {
        void click();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * current 0 leaves every step grey; total 0 draws nothing and passes touches to the default
     * handling.
     */
    private int color = Color.BLUE, total = 0, current = 0;
    private final SparseArray<String> titles = new SparseArray<>();
    private final SparseArray<Click> clicks = new SparseArray<>();

    public ProcessChart(Context context) {
        super(context);
    }

    public ProcessChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setProcess(int total, int current) {
        this.total = total;
        this.current = current;
        invalidate();
    }

    public void setTitle(int i, String text) {
        titles.put(i, text);
        invalidate();
    }

    public void setClick(int i, Click click) {
        // No redraw is needed, because clicks do not change the drawing.
        clicks.put(i, click);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total < 1) return;
        // Each step gets an equal slot. The radius is a sixth of the smaller of slot width and
        // view height, and circles sit at a third of the height: width 600, height 120 and total 4
        // give step 150, r 20 and cy 40.
        float step = getWidth() / (float) total, r = Math.min(step, getHeight()) / 6, cy = getHeight() / 3f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r * 1.2f);
        paint.setStrokeWidth(r / 3);
        for (int i = 1; i <= total; i++) {
            // Centre of slot i: with step 150, step 1 sits at 75 and step 2 at 225.
            float cx = step * (i - 0.5f);
            paint.setColor(i <= current ? color : Color.LTGRAY);
            // The connector back to the previous centre takes this step's colour, so the line into
            // the current step is coloured too.
            if (i > 1) canvas.drawLine(cx - step, cy, cx, cy, paint);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(i <= current ? color : Color.GRAY);
            String title = titles.get(i);
            // Titles are centred three radii below the circle centre; steps without a title show
            // none.
            if (title != null) canvas.drawText(title, cx, cy + r * 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (total < 1) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps x to its slot numbered from 1: width 600, total 4 and x=400 give 400*4/600=2,
            // plus 1 is step 3. min keeps x equal to the width on the last step.
            Click click = clicks.get(Math.min(total, (int) (event.getX() * total / getWidth()) + 1));
            if (click != null) click.click();
        }
        // Consumes every touch so that ACTION_UP is delivered to this view.
        return true;
    }
}
