/*
 * Base class for per-boss behaviour. forKey maps a def id string to a newly built mechanic. Each
 * subclass overrides only the hooks it needs, and the rest keep neutral defaults: unit scales,
 * no-op events, unchanged damage and every ability allowed. Each call builds a separate object, so
 * a mechanic's flags or clocks live in its own instance. They persist only through that subclass's
 * store and restore.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundle;

/** Per-boss hooks chosen by def id; every hook defaults to a no-op. */
abstract class BossMechanic {

    /** Fresh mechanic for a def id, or null if the def has none. */
    public static BossMechanic forKey(final String key) {
        // Switching on a null key throws NullPointerException; any unknown key returns null,
        // meaning the boss has no mechanic.
        switch (key) {
            case "hundred_eyed_seer": return new SeerEyes();
            case "mason_foreman": return new ForemanWalls();
            case "barrow_king": return new BoarFalls();
            case "sandstone_guardian": return new SandDive();
            case "net_caster": return new NetThrow();
            case "abyss_kraken": return new KrakenArms();
            case "rot_huntress": return new RotStalk();
            case "lighthouse_keeper": return new LampBeam();
            case "fallen_king": return new ThroneGuards();
            case "lantern_mother": return new LanternLight();
            case "dracolich": return new RaiseFallen();
            case "elder_dragon_hills": return new WindBreath();
            case "sleeping_bloom": return new BloomPollen();
            case "elder_dragon_forest": return new StillBreath();
            case "elder_dragon_swamp": return new FogBreath();
            case "elder_dragon_desert": return new SandBreath();
            case "forge_master": return new ForgeChain();
            case "elder_dragon_ruins": return new ScrollBreath();
            case "elder_dragon_mushroom": return new WakingBreath();
            case "elder_dragon_corrupted": return new RotBreath();
            case "elder_dragon_mountain": return new GustBreath();
            case "mountain_king": return new MountainYield();
            default: return null;
        }
    }

    /**
     * Identifies the lantern mechanic by its type rather than through an overridable hook.
     */
    public boolean isLanternMechanic() { return this instanceof LanternLight; }

    /** Sprite path override, or null. */
    public String getSpritePath() { return null; }

    public int getTurnDelay(final GateBoss boss, final int turn) { return -2; }
    public void onStart(final GateBoss boss) {}
    public void onUpdate(final GateBoss boss) {}
    public boolean onTurn(final GateBoss boss) { return false; }

    /** Whether the boss may use the given ability. */
    public boolean allowsAbility(final BossAbility boss_ability) { return true; }
    public float getSpeedScale() { return 1f; }
    public float getDefenseScale() { return 1f; }
    public float getAttackScale() { return 1f; }
    /**
     * By default the mechanic marks no character as a target.
     */
    public boolean canTarget(final GateBoss boss, final Char c) { return false; }
    public boolean blocksMovement() { return false; }
    public boolean isPassive() { return false; }
    public void onMobEvent(final Mob m, Object ev) {}
    public void onChained(final GateBoss boss, final Char c) {}
    public void onTick(final int level_id) {}
    public boolean isReady(final GateBoss boss) { return false; }
    /**
     * Default passes the amount through unchanged: 12 in gives 12 out.
     */
    public int adjustDamage(final GateBoss boss, int source_hp) { return source_hp; }
    public void onBossHit(final GateBoss boss, Object from) {}
    public void onDeath(final GateBoss boss) {}
    /** Called at the end of the boss turn (GateBoss.onBossTurn). */
    public void onEnd(final GateBoss boss) {}
    /** Called once the boss and this mechanic are loaded from a save. */
    public void onRestored(final GateBoss boss) {}
    public void onMapChanged(final GateBoss boss, final Level level) {}
    /**
     * Both default to no-ops; a subclass with state must write and read the same keys, as
     * BloomPollen and BoarFalls do.
     */
    public void store(final Bundle bundle) {}
    public void restore(final Bundle bundle) {}
}
