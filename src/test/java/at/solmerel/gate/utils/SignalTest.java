/*
 * Checks Signal dispatch: a listener that returns true stops the rest, adding the same listener
 * twice keeps one entry, and a listener removed during dispatch is not called.
 */
package at.solmerel.gate.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SignalTest {

	@Test
	public void aListenerThatHandlesStopsTheRestAndPrependRunsLatestFirst() {
		List<String> calls = new ArrayList<>();
		Signal<Integer> signal = new Signal<>(true);
		Signal.Listener<Integer> first = data -> { calls.add("first" + data); return false; };
		Signal.Listener<Integer> second = data -> { calls.add("second" + data); return data > 1; };
		signal.add(first);
		signal.add(second);
		// second ran only once per dispatch, so the second add put in no extra entry.
		signal.add(second);

		// With 1, second returns false and first still runs; with 2, second returns true and first
		// is skipped.
		signal.dispatch(1);
		signal.dispatch(2);

		assertEquals(List.of("second1", "first1", "second2"), calls);
	}

	@Test
	public void aListenerRemovedDuringDispatchIsSkipped() {
		List<String> calls = new ArrayList<>();
		Signal<Integer> signal = new Signal<>();
		Signal.Listener<Integer> last = data -> { calls.add("last"); return false; };
		// Removing last straight from listeners while dispatching is in progress means last is
		// never called.
		signal.add(data -> { calls.add("remover"); signal.listeners.remove(last); return false; });
		signal.add(last);

		signal.dispatch(0);

		assertEquals(List.of("remover"), calls);
	}
}
