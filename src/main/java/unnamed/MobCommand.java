package unnamed;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.ShadowSkills;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;

/**
 * A shadow menu button for the shadow's mob; type 0 casts its skill now; type 1 swaps places with
 * the hero beside it, which takes the hero's turn.
 */
public final class MobCommand implements Runnable {
	public final Mob mob;
	public final int type;

	public MobCommand(Mob mob, int type) {
		this.mob = mob;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			ShadowSkills.useSkill(mob, true);
			break;
		case 1: {
			Hero hero = Run.instance.hero;
			int heroPos = hero.pos;
			int mobPos = mob.pos;
			hero.moveSprite(heroPos, mobPos);
			mob.moveSprite(mobPos, heroPos);
			hero.placeAt(mobPos);
			mob.placeAt(heroPos);
			hero.spend(1f);
			Gate.refreshVision();
			hero.next();
			break;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
