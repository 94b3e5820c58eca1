package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.LurkingCreature;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

/**
 * Shadow Entity — a lurking miniboss with a tripled reward.
 *
 * Two behaviours while hunting:
 *  - Void Shades: on a cooldown it calls a Void Shade into a free
 *    neighbouring cell, as long as fewer than 2 hostile shades exist.
 *  - Void Burst: when the hero is within 2 tiles and in view, a blast
 *    damages and blinds every non-hostile character within 2 tiles.
 */
public class ShadowEntity extends LurkingCreature {

	{
		hpScale = 3.0f;
		damageScale = 1.35f;
		accuracyScale = 1.2f;

		properties.add(Property.MINIBOSS);

		dropChance = 1f;
		lootSource = Generator.Category.GOLD;
		resetStats();
		// Must stay after initStats, since the tripling applies to whatever value rewardScale has
		// at that point.
		rewardScale *= 3;

		// Starting values: the first burst can come on the 4th qualifying turn and the first
		// summon on the 6th.
		burstCooldown = 4;
		summonCooldown = 6;
	}

	@Override
	public final String getSpriteName() { return "shadow_entity"; }

	@Override
	public final int getSightRange() { return 3; }

	@Override
	public final int drRoll() { return 0; }

	public int burstCooldown;
	public int summonCooldown;

	private static final String BURST_CD = "burst_cd";
	private static final String SUMMON_CD = "summon_cd";

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(burstCooldown, BURST_CD);
		bundle.putAt(summonCooldown, SUMMON_CD);
	}

	@Override
	public final boolean act() {
		if (!lurking && alignment == Alignment.HOSTILE
				&& mind == huntMind && paralysed <= 0) {
			// Both timers tick only while it is unlurked, hostile, hunting and not paralysed.
			burstCooldown--;
			summonCooldown--;

			// Call a Void Shade beside itself once its summon timer is up.
			if (summonCooldown <= 0) {
				int summons = 0;
				for (Mob mob : Run.instance.level.mobs) {
					if (mob instanceof VoidShade && mob.alignment == Alignment.HOSTILE) summons++;
				}
				// With 2 hostile shades the timer keeps dropping below zero, so the check repeats
				// every turn. The turn then falls through to the burst check.
				if (summons < 2) {
					// Reset even if no neighbouring cell is free. In that case the turn is still
					// spent and the message still shown.
					summonCooldown = 14;
					for (int offset : Nav.neighbourOffsets) {
						int cell = pos + offset;
						if (cell < 0 || cell >= Run.instance.level.length) continue;
						if (Run.instance.level.passable[cell] && !Run.instance.level.pit[cell]
								&& Turns.occupancy.getAt(cell) == null) {
							VoidShade shade = new VoidShade();
							shade.placeAt(cell);
							shade.mind = shade.huntMind;
							GameScene.addMob(shade, 1f);
							SheetEffect.playIfVisible(cell,
									SheetEffect.Kind.PORTAL_PURPLE, false, 0);
							break;   // one shade per summon turn
						}
					}
					if (Run.instance.level.visible[pos]) {
						GLog.warning(Messages.get(ShadowEntity.class, "summons"));
					}
					spend(1f);
					return true;
				}
			}

			// Void Burst: hero within 2 tiles and in view → blast on a timer.
			Char hero = Run.instance.hero;
			if (burstCooldown <= 0 && hero != null && hero.isAlive()
					&& Run.instance.level.distance(pos, hero.pos) <= 2
					&& fieldOfView != null && fieldOfView[hero.pos]) {
				// After a burst, the next one comes at least 7 qualifying turns later.
				burstCooldown = 7;
				for (int offset : Nav.neighbourOffsets) {
					CellEmitter.emitCell(pos + offset).burst(
							Particles.twinkleMedium, 4);
				}
				Sample.INSTANCE.playDefault(Assets.Sounds.cursedSound);
				// Walks a copy so the loop does not depend on the live collection while characters
				// take damage.
				for (Char ch : Actor.getChars().toArray(new Char[0])) {
					// Hostile characters are spared; the hero and non-hostile characters are hit.
					if (ch == this || ch.alignment == Alignment.HOSTILE) continue;
					if (Run.instance.level.distance(pos, ch.pos) <= 2) {
						// Each character gets its own roll at 70%, e.g. a roll of 10 deals 7.
						ch.damage(Math.round(damageRoll() * 0.7f), this);
						if (ch.isAlive()) {
							Buff.attachScaled(ch, Blindness.class, Blindness::new, 2);
						}
						Gate.onHeroKilled(ch, getClass(), name());
					}
				}
				spend(1f);
				return true;
			}
		}
		return super.act();
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		burstCooldown = bundle.getInt(BURST_CD);
		summonCooldown = bundle.getInt(SUMMON_CD);
	}
}
