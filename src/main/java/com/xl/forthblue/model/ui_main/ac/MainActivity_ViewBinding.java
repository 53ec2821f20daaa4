/*
 * Binds the views of MainActivity's layout to its fields and routes their page-change and click
 * events to the activity's handler methods, following ButterKnife's Unbinder contract. The
 * constructor looks up each view by resource id under a root view and assigns it to the activity.
 * It attaches listeners that call back into the activity and keeps its own reference to every view
 * that got a listener. unbind() reverses all of this: it clears the fields, detaches the listeners
 * and drops those references. It works only once per binding.
 */
package com.xl.forthblue.model.ui_main.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_vp.NoScrollViewPager;
import com.xl.forthblue.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;
  /**
   * The pager and its listener are held together so that unbind can remove exactly the listener
   * instance that was added here.
   */
  private View viewVpMain;
  private ViewPager.OnPageChangeListener viewVpMainPageListener;
  private View viewTvEditMe;
  private View viewTvHome;
  private View viewTvFamilyManage;
  private View viewTvSpaceManage;
  private View viewTvDataBack;
  private View viewTvLogin;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is used as the search root, so ids anywhere in the activity's window
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // The quoted description goes into the error that ButterKnife raises when the id is absent or
    // the view has another type, naming the field that failed.
    target.idTvVersion = Utils.findRequiredViewAsType(source, R.id.id_tv_version, "field 'idTvVersion'", TextView.class);
    target.idDlMain = Utils.findRequiredViewAsType(source, R.id.id_dl_main, "field 'idDlMain'", DrawerLayout.class);
    View view;
    // The lookup and the cast are split because this one view feeds both a field and a listener,
    // and the description names both.
    view = Utils.findRequiredView(source, R.id.id_vp_main, "field 'idVpMain' and method 'onPageChangeByMainVp'");
    target.idVpMain = Utils.castView(view, R.id.id_vp_main, "field 'idVpMain'", NoScrollViewPager.class);
    viewVpMain = view;
    // Only onPageSelected forwards to the activity, so it sees just the settled page index; a
    // swipe from page 0 to page 1 ends in onPageChangeByMainVp(1).
    viewVpMainPageListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChangeByMainVp(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewVpMainPageListener);
    target.idDsNavigation = Utils.findRequiredViewAsType(source, R.id.id_ds_bottom_navigation, "field 'idDsNavigation'", DiscreteScrollView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_edit_me, "field 'idTvEditMe' and method 'onViewClickedByEditMe'");
    target.idTvEditMe = Utils.castView(view, R.id.id_tv_edit_me, "field 'idTvEditMe'", TextView.class);
    viewTvEditMe = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before its reset runs on
    // the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByEditMe();
      }
    });
    target.idLlBottom = Utils.findRequiredViewAsType(source, R.id.id_ll_bottom, "field 'idLlBottom'", LinearLayout.class);
    target.idIvTop = Utils.findRequiredViewAsType(source, R.id.id_iv_top, "field 'idIvTop'", ImageView.class);
    target.idVStatus = Utils.findRequiredView(source, R.id.id_v_status, "field 'idVStatus'");
    target.idCtbMain = Utils.findRequiredViewAsType(source, R.id.id_ctb_main, "field 'idCtbMain'", ComTitleBar.class);
    view = Utils.findRequiredView(source, R.id.id_tv_home, "field 'idTvHome' and method 'onViewClickedByTitle'");
    target.idTvHome = Utils.castView(view, R.id.id_tv_home, "field 'idTvHome'", TextView.class);
    viewTvHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByTitle();
      }
    });
    // Views bound only to a method get no activity field; this binding holds them solely so unbind
    // can detach their listeners.
    view = Utils.findRequiredView(source, R.id.id_tv_menu_family_manage, "method 'onViewClickedBySpaceManage'");
    viewTvFamilyManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySpaceManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_menu_space_manage, "method 'onViewClickedByVersionInfo'");
    viewTvSpaceManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByVersionInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_menu_data_back, "method 'onViewClickedByDataBack'");
    viewTvDataBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByDataBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_menu_login, "method 'onViewClickedByLogin'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedByLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local first because the field is nulled just below and the copy
    // is still needed to clear the activity's fields.
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // With the field cleared, any second call to unbind fails at the guard above instead of
    // touching views that are already released.
    this.target = null;

    // Nulling the activity's view fields stops it from holding views after teardown; code that
    // reads them later will see null.
    target.idTvVersion = null;
    target.idDlMain = null;
    target.idVpMain = null;
    target.idDsNavigation = null;
    target.idTvEditMe = null;
    target.idLlBottom = null;
    target.idIvTop = null;
    target.idVStatus = null;
    target.idCtbMain = null;
    target.idTvHome = null;

    ((ViewPager) viewVpMain).removeOnPageChangeListener(viewVpMainPageListener);
    viewVpMainPageListener = null;
    viewVpMain = null;
    // Each anonymous listener captures the activity, so clearing it breaks the path from the view
    // back to the activity.
    viewTvEditMe.setOnClickListener(null);
    viewTvEditMe = null;
    viewTvHome.setOnClickListener(null);
    viewTvHome = null;
    viewTvFamilyManage.setOnClickListener(null);
    viewTvFamilyManage = null;
    viewTvSpaceManage.setOnClickListener(null);
    viewTvSpaceManage = null;
    viewTvDataBack.setOnClickListener(null);
    viewTvDataBack = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
