// Stand-in for the chart library's bar chart (the library is not served here): a View that draws
// one bar per data set, side by side in the set's colour and scaled to the highest value, with
// each set's label under its bar and the description at the top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

public class BarChart extends View {
    private BarData data;
    private String description = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** The bars are drawn at once: there is no animation to run. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 14 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        canvas.drawText(description, textSize, textSize * 1.5f, paint);
        if (data == null || data.getDataSets().isEmpty() || data.getYMax() <= 0) {
            return;
        }
        int count = data.getDataSets().size();
        float slot = getWidth() / (float) count;
        float top = textSize * 2.5f;
        float bottom = getHeight() - textSize * 2;
        for (int i = 0; i < count; i++) {
            BarDataSet set = data.getDataSets().get(i);
            float value = set.getYMax();
            float left = i * slot + slot / 4;
            paint.setColor(set.getColor());
            canvas.drawRect(left, bottom - (bottom - top) * value / data.getYMax(), left + slot / 2, bottom, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(set.getLabel(), left, bottom + textSize * 1.5f, paint);
        }
    }
}
