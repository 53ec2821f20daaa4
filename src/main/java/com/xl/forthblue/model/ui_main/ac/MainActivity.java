/*
 * Builds the main screen: a drawer layout holding a title bar, a paging container of group
 * fragments and a horizontal strip of scaling items that selects among those groups. On creation
 * it wires the views and observes the shared view model's mesh network, homes and groups data to
 * fill the home title, the user name and both adapters. It then registers on the default EventBus,
 * shows a loading dialog for two seconds before starting the RF mesh repository in auto mode, and
 * loads the mesh network for the account stored in the "config" preferences. The strip and the
 * pager follow each other: a strip item change sets the page, and a page selection scrolls the
 * strip and marks its selected index. Drawer entries switch the current home through a picker,
 * rename the mesh, open management screens, or clear the preferences and return to login; the
 * repository goes idle on destroy and while a home switch settles.
 */
package com.xl.forthblue.model.ui_main.ac;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.xl.baselib.util.ActivityUtils;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_smartdialog.SUIEasyDialog;
import com.xl.baselib.widget.sui_vp.NoScrollViewPager;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.ForthBlueApplication;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.bean.eventbus.DrawerMenuEvent;
import com.xl.forthblue.model.bean.eventbus.LoadingEvent;
import com.xl.forthblue.model.ui_adapter.MainGroupsAdapter;
import com.xl.forthblue.model.ui_adapter.NavigationAdapter;
import com.xl.forthblue.model.ui_databack.DataBackActivity;
import com.xl.forthblue.model.ui_login.LoginActivity;
import com.xl.forthblue.model.ui_space.GroupManagerActivity;
import com.xl.forthblue.model.ui_space.HomeManagerActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.local.Home;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：中心View是一个NoScrollViewPager；底部View是一个DiscreteScrollView，滑动放大缩小，也可以进行切换
 */
