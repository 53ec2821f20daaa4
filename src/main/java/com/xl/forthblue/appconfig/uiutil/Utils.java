package com.xl.forthblue.appconfig.uiutil;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Static helpers for Bluetooth, location and storage permission state. The permission flags
 * persist in the default shared preferences.
 */
public class Utils {
    /**
     * These keys name stored preference flags. Renaming one makes previously saved values read as
     * the default.
     */
    private static final String PREFS_LOCATION_NOT_REQUIRED = "location_not_required";
    private static final String PREFS_PERMISSION_REQUESTED = "permission_requested";
    private static final String PREFS_WRITE_STORAGE_PERMISSION_REQUESTED = "write_storage_permission_requested";

    /**
     * Checks the state of BLE
     *
     * @return true if BLE is enabled, false otherwise.
     */
    public static boolean isBleEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, which counts as disabled
        // here.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Checks if ACCESS_COARSE_LOCATION permission has been granted.
     *
     * @return true if ACCESS_COARSE_LOCATION has been granted, false otherwise.
     */
    public static boolean isLocationPermissionsGranted(final Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * <p>
     * Return whether the ACCESS_COARSE_LOCATION permission has been denied by the user with "never ask again".
     * <p>
     * Returns false if the permission has never been requested, the permission has been granted or the user has
     * not checked "never ask again" and denied this permission.
     * In order to prevent the request dialog to be shown when it has not been initiated by the user, the app
     * must set a flag indicating whether the permission has been requested.
     * <p>
     * Because the shouldShowRequestPermissionRationale returns false when the permission has not ever been
     * requested, we can distinguish between the case when the permission have never been requested or "never ask again"
     * has been checked. The first time the permission is requested, a flag is set indicating that the permission
     * has been requested. Future calls to shouldShowRequestPermissionRationale() will return true if the permission
     * has never been denied by the user.
     * </p>
     *
     * @param activity activity used to check for rationale.
     * @return true if the permission has been denied by the user with "never ask again" checked, false otherwise.
     */
    public static boolean isLocationPermissionDeniedForever(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Without a prior markLocationPermissionRequested call the flag reads false, so this
        // always returns false.
        return !Utils.isLocationPermissionsGranted(activity) // ACCESS_COARSE_LOCATION permission has not been granted
                && preferences.getBoolean(PREFS_PERMISSION_REQUESTED, false) // The permission has been requested before
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION); // Returns true when the permission has not been denied forever
    }

    /**
     * <p>
     * Checks if location is enabled in the settings.
     * </p>
     * This method always returns true for devices running Android prior to Marshmallow.
     *
     * @return true if Location is enabled in settings, false otherwise.
     */
    public static boolean isLocationEnabled(final Context context) {
        if (Utils.isMarshmallowOrAbove()) {
            int mode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (final Settings.SettingNotFoundException e) {
                // the mode stays off
            }
            // Any mode other than off counts as enabled, including battery saving and sensors
            // only.
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        }
        return true;
    }

    /**
     * Returns whether the ACCESS_COARSE_LOCATION permission should be requested. Defaults to true on
     * Marshmallow and newer until {@link #markLocationNotRequired(Context)} has been called.
     *
     * @param context to check for required permission.
     * @return true if ACCESS_COARSE_LOCATION permission should be requested.
     */
    public static boolean isLocationRequired(final Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the location_not_required flag, where true means the permission should be
        // requested. When the flag is unset it is true on Marshmallow and newer and false below.
        return preferences.getBoolean(PREFS_LOCATION_NOT_REQUIRED, Utils.isMarshmallowOrAbove());
    }

    /**
     * After calling this method {@link #isLocationRequired(Context)} will return false.
     *
     * @param context to be used to mark the preference.
     */
    public static void markLocationNotRequired(final Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // After this write isLocationRequired returns false on every later call, on any API level.
        preferences.edit().putBoolean(PREFS_LOCATION_NOT_REQUIRED, false).apply();
    }

    /**
     * Sets the flag to true in the shared preferences, indicating that the ACCESS_COARSE_LOCATION has been requested.
     *
     * @param context to be used to set the preference.
     */
    public static void markLocationPermissionRequested(final Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Call this whenever the permission is requested; isLocationPermissionDeniedForever can
        // only return true once this flag is set.
        preferences.edit().putBoolean(PREFS_PERMISSION_REQUESTED, true).apply();
    }

