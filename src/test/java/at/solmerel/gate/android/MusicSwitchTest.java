package at.solmerel.gate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.audio.Music;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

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

	@Test
	public void titleTrackThatCannotBeReadLeavesNoPlayerOpen() {
		// the host's media player reads no track (as a player given a corrupt file), so the title
		// track fails to load
		ArrayList<MediaPlayer> made = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		KeysJobTest.launch();
		assertFalse(made.isEmpty());
		for (MediaPlayer player : made) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}
}
