/*
 * Turns the inherited bubble bar into a fixed progress bar. All constructors chain into the
 * three-argument one. It disables the view and reads the progress-text side, colour, size and
 * margin from the SUIProgressBar styleable. It then sets the thumb, info pop view and touch flags
 * and sizes the text paint.
 */
package com.xl.baselib.widget.sui_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.xl.baselib.R;
import com.xl.baselib.util.SUIUtils;

/**
 * --------------------------------------------------
 * Class Describe：  sui_bar
 * Class Influence：  不可拖动的进度条，不显示滑块和气泡
 */

public class SUIProgressBar extends SUIBubbleBar {

    public SUIProgressBar(Context context) {
        this(context, null);
    }

    public SUIProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SUIProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEnabled(false);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SUIProgressBar, defStyleAttr, 0);
        isProgressTextShowByRight = array.getBoolean(R.styleable.SUIProgressBar_sui_bbar_progressTextShowByRight, SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_SHOW_BY_RIGHT);
        mProgressTextColor = array.getColor(R.styleable.SUIProgressBar_sui_bbar_progressTextColor, SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_COLOR);
        // Defaults are given in sp and dp and converted to pixels here, while a size set in XML
        // comes back from getDimension already in pixels.
        mProgressTextSize = array.getDimension(R.styleable.SUIProgressBar_sui_bbar_progressTextSize, SUIUtils.sp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_SIZE));
        mProgressTextMargin = array.getDimension(R.styleable.SUIProgressBar_sui_bbar_progressTextMargin, SUIUtils.dp2px(getContext(), SUI_BUBBLEBAR_DEFAULT_PROGRESS_TEXT_MARGIN));
        isShowThumb = false;
        isShowInfoPopView = false;
        isCanTouchInBar = false;
        isShowSecondBarColor = true;

        mProgressTextPaint.setTextSize(mProgressTextSize);
        // Stores the width of the text "100%" at the configured size; it must follow setTextSize,
        // or the measurement would use the paint's earlier size.
        mProgressTextWidth = mProgressTextPaint.measureText("100%");
        array.recycle();
    }
}
