/*
 * Draws the same bottom underline as the editable variant, but on a read-only text view. It adds
 * setters that change the color or thickness at runtime and call invalidate, so onDraw repaints
 * with the new values.
 */
package com.xl.baselib.widget.sui_underlineet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.xl.baselib.R;
import com.xl.baselib.util.SUIUtils;

public class SUIUnderLineTextView extends AppCompatTextView {

    public int mUnderLineColor;
    public int mUnderLineWidth;

    public Paint mUnderLinePaint;

    public SUIUnderLineTextView(Context context){
        this(context, null);
    }

    public SUIUnderLineTextView(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SUIUnderLineTextView);
        mUnderLineColor = ta.getColor(R.styleable.SUIUnderLineTextView_sui_underline_textview_color, Color.RED);
        mUnderLineWidth = (int) ta.getDimension(R.styleable.SUIUnderLineTextView_sui_underline_textview_width, SUIUtils.dp2px(getContext(), 1));
        ta.recycle();

        mUnderLinePaint = new Paint();
        mUnderLinePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mUnderLinePaint.setColor(mUnderLineColor);
        mUnderLinePaint.setStrokeWidth(mUnderLineWidth);


        // The line is centred half a stroke above the bottom so the whole stroke stays inside the
        // view: with height 40 and width 2, y is 39 and the stroke covers 38 to 40.
        canvas.drawLine(0,getHeight()-mUnderLineWidth/2f,getWidth(),getHeight()-mUnderLineWidth/2f,mUnderLinePaint);
    }

    public void setUnderLineColor(int underLineColor){
        mUnderLineColor = underLineColor;
        invalidate();
    }

    /**
     * Takes raw pixels, whereas the XML attribute may be given in dp and is converted when the
     * view is built.
     */
    public void setUnderLineWidth(int underLineWidth){
        mUnderLineWidth = underLineWidth;
        invalidate();
    }
}
