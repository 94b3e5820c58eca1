/*
 * Adds a rechargeable block on top of GateCreature. defenseProc zeroes a damaging hit and starts
 * the cooldown, act counts the cooldown down, and updateShieldState keeps the sprite's SHIELDED
 * state matching whether the block is ready. Subclasses change the recharge length and the
 * reaction to a block by overriding getBlockCooldown and onBlock. Only blockCooldown is saved,
 * while shielded is rebuilt from it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

// Negates the first damaging hit whenever the block cooldown has run out.
public abstract class GuardedCreature extends GateCreature {

  /**
   * Turns left before the block is ready again. A value of zero or below means ready.
   */
  public int blockCooldown = 0;
  /**
   * Tracks what the sprite was last told, so the state is only added or removed when it changes.
   */
  public boolean shielded = false;

  /**
   * Does nothing by default. It runs after the block is applied and the visuals are shown.
   */
  public void onBlock(Char attacker) { }
  public int getBlockCooldown() { return 4; }

  /**
   * Only hostile creatures with a finished cooldown show the shield. With no sprite, shielded is
   * left as is.
   */
  public final void updateShieldState() {
    final boolean shieldActive = blockCooldown <= 0 && alignment == Alignment.HOSTILE;
    if (sprite != null && shieldActive != shielded) {
      shielded = shieldActive;
      CharSprite.State state = CharSprite.State.SHIELDED;
      if (shielded) sprite.addState(state); else sprite.removeState(state);
    }
  }

  @Override
  public void storeInBundle(Bundle bundle) {
    super.storeInBundle(bundle);
    // Persists the cooldown under guard_cd, the same key restoreFromBundle reads.
    bundle.putAt(blockCooldown, "guard_cd");
  }

  @Override
  public final int defenseProc(int dmg, Char src) {
    int dealt = super.defenseProc(dmg, src);
    // The block runs after super.defenseProc, so it only triggers on damage that is still
    // positive. Zero-damage hits do not waste it.
    if (blockCooldown <= 0 && dealt > 0 && alignment == Alignment.HOSTILE) {
      blockCooldown = getBlockCooldown();
      updateShieldState();
      if (sprite != null && sprite.visible) {
        sprite.showStatus(0xFFFF00, Messages.get(GuardedCreature.class, "block"), -1);
        CellEmitter.emitCell(pos).burst(Speck.factory(111, false), 3);
      }
      onBlock(src);
      // The whole hit is cancelled, not reduced.
      return 0;
    }
    return dealt;
  }

  @Override
  public final boolean act() {
    // The cooldown drops once per act. With a cooldown of 4, the shield shows again on the fourth
    // act after the block.
    if (blockCooldown > 0) blockCooldown--;
    updateShieldState();
    return super.act();
  }

  @Override
  public void restoreFromBundle(Bundle bundle) {
    super.restoreFromBundle(bundle);
    blockCooldown = bundle.getInt("guard_cd");
  }

  @Override
  public final void updateSpriteState() {
    super.updateSpriteState();
    // Clearing the flag forces updateShieldState to re-add SHIELDED to a freshly updated sprite if
    // the block is ready.
    shielded = false;
    updateShieldState();
  }
}
