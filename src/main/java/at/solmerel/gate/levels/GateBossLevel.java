package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateMasterEcho;
import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.boss.HallWard;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.effects.LampLight;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Wardenless;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.layout.FloorLayout;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.standard.ArenaRoom;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.levels.rooms.standard.EntranceRoom;
import at.solmerel.gate.levels.rooms.standard.ExitRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.StatusCardCallback;
import at.solmerel.gate.tiles.custom.GateOverlay;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Layer;

import java.util.ArrayList;

/** The Gate boss floor: an entrance, an exit, an arena holding the boss and
 *  two chambers. The regular exit stays sealed while a boss lives on the
 *  floor. Tiles, names and painting are borrowed from the current chapter's
 *  own level. */
public class GateBossLevel extends RegularLevel {

    public ArenaRoom arena;
    public volatile boolean[] cellMask;
    public boolean bossDefeated = false;

    /** {0,1,2,3,4} = which chapter of the descent this boss floor closes,
     *  derived from the depth and {@link Gate#biomeLength()}. */
    public static int chapterIndex() {
        // For example, with a biome length of 5, depths 1–5 give 0 and depth 6 gives 1. Depth 30
        // would give 5 but is clamped to 4.
        return Math.min(4, Math.max(0,
                (Run.instance.depth - 1) / Gate.biomeLength()));
    }

    /** A fresh level of the current chapter, used for this floor's dressing. */
    public static GateChapterLevel chapterLevel() {
        // Index 0 and any unexpected value fall to the first chapter.
        return switch (chapterIndex()) {
            case 1 -> new GateChapter2Level();
            case 2 -> new GateChapter3Level();
            case 3 -> new GateChapter4Level();
            case 4 -> new GateChapter5Level();
            default -> new GateChapter1Level();
        };
    }

    public GateBossLevel() {
        color1 = 0x801A1A;
        color2 = 0xC03030;
    }

    /** Boss-floor stocking is done by {@link #spawnMonsters} alone; the
     *  generic mob counts are zero. */
    @Override
    public final int mobCount() { return 0; }

    @Override
    public final int computeMobTarget() { return 0; }

    @Override
    public final ArrayList buildRoomList() {
        ArrayList rooms = new ArrayList<>();
        rooms.add(new EntranceRoom());
        ExitRoom exit = new ExitRoom();
        // The exit room is stored on the level as well as added to the room list.
        exitRoom = exit;
        rooms.add(exit);

        arena = new ArenaRoom();
        // The arena's look follows the boss picked for this chapter and biome.
        String bossId = GateBossDefs.pickForBiome(chapterIndex(), GateBiome.current()).key;
        arena.look = switch (bossId) {
            case "lighthouse_keeper", "elder_dragon_mountain" -> ArenaRoom.Look.PILLARS;
            case "elder_dragon_corrupted" -> ArenaRoom.Look.PUDDLES;
            case "net_caster", "abyss_kraken" -> ArenaRoom.Look.POOL;
            default -> ArenaRoom.Look.PLAIN;
        };
        // The arena's size is rolled before it joins the list.
        arena.rollSize(1, 1);
        rooms.add(arena);

        // Two extra chambers.
        for (int i = 0; i < 2; i++) {
            Chamber stop;
            // New random chambers are drawn until one accepts rollSize(0, 0).
            do { stop = Chamber.randomChamber(); }
            while (!stop.rollSize(0, 0));
            rooms.add(stop);
        }

        return rooms;
    }

    @Override
    public final Painter createPainter() {
        return chapterLevel().createPainter();
    }

    /** Picks a cell for the boss: a free random cell of the arena if one is
     *  found in 50 tries, else a free cell of the level, or {@code -1}. */
    public final int findBossCell(Mob boss) {
        if (arena != null) {
            for (int i = 0; i < 50; i++) {
                // The arena tries check passability, solidity, occupancy and, for a LARGE boss, large-safety of the cell.
                int c = indexOf(arena.randomInnerPoint(2));
                if (passable[c] && !solid[c] && mobs.mobAt(c) == null
                        && (!Char.hasProperty(boss, Char.Property.LARGE) || openSpace[c])) return c;
            }
        }
        int c = findFreeCell(boss);
        if (c != -1) return c;
        // large mobs may only sit on large-safe cells.
        boolean[] ok = reachableCells();
        boolean p2x2 = Char.hasProperty(boss, Char.Property.LARGE);
        java.util.ArrayList<Integer> f2 = new java.util.ArrayList<>();
        for (int i = 0; i < length; i++) {
            // For a LARGE boss, cells that are not large-safe are skipped before any other test.
            if (p2x2 && !openSpace[i]) { continue; }
            if (ok[i] && passable[i] && !solid[i]
                    && mobs.mobAt(i) == null && i != exit() && i != entrance()) {
                f2.add(i);
            }
            
        }
        // The error is reported and -1 returned; callers then leave the boss off the floor.
        if (f2.isEmpty()) { Game.reportError(new RuntimeException("no cell for the boss of depth " + Run.instance.depth)); return -1; }
        return Random.pickRandom(f2);
    }

