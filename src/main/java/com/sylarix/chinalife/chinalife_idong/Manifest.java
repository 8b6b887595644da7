/*
 * Holds the name of this app's push-message permission as a constant.
 */
package com.sylarix.chinalife.chinalife_idong;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sylarix.chinalife.chinalife_idong.permission.JPUSH_MESSAGE";
    }
}
