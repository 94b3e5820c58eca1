package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.worlds.Masons;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

/**
 * A bystander golem that walls cells from its job list, spending one stone per wall, until it runs
 * out or turns hostile.
 */
public class MasonGolem extends RockGolem.StoneGolem {

    {
        alignment = Alignment.BYSTANDER;
        baseSpeed = 1f;
    }

    /**
     * One shared instance; all work state lives on the golem itself.
     */
    public static final Mind WALLING = new Mind.Roam() {
        @Override
        public final boolean act(Mob mob, boolean enemyInFOV, boolean justAlerted) {
            if (mob instanceof MasonGolem) {
                MasonGolem mason = (MasonGolem) mob;
                if (mason.canWall()) {
                    ArrayList<Integer> jobs = mason.jobs;
                    // An ordered site skips the validity check and the nearest-job choice.
                    int dest = mason.order; // an ordered site goes first
                    if (dest == -1) {
                        // nearest remaining job; drop the ones that are no longer valid
                        Level lvl = Run.instance.level;
                        // Walks backwards so removing by index skips nothing; on equal distance
                        // the entry met first, the later one in the list, wins.
                        for (int it = jobs.size() - 1; it >= 0; it--) {
                            int s = jobs.get(it);
                            if (!Masons.isBridgeSite(lvl, s)) {
                                jobs.remove(it);
                            } else if (dest == -1 || lvl.distance(mason.pos, s) < lvl.distance(mason.pos, dest)) dest = s;
                        }
                    }
                    if (dest == -1) {
                        // no job left: fall back to the ordinary roaming mind
                        mason.site = -1;
                        mason.laid = 0;
                    } else {
                        Level lvl = Run.instance.level;
                        if (!lvl.adjacent(mason.pos, dest)) {
                            // not adjacent: walk one step toward the site
                            int from = mason.pos;
                            if (mason.moveToward(dest)) Mind.stepTo(mason, from);
                            else {
                                // no way to the site: drop the job
                                jobs.remove((Integer) dest);
                                if (dest == mason.order) mason.order = -1;
                                mason.spend(1f);
                            }
                            return true;
                        }
                        // adjacent: one more turn of work on this site
                        if (mason.site != dest) {
                            mason.site = dest;
                            mason.laid = 0;
                        }
                        mason.laid += 1;
                        if (mason.sprite != null && lvl.visible[mason.pos]) {
                            mason.sprite.turnTo(mason.pos, dest);
                            CellEmitter.emitCell(dest)
                                    .burst(Speck.factory(64, false), 2);
                        }
                        // A wall needs five turns of adjacent work.
                        if (mason.laid >= 5) {
                            // work finished: the wall only goes up if the site is still valid and empty
                            boolean bridge = dest == mason.order; // the ordered site counts as a hall wall
                            // The job and the order are cleared even if the wall cannot go up; a
                            // stone is spent only when it is built.
                            jobs.remove((Integer) dest);
                            mason.order = -1;
                            mason.site = -1;
                            mason.laid = 0;
                            boolean okSite = bridge
                                    ? Masons.isValidWallSite(lvl, dest)
                                    : Masons.isBridgeSite(lvl, dest) && Masons.isValidWallSite(lvl, dest) && Masons.isRegionConnected(lvl, dest);
                            if (okSite
                                    && Turns.occupancy.getAt(dest) == null) {
                                // Read before building, since the wall and refreshVision can
                                // change what the hero sees.
                                boolean seen = lvl.visible[dest];
                                Masons.buildMasonry(lvl, dest);
                                SoundCue.play(dest);
                                mason.stones -= 1;
                                if (bridge) GateBoss.advanceForemanWalls();
                                GameScene.updateMap(dest);
                                Gate.refreshVision();
                                if (seen) {
                                    CellEmitter.emitCell(dest)
                                            .burst(Speck.factory(64, false), 6);
                                    Sample.INSTANCE.playDefault(
                                            Assets.Sounds.rocksSound);
                                    GLog.alert(Messages.get(MasonGolem.class, bridge ? "walled_hall_seen" : "walled_seen"));
                                } else {
                                    GLog.alert(Messages.get(MasonGolem.class, bridge ? "walled_hall_heard" : "walled_heard"));
                                }
                                Hero h = Run.instance.hero;
                                if (h != null) h.cancelErrand();
                            }
                        }
                        mason.spend(1f); // each turn of work takes a beat
                        return true;
                    }
                }
            }
            // turned, out of stones or without a job: behave like any golem
            super.act(mob, enemyInFOV, justAlerted);
            return true;
        }
    };

    /** Stones left; one is spent per finished wall. */
    public int stones = 5;
    /** Cells still waiting to be walled. */
    public final ArrayList<Integer> jobs = new ArrayList<>();
    /** Cell being worked on and how many turns of work it has had. */
    public int site = -1, laid = 0;
    /** Set once the golem has turned hostile; it never works again. */
    public boolean turned = false;
    /** Cell ordered to be walled first (-1 = nearest job wins). */
    public int order = -1;

