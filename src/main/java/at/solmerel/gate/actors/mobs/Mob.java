/*
 * Base class for mobs: it tracks which mind (sleep, roam, hunt, flee or idle) drives the mob,
 * chooses a target each turn, walks toward goals and settles kill rewards. Each act consumes the
 * provoked flag and calls chooseTarget. A shadow-bound ally may then act on the army's current
 * order; every other case hands the turn to the current Mind. Damage, buffs and hits move the mob
 * between its shared Mind instances, and the mind is saved and restored by name. On death, die
 * hands out drops, artifact charge and counters before passing to Char, while destroy grants
 * experience once the mob leaves the level's list. Static helpers lift allies out of a level into
 * a pending retinue, which can be saved, restored, cleared or released at a cell.
 */
package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.FloorLog;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.AllyBuff;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Reckon;
import at.solmerel.gate.actors.buffs.ShadowArms;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.buffs.ShadowMenu;
import at.solmerel.gate.actors.buffs.ShadowSkills;
import at.solmerel.gate.actors.buffs.SirSqueaks;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.Kill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.hero.Triggers;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.objects.GateObject;
import at.solmerel.gate.actors.mobs.npcs.DirectableAlly;
import at.solmerel.gate.actors.mobs.npcs.NPC;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.EffectCallback;
import at.solmerel.gate.effects.EmoIcon;
import at.solmerel.gate.effects.Flare;
import at.solmerel.gate.effects.ShadowsRise;
import at.solmerel.gate.effects.ShowRiseCallback;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Pathing;
import at.solmerel.gate.guild.GuildOrders;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.UltimateFocus;
import at.solmerel.gate.items.artifacts.BountySeal;
import at.solmerel.gate.items.artifacts.HuntersLicense;
import at.solmerel.gate.items.artifacts.ManaCore;
import at.solmerel.gate.items.artifacts.MonsterCookbook;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.bracelets.HuntersTally;
import at.solmerel.gate.items.food.MonsterMeat;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.potions.PotionOfExperience;
import at.solmerel.gate.items.scrolls.ScrollOfTransmutation;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.items.stones.EnchantingPowder;
import at.solmerel.gate.items.stones.StoneOfAggression;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.enchantments.Lucky;
import at.solmerel.gate.items.weapon.melee.GrowthBlade;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.levels.BreakthroughLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

import unnamed.EmoIconUpdater;
import unnamed.FlagArrayPredicate;
import unnamed.Interpolator;
import unnamed.LevelComparator;
import unnamed.SpriteEffect;

public abstract class Mob extends Char {
  /**
   * The current target. act replaces it each turn with chooseTarget's result, and defenseProc can
   * replace it with a nearer attacker.
   */
  public Char foe;
  /**
   * Cleared while paralysed. When a fear buff ends, removeBuff uses it to choose between raging
   * back into the hunt and roaming.
   */
  public boolean sawFoe;
  /**
   * Set by damage and consumed by the next act, which shows the alert icon and passes the flag to
   * the mind.
   */
  public boolean provoked;
  /**
   * Saved in the bundle; die always drops tier-2 beast blood for such a mob.
   */
  public boolean spiritBeast;
  /**
   * Marks a friendly mob that trails the hero. retireToRetinue takes it along when it is within 5
   * cells, and chooseTarget then skips sleeping or roaming enemies for it.
   */
  public boolean following;
  /**
   * Factory for this mob's sprites, used by createSprite and createBasicSprite.
   */
  public Supplier spriteSupplier;
  public boolean marked;
  /** Placed by a boss, it appears in a puff of smoke instead of growing in. */
  public boolean spawnsInSmoke;
  /**
   * The target of a hit whose attack animation is still playing. It is read and cleared under this
   * object's lock by abortAction, so the deferred hit lands once.
   */
  public Char lastAttacker;
  public long lastAttackTime;
  /**
   * Serial of the foe as loaded from a save. storeInBundle writes it back when the foe is missing
   * or dead, so the id survives repeated saves.
   */
  public int foeId;
  /**
   * The five minds are shared Mind instances assigned in the constructor. Comparing mind against
   * them by reference tells which state the mob is in.
   */
  public Mind.Sleep sleepMind;
  public Mind.Roam roamMind;
  public Mind.Hunt huntMind;
  public Mind.Flee fleeMind;
  public final Mind.Idle idleMind;
  public Mind mind;
  /**
   * Cell the mob is heading for; -1 means none.
   */
  public int goal;
  /**
   * Experience a natural kill is worth; die halves it, rounding randomly, for a fall into a chasm.
   */
  public int rewardScale;
  /**
   * Highest hero level that still earns experience from this mob. Loot is skipped once the hero is
   * more than 2 levels above it.
   */
  public int levelCap;
  public Origin origin;
  /**
   * Returned by defenseSkill when no surprise or paralysis applies.
   */
  public int retaliation;
  /**
   * Either an Item handed out as is, an Item subclass to create, or a Generator.Category to roll
   * from; null means no drop.
   */
  public Object lootSource;
  public float dropChance;
  /**
   * Saved in the bundle; -1 means none and is the default when the key is absent.
   */
  public int guardsCell;
  /** Set while the hunting mind looks for another foe, so the search does not start again. */
  public boolean retargeting;
  /** The steps planned toward the goal, nearest first; null when none is planned. */
  public Nav.Route path;
  /** Cells the mob keeps out of when it plans a path; null for none. */
  public boolean[] avoidCells;

  /**
   * Every new mob starts hostile and asleep with no goal. Its level cap is three times the clamped
   * game-mode level plus depth plus 6: depth 4 with mode level 2 gives 6 + 10 = 16, and a negative
   * mode level counts as 0.
   */
  public Mob() {
    priority = -20;
    alignment = Char.Alignment.HOSTILE;
    Mind.Sleep sleep = sleepMind = Mind.sleep;
    roamMind = Mind.roam;
    huntMind = Mind.hunt;
    fleeMind = Mind.flee;
    idleMind = Mind.idle;
    mind = sleep;
    goal = -1;
    rewardScale = 1;
    Run run = Run.instance;
    int base = run.depth + 6;
    levelCap = Math.max(0, HunterProfile.modeLevel(run.gameMode)) * 3 + base;
    origin = Origin.BORN;
    retaliation = 0;
    lootSource = null;
    dropChance = 0.0f;
    guardsCell = -1;
  }

  /**
   * Empty neighbouring cells that also pass the given flag-array predicate.
   */
  public static ArrayList<Integer> freeCellsAround(int cell) {
    return cellsAround(cell, new FlagArrayPredicate(1));
  }

  /**
   * Checks the cells at Nav.neighbourOffsets around center in that order. A cell is kept when it
   * lies inside the level, has no occupant and passes the predicate; an empty list means every
   * neighbour failed.
   */
  public static ArrayList<Integer> cellsAround(int center, IntPredicate predicate) {
    ArrayList<Integer> cells = new ArrayList<>();
    for (int offset : Nav.neighbourOffsets) {
      int cell = Integer.valueOf(offset + center).intValue();
      if (cell >= 0 && cell < Run.instance.level.length && Turns.occupancy.getAt(cell) == null) {
        if (predicate.test(cell)) {
          cells.add(Integer.valueOf(cell));
        }
      }
    }
    return cells;
  }

  /**
   * Moves qualifying live mobs from the level into Retinue.pending. A mob qualifies when it is a
   * directable ally or shadow-bound, or when it is a following friend within 5 cells of the hero.
   * Standing orders are reset so the mob arrives without a stale post, move order or attack
   * target.
   */
  public static void retireToRetinue(Level level) {
    int heroPos = Run.instance.hero.pos;
    // Iterates a copy because qualifying mobs are removed from level.mobs inside the loop.
    for (Object o : new ArrayList(level.mobs)) {
      Mob next = (Mob) o;
      if (next.isAlive()) {
        boolean directable = next instanceof DirectableAlly;
        if (directable || next.hasBuff(ShadowBound.class) || ((next.alignment == Char.Alignment.FRIEND && next.following && level.distance(next.pos, heroPos) <= 5))) {
          if (directable) {
            ((DirectableAlly) next).allyPost = -1;
          }
          ShadowBound shadowBound = next.buff(ShadowBound.class);
          if (shadowBound != null) {
            shadowBound.moveTo = -1;
            shadowBound.hold = 0;
            shadowBound.attackId = 0;
          }
          level.mobs.remove(next);
          // Unscheduling happens under the Turns lock so the queue, character list, occupancy and
          // id map change together.
          synchronized (Turns.class) {
            Turns.removeFromQueue(next);
            float time = next.dueTime;
            // Converts the absolute due time into a delay from now so it can be requeued against
            // another clock. Due 105.5 at time 104 becomes 1.5; a time already past becomes 0, and
            // Float.MAX_VALUE stays unscheduled.
            float remaining = time == Float.MAX_VALUE ? Float.MAX_VALUE : Math.max(0.0f, time - Turns.time);
            next.dueTime = remaining;
            Turns.chars.remove(next);
            Turns.occupancy.removeChar(next);
            // Drops the id mapping only if it still points at this mob, leaving any other actor
            // under that serial alone.
            if (next.serial > 0 && Turns.byId.get(next.serial) == next) {
              Turns.byId.remove(Integer.valueOf(next.serial));
            }
            // Each buff is unqueued and its due time made relative in the same way, so buffs
            // resume in step with their mob.
            Iterator it = next.buffs().iterator();
            while (it.hasNext()) {
              Actor actor = (Buff) it.next();
              Turns.removeFromQueue(actor);
              float buffTime = actor.dueTime;
              actor.dueTime = buffTime == Float.MAX_VALUE ? Float.MAX_VALUE : Math.max(0.0f, buffTime - Turns.time);
            }
          }
          // The sprite belongs to the old scene; foe and goal refer to the old level.
          next.sprite = null;
          next.foe = null;
          next.goal = -1;
          Retinue.pending.add(next);
        }
      }
    }
  }

