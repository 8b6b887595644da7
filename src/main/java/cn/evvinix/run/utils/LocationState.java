package cn.evvinix.run.utils;

/**
 * The state a way point or step point was recorded in, stored as its byte value.
 */
public enum LocationState {
    LocationStateNormal((byte) 0),
    LocationStatePause((byte) 1),
    LocationStateResume((byte) 2);

    public final byte value;

    LocationState(byte value) {
        this.value = value;
    }

    public static LocationState fromValue(byte value) {
        for (LocationState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return LocationStateNormal;
    }
}
