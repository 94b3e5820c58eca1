/*
 * Gate creatures get their stats from the run's depth and game mode, then a hunter rank on top.
 * The static helpers turn depth and mode tier into numbers. resetStats rolls depth stats, gives
 * bandit classes a rank and stores the result as base values. resetBaseStats then multiplies those
 * base values, and setRank, makeBounty and restoreFromBundle call it again. In combat,
 * attackOrSpot steps back from the enemy or fires a projectile, canReach lets ranged creatures
 * reach along clear lines, and die pays golden, wanted or bounty, and stalker rewards. act counts
 * down the cooldowns, sends a hurt wanted rogue to flee through the shared Bolt mind, and sends
 * away freed captives whose ally turns have run out.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.SkySentinel;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.runes.RuneCrystal;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.missiles.darts.Dart;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Languages;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.quests.GateQuests;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.MissileSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.VisualRandom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.Interpolator;
import unnamed.SpawnSupplier;
import unnamed.HitCallback;
import unnamed.SheetEffectCallback;

/**
 * Base class for gate creatures: depth and rank scaling, bounty, wanted, captive and
 * golden variants, and ranged kiting.
 */
public abstract class GateCreature extends Mob implements SheetMob {
    /** Loot categories a creature may drop. */
    public static final Generator.Category[] rewardCategories = {
            Generator.Category.POTION, Generator.Category.SCROLL, Generator.Category.ARMOR,
            Generator.Category.STONE, Generator.Category.BRACELET
    };

    /** Humanoid classes that roll a hunter rank and die with the blade sound. */
    public static final HashSet banditNames = new HashSet<>(Arrays.asList(new String[]{
            "Bandit", "BanditDuelist", "BanditBruiser", "BanditTorchbearer", "BanditShade",
            "Deserter", "RenegadeLancer", "RogueArcher", "RogueMage", "FallenPriest"}));

    // Hunter rank letters, E to S.
    public static final String[] rankLetters = {"E", "D", "C", "B", "A", "S"};
    /** Stat multiplier per rank (E = baseline). */
    public static final float[] rankScales = {0.85f, 0.95f, 1.05f, 1.20f, 1.35f, 1.55f};

    /** Power creep per hunter mode level. */
    public static final float[] depthScales = {1.0f, 1.07f, 1.14f, 1.21f, 1.28f, 1.35f, 1.42f};
    /**
     * A negative mode level means no creep at all, and a level past the table's end uses its last
     * entry: level 2 gives 1.14, level 9 gives 1.42.
     */
    public static float depthScale() {
        int tier = HunterProfile.modeLevel(Run.instance.gameMode);
        if (tier < 0) return 1f;
        return depthScales[Math.min(depthScales.length - 1, tier)];
    }

    /** Difficulty tier 0..5 for the current game mode. */
    /** Extra drop chance of the run's game mode: its tier. */
    public static int dropBonus() {
        // Returns the tier unchanged, so a mode whose ordinal is 0 or 6 adds 5.
        return gameModeTier();
    }

    /** Stat scale of the run's game mode tier. */
    public static float tierScale() {
        // gameModeTier already returns a value from 0 to 5, so the clamp only guards the index;
        // tier 3 gives 1.20.
        return rankScales[Math.max(0, Math.min(5, gameModeTier()))];
    }

    /**
     * A null game mode counts as tier 2.
     */
    public static int gameModeTier() {
        Gate.GameMode mode = Run.instance.gameMode;
        if (mode == null) return 2;
        // Ordinals 0 and 6 map to 5, 1 to 4, 2 to 3, 4 to 1 and 5 to 0; every other ordinal,
        // including 3, falls through to tier 2.
        switch (mode.ordinal()) {
            case 0: return 5;
            case 1: return 4;
            case 2: return 3;
            case 4: return 1;
            case 5: return 0;
            case 6: return 5;
            default: return 2;
        }
    }

    /** Stat budget for a mob at this depth. */
    public static int statBonus(int depth) {
        // Tier adds directly so difficulty is felt in stats, not only in rank letters.
        return 6 + depth + 3 * Math.max(0, HunterProfile.modeLevel(Run.instance.gameMode));
    }

    /** Letter for a visible rank (clamped). */
    public static String rankLetter(int rank) {
        // The clamp makes an unranked -1 read as "E" and any value above 5 read as "S".
        return rankLetters[Math.max(0, Math.min(5, rank))];
    }

    /** Depth-scaled baseline stats for any mob. */
    public static void applyStats(Mob m, float hpScale, float attackScale) {
        // The depth is floored at 1 so that depth 0 still gives positive stats.
        int depth = Math.max(1, Run.instance.depth);
        float s = depthScale();
        // At depth 5 with hpScale 1 and a depth scale of 1.14, (10 + 20) * 1.14 = 34.2 rounds to
        // 34, and hp starts full.
        m.hp = m.maxHp = Math.round((10 + depth * 4) * hpScale * s);
        // At depth 3 or less, an attackScale above 1 is capped at 1 while scales below 1 still
        // apply: at depth 2, a scale of 1.5 gives 4 and a scale of 0.5 gives 2, before the depth
        // scale.
        m.retaliation = Math.round((2 + depth) * (depth <= 3 ? Math.min(attackScale, 1f) : attackScale) * s);
        // depth / 2 is integer division, so depth 5 gives (3 + 2) * s.
        m.rewardScale = Math.round((3 + depth / 2) * s);
        m.levelCap = statBonus(depth);
    }

