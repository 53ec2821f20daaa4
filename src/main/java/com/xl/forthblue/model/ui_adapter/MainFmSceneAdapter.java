/*
 * Shows a group's scenes as ViewPager pages, one scene per page, plus a trailing add page while
 * the group holds fewer than 8 scenes. The constructor and setData fill mScenes, and getCount and
 * instantiateItem both read its size to decide whether that extra page exists, so the two checks
 * must stay in step. Each page forwards taps to the registered listener as add, select or edit
 * events, always passing mGroup. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged from setData rebuilds all pages from the current list.
 */
package com.xl.forthblue.model.ui_adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.AppCache;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

public class MainFmSceneAdapter extends PagerAdapter {

    public Context mContext;
    public Group mGroup;
    /**
     * Owned list of the scenes being shown; page positions index straight into it, except the add
     * page, which sits one past the end.
     */
    public List<Scene> mScenes;
    public byte[] mGroupAddress;
    public OnMainFmSceneItemClickListener mListener;

    public void setOnMainFmSceneItemClickListener(OnMainFmSceneItemClickListener listener) {
        mListener = listener;
    }

    /**
     * When group is null the list stays empty, so the pager shows only the add page and onItemAdd
     * receives a null group.
     */
    public MainFmSceneAdapter(Context context, Group group, byte[] groupAddress) {
        this.mContext = context;
        this.mGroup = group;
        this.mGroupAddress = groupAddress;
        mScenes = new ArrayList<>();
        if (mGroup != null) {
            mScenes.addAll(mGroup.scenes);
        }
    }


    /**
     * Refills the existing list in place rather than swapping the reference, so click handlers
     * that read mScenes see the new data.
     */
    public void setData(List<Scene> sceneList) {
        mScenes.clear();
        mScenes.addAll(sceneList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View item;
        // below 8 scenes, the last page is the "add scene" entry
        if (mScenes.size() < 8) {
            if (position == getCount() - 1) {
                item = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_include_fm_header_vp_no_scene_layout, container, false);
                // The add page carries no position tag and reports only the group.
                item.setOnClickListener((v -> {
                    if (mListener != null) {
                        mListener.onItemAdd(mGroup);
                    }
                }));
                container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                item = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_include_fm_header_vp_has_scene_layout, container, false);
                // The position is stored on the view and read back at click time; the bounds check
                // in the handler stops a page built for a larger list from reading past the end
                // after setData shrinks it.
                item.setTag(position);
                item.setOnClickListener((v -> {
                    int index = (int) v.getTag();
                    if (index >= 0 && index < mScenes.size()) {
                        Scene scene = mScenes.get(index);
                        if (mListener != null) {
                            mListener.onItemClick(mGroup, scene);
                        }
                    }

                }));
                ImageView ivScenesIcon = item.findViewById(R.id.id_iv_show);
                // Icon indices are 1-based against AppCache.mSceneSkin: a scene with icon index 3
                // shows the skin at list index 2.
                ivScenesIcon.setImageResource(AppCache.mSceneSkin.get(mScenes.get(position).getIconIndex() - 1).getResId());
                TextView tvSecneName = item.findViewById(R.id.id_tv_setting);
                tvSecneName.setText(mScenes.get(position).getName());
                // The settings icon gets its own tag and listener, so tapping it raises onItemEdit
                // instead of the page's onItemClick.
                item.findViewById(R.id.id_iv_setting).setTag(position);
                item.findViewById(R.id.id_iv_setting).setOnClickListener((v -> {
                    int index = (int) v.getTag();
                    if (index >= 0 && index < mScenes.size()) {
                        Scene scene = mScenes.get(index);
                        if (mListener != null) {
                            mListener.onItemEdit(mGroup, scene);
                        }
                    }

                }));
                container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // From 8 scenes upward every position maps to a scene, e.g. 9 scenes give pages 0 to 8
            // and no add page.
            item = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_include_fm_header_vp_has_scene_layout, container, false);
            item.setTag(position);
            item.setOnClickListener((v -> {
                int index = (int) v.getTag();
                if (index >= 0 && index < mScenes.size()) {
                    Scene scene = mScenes.get(index);
                    if (mListener != null) {
                        mListener.onItemClick(mGroup, scene);
                    }
                }

            }));
            ImageView ivScenesIcon = item.findViewById(R.id.id_iv_show);
            ivScenesIcon.setImageResource(AppCache.mSceneSkin.get(mScenes.get(position).getIconIndex() - 1).getResId());
            TextView tvSecneName = item.findViewById(R.id.id_tv_setting);
            tvSecneName.setText(mScenes.get(position).getName());
            item.findViewById(R.id.id_iv_setting).setTag(position);
            item.findViewById(R.id.id_iv_setting).setOnClickListener((v -> {
                int index = (int) v.getTag();
                if (index >= 0 && index < mScenes.size()) {
                    Scene scene = mScenes.get(index);
                    if (mListener != null) {
                        mListener.onItemEdit(mGroup, scene);
                    }
                }

            }));
            container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The page was already added to the container above; returning that same view makes it the
        // key that isViewFromObject compares and destroyItem removes.
        return item;
    }

    @Override
    public int getCount() {
        // Example: 5 scenes give 6 pages with the add page at position 5, while 8 scenes give
        // exactly 8 pages.
        return mScenes.size() < 8 ? mScenes.size() + 1 : mScenes.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Makes ViewPager drop and re-instantiate every page after notifyDataSetChanged, since each
     * page fixes its position, icon and name when it is created.
     */
    @Override
    public int getItemPosition(Object object) {
        //每次都刷新
        return POSITION_NONE;
    }


    /**
     * Callbacks raised from the pages; mGroup is passed with every event, and the add event
     * carries no scene.
     */
    public interface OnMainFmSceneItemClickListener {
        void onItemAdd(Group group);

        void onItemClick(Group group, Scene scene);

        void onItemEdit(Group group, Scene scene);
    }
}