    @Override
    public final void createMobs() {
        Sovereign s = null;
        boolean echo = false;
        boolean surge = false;
        int depth = Run.instance.depth;
        // From the fifth biome length on, a Sovereign in state 3 may hold the floor.
        if (depth >= Gate.biomeLength() * 5) {
            GateBiome biome = GateBiome.current();
            apex:
            {
                // A debug pick is used once and cleared, and it skips the modifier and guild
                // checks.
                s = DebugTools.sovereign;
                if (s != null) { DebugTools.sovereign = null; break apex; }
                if (Gate.hasModifiers() || !HunterProfile.isGuildRun()) break apex;
                // The first Sovereign in declaration order with state 3 wins. NAMELESS matches any
                // biome.
                for (Sovereign w : Sovereign.values()) {
                    if (w.getState() == 3
                            && (w.biome == null || w.biome == biome
                                    || w == Sovereign.NAMELESS)) {
                        s = w;
                        break apex;
                    }
                }
                s = null;
            }
        }
        // With a block count on record, the worldbreaker echo's Sovereign
        // takes the floor instead, with more health.
        Sovereign echoSovereign = null;
        int rcB = Run.instance.depth;
        // An echo Sovereign replaces whatever Sovereign was picked above.
        if (Gate.blockCount > 0
                && rcB >= Gate.biomeLength() * 5) {
            int sealed = Gate.blockCount;
            if (sealed > 0) echoSovereign = WorldbreakerEcho.sovereignFor(sealed);
        }
        if (echoSovereign != null) {
            s = echoSovereign;
            echo = true;
        }
        if (s != null) {
            SovereignMob boss = SovereignMob.create(s, false);
            if (echo) {
                boss.echo = true;
                // The echo gets 1.5× health, rounded: a maxHp of 400 becomes 600, with hp set to
                // match.
                boss.hp = boss.maxHp = Math.round(boss.maxHp * 1.5f);
            }
            int bp = findBossCell(boss);
            if (bp != -1) {
                boss.placeAt(bp);
                if (arena != null) {
                    HallWard ward = boss.hallWard;
                    // The hall ward is the arena's bounds inset by one cell on each side.
                    ward.arenaMinX = arena.left + 1;
                    ward.arenaMinY = arena.top + 1;
                    ward.arenaMaxX = arena.right - 1;
                    ward.arenaMaxY = arena.bottom - 1;
                }
                mobs.add(boss);
            }
            // With a Sovereign picked, no regular boss spawns, even when no cell was found for it.
            return;
        }
        Run r = Run.instance;
        boolean shard = Gate.quickMode;
        int challenge = HunterProfile.modeLevel(r.gameMode);

        if (shard) {
            // In quick mode the gate master's echo may hold the final floor instead.
            if (challenge >= 3 && challenge <= 5
                    && r.branch == 0 && r.depth == Gate.maxFloor()
                    && Document.GATE_MASTER.foundCount()
                    == Document.GATE_MASTER.pages.size()
                    && !GameSettings.getBoolean("gate_master_rest", false)) {
                GateMasterEcho master = new GateMasterEcho();
                int bp = -1;
                if (arena != null) {
                    for (int i = 0; i < 50 && bp == -1; i++) {
                        int c = indexOf(arena.randomInnerPoint(2));
                        if (passable[c] && !solid[c] && mobs.mobAt(c) == null) bp = c;
                    }
                }
                if (bp == -1) bp = findFreeCell(master);
                master.placeAt(bp);
                if (arena != null) {
                    HallWard ward = master.hallWard;
                    ward.arenaMinX = arena.left + 1;
                    ward.arenaMinY = arena.top + 1;
                    ward.arenaMaxX = arena.right - 1;
                    ward.arenaMaxY = arena.bottom - 1;
                }
                mobs.add(master);
                return;
            }
        }

        // The regular boss of this chapter and biome, sometimes made elite.
        GateBiome biome = GateBiome.current();
        GateBossDefs.Def pick = GateBossDefs.pickForBiome(
                chapterIndex(), biome);
        GateBoss boss = new GateBoss();
        boss.configure(pick, chapterIndex());
        // The elite roll hits 12 times in 100. It is made even when the surge below takes
        // precedence.
        boolean gateCurse = Random.nextInt(100) < 12;
        surge = Run.instance.depth >= Gate.biomeLength() * 5
                && Wardenless.isActiveHere()
                && Wardenless.passesRoll(Run.instance.seed,
                        GateBiome.current());
        // A surge boss is both claimant and elite. initStats runs before hp is reset, so the boss
        // starts at its recomputed full health.
        if (surge) {
            boss.claimant = true;
            boss.elite = true;
            boss.initStats();
            boss.hp = boss.maxHp;
        } else if (gateCurse) {
            boss.elite = true;
            boss.initStats();
            boss.hp = boss.maxHp;
        }
        // An elite boss marks the arena with an overlay.
        if ((gateCurse || surge) && arena != null) {
            GateOverlay dais = new GateOverlay(2);
            dais.setCell(indexOf(arena.getCenter()), baseTile);
            customTiles.add(dais);
        }
        int bp = findBossCell(boss);
        if (bp != -1) {
            boss.placeAt(bp);
            if (arena != null) {
                HallWard ward = boss.hallWard;
                ward.arenaMinX = arena.left + 1;
                ward.arenaMinY = arena.top + 1;
                ward.arenaMaxX = arena.right - 1;
                ward.arenaMaxY = arena.bottom - 1;
            }
            mobs.add(boss);
            // This is called only after the boss is placed and added; the Sovereign and gate
            // master paths skip it.
            boss.onLevelEnter(this);
        }
    }