    public MasonGolem() {
        super();
        this.roamMind = (Mind.Roam) (this.mind = WALLING);
    }

    /** Can it work right now? False once turned or out of stones. */
    public final boolean canWall() {
        return !turned && stones > 0;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(stones, "stones");
        // Jobs are saved as an int array, in list order.
        int[] arr = new int[jobs.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = jobs.get(i);
        bundle.putInts("jobs", arr);
        bundle.putAt(site, "site");
        bundle.putAt(laid, "laid");
        bundle.data.putBoolean("turned", turned);
        bundle.putAt(order, "order");
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        stones = bundle.getInt("stones");
        jobs.clear();
        for (int j : bundle.getInts("jobs")) jobs.add(j);
        site = bundle.getInt("site");
        laid = bundle.getInt("laid");
        turned = bundle.has("turned");
        // Older saves without an order restore to -1 (nearest job wins).
        order = bundle.containsKey("order") ? bundle.getInt("order") : -1;
        // A turned golem must come back hostile after loading.
        if (turned) alignment = Alignment.HOSTILE;
    }

    /** Turns the golem hostile and makes it go after the given character, if any. */
    public final void turnAgainst(Char who) {
        // Turns hostile before a foe is set; the golem never targets itself.
        turnHostile();
        if (who != null && who != this) {
            setFoe(who);
        }
        if (sprite != null && Run.instance.level.visible[pos]) GLog.alert(Messages.get(MasonGolem.class, "turns")); // only told when seen
    }

    /** Turns the golem hostile for good: its jobs are dropped and a roaming or sleeping golem starts hunting. */
    public final void turnHostile() {
        // Safe to call more than once. Only a roaming or sleeping golem switches to hunting; any
        // other mind is kept.
        if (turned) return;
        turned = true;
        alignment = Alignment.HOSTILE;
        jobs.clear();
        order = site = -1;
        laid = 0;
        if (mind == roamMind || mind == sleepMind) {
            mind = huntMind;
        }
    }

    /** Damage from the hero, an ally of the hero or an item turns the golem against them. */
    @Override
    public final void damage(int d, Object src) {
        // Only positive damage from the hero, a friendly character or an item turns it. Item
        // damage is blamed on the hero, while hostile mobs never turn it.
        if (!turned && isAlive() && d > 0 && (src instanceof Char ? src == Run.instance.hero || ((Char) src).alignment == Alignment.FRIEND : src instanceof Item)) {
            turnAgainst(src instanceof Char ? (Char) src : Run.instance.hero);
        }
        super.damage(d, src);
    }

    /** Killing it wakes every other non-allied construct on the level; hostile ones start hunting the hero. */
    @Override
    public final void die(Object cause) {
        super.die(cause);
        Level lvl = Run.instance.level;
        Char h = Run.instance.hero;
        // Iterates over a snapshot of the mob list.
        for (Mob mob : lvl.mobs.toArray(new Mob[0])) {
            if (mob == this || !mob.isAlive()) continue;
            if (!Char.hasProperty(mob, Property.CONSTRUCT) || mob.alignment == Alignment.FRIEND) continue;
            // Turns other masons first so the hostile check below sends them hunting too;
            // non-mason bystanders stay as they are.
            if (mob instanceof MasonGolem) ((MasonGolem) mob).turnHostile();
            if (mob.alignment == Alignment.HOSTILE) {
                mob.mind = mob.huntMind;
                if (h != null) {
                    mob.goal = h.pos;
                    mob.setFoe(h);
                }
                mob.provoked = true;
            }
        }
        GLog.notice(Messages.get(MasonGolem.class, "woke"));
    }

    @Override
    public final boolean interact(Char enemy) {
        // While untouched, the hero's interaction opens a choice window on a later frame instead
        // of attacking; it still returns true.
        if (!turned && enemy == Run.instance.hero) {
            String ask = Messages.get(MasonGolem.class, stones > 0 ? "ask" : "ask_empty", stones);
            Game.runLater(new GolemDialog(this, ask, this));
            return true;
        }
        super.interact(enemy);
        return true;
    }

    /** Runs the inherited interaction of the given golem. */
    public static void interactAsBase(MasonGolem golem, Char hero) {
        golem.baseOnAttack(hero);
    }

    @Override
    public final int getFrameCount() {
        return 13148272;
    }

    @Override
    public final String getTextureName() {
        return "mobs/golem_stone_mason";
    }

    @Override
    public final float getScale() {
        return 1f;
    }

    /**
     * A private bridge to super.onAttack for interactAsBase.
     */
    private boolean baseOnAttack(Char enemy) {
        return super.interact(enemy);
    }
}
