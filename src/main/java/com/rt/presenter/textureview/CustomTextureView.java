/*
 * Shows video in a TextureView that also handles its own touches. A pinch changes the scale
 * between 1 and 8, a one-finger drag shifts the pivot the scale works around, and a lifted finger
 * may count as a quick tap or a pan-tilt swipe. onTouch keeps the finger count, the down point and
 * the last move point across events, while setSelfPivot, spacing and setScale do the geometry.
 * Results leave only through the onTouchCustomTexture listener, and four flags decide which
 * gestures are acted on, so the listener must be set before any flag that calls it is turned on.
 */
package com.rt.presenter.textureview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.oblanor.R;

public class CustomTextureView extends TextureView implements View.OnTouchListener {

    /**
     * Master switch: while false, onTouch returns false and leaves every event to other handlers.
     */
    private boolean isCanTouch = false;
    private boolean isClickTouch = false;//点击隐藏标题栏
    private boolean isGridAddVideoTouch = false;//宫格添加点击拉流
    private boolean isRunPtzTouch = false;//点击滑动方向云台转动
    /**
     * Kept by hand from down and pointer events; moves act only when it is 1 (drag) or 2 (pinch).
     */
    private int point_num = 0;//屏幕按下的个数
    private double oldDist = 0; //第二指按下时两指间的距离
    private double moveDist = 0; //移动的距离
    private double moveX = 0, moveY = 0;//移动的X,Y点
    private double downX = 0, downY = 0;//按下时的X,Y点
    private double moveRawX = 0, moveRawY = 0;//相对屏幕移动的X,Y
    /**
     * Starts just under SCALE_MIN so swipes can drive pan-tilt before any pinch. Once a pinch
     * leaves it at 1 or more, swipes are ignored until a pinch brings it below 1 again.
     */
    private float scale = 0.99999F;//缩放比例
    private static final float SCALE_MIN = 1.0f;
    /**
     * Upper bound: a pinch that would reach or pass it leaves the view at its current scale.
     */
    public static final float SCALE_MAX = 8.0f;
    /**
     * Screen size is read once, when the view is created, as the portrait width and height (the
     * short and the long side), so the swipe thresholds do not follow later rotation or resizing.
     */
    DisplayMetrics dm = getResources().getDisplayMetrics();
    private int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
    private int screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    /**
     * 设置是否可以触摸预览图
     */
    public void setIsCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    /**
     * 设置是否点击隐藏标题栏
     */
    public void setIsClickTouch(boolean isClickTouch) {
        this.isClickTouch = isClickTouch;
    }

    /**
     * 设置宫格点击拉流
     */
    public void setIsGridAddVideoTouch(boolean isGridAddVideoTouch) {
        this.isGridAddVideoTouch = isGridAddVideoTouch;
    }

    /**
     * 设置拖动摄像头
     */
    public void setIsRunPtzTouch(boolean isRunPtzTouch) {
        this.isRunPtzTouch = isRunPtzTouch;
    }

