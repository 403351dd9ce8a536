// Stand-in for com.crashlytics.android.answers.Answers (Fabric Answers, not served by any registry):
// logs each event with android.util.Log and keeps it in memory instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";
    private static final Answers notStarted = new Answers();
    private final List<String> events = new ArrayList<>();

    /** The kit given to Fabric.with; before that (e.g. a test with a plain Application) a kit of its own. */
    public static Answers getInstance() {
        Answers answers = Fabric.getKit(Answers.class);
        return answers != null ? answers : notStarted;
    }

    public void logCustom(CustomEvent event) {
        log(event.toString());
    }

    public void logSearch(SearchEvent event) {
        log(event.toString());
    }

    private synchronized void log(String event) {
        events.add(event);
        Log.d(TAG, event);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
