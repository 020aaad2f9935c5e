package com.rt.presenter.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows showCount rows of a string list with the selected row in the
 * middle. Dragging moves the list, a fling jumps several rows, and on release the row nearest the
 * middle becomes the selection and the listener is told its index. Set up with the builder calls
 * lists/fontSize/showCount/select/listener, then build().
 */
public class WheelView extends View {

    public interface OnWheelViewItemSelectListener {
        void onItemSelect(int index);
    }

    private List<String> lists = new ArrayList<>();
    private int fontSize = 40;
    private int showCount = 3;
    private int selectIndex = 0;
    private OnWheelViewItemSelectListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** How far the list is dragged from the selected row's resting place, in pixels. */
    private float offsetY = 0;
    private final GestureDetector gestureDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offsetY -= distanceY;
                int itemHeight = getItemHeight();
                // Whole rows dragged past the middle move the selection.
                while (offsetY > itemHeight / 2f && selectIndex > 0) {
                    selectIndex--;
                    offsetY -= itemHeight;
                }
                while (offsetY < -itemHeight / 2f && selectIndex < lists.size() - 1) {
                    selectIndex++;
                    offsetY += itemHeight;
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // One row per quarter second of the fling's speed.
                int rows = (int) (-velocityY / 4 / getItemHeight());
                setSelect(selectIndex + rows);
                return true;
            }
        });
    }

    public WheelView lists(List<String> lists) {
        this.lists = lists;
        return this;
    }

    public WheelView fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public WheelView showCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public WheelView select(int index) {
        selectIndex = Math.max(0, Math.min(index, lists.size() - 1));
        offsetY = 0;
        invalidate();
        return this;
    }

    public WheelView listener(OnWheelViewItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelView build() {
        paint.setTextSize(fontSize);
        requestLayout();
        invalidate();
        return this;
    }

    /**
     * Index of the selected row; for the time wheels it equals the hour or minute.
     */
    public int getSelectItem() {
        return selectIndex;
    }

    private int getItemHeight() {
        return fontSize * 2;
    }

    private void setSelect(int index) {
        select(index);
        if (listener != null && !lists.isEmpty()) {
            listener.onItemSelect(selectIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(getItemHeight() * showCount, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && offsetY != 0) {
            // Released after a drag: settle on the row now in the middle.
            setSelect(selectIndex);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        int half = showCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectIndex + i;
            if (index < 0 || index >= lists.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(lists.get(index), getWidth() / 2f, centerY + i * itemHeight + offsetY - textOffset, paint);
        }
        // Lines above and below the selected row.
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
