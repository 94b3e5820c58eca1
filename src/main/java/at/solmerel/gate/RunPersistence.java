/*
 * Saves and loads a run as two kinds of files in a slot: the run's bundle under GAME_FILE, and one
 * bundle per floor, addressed by depth and branch. loadGame restores the run into Run.instance and
 * selects the slot; loadLevel then reads the floor for the restored depth and branch, so it has to
 * come after loadGame. gameID is shared state: stamped on the first save, reloaded with a game,
 * and cleared when the selected slot's game is deleted. Saving or deleting a game clears the
 * slot's cached summary, so the slot list reads it again.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.keys.Key;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Saves and loads a run: game.dat of a slot holds the run, one file per floor holds its level.
 */
public final class RunPersistence {

	public static final String GAME_FILE = "game.dat";

	/** Id of the saved game in play; 0 until the run is first saved. */
	public static long gameID = 0L;

	private RunPersistence() {}

	/** Saves the run and its current floor into the selected slot. */
	public static void save() throws IOException {
		save( GamesInProgress.selectedSlot, true );
	}

	public static void save( int slot, boolean withLevel ) throws IOException {
		saveGame( slot );
		// Without a loaded level, only the run's bundle is written.
		if (withLevel && Run.instance.level != null) saveLevel( slot );
	}

	public static void saveGame( int slot ) throws IOException {
		// Only the first save stamps the id from the clock, so later saves of the run keep the
		// same id, which Rankings copies into a run's record.
		if (gameID == 0L) gameID = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		storeRun( bundle );
		FileUtils.write( GamesInProgress.slotPath( slot, GAME_FILE ), bundle );
		// The slot's summary is read again on next use.
		GamesInProgress.snapshots[slot] = null;
	}

	/** Writes the run the way Run.restore reads it. */
	public static void storeRun( Bundle bundle ) {
		Run run = Run.instance;
		// readSnapshot later rebuilds a slot's summary from this same bundle, together with the
		// depth, gold and hero keys written below.
		RunSnapshot.capture().save( bundle );
		bundle.putLong( "game_id", gameID );
		bundle.putAt( Turns.serialCounter, "nextid" );
		bundle.putAt( run.championMobs, "mobs_to_champion" );

		// A knowledge set that is still null leaves its keys out of the bundle.
		if (Parchment.familyLooks.knowledge != null) Parchment.familyLooks.knowledge.save( bundle );
		if (Draught.familyLooks.knowledge != null) Draught.familyLooks.knowledge.save( bundle );
		if (Bracelet.knowledge != null) Bracelet.knowledge.save( bundle );
		run.quickSlot.store( bundle );

		// Each part writes its own keys into the shared bundle.
		for (RunPart part : new RunPart[]{
				run.dropCounts, run.quests, run.realms, run.fall, run.wardenless,
				run.hunt, run.help, run.escort, run.sitting, run.challenge }) {
			part.storeInto( bundle );
		}

		FeatureRoom.storeQueue( bundle );
		HiddenRoom.storeQueue( bundle );

		Bundle badges = new Bundle();
		BadgeStore.saveEarned( badges, BadgeStore.pendingBadges );
		bundle.putBundle( "badges", badges );

		ArrayList<Key> keys = new ArrayList<>();
		// The keys are copied out while Notes.class is locked, so the list can't change mid-copy;
		// the bundle is written after the lock is released.
		synchronized (Notes.class) {
			for (Notes.KeyRecord rec : Notes.records) keys.add( rec.key );
		}
		bundle.putBundlables( "key_notes", keys );

		bundle.putBundlable( "hero", run.hero );
		bundle.putAt( run.depth, "depth" );
		bundle.putAt( run.branch, "branch" );
		bundle.putAt( run.gold, "gold" );
		bundle.putAt( run.energy, "energy" );

		for (Object row : run.statistics.runStats.rows) {
			((RunStats.Row) row).save( bundle );
		}

		run.lootDeck.store( bundle );

		int[] generated = new int[run.generatedLevels.size()];
		// generatedLevels holds boxed Integers, which are unboxed one by one into an int array.
		for (int i = 0; i < generated.length; i++) generated[i] = (Integer) run.generatedLevels.get( i );
		bundle.putInts( "generated_levels", generated );

		for (int id : run.droppedItems.keys()) {
			ArrayList<Item> items = run.droppedItems.get( id );
			// Each floor's items go under their own key, such as "dropped3" for id 3; a null or
			// empty list writes no key.
			if (items != null && !items.isEmpty()) bundle.putBundlables( "dropped" + id, items );
		}
	}

	public static void saveLevel( int slot ) throws IOException {
		Bundle bundle = new Bundle();
		bundle.putBundlable( "level", Run.instance.level );
		// The path comes from the run's current depth and branch, so loadLevel finds this file
		// only while the run is on the same floor.
		FileUtils.write( GamesInProgress.depthPath( slot, Run.instance.depth, Run.instance.branch ), bundle );
	}

	/** Loads the run of a slot into Run.instance; its level is loaded apart with loadLevel. */
	public static void loadGame( int slot ) throws IOException {
		Bundle bundle = FileUtils.read( GamesInProgress.slotPath( slot, GAME_FILE ) );
		Run.restore( bundle );
		// A bundle without "game_id" leaves the id at 0, so the next save stamps a new one.
		gameID = bundle.containsKey( "game_id" ) ? bundle.data.getLong( "game_id" ) : 0L;
		GamesInProgress.selectedSlot = slot;
	}

	public static Level loadLevel( int slot ) throws IOException {
		// Reads the depth and branch that loadGame restored into Run.instance.
		Bundle bundle = FileUtils.read( GamesInProgress.depthPath( slot, Run.instance.depth, Run.instance.branch ) );
		return (Level) bundle.getBundlable( "level" );
	}

	/** The summary of a saved run as the slot list shows it. */
	public static RunSnapshot readSnapshot( Bundle bundle ) {
		RunSnapshot snapshot = RunSnapshot.restore( bundle );
		snapshot.gateIndex = bundle.getInt( "depth" );
		snapshot.gold = bundle.getInt( "gold" );
		snapshot.maxDepth = bundle.getInt( "maxDepth" );
		Bundle hero = bundle.getBundle( "hero" );
		snapshot.heroLevel = hero.getInt( "hero_level" );
		snapshot.heroClass = hero.getEnum( "hero_class", HeroClass.class, null );
		snapshot.heroSubClass = hero.getEnum( "hero_path", HeroSubClass.class, null );
		return snapshot;
	}

	/** Removes the saved run of a slot, and with deleteLevels its floors too. */
	public static void deleteGame( int slot, boolean deleteLevels ) {
		FileUtils.delete( GamesInProgress.slotPath( slot, GAME_FILE ) );
		if (deleteLevels) {
			// Deletes the path of every depth from 0 to 60 on every branch from 0 to 8, which is
			// 61 × 9 = 549 paths.
			for (int depth = 0; depth <= 60; depth++) {
				for (int branch = 0; branch <= 8; branch++) {
					FileUtils.delete( GamesInProgress.depthPath( slot, depth, branch ) );
				}
			}
		}
		GamesInProgress.snapshots[slot] = null;
		// The id is reset only for the slot in play, so deleting another slot leaves the current
		// run's id alone.
		if (slot == GamesInProgress.selectedSlot) gameID = 0L;
	}
}
