/*
 * An armored orc with a chance of dropping armor whose damage reduction wears down as it is
 * struck. defenseProc adds a plate, up to 6, and drRoll scales the inherited reduction by the
 * plates left. The plate count is saved and restored.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.persistence.Bundle;

public class HillOrcBrute extends GateCreature {

  /**
   * Ranges from 0 to 6. Higher values mean less damage reduction.
   */
  public int plates;

  {
    hpScale = 1.3f;
    damageScale = 1.25f;
    bonusScale = 2.0f;
    baseSpeed = 0.9f;
    resetStats();
    lootSource = Generator.Category.ARMOR;
    dropChance = 0.1f;
    plates = 0;
  }

  // Each hit taken breaks a plate, lowering defense down to zero after six.
  @Override
  public final int drRoll() {
    int base = super.drRoll();
    // With a base of 9 and 2 plates, 9 * 4 / 6 = 6. With a base of 5 and 1 plate, 4.17 rounds to
    // 4. At 6 plates the result is 0.
    return Math.round(base * (6 - plates) / 6f);
  }

  @Override
  public final String getSpriteName() {
    return "hill_orc_brute";
  }

  @Override
  public final void storeInBundle(Bundle bundle) {
    super.storeInBundle(bundle);
    bundle.putAt(plates, "plates");
  }

  @Override
  public final int defenseProc(int dmg, Char src) {
    int dealt = super.defenseProc(dmg, src);
    // Counted on every defenseProc call, including hits that super.defenseProc reduces to nothing,
    // and capped at 6.
    if (plates < 6) plates++;
    return dealt;
  }

  @Override
  public final void restoreFromBundle(Bundle bundle) {
    super.restoreFromBundle(bundle);
    // Read with the same plates key that storeInBundle writes.
    plates = bundle.getInt("plates");
  }
}
