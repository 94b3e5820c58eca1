/*
 * Holds a character's buffs in a list, by class and by key; getFirst returns the first buff stored
 * under that exact class key, or null when the key is absent.
 */
package at.solmerel.gate.actors;

import at.solmerel.gate.actors.buffs.Buff;

import java.util.ArrayList;
import java.util.HashMap;

final class EffectSet {
	public final ArrayList<Buff> effects = new ArrayList<Buff>();
	public final HashMap<Class<?>, ArrayList<Buff>> effectsByClass = new HashMap<Class<?>, ArrayList<Buff>>();
	public final HashMap<Object, Buff> effectsByKey = new HashMap<Object, Buff>();

	public final synchronized <T extends Buff> T getFirst( Class<T> effectClass ) {
		ArrayList<Buff> list = null;
		list = effectsByClass.get(effectClass);

		return list == null ? null : effectClass.cast(list.get(0));
	}
}
