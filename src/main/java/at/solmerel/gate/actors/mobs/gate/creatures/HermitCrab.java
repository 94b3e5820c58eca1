/*
 * A crab that, once below half health while hunting, withdraws into its shell: for 4 acts it only
 * passes turns while its damage reduction is raised by a flat 60. A 12-turn cooldown stops it from
 * withdrawing too often. Both counters are saved and restored with the creature.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.GateBossSprite;

public class HermitCrab extends GateCreature {

  /**
   * Acts of shell left. While this is above zero, drRoll adds 60.
   */
  public int shellTurns = 0;
  /**
   * Counts down every act, including the acts spent in the shell.
   */
  public int shellCooldown = 0;

  {
    properties.add(Property.BEAST);
    hpScale = 1.0f;
    bonusScale = 1.6f;
    baseSpeed = 0.9f;
    resetStats();
  }

  @Override
  public final int drRoll() {
    return super.drRoll() + (shellTurns > 0 ? 60 : 0);
  }

  @Override
  public final String getSpriteName() {
    // Sprite choice depends on the parity of ensureSerial: even values give the spiral shell.
    return ensureSerial() % 2 == 0 ? "hermit_crab_spiral" : "hermit_crab";
  }

  @Override
  public final void storeInBundle(Bundle bundle) {
    super.storeInBundle(bundle);
    bundle.putAt(shellTurns, "shell");
    bundle.putAt(shellCooldown, "shell_cd");
  }

  @Override
  public final boolean act() {
    if (shellCooldown > 0) shellCooldown--;
    // Each shelled act only lowers the counter and passes a turn. The act that reaches zero also
    // stops the bound animation.
    if (shellTurns > 0) {
      shellTurns--;
      if (shellTurns == 0 && sprite instanceof GateBossSprite) ((GateBossSprite) sprite).playBoundAnimation(false);
      spend(1f);
      return true;
    }
    // Below half health while hunting, withdraws into the shell for a few turns.
    if (alignment == Alignment.HOSTILE && mind == huntMind && hp < maxHp / 2 && shellCooldown <= 0 && paralysed <= 0) {
      shellTurns = 4;
      shellCooldown = 12;
      if (sprite instanceof GateBossSprite) ((GateBossSprite) sprite).playBoundAnimation(true);
      spend(1f);
      return true;
    }
    return super.act();
  }

  @Override
  public final void restoreFromBundle(Bundle bundle) {
    super.restoreFromBundle(bundle);
    shellTurns = bundle.getInt("shell");
    shellCooldown = bundle.getInt("shell_cd");
  }
}
