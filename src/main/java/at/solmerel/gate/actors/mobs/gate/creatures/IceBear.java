/*
 * Defines a slow, large, icy, aquatic bear with high health whose hits chill for 4 turns, the
 * longest chill any creature here applies.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class IceBear extends GateCreature {
	public IceBear() { properties.add(Char.Property.AQUATIC); properties.add(Char.Property.LARGE); properties.add(Char.Property.ICY); hpScale = 1.8f; damageScale = 1.3f; bonusScale = 1.4f; baseSpeed = 0.9f; resetStats(); }
	@Override public final String getSpriteName() { return ""; }
	/**
	 * Unlike most creatures here it supplies a texture path through getTextureName().
	 */
	@Override public final String getTextureName() { return "mobs/ice_bear"; }
	@Override public final int getFrameCount() { return 0; }
	/**
	 * Draw scale 1.25, larger than the 1.15 IronGolem uses.
	 */
	@Override public final float getScale() { return 1.25f; }
	/**
	 * Each hit chills the target for 4 turns.
	 */
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Chill.class, new ObjectFactory(3), 4f); }
}
