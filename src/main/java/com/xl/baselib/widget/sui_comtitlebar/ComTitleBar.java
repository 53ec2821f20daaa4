/*
 * Builds a title bar from an inflated layout holding a left, a centre and two right text views
 * inside a relative layout. The three-argument constructor inflates the layout into this
 * LinearLayout, looks up the views and registers the bar itself as click handler on all four.
 * Every tap is then forwarded to the single OnTitleItemListener given to setOnTitleItemListener.
 * The setters make a view visible and set its text or icon, and the getters expose the views for
 * anything the setters don't cover.
 */
package com.xl.baselib.widget.sui_comtitlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xl.baselib.R;

/**
 * 自定义标题栏
 * --------------------------------------------------
 * Class Describe：  上方TitleBar
 * Class Influence：  Aactivity的标头，左标题、中间标题、右边两个文字
 *<p>
 * Attention point：
 * 通过使用 <code>setOnTitleItemListener</code> 来监听控件的点击事件。
 */

public class ComTitleBar extends LinearLayout implements View.OnClickListener {


    /**
     * Only one listener is held; setting a new one replaces the old, and while it is null taps on
     * the title views are ignored.
     */
    private OnTitleItemListener listener;
    private View convretView;

    /*
     * 内容的根视图
     * */
    private RelativeLayout mContentView;

    /*
     * 左/中/右 Title
     * */
    private TextView mTitleCenterTv;
    private TextView mTitleLeftTv;
    private TextView mTitleRight1Tv;
    private TextView mTitleRight2Tv;


    /**
     * 设置监听
     *
     * @param listener listener
     */

    public void setOnTitleItemListener(OnTitleItemListener listener) {
        this.listener = listener;
    }

    public ComTitleBar(Context context) {
        this(context, null);

    }

    public ComTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    public ComTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a parent and attachToRoot set to true, inflate adds the layout's children to this
        // bar and returns this bar itself, so the lookups below search its children.
        convretView = LayoutInflater.from(context).inflate(R.layout.base_include_titlebar_layout, this, true);

        mContentView = convretView.findViewById(R.id.id_rl_base_title);
        mTitleLeftTv = convretView.findViewById(R.id.id_tv_base_titleleft);
        mTitleCenterTv = convretView.findViewById(R.id.id_tv_base_titlecenter);
        mTitleRight1Tv = convretView.findViewById(R.id.id_tv_base_titleright_1);
        mTitleRight2Tv = convretView.findViewById(R.id.id_tv_base_titleright_2);

        // The four views share one click handler; the listener receives the tapped view and must
        // tell them apart by its id.
        mTitleLeftTv.setOnClickListener(this);
        mTitleCenterTv.setOnClickListener(this);
        mTitleRight1Tv.setOnClickListener(this);
        mTitleRight2Tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }


    /*
     * 左边标题显示一张固定大小的图片
     * */
    public void setTitleLeftResource(int resId) {
        // The setters only ever make their view visible; nothing in this class hides one again.
        if (mTitleLeftTv.getVisibility() != View.VISIBLE) {
            mTitleLeftTv.setVisibility(View.VISIBLE);
        }
        // resId is a drawable resource id. setBounds is required because setCompoundDrawables
        // draws with the drawable's own bounds. Without them the icon has zero size and does not
        // show.
        final Drawable logoDrawable = this.getResources().getDrawable(resId);
        // getDimension returns pixels as a float and the cast truncates, so 24.75 becomes 24.
        final int width = (int) this.getResources().getDimension(R.dimen.toolbar_left_img_width);
        final int height = (int) this.getResources().getDimension(R.dimen.toolbar_left_img_height);
        logoDrawable.setBounds(0, 0, width, height);
        // Puts the icon to the left of the text and clears any top, right or bottom compound
        // drawable.
        mTitleLeftTv.setCompoundDrawables(logoDrawable, null, null, null);
    }
    public void setTitleCenter(String  centerTitle){
        if (mTitleCenterTv.getVisibility() != View.VISIBLE) {
            mTitleCenterTv.setVisibility(View.VISIBLE);
        }
        mTitleCenterTv.setText(centerTitle);
    }
    public void setTitleLeft(String  leftTitle){
        if (mTitleLeftTv.getVisibility() != View.VISIBLE) {
            mTitleLeftTv.setVisibility(View.VISIBLE);
        }
        mTitleLeftTv.setText(leftTitle);
    }
    public void setTitleRight1(String  rightTitle){
        if (mTitleRight1Tv.getVisibility() != View.VISIBLE) {
            mTitleRight1Tv.setVisibility(View.VISIBLE);
        }
        mTitleRight1Tv.setText(rightTitle);
    }

    public void setTitleRight2(String  rightTitle){
        if (mTitleRight2Tv.getVisibility() != View.VISIBLE) {
            mTitleRight2Tv.setVisibility(View.VISIBLE);
        }
        mTitleRight2Tv.setText(rightTitle);
    }
    /**
     * color is a colour resource id resolved through the resources, not an ARGB value; the same
     * colour is applied to all four views.
     */
    public void setTitleAllTextColor(int color){
        mTitleLeftTv.setTextColor(getResources().getColor(color));
        mTitleCenterTv.setTextColor(getResources().getColor(color));
        mTitleRight1Tv.setTextColor(getResources().getColor(color));
        mTitleRight2Tv.setTextColor(getResources().getColor(color));
    }
    public TextView getTitleLeftTv(){
        return mTitleLeftTv;
    }
    public TextView getTitleRight1Tv(){
        return mTitleRight1Tv;
    }
    public TextView getTitleRight2Tv(){
        return mTitleRight2Tv;
    }

    public TextView getTitleCenterTv() {
        return mTitleCenterTv;
    }

    public RelativeLayout getTitleContentView(){
        return mContentView;
    }



    /**
     * 标题栏接口
     */
    public interface OnTitleItemListener {
        /**
         *  标题栏中的按钮点击时触发
         * @param view 被点击的视图
         */
        void onClick(View view);
    }
}
