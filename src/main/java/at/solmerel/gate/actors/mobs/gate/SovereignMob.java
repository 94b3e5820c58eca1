/*
 * Runs a boss standing for one Sovereign. Wild encounters cannot be damaged and leave after 25
 * turns in view, dropping an omen. Scenario duels scale with GateBoss.difficultyScale, are fenced
 * in by a HallWard, and on death drop a Tome of Truth and record achievements. create builds the
 * mob, and onSeen sets spoke, which arms the ward in act for duels. Every hit applies the effect
 * chosen by applySovereignEffect, and the echo flag strengthens a duel and changes what its death
 * records.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Terror;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.HallWard;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.guild.Defiance;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.items.SovereignOmen;
import at.solmerel.gate.items.TomeOfTruth;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.journal.GateRecords;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Haptics;
import at.solmerel.gate.utils.Random;

import java.util.Locale;

import unnamed.Amount;
import unnamed.BuffSource;
import unnamed.BundleWriter;
import unnamed.Duration;
import unnamed.Interpolator;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class SovereignMob extends Mob implements SheetMob {

    // The sovereign this mob represents.
    public Sovereign sovereign = Sovereign.SYLVARIS;

    // True for a wild encounter that cannot be harmed; false for a scenario duel.
    public boolean wild = true;

    // Set when this is a returning Worldbreaker echo; it fights harder.
    public boolean echo = false;

    /**
     * seenTurns and pulse both rise on each act while the cell is marked visited. seenTurns ends a
     * wild encounter at 25, and pulse times the damage burst every sixth turn.
     */
    public int seenTurns = 0; // turns spent in view of the hero
    public int pulse = 0;
    /**
     * Set on the first onSeen. It gates the one-time appearance line and music, and for duels it
     * arms the ward in act.
     */
    public boolean spoke = false;

    // Keeps the duel inside the arena.
    public final HallWard hallWard = new HallWard();

    public SovereignMob() {
        spriteSupplier = new SpawnSupplier(24);
        mind = huntMind;
        properties.add(Property.BOSS);
        properties.add(Property.SOVEREIGN);
    }

    public static SovereignMob create(Sovereign sovereign, boolean wild) {
        // EIGHTH needs its own subclass. Every other sovereign uses the base class with the field
        // set below.
        SovereignMob mob = sovereign == Sovereign.EIGHTH ? new EighthMob() : new SovereignMob();
        mob.sovereign = sovereign;
        mob.wild = wild;
        int depth = Math.max(1, Run.instance.depth);
        // Wild encounters get a fixed pool; scenario duels scale with difficulty
        mob.maxHp = wild ? 999 : Math.round(GateBoss.difficultyScale() * 924f);
        mob.hp = mob.maxHp;
        mob.levelCap = Math.max(30, GateCreature.statBonus(depth));
        // Must follow the wild assignment, because rewardScale depends on it.
        mob.updateStats();
        return mob;
    }

    @Override
    public final String name() {
        return echo ? Messages.get(SovereignMob.class, "echo_name", sovereign.getName())
                    : sovereign.getName();
    }

    @Override
    public String description() {
        // For example, a wild GLACIRA reads "desc_wild_she" and a scenario ZHARUN reads
        // "desc_scenario_it".
        String key = (wild ? "desc_wild_" : "desc_scenario_") + switch (sovereign) {
            case GLACIRA, VYRMATHRA -> "she";
            case IGNAROK, MORGRATH, EIGHTH -> "he";
            default -> "it";
        };
        String base = Messages.get(SovereignMob.class, key, sovereign.getName(), sovereign.getTitle());
        return echo ? Interpolator.join(base, " ", Messages.get(SovereignMob.class, "echo_desc")) : base;
    }

    @Override
    public final String getTextureName() {
        return sovereign.spritePath;
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final float getScale() {
        return sovereign.scale;
    }

    @Override
    public final boolean isRecruitable() {
        return true;
    }

    public final void updateStats() {
        int depth = Math.max(1, Run.instance.depth);
        // At depth 4 retaliation is 12, and rewardScale is 32 for a duel and 0 when wild.
        retaliation = 8 + depth;
        rewardScale = wild ? 0 : 20 + depth * 3;
    }

    @Override
    public final int damageRoll() {
        int depth = Math.max(1, Run.instance.depth);
        if (wild) {
            // Integer division applies. At depth 4 the range is 6 + 8/3 = 8 up to 20.
            return Random.NormalIntRange(6 + depth * 2 / 3, depth * 2 + 12);
        }
        // With difficultyScale 1.0 an echo rolls round(32.5)=33 to 70, and a plain duel rolls 26
        // to 56.
        float scale = GateBoss.difficultyScale() * (echo ? 1.25f : 1f); // the echo hits harder
        return Random.NormalIntRange(Math.round(26 * scale),
            Math.round(56 * scale));
    }

    @Override
    public final int attackSkill(Char target) {
        // At depth 5 a wild mob gets 20 + 25/2 = 32. At scale 1.0 a duel gets 58, or
        // round(66.7)=67 for an echo.
        if (wild) return 20 + Run.instance.depth * 5 / 2;
        return Math.round(58f * GateBoss.difficultyScale() * (echo ? 1.15f : 1f));
    }

    @Override
    public final int drRoll() {
        // At depth 5 this adds 0 to 6 on top of the base reduction.
        return super.drRoll() + Char.rollRange(0, Run.instance.depth / 2 + 4);
    }

    @Override
    public final int attackProc(int damage, Char enemy) {
        // Runs before super.attackProc with the damage as passed in, which the EIGHTH case uses
        // for bleeding.
        applySovereignEffect(sovereign, enemy, damage); // every Sovereign's hit leaves a mark
        return super.attackProc(damage, enemy);
    }

    // Applies the on-hit effect tied to the given sovereign.
    @SuppressWarnings("unchecked")
    public static void applySovereignEffect(Sovereign sovereign, Char target, int damage) {
        switch (sovereign) {
            case SYLVARIS -> Buff.attachScaled(target, Roots.class, new Duration(5), 2f);
            case ZHARUN -> {
                // getOrAttach reuses an existing buff, and the case then adjusts it. Poison's
                // delay is raised to at least 4 + depth/2, which is 6.5 at depth 5.
                Poison p = Buff.getOrAttach(target, Poison.class, new Amount(22));
                p.delayAtLeast(4f + Run.instance.depth / 2f);
            }
            case GLACIRA -> Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 4f);
            case IGNAROK -> {
                Burning b = Buff.getOrAttach(target, Burning.class, new ObjectFactory(2));
                // Overwrites whatever burn time was left with 8.
                b.left = 8f;
            }
            case MORGRATH -> Buff.attachScaled(target, Weakness.class, new Amount(21), 5f);
            case VYRMATHRA -> Buff.attachScaled(target, Terror.class, new BuffSource(16), 2f);
            case NAMELESS -> {
                // NAMELESS applies both MORGRATH's weakness and VYRMATHRA's terror.
                Buff.attachScaled(target, Weakness.class, new Amount(21), 5f);
                Buff.attachScaled(target, Terror.class, new BuffSource(16), 2f);
            }
            case EIGHTH -> {
                // Bleed grows by half the hit, so a 20-damage hit adds 10. The recursive call then
                // draws from the first seven constants of Sovereign.values().
                Buff.getOrAttach(target, Bleeding.class, new Amount(29)).addBleed(damage * 0.5f);
                // Also applies the effect of one of the seven other sovereigns at random
                applySovereignEffect(Sovereign.values()[Random.nextInt(7)], target, damage);
            }
        }
    }

    @Override
    public void damage(int dmg, Object src) {
        // A wild sovereign drops every hit and only shows the immune status, so damage can never
        // kill it.
        if (wild) {
            if (sprite != null) sprite.showStatus(sovereign.color, Messages.get(SovereignMob.class, "immune"), -1);
            return;
        }
        // The arena ward may absorb the hit
        if (!hallWard.blockHit(this, dmg)) super.damage(dmg, src);
    }

    @Override
    public final boolean moveToward(int target) {
        // Keep movement inside the arena
        int step = hallWard.clampToArena(target, pos);
        // clampToArena returns -1 to forbid the move. Otherwise the mob heads for the cell it
        // returns instead of the target.
        return step != -1 && super.moveToward(step);
    }

    @Override
    public final boolean isImmune(Class effect) {
        // While outside the arena the mob is immune to every effect.
        return hallWard.isOutsideArena(this) || super.isImmune(effect);
    }

    @Override
    public final void onSeen() {
        super.onSeen();
        // Only raises the state to 1 and never lowers a higher one, such as the 2 set when a wild
        // sovereign leaves.
        if (sovereign.getState() < 1) sovereign.setState(1);
        // Keeps the low 24 bits of the sovereign's color and replaces the top byte with 0x80
        // before flashing.
        int tint = (sovereign.color & 0x00FFFFFF) | 0x80000000;
        GameScene.flash(tint);
        GLog.info(Messages.get(SovereignMob.class, wild ? "appears_wild" : "appears_scenario",
            sovereign.getName(), sovereign.getTitle()));
        if (!spoke) {
            spoke = true;
            // Only scenario duels start their music, sound cue and vibration
            if (!wild) {
                Music.INSTANCE.setTrack(Soundtrack.musicFor(this));
                SoundCue.play(pos);
                Haptics.vibrate();
            }
            String line = findMessage("appear");
            if (line != null) say(line);
        }
        GateRecords.showMessage("Sovereign");
        // Note the matching sovereign class in the bestiary when this cell is in view
        Class<? extends SovereignMob> affinity = switch (sovereign) {
            case SYLVARIS -> Sylvaris.class;
            case ZHARUN -> Zharun.class;
            case GLACIRA -> Glacira.class;
            case IGNAROK -> Ignarok.class;
            case MORGRATH -> Morgrath.class;
            case VYRMATHRA -> Vyrmathra.class;
            case NAMELESS -> Nameless.class;
            default -> EighthMob.class;
        };
        // Credits the matching per-sovereign subclass when this instance is of another class. For
        // example, a base SovereignMob for GLACIRA credits Glacira. An instance of the matching
        // class is skipped.
        if (affinity != getClass() && Run.instance.level.visited[pos]) {
            Bestiary.initSighting(affinity);
        }
    }

    @Override
    public void die(Object cause) {
        super.die(cause);
        Class<? extends SovereignMob> affinity = switch (sovereign) {
            case SYLVARIS -> Sylvaris.class;
            case ZHARUN -> Zharun.class;
            case GLACIRA -> Glacira.class;
            case IGNAROK -> Ignarok.class;
            case MORGRATH -> Morgrath.class;
            case VYRMATHRA -> Vyrmathra.class;
            case NAMELESS -> Nameless.class;
            default -> EighthMob.class;
        };
        // Uses the same mapping as onSeen, here recording the sighting on death for any sovereign,
        // wild or not.
        if (affinity != getClass()) Bestiary.recordSighting(affinity);
        if (!wild) {
            // Achievements only count on guild runs
            if (HunterProfile.isGuildRun()) {
                sovereign.markSlain();
                // For example, "worldbreaker_glacira".
                Achievements.unlockAchievement("worldbreaker_" + sovereign.name().toLowerCase(Locale.ROOT));
                // Checked after markSlain, so the seventh kill unlocks this at once.
                if (Sovereign.countSlain() >= 7) Achievements.unlockAchievement("all_worldbreakers");
            }
            int[] tallies = Run.instance.statistics.tallies;
            Gate.GameMode mode = Run.instance.gameMode;
            // With no game mode the tally grows by 10000. Otherwise it grows by mode.scale times
            // 10000, rounded.
            tallies[4] += Math.round((mode == null ? 1f : mode.scale) * 10000f);
            if (echo) {
                int block = Gate.blockCount;
                // An echo is tied to the current block count. With a count of zero, or no
                // sovereign for it, only the banner is shown.
                Sovereign felled = block > 0 ? WorldbreakerEcho.sovereignFor(block) : null;
                if (felled != null) {
                    BundleWriter echoes = WorldbreakerEcho.loadEchoes(Gate.blockCount);
                    echoes.putBoolean("felled", true);
                    WorldbreakerEcho.saveEchoes(Gate.blockCount, echoes);
                    GLog.warn(Messages.get(WorldbreakerEcho.class, "fell", felled.getName()));
                    Titles.unlock("echo_felled");
                }
                Level lvl = Run.instance.level;
                if (lvl instanceof GateBossLevel) ((GateBossLevel) lvl).showBossBanner();
                // Echo kills end here and skip the tome, the defeat lines and the Nameless ending.
                return;
            }
            // Drops a Tome of Truth for this sovereign
            Level lvl = Run.instance.level;
            TomeOfTruth tome = new TomeOfTruth();
            tome.sovereign = sovereign;
            lvl.drop(pos, tome).drop();
            String line = findMessage("defeat");
            if (line != null) say(line);
            GLog.warn(Messages.get(SovereignMob.class, "defeated", sovereign.getName()));
            String after = Messages.find(SovereignMob.class,
                sovereign.name().toLowerCase(Locale.ROOT) + "_after");
            // The after-line is optional. Messages.find returns null when no such key exists, and
            // then nothing is logged.
            if (after != null) GLog.positive(after);
            // Remember whether a Monarch ended the Nameless, and the run's defiance tier
            if (sovereign == Sovereign.NAMELESS) {
                boolean monarch = Run.instance.hero != null
                    && Run.instance.hero.heroClass == HeroClass.MONARCH;
                if (!Document.INTROS.isRead("Nameless_end")) { // only before the ending has been shown
                    GameSettings.putBoolean("nameless_end_player", monarch);
                    // Only a Monarch gets a defiance value: 0 when nothing was refused, 2 when the
                    // standing's tier reaches tierCount, and 1 otherwise.
                    if (monarch)
                        GameSettings.putInt(
                            Defiance.getRefused() == 0 ? 0
                            : Defiance.tierFor(Defiance.getStanding())
                                >= Defiance.tierCount ? 2 : 1, "nameless_end_defiance");
                }
                GateRecords.showMessage("Nameless_end");
            }
            Level lvl2 = Run.instance.level;
            if (lvl2 instanceof GateBossLevel)
                ((GateBossLevel) lvl2).showBossBanner();
        }
    }

    public final String findMessage(String suffix) {
        // A Monarch hero gets a dedicated line when one exists
        String key = Interpolator.join(sovereign.name().toLowerCase(Locale.ROOT), "_", suffix);
        // A Monarch first tries the "_player" key, for example "glacira_appear_player", then falls
        // back to "glacira_appear". The result may be null, which callers check.
        if (Run.instance.hero != null
            && Run.instance.hero.heroClass == HeroClass.MONARCH) {
            String alt = Messages.find(SovereignMob.class, key + "_player");
            if (alt != null) return alt;
        }
        return Messages.find(SovereignMob.class, key);
    }

    @Override
    public boolean act() {
        // The arena ward is active once a scenario duel has begun
        hallWard.updateWard(this, !wild && spoke);
        // The ward is updated before the turn runs, so blocking and clamping use this turn's
        // state.
        boolean acted = super.act();

        if (Run.instance.hero != null && Run.instance.level.visited[pos]) {
            seenTurns++;
            pulse++;
            if (pulse % 6 == 0) { // every sixth turn in view, damage nearby opponents
                GateVfx.showAt(pos, "warp_a");
                for (Char ch : Actor.getChars())
                    if (ch != this && ch.alignment != alignment
                        && Run.instance.level.distance(ch.pos, pos) <= 2) {
                        // Hits every char of another alignment within 2 cells, not only the hero.
                        // At depth 5 each takes 4.
                        ch.damage(2 + Run.instance.depth / 2, this);
                        Gate.onHeroKilled(ch, getClass(), name());
                    }
            }
            // A wild sovereign leaves after 25 turns in view, dropping an omen at the hero's feet
            if (wild && seenTurns >= 25) {
                GLog.warn(Messages.get(SovereignMob.class, "leaves", sovereign.getName()));
                sovereign.setState(2);
                Level lvl = Run.instance.level;
                SovereignOmen omen = new SovereignOmen();
                omen.sovereign = sovereign;
                // The hero was checked to be non-null above, so the omen lands at the hero's
                // position.
                lvl.drop(Run.instance.hero.pos, omen).drop();
                GateVfx.showAt(pos, "warp_e");
                destroy();
                if (sprite != null) sprite.destroy();
                // Returns true after destroying the mob, whatever super.act reported.
                return true;
            }
        }
        return acted;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // Saved by enum name. On restore, valueOf throws IllegalArgumentException for a name that
        // no constant has.
        bundle.putString("who", sovereign.name());
        bundle.data.putBoolean("wild", wild);
        bundle.putAt(seenTurns, "seen_turns");
        bundle.putAt(pulse, "pulse");
        bundle.data.putBoolean("spoke", spoke);
        bundle.data.putBoolean("echo", echo);
        hallWard.store(bundle);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        sovereign = Sovereign.valueOf(bundle.getString("who"));
        wild = bundle.has("wild");
        seenTurns = bundle.getInt("seen_turns");
        pulse = bundle.getInt("pulse");
        spoke = bundle.has("spoke");
        echo = bundle.has("echo");
        hallWard.restore(bundle);
        // retaliation and rewardScale are not saved, so they are recomputed from the restored wild
        // flag and the current depth.
        updateStats();
    }

    // ---- one subclass per Sovereign ----
    public static class Sylvaris extends SovereignMob {
        /**
         * Each subclass fixes sovereign in its constructor, so spawning by class yields the right
         * sovereign. restoreFromBundle still overwrites it from "who".
         */
        public Sylvaris() {
            sovereign = Sovereign.SYLVARIS;
        }
    }

    public static class Zharun extends SovereignMob {
        public Zharun() {
            sovereign = Sovereign.ZHARUN;
        }
    }

    public static class Glacira extends SovereignMob {
        public Glacira() {
            sovereign = Sovereign.GLACIRA;
        }
    }

    public static class Ignarok extends SovereignMob {
        public Ignarok() {
            sovereign = Sovereign.IGNAROK;
        }
    }

    public static class Morgrath extends SovereignMob {
        public Morgrath() {
            sovereign = Sovereign.MORGRATH;
        }
    }

    public static class Vyrmathra extends SovereignMob {
        public Vyrmathra() {
            sovereign = Sovereign.VYRMATHRA;
        }
    }

    public static class Nameless extends SovereignMob {
        public Nameless() {
            sovereign = Sovereign.NAMELESS;
        }
    }
}
