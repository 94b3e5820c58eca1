/*
 * Defines an alpha skirmisher that heals from damage it takes. The first time it hunts the visible
 * hero, it spends its turn howling and calls up to two wolves beside it. hasHowled is written to
 * and read from the bundle, and only while it is false can the howl fire. Every other turn falls
 * through to the Skirmisher act.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;

public class AlphaWerewolf extends Skirmisher {

	{ properties.add(Property.ALPHA);
	  
	  hpScale 			= 2.0f;
	  damageScale 		= 1.2f;
	  baseSpeed 			= 1.3f;
	  range 			= 4;
	  pounceCooldownReset   = 6;
	  
	  properties.add(Property.LEADER);
	  properties.add(Char.Property.BRUTE);
	  
	  resetStats();
	  
	  // This starts false; restoreFromBundle overwrites it when a saved werewolf is loaded.
	  hasHowled = false;
	}
	
	public boolean hasHowled;
	
	@Override
	public String getSpriteName() { return "werewolf_alpha"; }
	
	@Override
	public int defenseProc(int damage, Char source) {
		int dmg = super.defenseProc(damage, source);
		// Heals by a third of the damage, at least 1.
		if (dmg > 0 && hp < maxHp) {
			// The heal uses the damage left after super.defenseProc. 10 damage heals 3 through
			// integer division, 2 damage heals 1 because of the floor of 1, and hp never exceeds
			// maxHp.
			hp = Math.min(maxHp, hp + Math.max(1, dmg/3));
			sprite.centerEmitter().burst(Speck.factory(40, false), 1);
		}
		return dmg;
	}
	
	@Override
	public void storeInBundle(Bundle b) {
		super.storeInBundle(b);
		b.data.putBoolean("howled", hasHowled);
	}
	
	
	@Override
	public boolean act() {
		// All three must hold: it is hunting, its foe is the hero, and its own cell is visible.
		// Otherwise it acts normally.
		if (!hasHowled && mind == huntMind 
				&& foe == Run.instance.hero && Run.instance.level.visible[pos]) {
			hasHowled = true;
			GLog.notice(Messages.get(AlphaWerewolf.class,"howl"));
			sprite.showStatus(0xFF8800, Messages.get(AlphaWerewolf.class, "howl_status"), -1);
			
			// Calls up to two wolves onto free neighbouring cells.
			for (int i = 0; i < 2; i++) {
				int[] free = new int[8];
				int n = 0;
				
				for (int offset : Nav.neighbourOffsets) {
					int spot = pos + offset;
					if (Run.instance.level.passable[spot] && !Run.instance.level.avoid[spot]
						&& Turns.occupancy.getAt(spot) == null) {
						free[n++] = spot;
					}
				}
				
				if (n == 0) break;
				
				Wolf wolf = new Wolf();
				wolf.called = true;
				wolf.lootSource = null;
				wolf.rewardScale = 0;
				wolf.placeAt(free[Random.nextInt(n)]);
				wolf.mind = wolf.huntMind;
				// The second argument is 1.0 for the first wolf and 2.0 for the second.
				GameScene.addMob(wolf, i+1.0f);
			}
			
			// The howl costs 1 unit of time and replaces the normal act for this turn.
			spend(1f);
			return true;
		}
		return super.act();
	}
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
		Bleeding b = Buff.getOrAttach(enemy, Bleeding.class, new Amount(29));
		// Bleed added is 30% of the damage: a 10-damage bonus hit adds 3.
		b.addBleed(damage*0.3f);
	}
	
	@Override
	public void restoreFromBundle(Bundle b) {
		super.restoreFromBundle(b);
		hasHowled = b.has("howled");
	}
}
