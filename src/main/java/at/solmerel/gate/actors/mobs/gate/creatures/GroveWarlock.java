/*
 * A warlock variant with its own projectile and sprite that summons ForestSpirit and roots targets
 * on bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;

import unnamed.RootsFactory;

public class GroveWarlock extends Warlock {
  { projectileType = 19; properties.add(Property.RISEN); resetStats(); }

  @Override
  public final String getSpriteName() { return "warlock_grove"; }

  @Override
  public final Class getSummonClass() { return ForestSpirit.class; }

  @Override
  public final void onBonusHit(int damage, Char target) {
    // Uses the same Roots call as GoblinTrapper, so both apply identical rooting.
    Buff.attachScaled(target, Roots.class, new RootsFactory(5), 2f);
  }
}