    /** Depth-scaled value, as used for accuracy. */
    public static int rollPowerBonus(float bonusScale) {
        // Unlike the other helpers, this one does not floor depth, so depth 0 gives a base of 10 *
        // bonusScale.
        int depth = Run.instance.depth;
        float base = (10 + depth * 2) * bonusScale;
        // At depth 4 with bonusScale 1 and a depth scale of 1.07, 18 * 1.07 = 19.26 rounds to 19.
        return Math.round(depthScale() * base);
    }
    /** Base damage with depth creep. */
    public static int rollDamage(float damageScale) {
        int depth = Math.max(1, Run.instance.depth);
        // At depth 6 the bounds are 4 and 10, and the roll is then multiplied by damageScale.
        float base = Random.nextIntInRange(depth / 2 + 1, depth + 4) * damageScale;
        return Math.round(depthScale() * base);
    }

    /**
     * Each subclass sets these scales. They feed the depth formulas in resetStats, attackSkill,
     * damageRoll and drRoll.
     */
    public float hpScale = 1f, damageScale = 1f, accuracyScale = 1f, attackScale = 1f, bonusScale = 1f;
    /**
     * Rolled from VisualRandom rather than Random, and saved under "look" so it survives a reload.
     */
    public int lookVariant = VisualRandom.nextInt(2);

    // hunterRank == -1: the creature has no rank.
    public int hunterRank = -1;
    /**
     * Set through RankLadder.interpolate, clamped to 1..35 by setRank, and turned back into a
     * ladder step by rankedName.
     */
    public int hunterLevel = 0;
    /**
     * Set by makeBounty. In die it selects the wanted payout when wantedId is above 0, and the
     * classic payout otherwise.
     */
    public boolean bounty = false;
    /**
     * On death, clears the run's stalker floor and drops gear, gold and possibly a rune crystal.
     */
    public boolean stalker = false;
    /**
     * While true, the hero's interaction opens the captive dialog instead of the normal one.
     */
    public boolean captive = false;
    /** Turns a freed captive stays as an ally before it leaves. */
    public int allyTurns = 0;
    /**
     * 0 means no wanted notice. Above 0, it ties this creature to a Wanted notice used by name(),
     * act(), Bolt and die().
     */
    public int wantedId = 0;
    public String wantedName = "";
    /**
     * Golden creatures deal 25% more damage, get a tint, drop triple gold and are recorded in the
     * bestiary.
     */
    public boolean golden = false;

    /** Stats before the rank multiplier; -1 until resetStats() ran. */
    public int baseHp = -1, baseAttack = -1, baseDefense = -1;

    /**
     * Every creature starts roaming with an 8% drop chance and draws its loot category evenly from
     * the five rewardCategories.
     */
    public GateCreature() {
        spriteSupplier = new SpawnSupplier(24);
        mind = roamMind;
        dropChance = 0.08f;
        lootSource = rewardCategories[Random.nextInt(rewardCategories.length)];
    }

    /** Rolls depth-based stats, gives bandits a rank, then applies the rank multiplier. */
    public final void resetStats() {
        // The depth is floored at 1, as in applyStats.
        int depth = Math.max(1, Run.instance.depth);
        // No depth scale is applied here; unranked creatures get it later through rankMultiplier,
        // and ranked ones get their rank factor instead.
        hp = maxHp = Math.round((10 + depth * 4) * hpScale);
        retaliation = Math.round((2 + depth) * (depth <= 3 ? Math.min(attackScale, 1f) : attackScale));
        // This is the geometric mean of hpScale and damageScale, clamped to 0.6..2.0, and the 0.01
        // floor keeps the sqrt argument positive: hpScale 1.44 with damageScale 1 gives 1.2.
        float dmgScale = Math.max(0.6f, Math.min(2.0f, (float) Math.sqrt(Math.max(0.01f, hpScale * damageScale))));
        // With dmgScale 1.2 at depth 4, 1.2 * (2 + 3) = 6, and the result is never below 1.
        rewardScale = Math.max(1, Math.round(dmgScale * (depth / 2f + 3f)));
        levelCap = statBonus(depth);

        // Only the listed bandit classes that have no rank yet roll one, so a rank set beforehand
        // is kept.
        if (banditNames.contains(getClass().getSimpleName()) && hunterRank < 0) {
            int tier = gameModeTier();
            // The middle offset of the {1, 3, 1} weights is three times as likely as either side,
            // so the rank centres on the mode tier: at tier 3, offsets 0, 1 and 2 give ranks 2, 3
            // and 4, clamped to 0..5.
            hunterRank = Math.max(0, Math.min(5, Random.weightedIndex(new float[]{1f, 3f, 1f}) + tier - 1));
            int variant = Random.nextInt(2);
            // The level comes from the rank, the raw depth, the mode profile's trait slots times
            // 5, and a random variant of 0 or 1.
            hunterLevel = RankLadder.interpolate(hunterRank, Run.instance.depth,
                    GateProfile.profileFor(Run.instance.gameMode).traitSlots * 5, variant);
        }

        // These stats are stored before any multiplier so that resetBaseStats can run again
        // without compounding. The defence base takes rewardScale.
        baseHp = maxHp;
        baseAttack = retaliation;
        baseDefense = rewardScale;
        // Applies the rank factor, or the depth scale if no rank was rolled.
        resetBaseStats();
    }

