/*
 * Reports the device maker. Each method compares Build.MANUFACTURER with one fixed name, ignoring
 * case, so any other maker gives false.
 */
package luoxiang;

import android.os.Build;

/**
 * Tells the device's make, from Build.MANUFACTURER.
 */
public class Rom {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
