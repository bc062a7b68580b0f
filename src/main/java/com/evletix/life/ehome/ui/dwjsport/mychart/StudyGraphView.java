/*
 * Turns a list of StudyGraphItem into a polyline. setData copies the items, picks a default
 * selection and recomputes the points. onMeasure makes the view as wide as all items, at least one
 * screen, so the parent can scroll it. computePoints maps each value to a y between a top and a
 * bottom margin. onDraw strokes the line, then draws each point, the selected value and the date
 * and week labels. Points are recomputed on size changes, or when their count no longer matches
 * the items.
 */
package com.evletix.life.ehome.ui.dwjsport.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 每日步数折线图，放在 {@link MyHorizontalScrollView} 里横向滚动。每项占 {@link #getSpacingOfX()}
 * 宽（屏宽的 1/7，一屏 7 项），点在格子中间；下方写日期和星期。选中项（滚动后位于屏幕左起第
 * 4 格，见 MyHorizontalScrollView）画大点并写出步数。
 */
public class StudyGraphView extends View {
    /** 一屏显示的项数 */
    private static final int ITEMS_PER_SCREEN = 7;

    private final ArrayList<StudyGraphItem> items = new ArrayList<StudyGraphItem>();
    private final ArrayList<PointF> points = new ArrayList<PointF>();
    private final float spacingOfX;
    private final float density;
    private int currentIndex = -1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StudyGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Based on the screen width, not this view's width, so seven items always span one screen.
        spacingOfX = context.getResources().getDisplayMetrics().widthPixels / (float) ITEMS_PER_SCREEN;
        linePaint.setColor(Color.parseColor("#237dcb"));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.parseColor("#237dcb"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setTextSize(14 * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 要显示的数据（按日期先后）；选中项为倒数第 4 项，即滚到最右时屏幕正中的那一项。 */
    public void setData(ArrayList<StudyGraphItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Example: 10 items give index 6. Fewer than 4 items give a negative index, which matches
        // no item, so nothing is highlighted.
        currentIndex = items.size() - 4;
        computePoints();
        requestLayout();
        invalidate();
    }

    /** 相邻两项的横向间距（像素） */
    public float getSpacingOfX() {
        return spacingOfX;
    }

    /** 各项的点坐标（与 setData 的顺序相同） */
    public ArrayList<PointF> getPoints() {
        return points;
    }

    /** 选中第 index 项（超出范围时不选中任何项） */
    public void setCurrentIndex(int index) {
        // Only stores the index; it shows at the next draw, which this method does not request.
        currentIndex = index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1080 px screen gives a spacing of 154.3. Then 20 items need ceil(3085.7) =
        // 3086 px, and 3 items still take the full 1080.
        int width = (int) Math.ceil(spacingOfX * Math.max(items.size(), ITEMS_PER_SCREEN));
        // Defaults to 200dp unless the parent's spec fixes or caps the height.
        int height = resolveSize((int) (200 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computePoints();
    }

    /** 纵向：顶部留出写步数的空间，底部留出两行文字；步数按最大值缩放 */
    private void computePoints() {
        points.clear();
        // Before layout getHeight is 0, so the 200dp default is used.
        float height = getHeight() > 0 ? getHeight() : 200 * density;
        float top = 30 * density;
        float bottom = height - 40 * density;
        int max = 0;
        for (StudyGraphItem item : items) {
            max = Math.max(max, item.value);
        }
        for (int i = 0; i < items.size(); i++) {
            float x = spacingOfX * i + spacingOfX / 2;
            // Example at density 1 and height 200: top is 30 and bottom is 160. With max 8000, a
            // value of 4000 gives y = 160 - 130*4000/8000 = 95. When every value is 0, all points
            // sit on the bottom line and no division happens.
            float y = max == 0 ? bottom : bottom - (bottom - top) * items.get(i).value / max;
            points.add(new PointF(x, y));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps points in step with items, so points.get(i) below stays in range.
        if (points.size() != items.size()) {
            computePoints();
        }
        if (points.size() >= 2) {
            Path path = new Path();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            canvas.drawPath(path, linePaint);
        }
        float height = getHeight();
        for (int i = 0; i < items.size(); i++) {
            StudyGraphItem item = items.get(i);
            PointF p = points.get(i);
            boolean selected = i == currentIndex;
            // The selected point is drawn at twice the normal radius, with its value written 10dp
            // above it.
            canvas.drawCircle(p.x, p.y, (selected ? 6 : 3) * density, pointPaint);
            if (selected) {
                canvas.drawText(String.valueOf(item.value), p.x, p.y - 10 * density, valuePaint);
            }
            if (item.date != null) {
                // The date and week lines sit 22dp and 6dp above the bottom, inside the 40dp
                // margin left free by computePoints.
                canvas.drawText(item.date, p.x, height - 22 * density, selected ? valuePaint : textPaint);
            }
            if (item.week != null) {
                canvas.drawText(item.week, p.x, height - 6 * density, textPaint);
            }
        }
    }
}