    /**
     * Time of the last first-finger down, used on release to tell a tap (under 100 ms) from a
     * longer touch.
     */
    long downTime;

    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isCanTouch) return false;
        // The action mask strips the pointer index, so second and later fingers arrive as the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                Log.d("activityCameraPlay", "ACTION_DOWN: "+downTime);
                // A new gesture resets the count to one and starts both the drag and the swipe
                // measurements from the down point.
                point_num = 1;
                downX = moveX = event.getX();
                downY = moveY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the spread when the second finger lands, as the pinch baseline.
                oldDist = spacing(event);
                point_num++;
                break;
            case MotionEvent.ACTION_MOVE:
                if (point_num == 1) {
                    // Positive when the finger moved left or up, which moves the pivot right or
                    // down by the same amount.
                    float mNewX = (float) (moveX - event.getX());
                    float mNewY = (float) (moveY - event.getY());
                    moveX = event.getX();
                    moveY = event.getY();
                    moveRawX = event.getRawX();
                    moveRawY = event.getRawY();
                    // The drag is measured from the last move (at first from the down point), so
                    // the pivot shifts by each step of the finger once.
                    setSelfPivot(mNewX, mNewY);
                } else if (point_num == 2) {
                    moveDist = spacing(event);
                    // A third finger leaves a baseline of 0; the first move with two fingers
                    // again takes it up.
                    if (oldDist == 0) oldDist = moveDist;
                    // Change in spread since the previous move, positive when the fingers move
                    // apart.
                    double newScale = moveDist - oldDist;
                    // Converts the change in finger spread since the last move into scale relative
                    // to the view width.
                    // Example: the fingers spread 100 px on a 1000 px view at scale 1.0, giving
                    // 1.1.
                    scale = (float) (getScaleX() + (newScale / getWidth()));
                    // Moving the baseline on each step makes the scale grow step by step rather
                    // than from the first spread.
                    oldDist = moveDist;
                    // Values below 1 snap the view back to 1 and the centre pivot, but the field
                    // keeps the smaller value.
                    if (scale > SCALE_MIN && scale < SCALE_MAX) {
                        setScale(scale);
                    } else if (scale < SCALE_MIN) {
                        setScale(SCALE_MIN);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                point_num--;
                break;
            case MotionEvent.ACTION_UP:
                // Both tap callbacks use the same 100 ms test and ignore how far the finger moved,
                // so a fast swipe can also count as a tap.
                if (event.getAction() == MotionEvent.ACTION_UP &&
                        event.getPointerCount() == 1) {

                    if (isClickTouch) {
                        Log.d("activityCameraPlay", ", System.currentTimeMillis() = "+ System.currentTimeMillis()+", downTime = "+ downTime);
                        if ((System.currentTimeMillis()-downTime) < 100) {
                            mOnTouchCustomTexture.showHiddenTitle();
                        }
                    }
                    if (isGridAddVideoTouch) {
                        if((System.currentTimeMillis()-downTime) < 100){
                            mOnTouchCustomTexture.gridAddVideo(getId());
                        }

                    }
                    // Total movement from the down point, positive for a leftward or upward swipe;
                    // it decides the swipe direction.
                    float mNewX = (float) (downX - event.getX());
                    float mNewY = (float) (downY - event.getY());
                    Log.i("ptz", "setSelfPivot: lessX1=  " + mNewX);
                    if (isRunPtzTouch) {
                        // In landscape, horizontal swipes are measured against screenHeight and
                        // vertical swipes against screenWidth, the reverse of portrait. This works
                        // because screenWidth and screenHeight hold the portrait width and height.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Log.d("onTouch", "横屏screenWidth: " + screenWidth+", screenHeight = "+ screenHeight);
                            // Swipes act only below SCALE_MIN and when the larger axis moved at
                            // least 25 px; equal movement on both axes sends nothing. Leftward
                            // swipes send action 4, rightward 6, upward 0 and downward 2, with
                            // mode 0 up to a quarter of the measured side and 1 beyond.
                            if (scale < SCALE_MIN) {
                                if ((Math.abs(mNewX) > Math.abs(mNewY)) && (Math.abs(mNewX) >= 25)) {
                                    if (mNewX > 0) {
                                        Log.i("ptz", "setSelfPivot: 向左滑动" + mNewX + " " + mNewY + ", (Math.abs(lessX1)/screenHeight) = " + Math.abs(mNewX) / screenHeight);
                                        if ((Math.abs(mNewX) / screenHeight) <= 0.25) {//小于1/4屏幕拉速小
                                            mOnTouchCustomTexture.runPtz(4, 0);
                                        } else if ((Math.abs(mNewX) / screenHeight) > 0.25) {//大于1/4屏幕拉速大
                                            mOnTouchCustomTexture.runPtz(4, 1);
                                        }
                                    } else if (mNewX < 0) {
                                        Log.i("ptz", "setSelfPivot: 向右滑动" + mNewX + " " + mNewY + ", (Math.abs(lessX1)/screenHeight) = " + Math.abs(mNewX) / screenHeight);
                                        if ((Math.abs(mNewX) / screenHeight) <= 0.25) {//小于1/4屏幕拉速小
                                            mOnTouchCustomTexture.runPtz(6, 0);
                                        } else if ((Math.abs(mNewX) / screenHeight) > 0.25) {//大于1/4屏幕拉速大
                                            mOnTouchCustomTexture.runPtz(6, 1);
                                        }
                                    }
                                } else if ((Math.abs(mNewX) < Math.abs(mNewY)) && (Math.abs(mNewY) >= 25)) {
                                    if (mNewY > 0) {
                                        Log.i("ptz", "setSelfPivot: 向上滑动" + mNewX + " " + mNewY + ", (Math.abs(lessY1)/screenWidth) = " + Math.abs(mNewY) / screenWidth);
                                        if ((Math.abs(mNewY) / screenWidth) <= 0.25) {//小于1/4屏幕拉速小
                                            mOnTouchCustomTexture.runPtz(0, 0);
                                        } else if ((Math.abs(mNewY) / screenWidth) > 0.25) {//大于1/4屏幕拉速大
                                            mOnTouchCustomTexture.runPtz(0, 1);
                                        }
                                    } else if (mNewY < 0) {
                                        Log.i("ptz", "setSelfPivot: 向下滑动" + mNewX + " " + mNewY + ", (Math.abs(lessY1)/screenWidth) = " + Math.abs(mNewY) / screenWidth);
                                        if ((Math.abs(mNewY) / screenWidth) <= 0.25) {//小于1/4屏幕拉速小
                                            mOnTouchCustomTexture.runPtz(2, 0);
                                        } else if ((Math.abs(mNewY) / screenWidth) > 0.25) {//大于1/4屏幕拉速大
                                            mOnTouchCustomTexture.runPtz(2, 1);
                                        }
                                    }
                                }
                            }
                        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                            Log.d("onTouch", "竖屏screenWidth: " + screenWidth+", screenHeight = "+ screenHeight);
                            // Example: a 300 px leftward swipe with screenWidth 1080 gives 0.278,
                            // over a quarter, so runPtz(4, 1) is sent; 200 px gives 0.185 and
                            // runPtz(4, 0).
                            if (scale < SCALE_MIN) {
                                if ((Math.abs(mNewX) > Math.abs(mNewY)) && (Math.abs(mNewX) >= 25)) {
                                    if (mNewX > 0) {
                                        Log.i("ptz", "setSelfPivot: 向左滑动" + mNewX + " " + mNewY + ", (Math.abs(lessX1)/screenWidth) = " + Math.abs(mNewX) / screenWidth);
                                        if ((Math.abs(mNewX) / screenWidth) <= 0.25) {//小于1/4屏幕拉速小
                                            Log.i("runPtz", "左滑（小） lessX1 = " + mNewX+", screenWidth = "+ screenWidth+", (Math.abs(lessX1)/screenWidth) = " + Math.abs(mNewX) / screenWidth);
                                            mOnTouchCustomTexture.runPtz(4, 0);
                                        } else if ((Math.abs(mNewX) / screenWidth) > 0.25) {//大于1/4屏幕拉速大
                                            Log.i("runPtz", "左滑（大） lessX1 = " + mNewX+", screenWidth = "+ screenWidth+", (Math.abs(lessX1)/screenWidth) = " + Math.abs(mNewX) / screenWidth);
                                            mOnTouchCustomTexture.runPtz(4, 1);
                                        }
                                    } else if (mNewX < 0) {
                                        Log.i("ptz", "setSelfPivot: 向右滑动" + mNewX + " " + mNewY + ", (Math.abs(lessX1)/screenWidth) = " + Math.abs(mNewX) / screenWidth);
                                        if ((Math.abs(mNewX) / screenWidth) <= 0.25) {//小于1/4屏幕拉速小
                                            Log.i("runPtz", "右滑（小） lessX1 = " + Math.abs(mNewX)+", screenWidth = "+ screenWidth+", (Math.abs(lessX1)/screenWidth) = " + Math.abs(mNewX) / screenWidth);
                                            mOnTouchCustomTexture.runPtz(6, 0);
                                        } else if ((Math.abs(mNewX) / screenWidth) > 0.25) {//大于1/4屏幕拉速大
                                            Log.i("runPtz", "右滑（大） lessX1 = " + Math.abs(mNewX)+", screenWidth = "+ screenWidth+", (Math.abs(lessX1)/screenWidth) = " + Math.abs(mNewX) / screenWidth);
                                            mOnTouchCustomTexture.runPtz(6, 1);
                                        }
                                    }
                                } else if ((Math.abs(mNewX) < Math.abs(mNewY)) && (Math.abs(mNewY) >= 25)) {
                                    if (mNewY > 0) {
                                        Log.i("ptz", "setSelfPivot: 向上滑动" + mNewX + " " + mNewY + ", (Math.abs(lessY1)/screenHeight) = " + Math.abs(mNewY) / screenHeight);
                                        if ((Math.abs(mNewY) / screenHeight) <= 0.25) {//小于1/4屏幕拉速小
                                            mOnTouchCustomTexture.runPtz(0, 0);
                                        } else if ((Math.abs(mNewY) / screenHeight) > 0.25) {//大于1/4屏幕拉速大
                                            mOnTouchCustomTexture.runPtz(0, 1);
                                        }
                                    } else if (mNewY < 0) {
                                        Log.i("ptz", "setSelfPivot: 向下滑动" + mNewX + " " + mNewY + ", (Math.abs(lessY1)/screenHeight) = " + Math.abs(mNewY) / screenHeight);
                                        if ((Math.abs(mNewY) / screenHeight) <= 0.25) {//小于1/4屏幕拉速小
                                            mOnTouchCustomTexture.runPtz(2, 0);
                                        } else if ((Math.abs(mNewY) / screenHeight) > 0.25) {//大于1/4屏幕拉速大
                                            mOnTouchCustomTexture.runPtz(2, 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Log.d("activityCameraPlay", ", System.currentTimeMillis() = "+ System.currentTimeMillis()
                        +", getid = "+getId()+", view1 = "+ R.id.animView+", view2 = "+R.id.textureView);
                // Clearing the count and the down point makes the next gesture start fresh; moveX
                // and moveY are reset only by the next down.
                point_num = 0;
                downX = 0;
                downY = 0;
                break;
        }
        // Returns true for every action once touch is enabled, so this view consumes the whole
        // gesture.
        return true;
    }

    /**
     * Shifts the pivot by the drag step and clamps it into the view rectangle from 0,0 to
     * width,height. Example: pivot 500,300 on a 1000 by 600 view with a step of 30,-400 becomes
     * 530,-100, which the top-edge branch turns into 530,0.
     */
    private void setSelfPivot(float dx, float dy) {
        float newPivotX = getPivotX() + dx;
        float newPivotY = getPivotY() + dy;
        Log.e("lawwingLog", "setPivotX:" + newPivotX + "  setPivotY:" + newPivotY + "  getWidth:" + getWidth() + "  getHeight:" + getHeight());
        if (newPivotX < 0 && newPivotY < 0) {//移动到左上角，禁止继续移动，保持边界
            newPivotX = 0;
            newPivotY = 0;
        } else if (newPivotX >= 0 && newPivotY < 0) {//移动到上边缘,上边界保持,X不能大于width
            if (newPivotX > getWidth()) newPivotX = getWidth();
            newPivotY = 0;
        } else if (newPivotX < 0 && newPivotY >= 0) {//移动到左边缘,左边界保持,Y不能大于height
            if (newPivotY > getHeight()) newPivotY = getHeight();
            newPivotX = 0;
        } else {//其他情况，X,Y都不能大于width,height
            if (newPivotX > getWidth()) newPivotX = getWidth();
            if (newPivotY > getHeight()) newPivotY = getHeight();
        }
        setPivot(newPivotX, newPivotY);
    }

    /**
     * 两点的距离
     */
    private double spacing(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down, so a third finger's down leaves a pinch
        // baseline of 0.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }

    /**
     * 设置中心位置
     */
    public void setPivot(float newPivotX, float newPivotY) {
        setPivotX(newPivotX);
        setPivotY(newPivotY);
    }

    /**
     * 设置放大
     */
    public void setScale(float newScale) {
        // Exactly 1 first re-centres the pivot through setInitScale, so returning to normal size
        // also undoes any drag.
        if (newScale == 1) {
            setInitScale();
        }
        setScaleX(newScale);
        setScaleY(newScale);
    }

    /**
     * 默认设置
     */
    public void setInitScale() {
        setScaleX(1);
        setScaleY(1);
        // Integer division, so an odd size puts the pivot half a pixel left of or above the true
        // centre.
        setPivot(getWidth() / 2, getHeight() / 2);
    }


    public CustomTextureView(Context context) {
        this(context, null);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the view always listens to its own touches; another
     * setOnTouchListener call would replace this.
     */
    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    /**
     * Receives tap, grid and pan-tilt events; it stays null until setOnCustomhuadong is called.
     */
    onTouchCustomTexture mOnTouchCustomTexture;

    public void setOnCustomhuadong(onTouchCustomTexture mOnTouchCustomTexture) {
        this.mOnTouchCustomTexture = mOnTouchCustomTexture;
    }

    /**
     * showHiddenTitle and gridAddVideo fire on quick taps when their flags are set, and
     * gridAddVideo receives this view's id; runPtz gets the direction code and the speed mode 0 or
     * 1.
     */
    public interface onTouchCustomTexture {
        void showHiddenTitle();
        void runPtz(int actionMode,int mode);
        void gridAddVideo(int viewId);
    }


}
