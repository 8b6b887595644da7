// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud; jar + native libmsc.so, not served).
// There is no cloud service here: it only remembers the parameters it was created with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
