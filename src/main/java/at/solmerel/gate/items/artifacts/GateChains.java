package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/**
 * Chains of the gate: cast at a foe, they pull it to their bearer; cast at open ground, they pull
 * the bearer there. They charge from the experience their bearer gains.
 */
public class GateChains extends Artifact {

	public static final String AC_CAST = "CAST";

	{
		image = 304;
		levelCap = 5;
		awakenThreshold = 5;
		charges = 5;
		maxCharges = 5;
		defaultAction = AC_CAST;
		usesTargeting = true;
	}

	@Override
	public ArrayList actions(Hero hero) {
		ArrayList actions = super.actions(hero);
		if (isEquipped(hero) && charges > 0 && !cursed && !hero.hasBuff(MagicImmune.class)) {
			actions.add(AC_CAST);
		}
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (!AC_CAST.equals(action)) return;
		curUser = hero;
		if (!isEquipped(hero)) {
			GLog.warning(Messages.get(Artifact.class, "need_to_equip"));
		} else if (charges < 1) {
			GLog.warning(Messages.get(this, "no_charge"));
		} else if (cursed) {
			GLog.warning(Messages.get(this, "cursed"));
		} else {
			new SceneCallback(this).call();
		}
	}

	public final CellSelector.Listener selector = new CellSelector.Listener() {
		@Override
		public void onSelect(Integer target) {
			if (target == null || target == curUser.pos) return;
			Sightline line = new Sightline(curUser.pos, target, 6);
			int end = line.visibleTarget;
			Char ch = Turns.occupancy.getAt(end);
			int dist = Run.instance.level.distance(curUser.pos, end);
			if (dist - 1 > charges) {
				GLog.warning(Messages.get(GateChains.class, "no_charge"));
				return;
			}
			if (ch != null && ch != curUser) {
				// the foe is pulled to the cell next to the bearer
				WandOfBlastWave.throwChar(ch, new Sightline(ch.pos, curUser.pos, 6), dist - 1, true, false, GateChains.this);
			} else {
				WandOfBlastWave.throwChar(curUser, line, dist, true, false, GateChains.this);
			}
			charges -= Math.max(1, dist - 1);
			updateQuickslot();
			curUser.spendAndNext(1f);
		}

		@Override
		public String prompt() {
			return Messages.get(GateChains.class, "prompt");
		}
	};

	@Override
	public Aura createAura() {
		return new LinkRecharge();
	}

	/** Charge for the chains, from the bearer's experience; the hero counts it. */
	public class LinkRecharge extends Aura {
		public final GateChains owner = GateChains.this;
	}
}
