/*
 * A side index strip for a list. setIndexLetters stores the labels and redraws; onDraw gives each
 * label an equal band of the height, and onTouchEvent turns the touch height into a band number
 * and hands it to the listener. A listener has to be set before the first touch.
 */
package com.renrabex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrabex.android.R;

import java.util.ArrayList;

/**
 * The side index of a list: its labels share the height top to bottom, and touching one reports
 * its index.
 */
public class ListIndexView extends View {

    ArrayList<String> mLetters = new ArrayList<String>();

    OnTouchIndexListener mOnTouchIndexListener;

    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels converted to real pixels, so the labels follow the user's font size.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(getResources().getColor(R.color.blue));
    }

    public void setIndexLetters(ArrayList<String> letters) {
        mLetters = letters;
        invalidate();
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        mOnTouchIndexListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Band height per label: 260 px with 13 labels gives 20 px each.
        float height = (float) getHeight() / mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            // The baseline sits a third of the text size below the band's middle, which roughly
            // centres the glyphs; label 0 of the example above sits at 10 px plus that third.
            canvas.drawText(mLetters.get(i), getWidth() / 2f, height * (i + 0.5f) + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same bands as onDraw: y 45 with 13 labels over 260 px gives 45 × 13 / 260 = 2.25, so
        // index 2; a finger above or below the strip gives an index outside the range and is
        // ignored.
        int index = (int) (event.getY() * mLetters.size() / getHeight());
        if (index >= 0 && index < mLetters.size()) {
            mOnTouchIndexListener.onTouchIndex(index);
        }
        // Returning true keeps move events coming, so dragging reports each band the finger
        // passes.
        return true;
    }

    public interface OnTouchIndexListener {
        void onTouchIndex(int index);
    }
}
