/*
 * Option window that creates a RealmKey for the chosen realm, stored by enum name, and gives it to
 * the hero or drops it at their feet.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.quest.RealmKey;
import at.solmerel.gate.quests.SecretRealms;

class WndPickRealmKey extends WndOptions {

	public WndPickRealmKey(String[] names, SecretRealms.Realm... realms) {
		super(null, "Realm key", "revealed at once - read it to see its floor", names);
		this.realms = realms;
	}

	public final SecretRealms.Realm[] realms;

	@Override
	public final void onSelect(int index) {
		RealmKey key = new RealmKey();
		key.realm = realms[index].name();
		//backdated so the key counts as revealed at once
		key.foundAt = Run.instance.statistics.getTotalTime() - 600f - 1;

		// When collect fails, the key lands on the hero's cell.
		if (!key.collect())
			Run.instance.level.drop(Run.instance.hero.pos, key);
	}
}
