/*
 * Chooses one of five skills for a shadow mob by splitting its class's simple name into words and
 * matching them against word lists, and carries that skill out. skillOf caches the choice per
 * class. autoCast and the manual menu both call useSkill, which checks the ShadowBound cooldown,
 * runs the skill's effect and, when it fires, sets skillWait to that skill's cooldown.
 * hostilesWithin and nearestTarget find the hostile mobs the skills act on, reading the current
 * level through Run.instance.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Layer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import unnamed.SpawnSupplier;
import unnamed.SpriteEffect;

public final class ShadowSkills {

    private ShadowSkills() {
    }

    /**
     * Matches whole tokens only: "warlock" matches the word itself, but a token such as
     * "warlockling" does not.
     */
    public static boolean containsAny(String[] tokens, HashSet<String> names) {
        for (String t : tokens) {
            if (names.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Word lists read by skillFor; they are tried in a fixed order, so a name with words from two
     * lists gets the earlier list's skill.
     */
    public static final HashSet<String> menderNames = setOf(
            "priest", "healer");
    public static final HashSet<String> casterNames = setOf(
            "mage", "warlock", "wizard", "shaman", "necromancer", "witch",
            "occultist", "archer", "sniper", "javelin", "javelineer",
            "eye", "eyeball", "elemental");
    public static final HashSet<String> tankNames = setOf(
            "golem", "troll", "ogre", "knight", "brute", "ettin", "guard",
            "guardian", "statue", "templar", "armored");
    public static final HashSet<String> beastNames = setOf(
            "wolf", "werewolf", "hound", "hellhound", "warg", "drake",
            "wyvern", "dragon", "hawk", "griffin", "bat", "rat", "spider",
            "scorpio", "snake", "bear", "werebear");
    /**
     * Consulted only for slime names, which never reach the general lists.
     */
    public static final HashSet<String> slimeBoltNames = setOf(
            "storm", "frost", "lava", "tar");
    public static final HashSet<String> slimeTauntNames = setOf(
            "stone", "crystal", "magma");

    public enum Skill {

        MEND("mend", 25),
        BOLT("bolt", 10),
        TAUNT("taunt", 25),
        POUNCE("pounce", 15),
        FURY("fury", 30);

        /**
         * key names the skill's message and, with "_desc" appended, its description; cooldown is
         * the value written to skillWait after the skill fires.
         */
        public final String key;
        public final int cooldown;

        Skill(String key, int cooldown) {
            this.key = key;
            this.cooldown = cooldown;
        }
    }

    public static Skill skillFor(String typeName) {
        // Splits CamelCase by putting a space after a lowercase letter or digit that is followed
        // by a capital, then lowercases. "StormSlime" becomes ["storm", "slime"] and picks BOLT;
        // runs of capitals are not split, so "ABRat" stays the single token "abrat" and falls
        // through to FURY.
        String[] tokens = typeName
                .replaceAll("([a-z0-9])([A-Z])", "$1 $2")
                .toLowerCase(Locale.ROOT)
                .split(" ");

        // Needs the exact token "slime"; a slime matching none of its own lists gets FURY.
        if (Arrays.asList(tokens).contains("slime")) {
            if (containsAny(tokens, setOf("mending"))) {
                return Skill.MEND;
            }
            if (containsAny(tokens, slimeBoltNames)) {
                return Skill.BOLT;
            }
            if (containsAny(tokens, slimeTauntNames)) {
                return Skill.TAUNT;
            }
            return Skill.FURY;
        }

        // Order decides overlaps: "WarlockGolem" hits casterNames before tankNames and gets BOLT.
        if (containsAny(tokens, menderNames)) {
            return Skill.MEND;
        }
        if (containsAny(tokens, casterNames)) {
            return Skill.BOLT;
        }
        if (containsAny(tokens, tankNames)) {
            return Skill.TAUNT;
        }
        if (containsAny(tokens, beastNames)) {
            return Skill.POUNCE;
        }
        return Skill.FURY;
    }

    /**
     * Living hostile mobs within {@code range} of {@code from}.
     */
    public static ArrayList<Mob> hostilesWithin(int from, int range) {
        ArrayList<Mob> found = new ArrayList<>();
        // Range is inclusive and measured with level.distance; results keep the order of
        // level.mobs.
        for (Mob m : Run.instance.level.mobs) {
            if (m.alignment == Char.Alignment.HOSTILE && m.isAlive()
                    && Run.instance.level.distance(m.pos, from) <= range) {
                found.add(m);
            }
        }
        return found;
    }

    /**
     * The closest visible hostile within {@code range} that {@code caster} can attack,
     * with a clear shot to it if {@code needVision}.
     */
    public static Mob nearestTarget(Mob caster, int range, boolean needVision) {
        Mob best = null;
        int bestD = Integer.MAX_VALUE;
        // Only a strictly smaller distance replaces the best, so on a tie the earlier mob in
        // level.mobs wins; the sightline test runs only for mobs that already beat the best
        // distance.
        for (Mob e : hostilesWithin(caster.pos, range)) {
            int d = Run.instance.level.distance(caster.pos, e.pos);
            if (d < bestD && caster.canReach(e) && e.invisible <= 0) {
                // With needVision, the shot counts only if the Sightline's visibleTarget is
                // exactly the target's cell.
                boolean seen = !needVision
                        || new Sightline(caster.pos, e.pos, 6).visibleTarget == e.pos;
                if (seen) {
                    best = e;
                    bestD = d;
                }
            }
        }
        return best;
    }

    /**
     * Keyed by concrete class, so each subclass gets its own entry from its own simple name.
     */
    public static final HashMap<Class<?>, Skill> skillCache = new HashMap<>();

    /**
     * synchronized covers the check-then-put on the shared map within this method.
     */
    public static synchronized Skill skillOf(Mob mob) {
        Skill cached = skillCache.get(mob.getClass());
        if (cached == null) {
            cached = skillFor(mob.getClass().getSimpleName());
            skillCache.put(mob.getClass(), cached);
        }
        return cached;
    }

    /**
     * Casts {@code mob}'s skill on its own once it is off cooldown: mend when the hero
     * is hurt and close, taunt when the hero is crowded, any other skill when
     * {@code autocast} is set.
     */
    public static void autoCast(Mob mob, boolean autocast) {
        ShadowBound bind = mob.buff(ShadowBound.class);
        Char hero = Run.instance.hero;
        // Nothing is cast with no bound, during cooldown, or when the hero or the mob is dead.
        if (bind == null || bind.skillWait > 0 || hero == null
                || !hero.isAlive() || !mob.isAlive()) {
            return;
        }

        boolean cast;
        switch (skillOf(mob)) {
            case MEND:
                // Below 60% health in integer form: with maxHp 50, hp * 10 < 300 holds for hp 29
                // and below; the mob must also be within 4 of the hero.
                cast = hero.hp * 10 < hero.maxHp * 6
                        && Run.instance.level.distance(mob.pos, hero.pos) <= 4;
                break;
            case TAUNT:
                // Needs at least two living hostiles within 2 cells of the hero.
                cast = hostilesWithin(hero.pos, 2).size() >= 2;
                break;
            default:
                cast = autocast;
                break;
        }
        if (cast) {
            // manual=false keeps failures silent; useSkill checks the bound, liveness and cooldown
            // again.
            useSkill(mob, /*manual*/false);
        }
    }

    /**
     * Execute {@code mob}'s class skill. Returns true if it fired. Shared by autocast
     * (silent on failure) and the manual menu button (reports cooldown or no target).
     */
    public static boolean useSkill(Mob mob, boolean manual) {
        ShadowBound bind = mob.buff(ShadowBound.class);
        if (bind == null || !mob.isAlive()) {
            return false;
        }
        // A manual press during cooldown only logs the remaining wait and returns before any
        // effect.
        if (bind.skillWait > 0) {
            if (manual) {
                GLog.warning(Messages.get(ShadowSkills.class, "cooldown", bind.skillWait));
            }
            return false;
        }

        Skill skill = skillOf(mob);
        boolean fired = false;
        switch (skill) {
            case MEND: {
                java.util.ArrayList<Char> mending = new java.util.ArrayList<>();
                // Candidates are the living hero plus every living ShadowBound mob, the caster
                // included.
                if (Run.instance.hero != null && Run.instance.hero.isAlive()) mending.add(Run.instance.hero);
                for (Mob a : Run.instance.level.mobs) {
                    if (a.isAlive() && a.hasBuff(ShadowBound.class)) {
                        mending.add(a);
                    }
                }
                for (Char c : mending) {
                    if (c.hp < c.maxHp && Run.instance.level.distance(mob.pos, c.pos) <= 4) {
                        // A seventh of max health, at least 1, capped at what is missing: maxHp 30
                        // at hp 27 heals min(4, 3) = 3.
                        int heal = Math.min(Math.max(1, c.maxHp / 7), c.maxHp - c.hp);
                        if (heal > 0) {
                            c.hp += heal;
                            if (c.sprite != null) {
                                c.sprite.centerEmitter()
                                        .start(Speck.factory(40, false), 0.4f, 1);
                                c.sprite.showStatus(
                                        0x00FF00,
                                        Integer.toString(heal),
                                        -1);
                            }
                        }
                        // One hurt candidate within 4 cells is enough for the skill to count as
                        // fired.
                        fired = true;
                    }
                }
                break;
            }
            case FURY: {
                // Fires only while mob.mind is mob.huntMind; otherwise nothing is applied and no
                // cooldown starts.
                if (mob.mind == mob.huntMind) {
                    // Refresh Bless and Adrenaline, attaching new ones when absent.
                    SpawnSupplier blessSpawn = new SpawnSupplier(7);
                    // An existing buff is reused rather than stacked; a new one is activated
                    // unannounced, and either way delay gets eight times the mob's bonusFor value
                    // for that buff class.
                    Buff bless = mob.buff(Bless.class);
                    if (bless == null) {
                        bless = (Buff) blessSpawn.get();
                        bless.announced = false;
                        bless.activate(mob);
                    }
                    bless.delay(mob.bonusFor(Bless.class) * 8f);
                    SpawnSupplier adrenalineSpawn = new SpawnSupplier(3);
                    Buff adrenaline = mob.buff(Adrenaline.class);
                    if (adrenaline == null) {
                        adrenaline = (Buff) adrenalineSpawn.get();
                        adrenaline.announced = false;
                        adrenaline.activate(mob);
                    }
                    adrenaline.delay(mob.bonusFor(Adrenaline.class) * 8f);
                    fired = true;
                }
                break;
            }
            case BOLT: {
                // Nearest reachable visible hostile within 6; damage is 1.3 times one damage roll,
                // rounded, so a roll of 7 deals 9.
                Mob prey = nearestTarget(mob, 6, true);
                if (prey != null) {
                    int bolt = Math.round(mob.damageRoll() * 1.3f);
                    if (mob.sprite != null) {
                        mob.sprite.zap(prey.pos);
                        Layer p = mob.sprite.parent;
                        // The missile appears only when the sprite has a parent layer and the
                        // caster's cell is visible; the damage below does not depend on any of the
                        // visuals.
                        if (p != null && Run.instance.level.visible[mob.pos]) {
                            MagicMissile.launch(
                                    p,
                                    17,
                                    mob.sprite,
                                    prey.pos,
                                    new SpriteEffect(18)
                            );
                        }
                    }
                    prey.damage(bolt, mob);
                    fired = true;
                }
                break;
            }
            case TAUNT: {
                if (Run.instance.hero == null) break;
                // Every hostile within 4 of the hero, not of the caster, gets the caster as foe
                // and its cell as goal.
                java.util.ArrayList<Mob> around = hostilesWithin(Run.instance.hero.pos, 4);
                if (!around.isEmpty()) {
                    for (Mob other : around) {
                        other.setFoe(mob);
                        other.goal = mob.pos;
                    }
                    fired = true;
                }
                break;
            }
            case POUNCE: {
                Mob prey = nearestTarget(mob, 4, false);
                // Target within 4 with no sightline needed; skipped when the target is already
                // adjacent.
                if (prey != null && Run.instance.level.distance(mob.pos, prey.pos) > 1) {
                    // Large mobs may only land on open-space cells.
                    boolean needOpenFloor =
                            Char.hasProperty(mob, Char.Property.LARGE);
                    int vantage = -1;
                    int reach = Integer.MAX_VALUE;
                    // Among the prey's neighbour cells that are in bounds, passable, not avoided,
                    // unoccupied and, for LARGE mobs, open space, keeps the one nearest the
                    // caster; ties keep the earlier offset.
                    for (int delta : Nav.neighbourOffsets) {
                        int near = prey.pos + delta;
                        if (near >= 0 && near < Run.instance.level.length
                                && Run.instance.level.passable[near]
                                && !Run.instance.level.avoid[near]
                                && Turns.occupancy.getAt(near) == null
                                && (!needOpenFloor || Run.instance.level.openSpace[near])) {
                            int gap = Run.instance.level.distance(mob.pos, near);
                            if (gap < reach) {
                                reach = gap;
                                vantage = near;
                            }
                        }
                    }
                    // With no free neighbour the pounce does not fire and no cooldown starts.
                    if (vantage != -1) {
                        Transit.teleportTo(vantage, mob);
                        mob.setFoe(prey);
                        if (mob.sprite != null) {
                            mob.sprite.turnTo(prey.pos);
                        }
                        mob.attack(prey, 1.2f, 0.0f, 1.0f);
                        fired = true;
                    }
                }
                break;
            }
        }

        if (fired) {
            // Only a fired skill starts the cooldown; the skill name shows over the caster when
            // its cell is visible.
            bind.skillWait = skill.cooldown;
            if (mob.sprite != null && Run.instance.level.visible[mob.pos]) {
                mob.sprite.showStatus(
                        0xFFFF00,
                        Messages.get(ShadowSkills.class, skill.key),
                        -1);
            }
        } else if (manual) {
            // Logged for any skill that did not fire, e.g. FURY outside huntMind or MEND with
            // nobody hurt.
            GLog.warning(Messages.get(ShadowSkills.class, "no_target"));
        }
        return fired;
    }

    /**
     * Adds each word and the word plus "s", so "rat" also matches "rats".
     */
    public static HashSet<String> setOf(String... lowercaseSubstrings) {
        HashSet<String> r = new HashSet<>();
        for (String s : lowercaseSubstrings) {
            r.add(s);
            r.add(s + "s");
        }
        return r;
    }
}
