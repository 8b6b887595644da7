/*
 * Java side of a native step detector: each constructor calls one native init overload, input
 * takes linear acceleration and gravity components and returns a step result, and finalize calls
 * release. The native library is loaded in PedometerUtil's static block; these native methods
 * throw UnsatisfiedLinkError if nothing has loaded it.
 */
package cn.evvinix.run.utils;

public class Pedometer implements IPedometer {

    private native void init(boolean threadmill, int plat, float height, double a, double b, double c, double d, float weight, boolean valid);
    private native void init(boolean back_pocket, boolean valid);
    private native void init(boolean back_pocket, boolean valid, float height);
    private native void release();
    @Override
    public native int input(double x, double y, double z, double gx, double gy, double gz);

    @Override
    public native int getSteps();

    @Override
    protected void finalize() throws Throwable {
        // release sits in try with finally, so super.finalize still runs if the native release
        // throws.
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    private int mNativePedometer = 0;

    public Pedometer(boolean threadmill, int plat, float height, double a, double b, double c, double d, float weight, boolean valid) {
        init(threadmill, plat, height, a, b, c, d, weight, valid);
    }

    public Pedometer(boolean back_pocket, boolean valid) {
        init(back_pocket, valid);
    }

    public Pedometer(boolean back_pocket, boolean valid, float height) {
        init(back_pocket, valid, height);
    }
}
