/*
 * Holds one constant HandWeapon.Spec per melee weapon profile, each built once in the static
 * initializer. Each Spec is made from a tier, matching the field name, and a second number passed
 * through as given. The initializer then fills in hit sound, pitch, damage and per-level damage,
 * plus optional accuracy, delay, reach, defense, sneak factor, loot flag and weapon art. Fields
 * left unset keep whatever the Spec defaults are. The class has only static state and a private
 * constructor, so the specs are read as Armory.TIERn_NAME constants.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Assets;

// Stat blocks for the melee weapons, grouped by tier.
final class Armory {
   public static final HandWeapon.Spec TIER1_CLEAVE;
   public static final HandWeapon.Spec TIER1_SNEAK;
   public static final HandWeapon.Spec TIER1_COMBO;
   public static final HandWeapon.Spec TIER1_LUNGE;
   public static final HandWeapon.Spec TIER1_ACCURATE;
   public static final HandWeapon.Spec TIER1_STRONG;
   public static final HandWeapon.Spec TIER2_CLEAVE;
   public static final HandWeapon.Spec TIER2_HEAVY;
   public static final HandWeapon.Spec TIER2_SPIKE;
   public static final HandWeapon.Spec TIER2_BRACE;
   public static final HandWeapon.Spec TIER2_SNEAK;
   public static final HandWeapon.Spec TIER2_HARVEST;
   public static final HandWeapon.Spec TIER2_ACCURATE;
   public static final HandWeapon.Spec TIER2_STRONG;
   public static final HandWeapon.Spec TIER3_CLEAVE;
   public static final HandWeapon.Spec TIER3_HEAVY;
   public static final HandWeapon.Spec TIER3_WHIRL;
   public static final HandWeapon.Spec TIER3_SHIELD;
   public static final HandWeapon.Spec TIER3_COMBO;
   public static final HandWeapon.Spec TIER3_SWEEP;
   public static final HandWeapon.Spec TIER3_STRONG;
   public static final HandWeapon.Spec TIER3_REACH;
   public static final HandWeapon.Spec TIER4_CLEAVE;
   public static final HandWeapon.Spec TIER4_HEAVY;
   public static final HandWeapon.Spec TIER4_SPIN;
   public static final HandWeapon.Spec TIER4_RUNIC;
   public static final HandWeapon.Spec TIER4_SNEAK;
   public static final HandWeapon.Spec TIER4_CHARGE;
   public static final HandWeapon.Spec TIER4_LUNGE;
   public static final HandWeapon.Spec TIER4_STRONG;
   public static final HandWeapon.Spec TIER4_ACCURATE;
   public static final HandWeapon.Spec TIER5_CLEAVE;
   public static final HandWeapon.Spec TIER5_HEAVY;
   public static final HandWeapon.Spec TIER5_SPIKE;
   public static final HandWeapon.Spec TIER5_BRUTAL;
   public static final HandWeapon.Spec TIER5_SHIELD;
   public static final HandWeapon.Spec TIER5_COMBO;
   public static final HandWeapon.Spec TIER5_HARVEST;
   public static final HandWeapon.Spec TIER5_STRONG;
   public static final HandWeapon.Spec TIER5_REACH;

   static {
      // The four sound names are read once into locals, and every spec below takes one of them as
      // its hitSound.
      String slash = Assets.Sounds.hitSlashSound;
      String stab = Assets.Sounds.hitStabSound;
      String crush = Assets.Sounds.hitCrushSound;
      String hit = Assets.Sounds.hitSound;
      // One local is reused for every entry, so each block must create a new Spec and store it in
      // its field before the next new, or two fields would share one object. Java also requires
      // each static final field to be assigned exactly once in this block.
      HandWeapon.Spec spec;

      // Of the tier 1 entries, the first four set lootable to false, while the accurate and strong
      // ones leave it at the Spec default.
      spec = new HandWeapon.Spec(1, 60);
      spec.hitSound = slash;
      spec.hitPitch = 1.1f;
      spec.damage = 10;
      spec.damagePerLevel = 2;
      spec.lootable = false;
      spec.art = new Arts.Blow(Arts.Style.CLEAVE, 1.33f);
      TIER1_CLEAVE = spec;

      spec = new HandWeapon.Spec(1, 81);
      spec.hitSound = stab;
      spec.hitPitch = 1.1f;
      spec.damage = 8;
      spec.damagePerLevel = 2;
      spec.lootable = false;
      // Sneak entries pair a sneakFactor with Arts.Sneak. Across tiers 1, 2 and 4 the factor goes
      // 0.75, 0.67, 0.5 and the Sneak argument goes 6, 5, 4.
      spec.sneakFactor = 0.75f;
      spec.art = new Arts.Sneak(6);
      TIER1_SNEAK = spec;

      spec = new HandWeapon.Spec(1, 84);
      spec.hitSound = hit;
      spec.hitPitch = 1.3f;
      // Combo entries set delay to 0.5 and use low damage, with a COMBO blow factor below 1: 0.45,
      // 0.4 and 0.35 at tiers 1, 3 and 5.
      spec.delay = 0.5f;
      spec.damage = 5;
      spec.damagePerLevel = 1;
      spec.lootable = false;
      spec.art = new Arts.Blow(Arts.Style.COMBO, 0.45f);
      TIER1_COMBO = spec;

      spec = new HandWeapon.Spec(1, 68);
      spec.hitSound = slash;
      spec.hitPitch = 1.3f;
      spec.damage = 8;
      spec.damagePerLevel = 2;
      // Lunge entries add defense alongside Arts.Lunge. At tier 4 the defense rises from 3 to 8
      // and the first Lunge argument from 1.0 to 1.35, with the flag set to false.
      spec.defense = 3;
      spec.lootable = false;
      spec.art = new Arts.Lunge(1.0f, true);
      TIER1_LUNGE = spec;

      spec = new HandWeapon.Spec(1, 80);
      spec.hitSound = stab;
      spec.hitPitch = 1.0f;
      // The accurate and strong entries carry no art. Accurate trades damage for accuracy above 1
      // and strong does the reverse; e.g. at tier 1 it is 8 damage at 1.25 against 12 damage at
      // 0.9.
      spec.accuracy = 1.25f;
      spec.damage = 8;
      spec.damagePerLevel = 2;
      TIER1_ACCURATE = spec;

      spec = new HandWeapon.Spec(1, 88);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.accuracy = 0.9f;
      spec.damage = 12;
      spec.damagePerLevel = 2;
      TIER1_STRONG = spec;

      // From tier 2 on, lootable is never set, so those entries keep the Spec default.
      spec = new HandWeapon.Spec(2, 61);
      spec.hitSound = slash;
      spec.hitPitch = 1.1f;
      spec.damage = 15;
      spec.damagePerLevel = 3;
      // CLEAVE blow factors shrink as the tier rises: 1.33, 1.3, 1.27, 1.23, 1.2.
      spec.art = new Arts.Blow(Arts.Style.CLEAVE, 1.3f);
      TIER2_CLEAVE = spec;

      spec = new HandWeapon.Spec(2, 89);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      // Each HEAVY entry pairs accuracy above 1 with lower base damage than the same tier's
      // cleave; e.g. tier 2 has 12 damage at 1.32 against the cleave's 15.
      spec.accuracy = 1.32f;
      spec.damage = 12;
      spec.damagePerLevel = 3;
      spec.art = new Arts.Blow(Arts.Style.HEAVY, 1.45f);
      TIER2_HEAVY = spec;

      spec = new HandWeapon.Spec(2, 106);
      spec.hitSound = stab;
      spec.hitPitch = 0.9f;
      // The SPIKE entries, at tiers 2 and 5, combine delay 1.5, reach 2 and a blow factor of 1.45
      // or 1.3.
      spec.delay = 1.5f;
      spec.reach = 2;
      spec.damage = 20;
      spec.damagePerLevel = 4;
      spec.art = new Arts.Blow(Arts.Style.SPIKE, 1.45f);
      TIER2_SPIKE = spec;

      spec = new HandWeapon.Spec(2, 105);
      spec.hitSound = crush;
      spec.hitPitch = 1.0f;
      spec.damage = 12;
      spec.damagePerLevel = 3;
      spec.defense = 5;
      // Each Stance takes a buff class from a sibling weapon type, two numbers and a flag. Brace
      // and whirl use 4.0, 2.0 and false, while the shield stances use 8.0 or 6.0, then 1.0 and
      // true.
      spec.art = new Arts.Stance(Quarterstaff.Brace.class, 4.0f, 2.0f, false);
      TIER2_BRACE = spec;

      spec = new HandWeapon.Spec(2, 82);
      spec.hitSound = stab;
      spec.hitPitch = 1.0f;
      spec.damage = 12;
      spec.damagePerLevel = 3;
      spec.sneakFactor = 0.67f;
      spec.art = new Arts.Sneak(5);
      TIER2_SNEAK = spec;

      spec = new HandWeapon.Spec(2, 87);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      // HARVEST entries are the only ones built with a three-argument Blow. They pair 20 or 40
      // damage with accuracy below 1.
      spec.accuracy = 0.68f;
      spec.damage = 20;
      spec.damagePerLevel = 3;
      spec.art = new Arts.Blow(Arts.Style.HARVEST, 1.1f, 1.0f);
      TIER2_HARVEST = spec;

      spec = new HandWeapon.Spec(2, 72);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.accuracy = 1.1f;
      spec.damage = 13;
      spec.damagePerLevel = 3;
      TIER2_ACCURATE = spec;

      spec = new HandWeapon.Spec(2, 100);
      spec.hitSound = crush;
      spec.hitPitch = 1.0f;
      spec.accuracy = 0.85f;
      spec.damage = 18;
      spec.damagePerLevel = 3;
      TIER2_STRONG = spec;

      spec = new HandWeapon.Spec(3, 62);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.damage = 20;
      spec.damagePerLevel = 4;
      spec.art = new Arts.Blow(Arts.Style.CLEAVE, 1.27f);
      TIER3_CLEAVE = spec;

      spec = new HandWeapon.Spec(3, 101);
      spec.hitSound = crush;
      spec.hitPitch = 1.0f;
      spec.accuracy = 1.28f;
      spec.damage = 16;
      spec.damagePerLevel = 4;
      spec.art = new Arts.Blow(Arts.Style.HEAVY, 1.4f);
      TIER3_HEAVY = spec;

      spec = new HandWeapon.Spec(3, 67);
      spec.hitSound = slash;
      spec.hitPitch = 1.2f;
      spec.delay = 0.8f;
      spec.damage = 16;
      spec.damagePerLevel = 4;
      spec.art = new Arts.Stance(Scimitar.Whirl.class, 4.0f, 2.0f, false);
      TIER3_WHIRL = spec;

      spec = new HandWeapon.Spec(3, 93);
      spec.hitSound = hit;
      spec.hitPitch = 1.0f;
      spec.damage = 12;
      // The shield entries keep damage below their tier's cleave: 12 against 20 at tier 3, and 18
      // against 30 at tier 5.
      spec.damagePerLevel = 2;
      spec.art = new Arts.Stance(RoundShield.Raised.class, 8.0f, 1.0f, true);
      TIER3_SHIELD = spec;

      spec = new HandWeapon.Spec(3, 83);
      spec.hitSound = stab;
      spec.hitPitch = 1.3f;
      spec.delay = 0.5f;
      spec.damage = 10;
      spec.damagePerLevel = 2;
      spec.art = new Arts.Blow(Arts.Style.COMBO, 0.4f);
      TIER3_COMBO = spec;

      spec = new HandWeapon.Spec(3, 86);
      spec.hitSound = hit;
      spec.hitPitch = 1.1f;
      // Sweep is the only entry with reach 3; every other entry that sets reach uses 2.
      spec.reach = 3;
      spec.damage = 15;
      spec.damagePerLevel = 3;
      spec.art = new Arts.Sweep();
      TIER3_SWEEP = spec;

      spec = new HandWeapon.Spec(3, 66);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.accuracy = 0.85f;
      spec.damage = 24;
      spec.damagePerLevel = 4;
      TIER3_STRONG = spec;

      spec = new HandWeapon.Spec(3, 107);
      spec.hitSound = stab;
      spec.hitPitch = 1.0f;
      spec.reach = 2;
      spec.damage = 16;
      spec.damagePerLevel = 4;
      TIER3_REACH = spec;

      spec = new HandWeapon.Spec(4, 63);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.damage = 25;
      spec.damagePerLevel = 5;
      spec.art = new Arts.Blow(Arts.Style.CLEAVE, 1.23f);
      TIER4_CLEAVE = spec;

      spec = new HandWeapon.Spec(4, 90);
      spec.hitSound = slash;
      spec.hitPitch = 0.9f;
      spec.accuracy = 1.24f;
      spec.damage = 20;
      spec.damagePerLevel = 5;
      spec.art = new Arts.Blow(Arts.Style.HEAVY, 1.35f);
      TIER4_HEAVY = spec;

      spec = new HandWeapon.Spec(4, 104);
      spec.hitSound = crush;
      spec.hitPitch = 0.8f;
      // Spin and the tier 5 spike share the largest damagePerLevel in the table, 8. Spin offsets
      // it with accuracy 0.8.
      spec.accuracy = 0.8f;
      spec.damage = 35;
      spec.damagePerLevel = 8;
      spec.art = new Arts.Spin();
      TIER4_SPIN = spec;

      spec = new HandWeapon.Spec(4, 70);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.damage = 20;
      // Runic uses a blow factor of 1.0 and a damagePerLevel of 6, above the 5 used by most tier 4
      // entries.
      spec.damagePerLevel = 6;
      spec.art = new Arts.Blow(Arts.Style.RUNIC, 1.0f);
      TIER4_RUNIC = spec;

      spec = new HandWeapon.Spec(4, 71);
      spec.hitSound = stab;
      spec.hitPitch = 0.9f;
      spec.damage = 20;
      spec.damagePerLevel = 5;
      spec.sneakFactor = 0.5f;
      spec.art = new Arts.Sneak(4);
      TIER4_SNEAK = spec;

      spec = new HandWeapon.Spec(4, 111);
      spec.hitSound = hit;
      spec.hitPitch = 1.0f;
      spec.damage = 20;
      spec.damagePerLevel = 4;
      spec.art = new Arts.Charge();
      TIER4_CHARGE = spec;

      spec = new HandWeapon.Spec(4, 69);
      spec.hitSound = slash;
      spec.hitPitch = 1.1f;
      spec.damage = 20;
      spec.damagePerLevel = 5;
      spec.defense = 8;
      spec.art = new Arts.Lunge(1.35f, false);
      TIER4_LUNGE = spec;

      spec = new HandWeapon.Spec(4, 65);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      // The strong entries at tiers 4 and 5 raise delay to 1.2 and 1.3 instead of setting accuracy
      // below 1 as tiers 1 to 3 do.
      spec.delay = 1.2f;
      spec.damage = 31;
      spec.damagePerLevel = 5;
      TIER4_STRONG = spec;

      spec = new HandWeapon.Spec(4, 102);
      spec.hitSound = crush;
      spec.hitPitch = 1.0f;
      spec.accuracy = 1.15f;
      spec.damage = 23;
      spec.damagePerLevel = 5;
      TIER4_ACCURATE = spec;

      spec = new HandWeapon.Spec(5, 64);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.damage = 30;
      spec.damagePerLevel = 6;
      spec.art = new Arts.Blow(Arts.Style.CLEAVE, 1.2f);
      TIER5_CLEAVE = spec;

      spec = new HandWeapon.Spec(5, 103);
      spec.hitSound = crush;
      spec.hitPitch = 1.0f;
      spec.accuracy = 1.2f;
      spec.damage = 24;
      spec.damagePerLevel = 6;
      spec.art = new Arts.Blow(Arts.Style.HEAVY, 1.3f);
      TIER5_HEAVY = spec;

      spec = new HandWeapon.Spec(5, 108);
      spec.hitSound = slash;
      spec.hitPitch = 0.8f;
      spec.delay = 1.5f;
      spec.reach = 2;
      spec.damage = 40;
      spec.damagePerLevel = 8;
      spec.art = new Arts.Blow(Arts.Style.SPIKE, 1.3f);
      TIER5_SPIKE = spec;

      spec = new HandWeapon.Spec(5, 91);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.damage = 45;
      spec.damagePerLevel = 6;
      // Brutal has the highest base damage in the table at 45, and the highest blow factor at 1.5.
      spec.art = new Arts.Blow(Arts.Style.BRUTAL, 1.5f);
      TIER5_BRUTAL = spec;

      spec = new HandWeapon.Spec(5, 94);
      spec.hitSound = hit;
      spec.hitPitch = 1.0f;
      spec.damage = 18;
      spec.damagePerLevel = 4;
      // The tier 5 shield lowers the first stance number from tier 3's 8.0 to 6.0 while raising
      // damage from 12 to 18.
      spec.art = new Arts.Stance(RoundShield.Raised.class, 6.0f, 1.0f, true);
      TIER5_SHIELD = spec;

      spec = new HandWeapon.Spec(5, 85);
      spec.hitSound = crush;
      spec.hitPitch = 1.2f;
      spec.delay = 0.5f;
      spec.damage = 15;
      spec.damagePerLevel = 3;
      spec.art = new Arts.Blow(Arts.Style.COMBO, 0.35f);
      TIER5_COMBO = spec;

      spec = new HandWeapon.Spec(5, 110);
      spec.hitSound = slash;
      spec.hitPitch = 0.9f;
      spec.accuracy = 0.8f;
      spec.damage = 40;
      spec.damagePerLevel = 6;
      spec.art = new Arts.Blow(Arts.Style.HARVEST, 1.1f, 0.9f);
      TIER5_HARVEST = spec;

      spec = new HandWeapon.Spec(5, 92);
      spec.hitSound = slash;
      spec.hitPitch = 1.0f;
      spec.delay = 1.3f;
      spec.damage = 40;
      spec.damagePerLevel = 6;
      TIER5_STRONG = spec;

      spec = new HandWeapon.Spec(5, 109);
      spec.hitSound = stab;
      spec.hitPitch = 1.0f;
      spec.accuracy = 1.1f;
      spec.reach = 2;
      spec.damage = 25;
      spec.damagePerLevel = 6;
      TIER5_REACH = spec;
   }

   /**
    * Being private, the constructor keeps the class from being instantiated from outside, since it
    * only carries static data.
    */
   private Armory() {
   }
}
