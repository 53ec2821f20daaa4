package no.nordicsemi.android.meshprovisioner.self;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Nothing is written while isDebug is false, which the
 * application sets for release.
 */
public class ShengLog {

    public static boolean isDebug = true;

    /**
     * Logs msg under tag at the given level: "v", "d", "i", "w" or "e". Any other level logs as
     * debug.
     */
    public static void setLog(String level, String tag, String msg) {
        if (!isDebug) {
            return;
        }
        switch (level) {
            case "v": Log.v(tag, msg); break;
            case "i": Log.i(tag, msg); break;
            case "w": Log.w(tag, msg); break;
            case "e": Log.e(tag, msg); break;
            default: Log.d(tag, msg); break;
        }
    }

    public static void d(String tag, String msg) {
        setLog("d", tag, msg);
    }
}
