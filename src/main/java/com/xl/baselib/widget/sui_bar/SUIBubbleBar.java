/*
 * Draws a horizontal track with a draggable circular thumb, and can show a floating popup above
 * the thumb with the current value. The constructor reads the configuration from styled attributes
 * and correctInit adjusts it. onSizeChanged then fits it to the real view size, building the track
 * rectangle and placing the thumb from the stored progress. Progress and thumb x describe one
 * value and are converted both ways by calculateProgressFromCenterX and
 * calculateCenterXFromProgress, so code that changes one must recompute the other before the next
 * draw. Touch events move the thumb, update the progress, notify the listener and drive the popup,
 * an InfoPopView added to the WindowManager on press and removed on release or detach. The
 * progress is saved and restored through a Bundle with the view's instance state.
 */
package com.xl.baselib.widget.sui_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.xl.baselib.R;
import com.xl.baselib.util.SUIUtils;

/**
 * 气泡跟随SeekBar,ProgressBar
 */

public class SUIBubbleBar extends View {
    private static final String TAG = SUIBubbleBar.class.getSimpleName();


    public enum BarMode {
        SeekBar,
        ProgressBar
    }


    /**
     * Popup shapes: RECT is a rectangle with a small pointer at the bottom centre, BUBBLE is a
     * circle with a tapered tail. The constructor maps the attribute integer 0 to RECT and 1 to
     * BUBBLE to match these ordinals, so reordering the constants changes what the XML values
     * mean.
     */
    public enum InfoPopViewMode {
        RECT, BUBBLE
    }

    //START 默认值
    protected static final String SUI_BUBBLEBAR_DEFAULT_STATE_PROGRESS = "SUIBubbleBar_Save_Data_Progress";

    /**
     * The constructor passes the size defaults through SUIUtils.dp2px, and the popup text size
     * through sp2px, so they are in density-independent units rather than pixels.
     */
    protected static final int SUI_BUBBLEBAR_DEFAULT_VIEW_WIDTH = 300;
    protected static final int SUI_BUBBLEBAR_DEFAULT_MIN_PROGRESS = 0;
    protected static final int SUI_BUBBLEBAR_DEFAULT_MAX_PROGRESS = 100;
    protected static final int SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_MARGIN = 10;
    protected static final int SUI_BUBBLEBAR_DEFAULT_BAR_HEIGHT = 10;
    protected static final int SUI_BUBBLEBAR_DEFAULT_THUMB_PRESS_RADIUS = 15;
    protected static final int SUI_BUBBLEBAR_DEFAULT_THUMB_NORMAL_RADIUS = 10;

    protected static final int SUI_BUBBLEBAR_DEFAULT_BAR_COLOR = Color.rgb(0, 255, 0);
    protected static final int SUI_BUBBLEBAR_DEFAULT_SECOND_BAR_COLOR = Color.rgb(0, 255, 255);
    /**
     * Null means no gradient. The constructor and setBubbleBarArrayColor compare against this
     * constant by reference, so any non-null array turns the gradient on.
     */
    protected static final int[] SUI_BUBBLEBAR_DEFAULT_BAR_ARRAY_COLOR = null;
    protected static final int SUI_BUBBLEBAR_DEFAULT_THUMB_PRESS_COLOR = Color.rgb(0, 255, 255);
    protected static final int SUI_BUBBLEBAR_DEFAULT_THUMB_NORMAL_COLOR = Color.rgb(0, 255, 255);
    protected static final int SUI_BUBBLEBAR_DEFAULT_INFOPOPVIEW_COLOR = Color.rgb(255, 0, 0);
    protected static final int SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_COLOR = Color.rgb(0, 255, 255);
    protected static final int SUI_BUBBLEBAR_DEFAULT_BAR_SHADOW_COLOR = Color.GRAY;
    protected static final int SUI_BUBBLEBAR_DEFAULT_THUMB_SHADOW_COLOR = Color.GRAY;

    protected static final int SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_SIZE = 16;
    protected static final int SUI_BUBBLEBAR_DEFAULT_BAR_SHADOW_RADIUS = 3;
    protected static final int SUI_BUBBLEBAR_DEFAULT_THUMB_SHADOW_RADIUS = 3;
    protected static final int SUI_BUBBLEBAR_DEFAULT_BAR_SHADOW_WIDTH = 3;
    protected static final int SUI_BUBBLEBAR_DEFAULT_THUMB_SHADOW_WIDTH = 3;

    protected static final boolean SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_SHOW_BY_RIGHT = false;
    protected static final boolean SUI_BUBBLEBAR_DEFAULT_BAR_ROUND = false;
    protected static final boolean SUI_BUBBLEBAR_DEFAULT_SHOW_SECOND_BAR_COLOR = false;
    protected static final boolean SUI_BUBBLEBAR_DEFAULT_CAN_TOUCH = false;
    protected static final boolean SUI_BUBBLEBAR_DEFAULT_SHOW_INFO_POP_VIEW = false;
    protected static final boolean SUI_BUBBLEBAR_DEFAULT_SHOW_THUMB_SHADOW = false;
    protected static final boolean SUI_BUBBLEBAR_DEFAULT_SHOW_BAR_SHADOW = false;

    /**
     * Only its ordinal is used, as the fallback for the mode attribute in the constructor.
     */
    protected static final InfoPopViewMode SUI_BUBBLEBAR_DEFAULT_INFPPOPVIEW_MODE = InfoPopViewMode.BUBBLE;
    protected static final int SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_TEXT_COLOR = Color.rgb(0, 0, 0);
    protected static final int SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_TEXT_SIZE = 16;
    protected static final int SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_RECT_WIDTH = 50;
    protected static final int SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_RECT_HEIGHT = 30;
    protected static final int SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_BUBBLE_RADIUS = 15;

    //END 默认值


    /**
     * thumb对应的progress
     */
    protected float mProgress;
    protected float mMaxProgress;
    protected float mMinProgress;
    /**
     * Kept equal to max minus min by correctInit and by both range setters. Both position
     * conversions divide or multiply by it.
     */
    protected float mDeltaProgress;

