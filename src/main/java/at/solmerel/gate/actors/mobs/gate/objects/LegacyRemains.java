/*
 * A one-use shrine that, when the hero interacts, opens a choice of three reward kinds drawn from
 * slotNames and hands over a generated item of the chosen kind. The constructor fixes which kind
 * is valued and which three are offered, and storeInBundle and restoreFromBundle keep those
 * choices and the used flag across saves. The selection callback sets used and, if the valued kind
 * was chosen, also drops an upgraded, identified relic blade at the shrine. Once used, description
 * appends the spent text and interact only logs it.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.melee.RelicBlade;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Interpolator;

/** Bystander shrine offering three of five reward kinds; picking the valued
 * kind also drops a relic blade. One use. */
public class LegacyRemains extends GateObject {

  /**
   * Order matters here: onSelect maps slot 0 to weapon, 1 to armor, 2 to bracelet, 3 to wand and
   * any other value to artifact. Message keys are also built from these names, so reordering
   * breaks both.
   */
  public static final String[] slotNames =
      { "weapon", "armor", "bracelet", "wand", "artifact" };

  public int titleIndex = 0;
  public int valuedIndex = 0; // index INTO slotNames
  /**
   * Holds indices into slotNames. The constructor overwrites all three entries, and one of them
   * always equals valuedIndex.
   */
  public int[] offeredIndices = new int[] { 0, 1, 2 };
  public boolean used = false;

  public LegacyRemains() {
    scaleStatsToDepth();
    alignment = Alignment.BYSTANDER;
    mind = idleMind;
    properties.add(Property.IMMOVABLE);
    properties.add(Property.CONSTRUCT);
    rewardScale = 0;
    titleIndex = Random.nextInt(4);
    valuedIndex = Random.nextInt(5);
    // losers gets every index from 0 to 4 except valuedIndex, so the two extra offers are never
    // the valued kind and never repeat each other.
    ArrayList<Integer> losers = new ArrayList<>();
    for (int i = 0; i < 5; i++)
      if (i != valuedIndex) losers.add(i);
    Run run = Run.instance;
    // The seed mixes run seed, depth and both random indices in long arithmetic, which wraps
    // silently on overflow. The same rnd then drives both shuffles.
    long s = run.seed * 31 + (long) run.depth * 1000003
               + titleIndex * 7L + valuedIndex;
    java.util.Random rnd = new java.util.Random(s);
    Collections.shuffle(losers, rnd);
    // 2 other kinds + the valued one, shuffled with the same seeded rng
    List<Integer> picks = new ArrayList<>(losers.subList(0, 2));
    picks.add(valuedIndex);
    Collections.shuffle(picks, rnd);
    for (int i = 0; i < 3; i++) offeredIndices[i] = picks.get(i);
  }

  @Override public String description() {
    String d = Messages.get(this, "desc");
    return Interpolator.combine(d, used
        ? Interpolator.concat("\n\n", Messages.get(this, "spent")) : "");
  }

  /**
   * These keys must match the ones read in restoreFromBundle: who, valued, offered and used.
   */
  @Override public void storeInBundle(Bundle b) {
    super.storeInBundle(b);
    b.putAt(titleIndex, "who");
    b.putAt(valuedIndex, "valued");
    b.putInts("offered", offeredIndices);
    b.data.putBoolean("used", used);
  }

  @Override public void setGoal(int g) { }

  @Override public boolean act() { spend(1); return true; }

  @Override
  public boolean interact(final Char c) {
    if (c == Run.instance.hero && !used) {
      Game.runOnGameThread(new Callback() { @Override public void call() {
        String[] opts = new String[3];
        for (int i = 0; i < 3; i++)
          opts[i] = Messages.getByClass(LegacyRemains.class,
              Interpolator.concat("offer_", slotNames[offeredIndices[i]]));
        GameScene.show(new WndOptions(null,
            Messages.titleCase(Messages.getByClass(LegacyRemains.class,
                Interpolator.concatNumber(titleIndex, "title_"))),
            Interpolator.concat(Messages.getByClass(LegacyRemains.class,
                      Interpolator.concat("words_", slotNames[valuedIndex])),
                "\n\n", Messages.getByClass(LegacyRemains.class, "choose")), opts) {
          @Override public void onSelect(int index) {
            // index is the button position in the window, mapped through offeredIndices to a
            // slotNames index.
            int slot = offeredIndices[index];
            // used is set before the reward is built, so the shrine counts as spent as soon as a
            // choice is made.
            used = true;
            Item reward;
            if      (slot == 0)  reward = Generator.randomWeapon();
            else if (slot == 1)  reward = Generator.randomArmor();
            else if (slot == 2)  reward = Generator.random(Generator.Category.BRACELET);
            else if (slot == 3)  reward = Generator.random(Generator.Category.WAND);
            else                 reward = Generator.random(Generator.Category.ARTIFACT);
            // upgrade once while still below level 1
            if (reward.isUpgradable() && reward.level() < 1)
              reward.upgrade();
            // If the hero cannot carry the reward, it lands on the hero's cell instead.
            if (!reward.collect())
              Run.instance.level.drop(Run.instance.hero.pos, reward).drop();
            // The blade is dropped at the shrine's own cell, not the hero's, and comes in addition
            // to the ordinary reward.
            if (slot == valuedIndex) {
              Item branch = RelicBlade.createRandom();
              branch.upgrade(2);
              branch.identify(true);
              Run.instance.level.drop(LegacyRemains.this.pos, branch).drop();
              if (LegacyRemains.this.sprite != null) LegacyRemains.this.sprite.emitter().burst(
                  Speck.factory(46, false), 12);
              GLog.positive(Messages.get(LegacyRemains.this, "right"));
            } else {
              GLog.info(Messages.get(LegacyRemains.this, "wrong"));
            }
          }
        });
      } });
      return true;
    }
    // Non-hero interactions and repeat visits fall through to here, and only a used shrine logs
    // the spent message.
    if (used) {
      GLog.info(Messages.get(this, "spent"));
    }
    return true;
  }

  @Override public boolean isImmune(Class effect) { return true; }
  @Override public int getKindId() { return 27; }
  @Override public String name() { return Messages.get(this, "name"); }

  @Override public void restoreFromBundle(Bundle b) {
    super.restoreFromBundle(b);
    titleIndex = b.getInt("who");
    valuedIndex = b.getInt("valued");
    offeredIndices = b.getInts("offered");
    used = b.has("used");
  }
}
