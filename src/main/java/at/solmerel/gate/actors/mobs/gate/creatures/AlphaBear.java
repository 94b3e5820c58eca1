/*
 * Defines a large, slower alpha leader whose stats come from the multipliers set in its
 * initializer. Its bonus hits cripple the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.biomes.GateBiome;

import unnamed.Amount;

public class AlphaBear extends GateCreature {
	
	/**
	 * The biome is read once, when the bear is constructed. The frost sprite therefore depends on
	 * the biome current at creation.
	 */
	public final GateBiome biome = GateBiome.current();
	
	{ properties.add(Property.ALPHA);
		
	  hpScale 		 = 2.0f;
	  damageScale 	 = 1.5f;
	  baseSpeed 		 = 0.9f;
	  properties.add(Property.LEADER);
	  properties.add(Char.Property.BRUTE);
	  
	  // This runs after every multiplier is assigned, so whatever it recomputes uses these values.
	  resetStats();
	}
	
	@Override
	public String getSpriteName() {
		if (biome == GateBiome.FROST) return "alpha_bear_frost";
		return "alpha_bear";
	}
	
	@Override
	public void onBonusHit(int damage, Char enemy) {
		Buff.attachScaled(enemy, Cripple.class, new Amount(5), 3.0f);
	}
	
	@Override
	public float getScale() { return 1.3f; }
}