    //START  bar
    protected float mThumbCenterX;
    /**
     * Vertical centre of the track, set in onSizeChanged. The thumb is drawn on it and both hit
     * tests build their vertical band around it.
     */
    protected float mThumbCenterY;
    protected float mProgressTextSize;
    protected float mProgressTextMargin;
    protected float mProgressTextWidth;
    /**
     * Track thickness in pixels. It is clamped against the normal thumb radius in correctInit and
     * again each time onSizeChanged runs.
     */
    protected float mBubbleBarHeight;
    /**
     * Track rectangle computed in onSizeChanged. Its left and right edges bound the thumb centre
     * and map to min and max progress.
     */
    protected RectF mBubbleBarRectF;
    /**
     * Filled part of the track. It shares left, top and bottom with the track, and onDraw sets its
     * right edge to the thumb centre when the second colour is shown.
     */
    protected RectF mBubbleSecondBarRectF;
    /**
     * Scratch rectangles rebuilt around the thumb centre just before the pressed or normal thumb
     * drawable is drawn.
     */
    protected RectF mBubbleThumbPressRectF;
    protected RectF mBubbleThumbNormalRectF;
    protected float mThumbPressRadius;
    protected float mThumbNormalRadius;
    protected int mBubbleBarColor;
    protected int mSecondBarColor;
    protected int[] mBubbleBarArrayColor;
    protected int mBubbleThumbPressColor;
    protected int mBubbleThumbNormalColor;
    protected Paint mProgressTextPaint;
    protected Paint mBubbleBarPaint;
    protected Paint mBubbleThumbPaint;
    protected Drawable mBarDrawable;
    protected Drawable mThumbNormalDrawable;
    protected Drawable mThumbPressDrawable;
    /**
     * Built from the colour array when the track is sized or the array is replaced. onDraw sets it
     * on the track paint while isShowArrayColor is true.
     */
    protected LinearGradient mLinearGradient;
    protected boolean isBarRound;
    protected boolean isProgressTextShowByRight;
    /**
     * True exactly when mBubbleBarArrayColor is non-null. The constructor and
     * setBubbleBarArrayColor set it.
     */
    protected boolean isShowArrayColor;
    protected boolean isShowSecondBarColor;
    /**
     * Set to true in the constructor. It gates both the thumb shadow and the thumb in onDraw.
     */
    protected boolean isShowThumb;
    protected int mBubbleViewHeight;
    protected int mBubbleViewWdith;
    private boolean isShowBarShadow;
    protected boolean isShowThumbShadow;
    protected Paint mBarShadowPaint;
    protected float mBarShadowRadius;
    protected float mBarShadowWidth;
    protected int mBarShadowColor;
    protected Paint mThumbShadowPaint;
    protected float mThumbShadowRadius;
    /**
     * Serves as both the x and y offset of the thumb shadow. onMeasure adds it to the height and
     * onSizeChanged takes it off the track's right end.
     */
    protected float mThumbShadowWidth;
    protected int mThumbShadowColor;
    //END bar

    protected int mInfoPopViewX;
    /**
     * Popup window position built from getLocationInWindow in calculatePositionOnScreen. During a
     * drag only the x part is updated.
     */
    protected int mInfoPopViewY;
    /**
     * When true, a press anywhere on the track makes the thumb jump there. When false, only a
     * press on the thumb starts a drag.
     */
    protected boolean isCanTouchInBar;
    protected boolean isShowInfoPopView;
    protected InfoPopViewMode mInfoPopViewMode;
    protected int mInfoPopViewTextColor;
    protected float mInfoPopViewTextSize;
    /**
     * Popup size in pixels. In BUBBLE mode width and height are both three times the bubble
     * radius, which leaves one radius below the circle for the tail.
     */
    protected int mInfoPopViewWidth;
    protected int mInfoPopViewHeight;
    /**
     * Two-element buffer for getLocationInWindow, created together with the popup. It stays null
     * until the popup is enabled.
     */
    protected int[] mInfoPopViewInScreenPoint;


    /**
     * Single listener, and each call site checks it for null.
     */
    private SUIBubbleBarListener mSUIListener;

    /**
     * Callback order in a drag: start when a press lands on the thumb, then the int and float
     * values on each move, then stop on up or cancel.
     */
    public interface SUIBubbleBarListener {
        void onProgressChangedByFloat(SUIBubbleBar view, float progress);

        void onProgressChangedByInt(SUIBubbleBar view, int progress);

        void onStartTrackingTouch(SUIBubbleBar bar);

        void onStopTrackingTouch(SUIBubbleBar bar);
    }

    /**
     * Stores the superclass state under "superState" next to the progress. onRestoreInstanceState
     * reads the same two keys, so both methods must change together. As with any view, Android
     * saves this state only when the view has an id.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putFloat(SUI_BUBBLEBAR_DEFAULT_STATE_PROGRESS, mProgress);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a Bundle goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getFloat(SUI_BUBBLEBAR_DEFAULT_STATE_PROGRESS);
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks, because every call site
     * checks for null.
     */
    public void setOnSUIBubbleBarChangeListener(SUIBubbleBarListener listener) {
        this.mSUIListener = listener;
    }

    public SUIBubbleBar(Context context) {
        this(context, null);
    }

    public SUIBubbleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, then lets correctInit fix the range and radii before paints and
     * rectangles are made. Nothing is positioned yet, because the track depends on the view size
     * and is filled in by onSizeChanged.
     */
    public SUIBubbleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 保存状态
        setSaveEnabled(true);
        // 设置启用软件加速(启用后开启阴影效果)
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // defStyleAttr is passed on so that a theme attribute can supply defaults, and the default
        // style resource is 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SUIBubbleBar, defStyleAttr, 0);

        // Min and max are read as integers but stored as floats, so the progress can hold
        // fractions during a drag.
        mMinProgress = typedArray.getInt(R.styleable.SUIBubbleBar_sui_bbar_min, SUI_BUBBLEBAR_DEFAULT_MIN_PROGRESS);
        mMaxProgress = typedArray.getInt(R.styleable.SUIBubbleBar_sui_bbar_max, SUI_BUBBLEBAR_DEFAULT_MAX_PROGRESS);

