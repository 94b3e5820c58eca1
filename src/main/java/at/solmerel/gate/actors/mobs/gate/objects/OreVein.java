/*
 * A bystander vein that the hero mines by interacting while carrying a Pickaxe. Mining costs the
 * hero 3 turns and drops an ingot, gold and sometimes a stone on the vein's cell. It then bumps
 * the ore_mined badge counter and removes the vein with die(null), so each vein is mined once.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.OreIngot;
import at.solmerel.gate.items.quest.Pickaxe;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

/** Minable vein. Without a Pickaxe the hero only gets a warning. With one,
 * mining takes 3 turns and drops an OreIngot and gold; 1 in 4 also drop a stone. */
public class OreVein extends GateObject {

  { scaleStatsToDepth(); alignment = Alignment.BYSTANDER; mind = idleMind;
    properties.add(Property.IMMOVABLE); properties.add(Property.CONSTRUCT);
    rewardScale = 0; }

  @Override public void setGoal(int g) { }
  @Override public boolean act() { spend(1); return true; }

  @Override
  public boolean interact(Char c) {
    if (c != Run.instance.hero) return true;
    final Hero hero = (Hero) c;
    // Without a pickaxe, no time is spent and the vein stays.
    if (hero.belongings.findItem(Pickaxe.class) == null) {
      GLog.warning(Messages.get(this, "no_pickaxe"));
      return true;
    }
    hero.spend(3f);
    hero.sprite.operate(pos);
    CellEmitter.emitCell(pos).burst(Speck.factory(64, false), 6);
    Run.instance.level.drop(pos, OreIngot.randomIngot()).drop();
    // Gold grows with depth: a roll of 20 at depth 4 gives 20 + 4 * 5 = 40.
    int gold = Random.nextIntRange(15, 30)
             + Run.instance.depth * 5;
    Run.instance.level.drop(pos, new Gold(gold)).drop();
    if (Random.nextInt(4) == 0)
      Run.instance.level.drop(pos,
          Generator.random(Generator.Category.STONE)).drop();
    GLog.positive(Messages.get(this, "mined"));
    Badges.incrementCounter(1, "ore_mined");
    // Runs after all the drops, which sit on the vein's cell and remain there once the vein is
    // gone.
    die(null);
    return true;
  }

  @Override public boolean isImmune(Class effect) { return true; }
  @Override public int getKindId() { return 20; }
}
