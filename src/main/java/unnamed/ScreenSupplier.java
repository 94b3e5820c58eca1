/*
 * Maps a fixed integer type to a value built on each get call. Cases 0 to 7 produce localized text
 * or numbers from game settings and survivor state, read at call time. Cases 8 onward return
 * objects such as windows, sprites and settings tabs, constructed new on every call.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.HoldFast;
import at.solmerel.gate.actors.buffs.ThroneHeld;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.WarriorArts;
import at.solmerel.gate.actors.hero.abilities.mage.WildMagic;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Seer;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.glyphs.Viscosity;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfMagicMissile;
import at.solmerel.gate.items.weapon.curses.Wayward;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.sprites.WardSprite;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.windows.WndAbout;
import at.solmerel.gate.windows.WndHelp;
import at.solmerel.gate.windows.WndPremium;
import at.solmerel.gate.windows.settings.AccessibilityTab;
import at.solmerel.gate.windows.settings.AudioTab;
import at.solmerel.gate.windows.settings.DisplayTab;
import at.solmerel.gate.windows.settings.InputTab;
import at.solmerel.gate.windows.settings.UITab;

import java.util.function.Supplier;

/**
 * The value produced depends only on type. Every type outside 0 to 28, negative ones included, falls to
 * the default and yields a new UITab.
 */
public final class ScreenSupplier implements Supplier {
    public final int type;

	public ScreenSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
			case 0:
				// Any positive stored darts order count switches to the ordered message; both
				// branches show 5 when the sleeper rite is done and 3 otherwise.
				final int orderedDarts = GameSettings.getInt(0, "survivor_order_darts");
				return orderedDarts > 0
						? Messages.get(GuildScene.class, "ordered", new Object[] { SurvivorRite.isDone(Survivors.Kind.SLEEPER) ? 5 : 3 })
						: Messages.get(Survivors.class, "darts_info", new Object[] { SurvivorRite.isDone(Survivors.Kind.SLEEPER) ? 5 : 3 });
			case 1:
				// A positive stored lens order count gives the ordered message with a fixed amount
				// of 1; otherwise the lens info text with no arguments.
				final int orderedLens = GameSettings.getInt(0, "survivor_order_lens");
				return orderedLens > 0
						? Messages.get(GuildScene.class, "ordered", new Object[] { 1 })
						: Messages.get(Survivors.class, "lens_info");
			case 2:
				// Cases 2 and 3 return plain decimal strings rather than localized messages.
				return Integer.toString(Seer.getRiteLength());
			case 3:
				return Integer.toString(Survivors.hasBoarSurvivorUnlock() ? 70 : 45);
			case 4:
				// getHexwardOrders is called twice, once for the test and once for the argument,
				// so the count shown comes from the second read.
				return Survivors.getHexwardOrders() > 0
						? Messages.get(GuildScene.class, "ordered", new Object[] { Survivors.getHexwardOrders() })
						: Messages.get(Survivors.class, "hexward_info");
			case 5:
				return Messages.get(Survivors.class, "patterns_info", new Object[] { Survivors.rescueCostInk() });
			case 6:
				// The key depends on whether the garden has a tree, and the argument is the name
				// of a freshly made Sungrass seed, or the literal MANA_MOSS when reflection
				// returns null.
				final String treeKey = AllianceGarden.hasTree() ? "tree_info" : "tree_missing";
				final Item seed = (Plant.Seed) Reflection.newInstance(Sungrass.Seed.class);
				return Messages.get(Survivors.class, treeKey, new Object[] { seed == null ? "MANA_MOSS" : seed.name() });
			case 7:
				return Messages.get(Survivors.class, AllianceGarden.hasTree() ? "tree_planted" : "tree_not_yet");
			case 8:
				// From this case on, each branch returns a newly constructed object.
				return new Survivors.BoarCall();
			case 9:
				return new Survivors.Guard();
			case 10:
				return new ThroneHeld();
			case 11:
				return new WndPremium();
			case 12:
				return new WndHelp.Menu();
			case 13:
				return new WndAbout();
			case 14:
				return new HandWeapon.Reserve();
			case 15:
				return new HoldFast();
			case 16:
				return new Viscosity.DeferedDamage();
			case 17:
				return new WandOfLivingEarth.Crust();
			case 18:
				return new WandOfMagicMissile.Surplus();
			case 19:
				return new WardSprite();
			case 20:
				return new WarriorArts.Reprisal();
			case 21:
				return new Skill.QuickDrawTracker();
			case 22:
				return new Skill.PartingSlashCooldown();
			case 23:
				return new Wayward.Veer();
			case 24:
				return new WildMagic.WildMagicTracker();
			case 25:
				return new AccessibilityTab();
			case 26:
				return new AudioTab();
			case 27:
				return new InputTab();
			case 28:
				return new DisplayTab();
			default:
				return new UITab();
		}
	}
}
