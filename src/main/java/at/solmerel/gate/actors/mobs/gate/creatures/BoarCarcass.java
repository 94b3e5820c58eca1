/*
 * Bystander carcass that does nothing. act only passes one turn, and the goal and foe setters
 * ignore their input so it is never sent anywhere. It reports immunity to every effect.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/**
 * Inert boar carcass: a bystander that never moves, never takes a foe and is immune to everything.
 */
public class BoarCarcass extends GateCreature
{
  {
    properties.add(Char.Property.INANIMATE);
    properties.add(Char.Property.LARGE);
    properties.add(Char.Property.RISEN);
    resetStats();
    alignment = Char.Alignment.BYSTANDER;
    mind = idleMind;
    rewardScale = 0;
  }

  @Override
  public final String getSpriteName()
  {
    return "barrow_boar_dead";
  }

  @Override
  public final void setGoal(int target)
  {
  }

  @Override
  public final boolean act()
  {
    // Passes a full turn without doing anything else.
    spend(1f);
    return true;
  }

  @Override
  public final boolean interact(Char c)
  {
    // Only the hero gets the message, but every caller gets true.
    if (c == Run.instance.hero)
      GLog.notice(Messages.get(this, "still"));
    return true;
  }

  @Override
  public final boolean isImmune(Class effect)
  {
    return true;
  }

  @Override
  public final float getScale()
  {
    return 1.4f;
  }

  @Override
  public final void setFoe(Char newFoe)
  {
  }
}
