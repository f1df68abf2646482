/*
 * Draws 26 letters in equal rows down the view and turns each touch's height into a row index,
 * reporting a letter to the listener only when the row changes. choose carries the last reported
 * row across move events and is reset to -1 when the finger lifts or the touch is cancelled.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * A vertical A-Z strip; touching or sliding over it reports the letter under the finger.
 */
public class LetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;

    public LetterListView(Context context) {
        super(context);
        paint.setColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_text_letter")));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At a 520px height each row is 20px and the text size is min(16, width*0.8); each
        // baseline sits 20% above its row's bottom, so A is drawn at y=16.
        float singleHeight = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            return true;
        }
        // y=105 on a 520px strip gives 105/520*26=5.25, truncated to 5 ("F"); a y past the bottom
        // gives 26 or more and is dropped by the range check below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
        }
        return true;
    }
}
