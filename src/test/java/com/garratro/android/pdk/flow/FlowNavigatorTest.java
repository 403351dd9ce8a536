/*
 * Checks that a Flow sends the navigation its execute asks for to the navigator currently set,
 * holds those calls while the navigator is null, and passes them on in order once a new navigator
 * is set. The recording navigator writes one word per call, so the assertions compare lists of
 * calls.
 */
package com.garratro.android.pdk.flow;

import static org.junit.Assert.assertEquals;

import com.garratro.android.pdk.flow.navagator.ActivityNavigatorIntent;
import com.garratro.android.pdk.flow.navagator.FragmentNavigatorIntent;
import com.garratro.android.pdk.flow.navagator.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A flow keeps the navigation its commands ask for while no screen is attached, and replays it. */
public class FlowNavigatorTest {

    /**
     * Logs a word for each navigator call, so the assertions check the number and order of calls
     * and ignore the intents passed.
     */
    private static class RecordingNavigator implements Navigator {
        final List<String> calls = new ArrayList<>();

        @Override public void startActivity(ActivityNavigatorIntent intent) { calls.add("start"); }

        @Override public void startActivityForResult(ActivityNavigatorIntent intent, int requestCode) { calls.add("result"); }

        @Override public void showFragment(FragmentNavigatorIntent intent) { calls.add("fragment"); }

        @Override public void closeCurrent() { calls.add("close"); }
    }

    /**
     * Every command makes one closeCurrent call, whatever its id. The test passes null data and
     * null state, which this flow never reads.
     */
    private static class ClosingFlow extends Flow {
        ClosingFlow() { super("closing"); }

        @Override
        public void execute(String commandId, CommandData commandData, FlowState state) {
            getNavigator().closeCurrent();
        }
    }

    @Test
    public void navigationWaitsWhileDetachedAndReplaysOnAttach() {
        ClosingFlow flow = new ClosingFlow();
        RecordingNavigator first = new RecordingNavigator();
        flow.setNavigator(first);
        flow.execute("a", null, null);
        assertEquals(List.of("close"), first.calls);

        // the screen pauses: the flow holds no navigator, commands wait
        flow.setNavigator(null);
        // These two commands run with no navigator set, so their close calls can't go anywhere
        // yet.
        flow.execute("b", null, null);
        flow.execute("c", null, null);
        // The first navigator, now detached, gets nothing more than its one close.
        assertEquals(1, first.calls.size());

        RecordingNavigator second = new RecordingNavigator();
        flow.setNavigator(second);
        // Only the calls held while detached are passed to the new navigator: commands b and c
        // give two closes, and command a's close, which already went to the first navigator, is
        // not sent again.
        assertEquals(List.of("close", "close"), second.calls);
    }
}