        // getDimension returns pixels, and the fallbacks are the dp defaults converted by
        // SUIUtils.dp2px.
        mBubbleBarHeight = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_barHeight, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_BAR_HEIGHT));
        mThumbPressRadius = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_thumbPressRadius, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_THUMB_PRESS_RADIUS));
        mThumbNormalRadius = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_thumbNormalRadius, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_THUMB_NORMAL_RADIUS));

        mBubbleBarColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_barColor, SUI_BUBBLEBAR_DEFAULT_BAR_COLOR);
        mSecondBarColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_secondBarColor, SUI_BUBBLEBAR_DEFAULT_SECOND_BAR_COLOR);


        // getArrayColor returns the null constant when no array resource is set, so this
        // comparison is a null check done by reference.
        mBubbleBarArrayColor = getArrayColor(context, typedArray);
        if (mBubbleBarArrayColor == SUI_BUBBLEBAR_DEFAULT_BAR_ARRAY_COLOR) {
            isShowArrayColor = false;
        } else {
            isShowArrayColor = true;
        }

        mBubbleThumbPressColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_thumbPressColor, SUI_BUBBLEBAR_DEFAULT_THUMB_PRESS_COLOR);
        mBubbleThumbNormalColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_thumbNormalColor, SUI_BUBBLEBAR_DEFAULT_THUMB_NORMAL_COLOR);

        // A drawable attribute that is absent gives null, so each field holds either the drawable
        // or null. With null, onDraw paints with colours instead.
        Drawable barDrawable = typedArray.getDrawable(R.styleable.SUIBubbleBar_sui_bbar_barSrc);
        if (barDrawable != null) {
            mBarDrawable = barDrawable;
        } else {
            mBarDrawable = null;
        }

        Drawable thumbNormalDrawable = typedArray.getDrawable(R.styleable.SUIBubbleBar_sui_bbar_thumbNormalSrc);
        if (thumbNormalDrawable != null) {
            mThumbNormalDrawable = thumbNormalDrawable;
        } else {
            mThumbNormalDrawable = null;
        }

        Drawable thumbPressDrawable = typedArray.getDrawable(R.styleable.SUIBubbleBar_sui_bbar_thumbPressSrc);
        if (thumbPressDrawable != null) {
            mThumbPressDrawable = thumbPressDrawable;
        } else {
            mThumbPressDrawable = null;
        }

        isBarRound = typedArray.getBoolean(R.styleable.SUIBubbleBar_sui_bbar_isBarRound, SUI_BUBBLEBAR_DEFAULT_BAR_ROUND);
        isShowSecondBarColor = typedArray.getBoolean(R.styleable.SUIBubbleBar_sui_bbar_isShowSecondBarColor, SUI_BUBBLEBAR_DEFAULT_SHOW_SECOND_BAR_COLOR);

        mBarShadowRadius = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_barShadowRadius, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_BAR_SHADOW_RADIUS));
        mBarShadowWidth = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_barShadowWidth, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_BAR_SHADOW_WIDTH));
        mBarShadowColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_barShadowColor, SUI_BUBBLEBAR_DEFAULT_BAR_SHADOW_COLOR);
        isShowBarShadow = typedArray.getBoolean(R.styleable.SUIBubbleBar_sui_bbar_isShowBarShadow, SUI_BUBBLEBAR_DEFAULT_SHOW_BAR_SHADOW);
        // A disabled bar shadow gets a zero offset.
        if (!isShowBarShadow) {
            mBarShadowWidth = 0f;
        }

        mThumbShadowRadius = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_thumbShadowRadius, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_THUMB_SHADOW_RADIUS));
        mThumbShadowWidth = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_thumbShadowWidth, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_THUMB_SHADOW_WIDTH));
        mThumbShadowColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_thumbShadowColor, SUI_BUBBLEBAR_DEFAULT_THUMB_SHADOW_COLOR);
        isShowThumbShadow = typedArray.getBoolean(R.styleable.SUIBubbleBar_sui_bbar_isShowThumbShadow, SUI_BUBBLEBAR_DEFAULT_SHOW_THUMB_SHADOW);
        // Zeroing the width stops onMeasure and onSizeChanged from reserving room for a thumb
        // shadow that is never drawn.
        if (!isShowThumbShadow) {
            mThumbShadowWidth = 0f;
        }
        isCanTouchInBar = typedArray.getBoolean(R.styleable.SUIBubbleBar_sui_bbar_isCanTouch, SUI_BUBBLEBAR_DEFAULT_CAN_TOUCH);

        isShowInfoPopView = typedArray.getBoolean(R.styleable.SUIBubbleBar_sui_bbar_isShowInfoPopView, SUI_BUBBLEBAR_DEFAULT_SHOW_INFO_POP_VIEW);
        // The attribute integer is matched to the enum ordinals. Any value other than 0 or 1
        // leaves the mode null and the popup size 0.
        int index = typedArray.getInt(R.styleable.SUIBubbleBar_sui_bbar_infoPopViewMode, SUI_BUBBLEBAR_DEFAULT_INFPPOPVIEW_MODE.ordinal());
        switch (index) {
            case 0:
                mInfoPopViewMode = InfoPopViewMode.RECT;
                mInfoPopViewWidth = (int) typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_infoPopViewWidthByRectMode, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_RECT_WIDTH));
                mInfoPopViewHeight = (int) typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_infoPopViewHeightByRectMode, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_RECT_HEIGHT));
                break;
            case 1:
                mInfoPopViewMode = InfoPopViewMode.BUBBLE;
                int radius = (int) typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_infoPopViewRadiusByBubbleMode, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_BUBBLE_RADIUS));
                // Example: a 15px radius gives a 45x45 popup, and InfoPopView divides the height
                // by 3 to get the 15px radius back.
                mInfoPopViewWidth = mInfoPopViewHeight = radius * 3;
                break;
        }
        mInfoPopViewColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_infoPopViewColor, SUI_BUBBLEBAR_DEFAULT_INFOPOPVIEW_COLOR);
        mInfoPopViewTextColor = typedArray.getColor(R.styleable.SUIBubbleBar_sui_bbar_infoPopViewTextColor, SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_TEXT_COLOR);
        mInfoPopViewTextSize = typedArray.getDimension(R.styleable.SUIBubbleBar_sui_bbar_infoPopViewTextSize, SUIUtils.sp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_INFO_VIEW_TEXT_SIZE));


        isShowThumb = true;


        // Recycled after the last attribute read. getColorsByArrayResId has already read and
        // released its own array.
        typedArray.recycle();

        // Must run before the first measure, because onMeasure sizes the height from the thumb
        // press radius.
        correctInit();


        initPaint();
        initRectF();

        // The popup, window manager and position buffer exist only once the popup is enabled, here
        // or by setShowInfoPopView.
        if (isShowInfoPopView) {
            mInfoPopView = new InfoPopView(getContext());
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mInfoPopViewInScreenPoint = new int[2];
        }
    }


    /**
     * A resource id of 0 means the attribute is unset, and the null default is returned.
     */
    private int[] getArrayColor(Context context, TypedArray typedArray) {
        int id = typedArray.getResourceId(R.styleable.SUIBubbleBar_sui_bbar_barArrayColor, 0);
        return (id == 0) ? SUI_BUBBLEBAR_DEFAULT_BAR_ARRAY_COLOR : getColorsByArrayResId(context, id);
    }

    /**
     * Reads each entry of an array resource as a colour. An entry that cannot be read as a colour
     * falls back to 0, which is transparent.
     */
    private int[] getColorsByArrayResId(Context context, int id) {
        TypedArray colorsTa = context.getResources().obtainTypedArray(id);
        int[] colors = new int[colorsTa.length()];
        for (int i = 0; i < colorsTa.length(); i++) {
            colors[i] = colorsTa.getColor(i, 0);
        }
        colorsTa.recycle();
        return colors;
    }

    /**
     * Only anti-aliasing is set here. onDraw applies colours, shaders and shadow layers on every
     * frame.
     */
    private void initPaint() {
        mBubbleBarPaint = new Paint();
        mBubbleBarPaint.setAntiAlias(true);

        mBubbleThumbPaint = new Paint();
        mBubbleThumbPaint.setAntiAlias(true);

        mBarShadowPaint = new Paint();
        mBarShadowPaint.setAntiAlias(true);

        mThumbShadowPaint = new Paint();
        mThumbShadowPaint.setAntiAlias(true);

        mProgressTextPaint = new Paint();
        mProgressTextPaint.setAntiAlias(true);

    }

    /**
     * Empty rectangles. Until onSizeChanged runs, the track has zero width.
     */
    private void initRectF() {
        mBubbleBarRectF = new RectF();
        mBubbleSecondBarRectF = new RectF();
        mBubbleThumbPressRectF = new RectF();
        mBubbleThumbNormalRectF = new RectF();
    }

    /**
     * 修正初始化变量
     */
    private void correctInit() {
        // A range whose min is at or above max is replaced by 0..100. Example: min 100 and max 100
        // become 0..100, with a delta of 100.
        if (mMinProgress >= mMaxProgress) {
            mMinProgress = SUI_BUBBLEBAR_DEFAULT_MIN_PROGRESS;
            mMaxProgress = SUI_BUBBLEBAR_DEFAULT_MAX_PROGRESS;
        }
        mDeltaProgress = mMaxProgress - mMinProgress;

        // Keeps the normal thumb smaller than the pressed one. Example: press 20px and normal 30px
        // make normal become 20px minus 5dp.
        if (mThumbNormalRadius > mThumbPressRadius) {
            mThumbNormalRadius = mThumbPressRadius - SUIUtils.dp2px(getContext(), 5);
        }

        // Example: with a normal radius of 10px, a 25px bar exceeds 20px and becomes 10px.
        if (mBubbleBarHeight > mThumbNormalRadius * 2) {
            mBubbleBarHeight = mThumbNormalRadius;
        }
    }

    /**
     * Without an exact size, width falls back to 300dp and height to the pressed thumb's diameter
     * plus the thumb shadow offset. For example, a 30px press radius with the shadow off gives a
     * height of 60px. Padding is not added here, so onSizeChanged shrinks the thumb to fit any
     * vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_VIEW_WIDTH);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_VIEW_WIDTH);
        } else {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = (int) (mThumbPressRadius * 2 + mThumbShadowWidth);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = (int) (mThumbPressRadius * 2 + mThumbShadowWidth);
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the geometry only when the size actually differs from before.
        if (w != oldw || h != oldh) {
            mBubbleViewHeight = h;
            mBubbleViewWdith = w;

            int leftPadding = getPaddingLeft();
            int topPadding = getPaddingTop();
            int rightPadding = getPaddingRight();
            int bottomPadding = getPaddingBottom();

            float remaindHeight = 0f;
            // Fits the pressed thumb into the content height. Example: height 100, no padding,
            // press radius 30, no shadow: 100 > 60, so remaindHeight is 20 and the track centre
            // lands at 30 + 20 = 50, the middle. With height 40 the press radius shrinks to 20
            // instead, and remaindHeight stays 0.
            if (mBubbleViewHeight - topPadding - bottomPadding <= mThumbPressRadius * 2 + mThumbShadowWidth) {
                mThumbPressRadius = (mBubbleViewHeight - topPadding - bottomPadding - mThumbShadowWidth) / 2;
            } else {
                remaindHeight = (mBubbleViewHeight - topPadding - bottomPadding - (mThumbPressRadius * 2 + mThumbShadowWidth)) / 2;
            }
            // The normal thumb and the track are shrunk again so they fit under the press radius,
            // which may have been reduced just above.
            if (mThumbNormalRadius > mThumbPressRadius) {
                mThumbNormalRadius = mThumbPressRadius - SUIUtils.dp2px(getContext(), 3);
            }

            if (mBubbleBarHeight > mThumbNormalRadius) {
                mBubbleBarHeight = mThumbNormalRadius;
            }

            // Each end of the track is inset by the press radius, so the whole thumb stays inside
            // the view at min and at max. The right end also leaves room for the shadow, which is
            // offset right and down. Example: width 300, no padding, press radius 30 and no shadow
            // give a track from 30 to 270.
            mBubbleBarRectF.left = leftPadding + mThumbPressRadius + (isProgressTextShowByRight ? (mProgressTextMargin + mProgressTextWidth) : 0);
            mBubbleBarRectF.top = mThumbPressRadius - mBubbleBarHeight / 2 + topPadding + remaindHeight;
            mBubbleBarRectF.right = w - mThumbShadowWidth - mThumbPressRadius - rightPadding - (isProgressTextShowByRight ? (mProgressTextMargin + mProgressTextWidth) : 0);
            mBubbleBarRectF.bottom = mBubbleBarRectF.top + mBubbleBarHeight;

            // The filled part copies the track's left, top and bottom. onDraw sets its right edge.
            mBubbleSecondBarRectF.left = leftPadding + mThumbPressRadius + (isProgressTextShowByRight ? (mProgressTextMargin + mProgressTextWidth) : 0);
            mBubbleSecondBarRectF.top = mThumbPressRadius - mBubbleBarHeight / 2 + topPadding + remaindHeight;
            mBubbleSecondBarRectF.bottom = mBubbleBarRectF.top + mBubbleBarHeight;


            if (isShowArrayColor) {
                // The gradient spans the track's width and height starting from the canvas origin,
                // and MIRROR tiling reflects it beyond that span.
                mLinearGradient = new LinearGradient(0, 0, mBubbleBarRectF.width(), mBubbleBarRectF.height(), mBubbleBarArrayColor, null, Shader.TileMode.MIRROR);
            }

            // Bounds are truncated to whole pixels from the track rectangle. A track drawable
            // replaces the colours, the shadow and the filled part in onDraw.
            if (mBarDrawable != null) {
                mBarDrawable.setBounds(
                        (int) mBubbleBarRectF.left,
                        (int) mBubbleBarRectF.top,
                        (int) mBubbleBarRectF.right,
                        (int) mBubbleBarRectF.bottom);
            }
            // The thumb x is derived from mProgress only here, in setProgress and in the range
            // setters. A restored progress therefore gets its position here.
            mThumbCenterX = calculateCenterXFromProgress(mProgress);
            // Puts the thumb centre on the track's vertical centre.
            mThumbCenterY = mBubbleBarRectF.top + mBubbleBarHeight / 2;
        }
    }

    /**
     * Paints in layers: the track (drawable, or shadow then colour or gradient then filled part),
     * the optional percentage text, the thumb shadow and finally the thumb. Each later item covers
     * the earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBarDrawable != null) {
            mBarDrawable.draw(canvas);
        } else {
            if (isShowBarShadow) {
                // The shadow's offset in both x and y is the bar shadow width.
                mBarShadowPaint.setShadowLayer(mBarShadowRadius, mBarShadowWidth, mBarShadowWidth, mBarShadowColor);
                canvas.drawRoundRect(mBubbleBarRectF, mBubbleBarRectF.height() / 2, mBubbleBarRectF.height() / 2, mBarShadowPaint);
            }
            if (isShowArrayColor) {
                mBubbleBarPaint.setShader(mLinearGradient);
            } else {
                // The shader is cleared because the same paint may still carry the gradient after
                // the array was switched off.
                mBubbleBarPaint.setShader(null);
                mBubbleBarPaint.setColor(mBubbleBarColor);
            }
            // A corner radius of half the height gives fully rounded ends.
            if (isBarRound) {
                canvas.drawRoundRect(mBubbleBarRectF, mBubbleBarRectF.height() / 2, mBubbleBarRectF.height() / 2, mBubbleBarPaint);
                if (isShowSecondBarColor) {
                    // The gradient shader would paint over the colour, so it is taken off first.
                    mBubbleBarPaint.setShader(null);
                    mBubbleBarPaint.setColor(mSecondBarColor);
                    // The filled part ends at the thumb centre, so it runs from the track's left
                    // edge to the thumb.
                    mBubbleSecondBarRectF.right = mThumbCenterX;
                    canvas.drawRoundRect(mBubbleSecondBarRectF, mBubbleSecondBarRectF.height() / 2, mBubbleSecondBarRectF.height() / 2, mBubbleBarPaint);
                }
            } else {
                canvas.drawRect(mBubbleBarRectF, mBubbleBarPaint);
                if (isShowSecondBarColor) {
                    mBubbleBarPaint.setShader(null);
                    mBubbleBarPaint.setColor(mSecondBarColor);
                    mBubbleSecondBarRectF.right = mThumbCenterX;
                    canvas.drawRect(mBubbleSecondBarRectF, mBubbleBarPaint);
                }
            }
        }

        if (isProgressTextShowByRight) {
            mProgressTextPaint.setColor(mProgressTextColor);
            Paint.FontMetrics metrics = mProgressTextPaint.getFontMetrics();
            // Baseline offset that vertically centres the text on a y. Example: ascent -30 and
            // descent 8 give 19 - 8 = 11, so the glyph box spans 19px above and below the centre.
            float textYPadding = (metrics.descent - metrics.ascent) / 2 - metrics.descent;
            float offsetY = mBubbleSecondBarRectF.top + mBubbleSecondBarRectF.height() / 2 + textYPadding;
            // Percentage of the range, truncated. Example: min 20, max 70, progress 45 gives 25 /
            // 50 * 100 = 50, drawn as "50%".
            int progressInt = (int) (((mProgress - mMinProgress) * 1f) / mDeltaProgress * 100);
            String progressText = String.valueOf(progressInt);
            // Drawn just past the filled part's right edge, which onDraw sets to the thumb centre
            // when the second colour is shown.
            canvas.drawText(progressText + "%", mBubbleSecondBarRectF.right + mProgressTextMargin, offsetY, mProgressTextPaint);
        }
        if (isShowThumb) {
            // The shadow circle uses the pressed or the normal radius, matching the thumb drawn
            // after it.
            if (isShowThumbShadow) {
                mThumbShadowPaint.setShadowLayer(mThumbShadowRadius, mThumbShadowWidth, mThumbShadowWidth, mThumbShadowColor);
                canvas.drawCircle(mThumbCenterX,
                        mThumbCenterY, (isTouchInThumb ? mThumbPressRadius : mThumbNormalRadius), mThumbShadowPaint);
            }

        }
        if (isShowThumb) {
            // isTouchInThumb is set on press and cleared on up or cancel, and onTouchEvent
            // invalidates after every event, so the thumb switches size and look at once.
            if (isTouchInThumb) {
                if (mThumbPressDrawable != null) {
                    // The drawable is stretched into the square around the thumb circle. Example:
                    // centre (100,50) with radius 20 gives bounds 80,30 to 120,70.
                    mBubbleThumbPressRectF.left = mThumbCenterX - mThumbPressRadius;
                    mBubbleThumbPressRectF.top = mThumbCenterY - mThumbPressRadius;
                    mBubbleThumbPressRectF.right = mThumbCenterX + mThumbPressRadius;
                    mBubbleThumbPressRectF.bottom = mThumbCenterY + mThumbPressRadius;
                    mThumbPressDrawable.setBounds(
                            (int) mBubbleThumbPressRectF.left,
                            (int) mBubbleThumbPressRectF.top,
                            (int) mBubbleThumbPressRectF.right,
                            (int) mBubbleThumbPressRectF.bottom);
                    mThumbPressDrawable.draw(canvas);

                } else {
                    mBubbleThumbPaint.setColor(mBubbleThumbPressColor);
                    canvas.drawCircle(mThumbCenterX, mThumbCenterY, mThumbPressRadius, mBubbleThumbPaint);
                }
            } else {
                if (mThumbNormalDrawable != null) {
                    mBubbleThumbNormalRectF.left = mThumbCenterX - mThumbNormalRadius;
                    mBubbleThumbNormalRectF.top = mThumbCenterY - mThumbNormalRadius;
                    mBubbleThumbNormalRectF.right = mThumbCenterX + mThumbNormalRadius;
                    mBubbleThumbNormalRectF.bottom = mThumbCenterY + mThumbNormalRadius;

                    mThumbNormalDrawable.setBounds(
                            (int) mBubbleThumbNormalRectF.left,
                            (int) mBubbleThumbNormalRectF.top,
                            (int) mBubbleThumbNormalRectF.right,
                            (int) mBubbleThumbNormalRectF.bottom);
                    mThumbNormalDrawable.draw(canvas);
                } else {
                    mBubbleThumbPaint.setColor(mBubbleThumbNormalColor);
                    canvas.drawCircle(mThumbCenterX, mThumbCenterY, mThumbNormalRadius, mBubbleThumbPaint);
                }

            }
        }
    }

    /**
     * isTouchInBar is recorded on press. isTouchInThumb decides whether moves drag the thumb and
     * which size onDraw uses, and both are reset on up or cancel.
     */
    private boolean isTouchInBar;
    private boolean isTouchInThumb;

    /**
     * Handles a press, drag and release on the thumb. Thumb x and progress are updated together,
     * the listener and popup follow, and every event ends with a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a disabled view still consumes the event
        boolean isHandledEvent = true;
        if (isEnabled()) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With jumping allowed, a press on the track first moves the thumb under the
                    // finger. The track test uses the same vertical band as the thumb, and x now
                    // equals the thumb centre, so the thumb test below then succeeds. One press
                    // therefore both jumps and starts a drag. No progress callback is sent for the
                    // jump itself.
                    isTouchInBar = isTouchInBar(x, y);
                    if (isCanTouchInBar && isTouchInBar) {
                        mThumbCenterX = fixboundary(x);
                        mProgress = calculateProgressFromCenterX(mThumbCenterX);
                    }
                    isTouchInThumb = isTouchInThumb(x, y);

                    if (isShowInfoPopView) {
                        if (isTouchInThumb) {
                            showInfoPopView();
                        }
                    }
                    if (isTouchInThumb) {
                        if (null != mSUIListener) {
                            mSUIListener.onStartTrackingTouch(this);
                        }
                        // Stops a scrolling parent from taking over the gesture while the thumb is
                        // dragged. The up and cancel case releases this again.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored unless the press started on the thumb. fixboundary clamps
                    // x to the track, which keeps the progress within min..max. Each move reports
                    // the truncated int progress first, then the float.
                    if (isTouchInThumb) {
                        mThumbCenterX = fixboundary(x);
                        mProgress = calculateProgressFromCenterX(mThumbCenterX);
                        if (isShowInfoPopView) {
                            updateInfoPopView();
                        }
                        if (null != mSUIListener) {
                            mSUIListener.onProgressChangedByInt(this, (int) mProgress);
                            mSUIListener.onProgressChangedByFloat(this, mProgress);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (null != mSUIListener) {
                        mSUIListener.onStopTrackingTouch(this);
                    }
                    // hideInfoPopView only sets GONE when the popup exists but is not attached.
                    hideInfoPopView();
                    isTouchInBar = isTouchInThumb = false;

                    break;
            }
            // Redraws after every event, so thumb size and position follow the touch state.
            invalidate();
            // While the thumb is held, the event is consumed. Otherwise View's own handling
            // decides, and for a view that isn't clickable it returns false on a press, so the
            // rest of that gesture is not delivered here.
            isHandledEvent = isTouchInThumb || super.onTouchEvent(event);
        }
        return isHandledEvent;
    }

    /**
     * Square hit test using the press radius even while the smaller normal thumb is shown.
     * Example: centre (100,50) with press radius 30 accepts x 70..130 and y 20..80.
     */
    protected boolean isTouchInThumb(float x, float y) {
        return (x >= mThumbCenterX - mThumbPressRadius
                && x <= mThumbCenterX + mThumbPressRadius)
                && (y >= mThumbCenterY - mThumbPressRadius
                && y <= mThumbCenterY + mThumbPressRadius);
    }

    /**
     * Spans the track horizontally and the thumb's full vertical band, not just the thin track, so
     * a press slightly above or below the track still counts.
     */
    protected boolean isTouchInBar(float x, float y) {
        return (x >= mBubbleBarRectF.left && x <= mBubbleBarRectF.right)
                && (y >= mThumbCenterY - mThumbPressRadius && y <= mThumbCenterY + mThumbPressRadius);
    }

    /**
     * Clamps to the track ends. Example: on a track from 30 to 270, x 10 becomes 30 and x 300
     * becomes 270.
     */
    protected float fixboundary(float x) {
        if (x < mBubbleBarRectF.left) {
            x = mBubbleBarRectF.left;
        } else if (x > mBubbleBarRectF.right) {
            x = mBubbleBarRectF.right;
        }
        return x;
    }

    /**
     * Maps the track linearly onto min..max. Example: track 30..270 (width 240) and range 0..100:
     * x 150 gives 120 / 240 * 100 + 0 = 50.
     */
    protected float calculateProgressFromCenterX(float centerX) {
        return (centerX - mBubbleBarRectF.left) / mBubbleBarRectF.width() * mDeltaProgress + mMinProgress;
    }

    /**
     * Inverse of calculateProgressFromCenterX: progress 50 on the same track gives 50 / 100 * 240
     * + 30 = 150. The progress is not clamped here, so a value outside the range places x beyond
     * the track.
     */
    protected float calculateCenterXFromProgress(float progress) {
        return (progress - mMinProgress) / mDeltaProgress * mBubbleBarRectF.width() + mBubbleBarRectF.left;
    }

    //============infoPopView====================
    protected int mInfoPopViewColor;
    /**
     * Created only when the popup is enabled, either in the constructor or in setShowInfoPopView,
     * and shown as a separate window through mWindowManager.
     */
    protected InfoPopView mInfoPopView;
    private WindowManager mWindowManager;
    /**
     * Built on the first show and reused afterwards. Only x and y are changed on later shows and
     * moves.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;

    /**
     * Refreshes the popup anchor after every layout, because the view's position in the window may
     * have moved. It only runs with the popup enabled, since the position buffer exists only then.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isShowInfoPopView) {
            calculatePositionOnScreen();
        }
    }

    /**
     * Centres the popup over the thumb and places it above the view. Example: view at window
     * (0,500) with height 60, thumb x 150 and popup 90x90 give x = 0 + 150 - 45 = 105 and y = 500
     * - 90 - 60 = 350.
     */
    private void calculatePositionOnScreen() {
        getLocationInWindow(mInfoPopViewInScreenPoint);
        mInfoPopViewX = (int) (mInfoPopViewInScreenPoint[0] + mThumbCenterX - mInfoPopViewWidth / 2f);
        mInfoPopViewY = mInfoPopViewInScreenPoint[1] - mInfoPopViewHeight - mBubbleViewHeight;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops the drawables' callbacks but keeps the drawables, so a view attached again still
        // paints them. Their bitmaps are not recycled: drawables from resources share one cached
        // bitmap with every other view that shows the same image.
        if (mBarDrawable != null) {// 释放图片Drawable资源
            if (mBarDrawable instanceof BitmapDrawable) {
                mBarDrawable.setCallback(null);
            }
        }
        if (mThumbNormalDrawable != null) {
            if (mThumbNormalDrawable instanceof BitmapDrawable) {
                mThumbNormalDrawable.setCallback(null);
            }
        }
        if (mThumbPressDrawable != null) {
            if (mThumbPressDrawable instanceof BitmapDrawable) {
                mThumbPressDrawable.setCallback(null);
            }
        }

        // The popup is a separate window, not part of this view's hierarchy, so it is taken out of
        // the WindowManager here.
        hideInfoPopView();
        super.onDetachedFromWindow();
    }

    /**
     * Adds the popup only if it exists and has no parent, so a repeated press does not add it
     * twice.
     */
    private void showInfoPopView() {
        if (mInfoPopView != null && mInfoPopView.getParent() == null) {
            if (mWindowLayoutParams == null) {
                mWindowLayoutParams = new WindowManager.LayoutParams();
                mWindowLayoutParams.gravity = Gravity.TOP | Gravity.START;
                mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;

                // The popup never takes focus, and touches outside it go to the windows behind, so
                // the drag on the bar continues.
                mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

            }
            calculatePositionOnScreen();
            mWindowLayoutParams.x = mInfoPopViewX;
            mWindowLayoutParams.y = mInfoPopViewY;
            mInfoPopView.setVisibility(VISIBLE);
            mInfoPopView.setAlpha(1.0f);
            // The first text is the raw float's string form, such as "50.0". Moves then switch to
            // formatFloat or formatInt.
            mInfoPopView.setCenterText(mProgress + "");
            mWindowManager.addView(mInfoPopView, mWindowLayoutParams);
        }
    }

    /**
     * Only the x position follows the thumb. The y and the window origin are the ones computed
     * when the popup was shown. It expects showInfoPopView to have run for this drag, because that
     * call builds mWindowLayoutParams and attaches the popup.
     */
    private void updateInfoPopView() {
        mInfoPopViewX = (int) (mInfoPopViewInScreenPoint[0] + mThumbCenterX - mInfoPopViewWidth / 2f);
        mWindowLayoutParams.x = mInfoPopViewX;
        String popString;
        if (isShowFloat) {
            popString = formatFloat(mProgress);
        } else {
            popString = formatInt(mProgress);
        }
        mInfoPopView.setCenterText(popString);
        mWindowManager.updateViewLayout(mInfoPopView, mWindowLayoutParams);
    }

    /**
     * removeViewImmediate detaches the window synchronously. A second call finds no parent and
     * only sets GONE again.
     */
    private void hideInfoPopView() {
        if (mInfoPopView != null) {
            mInfoPopView.setVisibility(GONE);
            if (mInfoPopView.getParent() != null) {
                mWindowManager.removeViewImmediate(mInfoPopView);
            }
        }
    }

    /**
     * Draws the popup shape and centred text. It reads size, mode, colours and text size directly
     * from the enclosing bar's fields, so changes made through the bar's setters appear on its
     * next measure or draw.
     */
    private class InfoPopView extends View {

        private Path mInfoPopPath = new Path();

        private Paint mInfoPopPaint = new Paint();

        private float mBubbleRadius;
        private RectF mBubbleRectF;

        private String mInfoStr = "";

        private Paint mInfoPopTextPaint;


        /**
         * Filled in place by getFontMetrics on every draw, rather than creating a new object each
         * time.
         */
        private Paint.FontMetrics mFontMetrics;

        public InfoPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mInfoPopPaint.setAntiAlias(true);
            mInfoPopPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            // Overwritten with mInfoPopViewColor at the start of every draw.
            mInfoPopPaint.setColor(Color.RED);

            mInfoPopTextPaint = new Paint();
            mInfoPopTextPaint.setAntiAlias(true);
            mInfoPopTextPaint.setTextAlign(Paint.Align.CENTER);

            mBubbleRectF = new RectF();

            mFontMetrics = new Paint.FontMetrics();

        }

        public InfoPopView(Context context) {
            this(context, null);
        }

        public InfoPopView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Takes the bar's popup size regardless of the measure spec. In BUBBLE mode the circle's
         * radius is height / 3 and it sits at the top centre. Example: 45x45 gives radius 15 and
         * circle bounds 7.5,0 to 37.5,30, leaving 15px below for the tail.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(mInfoPopViewWidth, mInfoPopViewHeight);

            if (mInfoPopViewMode == InfoPopViewMode.BUBBLE) {
                mBubbleRadius = getMeasuredHeight() / 3f;
                mBubbleRectF.left = getMeasuredWidth() / 2f - mBubbleRadius;
                mBubbleRectF.top = 0;
                mBubbleRectF.right = getMeasuredWidth() / 2f + mBubbleRadius;
                mBubbleRectF.bottom = mBubbleRadius * 2;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawImageStyle(canvas);
            drawCenterText(canvas);
        }

        private void drawImageStyle(Canvas canvas) {
            mInfoPopPaint.setColor(mInfoPopViewColor);
            mInfoPopPath.reset();
            if (mInfoPopViewMode == InfoPopViewMode.RECT) {
                // RECT outline, traced from the bottom tip. Example: width 100 and height 60 give
                // a body from 0..100 by 0..50 (pointer height is width / 10 = 10), with a pointer
                // whose base runs from 37.5 to 62.5 and whose tip is at (50,60).
                mInfoPopPath.moveTo(getMeasuredWidth() / 2f, getMeasuredHeight());
                mInfoPopPath.lineTo(getMeasuredWidth() / 2f - getMeasuredWidth() / 8f, getMeasuredHeight() - getMeasuredWidth() / 10f);
                mInfoPopPath.lineTo(0, getMeasuredHeight() - getMeasuredWidth() / 10f);

                mInfoPopPath.lineTo(0, 0);

                mInfoPopPath.lineTo(getMeasuredWidth(), 0);
                mInfoPopPath.lineTo(getMeasuredWidth(), getMeasuredHeight() - getMeasuredWidth() / 10f);

                mInfoPopPath.lineTo(getMeasuredWidth() / 2f + getMeasuredWidth() / 8f, getMeasuredHeight() - getMeasuredWidth() / 10f);

                mInfoPopPath.lineTo(getMeasuredWidth() / 2f, getMeasuredHeight());
                mInfoPopPath.close();
                canvas.drawPath(mInfoPopPath, mInfoPopPaint);
            } else if (mInfoPopViewMode == InfoPopViewMode.BUBBLE) {
                float offestX = getMeasuredWidth() / 2f;
                float offestY = getMeasuredHeight();
                mInfoPopPath.moveTo(offestX, offestY);
                //绘制三角
                float controlX = (float) (getMeasuredWidth() / 2f - mBubbleRadius * (Math.sqrt(3) / 2));
                float controlY = 1.5f * mBubbleRadius;
                mInfoPopPath.quadTo(controlX - SUIUtils.dp2px(getContext(), 2), controlY - SUIUtils.dp2px(getContext(), 2), controlX, controlY);
                mInfoPopPath.arcTo(mBubbleRectF, 150, 240);
                controlX = (float) (getMeasuredWidth() / 2f + mBubbleRadius * (Math.sqrt(3) / 2));
                mInfoPopPath.quadTo(controlX + SUIUtils.dp2px(getContext(), 2), controlY - SUIUtils.dp2px(getContext(), 2), offestX, offestY);
                mInfoPopPath.close();
                canvas.drawPath(mInfoPopPath, mInfoPopPaint);
            }
        }

        /**
         * Centres the text horizontally through the CENTER alignment. Vertically it is centred on
         * the rectangle body or on the circle centre.
         */
        private void drawCenterText(Canvas canvas) {
            mInfoPopTextPaint.setColor(mInfoPopViewTextColor);
            mInfoPopTextPaint.setTextSize(mInfoPopViewTextSize);

            mInfoPopTextPaint.getFontMetrics(mFontMetrics);
            float offsetX = 0;
            float offsetY = 0;

            if (mInfoPopViewMode == InfoPopViewMode.RECT) {
                offsetX = mInfoPopViewWidth / 2f;
                // Example: height 60 and width 100 put the body centre at (60 - 10) / 2 = 25, and
                // the baseline offset from the font metrics is then added.
                offsetY = (mInfoPopViewHeight - getMeasuredWidth() / 10f) / 2 + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent;
            } else if (mInfoPopViewMode == InfoPopViewMode.BUBBLE) {
                offsetX = mInfoPopViewWidth / 2f;
                offsetY = mBubbleRadius + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent;
            }
            canvas.drawText(mInfoStr, offsetX, offsetY, mInfoPopTextPaint);

        }


        /**
         * Invalidates the popup itself, since its text is drawn in its own onDraw.
         */
        public void setCenterText(String str) {
            this.mInfoStr = str;
            invalidate();
        }
    }

    /**
     * Rounds to one decimal with the default locale, so 42.37 becomes "42.4" or "42,4" depending
     * on the decimal separator.
     */
    protected String formatFloat(float progress) {
        return String.format("%.1f", progress);
    }

    /**
     * Truncates toward zero: 42.9 gives "42".
     */
    protected String formatInt(float progress) {
        return (int) progress + "";
    }

    /**
     * Chooses between formatFloat and formatInt for the popup text on each move.
     */
    protected boolean isShowFloat;
    /**
     * Colour of the percentage text drawn to the right of the track.
     */
    protected int mProgressTextColor;


    /**
     * 设置最小进度
     */
    public void setMinProgress(int min) {
        // mProgress keeps its value, so the thumb moves to where that value sits in the new range.
        // Example: progress 50 in 0..100 sits mid-track, and after setMinProgress(40) it sits one
        // sixth along.
        this.mMinProgress = min;
        mDeltaProgress = mMaxProgress - mMinProgress;
        mThumbCenterX = calculateCenterXFromProgress(mProgress);
        requestLayout();
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int max) {
        // Example: progress 50 in 0..100 moves to a quarter of the track after
        // setMaxProgress(200), because 50 / 200 = 0.25.
        this.mMaxProgress = max;
        mDeltaProgress = mMaxProgress - mMinProgress;
        mThumbCenterX = calculateCenterXFromProgress(mProgress);
        requestLayout();
    }

    /**
     * Sets the value and thumb position without clamping and without listener callbacks. A redraw
     * is enough, since no size changes.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        mThumbCenterX = calculateCenterXFromProgress(mProgress);
        invalidate();
    }

    /**
     * requestLayout reaches onSizeChanged, where the track rectangle is rebuilt, only if the
     * view's size changes.
     */
    public void setBubbleBarHeight(int height) {
        this.mBubbleBarHeight = height;
        requestLayout();
    }

    public void setBubbleBarColor(int color) {
        this.mBubbleBarColor = color;
        invalidate();
    }

    /**
     * The gradient takes the current track size, so before the first layout it spans a zero-size
     * area. Passing null turns the gradient off.
     */
    public void setBubbleBarArrayColor(int[] colors) {
        this.mBubbleBarArrayColor = colors;
        isShowArrayColor = colors != SUI_BUBBLEBAR_DEFAULT_BAR_ARRAY_COLOR;
        if (isShowArrayColor) {
            mLinearGradient = new LinearGradient(0, 0, mBubbleBarRectF.width(), mBubbleBarRectF.height(), mBubbleBarArrayColor, null, Shader.TileMode.MIRROR);
        }
        requestLayout();
    }

    /**
     * Bounds are set from the current track rectangle, because onSizeChanged resets them only when
     * the size changes.
     */
    public void setBubbleBarDrawable(Drawable drawable) {
        this.mBarDrawable = drawable;
        if (mBarDrawable != null) {
            mBarDrawable.setBounds((int) mBubbleBarRectF.left, (int) mBubbleBarRectF.top, (int) mBubbleBarRectF.right, (int) mBubbleBarRectF.bottom);
        }
        requestLayout();
    }

    /**
     * Loads the drawable from resources and hands it to setBubbleBarDrawable, which sets its
     * bounds.
     */
    public void setBubbleBarResource(int id) {
        setBubbleBarDrawable(getResources().getDrawable(id));
    }

    public void setShowBubbleBarShadow(boolean isHasShadow) {
        this.isShowBarShadow = isHasShadow;
        requestLayout();
    }

    public void setBubbleBarShadowColor(int color) {
        this.mBarShadowColor = color;
        invalidate();
    }

    public void setBubbleBarShadowRadius(int radius) {
        this.mBarShadowRadius = radius;
        requestLayout();
    }

    public void setBubbleBarShadowWidth(int width) {
        this.mBarShadowWidth = width;
        requestLayout();
    }

    /**
     * onMeasure uses this radius for the wrap-content height, and onSizeChanged may shrink it to
     * fit the height.
     */
    public void setThumbPressRadius(int raidus) {
        this.mThumbPressRadius = raidus;
        requestLayout();
    }

    public void setThumbNormalRadius(int radius) {
        this.mThumbNormalRadius = radius;
        requestLayout();
    }

    public void setThumbNormalColor(int color) {
        this.mBubbleThumbNormalColor = color;
        invalidate();
    }

    /**
     * Nothing is sized here. onDraw sets the bounds around the thumb on every frame.
     */
    public void setThumbNormalDrawable(Drawable drawable) {
        this.mThumbNormalDrawable = drawable;
        requestLayout();
    }

    public void setThumbNormalResource(int id) {
        this.mThumbNormalDrawable = getResources().getDrawable(id);
        requestLayout();
    }

    public void setThumbPressColor(int color) {
        this.mBubbleThumbPressColor = color;
        invalidate();
    }

    public void setThumbPressDrawable(Drawable drawable) {
        this.mThumbPressDrawable = drawable;
        requestLayout();
    }

    public void setThumbPressResource(int id) {
        this.mThumbPressDrawable = getResources().getDrawable(id);
        requestLayout();
    }

    public void setShowThumbShadow(boolean isHasShadow) {
        this.isShowThumbShadow = isHasShadow;
        requestLayout();
    }

    public void setThumbShadowColor(int color) {
        this.mThumbShadowColor = color;
        invalidate();
    }

    public void setThumbShadowRadius(int radius) {
        this.mThumbShadowRadius = radius;
        requestLayout();
    }

    public void setThumbShadowWidth(int width) {
        this.mThumbShadowWidth = width;
        requestLayout();
    }

    /**
     * Read on the next press, in the ACTION_DOWN branch.
     */
    public void setCanTouch(boolean canTouch){
        this.isCanTouchInBar = canTouch;
    }

    /**
     * Switching mode keeps the current popup width and height.
     */
    public void setInfoPopViewMode(InfoPopViewMode mode) {
        this.mInfoPopViewMode = mode;
        requestLayout();
    }

    public void setShowInfoPopView(boolean isShow) {
        this.isShowInfoPopView = isShow;
        // The same popup, window manager and position buffer that the constructor makes.
        if (isShowInfoPopView && mInfoPopView == null) {
            mInfoPopView = new InfoPopView(getContext());
            mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            mInfoPopViewInScreenPoint = new int[2];
        }
        requestLayout();
    }

    public void setInfoPopViewWidthByRectMode(int width) {
        this.mInfoPopViewWidth = width;
        requestLayout();
    }

    public void setInfoPopViewHeightByRectMode(int height) {
        this.mInfoPopViewHeight = height;
        requestLayout();
    }

    /**
     * Same rule as the constructor: radius 15 gives a 45x45 popup.
     */
    public void setInfoPopViewRadiusByBubbleMode(int radius) {
        mInfoPopViewWidth = mInfoPopViewHeight = radius * 3;
        requestLayout();
    }


    public void setInfoPopViewColor(int color) {
        this.mInfoPopViewColor = color;
        requestLayout();
    }

    public void setInfoPopViewTextColor(int color) {
        this.mInfoPopViewTextColor = color;
        requestLayout();
    }

    public void setInfoPopViewTextSize(int size) {
        // Converted from sp to pixels, matching the constructor's default.
        this.mInfoPopViewTextSize = SUIUtils.sp2px(getContext(), size);
        requestLayout();
    }

    /**
     * Affects the popup text from the next move onwards.
     */
    public void setShowFloat(boolean isShowFloat) {
        this.isShowFloat = isShowFloat;
        requestLayout();
    }

    /**
     * 获取精确的进度(小数)
     */
    public float getProgressByFloat() {
        // Returns the stored float, which may hold a fraction after a drag.
        return mProgress;
    }

    /**
     * 获取模糊的进度(整数)
     */
    public int getProgressByInt() {
        // Truncates toward zero, the same as the int listener callback.
        return (int) mProgress;
    }

}
