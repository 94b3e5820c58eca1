/*
 * Defines a flying animal gate creature that, while hostile, awake and not paralysed, scavenges
 * corpses kept by the hero's ShadowArmy buff whenever it is not next to the hero. act picks the
 * nearest corpse fewer than 7 steps away, eats it when within one step, or else moves toward it;
 * in every other case it falls back to the normal GateCreature turn. Eating removes the corpse
 * from the buff's shared list and bumps its revision so the hero's action indicator refreshes.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Flipbook;

import java.util.ArrayList;

public class Vulture extends GateCreature {
	{
		properties.add(Property.ANIMAL);
		hpScale = 0.85f;
		attackScale = 1.1f;
		baseSpeed = 1.2f;
		flying = true;
		resetStats();
	}

	// Unless next to the hero, heads for the nearest corpse of the hero's shadow army and eats it to heal.
	@Override
	public final boolean act() {
		if (alignment == Alignment.HOSTILE && mind != sleepMind && paralysed <= 0) {
			Char player = Run.instance.hero;
			if (player != null) {
				ShadowArmy shadowArmy = player.buff(ShadowArmy.class);
				if (shadowArmy != null) {
					ArrayList<ShadowArmy.Corpse> corpses = shadowArmy.corpses;
					if (!Run.instance.level.adjacent(pos, Run.instance.hero.pos)) {
						ShadowArmy.Corpse closest = null;
						int closestPos = pos;
						// Only corpses strictly closer than 7 steps qualify, and the strict
						// comparison keeps the first of equally near corpses in list order: two
						// corpses both at distance 5 leave the earlier one chosen.
						int curSteps = 7;
						for (ShadowArmy.Corpse col : corpses) {
							int dist = Run.instance.level.distance(closestPos, col.pos);
							if (dist < curSteps) {
								curSteps = dist;
								closest = col;
							}
						}
						if (closest != null) {
							// Distance 0 or 1 means standing on or beside the corpse, so it eats
							// instead of stepping.
							if (Run.instance.level.distance(pos, closest.pos) <= 1) {
								// The revision bump and indicator refresh run only when the corpse
								// was really in the list.
								if (corpses.remove(closest)) {
									shadowArmy.revision++;
									shadowArmy.updateActionIndicator();
								}
								// Heals a quarter of max HP rounded down, at least 1, capped at
								// max HP: maxHp 30 heals 7, maxHp 3 heals 1.
								int heal = Math.max(1, maxHp / 4);
								hp = Math.min(maxHp, hp + heal);
								if (sprite != null && Run.instance.level.visible[pos]) {
									if (sprite instanceof GateBossSprite) {
										Flipbook.Animation anim = ((GateBossSprite) sprite).boundEndAnimation;
										if (anim != null) ((GateBossSprite) sprite).playAnimation(anim, false);
									}
									sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
									CellEmitter.emitCell(closest.pos).burst(Particles.twinkleMedium, 6);
									GLog.warning(Messages.get(Vulture.class, "eats"));
								}
								spend(1f);
								return true;
							}
							int oldPos = pos;
							// If no step toward the corpse can be made, control drops to the
							// default turn below.
							if (moveToward(closest.pos)) {
								spend(1 / speed());
								moveSprite(oldPos, pos);
								return true;
							}
						}
					}
				}
			}
		}
		return super.act();
	}

	@Override
	public final String getSpriteName() {
		return "vulture";
	}
}
