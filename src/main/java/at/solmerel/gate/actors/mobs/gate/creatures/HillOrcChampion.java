/*
 * Defines an orc that can drop weapons and hits harder when badly hurt: with maxHp 40, hp 19 gives
 * 38 < 40, so a roll of 10 becomes round(12.5) = 13, while hp 20 leaves it at 10.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Generator;

public class HillOrcChampion extends GateCreature {
	public HillOrcChampion() { hpScale = 1.6f; damageScale = 1.35f; bonusScale = 1.3f; resetStats(); lootSource = Generator.Category.WEAPON; dropChance = 0.15f; }
	@Override public final String getSpriteName() { return "hill_orc_champion"; }
	// Below half health → frenzied: +25% damage.
	@Override public final int damageRoll() { int d = super.damageRoll(); return (this.hp * 2 < maxHp) ? Math.round(d * 1.25f) : d; }
}