    /**
     * Checks if WRITE_EXTERNAL_STORAGE permission has been granted.
     *
     * @return true if WRITE_EXTERNAL_STORAGE has been granted, false otherwise.
     */
    public static boolean isWriteExternalStoragePermissionsGranted(final Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets the flag to true in the shared preferences, indicating that the Write External Storage permission has been requested.
     *
     * @param context to be used to set the preference.
     */
    public static void markWriteStoragePermissionRequested(final Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // isWriteExternalStoragePermissionDeniedForever can only return true once this flag has
        // been written.
        preferences.edit().putBoolean(PREFS_WRITE_STORAGE_PERMISSION_REQUESTED, true).apply();
    }

    /**
     * <p>
     * Return whether the WRITE EXTERNAL STORAGE permission has been denied by the user with "never ask again".
     * <p>
     * Returns false if the permission has never been requested, the permission has been granted or the user has
     * not checked "never ask again" and denied this permission.
     * In order to prevent the request dialog to be shown when it has not been initiated by the user, the app
     * must set a flag indicating whether the permission has been requested.
     * <p>
     * Because the shouldShowRequestPermissionRationale returns false when the permission has not ever been
     * requested, we can distinguish between the case when the permission have never been requested or "never ask again"
     * has been checked. The first time the permission is requested, a flag is set indicating that the permission
     * has been requested. Future calls to shouldShowRequestPermissionRationale() will return true if the permission
     * has never been denied by the user.
     * </p>
     *
     * @param activity activity used to check for rationale.
     * @return true if the permission has been denied by the user with "never ask again" checked, false otherwise.
     */
    public static boolean isWriteExternalStoragePermissionDeniedForever(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The checks short-circuit left to right, so the rationale query runs only when the
        // permission is not granted and was requested before.
        return !Utils.isWriteExternalStoragePermissionsGranted(activity) // WRITE EXTERNAL STORAGE permission has not been granted
                && preferences.getBoolean(PREFS_WRITE_STORAGE_PERMISSION_REQUESTED, false) // The permission has been requested before
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE); // Returns true when the permission has not been denied forever
    }


    /**
     * Returns true if the Android version of the device is at least Marshmallow.
     * Otherwise returns <code>false</code>.
     *
     * @return true on Marshmallow or newer, false on older platforms.
     */
    public static boolean isMarshmallowOrAbove() {
        // Marshmallow is API level 23.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /**
     * Returns true if the Android version of the device is at least Lollipop.
     * Otherwise returns <code>false</code>.
     *
     * @return true on Lollipop or newer, false on older platforms.
     */
    public static boolean isLollipopOrAbove() {
        // Lollipop is API level 21.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns true if the Android version of the device is at least KitKat.
     * Otherwise returns <code>false</code>.
     *
     * @return true on KitKat or newer, false on older platforms.
     */
    public static boolean isKitkatOrAbove() {
        // KitKat is API level 19.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    /**
     * Shows a short toast.
     */
    public static void showToast(final Context context, final String message) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the upper 24 bits are all zero or all one, so the accepted range is -256 to 255.
     * For example, 200 and -56 (0xFFFFFFC8) pass, while 256 and -257 fail.
     */
    public static boolean isValidUint8(int integer) {
        if ((integer & ~0xFF) == 0 || (integer & ~0xFF) == 0xFFFFFF00) {
            return true;
        }
        return false;
    }

    public static boolean checkIfVersionIsOreoOrAbove() {
        // Oreo is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns service data by UUID. If requested UUID was not advertised then returns null.
     */
    @Nullable
    public static byte[] getServiceData(@NonNull final ScanResult result, @NonNull final UUID uuid) {
        final ScanRecord record = result.getScanRecord();
        // A result without a scan record yields null, the same as a UUID that was not advertised.
        if (record == null)
            return null;
        // Scan record service data is keyed by ParcelUuid, so the UUID is wrapped before the
        // lookup.
        return record.getServiceData(new ParcelUuid(uuid));
    }
}
