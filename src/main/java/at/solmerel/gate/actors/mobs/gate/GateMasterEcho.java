/*
 * Runs the gate's boss fight: stat setup, the arena ward, a shield core raised at half health,
 * periodic summons and the death rewards. The first sighting in onSeen sets introduced, and act
 * does nothing boss-specific until then. From then on act raises the Core once, and repeatedly
 * calls bestiary mobs onto free neighbouring cells while the foe is in view. The Core and its
 * Master share state through coreBroken: breaking the Core sets it on every Master on the level,
 * which ends the damage cut and drops summons back from three to two.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Bestiary;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.HallWard;
import at.solmerel.gate.actors.mobs.gate.objects.GateObject;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.runes.RuneCrystal;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.ui.BossHealthBar;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Haptics;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.IndexedSupplier;
import unnamed.Interpolator;
import unnamed.SpawnSupplier;
import unnamed.TargetFilter;

/**
 * Boss of the gate. At half health it raises a {@link Core}; while the core
 * stands, incoming damage is reduced. While its foe is in view it
 * periodically calls monsters from the bestiary to its side.
 */
public class GateMasterEcho extends Mob {

    /**
     * Set once on the first sighting and saved; it gates the core rising, the summons and the boss
     * health bar link on restore.
     */
    public boolean introduced;
    /**
     * coreRisen stays true once set; the shield is active only while coreRisen is true and
     * coreBroken is false.
     */
    public boolean coreRisen;
    public boolean coreBroken;

    /**
     * Counts down only on turns the foe is visible, so the first call comes on the third such
     * turn; later calls come every seventh.
     */
    public int callCooldown;

    public final HallWard hallWard = new HallWard();

    public GateMasterEcho() {

        spriteSupplier = new IndexedSupplier(4);
        properties.add(Property.BOSS);

        // Stats are computed before hp is set, so the boss starts at full health.
        initStats();
        hp = maxHp;

        introduced = false;
        coreRisen = false;
        coreBroken = false;
        callCooldown = 3;
    }

    public final void initStats() {
        float scale = GateBoss.difficultyScale();
        // With a difficulty scale of 1.0 this gives 18 * 15 = 270 max hp and a retaliation of
        // round(7.2) = 7.
        maxHp = Math.round(18 * 15f * scale);
        retaliation = Math.round(scale * 7.2000003f);
        rewardScale = 40;

        // levelCap never drops below 30, whatever statBonus returns for the current depth.
        levelCap = Math.max(30, GateCreature.statBonus(Run.instance.depth));
    }

    @Override
    public final String name() {
        return Messages.textFor(this, "name");
    }

    @Override
    public final void onSeen() {
        super.onSeen();

        // Guarded so music, sound, haptics and the notice line fire only on the first sighting,
        // including after a restore that kept introduced.
        if (!introduced) {
            introduced = true;
            BossHealthBar.boss = this;
            say(Messages.textFor(this, "notice"));
            Music.INSTANCE.setTrack(Soundtrack.musicFor(this));
            SoundCue.play(pos);
            Haptics.pulse();
        }
    }

    @Override
    public final int attackSkill(Char target) {
        return Math.round(25f * GateBoss.difficultyScale());
    }

    @Override
    public final int drRoll() {
        return super.drRoll() + Char.rollRange(0, 4);
    }

    @Override
    public final int  damageRoll() {
        float scale = GateBoss.difficultyScale() * 1.4f;
        return Random.nextIntInRange(Math.round(4 * scale), Math.round(10 * scale));
    }

    @Override
    public final boolean moveToward(int step) {
        // A -1 from the ward refuses the move outright; any other result becomes the target passed
        // on to the normal movement.
        int capped = hallWard.clampToArena(step, pos);
        return capped != -1 && super.moveToward(capped);
    }

    // While the core stands, incoming damage is cut down
    @Override
    public final void damage(int amount, Object src) {
        // When the ward blocks the hit, the whole damage call is dropped, shield and all.
        if (hallWard.blockHit(this, amount)) return;

        if (coreRisen && !coreBroken && amount > 0) {
            // The amount goes through Interpolator.scale with 0.25f before the base damage
            // handling; zero or negative amounts skip this and show no status.
            amount = Interpolator.scale(amount, 0.25f, 1);
            if (sprite != null && sprite.visible) {
                sprite.showStatus(0xFFFF00, Messages.textFor(this, "shielded"), -1);
            }
        }

        super.damage(amount, src);
    }

