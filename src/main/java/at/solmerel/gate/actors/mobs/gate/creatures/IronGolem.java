/*
 * Defines a slow, tough construct with a high bonus scale, drawn at 1.15 scale, that adds no
 * on-hit effect of its own.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class IronGolem extends GateCreature {
	public IronGolem() { properties.add(Char.Property.CONSTRUCT); hpScale = 1.8f; bonusScale = 1.6f; baseSpeed = 0.85f; resetStats(); }
	@Override public final String getSpriteName() { return "golem_iron"; }
	@Override public final int getFrameCount() { return 8032948; }
	@Override public final float getScale() { return 1.15f; }
}
