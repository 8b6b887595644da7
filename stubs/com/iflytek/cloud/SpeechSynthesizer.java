// Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud; not served, needs libmsc.so):
// hands the text on to the platform's android.speech.tts.TextToSpeech. The "speed" and "volume"
// parameters (0..100, 50 = normal speed) are applied; the voice and engine names have no meaning there.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, SynthesizerListener> listeners = new HashMap<>();
    private int utterances;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (initListener != null) {
                    // A failed start is passed on as the platform's own status value, not an SDK
                    // error code.
                    initListener.onInit(status == TextToSpeech.SUCCESS ? 0 : status);
                }
            }
        });
        // Only onSpeakBegin and onCompleted are called here; the SDK also reports onBufferProgress
        // and onSpeakProgress as it synthesizes and speaks.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                SynthesizerListener l = listeners.get(utteranceId);
                if (l != null) {
                    l.onSpeakBegin();
                }
            }

            @Override
            public void onDone(String utteranceId) {
                SynthesizerListener l = listeners.remove(utteranceId);
                if (l != null) {
                    l.onCompleted(null);
                }
            }

            @Override
            public void onError(String utteranceId) {
                SynthesizerListener l = listeners.remove(utteranceId);
                if (l != null) {
                    l.onCompleted(new SpeechError(20001, "speech failed"));
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /**
     * Returns 0 whether or not the platform accepts the text; the SDK returns an error code here.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        String id = "utt" + (++utterances);
        if (listener != null) {
            listeners.put(id, listener);
        }
        tts.setSpeechRate(percent("speed", 50) / 50f);
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, percent("volume", 50) / 100f);
        tts.speak(text, TextToSpeech.QUEUE_ADD, bundle, id);
        return 0;
    }

    public void stopSpeaking() {
        tts.stop();
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }

    private int percent(String key, int dflt) {
        try {
            return Math.max(1, Math.min(100, Integer.parseInt(params.get(key))));
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
