/*
 * Drives the shared Rankings.INSTANCE singleton. Each test points file storage at a fresh
 * temporary folder and loads, and the checks that a single add leaves one record rely on that load
 * starting from no records. Records are kept best first, a win breaks a score tie, and lastRecord
 * indexes the record added most recently.
 */
package at.solmerel.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.persistence.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.MultiHolder;
import unnamed.Preconditions;

public class RankingsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Rankings rankings = Rankings.INSTANCE;

	@Before
	public void emptyTable() {
		Preconditions.files = new MultiHolder((Object) null, (Object) (tmp.getRoot().getPath() + "/"), (Object) null, 6);
		FileUtils.baseDir = "";
		rankings.load();
	}

	private static Rankings.Record record(int score, boolean win, HeroClass cls) {
		Rankings.Record r = new Rankings.Record();
		r.score = score;
		r.win = win;
		r.heroClass = cls;
		// Depth follows the score, so 1200 gives 12.
		r.depth = score / 100;
		return r;
	}

	@Test
	public void endedRunsAreKeptBestScoreFirstAndReadBackAfterAReload() {
		rankings.addRecord(record(1200, false, HeroClass.WARRIOR));
		rankings.addRecord(record(4800, true, HeroClass.MAGE));
		Rankings.Record newest = record(2500, false, HeroClass.ROGUE);
		newest.favorite = true;
		rankings.addRecord(newest);

		assertEquals(4800, rankings.records.get(0).score);
		assertEquals(2500, rankings.records.get(1).score);
		assertEquals(1200, rankings.records.get(2).score);
		assertSame(newest, rankings.records.get(rankings.lastRecord));
		// rank matches the record's index in records: the newest sits at index 1 and has rank 1.
		assertEquals(1, newest.rank);
		assertEquals(3, rankings.totalNumber);
		assertEquals(1, rankings.wonNumber);

		rankings.save();
		// Clearing records before load means the checks below can only read what save wrote.
		rankings.records.clear();
		rankings.load();

		assertEquals(3, rankings.records.size());
		assertEquals(4800, rankings.records.get(0).score);
		assertEquals(HeroClass.MAGE, rankings.records.get(0).heroClass);
		assertTrue(rankings.records.get(0).win);
		// lastRecord survives the round trip and still points at the newest run.
		assertEquals(1, rankings.lastRecord);
		assertTrue(rankings.records.get(1).favorite);
		assertEquals(2, rankings.records.get(2).rank);
		assertEquals(3, rankings.totalNumber);
		assertEquals(1, rankings.wonNumber);
	}

	@Test
	public void aWinRanksAboveALossOfTheSameScore() {
		// The loss goes in first, yet the win with the same score of 900 ends up on top.
		rankings.addRecord(record(900, false, HeroClass.WARRIOR));
		rankings.addRecord(record(900, true, HeroClass.ARCHER));
		assertTrue(rankings.records.get(0).win);
		assertFalse(rankings.records.get(1).win);
	}

	@Test
	public void pastTheTableSizeOnlyStarredAndNewestRecordsStay() {
		Rankings.Record starred = record(10, false, HeroClass.WARRIOR);
		starred.favorite = true;
		rankings.addRecord(starred);
		// All of these TABLE_SIZE runs outscore starred (10) and low (5).
		for (int i = 0; i < Rankings.TABLE_SIZE; i++) rankings.addRecord(record(1000 + i, false, HeroClass.MAGE));
		Rankings.Record low = record(5, false, HeroClass.ROGUE);
		rankings.addRecord(low);

		// 11 better runs, the starred one and the newest one
		assertEquals(Rankings.TABLE_SIZE + 2, rankings.records.size());
		assertTrue(rankings.records.contains(starred));
		assertSame(low, rankings.records.get(rankings.lastRecord));

		rankings.addRecord(record(2000, false, HeroClass.MAGE));
		// the earlier newest run falls out; the starred one stays
		assertFalse(rankings.records.contains(low));
		assertTrue(rankings.records.contains(starred));
	}

	@Test
	public void relaxedRunsAreListedButNotCounted() {
		Rankings.Record relaxed = record(700, true, HeroClass.MONARCH);
		relaxed.relaxed = true;
		rankings.addRecord(relaxed);
		// The relaxed win is stored but leaves totalNumber and wonNumber at 0.
		assertEquals(1, rankings.records.size());
		assertEquals(0, rankings.totalNumber);
		assertEquals(0, rankings.wonNumber);
		assertTrue(relaxed.isUnranked());
	}
}
