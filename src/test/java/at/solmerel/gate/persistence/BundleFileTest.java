/*
 * Checks that a Bundle written by FileUtils reads back the same, and that saving keeps a backup.
 * Thing stores its level, enum kind, inner child and parts list in storeInBundle and reads the
 * same keys in restoreFromBundle, so nesting and subclasses can be checked after the round trip.
 * The first test also covers arrays, strings, missing keys and stored classes. The second test
 * checks that recoverFromBackup restores the save before a damaged one, and that an object of an
 * unloadable class reads as null. The @Before points file storage at a fresh temporary folder, so
 * each test starts with no saves.
 */
package at.solmerel.gate.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.BundleWriter;
import unnamed.MultiHolder;
import unnamed.Preconditions;

public class BundleFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public enum Kind { PLAIN, RARE }

	public static class Thing implements Bundlable {
		public int level;
		public Kind kind = Kind.PLAIN;
		public Thing inner;
		public final ArrayList<Thing> parts = new ArrayList<>();

		public Thing() {}

		Thing(int level) {
			this.level = level;
		}

		@Override
		public void storeInBundle(Bundle bundle) {
			// putAt takes the value before the key, unlike putEnum, putBundlable and
			// putBundlables.
			bundle.putAt(level, "level");
			bundle.putEnum("kind", kind);
			bundle.putBundlable("inner", inner);
			bundle.putBundlables("parts", parts);
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			level = bundle.getInt("level");
			// A missing or unreadable kind falls back to PLAIN.
			kind = bundle.getEnum("kind", Kind.class, Kind.PLAIN);
			inner = (Thing) bundle.getBundlable("inner");
			// parts is final and only appended to, so this relies on a freshly made Thing whose
			// list is still empty.
			for (Bundlable b : bundle.getBundlables("parts")) parts.add((Thing) b);
		}
	}

	/**
	 * Adds no fields, so it only shows whether the concrete subclass, not plain Thing, is
	 * restored.
	 */
	public static class Special extends Thing {}

	@Before
	public void localFiles() {
		// The folder path is passed with a trailing slash, and the file check in the second test
		// relies on saves landing directly in tmp.getRoot().
		Preconditions.files = new MultiHolder((Object) null, (Object) (tmp.getRoot().getPath() + "/"), (Object) null, 6);
		FileUtils.baseDir = "";
	}

	@Test
	public void aBundleWrittenToAFileReadsBackWithNestedObjectsArraysAndClasses() throws IOException {
		Thing root = new Thing(3);
		root.kind = Kind.RARE;
		root.inner = new Thing(4);
		root.inner.inner = new Special();
		root.parts.add(new Thing(5));
		// This null is stored but skipped on reading, so three added parts come back as two.
		root.parts.add(null);
		root.parts.add(new Special());

		Bundle b = new Bundle();
		b.putBundlable("root", root);
		b.putInts("ints", new int[]{1, -2, 3});
		b.putFloats("floats", new float[]{0.1f, 2.5f});
		b.putStrings("strings", new String[]{"a", "b"});
		b.putBooleans("flags", new boolean[]{true, false});
		// 1L << 40 is 1099511627776, past the int range, so any narrowing to 32 bits would fail
		// the check below.
		b.putLongs("longs", new long[]{1L << 40});
		b.putString("name", "gate");
		b.putClass(Special.class, "class");
		b.putClasses("classes", new Class<?>[]{Thing.class, String.class});
		FileUtils.write("saves/game.dat", b);

		Bundle read = FileUtils.read("saves/game.dat");
		Thing r = (Thing) read.getBundlable("root");
		assertEquals(3, r.level);
		assertEquals(Kind.RARE, r.kind);
		assertEquals(4, r.inner.level);
		assertEquals(Special.class, r.inner.inner.getClass());
		// the null element is dropped
		assertEquals(2, r.parts.size());
		assertEquals(5, r.parts.get(0).level);
		assertEquals(Special.class, r.parts.get(1).getClass());

		assertArrayEquals(new int[]{1, -2, 3}, read.getInts("ints"));
		// A delta of 0f demands exact float equality after the round trip.
		assertArrayEquals(new float[]{0.1f, 2.5f}, read.getFloats("floats"), 0f);
		assertArrayEquals(new String[]{"a", "b"}, read.getStrings("strings"));
		assertTrue(read.getBooleans("flags")[0]);
		assertFalse(read.getBooleans("flags")[1]);
		assertArrayEquals(new long[]{1L << 40}, read.getLongs("longs"));
		assertEquals("gate", read.getString("name"));
		assertEquals("", read.getString("missing"));
		// A missing bundle reads as an empty Bundle rather than null.
		assertTrue(read.getBundle("missing").empty);

		// putClass keeps the "class x.y.Z" form, putClasses the plain name; both read back
		assertEquals(Special.class, read.getClassByName("class"));
		assertArrayEquals(new Class<?>[]{Thing.class, String.class}, read.getClasses("classes"));
		// Only entries assignable to Thing are kept: of Thing and String, that leaves just Thing.
		assertEquals(List.of(Thing.class), read.getSubclasses(Thing.class, "classes"));
		// keys() does not list the internal entry that holds the stored class name.
		assertFalse(read.keys().contains("__className"));
	}

	@Test
	public void eachSaveKeepsThePreviousOneAsABackupThatCanBeRestored() throws IOException {
		Bundle first = new Bundle();
		first.putAt(1, "turn");
		FileUtils.write("game.dat", first);
		// With only one save written, recovery reports false.
		assertFalse(FileUtils.recoverFromBackup("game.dat"));
		Bundle second = new Bundle();
		second.putAt(2, "turn");
		FileUtils.write("game.dat", second);
		assertEquals(2, FileUtils.read("game.dat").getInt("turn"));
		// Once write returns, no ".tmp" file is left beside the save.
		assertFalse(new File(tmp.getRoot(), "game.dat.tmp").exists());

		// a save cut off mid-write is damaged; its backup is the save before it
		File save = new File(tmp.getRoot(), "game.dat");
		Files.write(save.toPath(), new byte[]{0x1f, (byte) 0x8b, 1, 2});
		assertTrue(FileUtils.recoverFromBackup("game.dat"));
		// The backup holds turn 1, the save before the last write, not turn 2.
		assertEquals(1, FileUtils.read("game.dat").getInt("turn"));

		// a stored object of a class this version lacks reads as null
		BundleWriter stale = new BundleWriter();
		// BundleWriter.put also takes the value first, then the key.
		stale.put("gone.Missing", "__className");
		assertNull(Bundle.readBundlable(stale));
	}
}
