package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.Gate;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

/**
 * A room behind a hidden door. The kinds come from a run-long queue so each shows up before any
 * repeats.
 */
public abstract class HiddenRoom extends FeatureRoom {

	public static ArrayList<Class<? extends HiddenRoom>> queue = new ArrayList<>();

	@Override
	public boolean canConnect(Room other) {
		// a secret room hangs off one ordinary room and never off another secret room
		return !(other instanceof HiddenRoom) && super.canConnect(other);
	}

	/** A new run's order of the secret room kinds. */
	public static void shuffleQueue() {
		queue = new ArrayList<>();
		for (Object c : Stash.roomClasses) queue.add((Class<? extends HiddenRoom>) c);
		Random.shuffle(queue);
	}

	/** Secret rooms on a floor: none on the first, then more the deeper the floor. */
	public static int secretsForFloor(int depth) {
		if (depth <= 1) return 0;
		int chapter = (depth - 1) / Math.max(1, Gate.biomeLength());
		int n = 1 + chapter / 2;
		if (Random.nextInt(3) == 0) n++;
		return Math.min(3, n);
	}

	/** The next kind from the queue, which then goes to the back. */
	public static HiddenRoom createRoom() {
		if (queue.isEmpty()) shuffleQueue();
		Class<? extends HiddenRoom> next = queue.remove(0);
		queue.add(next);
		return (HiddenRoom) Reflection.newInstance(next);
	}

	private static final String QUEUE = "secret_queue";

	public static void storeQueue(Bundle bundle) {
		bundle.putClasses(QUEUE, queue.toArray(new Class[0]));
	}

	public static void restoreQueue(Bundle bundle) {
		queue = new ArrayList<>();
		if (bundle.has(QUEUE)) {
			for (Object c : bundle.getSubclasses(HiddenRoom.class, QUEUE)) queue.add((Class<? extends HiddenRoom>) c);
		}
		if (queue.isEmpty()) shuffleQueue();
	}
}
