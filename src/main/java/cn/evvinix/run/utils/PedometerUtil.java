/*
 * Loads the native library when the class is first initialized and builds pedometers; only
 * TYPE_NORMAL yields one, a Pedometer made with back_pocket false and valid true, and every other
 * type returns null.
 */
package cn.evvinix.run.utils;

public class PedometerUtil {
    static {
        System.loadLibrary("runagain");
    }

    public static int TYPE_NORMAL = 0;
    public static int TYPE_THREADMILL = 1;

    public static IPedometer getPedometer(int TYPE) {
        if (TYPE == TYPE_NORMAL) {
            return new Pedometer(false, true);
        } else if (TYPE == TYPE_THREADMILL) {
            return null;
        }
        return null;
    }
}