    /** Stat multiplier of the rank, or the depth scale for unranked creatures. */
    public final float rankMultiplier() {
        // Unranked creatures get only the depth creep. Ranked ones use the rank table in its
        // place, not on top of it.
        if (hunterRank < 0) return depthScale();
        int rank = Math.max(0, Math.min(5, hunterRank));
        return rankScales[rank];
    }

    /** Applies the rank multiplier to the base stats. */
    public final void resetBaseStats() {
        // A negative baseAttack means resetStats never ran, so there are no base values and the
        // current stats stay as they are.
        if (baseAttack < 0) return;
        float multiplier = rankMultiplier();
        // A base of 30 hp at rank B (1.20) gives 36, and hp is refilled to the new maximum.
        hp = maxHp = Math.round(baseHp * multiplier);
        retaliation = Math.round(baseAttack * multiplier);
        rewardScale = Math.round(baseDefense * multiplier);
    }

    /** Changes rank and level of an already ranked creature. */
    public final void setRank(int rank, int totalLevel) {
        // Has no effect on unranked creatures, so it cannot give a rank to a creature that has
        // none.
        if (hunterRank < 0) return;
        hunterRank = Math.max(0, Math.min(5, rank));
        hunterLevel = Math.max(1, Math.min(35, totalLevel));
        resetBaseStats();
    }

    /** The bare species name — the base getName() the rank ladder decorates. */
    public String getBaseName() {
        // super.name() skips every decoration that this class's name() adds.
        return super.name();
    }

    /** Species name decorated with rank letter and hunter level. */
    public final String rankedName() {
        if (hunterRank < 0) return super.name();
        // When the ladder step equals RankLadder.COUNT, the "awakener_umbra" text is used and
        // shows only the level, with no rank letter.
        int rankLevel = RankLadder.levelFor(hunterLevel);
        if (rankLevel == RankLadder.COUNT)
            return Messages.format(GateCreature.class, "awakener_umbra",
                    super.name(), hunterLevel);
        // hunterRank is used here as an index without a clamp; resetStats, setRank and makeBounty
        // all keep it within 0..5.
        return Messages.format(GateCreature.class, "awakener",
                super.name(), rankLetters[hunterRank], hunterLevel);
    }

    /** Turns this creature into a ranked bounty target with boosted health. */
    public final void makeBounty() {
        bounty = true;
        // The rank is one above the mode tier and capped at 5, so tier 2 gives rank 3 ("B").
        hunterRank = Math.min(5, gameModeTier() + 1);
        // The ladder variant is fixed at 2 here, while random bandits use 0 or 1.
        hunterLevel = RankLadder.interpolate(hunterRank, Run.instance.depth,
                GateProfile.profileFor(Run.instance.gameMode).traitSlots * 5, 2);
        // If resetStats never ran, this step does nothing and the 1.5 factor applies to the
        // current maxHp.
        resetBaseStats();
        // A base of 40 hp at rank A (1.35) gives 54 after the rank step and 81 after the 1.5
        // factor, and hp is refilled.
        hp = maxHp = Math.round(maxHp * 1.5f);
    }

    @Override
    public float getSpeedMultiplier() {
        return 1f;
    }

    @Override
    public int getSheetRow() {
        return 0;
    }

    /** 0 lets the sheet decide the frame count; creatures with their own sheet layout override it. */
    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public float getScale() {
        return 1f;
    }

    // --- Kiting ---
    /** Max tiles this ranged mob shoots at; 0 = melee-only. */
    public int kiteRange = 0;
    /** Projectile effect type passed to MagicMissile; 13 uses the fireball sheet effect. */
    public int projectileType = 11;
    /** True: a real missile image is launched from createMissile(); false: effect only. */
    public boolean ranged = false;
    /** Turns before the mob may step back again. */
    public int kiteCooldown = 0;

    /** Which mobs may step back to shoot; sky sentinels never do. */
    public boolean isKiteable() {
        // Checked only before stepping back in attackOrSpot, so a sky sentinel with a kiteRange
        // still shoots from range.
        return !(this instanceof SkySentinel);
    }

    /** Missile fired while kiting — subclasses map their own missile weapon. */
    public Item createMissile() {
        // Used only when ranged is true, as the item shown on the launched missile sprite.
        return new Dart();
    }

    /** Cell just before the enemy along a clear straight line, or -1. */
    public final int firstClearCell(int maxRange, Char enemy) {
        // A missing enemy, or a creature that is rooted, paralysed or silenced, gets -1 at once.
        if (enemy == null || rooted || (paralysed > 0) || hasProperty(this, Property.SILENCED))
            return -1;
        int dist = Run.instance.level.distance(pos, enemy.pos);
        // Adjacent enemies (distance below 2) and enemies beyond maxRange are rejected.
        if (dist < 2 || dist > maxRange) return -1;
        Sightline sl = new Sightline(pos, enemy.pos, 7);
        // The sightline has to end on the enemy and hold at least two cells.
        if (sl.visibleTarget != enemy.pos || sl.visibleEnd < 2) return -1;
        // Every cell from index 1 up to the one before visibleEnd must be passable, not solid and
        // unoccupied, or the result is -1.
        for (int i = 1; i < sl.visibleEnd; i++) {
            int cell = sl.cells.get(i);
            if (!Run.instance.level.passable[cell] || Run.instance.level.solid[cell]
                    || Turns.occupancy.getAt(cell) != null) return -1;
        }
        return sl.cells.get(sl.visibleEnd - 1);
    }

