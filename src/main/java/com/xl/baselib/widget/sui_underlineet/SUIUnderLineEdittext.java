/*
 * Draws a solid underline along the bottom edge of an editable text field. The color and thickness
 * are read once from XML attributes when the view is built. They are applied to one Paint on each
 * draw, and the line is painted after the normal rendering so it sits on top of the field's
 * content.
 */
package com.xl.baselib.widget.sui_underlineet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.xl.baselib.R;
import com.xl.baselib.util.SUIUtils;

public class SUIUnderLineEdittext extends AppCompatEditText {

    public int mUnderLineColor;
    public int mUnderLineWidth;

    public Paint mUnderLinePaint;

    public SUIUnderLineEdittext(Context context){
        this(context, null);
    }

    public SUIUnderLineEdittext(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SUIUnderLineEdittext);
        mUnderLineColor = ta.getColor(R.styleable.SUIUnderLineEdittext_sui_underline_edittext_color, Color.RED);
        // getDimension returns pixels as a float and the cast truncates, so 1.7px becomes 1; the
        // default is 1dp converted to pixels.
        mUnderLineWidth = (int) ta.getDimension(R.styleable.SUIUnderLineEdittext_sui_underline_edittext_width, SUIUtils.dp2px(getContext(), 1));
        ta.recycle();

        mUnderLinePaint = new Paint();
        mUnderLinePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mUnderLinePaint.setColor(mUnderLineColor);
        mUnderLinePaint.setStrokeWidth(mUnderLineWidth);

        canvas.drawLine(0,getHeight()-mUnderLineWidth/2f,getWidth(),getHeight()-mUnderLineWidth/2f,mUnderLinePaint);
    }
}
