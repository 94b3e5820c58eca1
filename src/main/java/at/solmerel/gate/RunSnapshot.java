/*
 * Copies run state between the live game and a save bundle. capture reads the current run, the
 * Gate statics, the hero and the statistics into public fields. save writes part of those fields
 * to a Bundle, and restore reads that same part back into a new snapshot. apply pushes the seed
 * and Gate values from a snapshot back into Run.instance and Gate. The hero, statistics, slot,
 * gold and maxDepth fields take no part in save, restore or apply.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.ui.Icons;

public final class RunSnapshot {
   public Gate.GameMode mode;
   public GateBiome gateTheme;
   public GateBiome spillTheme;
   public int gateIndex;
   public boolean relaxed;
   public long seed;
   public String customSeed = "";
   public boolean daily;
   public boolean dailyReplay;
   public int dailyRules;
   public int firstGate;
   public int gateBreak;
   public boolean lockedGate;
   public int echo;
   public int heroLevel;
   public int heroExp;
   public int heroExpToNext;
   public int heroStrength;
   public int heroVitality;
   public int heroAgility;
   public int heroMaxHealth;
   public HeroClass heroClass;
   public HeroSubClass heroSubClass;
   public int streak;
   public int gateClears;
   public String statsNote = "";
   // Read by RunPersistence.readSnapshot for the slot list.
   public int slot;
   public int gold;
   public int maxDepth;

   /**
    * Needs Run.instance and its statistics to be set, because both are dereferenced without a
    * check. When the run has no hero, the hero fields keep their defaults of zero and null.
    */
   public static RunSnapshot capture() {
      RunSnapshot s = new RunSnapshot();
      s.gateIndex = Run.instance.depth;
      s.relaxed = Gate.ended;

      s.mode = Run.instance.gameMode;
      s.gateTheme = Gate.currentBiome();
      s.spillTheme = Run.instance.secondaryBiome;
      s.seed = Run.instance.seed;
      s.customSeed = Run.instance.seedText;

      s.daily = Gate.freeze;
      s.dailyReplay = Gate.pendingReset;
      s.dailyRules = Gate.spawnDepth;
      s.firstGate = Gate.suppressCount;
      s.gateBreak = Gate.holdCount;
      s.lockedGate = Gate.quickMode;
      s.echo = Gate.blockCount;

      Hero h = Run.instance.hero;
      if (h != null) {
         s.heroLevel = h.level;
         s.heroExp = h.xp;
         // Difference from the value stored in heroExp; e.g. xpToNextLevel() of 50 and xp
         // of 20 gives 30.
         s.heroExpToNext = h.xpToNextLevel() - h.xp;
         s.heroStrength = h.strength;
         s.heroVitality = h.htBoost;
         s.heroAgility = h.agility;
         s.heroMaxHealth = h.maxHp;
         s.heroClass = h.heroClass;
         s.heroSubClass = h.subClass;
      }

      Statistics stats = Run.instance.statistics;
      s.streak = stats.attempts;
      s.gateClears = stats.maxDepth;
      s.statsNote = stats.runId;
      return s;
   }

   /**
    * Reads only the keys save writes, so the hero, statistics and slot fields of the result stay
    * at their Java defaults.
    */
   public static RunSnapshot restore(Bundle b) {
      RunSnapshot s = new RunSnapshot();
      s.relaxed = b.has("relaxed");

      s.mode = b.getEnum("mode", Gate.GameMode.class, null);
      s.gateTheme = GateBiome.fromName(b.getString("gate_theme"));
      // save writes gate_spill only for a non-null spill theme, so a bundle without it reads back
      // as a null spill theme here.
      s.spillTheme = b.containsKey("gate_spill")
         ? GateBiome.fromName(b.getString("gate_spill"))
         : null;
      s.seed = b.data.getLong("seed");
      s.customSeed = b.getString("custom_seed");
      s.daily = b.has("daily");
      s.dailyReplay = b.has("daily_replay");
      s.dailyRules = b.getInt("daily_rules");
      s.firstGate = b.getInt("first_gate");
      s.gateBreak = b.getInt("gate_break");
      s.lockedGate = b.has("locked_gate");
      s.echo = b.getInt("echo");
      return s;
   }

   /**
    * Sets only the seed text, the seed and the seven Gate statics; mode, themes, depth, relaxed
    * and hero values in the snapshot are not applied.
    */
   public final void apply() {
      Run.instance.seed = this.seed;
      Run.instance.seedText = this.customSeed;
      Gate.freeze = this.daily;
      Gate.pendingReset = this.dailyReplay;
      Gate.spawnDepth = this.dailyRules;
      Gate.suppressCount = this.firstGate;
      Gate.holdCount = this.gateBreak;
      Gate.quickMode = this.lockedGate;
      Gate.blockCount = this.echo;
   }

   public final Icons icon() {
      // A developer seed takes priority over the mode icon; with no developer seed and no mode the
      // result is null.
      if (DeveloperRoom.isDeveloperSeed(this.customSeed)) return Icons.SALTRANK;
      return this.mode == null ? null : this.mode.icon;
   }

   public final void save(Bundle b) {
      b.putLong("seed", this.seed);
      b.putString("custom_seed", this.customSeed);
      b.data.putBoolean("daily", this.daily);
      b.data.putBoolean("daily_replay", this.dailyReplay);
      // putAt takes the value first and the key second, the reverse of putString and putLong.
      b.putAt(this.dailyRules, "daily_rules");
      b.putAt(this.firstGate, "first_gate");
      b.putAt(this.gateBreak, "gate_break");
      b.data.putBoolean("locked_gate", this.lockedGate);
      b.putAt(this.echo, "echo");
      b.data.putBoolean("relaxed", this.relaxed);
      b.putEnum("mode", this.mode);
      // A missing main theme is stored as an empty string rather than left out, unlike the spill
      // theme below.
      b.putString("gate_theme", this.gateTheme == null ? "" : this.gateTheme.upperCaseTheme());
      if (this.spillTheme != null) {
         b.putString("gate_spill", this.spillTheme.upperCaseTheme());
      }
   }
}