public class MainActivity extends BaseActivity implements Injectable, HasSupportFragmentInjector, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set through MainActivity_MembersInjector; supportFragmentInjector returns it so fragments
     * hosted here can be injected from the same graph.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> mDispatchingAndroidInjector;
    @Override public AndroidInjector<Fragment> supportFragmentInjector() {
        return mDispatchingAndroidInjector;
    }

    /**
     * Must already be injected when onActivityCreate reaches the ViewModelProviders call, because
     * that call uses it to build SharedViewModel.
     */
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    /**
     * Scoped to this activity by ViewModelProviders.of(this, ...); it gives access to the mesh
     * manager API and the RF mesh repository used by nearly every handler below.
     */
    public SharedViewModel mSharedViewModel;

    @BindView(R.id.id_dl_main)
    public DrawerLayout idDlMain;
    @BindView(R.id.id_ctb_main)
    public ComTitleBar idCtbMain;
    @BindView(R.id.id_v_status)
    public View idVStatus;
    @BindView(R.id.id_iv_top)
    public ImageView idIvTop;
    @BindView(R.id.id_tv_home)
    public TextView idTvHome;
    @BindView(R.id.id_tv_edit_me)
    public TextView idTvEditMe;
    @BindView(R.id.id_tv_version)
    public TextView idTvVersion;
    @BindView(R.id.id_ll_bottom)
    public LinearLayout idLlBottom;
    @BindView(R.id.id_ds_bottom_navigation)
    public DiscreteScrollView idDsNavigation;
    @BindView(R.id.id_vp_main)
    public NoScrollViewPager idVpMain;

    /**
     * Fed from adapterFragment.getGroups() rather than straight from LiveData, so the strip and
     * the pager show the same groups in the same order.
     */
    private NavigationAdapter adapterNavigation;
    private MainGroupsAdapter adapterFragment;
    /**
     * mHomeList and mHomeNameList are parallel: entry i of the names list is the name of home i.
     * Both are cleared and refilled together, and the picker relies on this to turn a selected row
     * back into a home UUID.
     */
    private List<Home> mHomeList = new ArrayList<>();
    private List<String> mHomeNameList = new ArrayList<>();

    @Override protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setBaseWrapBackground(R.color.app_main_bg_color);
        setOpenBackTwice(true);

        // Runs after setContentView and before any observer below, since every observer reads from
        // this view model.
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);

        idTvVersion.setText("v1.0.2");
        // Sizes the top image at the screen width by half of it, so a 1080 px wide screen gives
        // 1080 by 540.
        SUIUtils.setViewHeight(idIvTop, SUIUtils.widthPixels(this), SUIUtils.widthPixels(this)/2);
        // The placeholder view matches the status bar height so the title bar below it is not
        // drawn under the status bar.
        SUIUtils.setViewHeight(idVStatus, ViewGroup.LayoutParams.MATCH_PARENT, SUIUtils.getStatusHeight(this));

        idCtbMain.setBackgroundResource(R.color.transparent);
        idCtbMain.setTitleLeft(getString(R.string.ac_main_title_left));
        idCtbMain.getTitleLeftTv().setTextSize(16);
        idCtbMain.setTitleAllTextColor(R.color.white);

        //添加图标本身的内边距
        int dp13 = SUIUtils.dp2px(this,13);
        int dp14 = SUIUtils.dp2px(this,14);

        // The menu icon is not in the layout; it is created here, square at toolbar_img_width,
        // centred vertically against the right edge of the title bar's content view.
        RelativeLayout.LayoutParams idIvOpenMenuParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.toolbar_img_width), (int) getResources().getDimension(R.dimen.toolbar_img_width));
        idIvOpenMenuParams.rightMargin = (int) getResources().getDimension(R.dimen.toolbar_item_margin);
        idIvOpenMenuParams.addRule(RelativeLayout.CENTER_VERTICAL);
        idIvOpenMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView idIvOpenMenu = new ImageView(this);
        idIvOpenMenu.setId(View.generateViewId());
        idIvOpenMenu.setLayoutParams(idIvOpenMenuParams);
        idIvOpenMenu.setImageResource(R.drawable.ic_menu);
        idIvOpenMenu.setPadding(dp13, dp14, dp13, dp14);
        idIvOpenMenu.setVisibility(View.VISIBLE);
        idCtbMain.getTitleContentView().addView(idIvOpenMenu);

        // The click posts a DrawerMenuEvent instead of opening the drawer directly;
        // onEventBus(DrawerMenuEvent) receives it on the main thread, so every sender of that
        // event shares one path.
        idIvOpenMenu.setOnClickListener(v -> EventBus.getDefault().post(new DrawerMenuEvent(DrawerMenuEvent.EVENTBUS_TYPE_CONTROL_OPEN_MENU, "openMenu")));

        //重新设置bottom linear layout的约束
        FrameLayout.LayoutParams idLlBottomParams = (FrameLayout.LayoutParams) idLlBottom.getLayoutParams();
        // Puts the bottom block below the status bar, a 44 dp bar and another 40 dp; with a 48 px
        // status bar at density 2 this is 48 + 88 + 80 = 216 px.
        idLlBottomParams.topMargin = SUIUtils.getStatusHeight(this)+ SUIUtils.dp2px(this,44) + SUIUtils.dp2px(this,40);
        idLlBottom.setLayoutParams(idLlBottomParams);

        //edit_me后面的图片
        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_pen);
        // setCompoundDrawables draws with the bounds already set on the drawable, so this 20 dp
        // square is what makes the pen icon visible.
        drawableRight.setBounds(0, 0, SUIUtils.dp2px(this,20), SUIUtils.dp2px(this,20));
        idTvEditMe.setCompoundDrawables(null, null, drawableRight, null);

        //设置底部的选择View
        idDsNavigation.setSlideOnFling(true);
        // onCurrentItemChanged turns each strip selection into a pager page change.
        idDsNavigation.addOnItemChangedListener(this);//用于VP的改变
        idDsNavigation.addScrollStateChangeListener(this);
        idDsNavigation.scrollToPosition(0);//一开始定位在第一个item
        idDsNavigation.setItemTransitionTimeMillis(50);//设置滑动速度
        // Items away from the centre shrink down to 80 percent of their size.
        idDsNavigation.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());//应用缩放

        //绑定适配器[VP|Horizontal RecyclerView]
        adapterNavigation = new NavigationAdapter(this);
        idDsNavigation.setAdapter(adapterNavigation);
        // The strip and the pager both start hidden and become visible only when the homes
        // observer gets at least one home.
        idDsNavigation.setVisibility(View.INVISIBLE);

        adapterFragment = new MainGroupsAdapter(getSupportFragmentManager());
        idVpMain.setAdapter(adapterFragment);
        idVpMain.setVisibility(View.INVISIBLE);

        // A null network or an empty name leaves the previous text in place.
        mSharedViewModel.getMeshNetworkLiveData().observe(this, meshNetwork -> {
            if (meshNetwork != null){
                if (!TextUtils.isEmpty(meshNetwork.meshName)){
                    idTvEditMe.setText(meshNetwork.meshName);
                }
            }
        });

        // A non-empty list refills both parallel lists and shows the pager and strip; a null or
        // empty list clears them, hides both views and shows the picker prompt in the title.
        mSharedViewModel.getHomes().observe(this, homes -> {
            if (homes != null && homes.size()>0){
                //让VP和DS显示出来
                idVpMain.setVisibility(View.VISIBLE);
                idDsNavigation.setVisibility(View.VISIBLE);
                //所属家庭信息并渲染至idTvHome显示
                mHomeList.clear();
                mHomeList.addAll(homes);
                mHomeNameList.clear();
                for (int i = 0; i < homes.size(); i++) {
                    Home home = homes.get(i);
                    mHomeNameList.add(home.getName());
                }
                // The title shows the home of the network currently loaded, not the first entry of
                // the list.
                idTvHome.setText(mSharedViewModel.getMeshManagerApi().getMeshNetwork().home.getName());
            }else {
                idTvHome.setText(getString(R.string.ac_main_title_picker));
                mHomeList.clear();
                mHomeNameList.clear();
                //如果没有就隐藏VP和DS
                idVpMain.setVisibility(View.INVISIBLE);
                idDsNavigation.setVisibility(View.INVISIBLE);
            }
        });

        // A null list is ignored, so the previous groups stay. The pager adapter is updated first,
        // and the strip then copies its groups.
        mSharedViewModel.getGroups().observe(this, groups -> {
            if (groups != null){
                adapterFragment.setGroups(groups);
                //设置底部DS适配器数据
                adapterNavigation.setData(adapterFragment.getGroups());
            }
        });


        // Unregistered in onDestroy; the two onEventBus methods only receive events while
        // registered.
        EventBus.getDefault().register(this);

        //连接网络，开始扫描
        showLoadingDialog();
        // postDelayed returns at once, so the network load at the end of this method runs before
        // the repository is started; after 2000 ms the dialog closes, the repository starts and
        // then switches to auto mode.
        mHandler.postDelayed(() -> {
            dismissLoadingDialog();
            mSharedViewModel.getRFMeshRepository().start();
            mSharedViewModel.getRFMeshRepository().autoMode();
        },2000);

        // The fallback values apply when the file holds no entry, for example after logout or the
        // tourist path has cleared "config".
        String accountUuid = ForthBlueApplication.getContext().getSharedPreferences("config",MODE_PRIVATE).getString("accountUuid","12345678");
        String accountName = ForthBlueApplication.getContext().getSharedPreferences("config",MODE_PRIVATE).getString("accountName","anonymous");

        //使用SharedPreferences里的UUID和Name加载网络
        mSharedViewModel.getMeshManagerApi().setAccountUuid(accountUuid);
        mSharedViewModel.getMeshManagerApi().setAccountName(accountName);
        // Loads by account UUID alone, while the home picker also passes a home UUID.
        mSharedViewModel.getMeshManagerApi().loadMeshNetwork(mSharedViewModel.getMeshManagerApi().getAccountUuid());
    }

    /**
     * Auto mode is restored when the activity comes back to the front, and the strip is refilled
     * from the pager adapter's current groups. The null checks keep both calls from running on
     * fields not yet set.
     */
    @Override protected void onResume() {
        super.onResume();
        //从子界面返回时要恢复自动模式
        if (mSharedViewModel != null) {
            mSharedViewModel.getRFMeshRepository().autoMode();
        }
        if (adapterNavigation != null){
            adapterNavigation.setData(adapterFragment.getGroups());
        }
    }

    /**
     * Puts the repository into idle mode before the EventBus subscription is removed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mSharedViewModel != null) {
            mSharedViewModel.getRFMeshRepository().idleMode();
        }
        EventBus.getDefault().unregister(this);
    }


    /***************************** 以下为监听处理 *******************************/

    @OnClick(R.id.id_tv_home)
    public void onViewClickedByTitle() {
        //弹出Picker显示该用户的所有家庭空间
        if (!mHomeList.isEmpty()){
            //获取当前的位置
            int currentIndex = 0;
            // Looks for the current network's home among mHomeList by home UUID; when none
            // matches, the picker opens at row 0.
            Home home = mSharedViewModel.getMeshManagerApi().getMeshNetwork().home;
            for (int i = 0; i < mHomeList.size(); i++) {
                if (home.getHomeUuid().equals(mHomeList.get(i).getHomeUuid())){
                    currentIndex = i;
                    break;
                }
            }

            // options1 is the chosen row index; the same index is used in both parallel lists,
            // e.g. row 2 shows mHomeNameList.get(2) and loads mHomeList.get(2)'s UUID.
            OptionsPickerView<String> opvPicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                //options1 选项条目的位置
                if (!mHomeNameList.isEmpty()){
                    //显示选中的家庭名称
                    String name = mHomeNameList.get(options1);
                    idTvHome.setText(name);
                    //并加载该家庭空间的数据显示出来
                    String accountUuid = mSharedViewModel.getMeshManagerApi().getAccountUuid();
                    String homeUuid = mHomeList.get(options1).getHomeUuid();
                    // Loads the network of the chosen home for the current account.
                    mSharedViewModel.getMeshManagerApi().loadMeshNetwork(accountUuid,homeUuid);

                    //即便是切换了家庭空间，也要切断原先家庭已经连接的设备
                    mSharedViewModel.getRFMeshRepository().idleMode();
                    mHandler.postDelayed(() -> {
                        //开启扫描
                        mSharedViewModel.getRFMeshRepository().autoMode();
                    }, 1500);
                }
            })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .build();
            // Picker rows come from mHomeNameList, so they line up with mHomeList.
            opvPicker.setPicker(mHomeNameList);

            //设置当前位置
            opvPicker.setSelectOptions(currentIndex);

            opvPicker.show();
        }else {
            Toast.makeText(this, "没有家庭可供选择", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.id_tv_edit_me)
    public void onViewClickedByEditMe() {
        //如果是游客，点击修改名字为登陆
        if (LoginActivity.isTourist){
            SUIEasyDialog.Builder builder = new SUIEasyDialog.Builder(this);
            builder.setTitleText("游客不能修改昵称");
            builder.setContentText("点击确认跳转到登录界面");
            builder.setCancel("取消");
            builder.setConfirmText("确定").setOnConfirmListener(dialog -> {
                dialog.dismiss();
                //跳转回Login界面，重新登陆
                ForthBlueApplication.getContext().getSharedPreferences("config", MODE_PRIVATE).edit().clear().commit();
                ActivityUtils.gotoActivity(MainActivity.this, LoginActivity.class, 1, true);
            });

            SUIEasyDialog easyDialog = builder.build();
            easyDialog.show();
        }else {
            //弹框输入新的名称进行修改
            SUIEasyDialog.Builder builder = new SUIEasyDialog.Builder(this);
            builder.setTitleText("修改用户名称");
            builder.hasEditText();
            builder.setCancel("取消");
            builder.setConfirmText("确定").setOnConfirmListener(dialog -> {
                dialog.dismiss();
                String oldMeshName = mSharedViewModel.getMeshManagerApi().getMeshNetwork().meshName;
                String newMeshName = dialog.getEditView().getText().toString().trim();
                // Renames only when the trimmed input is non-empty and differs from the current
                // name; for example "  Home " against a current "Home" trims to the same value, so
                // nothing changes and no toast appears.
                if (!TextUtils.isEmpty(newMeshName) && !oldMeshName.equals(newMeshName)){
                    //赋值给本地并保存数据库
                    mSharedViewModel.getMeshManagerApi().getMeshNetwork().meshName = newMeshName;
                    idTvEditMe.setText(mSharedViewModel.getMeshManagerApi().getMeshNetwork().meshName);
                    //保存当前MeshNetwork到本地数据库
                    Observable.just(1)
                            .observeOn(Schedulers.io())
                            .subscribe(new Observer<Integer>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Integer integer) {
                                    // observeOn(Schedulers.io()) moves onNext, and so this DAO
                                    // update, off the main thread; the toast below is shown
                                    // without waiting for it to finish.
                                    mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().meshNetworkDao().
                                            update(mSharedViewModel.getMeshManagerApi().getMeshNetwork());
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    Toast toast = Toast.makeText(MainActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    // Gravity.CENTER with zero offsets shows the toast in the middle of the
                    // screen.
                    toast.setGravity(Gravity.CENTER,0,0);//居中显示
                    toast.show();
                }
            });
            SUIEasyDialog easyDialog = builder.build();
            easyDialog.show();
        }
    }

    @OnClick(R.id.id_tv_space_manage)
    public void onViewClickedBySpaceManage() {
        Intent intent = new Intent(this, HomeManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.id_tv_version_info)
    public void onViewClickedByVersionInfo() {
        // The version-info entry opens the group manager screen.
        Intent intent = new Intent(this, GroupManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.id_tv_data_backup)
    public void onViewClickedByDataBack() {
        //如果是游客则给出提示
        if (LoginActivity.isTourist){
            Toast.makeText(MainActivity.this,"请用非游客身份登录",Toast.LENGTH_SHORT).show();
        }else {
            //否则跳转到数据备份界面
            Intent intent = new Intent(MainActivity.this, DataBackActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.id_tv_login)
    public void onViewClickedByLogin() {
        //清理SharePreference数据
        SharedPreferences sharedPreferences = ForthBlueApplication.getContext().getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();

        ActivityUtils.gotoActivity(this, LoginActivity.class, 1, true);
    }

    /**
     * Page selection scrolls the strip to the same position; setSelectedIndex is posted to the
     * handler, so it runs after this callback returns.
     */
    @OnPageChange(value = R.id.id_vp_main,callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageChangeByMainVp(int position){
        //根据vp页面的改变调整选中范围指示
        idDsNavigation.scrollToPosition(position);
        mHandler.post(() -> {
            adapterNavigation.setSelectedIndex(position);
        });
    }

    /**
     * Together with onPageChangeByMainVp this links both views: a strip change sets the page, and
     * the resulting page selection scrolls the strip to the same position.
     */
    @Override public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        //底部选中项改变时联动切换NoScrollViewPager的页面
        idVpMain.setCurrentItem(adapterPosition);
    }

    /**
     * The scroll state callbacks are required by the listener interface registered on the strip
     * and do nothing here.
     */
    @Override public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

    }

    /****************************** 以下为 EventBus *********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DrawerMenuEvent event){
        // Opens or closes the drawer on its END edge; any other event type is ignored.
        switch (event.getType()){
            case DrawerMenuEvent.EVENTBUS_TYPE_CONTROL_OPEN_MENU:
                idDlMain.openDrawer(Gravity.END);
                break;

            case DrawerMenuEvent.EVENTBUS_TYPE_CONTROL_CLOSE_MENU:
                idDlMain.closeDrawer(Gravity.END);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(LoadingEvent event){
        // Lets other parts of the app show or hide this activity's loading dialog; ThreadMode.MAIN
        // delivers the event on the main thread.
        switch (event.getType()){
            case LoadingEvent.EVENTBUS_TYPE_LOADING_SHOW:
                showLoadingDialog();
                break;

            case LoadingEvent.EVENTBUS_TYPE_LOADING_DISSMISS:
                dismissLoadingDialog();
                break;

        }
    }


}
