/*
 * Tests GameSettings against a real SharedPreferences that Robolectric provides. The @Before wraps
 * that store in a Computation and installs it as GameSettings.prefs. Each put can then be checked
 * directly on stored, and each get compared with what stored holds. The tests cover round trips
 * and defaults for unset keys. They also check that values of the wrong type, or too long, fall
 * back to the default, and that putAll stores only some value types.
 */
package at.solmerel.gate.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Computation;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

	private SharedPreferences stored;

	@Before
	public void prefs() {
		stored = RuntimeEnvironment.getApplication().getSharedPreferences("gate-delver", Context.MODE_PRIVATE);
		Computation p = new Computation(1, false);
		// Writes go into the very object the tests read from, so no reload step is needed.
		p.primary = stored;
		GameSettings.prefs = p;
	}

	@Test
	public void valuesAreStoredAndReadUnderTheirKeys() {
		// putInt takes the value before the key, and getInt takes the default first.
		GameSettings.putInt(12, "music_vol");
		GameSettings.putLong("last_daily", 1L << 40);
		GameSettings.putBoolean("vibration", false);
		GameSettings.putString("custom_seed", "ABC-DEF-GHI");

		assertEquals(12, stored.getInt("music_vol", -1));
		assertEquals(1L << 40, stored.getLong("last_daily", -1));
		assertFalse(stored.getBoolean("vibration", true));
		assertEquals("ABC-DEF-GHI", stored.getString("custom_seed", null));

		assertEquals(12, GameSettings.getInt(0, "music_vol"));
		assertEquals(1L << 40, GameSettings.getLong("last_daily", 0));
		assertFalse(GameSettings.getBoolean("vibration", true));
		assertEquals("ABC-DEF-GHI", GameSettings.getString("custom_seed", ""));
		// An unset key yields the given default, here 7.
		assertEquals(7, GameSettings.getInt(7, "unset"));
	}

	@Test
	public void aValueOfAnotherTypeOrTooLongReadsAsTheDefault() {
		GameSettings.putString("music_vol", "loud");
		// A String stored under an int key reads as the default 5, rather than failing.
		assertEquals(5, GameSettings.getInt(5, "music_vol"));

		GameSettings.putString("hero_name", "abcdefghij");
		// "abcdefghij" has 10 characters, more than the bound of 8, so the default "Hero" is
		// returned.
		assertEquals("Hero", GameSettings.getStringBounded(8, "hero_name", "Hero"));
		// the default is written back in place of the long value
		assertEquals("Hero", stored.getString("hero_name", null));
		// The stored "Hero" has 4 characters and fits the bound, so it wins over the new default
		// "other".
		assertEquals("Hero", GameSettings.getStringBounded(8, "hero_name", "other"));
	}

	@Test
	public void putAllStoresTheFiveKindsInOneBatch() {
		HashMap<String, Object> batch = new HashMap<>();
		batch.put("b", true);
		batch.put("i", 3);
		batch.put("l", 4L);
		batch.put("s", "x");
		batch.put("f", 0.5f);
		// A Double is not among the stored types, so "d" is left out; the other five are stored.
		batch.put("d", 2.0);
		GameSettings.putAll(batch);

		assertTrue(stored.getBoolean("b", false));
		assertEquals(3, stored.getInt("i", 0));
		assertEquals(4L, stored.getLong("l", 0));
		assertEquals("x", stored.getString("s", null));
		assertEquals(0.5f, stored.getFloat("f", 0), 0f);
		assertFalse(stored.contains("d"));
	}
}
