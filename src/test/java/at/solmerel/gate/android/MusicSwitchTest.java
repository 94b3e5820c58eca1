package at.solmerel.gate.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.audio.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the music switch stops and resumes the music, and a switched-off music stays off after a restart. */
@RunWith(RobolectricTestRunner.class)
public class MusicSwitchTest {

	@Test
	public void musicSwitchedOffStaysOffAfterARestart() {
		KeysJobTest.launch();
		assertFalse(Music.INSTANCE.paused);
		GateSettings.music.set(false);
		assertTrue(Music.INSTANCE.paused);

		// a new process plays until the game reads the switch
		Music.INSTANCE.paused = false;
		KeysJobTest.launch();
		assertTrue(Music.INSTANCE.paused);

		GateSettings.music.set(true);
		assertFalse(Music.INSTANCE.paused);
	}
}
