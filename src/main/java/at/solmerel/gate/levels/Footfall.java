package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.WellWater;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.CounterBuff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.common.ArmoredStatue;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.ManaDew;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.armor.glyphs.Camouflage;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.food.Berry;
import at.solmerel.gate.levels.features.Door;
import at.solmerel.gate.levels.features.HighGrass;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.plants.Swiftthistle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * What a cell of a {@link Level} does when something arrives on it: doors
 * open, grass is trampled, wells are drunk from, and traps and plants go off.
 */
final class Footfall {

    private Footfall() { }

    /**
     * Applies what the terrain at {@code x} does when something arrives there,
     * then springs the trap or plant on it, unless time is held for the hero.
     *
     * @param x    the cell being acted on.
     * @param seen whether a hidden trap on the cell goes off as well.
     */
    public static void triggerCell( Level level, int x, boolean seen ) {

        // Only the trap tiles set this; the grass helper hands it back unchanged, so grass, doors
        // and wells never spring a trap.
        Trap trap = null;

        switch (level.map[x]) {

            case 15:

                // Open the door.
                Door.openDoor( x );
                break;

            case 11: case 12:
                // grass
                trap = onGrassCell(level, x, seen, trap);
                break;

            case 26:
                // well
                WellWater used = onWellCell(x);

                // A well changes to terrain 27 only when a drinker or an absorbed heap actually
                // used it.
                if( used != null ){
                    Level.set( x, 27 );
                    GameScene.markCell( x );
                    used.consume( x );
                }
                break;

            case 36: case 37:
                // trap, hidden trap
                trap = onTrapTile( level, x, seen, trap );
                break;

        }

        // The plant is looked up for every terrain, so a plant on grass or a door still activates.
        Plant plant = level.plants.get( x );

        if (trap != null || plant != null) {

            Hero h = Run.instance.hero;
            Swiftthistle.TimeBubble b = h == null ? null : h.buff( Swiftthistle.TimeBubble.class );
            StasisHourglass.FrozenTime f = h == null ? null : h.buff( StasisHourglass.FrozenTime.class );

            // While time is held for the hero, a trap is spent without its effect and the cell is
            // only recorded.
            if (b != null || f != null) {

                if (trap != null) {
                    Sample.INSTANCE.playDefault( Assets.Sounds.trapSound );
                    level.clearTrapAt(x);
                }
                // When both buffs are present, the time bubble takes the cell and the frozen time
                // is left alone.
                if (b != null) {

                    if (!b.cells.contains(x)) {
                        b.cells.add(x);
                        return;
                    }
                } else {

                    if (!f.cells.contains(x)){
                        f.cells.add(x);
                    }
                }

            } else {

                // The hero's errand is cancelled before the trap and plant fire, and only when the
                // hero stands on this cell.
                if (h != null && h.pos == x) {
                    h.cancelErrand();
                }

                // The trap fires before the plant on the same cell.
                if (trap != null) {
                    trap.trigger();
                }

                if (plant != null) {
                    plant.activate();
                }
            }
        }
    }

    /** Lets the first well at {@code pos} that takes the hero or the heap there act; returns that well, or null. */
    private static WellWater onWellCell( int pos ) {
        // Only the first two well types are checked. The first well with water here that is
        // actually used wins.
        for (int i = 0; i < 2; i++) {

            Class<?> wc = WellWater.types[i];
            WellWater well = (WellWater) Run.instance.level.blobs.get(wc);

            if (well != null && well.amountAt(pos) > 0) {

                boolean pourWater = false;

                // The hero on the cell takes precedence; a heap under the hero is never offered to
                // the well.
                if (Run.instance.hero.pos == pos) {
                    pourWater = well.drinkBy(Run.instance.hero);
                } else {

                    Heap heap = Run.instance.level.heaps.get( pos );
                    if (heap != null) {
                        if (well.absorbs( pos, heap.weight() )) {
                            heap.sprite.drop( heap.sprite.heap );
                            pourWater = true;
                        } else {
                            // the well rejects the heap: its items move to a random neighbouring cell
                            Level l = Run.instance.level;
                            ArrayList<Integer> spawnPoints = new ArrayList<Integer>();
                            for (int ofs : Nav.neighbourOffsets) {
                                int p = pos + ofs;
                                if (l.passable[p]
                                        || l.reachable[p]) {
                                    spawnPoints.add(p);
                                }
                            }
                            // With no qualifying neighbour, the rejected heap stays on the well.
                            if (!spawnPoints.isEmpty()) {
                                int dest = Random.pickRandom(spawnPoints);
                                while (!heap.items.isEmpty()) {
                                    l.drop(dest, heap.pop()).moveTo(pos);
                                }
                            }
                        }
                    }
                }

                // A rejected heap does not count as use, so the next well type is still tried.
                if (pourWater) {
                    return well;
                }
            }
        }
        return null;
    }

