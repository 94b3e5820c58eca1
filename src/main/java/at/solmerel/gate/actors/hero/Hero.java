/*
 * The player character: it turns class, level, skill ranks, equipped gear, bracelets, relics and
 * buffs into the accuracy, evasion, defense, damage and speed figures that combat reads. Each
 * turn, act() first ticks floor secrets and the trigger rules, then refreshes vision and visible
 * enemies, and then either steps auto-exploration or hands the queued errand to
 * Errands.performErrand. chooseErrand turns a tapped cell into that errand, and cancelErrand,
 * stopActing and spendAndNext decide whether the hero waits for input or yields the turn. The
 * class shares a lot of state with the rest of the game: Run.instance (level, depth, the hero
 * itself), the static Explore fields used by exploration, and the Triggers.rules list, which gets
 * a say in damage, XP, movement and rest. gainXp and die cover levelling and the chain of revival
 * items, and storeInBundle and restoreFromBundle have to agree on keys and on the order of the
 * gear slots.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Assets;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.FirstGate;
import at.solmerel.gate.FloorLog;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Alchemy;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.Foliage;
import at.solmerel.gate.actors.blobs.Regrowth;
import at.solmerel.gate.actors.blobs.SacrificialFire;
import at.solmerel.gate.actors.blobs.WellWater;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Bless;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Foresight;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.LostInventory;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.buffs.PhoenixFeatherInvulnerability;
import at.solmerel.gate.actors.buffs.PhysicalEmpower;
import at.solmerel.gate.actors.buffs.Reckon;
import at.solmerel.gate.actors.buffs.Regeneration;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.SoulSpark;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.actors.hero.abilities.archer.NaturesPower;
import at.solmerel.gate.actors.hero.abilities.warrior.Endure;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.Mimic;
import at.solmerel.gate.actors.mobs.common.Wraith;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.actors.mobs.gate.creatures.Deserter;
import at.solmerel.gate.actors.mobs.gate.creatures.RenegadeLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueMage;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.actors.mobs.npcs.NPC;
import at.solmerel.gate.actors.mobs.npcs.survivors.Survivor;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.SpellSprite;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.items.Accessory;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.ManaDew;
import at.solmerel.gate.items.PhoenixFeather;
import at.solmerel.gate.items.PhoenixWyrmPendant;
import at.solmerel.gate.items.TomeOfMastery;
import at.solmerel.gate.items.UltimateFocus;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.armor.ScaleArmor;
import at.solmerel.gate.items.armor.glyphs.Brimstone;
import at.solmerel.gate.items.armor.glyphs.Fur;
import at.solmerel.gate.items.armor.glyphs.Viscosity;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.artifacts.GateChains;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.items.bracelets.Bloodbound;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.bracelets.DuelistsBracelet;
import at.solmerel.gate.items.bracelets.Galestep;
import at.solmerel.gate.items.bracelets.Ironpulse;
import at.solmerel.gate.items.bracelets.LastBreath;
import at.solmerel.gate.items.bracelets.ManaConduit;
import at.solmerel.gate.items.bracelets.Shadowstep;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.journal.Guidebook;
import at.solmerel.gate.items.keys.CrystalKey;
import at.solmerel.gate.items.keys.GoldenKey;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.items.magic.DemonologistSpell;
import at.solmerel.gate.items.potions.PotionOfExperience;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.Flail;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.items.weapon.melee.Quarterstaff;
import at.solmerel.gate.items.weapon.melee.RoundShield;
import at.solmerel.gate.items.weapon.melee.Sai;
import at.solmerel.gate.items.weapon.melee.Scimitar;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.journal.Tips;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.ViewOnly;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.secrets.GateSecrets;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.AttackIndicator;
import at.solmerel.gate.ui.BuffIndicator;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.ui.StatusPane;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Haptics;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.windows.WndHero;
import at.solmerel.gate.windows.WndResurrect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BuffSource;
import unnamed.BuffSupplier;
import unnamed.GameAction;
import unnamed.Interpolator;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class Hero extends Char {

    public static final int[] tierCosts = new int[]{2, 1, 1, 1};
    public ArmorFeat ability;
    public boolean waiting;
    public boolean waitPending;
    public boolean paused;
    public HeroClass heroClass = HeroClass.WARRIOR;
    /**
     * One LinkedHashMap of skill to rank per tier, so tier t lives at index t-1 and the
     * constructor always creates four of them. skillRank scans the maps in list order and returns
     * the first hit. restoreFromBundle fills the maps with the class, subclass and armor-feat
     * skills before it loads saved ranks, so a skill missing from every map reads as rank 0.
     */
    public final ArrayList<LinkedHashMap<Skill, Integer>> skillRanks = new ArrayList<>();

    /**
     * An empty or null name makes name() fall back to heroTitle(); restoreFromBundle overwrites
     * this with whatever string the save holds.
     */
    public String heroName = "";
    public int accuracy = 10;
    public int evasion = 5;
    public int level = 1;
    public int xp = 0;
    public int htBoost = 0;
    public int strength = 10;
    /**
     * A float so that the half-point steps applied on levelling are kept; effectiveDominion adds
     * skill, title, armor and relic bonuses on top, and totalMinionValue sums what living minions
     * take up.
     */
    public float dominion = 1f;
    public int mana = 0;
    public int maxMana = 0;
    /**
     * The fractional mana that regenMana has not yet paid out; it carries over between calls so
     * that small gains such as 0.4 per call still add up to whole points.
     */
    public float manaRest = 0;
    /**
     * Raised by one per level only for a MONARCH hero in gainXp; spendStatPoint applies a chosen
     * stat but does not read or change this counter itself.
     */
    public int statPoints = 0;
    public int agility = 0;
    /** A rogue's built-up combo; while above 0 its hits deal half again as much. */
    public int comboPoints = 0;

    public final Belongings belongings;
    /**
     * True while the hero is idle and waiting for player input: stopActing sets it, and rest and
     * spendAndNext clear it. act uses it to skip vision refreshes while idle, and
     * onOperateComplete only calls next() when it is false. It is volatile so that a write is
     * visible to any other thread that reads it.
     */
    public volatile boolean acting = false;
    /**
     * The action act() hands to Errands.performErrand; chooseErrand sets it, and it is cleared
     * when an attack or operation completes, when the hero stops, or when cancelErrand runs.
     */
    public Errand errand = null;
    /**
     * Set by cancelErrand only for a walk that had not yet arrived or for a transition, descend or
     * ascend errand, so the interrupted plan stays readable; choosing a new walk clears it.
     */
    public Errand previousErrand = null;
    /**
     * Enemies that updateEnemies passes over when it looks for the nearest target to aim the
     * quickslot at.
     */
    public final ArrayList<Char> ignoredTargets = new ArrayList<>();
    public Nav.Route route = null;
    public boolean turnReady = true;
    public boolean trapStep = false;
    /**
     * The cell of a visible, active trap the player has been warned about once. chooseErrand
     * refuses the first tap on such a trap and stores it here; a second tap on the same cell goes
     * through. Any other accepted tap resets it to -1.
     */
    public int trapCell = -1;
    /**
     * Rebuilt on every updateEnemies call with the living hostile mobs the hero can see; a mob
     * missing from the previous list counts as newly spotted.
     */
    public final ArrayList<Mob> visibleEnemies;
    /**
     * Mob classes already announced. Because the set only grows, each class triggers the
     * appearance warning at most once per Hero instance, and the set is not written to the bundle.
     */
    public final HashSet<Class<?>> seenEnemies;
    public Char attackTarget = null;
    /**
     * While true, most incoming damage cancels the current errand (see damage). stopActing and a
     * strong damage flash set it back to true.
     */
    public boolean damageWarned = true;
    // read by MiniArrow (no accuracy while set) and by Arts (hidden cells count as open)
    public boolean accuracyBlocked;
    public boolean seesHidden;
    public HeroSubClass subClass;

    /**
     * Belongings needs the finished hero reference, so it is built first. Exactly four tier maps
     * are created here because storeInBundle and restoreFromBundle index tiers 0 to 3 without
     * checking the list size.
     */
    public Hero() {
        super();
        belongings = new Belongings(this);
        visibleEnemies = new ArrayList<>();
        seenEnemies = new HashSet<>();
        priority = 0;
        alignment = Char.Alignment.FRIEND;
        damageWarned = true;
        maxHp = 20;
        hp = 20;
        subClass = HeroSubClass.NONE;
        for (int i = 0; i < 4; i++) {
            skillRanks.add(new LinkedHashMap<>());
        }
    }

    /**
     * Besides anything with HOSTILE alignment, a Mimic whose alignment is still BYSTANDER also
     * counts, so attacks on it are treated as attacks on an enemy (for example when adding Flurry
     * hits).
     */
    public static boolean isHostile(Char c) {
        if (c.alignment == Char.Alignment.HOSTILE) {
            return true;
        }
        return c instanceof Mimic && c.alignment == Char.Alignment.BYSTANDER;
    }

    /**
     * The level cap is whatever Growth.startingHealth() returns, the same bound gainXp uses as
     * levelCap and nextSkillPointLevel searches up to.
     */
    public static int maxLevel() {
        return Growth.startingHealth();
    }

    /**
     * Scans the levels above atLevel up to the cap and returns the first one where
     * Growth.excessBonus at index 4 is higher than at atLevel, or -1 if it never rises. Example:
     * if the bonus is 1 at level 7 and first reaches 2 at level 10, a call with 7 returns 10.
     */
    public static int nextSkillPointLevel(int atLevel) {
        for (int i = atLevel + 1; i <= Growth.startingHealth(); i++) {
            if (Growth.excessBonus(i, 4) > Growth.excessBonus(atLevel, 4)) {
                return i;
            }
        }
        return -1;
    }

    public static void demise(Object cause) {
        Demise.scatterBelongings(cause);
    }

    /**
     * Only living Minion instances on the current level count, each adding its own dominion value,
     * so dead minions that are still in the mob list free their share.
     */
    public static float totalMinionValue() {
        float total = 0f;
        for (Mob m : Run.instance.level.mobs) {
            if (m instanceof Minion && m.isAlive()) {
                total += ((Minion) m).dominion;
            }
        }
        return total;
    }

    /**
     * Moves the hero and then applies the side effects of arriving. For a real step (toScraps),
     * every trigger rule's onLevelUp hook is handed the destination before relocation. After
     * relocation, nearby mana dew is absorbed, a footstep sound plays, and the hero may slide
     * along slide cells.
     */
    public final void moveTo(int cell, boolean toScraps) {
        int origin = this.pos;
        if (toScraps) {
            for (Trigger t : Triggers.rules) {
                t.onLevelUp(cell, this);
            }
        }
        relocate(cell, toScraps);
        Level level = Run.instance.level;
        // Each neighbouring heap that holds exactly one item, and where that item is ManaDew, is
        // offered to tryAbsorb; the heap is only picked up when tryAbsorb reports success, so dew
        // that is refused stays on the floor.
        if (level != null) {
            for (int off : Nav.neighbourOffsets) {
                int near = pos + off;
                Heap heap = near >= 0 && near < level.length ? level.heaps.get(near) : null;
                if (heap != null
                        && heap.items.size() == 1
                        && heap.peek() instanceof ManaDew
                        && ((ManaDew) heap.peek()).tryAbsorb(near, this)) {
                    heap.pickUp();
                }
            }
        }
        // Sounds and sliding only follow a real step by a hero who is not flying; teleports and
        // other relocations with toScraps false skip all of this.
        if (toScraps && !flying) {
            level = Run.instance.level;
            // The default pitch range is 0.96 to 1.05. Water is checked before the terrain codes,
            // so a water cell always plays the water sample, with a wider pitch range of 0.8 to
            // 1.25, whatever its map value.
            float volume = Random.nextFloatInRange(0.96f, 1.05f);
            int terr = level.map[this.pos];
            if (level.water[this.pos]) {
                volume = Random.nextFloatInRange(0.8f, 1.25f);
                Sample.INSTANCE.playWithRate(1.0f, volume, Assets.Sounds.waterSound);
            } else if (terr == 6) {
                Sample.INSTANCE.playWithRate(1.0f, volume, Assets.Sounds.stepStoneSound);
            } else if (terr == 11) {
                Sample.INSTANCE.playWithRate(1.0f, volume, Assets.Sounds.grassRustleSound);
            } else if (terr == 10 || terr == 28 || terr == 12) {
                Sample.INSTANCE.playWithRate(1.0f, volume, Assets.Sounds.grassSound);
            } else {
                Sample.INSTANCE.playWithRate(1.0f, volume, Assets.Sounds.stepSound);
            }
            // on slide cells a straight step keeps sliding until blocked or off the slide
            int after = this.pos;
            if (level.secrets.visited.contains(this.pos)) {
                // step is the offset just moved. Only offsets found in Nav.cardinalOffsets slide,
                // so a diagonal step onto a slide cell stays where it lands.
                int step = after - origin;
                boolean cardinal = false;
                for (int off2 : Nav.cardinalOffsets) {
                    cardinal |= off2 == step;
                }
                if (cardinal) {
                    // The hero keeps going in the same direction while the next cell is in range,
                    // passable and unoccupied. The first cell outside the slide set is still
                    // entered and then ends the slide. Example: on width 10, stepping from 44 to
                    // 45 with 46 and 47 on the slide and 48 not, the hero ends on 48.
                    while (true) {
                        int next = after + step;
                        if (next < 0 || next >= level.length || !level.passable[next] || Turns.occupancy.getAt(next) != null) {
                            break;
                        }
                        if (!level.secrets.visited.contains(next)) {
                            after = next;
                            break;
                        }
                        after = next;
                    }
                }
                // relocate is called with false here so the trigger hooks, sounds and a second
                // slide do not run again. The sprite is animated from the stepped cell to the end
                // cell, and the errand is cancelled because the hero is no longer where the path
                // expected.
                int from = this.pos;
                if (after != from) {
                    relocate(after, false);
                    CharSprite cs = this.sprite;
                    if (cs != null) {
                        cs.moveTo(from, after);
                    }
                    cancelErrand();
                }
            }
        }
    }

    /**
     * Starts from the Char rating and adds armor and main-weapon defense, each reduced by 10 for
     * every point of strength requirement above the hero's prowess and floored at 0. Example:
     * armor defense 12 with requirement 14 against prowess 13 adds 2. Bonus points, each worth 5,
     * are added at the end.
     */
    @Override
    public final int defenseRating() {
        int evas = super.defenseRating();
        Armor armor = this.belongings.getArmor();
        if (armor != null) {
            evas += Math.max(0, armor.defenseAt(armor.buffedLvl()) - Math.max(0, armor.getStrengthRequirement() - Prowess.totalProwess(this)) * 10);
        }
        Weapon weapon = this.belongings.getMainWeapon();
        if (weapon != null) {
            evas += Math.max(0, weapon.defenseFactor() - Math.max(0, weapon.getStrengthRequirement() - Prowess.totalProwess(this)) * 10);
        }
        int iron = 0;
        // Ironpulse only counts once at least one Pulse buff has a count of 1 or more. Positive
        // power adds 5 times round(Bracelet.scale(2, 1, power)); negative power always subtracts
        // 10.
        int power = Bracelet.sumPowerOf(this, Ironpulse.Pulse.class);
        if (power != 0) {
            int maxCount = 0;
            ArrayList<Ironpulse.Pulse> ps = buffs(Ironpulse.Pulse.class);
            for (Ironpulse.Pulse p : ps) {
                maxCount = Math.max(maxCount, p.count);
            }
            if (maxCount >= 1) {
                int n = power < 0 ? -2 : Math.round(Bracelet.scale(2.0f, 1.0f, power));
                iron = n * 5;
            }
        }
        evas += iron;
        // Bonus points: IRON_SKIN rank, mantle and body armor, up to 5 for friendly demonologist
        // minions, 2 for the dragon amulet relic, 1 for the steel-skin passive and 1 for a
        // warrior. Example: a warrior with rank 2 gets 3 points, which adds 15.
        int bonus = this.skillRank(Skill.IRON_SKIN);
        ShadowArts.Mantle mantle = this.buff(ShadowArts.Mantle.class);
        bonus += mantle == null ? 0 : mantle.armor;
        Augments.Body body = this.buff(Augments.Body.class);
        bonus += body == null ? 0 : body.armor;
        bonus += this.subClass == HeroSubClass.DEMONOLOGIST || this.subClass == HeroSubClass.DEMONOLOGIST ?
                Math.min(5, DemonologistTraits.getFriendlyMinions().size()) : 0;
        if (GuildRelics.hasRelic(this, Relic.DRAGON_AMULET)) {
            bonus += 2;
        }
        if (Reawakening.hasPassive(this, Reawakening.Passive.STEEL_SKIN)) {
            bonus += 1;
        }
        if (this.heroClass == HeroClass.WARRIOR) {
            bonus += 1;
        }
        return bonus * 5 + evas;
    }

    /**
     * Used as the time cost of an attack (onAttackComplete spends this amount), so a lower value
     * means faster attacks. Unarmed, the Whirl buff cuts it to 0.625 of a turn.
     */
    public final float attackSpeed() {
        Weapon w = this.belongings.getWeapon();
        if (w != null) {
            return w.delayFactor(this);
        }
        if (hasBuff(Scimitar.Whirl.class)) {
            return 0.625f;
        }
        return 1.0f;
    }

    /**
     * Unarmed damage is rolled uniformly from 1 to tier in damageRoll, so (1 + tier) / 2 is its
     * mean. Example: prowess 12 gives tier 4 and an average of 2.5. Below prowess 10 the tier
     * floors at 1.
     */
    public final float averageDamage() {
        float damage;
        Weapon w = this.belongings.getWeapon();
        if (w != null) {
            damage = w.baseDamage();
            damage += w.max() / 2.0f;
        } else {
            int tier = Math.max(Prowess.totalProwess(this) - 8, 1);
            damage = 1 + tier;
            damage /= 2.0f;
        }
        return damage;
    }

    /**
     * Returns Growth.excessBonus for the current level at the given index; nextSkillPointLevel and
     * gainXp compare index 4 across levels to find where skill points are granted.
     */
    public final int growthFor(int profIndex) {
        return Growth.excessBonus(this.level, profIndex);
    }

    /**
     * Null, the hero itself and any char that is not queued as an actor are never in reach.
     * Adjacency is enough for any weapon; beyond that, the equipped weapon's canReach decides, and
     * an unarmed hero can only reach adjacent cells.
     */
    public final boolean isInReach(Char ch2) {
        if (ch2 == null || ch2 == this || !Actor.isQueued(ch2)) {
            return false;
        }
        if (Run.instance.level.adjacent(this.pos, ch2.pos)) {
            return true;
        }
        Weapon w = this.belongings.getWeapon();
        return w != null && w.canReach(ch2.pos, this);
    }

    /**
     * The order matters: trigger rules change the raw damage first, then the Char proc runs, then
     * the weapon proc, then the rules' modifyHeroDamage hook, and lifesteal is worked out last
     * from the final value.
     */
    @Override
    public final int attackProc(int dmg, Char source) {
        Belongings b = this.belongings;
        // Read from getWeapon, so a temporary weapon set by attackWith decides whether this counts
        // as a thrown attack.
        boolean thrown = b.getWeapon() instanceof ThrownWeapon;
        for (Trigger t : Triggers.rules) {
            dmg = t.modifyDamageDealt(this, source, dmg, thrown);
        }
        int dr = super.attackProc(dmg, source);
        Weapon weapon = b.getWeapon();
        if (weapon != null) {
            dr = weapon.proc(this, source, dr);
        }
        for (Trigger t : Triggers.rules) {
            dr = t.modifyHeroDamage(this, source, dr);
        }
        if (!thrown) {
            // Bloodbound leech applies to melee hits only and only when the hero is hurt. Example:
            // 40 damage at a scaled 5% leeches round(2.0) = 2 before the LastBreath discount, and
            // the result is capped at the missing health.
            int power = Bracelet.sumPowerOf(this, Bloodbound.Bond.class);
            if (power > 0 && dr > 0 && this.hp < maxHp) {
                float pct = Bracelet.scale(5.0f, 2.5f, power);
                int leech = Math.round((pct / 100.0f) * dr);
                leech = LastBreath.applyBreathDiscount(leech, this);
                leech = Math.min(leech, maxHp - this.hp);
                if (leech > 0) {
                    this.hp += leech;
                    CharSprite sprite = this.sprite;
                    if (sprite != null) {
                        sprite.showStatus(0xFF00, Integer.toString(leech), 18);
                    }
                }
            } else if (power < 0 && this.hp > 1) {
                // Negative Bloodbound power costs 1 HP per melee attack, whether or not the attack
                // did damage, but never takes the hero below 1.
                this.hp -= 1;
                CharSprite sprite = this.sprite;
                if (sprite != null) {
                    sprite.showStatus(0xFF0000, Integer.toString(-1), -1);
                }
            }
        }
        return dr;
    }

    public final void updateEnemies() {
        boolean newEnemy = false;
        ArrayList<Mob> nearby = new ArrayList<>();
        // Iterates over an array snapshot so that mobs added or removed while messages and
        // targeting run cannot disturb the loop.
        Mob[] mobs = Run.instance.level.mobs.toArray(new Mob[0]);
        for (Mob m : mobs) {
            if (m.alignment != Char.Alignment.HOSTILE || !m.isAlive() || !canSee(m.pos)) continue;
            nearby.add(m);
            if (!this.visibleEnemies.contains(m)) {
                // Set.add returns true only the first time a class is stored, so the appearance
                // warning fires once per class, and never for mobs with the UNANNOUNCED property.
                if (seenEnemies.add(m.getClass()) && !Char.hasProperty(m, Char.Property.UNANNOUNCED)) {
                    GLog.warning(Messages.get(Hero.class, "enemy_appears",
                            Messages.capitalize(m.name())));
                }
                newEnemy = true;
            }
        }
        this.visibleEnemies.clear();
        this.visibleEnemies.addAll(nearby);
        Char closest = null;
        // The nearest visible enemy that is not ignored and that QuickSlotButton.autoAim can reach
        // becomes the candidate; on equal distance the earlier one in the list is kept.
        for (Char c : this.visibleEnemies) {
            if (this.ignoredTargets.contains(c) || QuickSlotButton.autoAim(c, null) == -1
                    || closest != null && Run.instance.level.distance(this.pos, c.pos) >= Run.instance.level.distance(this.pos, closest.pos)) continue;
            closest = c;
        }
        if (closest != null) {
            Char current = QuickSlotButton.lastTarget;
            // The quickslot target only switches when the current one is missing, dead,
            // untargetable, friendly or out of sight, so a player's manual choice survives as long
            // as it stays valid.
            if (current == null || !current.isAlive() || !current.isTargetable() || current.alignment == Char.Alignment.FRIEND
                    || !canSee(current.pos)) {
                QuickSlotButton.target(closest);
            }
            // On the first two depths, an enemy within 4 cells triggers the examining hint once;
            // reading the guide page stops it from repeating.
            if (Run.instance.depth < 3) {
                Document doc = Document.ADVENTURERS_GUIDE;
                if (!doc.isRead("Examining") && Run.instance.level.distance(pos, closest.pos) <= 4) {
                    GLog.highlight(Messages.get(Guidebook.class, "hint"));
                    GameScene.flashInfo();
                    doc.readPage("Examining");
                }
            }
        }
        // A newly spotted enemy interrupts a rest (vision is refreshed if the hero was waiting)
        // and cancels whatever errand was running.
        if (newEnemy) {
            if (waiting) {
                Gate.refreshVision();
            }
            cancelErrand();
        }
    }

    /**
     * Builds accuracy as a chain of multipliers starting from the base accuracy, and truncates to
     * int only at the end, after the weapon's accuracyFactor. Example: accuracy 10 with OffBalance
     * gives 9, and a thrown weapon at range then gives 13.5 before the remaining factors.
     */
    @Override
    public final int attackSkill(Char target) {
        Weapon wep = this.belongings.getWeapon();
        float acc = this.accuracy;
        float acc2 = hasBuff(DuelistsBracelet.OffBalance.class) ? 0.9f * acc : acc;
        acc2 *= Titles.multiplier(Titles.Bonus.ACCURACY);
        if (wep instanceof ThrownWeapon) {
            // Thrown weapons use POINT_BLANK against an adjacent target and a flat 1.5x otherwise;
            // every other attack uses PRECISE_ASSAULT instead.
            if (target != null && Run.instance.level.adjacent(this.pos, target.pos)) {
                acc2 = Interpolator.boost(this.skillRank(Skill.POINT_BLANK), 0.2f, 0.5f, acc2);
            } else {
                acc2 *= 1.5f;
            }
        } else {
            acc2 = Interpolator.boost(this.skillRank(Skill.PRECISE_ASSAULT), 0.1f, 1.0f, acc2);
        }
        if (hasBuff(Scimitar.Whirl.class)) {
            acc2 *= 1.25f;
        }
        acc2 = Interpolator.boost(this.skillRank(Skill.STEADY_AIM), 0.1f, 1.0f, acc2);
        if (GuildRelics.hasRelic(this, Relic.SCARAB_BROOCH)) {
            acc2 *= 1.1f;
        }
        acc2 *= Reawakening.passiveMultiplier(this, Reawakening.Passive.HUNTERS_EYE);
        if (this.heroClass == HeroClass.ARCHER) {
            acc2 *= 1.15f;
        } else if (this.heroClass == HeroClass.MAGE) {
            acc2 *= 0.9f;
        }
        return (int) (wep != null ? acc2 * wep.accuracyFactor(this, target) : acc2);
    }

    /**
     * A MONARCH of level 25 or more always gets the top title, even with a subclass; otherwise a
     * chosen subclass wins, then the level-6 title, then the plain class title.
     */
    public final String heroTitle() {
        if (this.heroClass == HeroClass.MONARCH) {
            if (this.level >= 25) {
                return Messages.get(HeroClass.class, "monarch_title_4");
            }
            if (this.subClass != HeroSubClass.NONE) {
                return this.subClass.description();
            }
            if (this.level >= 6) {
                return Messages.get(HeroClass.class, "monarch_title_2");
            }
            return this.heroClass.title();
        }
        if (this.subClass == HeroSubClass.NONE) {
            return this.heroClass.title();
        }
        return this.subClass.description();
    }

    /**
     * Plays the parry sound and reports true only when the main weapon's defenseFactor is at least
     * 10; otherwise it returns false and leaves the sound to the caller.
     */
    @Override
    public final boolean blockSound(float pitch) {
        Weapon weapon = this.belongings.getMainWeapon();
        if (weapon != null && weapon.defenseFactor() >= 10) {
            Sample.INSTANCE.playWithRate(1.0f, pitch, Assets.Sounds.hitParrySound);
            return true;
        }
        return false;
    }

    /**
     * The trigger rules may change the amount before anything else sees it. The XP fraction is
     * taken against the cost of the current level before any level-up, so levelPercent is computed
     * once from the starting level.
     */
    public final void gainXp(int amount, Class source) {
        for (Trigger t : Triggers.rules) {
            amount = t.modifyAmount(amount, this);
        }
        int levelCap = Growth.startingHealth();
        this.xp += amount;
        float levelPercent = (float) amount / Growth.expToNextLevel(this.level);
        // While the hero holds a LinkRecharge buff, an uncursed chain whose target is not
        // magic-immune gets 100 times the level fraction as XP. Example: 30 XP against a 60-XP
        // level is 0.5, which gives the chain 50.
        GateChains.LinkRecharge gs = this.buff(GateChains.LinkRecharge.class);
        if (gs != null) {
            GateChains chain = gs.owner;
            if (!chain.cursed
                    && !gs.target.hasBuff(MagicImmune.class)
                    && levelPercent != 0) {
                chain.xp += Math.round(100 * levelPercent);
                // Charge gain slows once charges pass 2 * level + 5: it is scaled by cap /
                // charges. Example: a level 2 chain with 18 charges has cap 9 and gains half the
                // usual amount.
                int chargeCap = chain.level * 2 + 5;
                chain.accumulateCharge(chain.charges > chargeCap ?
                                (chargeCap * levelPercent / chain.charges) : levelPercent,
                        6f);
                // A chain levels up when its XP passes level * 100 + 100 and it is below its own
                // cap; only one chain level is gained per call.
                if (chain.xp > chain.level * 100 + 100 && chain.level < chain.levelCap) {
                    chain.xp -= chain.level * 100 + 100;
                    GLog.highlight(Messages.getFor(gs, "levelup"));
                    chain.upgrade();
                }
            }
        }
        Belongings belongings = this.belongings;
        // XP from a potion of experience skips onHeroGainExp, so items do not profit from potion
        // XP.
        if (source != PotionOfExperience.class) {
            for (Item item : belongings) {
                item.onHeroGainExp(levelPercent, this);
            }
        }
        int levelsGained = 0;
        // Each pass pays for one level from the XP pool. Below the cap the hero gains the level;
        // at the cap XP is reset to 0 and the loop ends, since 0 is below the next level's cost as
        // long as that cost is positive.
        while (this.xp >= Growth.expToNextLevel(this.level)) {
            this.xp -= Growth.expToNextLevel(this.level);
            if (this.level < levelCap) {
                this.level++;
                if (this.level >= 10) {
                    Achievements.unlockAchievement("level_10");
                }
                if (this.level >= 20) {
                    Achievements.unlockAchievement("level_20");
                }
                if (this.level >= 30) {
                    Achievements.unlockAchievement("level_30");
                }
                for (Trigger t : Triggers.rules) {
                    t.onLevelGained(this);
                }
                Vitals.refreshHealth(this, true);
                ShadowArmy.resyncGrowth(this);
                // Every level grants +1 accuracy and +1 evasion. A MONARCH also gets a stat point
                // and +2 max mana, with current mana raised by 2 but capped at the new maximum.
                ++this.accuracy;
                ++this.evasion;
                if (this.heroClass == HeroClass.MONARCH) {
                    ++this.statPoints;
                    this.mana = Math.min(this.maxMana += 2, this.mana + 2);
                }
                // A demonologist gains 0.5 dominion on every third level and 5 max mana on each
                // level. Any other hero gets a single extra dominion point when reaching exactly
                // level 6.
                if (this.subClass == HeroSubClass.DEMONOLOGIST) {
                    if (this.level % 3 == 0) {
                        this.dominion += 0.5f;
                    }
                    this.maxMana += 5;
                    DemonologistSpell.unlockSpells(this);
                } else if (this.level == 6) {
                    this.dominion += 1.0f;
                }
                Item.updateQuickslot();
                levelsGained++;
                continue;
            }
            // At the cap, surplus XP turns into a scaled Bless buff instead of a level, with its
            // own log line and sound.
            Buff.attachScaled(this, Bless.class, new SpawnSupplier(7), 30f);
            this.xp = 0;
            GLog.newLine();
            GLog.highlight(Messages.get(Hero.class, "level_cap"));
            Sample.INSTANCE.playDefault(Assets.Sounds.levelUpSound);
        }
        // The announcements, the item grants and the skill-point message only run when the hero
        // has a sprite, but the hero_level badge counter is raised either way.
        if (levelsGained > 0) {
            if (this.sprite != null) {
                GLog.newLine();
                GLog.highlight(Messages.get(Hero.class, "new_level"));
                this.sprite.showStatus(0xFF00, Messages.get(Hero.class, "level_up"), -1);
                Sample.INSTANCE.playDefault(Assets.Sounds.levelUpSound);
                Haptics.levelUp();
                if (this.heroClass == HeroClass.MONARCH) {
                    GLog.highlight(Messages.get(Hero.class, "new_stat_point"));
                }
                // Reaching level 20 grants the ultimate focus once, since it is skipped while one
                // is carried. If the pack is full it is dropped at the hero's feet, and its
                // recharge buff is attached either way.
                if (this.level >= 20 && belongings.findItem(UltimateFocus.class) == null) {
                    Item focus = new UltimateFocus();
                    if (!focus.collect()) {
                        Run.instance.level.drop(this.pos, focus).drop();
                    }
                    Buff.getOrAttach(this, UltimateFocus.Recharge.class, new BuffSupplier(14));
                    GLog.positive(Messages.get(Hero.class, "ultimate_unlocked"));
                    Game.runOnGameThread(new GameAction(5, this));
                }
                // A hero of level 12 or more with no subclass and no tome gets a tome of mastery,
                // dropped on the floor if it cannot be collected.
                if (this.level >= 12 && this.subClass == HeroSubClass.NONE
                        && belongings.findItem(TomeOfMastery.class) == null) {
                    Item tome = new TomeOfMastery();
                    if (!tome.collect()) {
                        Run.instance.level.drop(this.pos, tome).drop();
                    }
                    Badges.checkClassAwards();
                    GLog.positive(Messages.get(Hero.class, "mastery_unlocked"));
                }
                int reached = this.level;
                // The skill-point notice shows when the first newly reached level is below
                // Skill.levelThresholds[5], or when Growth.excessBonus at index 4 rose across the
                // levels gained. Example: going from 9 to 11 gains 2 levels, so the first new
                // level checked is 10.
                if (reached - levelsGained + 1 < Skill.levelThresholds[5]
                        || Growth.excessBonus(reached, 4) > Growth.excessBonus(this.level - levelsGained, 4)) {
                    GLog.newLine();
                    GLog.highlight(Messages.get(Hero.class, "new_skill_point"));
                    StatusPane.skillFlash = 10.0f;
                    WndHero.selectedTab = 1;
                }
                String msg = null;
                if (this.heroClass == HeroClass.MONARCH) {
                    msg = "level_up_player";
                }
                Tips.LEVEL_UP.show(msg);
            }
            Badges.raiseCounter(Run.instance.hero.level, "hero_level");
        }
        Item.updateQuickslot();
    }

    /** A kill taken in by the shadow army feeds the shadows' mana, one point per counted kill. */
    public final void recordKill(int count) {
        // Goes through regenMana, so the ManaConduit multiplier and the fractional carry apply,
        // and a count of 0 or less does nothing.
        regenMana(count);
    }

    public final void regenMana(float amount) {
        if (amount <= 0) {
            return;
        }
        // The multiplied amount is added to the carried fraction and only the whole part is paid
        // out. Example: multiplier 1.5, amount 1 and rest 0.6 make 2.1, so 2 mana is gained and
        // 0.1 is kept.
        float multiplier = ManaConduit.getMultiplier(this);
        float withRest = multiplier * amount + manaRest;
        int gained = (int) withRest;
        manaRest = withRest - gained;
        // Mana above maxMana is lost, but the fractional rest is kept even when mana is already
        // full.
        mana = Math.min(maxMana, mana + gained);
    }

    /**
     * Turns a tapped cell into an errand by checking candidates in a fixed order: bounds, trap
     * confirmation, terrain 9, a visible mob, a heap, a locked door, a transition, descend,
     * ascend, and finally plain walking. It returns false only when the tap is out of range or
     * needs a second, confirming tap.
     */
    public final boolean chooseErrand(int cell) {
        Level level = Run.instance.level;
        if (cell < 0 || cell >= level.length) {
            return false;
        }
        Trap trap = level.traps.get(cell);
        // A visible active trap off the hero's own cell needs two taps on the same cell: the first
        // only stores trapCell and warns. Example: tapping trap cell 57 once returns false, and
        // tapping 57 again goes ahead.
        if (trap != null && trap.visible && trap.active
                && cell != pos && this.trapCell != cell) {
            this.trapCell = cell;
            GLog.warning(Messages.get(Hero.class, "trap_confirm", trap.name()));
            return false;
        }
        this.trapCell = -1;
        this.trapStep = false;
        // The field of view is allocated and filled here if it is missing or sized for another
        // level, because canSee below depends on it.
        if (this.fieldOfView == null || this.fieldOfView.length != level.length) {
            this.fieldOfView = new boolean[level.length];
            level.updateFieldOfView(this, this.fieldOfView);
        }
        boolean enemyNear = !this.visibleEnemies.isEmpty();
        if (cell != this.pos) {
            int type = level.map[cell];
            if (type == 9) {
                this.errand = Errand.of(Errand.Kind.TABLE, cell);
                return true;
            }
        }
        // Only mobs the hero can see turn into errands, so an unseen occupant is handled as a heap
        // or a walk target. Allied mobs get TALK and all others ATTACK, aimed at the mob's own
        // position.
        Char ch = canSee(cell) ? Turns.occupancy.getAt(cell) : null;
        if (ch instanceof Mob) {
            Mob mob = (Mob) ch;
            Errand.Kind action = mob.isAllied() ?
                    Errand.Kind.TALK : Errand.Kind.ATTACK;
            this.errand = new Errand(action, ch.pos, mob);
            return true;
        }
        // While enemies are visible, plain and for-sale heaps away from the hero's own cell are
        // ignored and the tap falls through to walking; other heap types are still chosen.
        Heap heap = level.heaps.get(cell);
        if (heap != null && (!enemyNear || cell == this.pos
                || heap.type != Heap.Type.HEAP && heap.type != Heap.Type.FOR_SALE)) {
            // Heap type ordinal 0 means pick up. Ordinal 1 means buy only when the heap holds a
            // single item with a positive price, and pick up otherwise. Every other ordinal
            // becomes a CHEST errand.
            switch (heap.type.ordinal()) {
                case 0:
                    this.errand = Errand.of(Errand.Kind.PICKUP, cell);
                    return true;
                case 1:
                    this.errand = Errand.of(
                            heap.items.size() == 1
                                    && heap.peek().price() > 0 ?
                                    Errand.Kind.BUY : Errand.Kind.PICKUP,
                            cell);
                    return true;
            }
            this.errand = Errand.of(Errand.Kind.CHEST, cell);
            return true;
        }
        int dst = cell;
        int terrain = level.map[dst];
        // Terrain values 17 and 19 are the two kinds of lock that onOperateComplete opens with a
        // key.
        if (terrain == 17 || terrain == 19) {
            this.errand = Errand.of(Errand.Kind.UNLOCK, cell);
            return true;
        }
        // Transitions are not chosen while enemies are visible unless the hero is already standing
        // on the cell, and never where a plant grows.
        if (level.getTransition(dst) != null && (!enemyNear || cell == this.pos)
                && level.plants.get(dst) == null) {
            this.errand = Errand.of(Errand.Kind.TRANSITION, cell);
            return true;
        }
        int type = level.map[dst];
        // On branch 0 at depth Gate.maxFloor() + 1, terrain 22 is not offered as a descent, so the
        // tap ends up as a walk.
        boolean lastFloor = Run.instance.depth == Gate.maxFloor() + 1
                && Run.instance.branch == 0;
        if (type == 22 && !lastFloor) {
            this.errand = Errand.of(Errand.Kind.DESCEND, cell);
            return true;
        }
        if (type == 20 || type == 21) {
            this.errand = Errand.of(Errand.Kind.ASCEND, cell);
            return true;
        }
        this.errand = Errand.of(Errand.Kind.WALK, cell);
        this.previousErrand = null;
        // Marks a walk onto a visible trap at a cell that is neither visited nor mapped.
        this.trapStep = trap != null && trap.visible && !level.visited[cell]
                && !level.mapped[cell];
        return true;
    }

    /**
     * Checks tiers 1 to 4 that have points available; a skill counts as improvable while its rank
     * is below its own tier value, the same cap restoreFromBundle enforces when loading ranks.
     */
    public final boolean canAllocateSkill() {
        for (int tier = 1; tier <= this.skillRanks.size(); ++tier) {
            int available = Growth.pointsForSkill(tier, this, DeviceCompat.fallbackActive);
            if (available <= 0) continue;
            LinkedHashMap<Skill, Integer> subMap = this.skillRanks.get(tier - 1);
            for (Map.Entry<Skill, Integer> e : subMap.entrySet()) {
                if (e.getValue() >= e.getKey().tier) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Unarmed attacks can always surprise. An armed hero needs prowess at least equal to the
     * weapon's strength requirement, and a Flail can never make a surprise attack.
     */
    @Override
    public final boolean canSurpriseAttack() {
        Gear gear = this.belongings.getWeapon();
        if (gear == null) {
            return true;
        }
        return Prowess.totalProwess(this) >= gear.getStrengthRequirement()
                && !(gear instanceof Flail);
    }

    public final boolean hasSkill(Skill skill) {
        return this.skillRank(skill) >= 1;
    }

    /**
     * Writes everything restoreFromBundle reads back. Skills go under skill_ranks, one sub-bundle
     * t0 to t3 per tier, and the six gear slots go under hero_gear; the gear order must match the
     * indices restoreFromBundle passes to restoreItem.
     */
    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putEnum("hero_class", this.heroClass);
        bundle.putEnum("hero_path", this.subClass);
        bundle.putBundlable("hero_ability", this.ability);
        Bundle skillBundle = new Bundle();
        for (int tier = 0; tier < 4; ++tier) {
            Bundle tierBundle = new Bundle();
            LinkedHashMap<Skill, Integer> tierMap = this.skillRanks.get(tier);
            for (Map.Entry<Skill, Integer> e : tierMap.entrySet()) {
                // Zero ranks are not saved; on load the class skill maps supply those skills again
                // with whatever default rank they were given.
                if (e.getValue() <= 0) continue;
                String key = e.getKey().name();
                tierBundle.putAt(e.getValue(), key);
            }
            skillBundle.putBundle("t" + tier, tierBundle);
        }
        bundle.putBundle("skill_ranks", skillBundle);
        bundle.putString("hero_name", this.heroName);
        bundle.putAt(this.accuracy, "hero_accuracy");
        bundle.putAt(this.evasion, "hero_evasion");
        bundle.putAt(this.level, "hero_level");
        bundle.putAt(this.xp, "hero_xp");
        bundle.putAt(this.htBoost, "hero_ht_boost");
        bundle.putAt(this.strength, "hero_strength");
        bundle.putFloat("hero_dominion", this.dominion);
        bundle.putAt(this.mana, "hero_mana");
        bundle.putAt(this.maxMana, "hero_max_mana");
        bundle.putFloat("hero_mana_rest", this.manaRest);
        bundle.putAt(this.statPoints, "hero_stat_points");
        bundle.putAt(this.agility, "hero_agility");
        Bundle gear = new Bundle();
        Belongings b = this.belongings;
        Bundle backpackBundle = new Bundle();
        b.backpack.storeInBundle(backpackBundle);
        gear.putBundle("gear_pack", backpackBundle);
        // Slot order 0 to 5: main weapon, armor, artifact, accessory, bracelet, second weapon.
        // Belongings.gearSlots gives the key for each index.
        Item[] slotGear = new Item[]{
                b.mainWeapon, b.armor, b.artifact,
                b.accessory, b.bracelet, b.secondWeapon
        };
        for (int i = 0; i < 6; ++i) {
            gear.putBundlable(Belongings.gearSlots[i], slotGear[i]);
        }
        bundle.putBundle("hero_gear", gear);
        // The retinue is saved last, into the same top-level bundle.
        Mob.saveRetinue(bundle);
    }

    /**
     * Detaches every buff that is not paused and then makes sure Regeneration and Hunger are
     * present again, so after a reset the hero always has those two.
     */
    public final void resetBuffs() {
        ArrayList<Buff> buffs = this.buffs();
        for (Buff p : buffs) {
            if (p.paused) continue;
            p.detach();
        }
        Buff.getOrAttach(this, Regeneration.class, new BuffSupplier(19));
        Buff.getOrAttach(this, Hunger.class, new BuffSupplier(20));
    }

    /**
     * Negative damage and damage to a dead hero are ignored outright. Otherwise the amount passes
     * through two rounds of trigger rules around the errand-cancel check before the Char base
     * applies it.
     */
    @Override
    public final void damage(int dmg, Object src) {
        if (!this.isAlive()) {
            return;
        }
        if (dmg < 0) {
            return;
        }
        for (Trigger t : Triggers.rules) {
            dmg = t.modifyRoll(this, src, dmg);
        }
        // Debug invulnerability and Stasis Hold swallow the damage after the modifyRoll
        // rules have already run.
        if (DebugTools.enabled && DeviceCompat.fallbackActive
                || this.buff(StasisHourglass.StasisHold.class) != null) {
            return;
        }
        // Hunger, deferred Viscosity damage, and gate-climate damage taken while exploring do not
        // cancel the errand; neither does anything while damageWarned is false.
        boolean gateDamage = Explore.exploring && Wounds.isAssignable(src, GateClimate.class);
        if (!Wounds.isAssignable(src, Hunger.class)
                && !gateDamage
                && !Wounds.isAssignable(src, Viscosity.DeferedDamage.class)
                && this.damageWarned) {
            this.cancelErrand();
        }
        for (Trigger t : Triggers.rules) {
            dmg = t.modifyRollAgainst(this, src, dmg);
        }
        // Effective damage is measured as the drop in health plus shielding, except for hunger,
        // which counts health only, so damage a shield absorbs still counts as damage taken.
        boolean fromHunger = Wounds.isAssignable(src, Hunger.class);
        int preHealth = this.hp + (fromHunger ? 0 : this.shielding());
        super.damage(dmg, src);
        int postHealth = this.hp + (fromHunger ? 0 : this.shielding());
        int effectiveDamage = preHealth - postHealth;
        if (effectiveDamage > 0) {
            if (this.isAlive() && this.hp <= this.maxHp / 3) {
                Tips.LOW_HP.show(null);
            }
            float lost = effectiveDamage;
            float fraction = lost / preHealth;
            int maxHp = this.maxHp;
            // The flash scales with the square of the fraction lost, divided by the health
            // fraction left (1 - (maxHp - post)/maxHp equals post/maxHp). Example: maxHp 100, 60
            // down to 30 gives 0.25 * 0.25 / 0.3 ≈ 0.21. At 0 health the divisor is 0, the float
            // result is infinite, and the cap of one third takes over.
            float flash = 0.25f * fraction * fraction / (1.0f - (float) (maxHp - postHealth) / maxHp);
            if (flash >= 0.05f) {
                float strength = Math.min(0.33333334f, flash);
                // The strength, capped at one third, is scaled to 0..255 and shifted into bits 16
                // to 23 of the flash colour. At a strength of one sixth or more the critical sound
                // and a heavy haptic play; below that the warning sound plays.
                GameScene.flash((int) (255.0f * strength) << 16);
                if (this.isAlive()) {
                    if (strength >= 0.16666667f) {
                        Sample.INSTANCE.play(Assets.Sounds.healthCriticalSound, strength * 2.0f + 0.33333334f, 1.0f, 0.0f);
                        Haptics.heavyImpact();
                    } else {
                        Sample.INSTANCE.play(Assets.Sounds.healthWarnSound, strength * 4.0f + 0.33333334f, 1.0f, 0.0f);
                    }
                }
                this.damageWarned = true;
                this.cancelErrand();
            }
            // Haptic feedback is sized by the lost amount against max health, and runs even when
            // the flash threshold of 0.05 was not reached.
            Haptics.damage(lost / this.maxHp);
        }
    }

    /**
     * Adds 0.5 per WIDE_DOMINION rank, the party title bonus, 2 for scale armor of level 2 or
     * more, and 1 for the bone crown on a hero who is not a MONARCH. Example: base 2 with rank 2
     * gives 3 before the other bonuses.
     */
    public final float effectiveDominion() {
        float cap = this.dominion;
        cap += this.skillRank(Skill.WIDE_DOMINION) * 0.5f;
        cap += Titles.bonus(Titles.Bonus.PARTY);
        Item armor = this.belongings.getArmor();
        if (armor instanceof ScaleArmor && armor.level >= 2) {
            cap += 2.0f;
        }
        if (GuildRelics.hasRelic(this, Relic.BONE_CROWN)
                && this.heroClass != HeroClass.MONARCH) {
            cap += 1.0f;
        }
        return cap;
    }

    @Override
    public final int damageRoll() {
        int dmg;
        Weapon weapon = this.belongings.getWeapon();
        if (weapon != null) {
            dmg = Math.max(0, weapon.damageRoll(this));
        } else {
            // Unarmed damage is a uniform roll from 1 to max(prowess - 8, 1).
            int tier = Math.max(Prowess.totalProwess(this) - 8, 1);
            dmg = Random.nextIntInRange(1, tier);
        }
        // Each PhysicalEmpower hit adds its bonus and uses up one charge; the buff detaches when
        // hitsLeft reaches 0, and the strong-hit sound plays on every empowered roll.
        PhysicalEmpower empower = this.buff(PhysicalEmpower.class);
        if (empower != null) {
            dmg += empower.bonus;
            if (--empower.hitsLeft <= 0) {
                empower.detach();
            }
            Sample.INSTANCE.playWithRate(0.75f, 1.2f, Assets.Sounds.hitStrongSound);
        }
        return Math.max(0, dmg);
    }

    public final int xpToNextLevel() {
        return Growth.expToNextLevel(this.level);
    }

    /**
     * The armor proc runs first. A living-earth Crust then absorbs up to the larger half of what
     * is left: rolls = dmg - dmg/2. Example: 9 damage gives rolls 5; a shield of 3 soaks 3 and
     * breaks, while a shield of 10 drops to 5 and lets 4 through.
     */
    @Override
    public final int defenseProc(int dmg, Char damageSource) {
        Armor armor = this.belongings.getArmor();
        if (armor != null) {
            dmg = armor.proc(damageSource, this, dmg);
        }
        WandOfLivingEarth.Crust cr = this.buff(WandOfLivingEarth.Crust.class);
        if (cr != null) {
            int rolls = dmg - dmg / 2;
            if (cr.shield <= rolls) {
                dmg -= cr.shield;
                cr.detach();
            } else {
                cr.shield -= rolls;
                dmg -= rolls;
            }
        }
        return super.defenseProc(dmg, damageSource);
    }

    @Override
    public final int defenseSkill(Char attacker) {
        // A raised round shield returns a fixed 1,000,000, far above any accuracy attackSkill
        // produces; defenseVerb later consumes the Raised buff.
        if (this.hasBuff(RoundShield.Raised.class)) {
            return 1000000;
        }
        float factor = this.evasion;
        factor *= Titles.multiplier(Titles.Bonus.EVASION);
        factor = Interpolator.boost(this.skillRank(Skill.LIGHT_FEET), 0.05f, 1.0f, factor);
        if (GuildRelics.hasRelic(this, Relic.VOID_ORB)) {
            factor *= 1.15f;
        }
        factor *= Reawakening.passiveMultiplier(this, Reawakening.Passive.LIGHT_FEET);
        if (this.heroClass == HeroClass.ROGUE) {
            factor *= 1.25f;
        } else if (this.heroClass == HeroClass.WARRIOR) {
            factor *= 0.85f;
        }
        Level level = Run.instance.level;
        int t = level.map[this.pos];
        // CAMOUFLAGE only boosts evasion on terrain 10, 11 or 12. Brace triples evasion, paralysis
        // halves it, and the armor's evasionFactor applies last unless Armor.evasionDisabled is
        // set.
        if (t == 10 || t == 11 || t == 12) {
            factor = Interpolator.boost(this.skillRank(Skill.CAMOUFLAGE), 0.15f, 1.0f, factor);
        }
        if (hasBuff(Quarterstaff.Brace.class)) {
            factor *= 3.0f;
        }
        if (this.paralysed > 0) {
            factor /= 2.0f;
        }
        Armor armor = this.belongings.getArmor();
        int evasion = Math.round(armor != null && !Armor.evasionDisabled ?
                armor.evasionFactor(this, factor) : factor);
        return evasion;
    }

    /**
     * A skill found in no tier map has rank 0, which makes hasSkill false.
     */
    public final int skillRank(Skill skill) {
        for (LinkedHashMap<Skill, Integer> tierMap : this.skillRanks) {
            Integer rank = tierMap.get(skill);
            if (rank == null) {
                continue;
            }
            return rank;
        }
        return 0;
    }

    /**
     * Death is averted by the first rescue that applies, in this order: LastBreath, a phoenix wyrm
     * pendant with charges, a phoenix feather. Only when all of them fail does the hero actually
     * die or the run end.
     */
    @Override
    public final void die(Object cause) {
        int breathTier = Bracelet.sumPowerOf(this, LastBreath.Breath.class);
        boolean saved = false;
        if (breathTier > 0) {
            ArrayList<LastBreath.Breath> breaths = buffs(LastBreath.Breath.class);
            for (LastBreath.Breath breath : breaths) {
                LastBreath lb = breath.owner;
                if (lb.activeCount() <= 0) continue;
                Run run = Run.instance;
                // Each LastBreath is spent at most once per floor, keyed as depth * 100 + branch.
                // Example: depth 7 on branch 1 gives 701, so a second fatal blow on that floor is
                // not saved by the same bracelet.
                int current = run.depth * 100 + run.branch;
                if (lb.spentOn == current) continue;
                lb.spentOn = current;
                saved = true;
                // Saved at 1 HP with a barrier of Bracelet.scale(10, 5, tier) percent of max
                // health, at least 1. Example: 10% of 50 max health gives a shield of 5.
                this.hp = 1;
                Barrier barrier = Buff.getOrAttach(this, Barrier.class, new SpawnSupplier(2));
                float barrierPct = breathTier > 0 ? (Bracelet.scale(10.0f, 5.0f, breathTier) / 100.0f) : 0.0f;
                barrier.setShield(Math.max(1, Math.round(this.maxHp * barrierPct)));
                CharSprite sprite = this.sprite;
                if (sprite != null) {
                    sprite.showStatus(0xFF00, Messages.get(LastBreath.class, "saved_status"), -1);
                }
                GLog.highlight(Messages.get(LastBreath.class, "saved"));
                this.cancelErrand();
                break;
            }
        }
        if (saved) {
            return;
        }
        Badges.incrementCounter(1, "deaths");
        Badges.checkMonarch();
        PhoenixFeather feather = null;
        Class<?> killerType = cause != null ? cause.getClass() : null;
        int currentDepth = Run.instance.depth;
        int currentBranch = Run.instance.branch;
        boolean isGateCheckpoint = Gate.isCurrentCheckpoint();
        // Deaths on depth 1, branch 0, outside a checkpoint, to a Mob that is neither an NPC nor a
        // gate boss add to a per-class counter; the tenth such death unlocks the title.
        if (killerType != null
                && currentDepth == 1
                && currentBranch == 0
                && !isGateCheckpoint
                && Mob.class.isAssignableFrom(killerType)
                && !NPC.class.isAssignableFrom(killerType)
                && !GateBoss.class.isAssignableFrom(killerType)) {
            String classKey = "f1_falls_" + FirstGate.classKey(killerType);
            Badges.incrementCounter(1, classKey);
            if (BadgeStore.getCounter(classKey) >= 10) {
                Titles.unlock("weakest_hunter");
            }
            BadgeStore.getCounter(classKey);
        }
        this.errand = null;
        Belongings b = this.belongings;
        ArrayList<PhoenixWyrmPendant> pendants = b.getAllItems(PhoenixWyrmPendant.class);
        Belongings.Pack pack = b.backpack;
        PhoenixWyrmPendant pw = null;
        // Picks the first uncursed pendant if there is one, otherwise the first pendant found; a
        // later pendant only replaces a cursed pick when it is uncursed itself.
        for (PhoenixWyrmPendant item : pendants) {
            if (pw != null && (item.cursed || !pw.cursed)) continue;
            pw = item;
        }
        if (pw != null && pw.charges > 0) {
            --pw.charges;
            Run.instance.statistics.revives++;
            // The revive heals pw.heals percent of max health, at least 1. Example: 80 max health
            // at 25% gives 20. The hero is then cured, made briefly invulnerable and teleported
            // when a respawn cell exists.
            this.hp = Math.max(1, this.maxHp * pw.heals / 100);
            PotionOfHealing.cure(this);
            Buff.attachScaled(this, PhoenixFeatherInvulnerability.class, new BuffSource(21), 3.0f);
            GateVfx.showAt(this.pos, "phoenix_revive");
            int portalCell = Run.instance.level.randomRespawnCell();
            if (portalCell >= 0) {
                Transit.teleportTo(portalCell, this);
            }
            GameScene.flash(-2130739008);
            // A pendant with charges left reports the count; the last charge cracks it and removes
            // it from the pack.
            if (pw.charges > 0) {
                GLog.highlight(Messages.getFor(pw, "saved", pw.charges));
            } else {
                GLog.warning(Messages.getFor(pw, "cracked"));
                pw.detach(pack);
            }
            Item.updateQuickslot();
            cancelErrand();
            return;
        }
        // Prefers the first blessed feather, otherwise takes the first feather of any kind.
        ArrayList<PhoenixFeather> feathers = b.getAllItems(PhoenixFeather.class);
        for (PhoenixFeather f : feathers) {
            if (feather != null && (!f.blessed || feather.blessed)) continue;
            feather = f;
        }
        if (feather != null) {
            cancelErrand();
            if (feather.blessed) {
                // A blessed feather revives at a quarter of max health by integer division, then
                // cures the hero, makes it briefly invulnerable and is used up.
                this.hp = this.maxHp / 4;
                PotionOfHealing.cure(this);
                Buff.attachScaled(this, PhoenixFeatherInvulnerability.class, new BuffSource(21), 3.0f);
                GateVfx.playOnChar(this);
                GLog.warning(Messages.get(Hero.class, "revive"));
                Run.instance.statistics.revives++;
                feather.detach(pack);
            } else {
                // An unblessed feather is not used up here; the resurrect flow is queued on the
                // game thread, a Doom cause is notified, and SacrificialFire marks are removed.
                WndResurrect.instance = new Object();
                Game.runOnGameThread(new GameAction(0, feather));
                if (cause instanceof Doom) {
                    ((Doom) cause).onDoomed();
                }
                Buff.detachAll(this, SacrificialFire.Marked.class);
            }
            return;
        }
        Haptics.death();
        // If the gate has not ended, the actor queue moves on, the base death runs and belongings
        // are scattered. Otherwise the run is saved to the selected slot and the game-thread
        // action receives the cause; a failed save is reported but does not stop that action.
        if (!Gate.ended) {
            Actor.advanceToNext();
            super.die(cause);
            Demise.scatterBelongings(cause);
            return;
        }
        try {
            RunPersistence.save(GamesInProgress.selectedSlot, false);
        } catch (java.io.IOException e) {
            Game.reportError(e);
        }
        Game.runOnGameThread(new GameAction(1, cause));
    }

    /**
     * Index 0 adds strength; 1 adds 4 to htBoost and refreshes health; 2 adds agility plus 2
     * accuracy and 2 evasion; 3 adds 2 max mana and 2 current mana, capped at the new maximum. Any
     * other index changes nothing.
     */
    public final void spendStatPoint(int statIndex) {
        switch (statIndex) {
            case 0:
                ++this.strength;
                break;
            case 1:
                htBoost += 4;
                Vitals.refreshHealth(this, true);
                break;
            case 2:
                ++this.agility;
                accuracy += 2;
                evasion += 2;
                break;
            case 3:
                mana = Math.min(maxMana += 2, mana + 2);
        }
    }

    /**
     * A raised round shield is used up on the first defense that asks for a verb, with a parry
     * sound and the guarded message; without one the Char verb is used.
     */
    @Override
    public final String defenseVerb() {
        RoundShield.Raised block = this.buff(RoundShield.Raised.class);
        if (block == null) {
            return super.defenseVerb();
        }
        float volume = Random.nextFloatInRange(0.96f, 1.05f);
        block.detach();
        Sample.INSTANCE.playWithRate(1.0f, volume, Assets.Sounds.hitParrySound);
        return Messages.getFor(block, "guarded");
    }

    /**
     * Puts the hero into the state of waiting for input: any looping animation returns to idle,
     * the errand and exploration are dropped, and acting and turnReady are set before
     * GameScene.ready is called.
     */
    public final void stopActing() {
        CharSprite sprite = this.sprite;
        if (sprite != null) {
            Flipbook.Animation animation = sprite.animation;
            if (animation != null && animation.looping) {
                sprite.playIdle();
            }
        }
        this.errand = null;
        Explore.exploring = false;
        Explore.targetCell = -1;
        this.damageWarned = true;
        this.waitPending = false;
        this.acting = true;
        this.turnReady = true;
        AttackIndicator a = AttackIndicator.instance;
        if (a != null) {
            a.dirty = true;
            a.dirty = true;
        }
        GameScene.ready();
    }

    public final void refreshVitals(boolean weaker) {
        Vitals.refreshHealth(this, weaker);
    }

    /**
     * One turn passes, through the first TimeSink hook if any is attached, otherwise as a constant
     * spend. A full rest sets waiting, so act keeps spending turns while no errand is queued; a
     * single wait instead shows the wait status.
     */
    public final void rest(boolean fullRest) {
        this.acting = false;
        this.paused = false;
        ArrayList<Hooks.TimeSink> filters = this.hooks(Hooks.TimeSink.class);
        if (filters.isEmpty()) {
            this.spendConstant(1.0f);
        } else {
            filters.get(0).absorbTime(1.0f);
        }
        this.next();
        if (!fullRest) {
            CharSprite charSprite = this.sprite;
            if (charSprite != null) {
                charSprite.showStatus(0xFFFFFF, Messages.get(Hero.class, "wait"), -1);
            }
        }
        this.waiting = fullRest;
        for (Trigger progress : Triggers.rules) {
            progress.onRest(this);
        }
    }

    /**
     * Rebuilds the hero's state from gear. Health is filled and buffs are reset, a lost-inventory
     * buff and a short invisibility are added, each equipped EquipableItem is activated, and
     * health is refreshed last so the gear bonuses are already in place.
     */
    public final void reapplyEquipment() {
        this.hp = maxHp;
        resetBuffs();
        Buff.getOrAttach(this, LostInventory.class, new BuffSource(22));
        Buff.attachScaled(this, Invisibility.class, new BuffSource(23), 3.0f);

        Belongings b = this.belongings;
        Item[] gearItems = new Item[]{
                b.getMainWeapon(), b.getArmor(), b.getArtifact(),
                b.getAccessory(), b.getBracelet(), b.getSecondWeapon()
        };
        for (Item gearItem : gearItems) {
            if (!(gearItem instanceof EquipableItem)) continue;
            ((EquipableItem) gearItem).activate(this);
        }
        // A cloak of shadows carried in the pack, rather than worn as the artifact, is also
        // activated when the hero has LIGHT_CLOAK.
        CloakOfShadows cloak = b.findItem(CloakOfShadows.class);
        if (cloak != null
                && cloak != b.getArtifact()
                && this.hasSkill(Skill.LIGHT_CLOAK)) {
            cloak.activate(this);
        }
        ArrayList<Wand> wands = b.getAllItems(Wand.class);
        for (Wand wand : wands) {
            wand.chargeFor(this);
        }
        MagesSpellbook sb = b.findItem(MagesSpellbook.class);
        if (sb != null) {
            sb.refresh(this);
        }

        Vitals.refreshHealth(this, false);
    }

    public final void updateSenses(boolean newFloor) {
        Senses.searchSurroundings(this, newFloor);
    }

    /**
     * With a main weapon, the weapon's onSwing handles the delay; unarmed attacks take 10% longer
     * than the given time.
     */
    @Override
    public final void applyAttackDelay(float time) {
        Weapon weapon = this.belongings.getMainWeapon();
        if (weapon != null) {
            weapon.onSwing(time);
        } else {
            super.applyAttackDelay(time * 1.1f);
        }
    }

    /**
     * Swaps the given weapon in as tempWeapon for one attack and restores the previous one
     * afterwards, so procs and the thrown check inside attack see it. Hostility is read before the
     * attack, because the attack can change or kill the target.
     */
    public final boolean attackWith(Char target, Weapon weapon) {
        this.attackTarget = target;
        boolean hostile = isHostile(target);
        Belongings b = this.belongings;
        Weapon old = b.tempWeapon;
        b.tempWeapon = weapon;
        boolean result = this.attack(target);
        // Invisibility is dispelled after every attack, whether it hits or misses.
        Invisibility.dispel();
        b.tempWeapon = old;
        // A hit on a hostile target adds one Flurry hit for a MONARCH or when the hand weapon
        // grants flurry.
        if (result && hostile) {
            if (heroClass == HeroClass.MONARCH
                    || HandWeapon.grantsFlurry(this)) {
                Sai.Flurry flurry =
                        Buff.getOrAttach(this, Sai.Flurry.class, new BuffSupplier(18));
                flurry.hits[0]++;
            }
        }
        return result;
    }

    /**
     * Runs each hero turn in a fixed order: floor secrets, trigger rules, the brace buff, vision
     * and enemies, a view-only or paralysis short-cut, one step of auto-exploration, and finally
     * the queued errand. It returns false whenever the turn ends without performing an errand.
     */
    @Override
    public final boolean act() {
        Run run = Run.instance;
        Level level = run.level;
        GateSecrets secrets = level.secrets;
        HashSet<Integer> triggers = secrets.triggers;
        HashMap<Integer, Integer> secretMap = secrets.secretMap;
        Char hero = run.hero;
        if (hero != null && triggers.contains(hero.pos)) {
            int springCell = Run.instance.hero.pos;
            // Removing the cell from the trigger set makes the spring pay out only once: max
            // health rises by 5, health is filled to the new maximum, strength rises by 1, and the
            // cell's map value is changed to 27.
            if (triggers.remove(springCell)) {
                Hero hero2 = Run.instance.hero;
                hero2.hp = (hero2.maxHp += 5);
                ++hero2.strength;
                hero2.sprite.showStatus(8446207, Messages.get(GateSecrets.class, "spring_status"), -1);
                GLog.positive(Messages.get(GateSecrets.class, "spring_drink"));
                CellEmitter.emitCell(springCell).burst(Speck.factory(46, false), 12);
                level.map[springCell] = 27;
                GameScene.updateMap(springCell);
            }
        }
        // Iterates over a copy of the entries because values are written back during the loop.
        // Each positive countdown goes down by one, the warning comes when 4 remain, and at 0 fire
        // is seeded on every non-solid cell of that entry's spare list.
        for (Map.Entry<Integer, Integer> e : new ArrayList<>(secretMap.entrySet())) {
            if (e.getValue() <= 0) continue;
            int remainingTime = e.getValue() - 1;
            if (remainingTime == 4) {
                GLog.warning(Messages.get(GateSecrets.class, "archive_warn"));
            }
            if (remainingTime <= 0) {
                for (int cell : secrets.spareLists.get(e.getKey())) {
                    if (level.solid[cell]) continue;
                    GameScene.add(Blob.seedWithSupplier(cell, 4, Fire.class, new ObjectFactory(6)));
                }
                GLog.negative(Messages.get(GateSecrets.class, "archive_burn"));
                // After burning, the entry is set to a large negative value, so the positive-value
                // check skips it for good.
                secretMap.put(e.getKey(), -1073741824);
                continue;
            }
            secretMap.put(e.getKey(), remainingTime);
        }
        for (Trigger t : Triggers.rules) {
            t.onTurnStart(this);
        }
        // fieldOfView becomes the level's own visible array, so updating one updates the other.
        this.fieldOfView = Run.instance.level.visible;
        // A pending brace is resolved exactly once. Its bonus is boosted by SUSTAINED_RETRIBUTION
        // and by the chars around its target, then spread over rank + 1 turns with integer
        // division. Example: bonus 10 over 3 turns leaves 3 per turn; a share of 0 detaches the
        // buff.
        Endure.Brace brace = this.buff(Endure.Brace.class);
        if (brace != null && brace.pending) {
            brace.pending = false;
            brace.bonus = (int) Interpolator.boost(Run.instance.hero.skillRank(Skill.SUSTAINED_RETRIBUTION), 0.15f, 1.0f, brace.bonus);
            int adjacent = Char.charsAround(2, brace.target).size();
            brace.bonus = (int) Interpolator.boost(adjacent * 0.05f, Run.instance.hero.skillRank(Skill.EVEN_THE_ODDS), 1.0f, brace.bonus);
            brace.turns = Run.instance.hero.skillRank(Skill.SUSTAINED_RETRIBUTION) + 1;
            if ((brace.bonus /= brace.turns) > 0) {
                brace.target.sprite.emitter().start(Speck.factory(55, false), 0.3f, 3);
                Sample.INSTANCE.playDefault(Assets.Sounds.warCrySound);
                SpellSprite.cast(3, brace.target);
            } else {
                brace.detach();
            }
        }
        // An idle hero skips this. A resting hero outside Reckon only recomputes its own field of
        // view; otherwise the full vision refresh runs.
        if (!this.acting) {
            if (this.waiting && !Reckon.isActiveOn(this) && !Reckon.isPendingOn(this)) {
                Run.instance.level.updateFieldOfView(this, this.fieldOfView);
            } else {
                Gate.refreshVision();
            }
        }
        this.updateEnemies();
        BuffIndicator.refreshHero();
        BuffIndicator indicator = BuffIndicator.heroInstance;
        if (indicator != null) {
            indicator.needsRefresh = true;
        }
        // Soul spark is held while health is at or below half (hp * 2 <= maxHp, for example 25 of
        // 50) and removed otherwise.
        if (this.subClass == HeroSubClass.DEMONOLOGIST) {
            if (this.hp * 2 <= this.maxHp) {
                Buff.getOrAttach(this, SoulSpark.class, new BuffSupplier(17));
            } else {
                Buff.detachAll(this, SoulSpark.class);
            }
        }
        // On a view-only level nothing is performed: errand, rest and exploration are dropped and
        // the hero stops.
        if (Run.instance.level instanceof ViewOnly) {
            this.errand = null;
            this.waiting = false;
            Explore.exploring = false;
            Explore.targetCell = -1;
            this.stopActing();
            return false;
        }
        // A paralysed hero loses its errand and a full turn.
        if (this.paralysed > 0) {
            this.errand = null;
            this.spendAndNext(1.0f);
            return false;
        }
        if (Explore.exploring) {
            Errand next = null;
            level = Run.instance.level;
            Explore.bindLevel(level);
            Explore.targetCell = -1;
            Explore.pendingNotice = false;
            // A status notice or a description of the surroundings stops exploration. A non-empty
            // text is shown as a warning, an empty one stops silently, and null lets exploration
            // go on.
            String stop = Explore.getStatusNotice(this, false);
            if (stop == null) {
                stop = Explore.describeSurroundings(this, level);
            }
            if (stop == null) {
                Explore.explored[this.pos] = true;
                // a freed survivor left more than three cells behind holds the exploration back
                Mob escort = null;
                for (Mob m : level.mobs.toArray(new Mob[0])) {
                    if (m instanceof Survivor && m.isAlive()
                            && ((Survivor) m).isFreed()
                            && level.distance(m.pos, this.pos) > 3) {
                        escort = m;
                        break;
                    }
                }
                if (escort != null) {
                    // Explore.lastHeroHp counts consecutive turns spent waiting for the escort; on
                    // the 21st, exploration gives up with a warning, and until then pendingNotice
                    // makes the hero wait a turn.
                    if (++Explore.lastHeroHp > 20) {
                        Explore.exploring = false;
                        Explore.lastHeroHp = 0;
                        GLog.warning(Messages.get(Explore.class, "escort_lost",
                                escort.name()));
                    } else {
                        Explore.pendingNotice = true;
                    }
                    next = null;
                } else {
                    Explore.lastHeroHp = 0;
                    Heap heap = level.heaps.get(this.pos);
                    // New items under the hero are picked up first, their count is stored in
                    // heapSizes, and the no-progress counter lastFloor is reset.
                    if (Explore.hasNewItems(heap)) {
                        Explore.heapSizes.put(this.pos, heap.items.size());
                        Explore.lastFloor = 0;
                        next = Errand.of(Errand.Kind.PICKUP, this.pos);
                    } else {
                        // gives up after too many steps without discovering new cells
                        boolean circling = false;
                        int seen = 0;
                        for (int c = 0; c < level.length; ++c) {
                            if (level.visited[c]) ++seen;
                        }
                        // lastDepth holds the highest visited-cell count seen so far, and
                        // lastFloor counts turns without growth. The limit is max(100, length /
                        // 4). Example: a 32 by 32 level allows 256 such turns.
                        if (seen > Explore.lastDepth) {
                            Explore.lastDepth = seen;
                            Explore.lastFloor = 0;
                        } else if (++Explore.lastFloor > Math.max(100, level.length / 4)) {
                            Explore.exploring = false;
                            GLog.warning(Messages.get(Explore.class, "circles"));
                            circling = true;
                        }
                        if (!circling) {
                            // A cell starts as open when it is passable, not avoided, not a pit,
                            // and Explore.isImpassable returns true for it.
                            int length = level.length;
                            boolean[] open = new boolean[length];
                            for (int c = 0; c < length; c++) {
                                open[c] = level.passable[c] && !level.avoid[c] && !level.pit[c] && Explore.isImpassable(level, c);
                            }
                            // Cells that would trigger something on entry are closed: visible
                            // active traps, plants, transitions and terrain 22 (except terrain 20
                            // and 21), and heaps that are not plain heaps.
                            for (int c = 0; c < length; c++) {
                                if (!open[c]) continue;
                                int ttype = level.map[c];
                                Trap trap = level.traps.get(c);
                                Heap cellHeap = level.heaps.get(c);
                                if (trap != null && trap.visible && trap.active || level.plants.get(c) != null
                                        || ttype != 20 && ttype != 21 && (level.getTransition(c) != null || ttype == 22)
                                        || cellHeap != null && cellHeap.type != Heap.Type.HEAP) {
                                    open[c] = false;
                                }
                            }
                            for (int v : level.secrets.visited) {
                                if (v < 0 || v >= length) continue;
                                open[v] = false;
                            }
                            // cells covered by active blobs are avoided
                            for (Blob blob : level.blobs.values().toArray(new Blob[0])) {
                                if (blob != null && blob.volume > 0 && !(blob instanceof Foliage)
                                        && !(blob instanceof Regrowth) && !(blob instanceof Alchemy)
                                        && !(blob instanceof WellWater)) {
                                    for (int c = 0; c < length; c++) {
                                        if (open[c] && blob.cellVolume(c) > 0) {
                                            open[c] = false;
                                        }
                                    }
                                }
                            }
                            // Any char the hero can see blocks its cell, unless Gait.isFreeAlly
                            // says it may be passed.
                            for (Char other : Actor.getChars()) {
                                if (other == this) continue;
                                int otherPos = other.pos;
                                if (otherPos >= 0 && otherPos < length && canSee(otherPos)
                                        && !Gait.isFreeAlly(other)) {
                                    open[other.pos] = false;
                                }
                            }
                            int size = level.length;
                            int wd = level.width;
                            // The three search buffers are kept between turns and only reallocated
                            // when the level size changes.
                            if (Explore.openCells.length != size) {
                                Explore.openCells = new int[size];
                                Explore.closedCells = new int[size];
                                Explore.costCells = new int[size];
                            }
                            Arrays.fill(Explore.openCells, -1);
                            Explore.lastCell = -1;
                            boolean hopWater = GateBiome.current().isFrost() && !flying;
                            // The first four offsets are the orthogonal ones, which is what the k
                            // < 4 water-hop test relies on.
                            int[] dirs = new int[]{
                                    -wd, -1, +1, +wd,
                                    -wd - 1, -wd + 1,
                                    +wd - 1, +wd + 1
                            };
                            // breadth-first search for the nearest cell worth visiting;
                            // openCells holds the first step taken from the hero towards each cell
                            Explore.openCells[this.pos] = this.pos;
                            // closedCells is used as the queue, head to tail. openCells marks
                            // reached cells, and costCells[n] stores the water landing cell for a
                            // first step n that hops, or -1.
                            Explore.closedCells[0] = this.pos;
                            int tail = 1;
                            int head = 0;
                            int firstStep;
                            while (true) {
                                if (head >= tail) {
                                    firstStep = -1;
                                    break;
                                }
                                int cur = Explore.closedCells[head++];
                                // The first cell that Explore.isWorthVisiting accepts, other than
                                // the hero's own, ends the search with the first step that leads
                                // there.
                                if (cur != this.pos && Explore.isWorthVisiting(level, cur, dirs)) {
                                    firstStep = Explore.openCells[cur];
                                    Explore.lastCell = Explore.costCells[firstStep];
                                    break;
                                }
                                // Column tests reject offsets that wrap across a row edge.
                                // Example: with width 10, cell 19 (column 9) plus 1 is 20 (column
                                // 0), a column difference of 9, so the move is skipped.
                                int cx = cur % wd;
                                for (int k = 0; k < 8; ++k) {
                                    int d = dirs[k];
                                    int n = cur + d;
                                    if (n < 0 || n >= size || !open[n]
                                            || Math.abs(n % wd - cx) > 1) continue;
                                    int stepTo = n;
                                    // orthogonal steps onto water hop across it to the far bank
                                    if (k < 4 && hopWater && level.water[n]) {
                                        int w = level.width;
                                        boolean landed = true;
                                        int hops = 0;
                                        // The hop continues in the same direction for at most 12
                                        // extra cells. It stops without moving on at the edge or
                                        // at a blocked or visibly occupied cell, lands on the
                                        // first non-water cell, and is discarded if it meets a
                                        // cell that Explore.isImpassable rejects.
                                        while (hops < 12) {
                                            int p = stepTo + d;
                                            if (p < 0 || p >= level.length
                                                    || Math.abs(p % w - stepTo % w) > 1) {
                                                break;
                                            }
                                            if (!Explore.isImpassable(level, p)) {
                                                landed = false;
                                                break;
                                            }
                                            Char occ = Turns.occupancy.getAt(p);
                                            if (!level.passable[p] || occ != null && occ != this && canSee(p)) {
                                                break;
                                            }
                                            stepTo = p;
                                            if (!level.water[p]) {
                                                break;
                                            }
                                            hops++;
                                        }
                                        // A hop that failed, or that ends on a closed cell, adds
                                        // nothing; the water cell itself is never queued on its
                                        // own.
                                        if (!landed || !open[stepTo]) {
                                            stepTo = -1;
                                        }
                                    }
                                    if (stepTo == -1 || Explore.openCells[stepTo] != -1) continue;
                                    // Neighbours of the hero's own cell record themselves as the
                                    // first step; every deeper cell inherits the first step of the
                                    // cell it was reached from.
                                    if (cur == this.pos) {
                                        Explore.openCells[stepTo] = n;
                                        Explore.costCells[n] = (stepTo == n ? -1 : stepTo);
                                    } else {
                                        Explore.openCells[stepTo] = Explore.openCells[cur];
                                    }
                                    Explore.closedCells[tail++] = stepTo;
                                }
                            }
                            // The walk errand only covers the first step; the next turn searches
                            // again from the new position.
                            if (firstStep != -1) {
                                Explore.targetCell = Explore.lastCell;
                                next = Errand.of(Errand.Kind.WALK, firstStep);
                            } else {
                                // nothing reachable is left; report what blocks the way
                                Explore.exploring = false;
                                // For the diagnosis, cells count as reachable when
                                // Explore.isImpassable returns true and they are passable,
                                // avoided, or terrain 17 or 19.
                                boolean[] reachable = new boolean[size];
                                for (int i = 0; i < size; i++) {
                                    int ttype = level.map[i];
                                    reachable[i] = Explore.isImpassable(level, i) && (level.passable[i] || level.avoid[i] || ttype == 17 || ttype == 19);
                                }

                                final int[] dirsTwo = new int[]{
                                        -wd, -1, +1, +wd,
                                        -wd - 1, -wd + 1,
                                        +wd - 1, +wd + 1
                                };
                                // In parent, -2 means unvisited and -1 means reached without
                                // crossing a blocker; any other value is the blocker cell that the
                                // region was entered through.
                                int[] parent = new int[size];
                                Arrays.fill(parent, -2);
                                int[] stacking = new int[size];
                                parent[this.pos] = -1;
                                stacking[0] = this.pos;
                                int stacked = 1;
                                // pass 0 floods the open cells, pass 1 continues into blocked ones,
                                // each blocked cell remembering the blocker it was entered through
                                for (int u = 0; u < 2; ++u) {
                                    int start;
                                    // Pass 1 seeds every reachable, unvisited neighbour of the
                                    // freely reached cells as its own blocker, then floods on from
                                    // those seeds through reachable cells, each new cell copying
                                    // its blocker.
                                    if (u == 1) {
                                        int added = stacked;
                                        for (int k = 0; k < stacked; ++k) {
                                            int current = stacking[k];
                                            for (int offset : dirsTwo) {
                                                int neighbour = current + offset;
                                                if (neighbour < 0 || neighbour >= size) continue;
                                                if (Math.abs(neighbour % wd - current % wd) > 1) continue;
                                                if (!reachable[neighbour]) continue;
                                                if (parent[neighbour] != -2) continue;
                                                parent[neighbour] = neighbour;
                                                stacking[added++] = neighbour;
                                            }
                                        }
                                        start = stacked;
                                        stacked = added;
                                    } else {
                                        start = 0;
                                    }
                                    for (int readIndex = start; readIndex < stacked; ++readIndex) {
                                        int current = stacking[readIndex];
                                        for (int offset : dirsTwo) {
                                            int neighbour = current + offset;
                                            if (neighbour < 0 || neighbour >= size) continue;
                                            if (Math.abs(neighbour % wd - current % wd) > 1)
                                                continue;
                                            if (parent[neighbour] != -2) continue;
                                            if (u == 0) {
                                                if (!open[neighbour]) continue;
                                            } else {
                                                if (!reachable[neighbour]) continue;
                                            }
                                            parent[neighbour] = parent[current];
                                            stacking[stacked++] = neighbour;
                                        }
                                    }
                                }
                                ArrayList<String> barriers = new ArrayList<>();
                                for (int i = 0; i < stacked; i++) {
                                    int current = stacking[i];
                                    // Only cells behind a blocker that are worth visiting name
                                    // that blocker. Example: a worthwhile room reached only
                                    // through a visible trap reports the trap's name.
                                    if (parent[current] < 0) continue;
                                    if (!Explore.isWorthVisiting(level, current, dirsTwo)) continue;
                                    int blocker = parent[current];
                                    Trap trap = level.traps.get(blocker);
                                    String name;
                                    // Naming order for a blocker: visible active trap, then a
                                    // non-plain heap with items, then a plant, then a visible
                                    // char, then a hazard blob, and finally the tile's own name.
                                    if (trap != null && trap.visible && trap.active) {
                                        name = trap.name();
                                    } else {
                                        Heap heapCell = level.heaps.get(blocker);
                                        Plant plant = level.plants.get(blocker);
                                        if (heapCell != null
                                                && heapCell.type != Heap.Type.HEAP
                                                && !heapCell.items.isEmpty()) {
                                            name = heapCell.title();
                                        } else if (plant != null) {
                                            name = Messages.get(plant.getClass(), "name");
                                        } else {
                                            Char victim = Turns.occupancy.getAt(blocker);
                                            if (victim != null && victim != this && canSee(blocker)) {
                                                name = victim.name();
                                            } else {
                                                boolean gasCell = false;
                                                for (Blob blob : level.blobs.values().toArray(new Blob[0])) {
                                                    if (blob == null) continue;
                                                    if (blob instanceof Foliage || blob instanceof Regrowth
                                                            || blob instanceof Alchemy
                                                            || blob instanceof WellWater) continue;
                                                    if (blob.cellVolume(blocker) > 0) {
                                                        gasCell = true;
                                                        break;
                                                    }
                                                }
                                                name = gasCell ? Messages.get(Explore.class, "hazard") : level.tileName(level.map[blocker]);
                                            }
                                        }
                                    }
                                    if (!barriers.contains(name)) {
                                        barriers.add(name);
                                    }
                                }
                                // At most three distinct names are listed, followed by ", ..."
                                // when there are more.
                                String barrierList;
                                if (barriers.isEmpty()) {
                                    barrierList = null;
                                } else {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < barriers.size() && i < 3; i++) {
                                        if (i > 0) sb.append(", ");
                                        sb.append(barriers.get(i));
                                    }
                                    if (barriers.size() > 3) sb.append(", ...");
                                    barrierList = sb.toString();
                                }
                                // With no blocker to name, an exit that is in range and that
                                // Explore.isImpassable rejects gives the hidden message. Otherwise
                                // the message is apart when some visited, passable, unexplored
                                // cell still borders unexplored ground, and done when none does.
                                int exit = level.exit();
                                if (barrierList != null) {
                                    GLog.info(Messages.get(Explore.class, "barred", barrierList));
                                } else if (exit >= 0 && exit < level.length && !Explore.isImpassable(level, exit)) {
                                    GLog.info(Messages.get(Explore.class, "hidden"));
                                } else {
                                    boolean unknownNearby = false;
                                    final int numTwo = level.length;
                                    final int wdThree = level.width;
                                    final int[] dirsThree = new int[]{
                                            -wdThree, -1, +1, +wdThree,
                                            -wdThree - 1, -wdThree + 1,
                                            +wdThree - 1, +wdThree + 1
                                    };
                                    for (int i = 0; i < numTwo; i++) {
                                        if (level.passable[i] && level.visited[i] && !Explore.explored[i]
                                                && Explore.hasUnexploredNeighbour(level, i, dirsThree)) {
                                            unknownNearby = true;
                                            break;
                                        }
                                    }
                                    GLog.info(Messages.get(Explore.class, unknownNearby ? "apart" : "done"));
                                }
                                next = null;
                            }
                        }
                    }
                }
            } else {
                Explore.exploring = false;
                if (!stop.isEmpty()) {
                    GLog.warning(stop);
                }
            }
            // A null next with the escort notice still pending spends a turn, keeping exploration
            // alive for the next act.
            this.errand = next;
            if (next == null
                    && Explore.exploring
                    && Explore.pendingNotice) {
                this.spendAndNext(1.0f);
                return false;
            }
        }
        // With nothing to do, a resting hero spends one more turn and an idle one stops. At turn
        // time 0 with Foresight, the surroundings are searched once.
        if (errand == null) {
            if (waiting) {
                spendAndNext(1);
                return false;
            } else {
                stopActing();
                if (Turns.time == 0 && buff(Foresight.class) != null) {
                    Senses.searchSurroundings(this, false);
                }
                return false;
            }
        } else {
            this.waiting = false;
        }
        this.acting = false;
        // The result of performing the errand becomes the return value of the turn.
        return Errands.performErrand(this);
    }

    /**
     * Clears acting before spending so the hero counts as busy, then yields through next().
     */
    public final void spendAndNext(float time) {
        this.acting = false;
        super.spend(time);
        this.next();
    }

    /**
     * While exploring, reaching the current target cell only clears the target and returns, so the
     * exploration errand and waiting stay untouched. Any other call stops exploration, drops the
     * errand, clears pending touches and drags in the cell selector, and ends a rest.
     */
    public final void cancelErrand() {
        int curPos = this.pos;
        if (Explore.exploring
                && Explore.targetCell == curPos) {
            Explore.targetCell = -1;
            return;
        }
        if (Explore.exploring) {
            Explore.exploring = false;
            Explore.targetCell = -1;
            errand = null;
        }
        // Only a walk that has not yet reached its cell, or a transition, descend or ascend
        // errand, is kept in previousErrand; other errands are simply dropped.
        if (isAlive() && errand != null
                && (errand.kind == Errand.Kind.WALK
                && errand.index != curPos
                || errand.kind == Errand.Kind.TRANSITION
                || errand.kind == Errand.Kind.DESCEND
                || this.errand.kind == Errand.Kind.ASCEND)) {
            previousErrand = errand;
        }
        this.errand = null;
        CellSelector cs = GameScene.cellSelector;
        if (cs != null) {
            cs.touches.clear();
            cs.dragDist = 0;
            cs.heldCell = -1;
        }
        this.waiting = false;
    }

    /**
     * Same Growth.pointsForSkill call that canAllocateSkill uses to decide whether a tier has
     * points to spend.
     */
    public final int skillCostFor(int tier) {
        return Growth.pointsForSkill(tier, this, DeviceCompat.fallbackActive);
    }

    public final int skillPointCost(int tier) {
        return Growth.spentOnTier(tier, this);
    }

    /**
     * When the base Char is not immune, worn armor may still give immunity: a Brimstone glyph
     * against Burning and its subclasses, and a Fur glyph against Chill, Frost and their
     * subclasses.
     */
    @Override
    public final boolean isImmune(Class effect) {
        if (!super.isImmune(effect)) {
            Armor armor = this.belongings.getArmor();
            if (armor != null) {
                boolean fire = Burning.class.isAssignableFrom(effect);
                boolean frost = Chill.class.isAssignableFrom(effect)
                        || Frost.class.isAssignableFrom(effect);
                return fire && armor.hasGlyph(this, Brimstone.class)
                        || frost && armor.hasGlyph(this, Fur.class);
            }
            return false;
        }
        return true;
    }

    @Override
    public final void onAttackComplete() {
        // Without a target, the errand is dropped and the turn is yielded without attacking or
        // spending time.
        if (this.attackTarget == null) {
            this.errand = null;
            this.next();
            return;
        }
        AttackIndicator.sharedTarget = this.attackTarget;
        AttackIndicator a = AttackIndicator.instance;
        if (a != null) {
            a.dirty = true;
            a.dirty = true;
        }

        Char curTarget = this.attackTarget;
        boolean hostile = isHostile(curTarget);
        boolean hit = this.attack(curTarget);
        Invisibility.dispel();
        // Time spent equals attackSpeed(), so a weapon's delayFactor directly sets the cost of the
        // swing.
        super.spend(this.attackSpeed());
        // As in attackWith, a hit on a target that was hostile before the attack adds a Flurry hit
        // for a MONARCH or when the hand weapon grants flurry.
        if (hit && hostile
                && (this.heroClass == HeroClass.MONARCH
                || HandWeapon.grantsFlurry(this))) {
            Buff.getOrAttach(this, Sai.Flurry.class, new BuffSupplier(18))
                    .hits[0]++;
        }
        this.errand = null;
        this.next();
    }

    @Override
    public final void cancelSelection() {
        CellSelector cs = GameScene.cellSelector;
        if (cs != null) {
            cs.cancel();
        }
    }

    /**
     * The cell a step toward aim lands on: a dizzy hero staggers to a random free neighbour
     * instead; -1 when there is none.
     */
    public final int resolveStep(int aim) {
        // With no Dizzy hook the aim is returned unchanged; otherwise the stagger cell is picked
        // uniformly from passable, unoccupied neighbours.
        if (hooks(Hooks.Dizzy.class).isEmpty()) {
            return aim;
        }
        Level level = Run.instance.level;
        ArrayList<Integer> cells = new ArrayList<>();
        for (int off : Nav.neighbourOffsets) {
            int c = pos + off;
            if (c >= 0 && c < level.length && level.passable[c] && Turns.occupancy.getAt(c) == null) {
                cells.add(c);
            }
        }
        return cells.isEmpty() ? -1 : cells.get(Random.nextInt(cells.size()));
    }

    /**
     * Items can't lie on a transition: the heap under the hero is thrown onto a free neighbouring
     * cell, or bounces back in place when there is none.
     */
    public final void throwItems() {
        Level level = Run.instance.level;
        Heap heap = level.heaps.get(pos);
        // Every item goes onto the same randomly chosen neighbour. Neighbours only need to be
        // passable and free of transitions; an occupant does not rule a cell out.
        if (heap == null) return;
        ArrayList<Integer> cells = new ArrayList<>();
        for (int off : Nav.neighbourOffsets) {
            int c = pos + off;
            if (c >= 0 && c < level.length && level.passable[c] && level.getTransition(c) == null) {
                cells.add(c);
            }
        }
        if (cells.isEmpty()) {
            heap.drop();
            return;
        }
        int cell = cells.get(Random.nextInt(cells.size()));
        while (!heap.isEmpty()) {
            level.drop(cell, heap.pop()).drop();
        }
    }

    /**
     * Only real steps go through resolveStep; a result of -1 cancels the move completely.
     */
    @Override
    public final void move(int aim, boolean toScraps) {
        if (toScraps && (aim = this.resolveStep(aim)) == -1) {
            return;
        }
        this.moveTo(aim, toScraps);
    }

    /**
     * A dead hero does not clear itself as the current actor; die handles the death path instead.
     */
    @Override
    public final void next() {
        if (this.isAlive()) {
            Turns.clearCurrentIf(this);
        }
    }

    @Override
    public final String name() {
        if (this.heroName == null || this.heroName.isEmpty()) {
            return this.heroTitle();
        }
        return this.heroName;
    }

    /**
     * Completes an unlock or chest errand once the hero is within one cell of its target, spending
     * one turn for it. The errand is cleared in every case, and next() is only called while the
     * hero is not acting.
     */
    @Override
    public final void onOperateComplete() {
        Heap.Type type = Heap.Type.LOCKED_CHEST;
        Heap.Type type2 = Heap.Type.CRYSTAL_CHEST;
        if (errand != null) {
            Errand.Kind kind = this.errand.kind;
            if (kind == Errand.Kind.UNLOCK) {
                int cell;
                Level level = Run.instance.level;
                if (level.distance(this.pos, cell = this.errand.index) <= 1) {
                    int door = Run.instance.level.map[cell];
                    // Terrain 19 consumes a crystal key for the current depth and any other locked
                    // value an iron key; the cell becomes 5 or 15 accordingly, and only the
                    // crystal lock plays a sound and sparkle.
                    boolean crystalLock = door == 19;
                    Notes.consume(crystalLock ? new CrystalKey(Run.instance.depth) : new IronKey(Run.instance.depth));
                    if (crystalLock) {
                        Level.set(cell, 5);
                        Sample.INSTANCE.playDefault(Assets.Sounds.unlockSound);
                        CellEmitter.emitCell(cell).start(Speck.factory(85, false), 0.025f, 20);
                    } else {
                        Level.set(cell, 15);
                    }
                    GameScene.updateKeyDisplay();
                    GameScene.updateMap(cell);
                    super.spend(1.0f);
                }
            } else if (kind == Errand.Kind.CHEST) {
                Heap.Type remainType = Heap.Type.REMAINS;
                Heap.Type skeletonType = Heap.Type.SKELETON;
                int cell = this.errand.index;
                Heap heap = Run.instance.level.heaps.get(cell);
                if (heap != null && Run.instance.level.distance(this.pos, heap.pos) <= 1) {
                    if (heap.type == skeletonType || heap.type == remainType) {
                        Sample.INSTANCE.playDefault(Assets.Sounds.boneRattleSound);
                    }
                    boolean opened = true;
                    // Locked and crystal chests need a golden or crystal key for this depth. When
                    // Notes.consume fails, the chest stays closed and no time is spent.
                    if (heap.type == type || heap.type == type2) {
                        opened = Notes.consume(heap.type == type2
                                ? new CrystalKey(Run.instance.depth) : new GoldenKey(Run.instance.depth));
                    }
                    if (opened) {
                        GameScene.updateKeyDisplay();
                        java.util.Collection<Item> loot = heap.items;
                        boolean awake = false;
                        // Living mobs set to guard this heap's cell turn on the hero, with one
                        // warning if any woke.
                        for (Mob guardian : new ArrayList<>(Run.instance.level.mobs)) {
                            if (guardian.guardsCell != heap.pos || !guardian.isAlive()) continue;
                            guardian.setFoe(this);
                            guardian.sprite.showAlert();
                            awake = true;
                        }
                        if (awake) {
                            GLog.negative(Messages.getFor(heap, "guardians"));
                        }
                        Level level = Run.instance.level;
                        GateSecrets secrets = level.secrets;
                        int chestCell = heap.pos;
                        // Removing the chest from the sleepers set makes the ambush happen once.
                        // It spawns depth / 8 + 2 rogues, for example 4 at depth 17, on passable,
                        // empty cells 2 to 4 cells from the chest, never on the hero's cell.
                        if (secrets.sleepers.remove(chestCell)) {
                            final Class<?>[] ambushTypes = {Bandit.class,
                                    Deserter.class,
                                    RogueArcher.class,
                                    RogueMage.class,
                                    RenegadeLancer.class};
                            final int ambushCount = (Run.instance.depth / 8) + 2;
                            final ArrayList<Integer> fringe = new ArrayList<>();
                            for (int i = 0; i < level.length; i++) {
                                if (level.passable[i]
                                        && level.mobs.mobAt(i) == null
                                        && i != Run.instance.hero.pos
                                        && level.distance(i, chestCell) >= 2
                                        && level.distance(i, chestCell) <= 4) {
                                    fringe.add(i);
                                }
                            }
                            // Each ambusher takes a random spot and removes it from the pool, so
                            // two never share a cell; fewer spawn when the pool runs out.
                            for (int v = 0; v < ambushCount && !fringe.isEmpty(); v++) {
                                Mob ambusher = (Mob) Reflection.newInstance(ambushTypes[Random.nextInt(5)]);
                                if (ambusher == null) continue;
                                Integer spot = Interpolator.randomElement(fringe);
                                fringe.remove(spot);
                                ambusher.placeAt(spot);
                                ambusher.mind = ambusher.huntMind;
                                GameScene.addMob(ambusher);
                                CellEmitter.emitCell(ambusher.pos).burst(Speck.factory(118, false), 6);
                            }
                            GLog.negative(Messages.get(GateSecrets.class, "ambush"));
                        }
                        // Heap type ordinal 5 raises a wraith on the first passable, unoccupied
                        // cardinal neighbour of the hero; ordinals 6 and 7 only show particles.
                        int ordinal = heap.type.ordinal();
                        if (ordinal == 5) {
                            final int base = this.pos;
                            for (final int offset : Nav.cardinalOffsets) {
                                final int c = offset + base;
                                if (Run.instance.level.passable[c] && Turns.occupancy.getAt(c) == null) {
                                    Wraith.spawn(c);
                                    break;
                                }
                            }
                        } else if (ordinal == 6 || ordinal == 7) {
                            CellEmitter.emitCellCentered(heap.pos).start(Speck.factory(94, false), 0.1f, 3);
                        }
                        // A haunted heap spawns a wraith. If none can be placed, the hero loses a
                        // third of its health, at least 1 but never the last point. Example: 30 HP
                        // costs 10, while at 1 HP nothing happens.
                        if (heap.haunted) {
                            Wraith w = Wraith.spawn(heap.pos);
                            if (w == null) {
                                this.sprite.centerEmitter().burst(Particles.twinkleLarge, 6);
                                int jmg = Math.max(1, this.hp / 3);
                                jmg = Math.min(jmg, this.hp - 1);
                                if (jmg > 0) {
                                    this.damage(jmg, heap);
                                }
                            }
                            Sample.INSTANCE.playDefault(Assets.Sounds.cursedSound);
                            heap.haunted = false;
                        }
                        if (heap.type == Heap.Type.CHEST
                                || heap.type == type
                                || heap.type == type2) {
                            FloorLog.addEntry(FloorLog.Kind.CHEST, heap.title());
                        }
                        // The tomb flag is read before the type becomes a plain heap, and it
                        // decides whether the loot line says remains or chest.
                        boolean tomb = heap.type == Heap.Type.TOMB
                                || heap.type == skeletonType
                                || heap.type == remainType;
                        heap.type = Heap.Type.HEAP;
                        if (!loot.isEmpty()) {
                            // Lists up to four item names, then ", ..." when there are more.
                            StringBuilder sb = new StringBuilder();
                            int n = 0;
                            for (Item i : loot) {
                                if (n == 4) {
                                    sb.append(", ...");
                                    break;
                                }
                                if (n > 0) sb.append(", ");
                                sb.append(i.name());
                                ++n;
                            }
                            GLog.info(Messages.getFor(heap, tomb ? "found_in_remains" : "found_in_chest", sb.toString()));
                        }
                        ItemSprite heapSprite = heap.sprite;
                        if (heapSprite != null) {
                            heapSprite.drop(heapSprite.heap);
                            heap.sprite.snapToHeap();
                        }
                        super.spend(1.0f);
                    }
                }
            }
        }
        this.errand = null;
        if (!this.acting) {
            this.next();
        }
    }

    /**
     * The hero's buff icons are only refreshed when the base Char actually removed the buff.
     */
    @Override
    public final boolean removeBuff(Buff buff) {
        if (super.removeBuff(buff)) {
            BuffIndicator.refreshHero();
            return true;
        }
        return false;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // These five values are read before super.restoreFromBundle, so they are already set while
        // the Char state loads.
        this.level = bundle.getInt("hero_level");
        this.statPoints = bundle.getInt("hero_stat_points");
        this.agility = bundle.getInt("hero_agility");
        this.xp = bundle.getInt("hero_xp");
        this.htBoost = bundle.getInt("hero_ht_boost");
        super.restoreFromBundle(bundle);
        this.heroClass = bundle.getEnum("hero_class", HeroClass.class, this.heroClass);
        this.subClass = bundle.getEnum("hero_path", HeroSubClass.class, HeroSubClass.NONE);
        this.ability = (ArmorFeat) bundle.getBundlable("hero_ability");
        // The class, subclass and armor-feat skills are added to the maps first; saved ranks can
        // only update skills already present there.
        if (this.heroClass != null) {
            Skill.addClassSkills(this.heroClass, this.skillRanks);
        }
        if (this.subClass != null) {
            Skill.addSubClassSkills(this.subClass, this.skillRanks);
        }
        if (this.ability != null) {
            Skill.addArmorFeatSkills(this.ability, this.skillRanks);
        }
        if (bundle.containsKey("skill_ranks")) {
            Bundle skillBundle = bundle.getBundle("skill_ranks");
            for (int tier = 0; tier < 4; ++tier) {
                if (!skillBundle.containsKey("t" + tier)) continue;
                Bundle tierBundle = skillBundle.getBundle("t" + tier);
                LinkedHashMap<Skill, Integer> tierMap = this.skillRanks.get(tier);
                for (String key : tierBundle.keys()) {
                    try {
                        Skill skill = Skill.valueOf(key);
                        // Skills not in the map are skipped, and ranks above skill.tier are cut
                        // down to it. A name that Skill.valueOf does not know throws, is reported,
                        // and only that entry is lost.
                        if (!tierMap.containsKey(skill)) continue;
                        int rank = tierBundle.getInt(key);
                        tierMap.put(skill, Math.min(rank, skill.tier));
                    } catch (Exception e) {
                        Game.reportError(e);
                    }
                }
            }
        }
        this.heroName = bundle.getString("hero_name");
        this.accuracy = bundle.getInt("hero_accuracy");
        this.evasion = bundle.getInt("hero_evasion");
        this.strength = bundle.getInt("hero_strength");
        this.dominion = bundle.getFloat("hero_dominion");
        this.mana = bundle.getInt("hero_mana");
        this.maxMana = bundle.getInt("hero_max_mana");
        this.manaRest = bundle.getFloat("hero_mana_rest");
        Bundle gear = bundle.getBundle("hero_gear");
        Belongings b = this.belongings;
        Bag backpack = b.backpack;
        // The backpack is emptied before it is restored from the saved pack, so items are not
        // duplicated when loading into an existing hero.
        backpack.items.clear();
        Item.updateQuickslot();
        backpack.owner = b.hero;
        Bundle loadedPack = gear.getBundle("gear_pack");
        backpack.restoreFromBundle(loadedPack);
        // Indices 0 to 5 follow the slot order used in storeInBundle.
        b.mainWeapon = (Weapon) b.restoreItem(gear, 0);
        b.armor = (Armor) b.restoreItem(gear, 1);
        b.artifact = (Artifact) b.restoreItem(gear, 2);
        b.accessory = (Accessory) b.restoreItem(gear, 3);
        b.bracelet = (Bracelet) b.restoreItem(gear, 4);
        b.secondWeapon = (Weapon) b.restoreItem(gear, 5);
        Mob.restoreRetinue(bundle);
    }

    @Override
    public final boolean addBuff(Buff buff) {
        // Under StasisHold, new buffs are refused and false is returned; every other buff is added
        // and true is returned.
        if (this.buff(StasisHourglass.StasisHold.class) != null) {
            return false;
        }
        super.addBuff(buff);
        // The log message, the tip and the errand cancel need a sprite. The tip is skipped for
        // icon 127, and the errand is cancelled for disrupting buffs or for negative buffs gained
        // while exploring.
        if (this.sprite != null) {
            String heroMessage = buff.getHeroMessage();
            if (heroMessage != null) {
                GLog.warning(heroMessage);
            }
            if (buff.dispellable && buff.icon() != 127) {
                Tips.BUFFS.show(null);
            }
            if (buff instanceof Hooks.Disrupts
                    || Explore.exploring && buff.nature == Buff.Nature.NEGATIVE) {
                this.cancelErrand();
            }
        }
        // The icons are refreshed whether or not a sprite exists.
        BuffIndicator.refreshHero();
        return true;
    }

    @Override
    public final float speed() {
        float mult = super.speed();
        // Galestep adds Bracelet.scale(10, 5, power) percent, with the multiplier floored at 0.1.
        // Example: a scaled value of 10 multiplies speed by 1.1.
        float bracMult = Bracelet.scale(10.0f, 5.0f, Bracelet.sumPowerOf(this, Galestep.Gale.class));
        mult *= Math.max(0.1f, bracMult / 100.0f + 1.0f);
        Armor armor = this.belongings.getArmor();
        if (armor != null) {
            mult = armor.speedFactor(this, mult);
        }
        if (this.hasBuff(NaturesPower.NaturesPowerTracker.class)) {
            mult = Interpolator.boost(this.skillRank(Skill.GROWING_POWER), 0.25f, 2.0f, mult);
        }
        mult = Interpolator.boost(this.skillRank(Skill.FLEET), 0.05f, 1.0f, mult);
        if (GuildRelics.hasRelic(this, Relic.WOLF_CHAIN)) {
            mult *= 1.1f;
        }
        mult *= Reawakening.passiveMultiplier(this, Reawakening.Passive.SWIFT_HUNTER);
        CharSprite charSprite = this.sprite;
        if (charSprite instanceof HeroSprite) {
            HeroSprite sprite = (HeroSprite) charSprite;
            // As a side effect, every call resizes the hero sprite and sets its run animation to
            // 20 frames per second times the speed.
            sprite.scale = mult;
            Flipbook.Animation animation = sprite.run;
            if (animation != null) {
                animation.fps = 20 * mult;
            }
        }

        return mult;
    }

    /**
     * Each QUIET_STEPS rank adds 0.5, and Shadowstep adds Bracelet.scale(1, 0.5, power).
     */
    @Override
    public final float stealth() {
        float perc = 0;
        perc += 0.5f * this.skillRank(Skill.QUIET_STEPS);
        perc += Bracelet.scale(1, 0.5f, Bracelet.sumPowerOf(this, Shadowstep.Shade.class));
        return perc;
    }

    public final int prowess() {
        return Prowess.totalProwess(this);
    }

    /**
     * Implemented by a death cause that should be notified when an unblessed phoenix feather
     * starts the resurrect flow instead of letting the hero die.
     */
    public interface Doom {
        void onDoomed();
    }
}