    /** Hook for extra effects when this creature's hit lands. */
    public void onBonusHit(int damage, Char enemy) {
    }

    public void onSetup() {
    }

    /**
     * Whenever this creature is struck, a 1-in-4 roll calls onBonusHit with the processed damage
     * and the attacker. This is the same hook strikeTarget uses, here on the defending side.
     */
    @Override
    public int defenseProc(int damage, Char attacker) {
        int result = super.defenseProc(damage, attacker);
        if (Random.nextInt(4) == 0) {
            onBonusHit(result, attacker);
        }
        return result;
    }

    // --- Stat rolls ---
    @Override
    public int attackSkill(Char target) {
        // At depth 5 with accuracyScale 1 and rank C (1.05), 20 * 1.05 gives 21; unranked
        // creatures use the depth scale instead.
        float acc = (10 + Run.instance.depth * 2) * accuracyScale;
        return Math.round(rankMultiplier() * acc);
    }

    @Override
    public boolean canReach(Char enemy) {
        // Normal melee reach is checked first, and kiteRange only extends it.
        if (super.canReach(enemy)) return true;
        if (kiteRange > 0 && Run.instance.level.distance(pos, enemy.pos) <= kiteRange) {
            // The sightline must end on the enemy before the finer trace below runs.
            Sightline sightline = new Sightline(pos, enemy.pos, 6);
            int target = enemy.pos;
            if (sightline.visibleTarget == target) {
                // Trace the line between both cell centres in quarter-tile steps
                int from = pos;
                int width = Run.instance.level.width;
                float startX = from % width + 0.5f;
                float startY = from / width + 0.5f;
                float dx = target % width + 0.5f - startX;
                float dy = target / width + 0.5f - startY;
                // One step per quarter tile along the longer axis: from (2,3) to (5,4), dx is 3
                // and dy is 1, giving 12 steps.
                int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) * 4.0f);
                for (int step = 1; step < steps; step++) {
                    float progress = step;
                    float total = steps;
                    // The cell is row times width plus column. In the example, step 6 reaches x
                    // 4.0 and y 4.0, which is cell 4 * width + 4.
                    int cell = (int) (progress * dy / total + startY) * width + (int) (dx * progress / total + startX);
                    // Any line-of-sight blocker other than the two end cells breaks the shot.
                    if (cell != from && cell != target && Run.instance.level.losBlocking[cell]) {
                        return false;
                    }
                }
                return true;
            }
        }
        // Returns false when kiteRange is 0, the enemy is out of range or the sightline does not
        // end on it.
        return false;
    }

    // --- Kiting: step back from the enemy, or shoot from range ---
    @Override
    public boolean attackOrSpot(Char enemy) {
        // Stepping back needs a kite range, a kiteable creature, an expired cooldown and line of
        // sight to the enemy.
        if (kiteRange > 0 && isKiteable() && kiteCooldown <= 0
                && Run.instance.level.hasLineOfSight(pos, enemy.pos)) {
            int cell = -1;
            // A creature that is rooted, paralysed, immobile or silenced never steps back, but may
            // still shoot below.
            if (!rooted && paralysed <= 0 && !hasProperty(this, Property.IMMOBILE)
                    && !hasProperty(this, Property.SILENCED)) {
                // Starting at 1 means a neighbour must be at least 2 from the enemy. Only strictly
                // farther cells replace the best one, so the first such cell wins a tie.
                int best = 1;
                for (int index : Nav.neighbourOffsets) {
                    int candidate = pos + index;
                    // Skips neighbours that are off the map, impassable, solid or occupied.
                    if (candidate < 0 || candidate >= Run.instance.level.length
                            || !Run.instance.level.passable[candidate]
                            || Run.instance.level.solid[candidate]
                            || Turns.occupancy.getAt(candidate) != null) continue;
                    int distance = Run.instance.level.distance(candidate, enemy.pos);
                    // The new cell also needs a sightline to the enemy, so the creature can shoot
                    // from it next time.
                    if (distance > best && new Sightline(candidate, enemy.pos, 6).visibleTarget == enemy.pos) {
                        best = distance;
                        cell = candidate;
                    }
                }
            }
            if (cell != -1) {
                // act lowers the cooldown by one each turn, so the next step back comes four acts
                // later at the earliest.
                kiteCooldown = 4;
                int from = pos;
                move(cell, true);
                // The step costs one move at the creature's own speed, and this call ends without
                // an attack.
                spend(1f / speed());
                moveSprite(from, pos);
                return true;
            }
        }
        // With a clear line of sight: fire a projectile instead of a melee strike.
        if (kiteRange > 0 && Run.instance.level.hasLineOfSight(pos, enemy.pos)) {
            // Attack time is spent before any of the outcomes below.
            spend(paceMultiplier());
            CharSprite mobSprite = sprite;
            // A sprite that is missing or not attached to a scene has no animation, so the hit
            // resolves at once.
            if (mobSprite == null || mobSprite.parent == null) {
                strikeTarget(enemy);
                return true;
            }
            // If neither the shooter's nor the enemy's sprite is drawable, the animation is
            // skipped as well.
            if (!mobSprite.drawable && !(enemy.sprite != null && enemy.sprite.drawable)) {
                strikeTarget(enemy);
                return true;
            }
            mobSprite.turnTo(pos, enemy.pos);
            HitCallback hit = new HitCallback(3, this, enemy);
            // Ranged creatures throw a missile sprite showing the createMissile item, and
            // HitCallback carries the hit.
            if (ranged) {
                mobSprite.parent.obtain(MissileSprite.class)
                        .launchAtCell(mobSprite, enemy.pos, createMissile(), hit);
                return false;
            }
            // Only projectileType 13 has a sheet effect; it is queued on the game thread with a
            // matching hit effect.
            SheetEffect.Kind kind = getProjectileKind();
            if (kind != null) {
                int target = enemy.pos;
                Game.runOnGameThread(new SheetEffectCallback(mobSprite, hit, kind, target, getHitKind()));
                return false;
            }
            // Every other projectile type goes to MagicMissile, which gets the type number
            // directly.
            MagicMissile.launch(mobSprite.parent, projectileType, mobSprite,
                    enemy.pos, hit);
            return false;
        }
        // Without a kite range or line of sight, the creature uses the normal melee behaviour.
        return super.attackOrSpot(enemy);
    }

    public SheetEffect.Kind getProjectileKind() {
        return projectileType == 13 ? SheetEffect.Kind.FIREBALL : null;
    }

    public SheetEffect.Kind getHitKind() {
        return projectileType == 13 ? SheetEffect.Kind.FIREBALL_HIT : null;
    }

    /** Resolves a projectile hit directly at 80% damage. */
    public final void strikeTarget(Char enemy) {
        // A target that is already dead is ignored.
        if (!enemy.isAlive()) return;
        boolean hit = Char.hit(this, enemy);
        CharSprite enemySprite = enemy.sprite;
        if (hit) {
            // The impact sound plays only if the target is visible. Its rate varies between 0.9
            // and 1.1, and the sample is an arrow for ranged creatures and magic otherwise.
            if (enemySprite != null && enemySprite.drawable)
                Sample.INSTANCE.playWithRate(1f, Random.nextFloatInRange(0.9f, 1.1f),
                        ranged ? Assets.Sounds.hitArrowSound : Assets.Sounds.hitMagicSound);
            // A damage roll of 10 deals round(8.0) = 8.
            int damage = Math.round(damageRoll() * 0.8f);
            enemy.damage(damage, this);
            // Called after every landed projectile hit, whether or not it killed, with this
            // creature's class and name.
            Gate.onHeroKilled(enemy, getClass(), name());
            // A target that survives has a 1-in-3 chance to trigger onBonusHit.
            if (enemy.isAlive() && Random.nextInt(3) == 0)
                onBonusHit(damage, enemy);
        } else if (enemySprite != null)
            enemySprite.showStatus(16776960,
                    enemy.defenseVerb(), -1);
    }

    @Override
    public void onSeen() {
        super.onSeen();
        if (golden) Golden.recordInBestiary(this);
    }

    @Override
    public void die(Object cause) {
        // The extra loot comes only while hostile, so a golden captive that joined the hero drops
        // none of it.
        if (golden && alignment == Alignment.HOSTILE && Run.instance.level != null) {
            Golden.recordInBestiary(this);
            // Triple gold, the regular drop and a chance at extra treasure
            if (Bestiary.isDiscovered(getClass())) Bestiary.recordKill(getClass());
            Gold bonusCoins = new Gold();
            bonusCoins.randomizeQuantity();
            // Gold is rolled normally and then tripled.
            bonusCoins.quantity *= 3;
            Run.instance.level.drop(pos, bonusCoins).drop();
            // getDropItem is called here directly, which gives one extra regular drop.
            Item keep = getDropItem();
            if (keep != null) Run.instance.level.drop(pos, keep).drop();
            // There is a 20% chance of one item, with weapon, missile or bracelet equally likely.
            if (Random.nextFloat() < 0.20f) {
                Generator.Category[] tiers = {
                        Generator.Category.WEAPON, Generator.Category.MISSILE, Generator.Category.BRACELET};
                Item treasure = Generator.random(tiers[Random.nextInt(3)]);
                if (treasure != null) Run.instance.level.drop(pos, treasure).drop();
            }
            // The sprite state is always reset, but the burst and the log line appear only when
            // the sprite is drawable.
            if (sprite != null) {
                sprite.resetState();
                if (sprite.drawable) {
                    sprite.emitter().burst(Speck.factory(82, false), 12);
                    sprite.hideEmo();
                    GLog.positive(Messages.format(Golden.class, "slain", name()));
                }
            }
        }
        // The base death runs before the bounty and stalker rewards, which drop at the same pos.
        super.die(cause);
        if (bounty) {
            Run.instance.quests.bountyDone = true;
            Achievements.unlockAchievement("bounty");

            // Only bounties with a wanted notice id take this branch; the rest get the classic
            // reward below.
            if (wantedId > 0) {
                Wanted.Notice notice = Wanted.findNoticeById(wantedId);
                if (notice != null) {
                    int reached = notice.rank;
                    // With count 1 and rank 3, 10 + 30 + 20 = 60 kills are credited.
                    int reward = notice.count * 10 + reached * 10 + 20;
                    // The coins returned decide the message: 0 gives "claimed_nr" and more gives
                    // "claimed".
                    int coins = HunterProfile.addKills(reward);

                    // Weapon trophy: the rogue's weapon, scaled to its threat
                    Weapon trophyWeapon = Generator.randomWeapon(Math.min(4, reached), true);
                    Level lvl = Run.instance.level;
                    Trophy trophy = new Trophy();
                    trophy.type = Trophy.Type.ROGUE_WEAPON;
                    trophy.image = 573;
                    // Null names and weapons become empty strings, so the trophy never holds null.
                    trophy.owner = notice.name != null ? notice.name : "";
                    trophy.weapon = trophyWeapon != null ? trophyWeapon.getClass().getName() : "";
                    lvl.drop(pos, trophy).drop();

                    // Wanted wall: the claimed head first, then up to five earlier ones
                    StringBuilder wall = new StringBuilder();
                    // Each wall entry is name;creature;rank;detail. The new head uses its next
                    // rank and the trophy weapon's class name.
                    wall.append(notice.name).append(';').append(notice.creature)
                            .append(';').append(notice.getNextRank()).append(';')
                            .append(trophyWeapon != null
                                    ? trophyWeapon.getClass().getName() : "");
                    ArrayList<Wanted.Head> existing = Wanted.loadWall();
                    // At most five earlier heads are kept after the new one, so the stored wall
                    // has no more than six lines.
                    for (int i = 0; i < Math.min(existing.size(), 5); i++) {
                        Wanted.Head head = existing.get(i);
                        wall.append('\n').append(head.name).append(';')
                                .append(head.creature).append(';').append(head.rank)
                                .append(';').append(head.detail);
                    }
                    GameSettings.putString("wanted_wall", wall.toString());

                    int solvedId = notice.id;
                    int slot = -1;
                    // The notice is looked for by id in slots 0..2; if no slot still holds it, no
                    // slot is cleared.
                    for (int i = 0; i < 3; i++) {
                        Wanted.Notice current = Wanted.loadNotice(i);
                        if (current != null && current.id == solvedId) {
                            slot = i;
                            break;
                        }
                    }
                    if (slot >= 0) {
                        Wanted.saveNotice(slot, null);
                        // Stores the "wanted_runs" count plus one, with 0 if unset, under
                        // "wanted_free_after_" followed by the slot number.
                        GameSettings.putInt(GameSettings.getInt(0, "wanted_runs") + 1, "wanted_free_after_" + slot);
                    }
                    String doneKey = coins > 0 ? "claimed" : "claimed_nr";
                    GLog.positive(Messages.format(Wanted.class, doneKey,
                            notice.name, coins));
                } else {
                    // A notice that no longer exists still gets a log line, using the saved
                    // wantedName.
                    GLog.positive(Messages.format(Wanted.class, "claimed_gone", wantedName));
                }
            } else {
                // Classic bounty board reward
                int reward = Math.min(5, gameModeTier() + 1) * 4 + 8;
                int coins = HunterProfile.addKills(reward);
                GLog.positive(coins > 0
                        ? Messages.format(GateQuests.class, "bounty_done", coins)
                        : Messages.format(GateQuests.class, "bounty_done_nr"));
            }
        }
        if (stalker) {
            // -1 clears the run's stalker floor.
            Run.instance.statistics.stalkerFloor = -1;
            GLog.positive(Messages.format(GateQuests.class, "stalker_slain"));
            Item reward;
            // A coin flip picks a bracelet or a weapon, and the drop is made uncursed.
            if (Random.nextInt(2) == 0) {
                reward = Generator.random(Generator.Category.BRACELET);
            } else {
                reward = Generator.random(Generator.Category.WEAPON);
            }
            if (reward != null) {
                reward.cursed = false;
                Run.instance.level.drop(pos, reward).drop();
            }
            // At tier 2 the gold is 3 * 150 = 450.
            Gold stalkerGold = new Gold((gameModeTier() + 1) * 150);
            Run.instance.level.drop(pos, stalkerGold).drop();
            // There is also a 50% chance of a random rune crystal.
            if (Random.nextInt(2) == 0) {
                RuneCrystal crystal = RuneCrystal.createRandom();
                Run.instance.level.drop(pos, crystal).drop();
            }
        }
    }

    @Override
    public final void hitSound(float maxCombineCount) {
        String impact;
        Set ps = properties;
        // The order sets the priority: boss, miniboss or immobile first, then construct, then
        // fire, ice or infernal, then bandit classes, then armored, then the plain sound.
        if (ps.contains(Property.BOSS) || ps.contains(Property.MINIBOSS) || ps.contains(Property.IMMOBILE)) {
            impact = Assets.Sounds.hitStrongSound;
        } else if (ps.contains(Property.CONSTRUCT)) {
            impact = Assets.Sounds.hitCrushSound;
        } else if (ps.contains(Property.FIERY) || ps.contains(Property.ICY)
                || ps.contains(Property.INFERNAL)) {
            impact = Assets.Sounds.hitMagicSound;
        } else if (banditNames.contains(getClass().getSimpleName())) {
            impact = Assets.Sounds.hitSlashSound;
        } else {
            impact = ps.contains(Property.ARMORED) ? Assets.Sounds.hitStabSound : Assets.Sounds.hitSound;
        }
        Sample.INSTANCE.playWithRate(1f, maxCombineCount, impact);
    }

    @Override
    public final CharSprite createBasicSprite() {
        // The golden tint is applied each time a sprite is built, so it returns after a reload.
        CharSprite created = super.createBasicSprite();
        if (golden) {
            // Golden aura: warm tint across the whole sprite
            created.setTintArgb(0xFFD040);
        }
        return created;
    }

    @Override
    public boolean act() {
        // The kite cooldown goes down once at the start of every act.
        if (kiteCooldown > 0) kiteCooldown--;
        if (golden) {
            Golden.recordInBestiary(this);
        }
        // Fleeing is checked only for hostile wanted rogues.
        if (wantedId > 0 && alignment == Alignment.HOSTILE) {
            // A wanted rogue below its flee threshold bolts for the exit.
            Wanted.Hunt hunt = Run.instance.hunt;
            // The bolting flag lives in the run's shared hunt state, so once it is set every
            // hostile wanted creature switches to boltMind.
            if (hunt.bolting) {
                mind = boltMind;
            } else {
                Wanted.Notice notice = Wanted.findNoticeById(wantedId);
                // fleeAt is 100 minus the notice's percent; without a notice, count defaults to 2,
                // which turns fleeing off.
                int fleeAt = 100 - (notice != null ? notice.percent : 0);
                int riskRank = notice != null ? notice.count : 2;
                // A rogue flees when hp * 2 falls below fleeAt percent of maxHp. With percent 20
                // and maxHp 50 the limit is 40, so it bolts at hp 19 or less.
                if (riskRank < 2 && hp * 2 < Math.max(1, fleeAt * maxHp / 100)) {
                    hunt.bolting = true;
                    GLog.warning(Messages.format(Wanted.class, "bolts", wantedName));
                    mind = boltMind;
                }
            }
        }
        // allyTurns counts down on every act while it is above 0, but the creature leaves only
        // when it reaches 0 while still a friend.
        if (allyTurns > 0 && --allyTurns == 0
                && alignment == Alignment.FRIEND) {
            GLog.neutral(Messages.format(GateCreature.class, "captive_leaves"));
            // The creature is removed without dying, so no death rewards are paid, and super.act
            // is skipped.
            destroy();
            if (sprite != null) sprite.destroy();
            return true;
        }
        return super.act();
    }

    @Override
    public String getTextureName() {
        String texture = getSpriteName();
        // "bat" becomes "mobs/bat", and any name containing '/' is used unchanged.
        return texture.contains("/") ? texture : "mobs/".concat(texture);
    }

    @Override
    public boolean interact(Char interactor) {
        // Only the hero opens the captive dialog, which runs on the game thread; any other
        // interactor falls through to the normal interaction.
        if (captive && interactor == Run.instance.hero) {
            Game.runOnGameThread(new CaptiveDialog(this, this));
            return true;
        }
        // Reports true whatever the base interaction returned.
        super.interact(interactor);
        return true;
    }

    /** Sprite sheet key; a key containing '/' is used as a full path. */
    public abstract String getSpriteName();

    /**
     * A single Bolt instance is shared by every wanted creature.
     */
    public static final Mind boltMind = new Bolt();

    /** Flight of a wanted rogue: runs for the exit and escapes once it gets there. */
    public static final class Bolt extends Mind {

        public Bolt() {
            super("FLEEING");
        }
        @Override
        public final boolean act(Mob mob, boolean enemyInFOV, boolean justAlerted) {
            // Every mob given this mind must be a GateCreature.
            GateCreature self = (GateCreature) mob;
            mob.sawFoe = enemyInFOV;
            int exit = Run.instance.level.exit();
            // If the level has no exit (0 or less), the creature hunts normally.
            if (exit <= 0) return mob.huntMind.act(mob, enemyInFOV, justAlerted);
            int from = mob.pos;
            // Reaching the exit ends the flight, and the notice is updated instead of paid out.
            if (from == exit) {
                // Escaped: the notice stays up and becomes harder (+1 rank)
                Wanted.Hunt escaping = Run.instance.hunt;
                escaping.bolting = false;
                escaping.escaped = true;
                Wanted.Notice notice = Wanted.findNoticeById(self.wantedId);
                if (notice != null) {
                    // The bounty now reflects the damage the head took before it got away.
                    int healthLeft = Math.max(0, self.hp);
                    // The share of hp lost, in percent: maxHp 80 with hp 20 left gives 75. It is
                    // capped at 75, which lowers fleeAt next time to 25.
                    int scarCut = Math.round((self.maxHp - healthLeft) * 100f / Math.max(1, self.maxHp));
                    notice.percent = Math.min(75, scarCut);
                    // Once the count reaches 2 or more, act no longer lets this rogue flee.
                    notice.count++;
                    // The rank rises by one, capped at 6.
                    notice.rank = Math.min(6, notice.rank + 1);
                    int solvedId = notice.id;
                    int noticeSlot = -1;
                    for (int i = 0; i < 3; i++) {
                        Wanted.Notice current = Wanted.loadNotice(i);
                        if (current != null && current.id == solvedId) {
                            noticeSlot = i;
                            break;
                        }
                    }
                    // The updated notice is saved only if a slot still holds its id.
                    if (noticeSlot >= 0)
                        Wanted.saveNotice(noticeSlot, notice);
                    GLog.negative(Messages.format(Wanted.class, "escaped",
                            notice.name, Wanted.getRankName(notice.rank)));
                }
                // The escaped creature is removed without dying, so die() and its rewards never
                // run.
                self.destroy();
                if (self.sprite != null) self.sprite.destroy();
                return true;
            }
            // If a step toward the exit succeeds, it is animated; otherwise the creature falls
            // back to hunting.
            if (self.moveToward(exit)) {
                Mind.stepTo(mob, from);
                return true;
            } else
                return mob.huntMind.act(mob, enemyInFOV, justAlerted);
        }
    }

    @Override
    public int damageRoll() {
        int depth = Math.max(1, Run.instance.depth);
        float base = Random.nextIntInRange(depth / 2 + 1, depth + 4) * damageScale;
        // At depth 6, a roll of 7 with damageScale 1, rank A (1.35) and golden (1.25) gives 7 *
        // 1.35 * 1.25 = 11.8, which rounds to 12.
        return Math.round(rankMultiplier() * base * (golden ? 1.25f : 1f));
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // baseHp, baseAttack and baseDefense are not written here.
        bundle.putAt(hunterRank, "hunter_rank");
        bundle.putAt(hunterLevel, "hunter_level");
        bundle.data.putBoolean("bounty", bounty);
        bundle.data.putBoolean("stalker", stalker);
        bundle.data.putBoolean("captive", captive);
        bundle.putAt(allyTurns, "ally_turns");
        bundle.putAt(kiteCooldown, "kite_cooldown");
        bundle.putAt(lookVariant, "look");
        bundle.data.putBoolean("golden", golden);
        bundle.putAt(wantedId, "wanted");
        bundle.putString("wanted_name", wantedName);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The rank and level are restored before the multiplier step that depends on them.
        hunterRank = bundle.getInt("hunter_rank");
        hunterLevel = bundle.getInt("hunter_level");
        // This runs only if base stats exist on this instance, and the saved hp and maxHp are kept
        // while the other stats get the rank factor.
        if (hunterRank >= 0 && baseAttack >= 0) {
            int carryHp = hp, carryMax = maxHp;
            resetBaseStats();
            hp = carryHp;
            maxHp = carryMax;
        }
        bounty = bundle.has("bounty");
        stalker = bundle.has("stalker");
        captive = bundle.has("captive");
        allyTurns = bundle.getInt("ally_turns");
        kiteCooldown = bundle.getInt("kite_cooldown");
        lookVariant = bundle.getInt("look");
        golden = bundle.has("golden");
        wantedId = bundle.getInt("wanted");
        wantedName = bundle.getString("wanted_name");
        // Golden creatures get retaliation times 1.15 and rewardScale times 3, applied to whatever
        // values the steps above left.
        if (golden) {
            retaliation = Math.round(retaliation * 1.15f);
            rewardScale *= 3;
        }
    }

    public void onLevelEntered(Level level) {
    }

    // --- Names ---
    @Override
    public String name() {
        // Golden names wrap the base name in a name_m, name_f or name_n text.
        if (golden) {
            String n = super.name();
            if (n != null && !n.isEmpty()) {
                // Every language other than German uses the masculine key.
                if (Messages.language() != Languages.GERMAN) {
                    return Messages.format(Golden.class, "name_m", n);
                }
                String[] parts = n.split(" ");
                String first = parts[0].toLowerCase(Locale.ROOT);
                // German names pick the name key by grammatical gender
                int gender = 'm';
                // In a name of more than one word, a first word ending in "er", "es" or "e" is
                // treated as an adjective.
                if (parts.length > 1 && (first.endsWith("er") || first.endsWith("es")
                        || first.endsWith("e"))) {
                    // Leading adjective: its ending gives the gender, and it is lowercased
                    if (first.endsWith("es")) gender = 'n';
                    else if (!first.endsWith("er")) gender = 'f';
                    // The lowercased adjective and the rest of the name go to
                    // Interpolator.inflect.
                    n = Interpolator.inflect(
                            parts[0].toLowerCase(Locale.ROOT),
                            n.substring(parts[0].length()));
                } else {
                    // Otherwise the last word is checked, from the part after its last hyphen, in
                    // lower case.
                    String base = parts[parts.length - 1];
                    String key = base.substring(base.lastIndexOf('-') + 1)
                            .toLowerCase(Locale.ROOT);
                    boolean matched = false;
                    // A match in creatureWords makes the name neuter. A match in heroWords keeps
                    // it masculine and stops the feminine test.
                    for (String word : Golden.creatureWords) {
                        if (key.endsWith(word)) { gender = 'n'; matched = true; break; }
                    }
                    if (!matched) {
                        for (String word : Golden.heroWords) {
                            if (key.endsWith(word)) { matched = true; break; }
                        }
                    }
                    // Endings "in", "e", "hand", "maus", "kobra" or "harpyie" make the name
                    // feminine, but "pinguin" is excluded even though it ends in "in".
                    if (!matched && !key.endsWith("pinguin") && (key.endsWith("in")
                            || key.endsWith("e") || key.endsWith("hand")
                            || key.endsWith("maus") || key.endsWith("kobra")
                            || key.endsWith("harpyie"))) gender = 'f';
                }
                Object[] bound = {n};
                switch (gender) {
                    case 'f': n = Messages.format(Golden.class, "name_f", bound); break;
                    case 'n': n = Messages.format(Golden.class, "name_n", bound); break;
                    default:  n = Messages.format(Golden.class, "name_m", bound);
                }
            }
            return n;
        }
        // The wanted name is checked before the bounty name, so a wanted bounty shows its personal
        // name.
        if (wantedId > 0) {
            // Wanted rogue: personal name plus the ranked species name
            return Messages.format(GateCreature.class, "wanted_name", wantedName, rankedName());
        }
        if (bounty) {
            return Messages.format(GateCreature.class, "bounty_name", rankedName());
        }
        if (hunterRank < 0) return super.name();
        return rankedName();
    }

    @Override
    public int drRoll() {
        int defense = super.drRoll();
        // At depth 7 the extra roll is 0..2, scaled by bonusScale and added to the base roll.
        return Math.round(Char.rollRange(0, Run.instance.depth / 3) * bonusScale) + defense;
    }

}
