/*
 * Two int constants marking an idle and an active state.
 */
package cn.evvinix.run.utils;

public class StateMode {
    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;
}