    @Override
    public final void die(Object src) {
        Badges.incrementCounter(1, "bosses_slain");
        // Telemetry is sent only for runs without modifiers, and a failure in it is reported
        // rather than thrown, so the rest of the death still runs.
        if (!Gate.hasModifiers()) {
            LinkedHashMap event = new LinkedHashMap<>();
            Gate.GameMode mode = Run.instance.gameMode;
            // gate_rank is the mode level plus one, clamped at zero; with no game mode it is 0.
            event.put("gate_rank", mode == null ? 0L : (long) Math.max(0, HunterProfile.modeLevel(mode) + 1));
            try {
                Online.games.logEvent("boss_slain", event);
            } catch (Exception e) {
                Game.reportException(e);
            }
        }

        Run run = Run.instance;
        Gate.GameMode mode = run.gameMode;
        // Adds 1000 scaled by the mode, so a mode scale of 1.5 adds 1500, and no mode adds 1000.
        run.statistics.tallies[0] += Math.round((mode == null ? 1f : mode.scale) * 1000f);

        say(Messages.textFor(this, "rest"));
        super.die(src);
        Badges.checkBossSlain();

        // A core still standing fades with its master.
        for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
            if (mob instanceof Core && mob.isAlive()) {
                ((Core) mob).fades = true;
                // fades is set first so the Core's die skips its own experience award and
                // messages.
                mob.die(null);
            }
        }

        Hero hero = Run.instance.hero;
        String lastLine = (hero != null ? hero.heroClass : null) == HeroClass.MONARCH
                ? "core_last_player" : "core_last";
        GLog.positive(Messages.get(GateMasterEcho.class, lastLine));
        GLog.highlight(Messages.textFor(this, "at_rest"));
        GameSettings.put("gate_master_rest", true);
        Titles.unlock("gate_master_rest");

        // A weapon and an armor are each rolled; a null roll is skipped, and each item that drops
        // is uncursed and raised by two levels when upgradable.
        Generator.Category[] categories = {Generator.Category.WEAPON, Generator.Category.ARMOR};
        for (Generator.Category category : categories) {
            Item item = Generator.random(category);
            if (item != null) {
                item.cursed = false;
                if (item.isUpgradable()) {
                    item.upgrade(2);
                }
                Run.instance.level.drop(pos, item).drop();
            }
        }
        Run.instance.level.drop(pos, RuneCrystal.createRandom()).drop();
        Run.instance.level.drop(pos, BeastBlood.createRandom(3)).drop();

        Level trophyLevel = Run.instance.level;
        Trophy trophy = new Trophy();
        trophy.type = GateBiome.current().world.getTrophyType();
        // The trophy image index follows the trophy type's ordinal, offset by 560.
        trophy.image = trophy.type.ordinal() + 560;
        trophyLevel.drop(pos, trophy).drop();

