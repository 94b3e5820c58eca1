/*
 * Tracks survivor rescues for the current run and keeps the rescue state that carries over between
 * runs. Which of the seven kinds have been rescued, weapon and relic inlays, boar counts and
 * per-biome pity counts are all read from GameSettings. The current survivor's name and its rescue
 * state are kept in Run.instance.statistics. rollSurvivor decides whether a gate in a biome offers
 * that biome's unrescued kind, rescueNearbySurvivor records a freed survivor and may grant the
 * badge for rescuing every kind, and failRescue ends a rescue that has not finished. Guard marks
 * the mobs that countGuards tallies, and BoarCall places one WarBoar beside its target and then
 * removes itself.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.npcs.survivors.DarkElfDefector;
import at.solmerel.gate.actors.mobs.npcs.survivors.HillOrcScout;
import at.solmerel.gate.actors.mobs.npcs.survivors.IceElfSurvivor;
import at.solmerel.gate.actors.mobs.npcs.survivors.InkScholarShade;
import at.solmerel.gate.actors.mobs.npcs.survivors.LighthouseApprentice;
import at.solmerel.gate.actors.mobs.npcs.survivors.Survivor;
import at.solmerel.gate.actors.mobs.npcs.survivors.WarBoar;
import at.solmerel.gate.actors.mobs.npcs.survivors.WokenGardener;
import at.solmerel.gate.actors.mobs.npcs.survivors.WokenSleeper;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.survivors.ScholarsPage;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Locale;

public class Survivors {

    /**
     * Returns null when the stored name is null, empty or no longer a Kind constant; failRescue
     * relies on this to tell that the run has no survivor.
     */
    public static Kind currentKind(){
        return Kind.fromName(Run.instance.statistics.survivor);
    }

    /**
     * All six checks must pass: ICE_ELF is rescued and Breakthrough is not shut, the weapon kind
     * is owned, it is not FROST_SPEAR, it is not already inlaid, there are at least 60 guild marks
     * and there is at least one FROST_HEART trophy.
     */
    public static boolean canInlayWeapon(GuildWeapon.Kind kind){
        return Kind.ICE_ELF.isAvailable()
                && kind.isOwned()
                && kind != GuildWeapon.Kind.FROST_SPEAR
                && !isWeaponInlaid(kind)
                && HunterProfile.guildMarks() >= 60
                && HunterProfile.trophyCount(Trophy.Type.FROST_HEART) >= 1;
    }

    /**
     * Each weapon has its own flag, keyed by the lower-cased constant name after a fixed prefix. A
     * flag that was never set reads as false.
     */
    public static boolean isWeaponInlaid(GuildWeapon.Kind kind){
        return GameSettings.getBoolean("survivor_inlay_w_" + kind.name().toLowerCase(java.util.Locale.ROOT), false);
    }

    public static boolean isRelicInlaid(Relic relic){
        return GameSettings.getBoolean("survivor_inlay_r_" + relic.name().toLowerCase(java.util.Locale.ROOT), false);
    }

    /**
     * True once at least five boars are counted in settings, or once the HILL_ORC rite is done,
     * whichever comes first.
     */
    public static boolean hasBoarSurvivorUnlock(){
        return GameSettings.getInt(0, "survivor_boars") >= 5
                || SurvivorRite.isDone(Kind.HILL_ORC);
    }

    public static int getHexwardOrders(){
        return GameSettings.getInt(0, "survivor_order_hexward");
    }

    /**
     * Points the goal of each hostile mob in range at the centre cell. Mobs with any other
     * alignment are left alone, and nothing happens when there is no level.
     */
    public static void hurtHostiles(int centre, int radius){
        Level level = Run.instance.level;
        if (level == null) return;
        // Loops over a snapshot array, so the loop does not depend on level.mobs staying the same
        // while goals are set.
        Mob[] mobs = level.mobs.toArray(new Mob[0]);
        for (Mob mob : mobs){
            if (mob.alignment != Char.Alignment.HOSTILE) continue;
            // a radius of zero or less reaches every hostile on the level
            if (radius <= 0 || level.distance(centre, mob.pos) <= radius){
                mob.setGoal(centre);
            }
        }
    }

    /**
     * Each kind is tied to one biome, and no two kinds share a biome, so a biome can offer at most
     * one survivor kind.
     */
    public enum Kind{
        ICE_ELF(GateBiome.FROST, IceElfSurvivor.class),
        HILL_ORC(GateBiome.HILLS, HillOrcScout.class),
        SLEEPER(GateBiome.JUNGLE, WokenSleeper.class),
        GARDENER(GateBiome.MUSHROOM, WokenGardener.class),
        DARK_ELF(GateBiome.CORRUPTED, DarkElfDefector.class),
        APPRENTICE(GateBiome.ABYSS, LighthouseApprentice.class),
        INK_SCHOLAR(GateBiome.RUINS, InkScholarShade.class);

        public final GateBiome biome;
        public final Class survivorClass;

        Kind(GateBiome biome, Class survivorClass){
            this.biome = biome;
            this.survivorClass = survivorClass;
        }

        /**
         * The lower-cased constant name is the common stem for the rescued flag ("survivor_" plus
         * the key) and for the message keys (the key plus "_name" or "_station").
         */
        public String toKey(){
            return name().toLowerCase(Locale.ROOT);
        }

        public boolean isRescued(){
            return GameSettings.getBoolean("survivor_" + toKey(), false);
        }

        /**
         * A rescued kind counts as available only while Breakthrough is not shut, so
         * canInlayWeapon and rescueCostInk treat it as missing once Breakthrough is shut.
         */
        public boolean isAvailable(){
            return isRescued() && !Breakthrough.isShut();
        }

        public String getDisplayName(){
            return Messages.get(Survivors.class, toKey() + "_name");
        }

        public String getStationName(){
            return Messages.get(Survivors.class, toKey() + "_station");
        }

        /**
         * Kind.valueOf matches names case-sensitively and throws on an unknown name; the catch
         * turns that into null, just as a null or empty name does.
         */
        public static Kind fromName(String name){
            try {
                return name == null || name.isEmpty() ? null : Kind.valueOf(name);
            } catch (IllegalArgumentException e){
                return null;
            }
        }

        /**
         * Despite its name, this returns the biome's kind only while that kind is still unrescued.
         * After the rescue the biome yields null, so rollSurvivor stops offering it.
         */
        public static Kind firstAvailableForBiome(GateBiome biome){
            for (Kind kind : values()){
                if (kind.biome == biome && !kind.isRescued()) return kind;
            }
            return null;
        }
    }

    public static int countRescued(){
        int count = 0;
        for (Kind kind : Kind.values()){
            if (kind.isRescued()) count++;
        }
        return count;
    }

    /**
     * Runs only while survivorState is 1. It takes the first living Survivor that reports itself
     * freed, sets the state to 2, saves the kind as rescued and returns, so each call handles at
     * most one survivor.
     */
    public static void rescueNearbySurvivor(){
        if (Run.instance.statistics.survivorState != 1) return;
        Level level = Run.instance.level;
        if (level == null) return;

        for (Mob mob : level.mobs){
            if (!(mob instanceof Survivor) || !mob.isAlive()) continue;
            Survivor survivor = (Survivor) mob;
            if (!survivor.isFreed()) continue;

            Kind kind = survivor.getKind();
            Run.instance.statistics.survivorState = 2;
            GameSettings.putBoolean("survivor_" + kind.toKey(), true);
            // A rescued gardener raises the garden bed setting to one when the bed count is below
            // one; a higher count is left unchanged.
            if (kind == Kind.GARDENER && AllianceGarden.getBedCount() < 1){
                GameSettings.putInt(1, "survivor_garden_beds");
            }
            HunterProfile.addFloors(15);

            GLog.info(Messages.get(Survivors.class, "rescued", survivor.name(), kind.getStationName()));
            Hero hero = Run.instance.hero;
            if (hero != null){
                Item ink = hero.belongings.findItem(ScholarsPage.class);
                if (ink != null) ink.collect(Run.instance.hero.belongings.backpack);
            }
            survivor.leave();

            // This kind's flag is written above before the count is taken, so the rescue that
            // completes all seven reaches the total and grants the badge.
            if (countRescued() >= Kind.values().length){
                Badges.grantBadge(Badge.NO_ONE_LEFT_BEHIND);
            }
            return;
        }
    }

    /**
     * Returns null when the biome's kind is already rescued or when the roll fails; otherwise it
     * returns that kind.
     */
    public static Kind rollSurvivor(long gateSeed, GateBiome biome){
        Kind kind = Kind.firstAvailableForBiome(biome);
        if (kind == null) return null;

        int pity = GameSettings.getInt(0, "survivor_pity_" + biome.key);
        // The roll comes from its own stream seeded with the gate seed plus a fixed offset, so the
        // same gate always gives the same result. Popping the stream restores the previous one for
        // the rest of generation.
        Random.pushSeededStream(gateSeed + 23057L);
        int roll = Random.nextInt(100);
        Random.popStream();

        // base 10% chance, raised by 10% for each pity point
        int chance = Math.min(100, 10 + pity * 10);
        // Example: pity 3 gives a chance of 40, so rolls 0 to 39 out of 0..99 succeed. Pity 9 or
        // more caps the chance at 100, and the roll always succeeds. The pity count is only read
        // here, never changed.
        return roll < chance ? kind : null;
    }

    /**
     * Counts the living mobs on the current level that carry the Guard buff; returns 0 when there
     * is no level.
     */
    public static int countGuards(){
        Level level = Run.instance.level;
        if (level == null) return 0;

        int count = 0;
        for (Mob mob : level.mobs){
            if (mob.isAlive() && mob.hasBuff(Guard.class)){
                count++;
            }
        }
        return count;
    }

    /**
     * The cost is 30 without the ink scholar, 20 once the scholar is available, and 15 once its
     * rite is also done. The rite is checked only after availability.
     */
    public static int rescueCostInk(){
        if (!Kind.INK_SCHOLAR.isAvailable()) return 30;
        if (SurvivorRite.isDone(Kind.INK_SCHOLAR)) return 15;
        return 20;
    }

    /**
     * States 2 and 3 are never overwritten here, and nothing happens when there is no current
     * kind. The reason is appended to "fail_" to pick the message key, and the name is passed as
     * the message argument.
     */
    public static void failRescue(String reason, String name){
        int state = Run.instance.statistics.survivorState;
        if (state == 2 || state == 3 || currentKind() == null) return;

        Run.instance.statistics.survivorState = 3;
        GLog.negative(Messages.get(Survivors.class, "fail_".concat(reason), name));
    }

    /**
     * Buff with no behaviour of its own, neutral and not dispellable; countGuards counts the mobs
     * that carry it.
     */
    public static class Guard extends Buff {

        {
            nature = Nature.NEUTRAL;
            dispellable = false;
        }
    }

    public static class BoarCall extends Buff {

        /**
         * Copied onto the spawned WarBoar before its stats are updated, so it must be set before
         * the buff acts.
         */
        public boolean bred = false;

        @Override
        public boolean act(){
            if (Run.instance.level == null){
                spend(1.0F);
                return true;
            }

            ArrayList<Integer> neighbours = new ArrayList<>();
            for (int offset : Nav.neighbourOffsets){
                int cell = target.pos + offset;
                if (Run.instance.level.passable[cell] && Turns.occupancy.getAt(cell) == null){
                    neighbours.add(cell);
                }
            }

            if (neighbours.isEmpty()){
                spend(1.0F);
                return true;
            }

            WarBoar boar = new WarBoar();
            boar.bred = bred;
            boar.updateStats();
            boar.placeAt(Random.pickRandom(neighbours));
            GameScene.add(boar);

            GLog.warning(Messages.get(Survivors.class, "boar_joins", boar.name()));
            detach();
            return true;
        }

        @Override
        public void storeInBundle(Bundle bundle){
            super.storeInBundle(bundle);
            bundle.data.putBoolean("bred", bred);
        }

        @Override
        public void restoreFromBundle(Bundle bundle){
            super.restoreFromBundle(bundle);
            bred = bundle.has("bred");
        }
    }
}
