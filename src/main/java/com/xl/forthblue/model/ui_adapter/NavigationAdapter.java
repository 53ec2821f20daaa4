/*
 * Draws a strip of group names, each item one third of the screen wide, with the row at mIndex
 * highlighted. setData refills the list and setSelectedIndex moves the highlight, and both rebind
 * every row. Tapping an item only smooth-scrolls the attached RecyclerView to it, which relies on
 * onAttachedToRecyclerView having stored that RecyclerView first.
 */
package com.xl.forthblue.model.ui_adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_underlineet.SUIUnderLineTextView;
import com.xl.forthblue.R;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

    /**
     * Position of the highlighted row; as an int field it starts at 0, so the first group is
     * highlighted until setSelectedIndex is called.
     */
    public int mIndex;
    public List<Group> mDatas;

    private RecyclerView mRecycleView;
    private Context mContext;
    public OnNavigationAdapterSelectedListener mListener;


    public NavigationAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so a tapped item can scroll the list it belongs to.
        this.mRecycleView = recyclerView;
    }

    public void setNavigationAdapterListener(OnNavigationAdapterSelectedListener listener) {
        this.mListener = listener;
    }


    public void setData(List<Group> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Uses notifyDataSetChanged rather than updating two rows, so both the old and the new
     * selection are recoloured in one pass.
     */
    public void setSelectedIndex(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_navigation, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // each item takes a third of the screen width
        layoutParams.width = (int) (SUIUtils.widthPixels(viewGroup.getContext()) / 3f);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int pos) {
        // Only the row at mIndex gets the pressed text and underline colours; every other row is
        // reset to the normal ones, because recycled holders keep whatever colours they had last.
        if (mIndex == pos) {
            viewHolder.idTvItem.setTextColor(mContext.getResources().getColor(R.color.app_main_navigation_item_press_color));
            viewHolder.idTvItem.setUnderLineColor(mContext.getResources().getColor(R.color.app_main_navigation_divide_press_line_color));
        } else {
            viewHolder.idTvItem.setTextColor(mContext.getResources().getColor(R.color.app_main_navigation_item_normal_color));
            viewHolder.idTvItem.setUnderLineColor(mContext.getResources().getColor(R.color.app_main_navigation_divide_normal_line_color));
        }
        viewHolder.idTvItem.setText(mDatas.get(pos).getName());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.id_tv_item)
        public SUIUnderLineTextView idTvItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps do not change mIndex; the highlight moves only through setSelectedIndex.
            mRecycleView.smoothScrollToPosition(getAdapterPosition());
        }
    }

    public interface OnNavigationAdapterSelectedListener {
        void onItemSelected(ViewHolder viewHolder, int pos);
    }
}
