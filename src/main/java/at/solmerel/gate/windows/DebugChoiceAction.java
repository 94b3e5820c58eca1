package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.scenes.GameScene;

import java.util.ArrayList;

/**
 * The debug commands that ask for a choice, by case: 0 the hero's level, 1 a special room for
 * new floors, 2 a trap to set off at the hero, 3 a realm key.
 */
public final class DebugChoiceAction implements Runnable {

	// the special rooms a floor can be forced to hold; the last entry clears the choice
	public static final String[] ROOMS = {
			"AltarRoom", "ArmoryRoom", "CryptRoom", "GardenRoom", "LaboratoryRoom", "LibraryRoom",
			"MagicWellRoom", "PoolRoom", "ShopRoom", "StatueRoom", "TreasuryRoom", "TrapsRoom", "none"};

	public final WndDebug debug;
	public final int kind;

	public DebugChoiceAction(WndDebug debug, int kind) {
		this.debug = debug;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0:
				GameScene.show(new WndSetLevel("Set level", "1 .. 30",
						Integer.toString(Run.instance.hero.level), 2, "Set", "Cancel"));
				break;
			case 1:
				GameScene.show(new WndForceRoom(ROOMS, ROOMS));
				break;
			case 2: {
				ArrayList<Class<?>> classes = new ArrayList<>();
				ArrayList<String> names = new ArrayList<>();
				for (String name : WndDebug.TRAP_NAMES) {
					try {
						classes.add(Class.forName("at.solmerel.gate.levels.traps." + name));
						names.add(name);
					} catch (ClassNotFoundException ignored) {
					}
				}
				GameScene.show(new WndPickTrap(names.toArray(new String[0]), classes));
				break;
			}
			default: {
				SecretRealms.Realm[] realms = SecretRealms.Realm.values();
				String[] names = new String[realms.length];
				for (int i = 0; i < realms.length; i++) names[i] = realms[i].name();
				GameScene.show(new WndPickRealmKey(names, realms));
				break;
			}
		}
	}
}
