// Stand-in for the iFlytek speech SDK's recognizer. There is no microphone or engine here: a
// listening session hears the text last given to setNextSpeech (once; nothing by default). On the
// main thread it then reports the begin and end of speech and either that text as one result, in
// the public iat JSON form {"ws":[{"cw":[{"w":"..."}]}]}, or, when nothing was heard, an error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    public static final int ERROR_NO_SPEECH = 1;

    private static String nextSpeech;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private Runnable session;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** What the next listening session hears; null or "" for silence. */
    public static void setNextSpeech(String text) {
        nextSpeech = text;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        final String heard = nextSpeech;
        nextSpeech = null;
        session = new Runnable() {
            @Override
            public void run() {
                session = null;
                listener.onBeginOfSpeech();
                listener.onVolumeChanged(0);
                listener.onEndOfSpeech();
                if (heard == null || heard.length() == 0) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech heard"));
                } else {
                    listener.onResult(new RecognizerResult(iatJson(heard)), true);
                }
            }
        };
        handler.post(session);
        return 0;
    }

    private static String iatJson(String text) {
        JsonObject word = new JsonObject();
        word.addProperty("w", text);
        JsonArray cw = new JsonArray();
        cw.add(word);
        JsonObject segment = new JsonObject();
        segment.add("cw", cw);
        JsonArray ws = new JsonArray();
        ws.add(segment);
        JsonObject result = new JsonObject();
        result.addProperty("ls", true);
        result.add("ws", ws);
        return result.toString();
    }

    /** Drops a session that has not yet reported. */
    public void cancel() {
        if (session != null) {
            handler.removeCallbacks(session);
            session = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
