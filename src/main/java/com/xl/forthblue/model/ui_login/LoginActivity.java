/*
 * Runs the phone-number login screen, which can request a verification code, log in with the
 * number and code, or let the user skip in as a tourist. mViewModelFactory and mRetrofit are
 * injected fields that onActivityCreate and the click handlers use, and ButterKnife wires the
 * views and @OnClick methods. Login state is kept in the "config" SharedPreferences and in the
 * static isTourist flag. onActivityCreate reads that state and jumps to MainActivity when it finds
 * a tourist entry or a saved cookie set. Both network calls build a GetRequest_Interface from
 * mRetrofit and handle their results in asynchronous Retrofit callbacks.
 */
package com.xl.forthblue.model.ui_login;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.xl.baselib.util.AccountValidatorUtil;
import com.xl.baselib.util.ActivityUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.ForthBlueApplication;
import com.xl.forthblue.appconfig.api.CaptchaBean;
import com.xl.forthblue.appconfig.api.LoginBean;
import com.xl.forthblue.appconfig.api.base.BaseResponse;
import com.xl.forthblue.appconfig.api.in.GetRequest_Interface;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.ui_main.ac.MainActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.self.ShengLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends BaseActivity implements Injectable {
  public static final String TAG = LoginActivity.class.getSimpleName();


  @BindView(R.id.id_et_phone_number)
  public EditText idEtPhoneNumber;
  @BindView(R.id.id_et_security_code)
  public EditText idEtSecurityCode;
  @BindView(R.id.id_tv_security_code)
  public TextView idTvSecurityCode;
  @BindView(R.id.id_tv_security_code_error)
  public TextView idTvSecurityCodeError;
  @BindView(R.id.id_bt_login)
  public Button idBtLogin;
  @BindView(R.id.id_tv_service_agreement)
  public TextView idTvServiceAgreement;
  @BindView(R.id.id_tv_privacy_policy)
  public TextView idTvPrivacyPolicy;

  private ComTitleBar idTitleBar;
  /**
   * Holds the current countdown subscription so that onDestroy can stop it; each new countdown
   * overwrites the previous one.
   */
  private Disposable mDisposable;

  @Inject
  public ViewModelProvider.Factory mViewModelFactory;
  @Inject
  public Retrofit mRetrofit;

  /**
   * Because the flag is static, every screen in the process shares it and it outlives this
   * activity. It starts as true until stored state or a successful login changes it.
   */
  public static boolean isTourist = true;
  public SharedViewModel mSharedViewModel;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing stops the interval timer, so no more ticks are posted to this activity's views
    // after it is destroyed.
    if (mDisposable != null) {
      mDisposable.dispose();
    }
  }

  @Override
  protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    setStatusColor(R.color.transparent);
    setBaseWrapBackground(R.color.app_main_bg_color);
    setOpenBackTwice(true);
    // 获取一个ViewModel对象
    ViewModelProvider viewModelProvider = ViewModelProviders.of(LoginActivity.this, mViewModelFactory);
    mSharedViewModel = viewModelProvider.get(SharedViewModel.class);

    //初始化标题栏
    showComTitleBar();
    idTitleBar = getComTitleBar();
    idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
    idTitleBar.setTitleRight2(getString(R.string.ac_login_tourist_login));
    idTitleBar.getTitleRight2Tv().setTextColor(getResources().getColor(R.color.app_main_theme_color));

    idTitleBar.setOnTitleItemListener(v -> {

      switch (v.getId()) {
        case R.id.id_tv_base_titleright_2:

          // Tourist entry stores isTourist true together with fixed placeholder account values.
          // commit writes synchronously, so the values are saved before MainActivity starts.
          SharedPreferences.Editor config1 = ForthBlueApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
          config1.putBoolean("isTourist", true);
          config1.putString("accountUuid", "12345678");
          config1.putString("accountName", "anonymous");
          config1.commit();
          isTourist = true;

          ActivityUtils.gotoActivity(this, MainActivity.class, 0, true);
          break;
        default:
          break;
      }
    });
    //发送验证码按钮的圆角边框
    setRadiusBoundBackgroundOnlyNormal(idTvSecurityCode, 1, 8, R.color.app_main_login_bt_send_security_code, R.color.app_main_login_bt_send_security_code);
    //登录按钮的圆角背景
    setRadiusBoundBackgroundOnlyNormal(idBtLogin, 1, 15, R.color.app_main_login_bt_press_color, R.color.app_main_login_bt_press_color);
    SharedPreferences config = ForthBlueApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    // Auto-skip happens only when an isTourist key exists; on a first launch the key is absent and
    // the form stays. A stored false skips only when a cookie set was also saved, so a non-tourist
    // record without cookies still shows the form.
    if (config.contains("isTourist")) {
      boolean isTourist = config.getBoolean("isTourist", true);
      if (isTourist) {
        LoginActivity.isTourist = true;
        ActivityUtils.gotoActivity(this, MainActivity.class, 0, true);
      } else {
        Set<String> cookie = config.getStringSet("cookie", null);
        if (cookie != null) {
          LoginActivity.isTourist = false;
          ActivityUtils.gotoActivity(this, MainActivity.class, 0, true);
        }
      }
    }

  }


  //发送验证码
  @OnClick(R.id.id_tv_security_code)
  public void onViewClickedBySecurityCode() {

    String phoneNumber = idEtPhoneNumber.getText().toString().trim();

    if (TextUtils.isEmpty(phoneNumber)) {
      Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
    } else {
      boolean mobile = AccountValidatorUtil.isMobile(phoneNumber);
      if (!mobile) {
        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
      } else {
        // 每隔1秒发送一个数，连续发送59个数字
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(59)
                .map(new Function<Long, Long>() {
                  @Override
                  public Long apply(@NonNull Long aLong) throws Exception {
                    // 将从0开始递增的整型，转成从60开始的倒数
                    return 60 - aLong;
                  }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                  @Override
                  public void accept(Disposable disposable) throws Exception {
                    // 倒计时开始，设置按钮不可点击
                    idTvSecurityCode.setEnabled(false);
                  }
                })
                .subscribe(new Observer<Long>() {
                  @Override
                  public void onSubscribe(Disposable d) {
                    mDisposable = d;
                  }

                  @Override
                  public void onNext(Long aLong) {
                    // 显示倒计时数
                    if (idTvSecurityCode != null)
                      idTvSecurityCode.setText("(" + aLong + ")");
                  }

                  @Override
                  public void onError(Throwable e) {

                  }

                  @Override
                  public void onComplete() {
                    if (idTvSecurityCode != null) {
                      // 倒计时结束，设置按钮可点击，设置文字
                      idTvSecurityCode.setEnabled(true);
                      idTvSecurityCode.setText(getString(R.string.ac_login_send_security_code));
                    }
                  }
                });

        // The code request starts alongside the countdown, so the button stays locked for the full
        // countdown whether or not the request succeeds.
        GetRequest_Interface service = mRetrofit.create(GetRequest_Interface.class);
        Call<BaseResponse<CaptchaBean>> callCode = service.getCall(phoneNumber);
        callCode.enqueue(new Callback<BaseResponse<CaptchaBean>>() {

          @Override
          public void onResponse(Call<BaseResponse<CaptchaBean>> call, Response<BaseResponse<CaptchaBean>> response) {
            //返回类型的判空
            if (response != null && response.isSuccessful()) {
              // The returned captcha is copied into the code field only when ShengLog.isDebug is
              // set and the result code is "1"; when isDebug is false, the field is never filled
              // from the response.
              if (ShengLog.isDebug && response.body().getResult().getCode().equals("1")) {
                String code = response.body().getResult().getData().getCaptcha();
                if (!TextUtils.isEmpty(code)) {
                  idEtSecurityCode.setText(code);
                }
              }
            } else {
              // A non-successful HTTP response shows the same toast as a network failure in
              // onFailure.
              Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onFailure(Call<BaseResponse<CaptchaBean>> call, Throwable t) {
            Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
          }
        });
      }
    }
  }

  //登录
  @OnClick(R.id.id_bt_login)
  public void onViewClickedByLogin() {
    String phoneNumber = idEtPhoneNumber.getText().toString().trim();
    String securityCode = idEtSecurityCode.getText().toString().trim();
    if (TextUtils.isEmpty(phoneNumber)) {
      Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
    } else {
      boolean mobile = AccountValidatorUtil.isMobile(phoneNumber);
      if (!mobile) {
        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
      } else if (TextUtils.isEmpty(securityCode)) {
        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
      } else if (securityCode.length() < 6 || securityCode.equals("000000")) {
        idTvSecurityCodeError.setText("验证码不正确，请重新输入");
      } else {
        //加载中的提示对话框
        showLoadingDialog();
        GetRequest_Interface service = mRetrofit.create(GetRequest_Interface.class);
        Call<BaseResponse<LoginBean>> callCode = service.getCaptchaLogin(phoneNumber, securityCode);
        callCode.enqueue(new Callback<BaseResponse<LoginBean>>() {

          @Override
          public void onResponse(Call<BaseResponse<LoginBean>> call, Response<BaseResponse<LoginBean>> response) {
            if (response != null && response.body() != null) {
              ShengLog.setLog("d", "http_tag", response.body().toString());
            }
            // Success requires both an HTTP success and result code "1". In every other case the
            // loading dialog is only closed and no message is shown.
            if (response != null && response.isSuccessful() && (response.body().getResult().getCode()).equals("1")) {
              String userId = response.body().getResult().getData().getUserId();
              String username = response.body().getResult().getData().getUsername();
              if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(username)) {
                //保存登录信息
                SharedPreferences.Editor config = ForthBlueApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                config.putBoolean("isTourist", false);
                config.putString("accountUuid", userId);
                config.putString("accountName", username);
                // commit writes synchronously, so the real account id and name replace any tourist
                // values before navigation happens.
                config.commit();

                LoginActivity.isTourist = false;
                // The one-second delay keeps the loading dialog on screen before dismissing it and
                // opening MainActivity; mHandler is inherited from BaseActivity.
                mHandler.postDelayed(() -> {
                  dismissLoadingDialog();
                  //跳转主页
                  ActivityUtils.gotoActivity(LoginActivity.this, MainActivity.class, 0, true);
                }, 1000);
              } else {
                dismissLoadingDialog();
              }


            } else {
              dismissLoadingDialog();
            }

          }

          @Override
          public void onFailure(Call<BaseResponse<LoginBean>> call, Throwable t) {
            dismissLoadingDialog();
            ShengLog.setLog("d", "http_tag", t.getMessage());
          }
        });
      }
    }
  }

  //跳转到服务协议里
  @OnClick(R.id.id_tv_service_agreement)
  public void onViewClickedByServiceAgreement() {
    Intent intent = new Intent(this, ServiceAgreementActivity.class);
    startActivity(intent);
  }

  //跳转到隐私政策
  @OnClick(R.id.id_tv_privacy_policy)
  public void onViewClickedByPrivacyPolicy() {
    Intent intent = new Intent(this, PrivacyPolicyActivity.class);
    startActivity(intent);
  }
}
