/*
 * Runs the start screen: it sets the app cache status to normal and at once requests storage and
 * coarse-location permissions, then leads to LoginActivity. If all are granted and Bluetooth is
 * off, a dialog offers to turn Bluetooth on or quit the app. After a denial, the location request
 * may be repeated on API 23+. Every route to login goes through turnToLoginActivity, which posts
 * the switch on mHandler after 500 ms.
 */
package com.xl.forthblue.model.ui_welcome;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xl.baselib.util.ActivityUtils;
import com.xl.baselib.widget.sui_smartdialog.SUIEasyDialog;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.AppCache;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.appconfig.uiutil.Utils;
import com.xl.forthblue.model.ui_login.LoginActivity;

public class WelcomeActivity extends BaseActivity implements Injectable {
    public static final String TAG = WelcomeActivity.class.getSimpleName();


    @BindView(R.id.id_ac_welcome_iv)
    public ImageView idIvIcon;

    @Override
    protected void onStartAppCacheStart() {
        super.onStartAppCacheStart();
        AppCache.getInstance().setAppStatus(AppCache.STATUS_NORMAL);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        RxPermissions rxPermissions = new RxPermissions(this);
        // request emits a single boolean that is true only when all three permissions are granted,
        // so any one denial sends control to the else branch.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (!bluetoothAdapter.isEnabled()) {
                            SUIEasyDialog.Builder builder = new SUIEasyDialog.Builder(this);
                            builder.setTitleText("已为“向蓝”关闭蓝牙");
                            builder.setContentText("是否开启蓝牙?");
                            // Cancelling exits the whole app through AppCache.appExit instead of
                            // going on without Bluetooth.
                            builder.setCancel("取消").setOnCancelListener(suiEasyDialog -> AppCache.appExit());
                            builder.setConfirmText("确定").setOnConfirmListener(suiEasyDialog -> {
                                suiEasyDialog.dismiss();
                                // enable() only starts switching the adapter on and returns at
                                // once, so login opens 500 ms later whether or not Bluetooth is
                                // ready by then.
                                bluetoothAdapter.enable();
                                turnToLoginActivity(500);
                            });
                            SUIEasyDialog suiEasyDialog = builder.build();
                            suiEasyDialog.show();
                        } else {
                            turnToLoginActivity(500);
                        }
                    } else {
                        // After a denial, only the location permission is asked for again, and
                        // only on API 23+, where runtime permissions exist. The app goes on to
                        // login once it has location or has asked for it again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Utils.isLocationPermissionsGranted(this)){
                                // 10022 is the request code that onRequestPermissionsResult
                                // matches below.
                                requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                                        10022);
                            } else {
                                turnToLoginActivity(500);
                            }
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is compared, so login follows whatever the user answers to the
        // repeated location request.
        if (requestCode == 10022) {
            turnToLoginActivity(500);
        }
    }

    private void turnToLoginActivity(int delay) {
        // Posting through mHandler delays the switch by delay milliseconds (500 at every call
        // site) without blocking the UI thread.
        mHandler.postDelayed(() -> ActivityUtils.gotoActivity(WelcomeActivity.this, LoginActivity.class, 0, true), delay);
    }
}
