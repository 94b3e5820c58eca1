package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutParams;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The generation settings of a floor band.
 */
public abstract class World {

    // Fallback world: hills layout and abyss rules enabled.
    public static final World PERMISSIVE = new World() {
        // This anonymous subclass is not a HillsWorld, so isHillsVariant stays false while this
        // returns true.
        @Override
        public final boolean isHillsLayout() {
            return true;
        }

        // Likewise isAbyssWorld stays false here while the abyss rules apply.
        @Override
        public final boolean usesAbyssRules() {
            return true;
        }
    };

    /** Per-floor mob pool for this world. Default: no additions. */
    public void addMobSpawns(int floor, ArrayList mobs) {
    }

    public String getMusicTrack() {
        return Assets.Music.gateMusic;
    }

    /** Whether this is the forest. */
    public boolean isForestWorld() {
        // Subclasses of ForestWorld also count.
        return this instanceof ForestWorld;
    }

    public int modeOffset(Gate.GameMode mode) {
        return 0;
    }

    /** The run modes this world admits. */
    public Gate.GameMode[] getAllowedModes() {
        // Empty by default, so a world admits no mode unless it overrides this.
        return new Gate.GameMode[0];
    }

    public SecretRealms.Realm getSecretRealm() {
        return SecretRealms.Realm.GOD;
    }

    public RoomMix getRoomMix() {
        // The default is null, not an empty mix.
        return null;
    }

    public int getMaxFloors() {
        return 7;
    }

    public boolean isHillsLayout() {
        return this instanceof HillsWorld;
    }

    public WorldRule getWorldRule() {
        return WorldRule.NONE;
    }

    public void tweakLayout(LayoutParams p) {
    }

    /** Shifts the weights of the six link room kinds for this world. */
    public void adjustWeights(float[] weights) {
    }

    public void adjustFeatureWeights(float[] weights) {
    }

    public SlimeKind getSlimeKind() {
        return SlimeKind.GREEN;
    }

    /** The special-room classes this band contributes. */
    public Class[] getSpecialRoomTypes() {
        return new Class[0];
    }

    public StairLook[] getStairLooks() {
        // Unlike most array getters here, the default is null rather than empty.
        return null;
    }

    public Kin[][] getKinGroups() {
        return new Kin[0][];
    }

    public float getSpawnScale() {
        return 1f;
    }

    /** This band's trap recipes. */
    public TrapOdds[] getTrapOdds() {
        return new TrapOdds[0];
    }

    public float getExtraChance() {
        return 0f;
    }

    public Trophy.Type getTrophyType() {
        return Trophy.Type.ANCIENT_BARK;
    }

    public float getDifficultyScale() {
        return 1f;
    }

    /** This band's ambience, or {@code null} for none. */
    public String getAmbienceTrack() {
        return null;
    }

    public String getBatSprite() {
        return "mobs/bat";
    }

    public void registerBosses(GateBossDefs.Roster roster) {
    }

    public Class getBanditClass(int tier) {
        return Bandit.class;
    }

    public boolean isAbyssWorld() {
        return this instanceof AbyssWorld;
    }

    public Cache getCacheType() {
        return Cache.NONE;
    }

    public int getRoomLimit() {
        return 7;
    }

    public Class getExtraClass() {
        return null;
    }

    public Item createBonusItem() {
        return null;
    }

    public float getSpawnRate() {
        return 0f;
    }

    public void addHazardSpawns(int floor, ArrayList hazards) {
    }

    public GateFeatureRoom.Feature getFeature() {
        return GateFeatureRoom.Feature.COLONNADE;
    }

    public Class getSpecialRoomClass() {
        return null;
    }

    public FeelingOdds getFeelingOdds() {
        return null;
    }

    public AllianceGarden.Seed getSeed() {
        return AllianceGarden.Seed.VEILLEAF;
    }

    public int mapDepth(int depth) {
        return depth;
    }

    public float getDropChance() {
        return 1f;
    }

    public int getLayoutIndex() {
        return -1;
    }

    public boolean isHillsVariant() {
        return this instanceof HillsWorld;
    }

    public boolean allowsRest() {
        // Every world except DesertWorld and its subclasses allows rest.
        return !(this instanceof DesertWorld);
    }

    public boolean offersTemper() {
        return this instanceof CryptWorld;
    }

    public boolean usesAbyssRules() {
        return this instanceof AbyssWorld;
    }

    public int getMinDepth() {
        return 7;
    }

    public int getMaxDepthCap() {
        return 26;
    }

    /** The light of the world's floors, 1 for full daylight. */
    public float getBaseLight() {
        return 1f;
    }

    /** Scales the mobs' strength on this world's floors. */
    public float getScaleFactor() {
        return 1f;
    }

    /** Scales the mobs' strength past the world's depth cap. */
    public float getPostCapScale() {
        return 1f;
    }

    /** Whether this world's floors show its flag in the guild records. */
    public boolean isFlagged() {
        return true;
    }

    /** The tile of the world's plain ground. */
    public int floorTile() {
        return 5;
    }

    /** The tile of the world's walls. */
    public int wallTerrain() {
        return 0;
    }

    /** Whether ore can be dug from this world's walls: its caches lie buried. */
    public boolean isMineable() {
        return getCacheType() == Cache.BURIED;
    }

    /** The music of this world's boss floors. */
    public String bossMusic() {
        return Assets.Music.bossMusic;
    }

    public LayoutOdds[] getLayoutOdds() {
        // Default: SPRAWL and HALLS with equal weight.
        return new LayoutOdds[]{new LayoutOdds(LayoutStyle.SPRAWL, 1f), new LayoutOdds(LayoutStyle.HALLS, 1f)};
    }

    public float getGrowthWeight() {
        return 0f;
    }

    /**
     * Plain holder; the odds and cooldown are stored as given, with no range checks.
     */
    public static final class TrapOdds {
        public final Class trapClass;
        public final float odds;
        public final int cooldown;

        public TrapOdds(Class trapClass, float odds, int cooldown) {
            this.trapClass = trapClass;
            this.odds = odds;
            this.cooldown = cooldown;
        }
    }

    /** Weighted room classes a floor's rooms are drawn from. */
    public static final class RoomMix extends HashMap<Class<? extends Chamber>, Float> {
        /**
         * put replaces any weight already stored for this class.
         */
        public final void addRoom(float weight, Class room) {
            put(room, weight);
        }
    }

    /** Level feelings paired with their weights. */
    public static final class FeelingOdds {
        /**
         * Parallel lists: weights entry i belongs to feelings entry i. addFeeling is the only
         * place that adds to them and keeps both the same length.
         */
        public final ArrayList weights = new ArrayList<>();
        public final ArrayList feelings = new ArrayList<>();

        public final void addFeeling(int weight, Level.Feeling feeling) {
            weights.add(weight);
            feelings.add(feeling);
        }
    }

    public enum SlimeKind {
        /**
         * LAVA's label is "lava_small", not the lower-case constant name.
         */
        GREEN("green"), BLUE("blue"), SAND("sand"), SOUL("soul"), LAVA("lava_small");

        public final String label;

        SlimeKind(String label) {
            this.label = label;
        }
    }

    public enum Cache {
        NONE, HOLLOW_TREE, BURIED, FROZEN_CHEST
    }

    public static final class LayoutOdds {
        public final LayoutStyle style;
        public final float weight;

        public LayoutOdds(LayoutStyle style, float weight) {
            this.style = style;
            this.weight = weight;
        }
    }
}