        Survivors.rescueNearbySurvivor();
        Level level = Run.instance.level;
        if (level instanceof GateBossLevel) {
            ((GateBossLevel) level).showBossBanner();
        }
    }

    @Override
    public final boolean act() {
        hallWard.updateWard(this, introduced);

        // Attaches the Blazing champion buff only when the boss has no ChampionEnemy buff, so one
        // already present is never stacked or replaced.
        if (buffs(ChampionEnemy.class).isEmpty()) {
            Buff.getOrAttach(this, ChampionEnemy.Blazing.class, new IndexedSupplier(6));
        }

        // Integer halving: with 270 max hp the core rises at 135 hp or below, and at most once per
        // fight because coreRisen is saved.
        if (introduced && !coreRisen && hp <= maxHp / 2) {
            coreRisen = true;
            GLog.negative(Messages.textFor(this, "core_voice"));
            say(Messages.textFor(this, "core_plea"));

            // Place the core on a free cell of the ward, as far from the Master as possible.
            Level level = Run.instance.level;
            ArrayList<Integer> cells = new ArrayList<>();
            int w = level.width;
            int bestDist = 1;
            // Scans a 17 by 17 box centred on the boss.
            for (int xOff = -8; xOff <= 8; xOff++) {
                for (int yOff = -8; yOff <= 8; yOff++) {
                    int c = pos + yOff * w + xOff;
                    // Checking the column keeps offsets from wrapping onto the next or previous
                    // row, which the flat index c alone would allow.
                    int dx = pos % w + xOff;  // Bounds + ward check via coords.
                    int dy = pos / w + yOff;
                    if (dx < 0 || dy < 0 || dx >= w || c >= level.length) continue;
                    // A cell counts as inside the ward only when clamping leaves it unchanged.
                    if (hallWard.clampToArena(c, -1) != c) continue;
                    if (!level.passable[c] || level.solid[c] || level.avoid[c]) continue;
                    if (Turns.occupancy.getAt(c) != null) continue;
                    int dist = level.distance(c, pos);
                    // Keeps only the cells at the greatest distance seen so far; with candidates
                    // at 3, 5 and 5 the list ends with the two at 5, and cells at distance 0 are
                    // never taken.
                    if (dist > bestDist) {
                        bestDist = dist;
                        cells.clear();
                    }
                    if (dist == bestDist) cells.add(c);
                }
            }
            int corePos;
            if (cells.isEmpty()) {
                corePos = -1;
            } else {
                corePos = Random.pickRandom(cells);
            }
            if (corePos == -1) {
                // With nowhere to stand, the core is marked broken at once, so the shield never
                // applies and summons stay at two.
                coreBroken = true;   // No free cell for the core.
            } else {
                Core core = new Core();
                core.placeAt(corePos);
                GameScene.add(core);
                GateVfx.showAt(corePos, "dark_bolt");
                GameScene.flash(0x806020FF);
            }
        }

        // Summons need a live foe on a cell inside the boss's field of view and the boss not
        // paralysed; the bounds check guards the array read.
        if (introduced && foe != null && foe.isAlive()
                && paralysed <= 0 && fieldOfView != null && foe.pos < fieldOfView.length && fieldOfView[foe.pos]) {
            // The cooldown resets to 7 even when no mob ends up summoned.
            if (--callCooldown <= 0) {
                callCooldown = 7;
                int count = 2; // While the core stands, more answer the call.
                if (coreRisen && !coreBroken)  {
                    count = 3;
                }

                ArrayList<Class<? extends Mob>> pool =
                        Bestiary.spawnList(Math.max(1, Run.instance.depth - 1));
                // The spawn pool comes from the depth above, never below 1, and TargetFilter(2)
                // removes entries before picking.
                pool.removeIf(new TargetFilter(2));
                if (!pool.isEmpty()) {
                    ArrayList<Integer> spots = new ArrayList<>();
                    // Only passable, unoccupied neighbouring cells are used, so the count of
                    // summons is capped by free space around the boss.
                    for (int n : Nav.neighbourOffsets) {
                        int c = pos + n;
                        if (Run.instance.level.passable[c] && Turns.occupancy.getAt(c) == null) {
                            spots.add(c);
                        }
                    }
                    int summoned = 0;
                    while (summoned < count && !spots.isEmpty()) {
                        // Every pass removes a cell, so the loop also ends when instantiation
                        // fails and no mob is placed there.
                        int cell = Interpolator.removeRandom(spots);
                        Class<? extends Mob> type = Random.pickRandom(pool);
                        Mob mob = (Mob) Reflection.newInstance(type);
                        // A failed instance uses up its cell without counting toward the summon
                        // total.
                        if (mob == null) continue;
                        mob.placeAt(cell);
                        mob.mind = mob.huntMind;
                        GameScene.add(mob);
                        GateVfx.showAt(cell, "necro_summon");
                        summoned++;
                    }
                    if (summoned > 0) {
                        say(Messages.textFor(this, coreRisen && !coreBroken ? "call_core" : "call"));
                        SoundCue.play(pos);
                    }
                    // A successful call costs one turn and skips the normal action; with nothing
                    // summoned the boss acts normally this turn.
                    if (summoned > 0) {
                        spend(1f);   // The gathering takes a moment of his time.
                        return true;
                    }
                }
            }
        }

        return super.act();
    }

    @Override
    public final boolean isImmune(Class effect) {
        // Outside the arena the boss is immune to every effect, before the inherited immunities
        // are even checked.
        return hallWard.isOutsideArena(this) || super.isImmune(effect);
    }

    @Override
    public final boolean isRecruitable() {
        return true;
    }

    @Override
    public final CharSprite createBasicSprite() {
        CharSprite s = super.createBasicSprite();
        s.tint(0x8040FF);
        return s;
    }



    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.data.putBoolean("introduced", introduced);
        b.data.putBoolean("core_risen", coreRisen);
        b.data.putBoolean("core_broken", coreBroken);
        b.putAt(callCooldown, "call_cooldown");
        hallWard.store(b);
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        int keptHP       = hp;
        int keptMaxHP    = maxHp;
        // The base restore loads hp and maxHp and initStats would overwrite maxHp, so both are
        // saved first and put back after stats are recomputed.
        initStats();
        hp          = keptHP;
        maxHp           = keptMaxHP;

        // Flags and the cooldown are read back under the same keys storeInBundle writes, with the
        // ward restored last in both.
        introduced  = b.has("introduced");
        coreRisen   = b.has("core_risen");
        coreBroken  = b.has("core_broken");
        callCooldown = b.getInt("call_cooldown");
        hallWard.restore(b);
        if (introduced) BossHealthBar.boss = this;
    }


    /** Object raised by the Master at half health; breaking it ends his shield. */
    public static class Core extends GateObject implements SheetMob {
        /**
         * Set only when its Master dies, to tell die to skip the experience award and the
         * core-broken messages.
         */
        public boolean fades;

        {
            spriteSupplier = new SpawnSupplier(24);
            // healthScale is set before scaleStatsToDepth, which runs in the same initializer.
            healthScale = 4f;

            scaleStatsToDepth();
            mind = idleMind;

            rewardScale = 0;
        }

        public Core() {
            fades = false;
        }

        @Override
        public final float getScale()   { return 1f; }

        @Override
        public final CharSprite createBasicSprite() {
            CharSprite sprite = super.createBasicSprite();
            sprite.tint(0x8040FF);
            return sprite;
        }

        @Override
        public final boolean act() {
            // Spending a turn without doing anything keeps the Core in the turn order.
            spend(1f); // Keeps the round turning.
            return true;
        }

        @Override
        public final void die(Object src) {
            super.die(src);
            GateVfx.showAt(pos, "dark_bolt");
            // A fading Core only shows the effect, leaving the Master's flags and the hunter
            // profile untouched.
            if (fades) return;

            // The kill award uses the depth plus 10; a result of zero or less picks the message
            // without a number.
            int xp = HunterProfile.addKills(Run.instance.depth + 10);
            if (xp > 0) {
                GLog.positive(Messages.get(Core.class, "broken", xp));
            } else {
                GLog.positive(Messages.get(Core.class, "broken_nr"));
            }

            // coreBroken is set on every Master on the level, living or not, while only a living
            // one speaks.
            for (Mob m : Run.instance.level.mobs) {
                if (m instanceof GateMasterEcho) {
                    GateMasterEcho me = (GateMasterEcho) m;
                    me.coreBroken = true;
                    if (me.isAlive()) {
                        me.say(Messages.textFor(me, "core_broken"));
                    }
                }
            }
        }

        @Override public final String getTextureName() { return "mobs/gate_master_core"; }
        @Override public final int getFrameCount()   { return 0; }
        @Override public final int getKindId()       { return -1; }

        private static final String FADES = "fades";

        @Override
        public final void storeInBundle(Bundle b) {
            super.storeInBundle(b);
            b.data.putBoolean(FADES, fades);
        }

        @Override
        public final void restoreFromBundle(Bundle b) {
            super.restoreFromBundle(b);
            fades = b.has(FADES);
        }
    }
}
