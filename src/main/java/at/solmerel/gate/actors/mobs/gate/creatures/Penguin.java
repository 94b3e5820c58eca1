/*
 * Pack animal immune to Frost and Chill that can slide up to a non-adjacent enemy and attack it in
 * the same turn. canReach and attackOrSpot both use firstClearCell(5, enemy), and a slide sets a
 * six-turn cooldown that act counts down and that is stored in the bundle under "slide_cd".
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.GateBossSprite;

public class Penguin extends GateCreature {
	public int slideCooldown;
	{
		properties.add(Char.Property.ANIMAL); properties.add(Char.Property.PACK);
		hpScale = 0.9f; baseSpeed = 0.8f;
		immunities.add(Frost.class); immunities.add(Chill.class);
		resetStats();
		// canReach does not count the slide until act has run this counter down to 0.
		slideCooldown = 2;
	}

	@Override
	public final String getSpriteName() { return "penguin"; }

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(slideCooldown, "slide_cd");
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		slideCooldown = bundle.getInt("slide_cd");
	}

	@Override
	public final boolean canReach(Char enemy) {
		if (super.canReach(enemy)) return true;
		// Beyond normal reach, the enemy counts as reachable only when the slide is off cooldown
		// and firstClearCell finds a cell, with -1 meaning none.
		return slideCooldown <= 0 && firstClearCell(5, enemy) != -1;
	}

	@Override
	public final boolean act() {
		if (slideCooldown > 0) slideCooldown--;
		return super.act();
	}

	// Slides up to a distant enemy and attacks it in the same turn
	@Override
	public final boolean attackOrSpot(Char enemy) {
		// Adjacent enemies skip the slide and go to the normal attack path.
		if (!Run.instance.level.adjacent(pos, enemy.pos)) {
			int slideTo = firstClearCell(5, enemy);
			if (slideTo != -1) {
				slideCooldown = 6;
				int prev = pos;
				// prev is saved first because move changes pos, and moveSprite needs the old cell.
				move(slideTo, true);
				CharSprite sprite = this.sprite;
				if (sprite instanceof GateBossSprite) {
					GateBossSprite boss = (GateBossSprite) sprite;
					if (boss.boundEndAnimation != null)
						boss.playAnimation(boss.boundEndAnimation, false);
				}
				moveSprite(prev, slideTo);
				// Time is spent through paceMultiplier before the attack, and the slide plus
				// attack count as one action returning true.
				spend(paceMultiplier());
				attack(enemy, 1.3f, 0, 1.3f);
				return true;
			}
		}
		return super.attackOrSpot(enemy);
	}
}
