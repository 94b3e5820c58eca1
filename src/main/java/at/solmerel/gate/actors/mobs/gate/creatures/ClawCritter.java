/*
 * Fast, fragile organic skirmisher that can both leap and backstep.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;

public class ClawCritter extends Skirmisher
{
  {
    properties.add(Char.Property.ORGANIC);
    hpScale = 0.6f;
    damageScale = 0.9f;
    baseSpeed = 1.4f;
    // Both movement abilities are Skirmisher flags that this creature switches on.
    canLeap = true;
    canBackstep = true;
    properties.add(Char.Property.LARGE);
    resetStats();
  }

  @Override
  public final String getSpriteName()
  {
    return "claw_critter";
  }
}