  /**
   * Clears pending first, so restoring twice does not duplicate the retinue. A missing key leaves
   * it empty, and null entries are skipped.
   */
  public static void restoreRetinue(Bundle bundle) {
    Retinue.pending.clear();
    if (bundle.containsKey("retinue")) {
      for (Object o : bundle.getCollection(Mob.class, "retinue")) {
        Mob mob = (Mob) o;
        if (mob != null) {
          Retinue.pending.add(mob);
        }
      }
    }
  }

  /**
   * Forgets both the pending mobs and the stored spawner.
   */
  public static void clearRetinue() {
    Retinue.pending.clear();
    Retinue.spawner = null;
  }

  public static void summonRetinue(Level level, int cell) {
    Retinue.releaseAt(level, cell, false);
  }

  /**
   * Writes nothing for an empty retinue; restoreRetinue reads a missing key as empty.
   */
  public static void saveRetinue(Bundle bundle) {
    ArrayList pending = Retinue.pending;
    if (!pending.isEmpty()) {
      bundle.putCollection("retinue", pending);
    }
  }

  /**
   * Hook for subclasses; it does nothing here.
   */
  public void onIdle() {
  }

  /**
   * Each Pace hook shortens the time an attack costs to two thirds. No hooks give 1.0, and two
   * hooks give 0.444.
   */
  public float paceMultiplier() {
    float multiplier = 1.0f;
    for (Object pace : hooks(Hooks.Pace.class)) {
      multiplier *= 0.6666667f;
    }
    return multiplier;
  }

  public String description() {
    return Messages.get(this, "desc");
  }