    private static Trap onTrapTile( Level level, int x, boolean seen, Trap trap ) {
        // A visible trap (36) always goes off; a hidden one (37) only when seen is set.
        if (level.map[ x ] == 36) {
            trap = level.traps.get(x);
        } else if (seen) {
            // a hidden trap only goes off when seen is set, and is announced on the current level
            trap = level.traps.get(x);

            if (trap != null && Run.instance.level == level) {
                GLog.info(Messages.get(Level.class, "hidden_trap", trap.name()));
            }
        }
        return trap;
    }

    private static Trap onGrassCell( Level level, int x, boolean seen, Trap trap ) {
        // guards against trampling the grass again while this runs
        if (!HighGrass.highlighted) {

            // This may be null. The instanceof tests below treat an empty cell as a trampler
            // without armor.
            Char ch = Turns.occupancy.getAt(x);

            //archers leave the grass standing instead of trampling it
            boolean trample = true;
            if (ch instanceof Hero && ((Hero) ch).heroClass == HeroClass.ARCHER) {
                trample = false;
            }

            // Terrain 12 gives no loot. Only terrain 11 below can drop berries, forage, dew or
            // trigger camouflage.
            if (level.map[x] == 12) {

                if (trample) {
                    Level.set( x, 10 );
                }

            } else {
                if (trample) {
                    Level.set( x, 10 );
                } else {
                    // An archer turns 11 into 12, so the same tuft yields berries only once.
                    // Reaching this branch also means ch is a Hero.
                    Level.set( x, 12 );
                    HighGrass.highlighted = true;
                    boolean triggered = false;
                    HighGrass.BerriesFound c = ((Hero) ch).buff( HighGrass.BerriesFound.class );
                    int n = c == null ? 0 : (int) c.tally;

                    // at most four berries; they are rarer while the depth is low against the number found
                    if (n < 4) {
                        // With n = 0 berries found, challengeDepth is 2: depth 1 rolls
                        // nextInt(90), depth 2 rolls nextInt(30), and depth 3 or deeper rolls
                        // nextInt(10). Each berry found pushes these thresholds one depth deeper.
                        int challengeDepth = n + 2;
                        if (Run.instance.depth <= challengeDepth) {
                            triggered = Random.nextInt(Run.instance.depth == challengeDepth ? 30 : 90) == 0;
                        } else {
                            triggered = Random.nextInt(10) == 0;
                        }

                        // The tally only grows on a hit, so the n < 4 check caps the total at
                        // four.
                        if (triggered) {
                            ((CounterBuff) Buff.getOrAttach(ch, HighGrass.BerriesFound.class,
                                    HighGrass.BerriesFound::new)).tally++;
                        }
                    }

                    if (triggered) {
                        Run.instance.level.drop(x,
                                new Berry()).drop();
                    }
                }

                // This is a roll of nextInt(25); a 0 drops forage.
                if (Random.nextInt(4 * 6 + 1) == 0) {
                    level.drop(x, Generator.random(Generator.Category.SEED)).drop();
                }

                if (Random.nextInt(6) == 0) {
                    level.drop(x, new ManaDew()).drop();
                }

                // Camouflage on the worn armor hides its wearer, longer at higher armor levels.
                bearing: {
                    Class<Invisibility> cls = Invisibility.class;
                    Armor carried;
                    if (ch instanceof Hero) {
                        carried = ((Hero) ch).belongings.armor;
                    } else if (ch instanceof ArmoredStatue) {
                        carried = ((ArmoredStatue) ch).armor;
                    } else {
                        carried = null;
                    }
                    if (carried != null && carried.etching instanceof Camouflage) {
                        // Duration is round(max(0, level) / 2 + 3): level 0 or below gives 3,
                        // level 4 gives 5, level 5 gives round(5.5) = 6.
                        Buff.attachScaled(ch, cls, Invisibility::new,
                                Math.round(Math.max(0, carried.level()) / 2f + 3f));
                        if (Run.instance.level.visible[ch.pos]) {
                            Sample.INSTANCE.playDefault(Assets.Sounds.vanishSound);
                        }
                    }
                }
            }

            // Outside a game scene only the terrain changes; there is no redraw, particles or
            // vision update.
            if (Game.currentStage instanceof GameScene) {
                GameScene.markCell(x);
                CellEmitter.emitCell(x).burst(Particles.fallingLeaf, 4);
                if (level.visible[x]) {
                    Gate.refreshVision();
                }
            }

            // Cleared on every path through this block, so the next trample is not blocked.
            HighGrass.highlighted = false;
        }
        return trap;
    }
}