    @Override
    public final String tileName(int tile) {
        return chapterLevel().tileName(tile);
    }

    @Override
    public final String tileDesc(int tile) {
        return chapterLevel().tileDesc(tile);
    }

    @Override
    public final String getTexture() {
        chapterLevel();
        return Assets.Scenery.mapBackdrop;
    }

    @Override
    public final String levelName() {
        return chapterLevel().getChapterName();
    }

    @Override
    public final Layer createVisuals() {
        super.createVisuals();
        visuals.add(new LampLight());
        return visuals;
    }

    /** The regular exit stays shut while a living boss or Sovereign is on
     *  the floor. */
    @Override
    public final boolean canTransition(Hero hero, LevelTransition tile) {
        // This check must run before the sealed check below: when no boss or Sovereign lives,
        // showBossBanner sets bossDefeated and the exit opens on this same call.
        if (tile.type == LevelTransition.Type.REGULAR_EXIT && !bossDefeated) {
            // The first exit attempt without a living boss unseals the floor.
            boolean bossAlive = false;
            for (Mob m : mobs) {
                if (m.isAlive() && (Char.hasProperty(m, Char.Property.BOSS) || m instanceof SovereignMob)) {
                    bossAlive = true;
                    break;
                }
            }
            if (!bossAlive) {
                showBossBanner();
            }
        }
        if (tile.type == LevelTransition.Type.REGULAR_EXIT && !bossDefeated) {
            GLog.warning(Messages.get(GateBossLevel.class, "sealed"));
            return false;
        }
        return super.canTransition(hero, tile);
    }

    /** Unseals the floor, switches to the biome's boss music and shows the
     *  kill banner; on the final floor of a run with a game mode it also
     *  points to the crystal below. */
    public final void showBossBanner() {
        bossDefeated = true;
        GLog.highlight(Messages.get(GateBossLevel.class, "unsealed"));
        Music.INSTANCE.setTrack(GateBiome.current().world.bossMusic());
        int finalKill = 0;
        // finalKill is 1 only with a game mode set and at or below the last floor.
        if (Run.instance.gameMode != null
                && Run.instance.depth >= Gate.maxFloor()) finalKill = 1;
        String slainBanner = Messages.get(GateBossLevel.class,
                finalKill != 0
                        ? "banner_cleared" : "banner_slain");
        final GameScene scene = GameScene.current;
        // Without a current scene, the status card is skipped but the floor is still unsealed.
        if (scene != null) {
            Game.runOnGameThread(new StatusCardCallback(scene, slainBanner));
        }
        if (finalKill != 0) {
            GLog.highlight(Messages.get(GateBossLevel.class, "crystal_below"));
        }
    }

    @Override
    public final FloorLayout createLayout() {
        FloorLayout l2 = super.createLayout();
        // The arena is exposed as the layout's boss room.
        l2.arenaRoom = arena;
        return l2;
    }

    private static final String BOSS_DEAD = "boss_defeated";

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        if (bossDefeated) bundle.putAt(1, BOSS_DEAD);
    }

    /**
     * Restores the slain flag ({@code bossDefeated}) saved to the level bundle.
     */
    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        bossDefeated = bundle.has(BOSS_DEAD);
    }
}