  /**
   * An adjacent target counts as reachable even if it is dead. Otherwise the target must be alive
   * and more than one cell away, and at least one Reach hook must report that it reaches.
   */
  public boolean canReach(Char target) {
    if (target != null && Run.instance.level.adjacent(this.pos, target.pos)) {
      return true;
    }
    if (target == null || !target.isAlive() || Run.instance.level.distance(this.pos, target.pos) <= 1) {
      return false;
    }
    Iterator it = hooks(Hooks.Reach.class).iterator();
    while (it.hasNext()) {
      if (((Hooks.Reach) it.next()).reaches(this, target)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only the hero can be caught this way, and only when it can surprise-attack. It also needs one
   * of three: this mob's isEnemyActive holds for it, this mob never saw its foe, or this mob
   * cannot see the hero's cell. defenseProc counts such hits as ambushes, and defenseSkill drops
   * to 0 for them.
   */
  public boolean canTarget(Char target) {
    return target == Run.instance.hero && (isEnemyActive(target) || !this.sawFoe || !canSee(target.pos)) && target.canSurpriseAttack();
  }

  /**
   * An Item source returns the same instance on every call. A Class creates a fresh item of that
   * subclass, and any other value is treated as a Generator.Category to roll.
   */
  public Item getDropItem() {
    Object source = this.lootSource;
    return (source == null || (source instanceof Item)) ? (Item) source : source instanceof Class ? Generator.create(((Class) source).asSubclass(Item.class)) : Generator.random((Generator.Category) source);
  }

  /**
   * In view with an attached sprite, a friendly mob zaps and hits at once. Any other mob records
   * the target, plays the attack animation and returns false, leaving the hit to onAttackComplete.
   * Out of view the hit lands immediately. Returns true once the hit has landed and the attack's
   * time is spent.
   */
  public boolean attackOrSpot(Char target) {
    CharSprite charSprite;
    if ((Run.instance.level.visible[this.pos] || Run.instance.level.visible[target.pos]) && (charSprite = this.sprite) != null && charSprite.parent != null) {
      if (this.alignment == Char.Alignment.FRIEND) {
        charSprite.zap(target.pos, new SpriteEffect(14));
        attack(target);
      } else {
        synchronized (this) {
          this.lastAttacker = target;
          this.lastAttackTime = System.currentTimeMillis();
        }
        this.sprite.attack(target.pos);
        return false;
      }
    } else {
      attack(target);
    }
    Invisibility.dispel(this);
    spend(paceMultiplier());
    return true;
  }

  /**
   * Rolls the normal drop and a separate Lucky reward; both are skipped if the hero is more than 2
   * levels above levelCap. For example, a cap of 16 stops all loot at hero level 19.
   */
  public void rollLoot() {
    Item item;
    Hero hero = Run.instance.hero;
    if (hero == null || hero.level <= this.levelCap + 2) {
      float dropChance = getDropChance();
      // Drop chance is multiplied by the hunter's tally bonus, clamped so it never goes negative,
      // and then by the license bonus.
      float tallyBonus = hero == null ? 1.0f : Math.max(0.0f, (Bracelet.scale(5.0f, 2.5f, Bracelet.sumPowerOf(hero, HuntersTally.Tally.class)) / 100.0f) + 1.0f);
      float chance = dropChance * tallyBonus;
      Char owner = Run.instance.hero;
      HuntersLicense.License license = owner == null ? null : owner.buff(HuntersLicense.License.class);
      // An uncursed license adds 3% per level, so level 5 multiplies by 1.15; a cursed license
      // leaves the chance unchanged here.
      chance *= license != null && !license.owner.cursed ? (license.owner.level * 3) / 100.0f + 1.0f : 1.0f;
      if (Random.nextFloat() < chance && (item = getDropItem()) != null) {
        if (item instanceof Gold) {
          int quantity = item.quantity;
          if (quantity > 0) {
            // Gold stacks are rescaled by a second tally factor, computed with its own parameters
            // (10 and 5 instead of 5 and 2.5).
            item.quantity = Interpolator.scale(hero == null ? 1.0f : Math.max(0.0f, (Bracelet.scale(10.0f, 5.0f, Bracelet.sumPowerOf(hero, HuntersTally.Tally.class)) / 100.0f) + 1.0f), quantity, 1);
          }
        }
        Run.instance.level.drop(this.pos, item).drop();
      }
      // The Lucky roll is independent of the normal drop and happens even when that drop failed.
      Lucky.LuckProc luckProc = buff(Lucky.LuckProc.class);
      if (luckProc != null) {
        float luck = luckProc.luckBonus;
        float roll = Random.nextFloat();
        Item randomReward;
        // Luck shifts the bands toward the rarer rewards. With luck 0 the split is 60% ordinary,
        // 30% bonus and 10% special; with luck 5 the first two thresholds fall to 0.4 and 0.8.
        if (roll < 0.6f - (0.04f * luck)) {
          randomReward = Lucky.LuckProc.randomReward(1);
        } else if (roll < 0.9f - (0.02f * luck)) {
          randomReward = Lucky.LuckProc.randomBonusReward(1);
        } else {
          // Pick 0 gives a tier-2 bonus reward; picks 1 to 3 give fixed items.
          int pick = Random.nextInt(4);
          randomReward = pick == 1 ? new EnchantingPowder() : pick == 2 ? new PotionOfExperience() : pick == 3 ? new ScrollOfTransmutation() : Lucky.LuckProc.randomBonusReward(2);
        }
        if (randomReward != null) {
          Run.instance.level.drop(this.pos, randomReward).drop();
          CharSprite charSprite = this.sprite;
          if (charSprite != null) {
            Flare flare = new Flare(24.0f, 8);
            flare.setColorHex(65280);
            flare.lightMode = true;
            flare.show(charSprite, 1.5f);
          }
        }
      }
    }
  }

  /**
   * Takes one step toward target and returns true if it moved. It returns false when rooted, when
   * the target is negative or the current cell, or when no usable step exists. A planned path is
   * kept between calls and repaired when it can be, so long routes are not recomputed every turn.
   */
  public boolean moveToward(int target) {
    if (this.rooted || target < 0 || target == this.pos) {
      return false;
    }
    // An adjacent target needs no plan: the mob steps straight onto it if that cell is passable
    // for it and empty.
    if (Run.instance.level.adjacent(this.pos, target)) {
      this.path = null;
      boolean[] passable = Pathing.buildPassable(this, Run.instance.level.passable, this.avoidCells, false);
      if (passable[target] && Turns.occupancy.getAt(target) == null) {
        move(target, true);
        return true;
      }
    } else {
      ArrayDeque currentPath = this.path;
      // A cached path is dropped if it is empty, does not start next to the mob, or is over twice
      // the straight distance. For example, an 11-step path to a target 5 cells away is dropped.
      if (currentPath == null || currentPath.isEmpty() || !Run.instance.level.adjacent(this.pos, Integer.valueOf(this.path.getFirst()).intValue()) || this.path.size() > Run.instance.level.distance(this.pos, target) * 2) {
        this.path = null;
      } else {
        int last = Integer.valueOf(this.path.getLast()).intValue();
        // When the target has moved one cell, the path's last cell is swapped for the new target.
        // This only happens if the cell before it is adjacent to the target, or the path had only
        // that one cell.
        if (last != target) {
          if (Run.instance.level.adjacent(last, target)) {
            this.path.removeLast();
            Integer peekLast = this.path.peekLast();
            if (peekLast == null || Run.instance.level.adjacent(peekLast.intValue(), target)) {
              this.path.addLast(Integer.valueOf(target));
            } else {
              this.path = null;
            }
          } else {
            this.path = null;
          }
        }
      }
      ArrayDeque keptPath = this.path;
      if (keptPath != null) {
        int first = (Integer) keptPath.getFirst();
        boolean[] passable = Pathing.buildPassable(this, Run.instance.level.passable, this.avoidCells, false);
        // The planned first step is free, so it is taken.
        if (passable[first] && Turns.occupancy.getAt(first) == null) {
          this.path.removeFirst();
          move(first, true);
          return true;
        }
        // The step after the blocked one, or the path's end
        Iterator it = this.path.iterator();
        int index = 0;
        int rejoin = -1;
        while (true) {
          if (!it.hasNext()) {
            break;
          }
          Object next = it.next();
          int nextIndex = index + 1;
          if (index == 1) {
            rejoin = ((Integer) next).intValue();
            break;
          }
          index = nextIndex;
        }
        if (rejoin == -1) {
          rejoin = Integer.valueOf(this.path.getLast()).intValue();
        }
        // Tries to step around a blocker: the first free, passable neighbour in
        // Nav.neighbourOffsets order that touches the rejoin cell. The path is discarded either
        // way, so the next call replans from the new position.
        boolean[] detourPassable = Pathing.buildPassable(this, Run.instance.level.passable, this.avoidCells, false);
        int detour = -1;
        for (int offset : Nav.neighbourOffsets) {
          int cell = this.pos + offset;
          if (cell >= 0 && cell < detourPassable.length && detourPassable[cell] && Turns.occupancy.getAt(cell) == null && Run.instance.level.adjacent(cell, rejoin)) {
            detour = cell;
            break;
          }
        }
        this.path = null;
        if (detour != -1) {
          move(detour, true);
          return true;
        }
      }
      // A full replan. While hunting, a route computed with the flag off replaces the flag-on
      // route when that route is missing or more than twice as long: 13 steps against 6 picks the
      // shorter one.
      Nav.Route findRoute = Pathing.findRoute(this, target, Run.instance.level.passable, this.avoidCells, true);
      if (this.mind == this.huntMind) {
        Nav.Route directRoute = Pathing.findRoute(this, target, Run.instance.level.passable, this.avoidCells, false);
        if (directRoute != null && (findRoute == null || findRoute.size() > directRoute.size() * 2)) {
          this.path = directRoute;
          // The shorter route is kept for the next turn even when its first cell is occupied now;
          // the mob just waits this turn.
          if (Turns.occupancy.getAt(directRoute.getFirst().intValue()) != null) {
            return false;
          }
        } else {
          this.path = findRoute;
        }
      } else {
        this.path = findRoute;
      }
      ArrayDeque newPath = this.path;
      if (newPath != null && !newPath.isEmpty()) {
        int step = Integer.valueOf(this.path.removeFirst()).intValue();
        // A planned first step that is now occupied cancels the plan rather than forcing the move.
        if (Turns.occupancy.getAt(step) != null) {
          this.path = null;
          return false;
        }
        move(step, true);
        return true;
      }
      this.path = null;
    }
    return false;
  }

  /**
   * True when the target's lifeSpan is positive and this mob is not passive.
   */
  public final boolean isEnemyActive(Char target) {
    return target.lifeSpan > 0 && !isPassive();
  }

  /**
   * The mind is saved by name and matched back in restoreFromBundle. A live foe is stored by its
   * serial, created on demand; otherwise the earlier foeId is written again.
   */
  @Override
  public void storeInBundle(Bundle bundle) {
    super.storeInBundle(bundle);
    bundle.putString("mind", this.mind.name);
    bundle.putInt(this.goal, "goal");
    bundle.data.putBoolean("saw_foe", this.sawFoe);
    Char currentFoe = this.foe;
    bundle.putInt((currentFoe == null || !currentFoe.isAlive()) ? this.foeId : this.foe.ensureSerial(), "foe_id");
    bundle.putInt(this.levelCap, "level_cap");
    bundle.putEnum("alignment", this.alignment);
    bundle.putEnum("origin", this.origin);
    bundle.data.putBoolean("spirit_beast", this.spiritBeast);
    bundle.putInt(this.guardsCell, "guards_cell");
  }

  /**
   * Subclasses can override this; rollLoot multiplies it by the bonuses.
   */
  public float getDropChance() {
    return this.dropChance;
  }

  @Override
  public void damage(int damage, Object source) {
    if (!isImmune(source == null ? Object.class : source instanceof Class ? (Class) source : source.getClass())) {
      if (this.mind == this.sleepMind) {
        this.mind = this.roamMind;
      }
      if (this.mind != this.huntMind && !(source instanceof AllyBuff)) {
        this.provoked = true;
      }
    }
    super.damage(damage, source);
  }

  /**
   * Shows the alert and records a sighting if visible. A hunting or fleeing mob keeps its mind;
   * any other mind becomes roaming.
   */
  public void setGoal(int cell) {
    onSeen();
    if (this.mind != this.huntMind && this.mind != this.fleeMind) {
      this.mind = this.roamMind;
    }
    this.goal = cell;
  }

  /**
   * The bestiary sighting is recorded only when the mob's cell is currently visible.
   */
  public void onSeen() {
    CharSprite charSprite = this.sprite;
    if (charSprite != null) {
      charSprite.showAlert();
    }
    if (Run.instance.level.visible[this.pos]) {
      Bestiary.initSighting(getClass());
    }
  }

  @Override
  public int defenseProc(int damage, Char enemy) {
    if (enemy == Run.instance.hero && canTarget(enemy)) {
      // The badge check uses >= while the achievement check uses ==, so the achievement fires on
      // the 25th ambush only.
      if (++Run.instance.statistics.ambushes >= 10) {
        Badges.unlockBadge(Badge.UNLOCK_ROGUE);
      }
      Run run = Run.instance;
      if (run.statistics.ambushes == 25 && run.hero.heroClass == HeroClass.ROGUE) {
        Achievements.unlockAchievement("rogue_ambush");
      }
      // Thrown weapons use a delayed sound, other weapons the default playback.
      if (Run.instance.hero.belongings.getWeapon() instanceof ThrownWeapon) {
        Sample.INSTANCE.delay(Assets.Sounds.hitStrongSound);
      } else {
        Sample.INSTANCE.playDefault(Assets.Sounds.hitStrongSound);
      }
      Game.runOnGameThread(new EffectCallback(1, this));
    }
    Hero hero = Run.instance.hero;
    if (enemy == hero && (hero.belongings.getWeapon() instanceof ThrownWeapon)) {
      // Thrown hits are counted whether or not the hit was an ambush. The archer achievement fires
      // exactly at the 50th.
      if (++Run.instance.statistics.thrownHits >= 10) {
        Badges.unlockBadge(Badge.UNLOCK_ARCHER);
      }
      Run run = Run.instance;
      if (run.statistics.thrownHits == 50 && run.hero.heroClass == HeroClass.ARCHER) {
        Achievements.unlockAchievement("archer_volley");
      }
    }
    if (enemy != null && enemy != this) {
      Char currentFoe = this.foe;
      // The attacker becomes the foe only when there is none, or when it is strictly nearer than
      // the current foe; a tie keeps the old foe. Idle mobs stay idle but still aim at the
      // attacker's cell.
      if (currentFoe == null || (enemy != currentFoe && Run.instance.level.distance(this.pos, enemy.pos) < Run.instance.level.distance(this.pos, this.foe.pos))) {
        this.foe = enemy;
        if (this.mind != this.idleMind) {
          this.mind = this.huntMind;
        }
        this.goal = enemy.pos;
      }
    }
    return super.defenseProc(damage, enemy);
  }

  /**
   * Opens the shadow menu for shadow-bound mobs only; for others it does nothing.
   */
  public final void showShadowMenu() {
    if (hasBuff(ShadowBound.class)) {
      GameScene.show(new ShadowMenu(this, new ShadowStarter(this)));
    }
  }

  @Override
  public int defenseSkill(Char enemy) {
    if (canTarget(enemy) || this.paralysed > 0 || (this.alignment == Char.Alignment.FRIEND && enemy == Run.instance.hero)) {
      return 0;
    }
    return this.retaliation;
  }

  /**
   * Picks this turn's target in priority order. First comes any queued character named by a Moody
   * hook, then a lured character, then the current foe if it still qualifies, then the best
   * candidate for the mob's alignment. Returns null when nothing qualifies.
   */
  public Char chooseTarget() {
    ArrayList moodTargets = new ArrayList();
    Iterator it = hooks(Hooks.Moody.class).iterator();
    while (it.hasNext()) {
      Hooks.Moody moody = (Hooks.Moody) it.next();
      // Hooks with target id 0 name no one and are skipped. Of the rest, the first id that
      // resolves to a queued Char wins.
      if (moody.targetId() != 0) {
        moodTargets.add(Integer.valueOf(moody.targetId()));
      }
    }
    Char forced = null;
    Iterator moodIt = moodTargets.iterator();
    while (moodIt.hasNext()) {
      Actor byId = Actor.getByID(((Integer) moodIt.next()).intValue());
      if ((byId instanceof Char) && Actor.isQueued((Char) byId)) {
        forced = (Char) byId;
        break;
      }
    }
    // Lured characters draw the attention of awake hostile or amok mobs
    if (forced == null && (this.alignment == Char.Alignment.HOSTILE || Reckon.isAmok(this))
        && this.mind != this.idleMind && this.mind != this.sleepMind) {
      // A foe already under the lure is kept before scanning for others. Otherwise the first
      // visible lured character in Actor.getChars order is taken. Either way the mob switches to
      // hunting.
      if (this.foe != null && this.foe.hasBuff(StoneOfAggression.Lure.class)) {
        this.mind = this.huntMind;
        forced = this.foe;
      } else {
        for (Object o : Actor.getChars()) {
          Char ch = (Char) o;
          if (ch != this && canSee(ch.pos) && ch.hasBuff(StoneOfAggression.Lure.class)) {
            this.mind = this.huntMind;
            forced = ch;
            break;
          }
        }
      }
    }
    if (forced != null) {
      return forced;
    }
    Char currentFoe = this.foe;
    // The current foe is kept only if all of these hold: it is alive and queued, and the mob is
    // not roaming. It must not be the hero while this mob is amok, and it must not be charming
    // this mob. A friendly mob also drops a friendly foe or one immune to its class.
    if (currentFoe != null && currentFoe.isAlive() && Actor.isQueued(currentFoe) && this.mind != this.roamMind
        && (currentFoe != Run.instance.hero || !Reckon.isAmok(this)) && !isCharmedBy(currentFoe)
        && (this.alignment != Char.Alignment.FRIEND || (currentFoe.alignment != Char.Alignment.FRIEND && !currentFoe.isImmune(getClass())))) {
      return this.foe;
    }
    ArrayList candidates = new ArrayList();
    Char hero = Run.instance.hero;
    // The hero counts as a candidate only if alive, seen by this mob, and not matched by
    // isEnemyActive.
    boolean heroVisible = hero != null && hero.isAlive() && canSee(hero.pos) && !isEnemyActive(hero);
    // An amok mob looks for foes in tiers: hostile mobs first, friendly mobs only if none, and the
    // hero only if both lists are empty.
    if (Reckon.isAmok(this)) {
      for (Mob mob : Run.instance.level.mobs) {
        if (mob != this && mob.alignment == Char.Alignment.HOSTILE && Foes.isFoe(this, mob)) {
          candidates.add(mob);
        }
      }
      if (candidates.isEmpty()) {
        for (Mob mob : Run.instance.level.mobs) {
          if (mob != this && mob.alignment == Char.Alignment.FRIEND && Foes.isFoe(this, mob)) {
            candidates.add(mob);
          }
        }
      }
      if (candidates.isEmpty() && heroVisible) {
        candidates.add(hero);
      }
    } else {
      Char.Alignment alignment = this.alignment;
      if (alignment == Char.Alignment.FRIEND) {
        for (Mob mob : Run.instance.level.mobs) {
          // Friends skip enemies immune to their class and idle enemies. A following friend also
          // ignores sleeping or roaming enemies, so it does not wake them.
          if (mob.alignment == Char.Alignment.HOSTILE && Foes.isFoe(this, mob) && !mob.isImmune(getClass()) && mob.mind != mob.idleMind && (!this.following || (mob.mind != mob.sleepMind && mob.mind != mob.roamMind))) {
            candidates.add(mob);
          }
        }
      } else if (alignment == Char.Alignment.HOSTILE) {
        for (Mob mob : Run.instance.level.mobs) {
          if (mob.alignment == Char.Alignment.FRIEND && Foes.isFoe(this, mob)) {
            candidates.add(mob);
          }
        }
        if (heroVisible) {
          candidates.add(hero);
        }
      }
    }
    if (candidates.size() > 1) {
      // Each ignored id removes at most one candidate, and the loop stops as soon as one remains,
      // so ignoring never empties the list. For example, with two candidates that are both
      // ignored, the first is removed and the second is chosen.
      for (Object o : Reckon.ignoredIds(this)) {
        int ignoredId = ((Integer) o).intValue();
        for (int i = 0; i < candidates.size(); i++) {
          if (((Char) candidates.get(i)).ensureSerial() == ignoredId) {
            candidates.remove(i);
            break;
          }
        }
        if (candidates.size() <= 1) {
          break;
        }
      }
    }
    if (candidates.isEmpty()) {
      return null;
    }
    if (candidates.size() == 1) {
      return (Char) candidates.get(0);
    }
    // Prefer reachable targets, then the nearest by path, then the hero on ties
    Nav.floodFrom(this.pos, Pathing.buildPassable(this, Run.instance.level.passable, null, false));
    Iterator candidateIt = candidates.iterator();
    Char best = null;
    boolean bestReachable = false;
    int bestDistance = Integer.MAX_VALUE;
    while (candidateIt.hasNext()) {
      Char candidate = (Char) candidateIt.next();
      boolean reachable = canReach(candidate);
      int[] offsets = Nav.neighbourOffsets;
      int distance = Integer.MAX_VALUE;
      for (int offset : offsets) {
        int cell = candidate.pos + offset;
        if (cell >= 0 && cell < Nav.distances.length) {
          distance = Math.min(distance, Nav.distances[cell]);
        }
      }
      boolean better;
      if (best == null) {
        better = true;
      } else if (reachable != bestReachable) {
        better = reachable;
      } else if (distance != bestDistance) {
        better = distance < bestDistance;
      } else {
        better = candidate == Run.instance.hero;
      }
      if (better) {
        best = candidate;
        bestReachable = reachable;
        bestDistance = distance;
      }
    }
    return best;
  }

  @Override
  public void destroy() {
    super.destroy();
    Run run = Run.instance;
    Hero hero = run.hero;
    boolean removed = run.level.mobs.remove(this);
    if (hero != null && Reckon.affectsVision(hero)) {
      Gate.refreshVision();
    }
    if (removed && hero != null && hero.isAlive() && isNaturalEnemy()) {
      Run.instance.statistics.enemiesSlain++;
      Class cls = getClass();
      if (HunterProfile.isGuildRun()) {
        GuildOrders.recordProgress(GuildOrders.Kind.HUNT, Kin.of(cls));
      }
      Badges.raiseCounter(Run.instance.statistics.enemiesSlain, "slain_run");
      Run.instance.statistics.qualifiedForNoKilling = false;
      // No experience once the hero is above levelCap. A cursed license cuts it to 90%, and an
      // uncursed one adds 3% per level. With rewardScale 10, license level 5 and a tally factor of
      // 1 this gives 11.5, rounded to 12.
      float baseXp = hero.level <= this.levelCap ? this.rewardScale : 0.0f;
      Char owner = Run.instance.hero;
      HuntersLicense.License aura = owner == null ? null : owner.buff(HuntersLicense.License.class);
      float scaledXp = baseXp * (aura == null ? 1.0f : aura.owner.cursed ? 0.9f : (aura.owner.level * 3) / 100.0f + 1.0f);
      int round = Math.round(Math.max(0.0f, (Bracelet.scale(10.0f, 5.0f, Bracelet.sumPowerOf(hero, HuntersTally.Tally.class)) / 100.0f) + 1.0f) * scaledXp);
      Char licenseOwner = Run.instance.hero;
      HuntersLicense.License license = licenseOwner == null ? null : licenseOwner.buff(HuntersLicense.License.class);
      if (license != null) {
        HuntersLicense huntersLicense = license.owner;
        // The license itself gains the unscaled rewardScale, but only while uncursed and below its
        // cap.
        int gained = this.rewardScale;
        if (!huntersLicense.cursed && huntersLicense.level < huntersLicense.levelCap) {
          huntersLicense.xp += gained;
          while (true) {
            HuntersLicense current = license.owner;
            if (current.level >= current.levelCap) {
              break;
            }
            HuntersLicense ranked = license.owner;
            int exp = ranked.xp;
            // A rank needs 6 × level + 8 xp, and leftover xp carries over, so one kill can raise
            // several ranks. From level 0 with 10 xp: 8 are spent, 2 remain, and level 1 then
            // needs 14.
            int needed = (ranked.level * 6) + 8;
            if (exp < needed) {
              break;
            }
            ranked.xp = exp - needed;
            ranked.upgrade();
            HuntersLicense promoted = license.owner;
            // The rank name index is clamped to 0 to 10.
            GLog.positive(Messages.get(HuntersLicense.class, "rank_up", HuntersLicense.RANKS[Math.max(0, Math.min(10, promoted.level))]));
          }
          Item.updateQuickslot();
        }
        if (license.owner.canAwaken() && Run.instance.level != null) {
          Level level = Run.instance.level;
          // Bosses and champions drop a trophy once the license can awaken.
          if (Char.hasProperty(this, Char.Property.BOSS) || !buffs(ChampionEnemy.class).isEmpty()) {
            Item trophy = Generator.randomTrophy();
            if (trophy != null) {
              level.drop(this.pos, trophy).drop();
              GLog.positive(Messages.get(HuntersLicense.class, "trophy"));
            }
          }
        }
      }
      // The floating text appears only for positive gains, but gainXp is called even with 0.
      if (round > 0) {
        CharSprite charSprite = hero.sprite;
        if (charSprite != null) {
          charSprite.showStatus(65280, Messages.get(Mob.class, "exp", Integer.valueOf(round)), -1);
        }
      }
      hero.gainXp(round, getClass());
    }
  }

  /**
   * Builds a fully prepared sprite. Boss sprites copy this mob's state, object sprites build their
   * animations from the GateObject's kind and light data, and every sprite restarts its animation
   * and is marked ready. The crown frame is set last, after the final restart.
   */
  public final CharSprite createSprite() {
    CharSprite charSprite = (CharSprite) this.spriteSupplier.get();
    charSprite.ch = this;
    boolean bossSprite = charSprite instanceof GateBossSprite;
    if (bossSprite) {
      GateBossSprite gateBossSprite = (GateBossSprite) charSprite;
      gateBossSprite.updateFromChar(this);
      gateBossSprite.restartAnimation();
    } else if (charSprite instanceof ObjectSprite) {
      ObjectSprite objectSprite = (ObjectSprite) charSprite;
      if (this instanceof GateObject) {
        GateObject gateObject = (GateObject) this;
        int[] litCells = gateObject.getLitCells();
        objectSprite.buildAnimations(gateObject.getKindId(), litCells, gateObject.getLightRadius());
      }
    }
    charSprite.restartAnimation();
    charSprite.ready = true;
    if (bossSprite) {
      ((GateBossSprite) charSprite).showCrownFrame();
    }
    return charSprite;
  }

  @Override
  public void die(Object cause) {
    Hero hero = Run.instance.hero;
    boolean heroAlive = hero != null && hero.isAlive();
    boolean hostile = this.alignment == Char.Alignment.HOSTILE;
    boolean natural = isNaturalEnemy();
    boolean fell = cause == Chasm.class;
    if (fell) {
      // A fall halves the reward with a random half point: a rewardScale of 7 becomes 3 or 4. The
      // Kill passed to triggers below uses the reduced value.
      this.rewardScale = (Random.nextInt(2) + this.rewardScale) / 2;
    }
    if (hasBuff(ShadowBound.class) && hero != null && hero.hasBuff(ShadowArmy.class)) {
      hero.buff(ShadowArmy.class).onShadowDied(this, cause);
    }
    // Bosses never drop blood. A spirit beast always drops tier 2. A non-miniboss with under 60 hp
    // has a 1 in 30 chance of tier 0, and any other mob a 1 in 4 chance of tier 1.
    if (natural && !properties().contains(Char.Property.BOSS)) {
      int bloodTier;
      if (this.spiritBeast) {
        bloodTier = 2;
      } else if (!properties().contains(Char.Property.MINIBOSS) && this.hp < 60) {
        bloodTier = Random.nextInt(30) == 0 ? 0 : -1;
      } else {
        bloodTier = Random.nextInt(4) == 0 ? 1 : -1;
      }
      if (bloodTier >= 0) {
        BeastBlood beastBlood = BeastBlood.createRandom(bloodTier);
        Run.instance.level.drop(this.pos, beastBlood).drop();
      }
    }
    boolean inert = Char.hasProperty(this, Char.Property.INERT);
    if (natural && !inert) {
      Badges.incrementCounter(1, "enemies_slain");
    }
    // Scans for any other live, hostile, non-inert mob. If none remains, "floor cleared" is
    // announced once per level, with Reaper.level remembering it; breakthrough levels never
    // announce.
    if (hostile && !inert && heroAlive) {
      Iterator<Mob> it = Run.instance.level.mobs.iterator();
      while (true) {
        if (it.hasNext()) {
          Mob next = it.next();
          if (next != this && next.isAlive() && next.alignment == Char.Alignment.HOSTILE && !Char.hasProperty(next, Char.Property.INERT)) {
            break;
          }
        } else {
          Level lastCleared = Reaper.level;
          Level current = Run.instance.level;
          if (lastCleared != current && !(current instanceof BreakthroughLevel)) {
            Reaper.level = current;
            GLog.positive(Messages.get(Mob.class, "floor_cleared"));
          }
          break;
        }
      }
    }
    if (hostile && heroAlive) {
      // Bosses and minibosses are logged by that kind. A GateCreature with a hunter rank of 0 or
      // more is logged as an awakener, and other mobs are not logged.
      FloorLog.Kind kind = properties().contains(Char.Property.BOSS) ? FloorLog.Kind.BOSS : properties().contains(Char.Property.MINIBOSS) ? FloorLog.Kind.MINIBOSS : (!(this instanceof GateCreature) || ((GateCreature) this).hunterRank < 0) ? null : FloorLog.Kind.AWAKENER;
      if (kind != null) {
        FloorLog.addEntry(kind, name());
      }
    }
    if (natural && heroAlive) {
      LinkedHashMap registry = ShadowsRise.REGISTRY;
      Char owner = Run.instance.hero;
      if (owner != null && owner.isAlive() && this.alignment == Char.Alignment.HOSTILE && this.pos >= 0) {
        // A boss killed on the level whose kills fill the registry may raise up to four recorded
        // mobs near the hero. The roll is bracketed by pushGenerator and popGenerator, and the pop
        // sits in finally so it happens even if the roll throws.
        if (this instanceof GateBoss) {
          Level level = Run.instance.level;
          if (ShadowsRise.currentLevel == level && !registry.isEmpty()) {
            Random.pushGenerator();
            boolean rise;
            try {
              rise = (DeviceCompat.fallbackActive && Boolean.getBoolean("gate.shadows")) || Random.nextFloat() < 0.04f;
            } finally {
              Random.popGenerator();
            }
            if (rise) {
              ArrayList recorded = new ArrayList(registry.values());
              ArrayList risers = new ArrayList();
              // Takes the newest entries first, walking the insertion order backward and stopping
              // at four.
              for (int index = recorded.size() - 1; index >= 0 && risers.size() < 4; index--) {
                risers.add((Mob) recorded.get(index));
              }
              int heroPos = Run.instance.hero.pos;
              int bossPos = this.pos;
              int riserCount = risers.size();
              ArrayList cells = new ArrayList();
              for (int cell = 0; cell < level.length; cell++) {
                // Candidate cells lie within 3 of the hero and are visible, passable and empty.
                // They exclude the hero's own cell and any pit, flammable or secret cell.
                if (cell != heroPos && level.distance(heroPos, cell) <= 3 && level.visible[cell] && level.passable[cell] && !level.pit[cell] && !level.flamable[cell] && !level.secret[cell] && level.mobs.mobAt(cell) == null) {
                  cells.add(Integer.valueOf(cell));
                }
              }
              cells.sort(new LevelComparator(bossPos, 1, level));
              // Spread the risers so no two of them stand next to each other
              ArrayList spots = new ArrayList();
              Iterator cellIt = cells.iterator();
              while (true) {
                if (!cellIt.hasNext()) {
                  break;
                }
                int cell = ((Integer) cellIt.next()).intValue();
                if (spots.size() >= riserCount) {
                  break;
                }
                Iterator spotIt = spots.iterator();
                boolean crowded = false;
                while (true) {
                  if (!spotIt.hasNext()) {
                    break;
                  } else if (level.distance(((Integer) spotIt.next()).intValue(), cell) <= 1) {
                    crowded = true;
                    break;
                  }
                }
                if (!crowded) {
                  spots.add(Integer.valueOf(cell));
                }
              }
              // The registry is emptied as soon as the rise is scheduled, so its entries cannot
              // rise twice.
              registry.clear();
              Game.runOnGameThread(new ShowRiseCallback(risers, spots, level, 0));
            }
          }
        } else if (cause == owner && !Char.hasProperty(this, Char.Property.BOSS) && !Char.hasProperty(this, Char.Property.INERT) && !hasBuff(ShadowBound.class)) {
          // Entering a new level resets the registry.
          if (ShadowsRise.currentLevel != Run.instance.level) {
            registry.clear();
            ShadowsRise.currentLevel = Run.instance.level;
          }
          // Removing and re-inserting moves this class to the newest slot, so each class keeps
          // only its latest mob.
          registry.remove(getClass());
          registry.put(getClass(), this);
          // Capped at 8: a ninth class evicts the oldest key in insertion order.
          if (registry.size() > 8) {
            registry.remove(registry.keySet().iterator().next());
          }
        }
      }
      GateBoss.forwardMechanicHit(this, cause);
    }
    if (natural) {
      Hero current = Run.instance.hero;
      if (current != null) {
        UltimateFocus ultimateFocus = current.belongings.findItem(UltimateFocus.class);
        if (ultimateFocus != null) {
          // Each natural kill adds 4 charge up to 100, so an empty focus fills after 25 kills.
          ultimateFocus.charge = Math.min(100.0f, ultimateFocus.charge + 4.0f);
          Item.updateQuickslot();
        }
      }
    }
    if (natural && heroAlive) {
      if (Run.instance.hero != null) {
        ManaCore.Drain drain = Run.instance.hero.buff(ManaCore.Drain.class);
        if (drain != null) {
          ManaCore manaCore = drain.owner;
          if (!manaCore.cursed && manaCore.charges < manaCore.maxCharges && !drain.target.hasBuff(MagicImmune.class)) {
            ManaCore core = drain.owner;
            int maxCharges = core.maxCharges;
            int charges = core.charges;
            // Each kill adds 2 × level + 8 charges, capped at the maximum: level 3 adds 14.
            core.charges = Math.min(maxCharges, core.level * 2 + 8 + charges);
            ManaCore filled = drain.owner;
            if (filled.charges >= filled.maxCharges) {
              GLog.positive(Messages.get(ManaCore.class, "full"));
            }
            Item.updateQuickslot();
          }
        }
      }
      if (Run.instance.hero != null && Run.instance.level != null) {
        BountySeal.Ledger ledger = Run.instance.hero.buff(BountySeal.Ledger.class);
        if (ledger != null) {
          BountySeal bountySeal = ledger.owner;
          if (!bountySeal.cursed && bountySeal.charges < bountySeal.maxCharges && !ledger.target.hasBuff(MagicImmune.class)) {
            BountySeal seal = ledger.owner;
            float fraction = seal.chargeFraction;
            // Each kill adds 1 / max(3, 6 − level/2) of a charge, using integer halving. Level 0
            // needs six kills per charge, and level 6 or more needs three. On reaching a full
            // charge the fraction resets to 0, and any excess is dropped.
            seal.chargeFraction = (1.0f / Math.max(3, 6 - (seal.level / 2))) + fraction;
            BountySeal charged = ledger.owner;
            if (charged.chargeFraction >= 1.0f) {
              charged.chargeFraction = 0.0f;
              charged.charges++;
            }
            Item.updateQuickslot();
          }
        }
        BountySeal.Bounty bounty = buff(BountySeal.Bounty.class);
        if (bounty != null) {
          float baseGold = Run.instance.depth * 10 + 20;
          // The gold is (1 + 0.25 × bounty level) × (10 × depth + 20), rounded: depth 3 with
          // bounty level 2 gives 1.5 × 50 = 75.
          int reward = Math.round((bounty.level * 0.25f + 1.0f) * baseGold);
          Level level = Run.instance.level;
          Gold gold = new Gold(reward);
          level.drop(this.pos, gold).drop();
          // The hunter profile gains bounty level / 3 + 1 kills. The message format depends on
          // whether any were counted.
          int kills = HunterProfile.addKills((bounty.level / 3) + 1);
          GLog.positive(kills > 0 ? Messages.get(BountySeal.class, "claimed", Integer.valueOf(reward), Integer.valueOf(kills)) : Messages.get(BountySeal.class, "claimed_nr", Integer.valueOf(reward)));
          if (ledger != null) {
            BountySeal claimed = ledger.owner;
            int exp = claimed.xp + 1;
            claimed.xp = exp;
            // The seal levels up after every second claimed bounty while below its cap. At the
            // cap, xp keeps growing.
            if (claimed.level < claimed.levelCap && exp >= 2) {
              claimed.xp = 0;
              claimed.upgrade();
              GLog.positive(Messages.get(BountySeal.class, "level_up"));
            }
          }
        }
      }
      if (Run.instance.hero != null && Run.instance.level != null) {
        MonsterCookbook.Larder larder = Run.instance.hero.buff(MonsterCookbook.Larder.class);
        if (larder != null) {
          MonsterCookbook monsterCookbook = larder.owner;
          if (!monsterCookbook.cursed && !larder.target.hasBuff(MagicImmune.class)) {
            // Constructs and risen mobs give no meat. Otherwise the first match sets the flavour:
            // fiery or burning, then chilled, then poisoned, else beast.
            MonsterMeat.Kind meatKind = Char.hasProperty(this, Char.Property.CONSTRUCT) ? null : Char.hasProperty(this, Char.Property.RISEN) ? null : (Char.hasProperty(this, Char.Property.FIERY) || hasBuff(Burning.class)) ? MonsterMeat.Kind.FIRE : hasBuff(Chill.class) ? MonsterMeat.Kind.FROST : hasBuff(Poison.class) ? MonsterMeat.Kind.TOXIC : MonsterMeat.Kind.BEAST;
            // The drop chance is 12% plus 3% per cookbook level: level 4 gives 24%.
            if (meatKind != null && Random.nextFloat() < monsterCookbook.level * 0.03f + 0.12f) {
              MonsterMeat monsterMeat = new MonsterMeat(0);
              monsterMeat.image = 517;
              monsterMeat.stackable = true;
              monsterMeat.kind = meatKind;
              Run.instance.level.drop(this.pos, monsterMeat).drop();
            }
          }
        }
      }
    }
    // Any kill by the hero counts, natural or not. Every 18 kills raise the blade's growth and
    // item level by one, up to growth 6, and "evolves" is reported when the tier changed.
    if (hero != null && cause == hero) {
      Weapon weapon = hero.belongings.getWeapon();
      if (weapon instanceof GrowthBlade) {
        GrowthBlade growthBlade = (GrowthBlade) weapon;
        if (growthBlade.growth < 6) {
          growthBlade.kills++;
          if (growthBlade.kills >= 18) {
            growthBlade.kills = 0;
            int tier = growthBlade.getTier();
            growthBlade.growth++;
            growthBlade.setLevel(growthBlade.level + 1);
            GLog.positive(Messages.get(growthBlade, growthBlade.getTier() != tier ? "evolves" : "grows", growthBlade.name(), growthBlade.description()));
          }
        }
      }
    }
    if (hero != null) {
      // Triggers receive the (possibly halved) rewardScale only for natural kills, and 0
      // otherwise.
      Kill kill = new Kill(this, cause, natural, fell, heroAlive, natural ? this.rewardScale : 0);
      for (Trigger trigger : Triggers.rules) {
        trigger.onKill(hero, kill);
      }
    }
    if (natural) {
      rollLoot();
    }
    if (hostile) {
      WorldRule.current().onMobPulse(this, cause);
    }
    // Deaths out of sight are reported in the log while the hero lives.
    if (heroAlive && !Run.instance.level.visible[this.pos]) {
      GLog.info(Messages.get(Mob.class, "died"));
    }
    if (hostile) {
      if (Run.instance.level.visible[this.pos]) {
        Bestiary.initSighting(getClass());
      }
      if (Bestiary.isSighted(getClass())) {
        Bestiary.recordSighting(getClass());
      }
    }
    super.die(cause);
  }

  /** A hunting mob watches its foe, so it cannot be caught by surprise. */
  public boolean isAlert() {
    return this.mind == this.huntMind;
  }

  /** Its info shows once its kind has been sighted; before that it is unknown. */
  public boolean isIdentified() {
    return Bestiary.isSighted(getClass());
  }

  /** Run when the mob's sprite is linked to it on a level. */
  public void onSpawn() {
  }

  /**
   * Subclasses return true to be passive; isEnemyActive is false for a passive mob.
   */
  public boolean isPassive() {
    return false;
  }

  /**
   * NPCs and mobs immune to their own class cannot be recruited.
   */
  public boolean isRecruitable() {
    return !(this instanceof NPC) && !isImmune(getClass());
  }

  public float getSpeedMultiplier() {
    return 1.0f;
  }

  /**
   * Only hostile, unbound mobs born on the level count; summoned or risen mobs and shadows give no
   * kill rewards.
   */
  public final boolean isNaturalEnemy() {
    return this.alignment == Char.Alignment.HOSTILE && !hasBuff(ShadowBound.class) && this.origin == Origin.BORN;
  }

  /** Only a mob that would grant kill rewards leaves a corpse for the shadow army. */
  public boolean leavesCorpse() {
    return isNaturalEnemy();
  }

  /**
   * Unlike createSprite, it only links the sprite to this mob, with no animation setup.
   */
  public CharSprite createBasicSprite() {
    CharSprite charSprite = (CharSprite) this.spriteSupplier.get();
    charSprite.ch = this;
    return charSprite;
  }

  @Override
  public boolean act() {
    super.act();
    if (this.alignment != Char.Alignment.HOSTILE && Run.instance.level.visible[this.pos]) {
      Bestiary.initSighting(getClass());
    }
    // provoked lasts exactly one act: it is read here and cleared before anything else can set it
    // again.
    boolean wasProvoked = this.provoked;
    this.provoked = false;
    if (this.sprite != null) {
      if (wasProvoked) {
        this.sprite.showAlert();
      } else {
        CharSprite.post(new EmoIconUpdater(this.sprite, EmoIcon.Notice.class, 0));
        CharSprite.post(new EmoIconUpdater(this.sprite, EmoIcon.Searching.class, 0));
      }
    }
    // A paralysed mob loses track of its foe and waits one turn.
    if (this.paralysed > 0) {
      this.sawFoe = false;
      spend(1.0f);
      return true;
    }
    if (Reckon.isTerrified(this)) {
      this.mind = this.fleeMind;
    }
    Char chosen = chooseTarget();
    this.foe = chosen;
    boolean enemyInView = chosen != null && chosen.isAlive() && canSee(this.foe.pos) && !isEnemyActive(this.foe);
    if (this.alignment == Char.Alignment.FRIEND && this.mind != this.fleeMind && buff(ShadowBound.class) != null
        && Run.instance.hero != null && Run.instance.hero.isAlive()) {
      ShadowBound shadowBound = buff(ShadowBound.class);
      Char leader = Run.instance.hero;
      ShadowArmy.Order currentOrder = ShadowArmy.currentOrder();
      ShadowArms.Style mobStyle = ShadowArms.getMobStyle(this);
      boolean melee = mobStyle != ShadowArms.Style.BOW && mobStyle != ShadowArms.Style.STAFF;
      int leaderDistance = Run.instance.level.distance(this.pos, leader.pos);
      boolean engaged = this.mind == this.huntMind && this.foe != null && this.foe.isAlive() && Run.instance.level.distance(this.pos, this.foe.pos) <= 2;
      Char ordered = null;
      // A valid ordered target that is not a shadow target keeps its id without being attacked. A
      // target that is dead, unqueued or not hostile clears the order.
      if (shadowBound.attackId != 0) {
        Actor byId = Actor.getByID(shadowBound.attackId);
        Char attackTarget = byId instanceof Char ? (Char) byId : null;
        if (attackTarget != null && attackTarget.isAlive() && Actor.isQueued(attackTarget) && attackTarget.alignment == Char.Alignment.HOSTILE) {
          if (Shadowing.isShadowTarget(this, attackTarget)) {
            ordered = attackTarget;
          }
        } else {
          shadowBound.attackId = 0;
        }
      }
      Boolean result = null;
      decide:
      {
        // An ordered target overrides everything; the hunting mind then handles the attack.
        if (ordered != null) {
          ShadowSkills.autoCast(this, enemyInView);
          setFoe(ordered);
          this.goal = ordered.pos;
          result = null;
          break decide;
        }
        Char hunted = currentOrder == ShadowArmy.Order.HUNT ? Shadowing.findNearestTarget(this, this.pos, false) : null;
        // How far the shadow may stray from the hero. It is unlimited while the hunting order has
        // a target. Otherwise it is 12 under that order, 10 for melee in vanguard, and 4 for any
        // other case.
        int leash = currentOrder == ShadowArmy.Order.HUNT
            && (hunted != null || this.mind == this.huntMind && Shadowing.isShadowTarget(this, this.foe))
            ? Integer.MAX_VALUE
            : currentOrder == ShadowArmy.Order.HUNT ? 12 : currentOrder == ShadowArmy.Order.VANGUARD && melee ? 10 : 4;
        // Too far from the hero: jump back next to them
        if (leaderDistance > leash && shadowBound.moveTo < 0 && !engaged) {
          int leaderPos = leader.pos;
          ArrayList cells = new ArrayList();
          for (int offset : Nav.neighbourOffsets) {
            int cell = leaderPos + offset;
            if (cell >= 0) {
              Level level = Run.instance.level;
              if (cell < level.length && level.passable[cell] && !level.avoid[cell] && Turns.occupancy.getAt(cell) == null
                  && (!Char.hasProperty(this, Char.Property.LARGE) || Run.instance.level.openSpace[cell])) {
                cells.add(Integer.valueOf(cell));
              }
            }
          }
          // A random free neighbour of the hero. If none exists the shadow stays and carries on
          // with its normal turn.
          int destination = cells.isEmpty() ? -1 : (Integer) Random.element(cells);
          if (destination != -1) {
            Transit.teleportTo(destination, this);
            spend(1.0f);
            result = Boolean.TRUE;
            break decide;
          }
        }
        ShadowSkills.autoCast(this, enemyInView);
        // A move order is followed only while no live foe is within 2 cells; near a foe, the mind
        // fights instead.
        if (shadowBound.moveTo >= 0) {
          if (this.foe == null || !this.foe.isAlive() || Run.instance.level.distance(this.pos, this.foe.pos) > 2) {
            int from = this.pos;
            int moveTo = shadowBound.moveTo;
            if (from != moveTo) {
              shadowBound.hold = 0;
              if (moveToward(moveTo)) {
                Mind.stepTo(this, from);
              } else {
                spend(1.0f);
              }
            } else {
              // Waiting at the ordered cell counts up, and the order lapses on the 16th waiting
              // turn. Each step taken toward the cell resets the count.
              if (++shadowBound.hold > 15) {
                shadowBound.moveTo = -1;
                shadowBound.hold = 0;
              }
              spend(1.0f);
            }
            result = Boolean.TRUE;
          } else {
            result = null;
          }
          break decide;
        }
        switch (currentOrder.ordinal()) {
          case 1:
            if (!melee) {
              result = Shadowing.shadowApproach(this, leader, leaderDistance, enemyInView);
            } else {
              Mob spotted = Shadowing.findNearestTarget(this, this.pos, true);
              if (spotted != null) {
                Hero hero = Run.instance.hero;
                ShadowArmy shadowArmy = hero == null ? null : hero.buff(ShadowArmy.class);
                if (shadowArmy != null) {
                  HashSet spottedIds = shadowArmy.spotted;
                  if (shadowArmy.spottedDepth != Run.instance.depth) {
                    spottedIds.clear();
                    shadowArmy.spottedDepth = Run.instance.depth;
                  }
                  // Each enemy is reported once per depth, and only while the hero cannot see it.
                  // The warning then watches it for 4 turns and cancels the hero's errand.
                  if (spottedIds.add(spotted.ensureSerial()) && !hero.canSee(spotted.pos)) {
                    GLog.warning(Messages.get(Mob.class, "shadow_spotted", Messages.capitalize(name()), spotted.name()));
                    shadowArmy.watchedId = spotted.ensureSerial();
                    shadowArmy.watchTurns = 4;
                    Buff.refreshStatus(shadowArmy.target);
                    hero.cancelErrand();
                  }
                }
                // A spotted enemy that is not adjacent or not a valid target is left alone. The
                // shadow falls back toward the hero if that enemy is hunting, and otherwise waits.
                if (!Run.instance.level.adjacent(this.pos, spotted.pos) || !Shadowing.isShadowTarget(this, spotted)) {
                  this.mind = this.roamMind;
                  if (spotted.mind == spotted.huntMind && leaderDistance > 1) {
                    int from = this.pos;
                    if (moveToward(this.goal = leader.pos)) {
                      Mind.stepTo(this, from);
                    } else {
                      spend(1.0f);
                    }
                  } else {
                    spend(1.0f);
                  }
                  result = Boolean.TRUE;
                } else {
                  setFoe(spotted);
                  this.goal = spotted.pos;
                  result = null;
                }
              } else if (this.mind != this.huntMind || !Shadowing.isShadowTarget(this, this.foe) || !Run.instance.level.adjacent(this.pos, this.foe.pos)) {
                this.mind = this.roamMind;
                if (WorldRule.current().getPassFactor(this) < 1.0f) {
                  result = Shadowing.shadowHunt(this, leader, leaderDistance);
                } else {
                  // Breadth-first search from the hero through shaded or covered cells
                  // for the nearest one at the region's edge
                  int leaderPos = leader.pos;
                  Level level = Run.instance.level;
                  int length = level.length;
                  // cellBufferA holds the step count from the hero, with -1 for unvisited cells.
                  // cellBufferB is the queue. Both are reused between calls and reallocated only
                  // when the level size changes.
                  if (Shadowing.cellBufferA.length != length) {
                    Shadowing.cellBufferA = new int[length];
                    Shadowing.cellBufferB = new int[length];
                  }
                  Arrays.fill(Shadowing.cellBufferA, -1);
                  Shadowing.cellBufferA[leaderPos] = 0;
                  Shadowing.cellBufferB[0] = leaderPos;
                  int head = 0;
                  int tail = 1;
                  int found;
                  search:
                  while (true) {
                    if (head >= tail) {
                      found = -1;
                      break;
                    }
                    int nextHead = head + 1;
                    found = Shadowing.cellBufferB[head];
                    // A dequeued cell other than the hero's that has a lit, uncovered cardinal
                    // neighbour is the edge being sought. The hero's own cell is never accepted.
                    if (found != leaderPos) {
                      for (int offset : Nav.cardinalOffsets) {
                        int cell = offset + found;
                        if (cell >= 0 && cell < level.length && !level.dark[cell] && !level.covered[cell]) {
                          break search;
                        }
                      }
                    }
                    // Cells 8 steps out are still tested as edges but not expanded, which caps the
                    // search radius at 8.
                    if (Shadowing.cellBufferA[found] >= 8) {
                      head = nextHead;
                      continue;
                    }
                    for (int offset : Nav.neighbourOffsets) {
                      int cell = offset + found;
                      if (cell >= 0 && cell < length) {
                        int[] steps = Shadowing.cellBufferA;
                        // The search spreads only through passable, unavoided cells that are dark
                        // or covered.
                        if (steps[cell] == -1 && level.passable[cell] && !level.avoid[cell] && (level.dark[cell] || level.covered[cell])) {
                          steps[cell] = steps[found] + 1;
                          Shadowing.cellBufferB[tail] = cell;
                          tail++;
                        }
                      }
                    }
                    head = nextHead;
                  }
                  if (found == -1) {
                    result = Shadowing.shadowHunt(this, leader, leaderDistance);
                  } else {
                    int from = this.pos;
                    if (found != from) {
                      this.goal = found;
                      if (moveToward(found)) {
                        Mind.stepTo(this, from);
                      } else {
                        spend(1.0f);
                      }
                    } else {
                      spend(1.0f);
                    }
                    result = Boolean.TRUE;
                  }
                }
              } else {
                result = null;
              }
            }
            break;
          case 2:
            Char nearest = Shadowing.findNearestTarget(this, leader.pos, false);
            // A threat within 2 cells of the hero is attacked at once.
            if (nearest != null && Run.instance.level.distance(leader.pos, nearest.pos) <= 2) {
              setFoe(nearest);
              this.goal = nearest.pos;
              result = null;
            } else if (this.mind != this.huntMind || !Shadowing.isShadowTarget(this, this.foe) || !Run.instance.level.adjacent(this.pos, this.foe.pos)) {
              // With no threat, or one more than 8 cells from the hero, the shadow hunts instead
              // of guarding.
              if (nearest == null || Run.instance.level.distance(leader.pos, nearest.pos) > 8) {
                result = Shadowing.shadowHunt(this, leader, leaderDistance);
              } else if (melee || !canReach(nearest)) {
                // Take a guard cell next to the hero: melee between hero and threat, ranged behind
                this.mind = this.roamMind;
                int leaderPos = leader.pos;
                int threatPos = nearest.pos;
                boolean large = Char.hasProperty(this, Char.Property.LARGE);
                int bestScore = Integer.MAX_VALUE;
                int bestCell = -1;
                for (int offset : Nav.neighbourOffsets) {
                  int cell = offset + leaderPos;
                  if (cell >= 0) {
                    Level level = Run.instance.level;
                    if (cell < level.length && level.passable[cell] && !level.avoid[cell] && (!large || level.openSpace[cell])) {
                      Char occupant = Turns.occupancy.getAt(cell);
                      if (occupant == null || occupant == this) {
                        int threatDistance = Run.instance.level.distance(cell, threatPos);
                        if (!melee) {
                          threatDistance = -threatDistance;
                        }
                        // The cell's threat distance is weighted 100 to 1 against the distance the
                        // shadow must walk. A melee shadow at 1 from the threat and 3 away scores
                        // 103 and beats a cell at 2 from the threat where it already stands (200).
                        // Ranged shadows negate the threat distance and so prefer the far side.
                        int score = threatDistance * 100 + Run.instance.level.distance(cell, this.pos);
                        if (score < bestScore) {
                          bestCell = cell;
                          bestScore = score;
                        }
                      }
                    }
                  }
                }
                if (bestCell != -1) {
                  int from = this.pos;
                  if (bestCell != from) {
                    this.goal = bestCell;
                    if (moveToward(bestCell)) {
                      Mind.stepTo(this, from);
                    } else {
                      spend(1.0f);
                    }
                  } else {
                    spend(1.0f);
                  }
                } else {
                  spend(1.0f);
                }
                result = Boolean.TRUE;
              } else {
                setFoe(nearest);
                this.goal = nearest.pos;
                result = null;
              }
            } else {
              result = null;
            }
            break;
          case 3:
            // Keeps fighting a valid foe. Otherwise it attacks the hunting order's nearest target,
            // and with none it hunts along with the hero.
            if (this.mind != this.huntMind || !Shadowing.isShadowTarget(this, this.foe)) {
              if (hunted == null) {
                result = Shadowing.shadowHunt(this, leader, leaderDistance);
              } else {
                setFoe(hunted);
                this.goal = hunted.pos;
                result = null;
              }
            } else {
              result = null;
            }
            break;
          default:
            result = Shadowing.shadowApproach(this, leader, leaderDistance, enemyInView);
            break;
        }
      }
      if (result != null) {
        return result;
      }
    }
    return this.mind.act(this, enemyInView, wasProvoked);
  }

  /**
   * Steps to the cell in Nav.ringOffsets around the mob that is farthest by path from cell.
   * Fleeing and terrified mobs only take cells that are no nearer and that lead on to open ground.
   * Returns true if the mob moved.
   */
  public boolean tryFlankStep(int cell) {
    if (!this.rooted && cell >= 0 && cell != this.pos) {
      boolean[] levelPassable = Run.instance.level.passable;
      boolean[] avoid = this.avoidCells;
      // Mode 2 when terrified, 1 when fleeing, 0 otherwise. Mode 0 only picks the farthest ring
      // cell, without the retreat checks.
      int flankMode = Reckon.isTerrified(this) ? 2 : mind == fleeMind ? 1 : 0;

      boolean[] passable = Pathing.buildPassable(this, levelPassable, avoid, true);
      if (Pathing.blockedCache.length != passable.length) {
        Pathing.blockedCache = new boolean[passable.length];
      }
      boolean[] blocked = Pathing.blockedCache;
      // Works on a cached copy of the passable grid, so the grid from buildPassable is left
      // untouched.
      System.arraycopy(passable, 0, blocked, 0, passable.length);
      // The mob's own cell is made walkable, while the given cell and every cell held by another
      // character nearby are made unwalkable before the flood.
      blocked[this.pos] = true;

      if (cell >= 0 && cell < blocked.length) {
        blocked[cell] = false;
      }

      for (int offset : Nav.neighbourOffsets) {
        int neighbour = this.pos + offset;
        if (neighbour >= 0 && neighbour < blocked.length) {
          Char occupant = Turns.occupancy.getAt(neighbour);
          if (occupant != null && occupant != this) {
            blocked[neighbour] = false;
          }
        }
      }
      Nav.floodFrom(cell, blocked);
      int current = Nav.distances[this.pos];
      int standoff = flankMode == 2 ? 4 : 8;
      int best = -1;
      int bestScore = -1;
      for (int offset : Nav.ringOffsets) {
        int candidate = this.pos + offset;
        if (candidate >= 0 && candidate < blocked.length && blocked[candidate] && Turns.occupancy.getAt(candidate) == null) {
          int score = Nav.distances[candidate];
          // Unreachable cells are skipped; while retreating, so are cells nearer to the threat
          // than the mob already is.
          if (score == Integer.MAX_VALUE || (flankMode > 0 && score < current)) {
            continue;
          }
          if (flankMode > 0) {
            // Only keep cells from which a cell farther away is reachable within a small budget
            int need = score + standoff;
            if (Pathing.queueCache.length != blocked.length) {
              Pathing.queueCache = new int[blocked.length];
              Pathing.distanceCache = new int[blocked.length];
              Pathing.cacheWidth = 0;
            }
            // Generation marking: cells stamped with the current mark count as visited, which
            // avoids clearing the array for each search. When the counter wraps to 0 the array is
            // cleared and numbering restarts at 1.
            if (++Pathing.cacheWidth == 0) {
              Arrays.fill(Pathing.queueCache, 0);
              Pathing.cacheWidth = 1;
            }
            int mark = Pathing.cacheWidth;
            int[] queue = Pathing.distanceCache;
            Pathing.queueCache[candidate] = mark;
            queue[0] = candidate;
            int budget = standoff * 8;
            int front = 0;
            int tail = 1;
            boolean found = false;
            while (front < tail && budget > 0) {
              budget--;
              int visited = queue[front++];
              int distance = Nav.distances[visited];
              if (distance != Integer.MAX_VALUE && distance >= need) {
                found = true;
                break;
              }
              for (int dir : Nav.neighbourOffsets) {
                int next = visited + dir;
                if (next >= 0 && next < blocked.length
                    && blocked[next]
                    && Pathing.queueCache[next] != mark) {
                  Pathing.queueCache[next] = mark;
                  queue[tail++] = next;
                }
              }
            }
            if (!found) {
              continue;
            }
          }
          // A strictly greater score wins, so ties keep the first candidate in ring order.
          if (score > bestScore) {
            bestScore = score;
            best = candidate;
          }
        }
      }

      if (best != -1) {
        move(best, true);
        return true;
      }
    }
    return false;
  }

  /**
   * Amok mobs are never allied; any other non-hostile alignment is.
   */
  public boolean isAllied() {
    return !Reckon.isAmok(this) && alignment != Char.Alignment.HOSTILE;
  }

  /**
   * Logs the line as "Name: "message"" after a line break.
   */
  public final void say(String message) {
    GLog.newLine();
    GLog.log("%s: \"%s\"", Messages.capitalize(name()), message);
  }

  /** The attack sprite has played: the deferred hit lands now. */
  @Override
  public void onAttackComplete() {
    abortAction();
  }

  @Override
  public void abortAction() {
    Char pending;
    synchronized (this) {
      pending = lastAttacker;
      lastAttacker = null;
    }
    if (pending != null) {
      attack(pending);
      Invisibility.dispel(this);
      spend(paceMultiplier());
    }
    Turns.clearCurrentIf(this);
  }

  @Override
  public final boolean modifiesPassable() {
    // Only amok or burning mobs adjust the passable grid passed to modifyPassable.
    return Reckon.isAmok(this) || hasBuff(Burning.class);
  }

  @Override
  public boolean[] modifyPassable(boolean[] passable) {
    if (!this.flying) {
      // Only a burning mob that is not amok and not flying treats flammable cells as impassable.
      if (!(Reckon.isAmok(this) || !hasBuff(Burning.class))) {
        for (int i = 0; i < passable.length; i++) {
          if (Run.instance.level.flamable[i]) {
            passable[i] = false;
          }
        }
      }
    }
    return passable;
  }

  @Override
  public String name() {
    ShadowBound shadowBound = buff(ShadowBound.class);
    if (shadowBound != null) {
      String customName = shadowBound.customName;
      if (customName != null && !customName.isEmpty()) {
        return shadowBound.customName;
      }
    }
    if (shadowBound != null && shadowBound.crowned) {
      return Messages.get(SirSqueaks.class, "name");
    }
    return super.name();
  }

  @Override
  public final boolean removeBuff(Buff buff) {
    super.removeBuff(buff);
    if (isAlive() && (buff instanceof Hooks.Moody) && ((Hooks.Moody) buff).mood() == Hooks.Mood.FEAR && !Reckon.isTerrified(this)) {
      if (this.sawFoe) {
        CharSprite charSprite = this.sprite;
        if (charSprite != null) {
          charSprite.showStatus(16711680, Messages.get(Mob.class, "rage"), -1);
        }
        this.mind = this.huntMind;
        return true;
      }
      this.mind = this.roamMind;
    }

    return true;
  }

  @Override
  public void restoreFromBundle(Bundle bundle) {
    super.restoreFromBundle(bundle);
    // A missing or unknown mind name keeps the sleeping mind set by the constructor.
    String mindName = bundle.containsKey("mind") ? bundle.getString("mind") : "";
    Mind[] minds = {this.sleepMind, this.roamMind, this.huntMind, this.fleeMind, this.idleMind};
    for (int i = 0; i < 5; i++) {
      Mind candidate = minds[i];
      if (candidate.name.equals(mindName)) {
        this.mind = candidate;
        break;
      }
    }
    this.goal = bundle.getInt("goal");
    this.sawFoe = bundle.getBoolean("saw_foe");
    this.foeId = bundle.getInt("foe_id");
    this.levelCap = bundle.getInt("level_cap");
    // Alignment falls back to the current value and origin to BORN. guardsCell becomes -1 when
    // absent.
    this.alignment = bundle.getEnum("alignment", Char.Alignment.class, this.alignment);
    this.origin = bundle.getEnum("origin", Origin.class, Origin.BORN);
    this.spiritBeast = bundle.getBoolean("spirit_beast");
    this.guardsCell = bundle.containsKey("guards_cell") ? bundle.getInt("guards_cell") : -1;
  }

  @Override
  public boolean addBuff(Buff buff) {
    super.addBuff(buff);
    Hooks.Mood mood = buff instanceof Hooks.Moody ? ((Hooks.Moody) buff).mood() : Hooks.Mood.NONE;
    if (mood == Hooks.Mood.RAGE) {
      this.mind = this.huntMind;
    } else if (mood == Hooks.Mood.FEAR) {
      this.mind = this.fleeMind;
    } else {
      if (mood == Hooks.Mood.DOZE) {
        this.mind = this.sleepMind;
        postpone(1.5f);
      }
    }
    return true;
  }

  @Override
  public void updateSpriteState() {
    super.updateSpriteState();
    Char hero = Run.instance.hero;
    if (this.sprite != null && hero != null && !hero.hooks(Hooks.TimeSink.class).isEmpty()) {
      CharSprite charSprite = this.sprite;
      charSprite.addState(CharSprite.State.PARALYZED);
    }
  }

  /**
   * An idle mob keeps its idle mind even with a foe assigned.
   */
  public void setFoe(Char target) {
    this.foe = target;
    if (this.mind != this.idleMind) {
      this.mind = this.huntMind;
    }
  }

  /**
   * Only BORN counts toward isNaturalEnemy; restoreFromBundle defaults to BORN when no origin was
   * saved.
   */
  public enum Origin {
    BORN,
    SUMMONED,
    RISEN;

    Origin() {
    }
  }
}
