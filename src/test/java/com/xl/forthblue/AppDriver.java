package com.xl.forthblue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xl.baselib.widget.sui_smartdialog.SUIEasyDialog;
import com.xl.forthblue.model.ui_login.LoginActivity;

import example.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: starts it from its launcher entry, follows the
 * screens it opens, lets time pass for its delayed steps and waits for its database work. Shared by
 * the tests and the start command (StartApp).
 */
public final class AppDriver {
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private BackendServer mBackend;

    static {
        // Retrofit hands its callbacks to the main thread, as the app expects, only on Android's VM,
        // which it knows by this property: it is shown "Dalvik" while it picks its platform.
        final String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * A phone with the app's permissions granted and Bluetooth on or off.
     */
    public AppDriver(final boolean bluetoothOn) {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
    }

    /**
     * Taps the launcher icon: starts the activity the manifest names for it.
     */
    public Activity launch() {
        final Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Launches the app and follows Welcome on to the login screen.
     */
    public LoginActivity toLogin() {
        launch();
        idle(500);
        return next(LoginActivity.class);
    }

    /**
     * Creates, starts and resumes the activity the intent names.
     */
    public Activity start(final Intent intent) {
        try {
            final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            mControllers.add(controller);
            idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public <T extends Activity> T start(final Class<T> type) {
        return type.cast(start(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /**
     * Follows the screen the app opened last, which must be of the given type.
     */
    public <T extends Activity> T next(final Class<T> type) {
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(start(intent));
    }

    /**
     * Starts the stand-in backend on a free local port and points the app at it; closeAll stops it.
     */
    public BackendServer startBackend() throws IOException {
        mBackend = new BackendServer(0);
        System.setProperty("forthblue.baseUrl", mBackend.getBaseUrl());
        return mBackend;
    }

    /**
     * Fills in the phone number, asks for a captcha, enters the one the backend sent ("by SMS") and
     * logs in; returns once the account is stored and the login screen's delay has passed.
     */
    public void logIn(final LoginActivity login, final String mobile) {
        login.idEtPhoneNumber.setText(mobile);
        login.idTvSecurityCode.performClick();
        waitUntil("the captcha", () -> mBackend.lastCaptcha() != null);
        login.idEtSecurityCode.setText(mBackend.lastCaptcha());
        login.idBtLogin.performClick();
        waitUntil("the account", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE).contains("accountUuid"));
        idle(1000);
    }

    /**
     * Lets the given time pass on the main thread, running what falls due.
     */
    public static void idle(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the given time pass frame by frame, drawing the screen each frame as the phone would, so
     * animations driven from drawing (a drawer sliding open) run.
     */
    public static void animate(final Activity activity, final long millis) {
        final View decor = activity.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            decor.draw(canvas);
        }
    }

    /**
     * Runs the main thread until the condition holds, giving background work (the database) time.
     */
    public static void waitUntil(final String what, final BooleanSupplier condition) {
        final long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
    }

    /**
     * The texts on screen, top to bottom, one per line.
     */
    public static String texts(final Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(final View view) {
        final StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(final View view, final StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps what shows the text, as a finger would: the view holding it, or the nearest clickable
     * view around it.
     */
    public static void tap(final View root, final String text) {
        idle(16);
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(0);
    }

    private static View find(final View view, final String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view of the list's row at the adapter position (a header or footer row included).
     */
    public static View row(final RecyclerView list, final int position) {
        RecyclerView.ViewHolder holder = null;
        // A list whose data just changed has its rows again once it is laid out, a frame later.
        for (int frame = 0; holder == null && frame < 10; frame++) {
            idle(16);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Confirms the dialog shown last (an SUIEasyDialog), typing the text into its field first
     * when one is given.
     */
    public static void confirm(final String typed) {
        final SUIEasyDialog dialog = (SUIEasyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (typed != null) {
            dialog.getEditView().setText(typed);
        }
        dialog.getConfirmView().performClick();
        idle(0);
    }

    /**
     * Drags a row of the list as a long press would through the list's ItemTouchHelper: picked up
     * if its movement flags allow a drag, moved a row at a time while the callback accepts, then
     * dropped. Returns the position it was dropped at.
     */
    public static int drag(final RecyclerView list, final int from, final int to) {
        final ItemTouchHelper.Callback callback = touchCallback(list);
        idle(16);
        final RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(from);
        if ((callback.getMovementFlags(list, held) & 0xFF0000) == 0) {
            return from;
        }
        callback.onSelectedChanged(held, ItemTouchHelper.ACTION_STATE_DRAG);
        int at = from;
        final int step = Integer.signum(to - from);
        while (at != to && callback.onMove(list, held, list.findViewHolderForAdapterPosition(at + step))) {
            at += step;
            idle(16);
        }
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        idle(0);
        return at;
    }

    private static ItemTouchHelper.Callback touchCallback(final RecyclerView list) {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                try {
                    final Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                    callback.setAccessible(true);
                    return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("the list has no ItemTouchHelper");
    }

    /**
     * Draws the screen into a PNG (needs @GraphicsMode(NATIVE) on the test class).
     */
    public static File screenshot(final Activity activity, final String name) throws IOException {
        final View decor = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        final File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Closes every screen still open, last first.
     */
    public void closeAll() {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            final ActivityController<?> controller = mControllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle(0);
        stopBackend();
    }

    public void stopBackend() {
        if (mBackend != null) {
            mBackend.stop();
            System.clearProperty("forthblue.baseUrl");
        }
    }
}
