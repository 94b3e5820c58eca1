/*
 * Lists every hero skill as an enum constant carrying a numeric code and a tier from 2 to 4, along
 * with helpers that apply per-turn passive effects and build the four skill columns for a hero.
 * The three column builders share one pattern: pad the list to four LinkedHashMaps, then put the
 * relevant skills at rank 0 into a fixed column. Because of this, call order sets display order
 * within a column, and a repeated skill keeps its first position. Nested TimedBuff subclasses act
 * as cooldowns or trackers for single skills, and two of them report their progress as a
 * level-based fraction.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.EnhancedBracelets;
import at.solmerel.gate.actors.buffs.RevealedArea;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.StringFormat;

public enum Skill {

    /**
     * The first argument is the code and the second the tier; codes do not follow declaration
     * order (HEROIC_ENERGY, declared last, has code 28), so code and ordinal() differ.
     */
    IRON_SKIN(0, 2),
    BATTLE_FEAST(1, 2),
    FIRST_STRIKE(2, 2),
    GRIT(3, 2),
    RELENTLESS(4, 2),
    SHIELD_BASH(5, 2),
    SECOND_WIND(6, 2),
    BRAWLER(7, 2),
    HOLD_FAST(8, 3),
    STRONGMAN(9, 3),
    DEEP_BREACH(10, 3),
    SHATTERFALL(11, 3),
    WAR_DRUMS(12, 3),
    IRON_DISCIPLINE(13, 3),
    PHALANX(14, 3),
    SHIELD_REPRISAL(15, 3),
    QUICK_DRAW(16, 3),
    RESERVE_EDGE(17, 3),
    PARTING_SLASH(18, 3),
    BODY_SLAM(19, 4),
    IMPACT_WAVE(20, 4),
    DOUBLE_JUMP(21, 4),
    EXPANDING_WAVE(22, 4),
    STRIKING_WAVE(23, 4),
    SHOCK_FORCE(24, 4),
    SUSTAINED_RETRIBUTION(25, 4),
    SHRUG_IT_OFF(26, 4),
    EVEN_THE_ODDS(27, 4),
    SPELL_SHIELD(29, 2),
    SCHOLARS_MEAL(30, 2),
    ARCANE_STRIKE(31, 2),
    STUDIOUS(32, 2),
    OVERCHARGE(33, 2),
    CHANNEL(34, 2),
    MANA_FLOW(35, 2),
    ARCANE_WARD(36, 2),
    DESPERATE_POWER(37, 3),
    ALLY_WARP(38, 3),
    BODY_AUGMENT(39, 3),
    STRENGTH_AUGMENT(40, 3),
    MANA_CIRCULATION(41, 3),
    FAR_CASTING(42, 3),
    MANA_VEINS(43, 3),
    OVERLOAD(44, 3),
    DARK_PACT(45, 3),
    BLOOD_TIES(46, 3),
    WIDE_DOMINION(47, 3),
    BLAST_RADIUS(48, 4),
    ELEMENTAL_POWER(49, 4),
    REACTIVE_BARRIER(50, 4),
    WILD_POWER(51, 4),
    FIRE_EVERYTHING(52, 4),
    CONSERVED_MAGIC(53, 4),
    TELEFRAG(54, 4),
    REMOTE_BEACON(55, 4),
    LONGRANGE_WARP(56, 4),
    QUIET_STEPS(58, 2),
    CHEAP_SHOT(59, 2),
    PICKPOCKET(60, 2),
    LIGHT_FEET(61, 2),
    BACKSTAB(62, 2),
    SHADOWSTEP(63, 2),
    TRAP_SENSE(64, 2),
    VENOM_BLADE(65, 2),
    ENHANCED_BRACELETS(66, 3),
    LIGHT_CLOAK(67, 3),
    VIPER_FANGS(68, 3),
    CONTAGION(69, 3),
    LETHAL_DOSE(70, 3),
    LOADED_DICE(71, 3),
    HOUSE_CUT(72, 3),
    HOT_STREAK(73, 3),
    HASTY_RETREAT(74, 4),
    BODY_REPLACEMENT(75, 4),
    SHADOW_STEP(76, 4),
    FEAR_THE_REAPER(77, 4),
    DEATHLY_DURABILITY(78, 4),
    DOUBLE_MARK(79, 4),
    SHADOW_BLADE(80, 4),
    CLONED_ARMOR(81, 4),
    PERFECT_COPY(82, 4),
    STEADY_AIM(87, 2),
    CAMOUFLAGE(88, 2),
    FORAGER(89, 2),
    POISON_TIPS(90, 2),
    SNIPER(91, 2),
    FLEET(92, 2),
    TROPHY_HUNTER(93, 2),
    PINNING_SHOT(94, 2),
    POINT_BLANK(95, 3),
    SEER_SHOT(96, 3),
    RUNNING_SHOT(97, 3),
    HIT_AND_RUN(98, 3),
    RICOCHET(99, 3),
    CINDER_TIP(100, 3),
    RIME_TIP(101, 3),
    STORM_TIP(102, 3),
    FAN_OF_BLADES(103, 4),
    PROJECTING_BLADES(104, 4),
    SPIRIT_BLADES(105, 4),
    GROWING_POWER(106, 4),
    NATURES_WRATH(107, 4),
    WILD_MOMENTUM(108, 4),
    EAGLE_EYE(109, 4),
    GO_FOR_THE_EYES(110, 4),
    SWIFT_SPIRIT(111, 4),
    ARMY_OF_THE_DEAD(116, 2),
    ARISE_MASTERY(117, 2),
    SHADOW_VITALITY(118, 2),
    SOUL_EXTRACTION(119, 2),
    STEALTH(120, 2),
    SHADOW_DOMAIN(121, 2),
    QUICK_ARISE(122, 2),
    SHADOW_RETURN(123, 2),
    DARK_RESILIENCE(124, 2),
    SHADOW_ARMOR(125, 2),
    SHADOW_FUSION(128, 3),
    LEGION_MIGHT(130, 3),
    RALLYING_RISE(131, 3),
    PRECISE_ASSAULT(126, 4),
    SOUL_HARVEST(132, 3),
    EXECUTION(127, 3),
    HEROIC_ENERGY(28, 4);

    /**
     * Fixed per constant and independent of ordinal().
     */
    public final int code;
    public final int tier;
    public static final int[] levelThresholds = {0, 2, 7, 13, 21, 31};

    Skill(int code, int tier) {
        this.code = code;
        this.tier = tier;
    }
    
    public static class SecondWindCooldown extends TimedBuff {
        {
            nature = Nature.NEUTRAL;
        }
    }

    public static class PartingSlashCooldown extends TimedBuff {
        {
            nature = Nature.NEUTRAL;
            iconIndex = 7;
            iconColor = new float[]{0.8f, 0.8f, 0.4f};
        }
        /**
         * Total level over 11, floored at 0; a level of 5.5 gives 0.5.
         */
        @Override
        public float getDuration() { return Math.max(0, getTotalLevel() / 11f); }
    }

    public static class SpiritBladesTracker extends TimedBuff {

    }

    public static class StrikingWaveTracker extends TimedBuff {

    }

    public static class QuickDrawTracker extends TimedBuff {

    }

    public static class SeerShotCooldown extends TimedBuff {
        {
            iconColor = new float[]{0.7f, 0.4f, 0.7f};
        }

        @Override
        public int icon() {
            // Icon 127 while the target has RevealedArea, otherwise icon 7, the same one
            // PartingSlashCooldown uses.
            return target.hasBuff(RevealedArea.class) ? 127 : 7;
        }

        @Override
        public float getDuration() {
            // The same shape as PartingSlashCooldown but over 20, so a level of 10 gives 0.5.
            return Math.max(0, getTotalLevel() / 20f);
        }
    }

    public String displayName() {
        // Messages.get receives a key built from the constant's name and ".name", looked up for
        // this enum.
        return Messages.get(this, StringFormat.format(name(), ".name"));
    }

    public static void applyEnhancedBracelets(Hero hero) {
        if(hero.hasSkill(ENHANCED_BRACELETS)){
        // Three turns per rank, so rank 2 gives 6; nothing is attached without the skill.
        int buffDuration = 3;
        Buff.attachScaled(hero, EnhancedBracelets.class,
                EnhancedBracelets::new,
                buffDuration * hero.skillRank(ENHANCED_BRACELETS));
        }
    }

    public static void applyTurnEffects(Hero hero) {
        // Battle Feast: barrier shield
        if (hero.hasSkill(BATTLE_FEAST))
            Buff.getOrAttach(hero, Barrier.class,
                    Barrier::new).setShield(2 * hero.skillRank(BATTLE_FEAST) + 2);

        // Scholar's Meal: passive wand recharge
        if (hero.hasSkill(SCHOLARS_MEAL)) {
            // Every Wand.Recharge buff on the hero gains half a charge per SCHOLARS_MEAL rank, one
            // full charge at rank 2.
            for (Wand.Recharge r : hero.buffs(Wand.Recharge.class)) {
                r.wand.gainCharge(0.5f * hero.skillRank(SCHOLARS_MEAL));
            }
        }

        // Forager: passive healing
        if (hero.hasSkill(FORAGER)) {
            // Heals 2 HP per FORAGER rank, capped at maxHp; 27 of 30 at rank 2 becomes 30, not 31.
            hero.hp = Math.min(hero.maxHp, hero.hp + 2*hero.skillRank(FORAGER));
        }

    }

    // core expansion
    public static void addClassSkills(HeroClass heroClass, ArrayList<LinkedHashMap<Skill, Integer>> skillTierCols) {
        while (skillTierCols.size() < 4) skillTierCols.add( new LinkedHashMap<>());

        // Classes without an entry fall back to the WARRIOR layout.
        Skill[][] skillSet = ClassSkills.skillsByClass.get(heroClass);
        if (skillSet == null) skillSet = ClassSkills.skillsByClass.get(HeroClass.WARRIOR);

        // Row n of the class layout fills column n, each skill at rank 0; a skill already in that
        // column keeps its place and its rank resets to 0.
        for (int tier = 0; tier < skillSet.length; tier++) {
            for(Skill skill : skillSet[tier]) {
                skillTierCols.get(tier).put(skill, 0);
            }
        }
    }

    // armor-feat expansion: the feat's skills go into the fourth column
    public static void addArmorFeatSkills(ArmorFeat feat, ArrayList<LinkedHashMap<Skill, Integer>> skillTierCols) {
        // A null feat leaves the list unchanged, without padding.
        if (feat == null) return;
        while (skillTierCols.size() < 4) skillTierCols.add( new LinkedHashMap<>());

        for (Skill skill : feat.skills()) {
            // Index 3 is the fourth column, which the padding loop guarantees exists.
            skillTierCols.get(3).put(skill, 0);
        }
    }

    // sub-class expansion: the sub-class's skills go into the third column
    public static void addSubClassSkills(HeroSubClass subClass, ArrayList<LinkedHashMap<Skill, Integer>> skillTierCols) {
        // With no sub-class the list is left as is, without padding.
        if (subClass == HeroSubClass.NONE) return;
        while (skillTierCols.size() < 4) skillTierCols.add( new LinkedHashMap<>());

        Skill[] subSkills = ClassSkills.SUB_SKILLS_BY_CLASS.get(subClass);
        // Sub-classes without an entry fall back to BREAKER's skills.
        if (subSkills == null) subSkills = at.solmerel.gate.actors.hero.ClassSkills.SUB_SKILLS_BY_CLASS.get(HeroSubClass.BREAKER);

        for (Skill skill : subSkills) {
            // Index 2 is the third column, so sub-class skills sit between the class tiers and the
            // armor-feat column.
            skillTierCols.get(2).put(skill, 0);
        }
    }
}
