/* Replacement for the pattern view library (not served here): a 3 x 3 grid of dots; a touch drag
 * across them makes a pattern, and every listener added is told of it in the order added. */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public enum PatternViewMode { CORRECT, WRONG }

    /**
     * This Dot has only an id; the library's Dot also gives its row and column.
     */
    public static class Dot {
        private final int id;

        private Dot(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Fixed at 3 by 3 here, whereas the library reads the dot count from the view's dotCount
     * attribute.
     */
    private static final int SIZE = 3;
    private static final Dot[] DOTS = new Dot[SIZE * SIZE];

    static {
        for (int i = 0; i < DOTS.length; i++) {
            DOTS[i] = new Dot(i);
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternViewMode viewMode = PatternViewMode.CORRECT;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(PatternViewMode viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    pattern.clear();
                    for (PatternLockViewListener listener : listeners) listener.onCleared();
                }
                viewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener listener : listeners) listener.onStarted();
                // the touch point may already be on a dot
            case MotionEvent.ACTION_MOVE:
                Dot dot = dotAt(event.getX(), event.getY());
                if (dot != null && !pattern.contains(dot)) {
                    pattern.add(dot);
                    for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
                }
                break;
        }
        invalidate();
        return true;
    }

    // the dot whose centre lies within a third of a cell of (x, y), if any
    private Dot dotAt(float x, float y) {
        float cellWidth = getWidth() / (float) SIZE, cellHeight = getHeight() / (float) SIZE;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        if (x < 0 || y < 0 || column >= SIZE || row >= SIZE) return null;
        float dx = x - (column + 0.5f) * cellWidth, dy = y - (row + 0.5f) * cellHeight;
        float reach = Math.min(cellWidth, cellHeight) / 3;
        // Only the dot under the finger is added here. The library also adds a skipped dot that
        // lies between two chosen ones, so a drag that jumps from 0 to 2 gives 0, 1, 2 there but
        // 0, 2 here.
        return dx * dx + dy * dy <= reach * reach ? DOTS[row * SIZE + column] : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) SIZE, cellHeight = getHeight() / (float) SIZE;
        float radius = Math.min(cellWidth, cellHeight) / 10;
        int selected = viewMode == PatternViewMode.WRONG ? Color.RED : Color.rgb(21, 101, 192);
        for (Dot dot : DOTS) {
            paint.setColor(pattern.contains(dot) ? selected : Color.GRAY);
            canvas.drawCircle((dot.id % SIZE + 0.5f) * cellWidth, (dot.id / SIZE + 0.5f) * cellHeight, radius, paint);
        }
        paint.setColor(selected);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine((from.id % SIZE + 0.5f) * cellWidth, (from.id / SIZE + 0.5f) * cellHeight,
                    (to.id % SIZE + 0.5f) * cellWidth, (to.id / SIZE + 0.5f) * cellHeight, paint);
        }
    }
}
