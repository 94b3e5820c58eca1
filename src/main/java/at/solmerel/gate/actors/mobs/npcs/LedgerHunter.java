/*
 * a hunter taken from the rescue ledger and fighting beside the hero. bindEntry copies a ledger
 * entry's id, name, calling and rank, then configureHunter builds a gate hunter of that calling,
 * and the accuracy, damage and armor rolls all pass through to that hunter. act decides each turn
 * whether the hunter rescales, leaves, or (as a priest) heals the hero before the normal ally
 * turn. die and leaving write the outcome back to the ledger entry, and the bundle methods save
 * the fields that configureHunter needs so a loaded hunter is rebuilt with the same stats.
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.GateHunter;
import at.solmerel.gate.actors.mobs.gate.HunterArcher;
import at.solmerel.gate.actors.mobs.gate.HunterAxeman;
import at.solmerel.gate.actors.mobs.gate.HunterLancer;
import at.solmerel.gate.actors.mobs.gate.HunterPriest;
import at.solmerel.gate.actors.mobs.gate.HunterSwordsman;
import at.solmerel.gate.actors.mobs.gate.HunterWizard;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.guild.GateEvents;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

import java.util.Locale;

import unnamed.EntityFactory;
import unnamed.Interpolator;
import unnamed.SpriteSupplier;

// a hunter from the rescue ledger fighting as an ally, either for a single floor or as a
// companion. it fights with the stats of a gate hunter of its calling.
public class LedgerHunter extends DirectableAlly {

    {
        rewardScale = 0;
    }

    /**
     * stays -1 until bindEntry or a restore sets it; the ledger lookups in act and die use it.
     */
    public int ledgerId = -1;
    /**
     * an empty name makes name() fall back to the default mob name.
     */
    public String ledgerName = "";
    public RescueLedger.Calling calling = RescueLedger.Calling.SWORDSMAN;
    public int rank = 0;
    /**
     * set when the entry's status is 2; such a hunter marks its entry with status 4 whether it
     * leaves or dies.
     */
    public boolean uncounted = false;

    /**
     * null until configureHunter runs, so the stat rolls and canReach only work after bindEntry or
     * a restore.
     */
    public GateHunter hunter;
    /**
     * the floor the hunter was bound on or last rescaled for, compared with the run's depth on
     * every act.
     */
    public int depth;

    // companions stay with the hero across floors.
    public boolean companion;

    @Override
    public final String description() {
        // the ability key comes from the calling's lowercase name, so an archer reads
        // "ability_archer".
        return Messages.get(LedgerHunter.class, companion ? "desc_companion" : "desc", name(), calling.getLabel(), GateCreature.rankLetter(rank)) + " "
                + Messages.get(LedgerHunter.class, "ability_" + calling.name().toLowerCase(Locale.ROOT));
    }

    @Override
    public final String name() {
        return ledgerName.isEmpty() ? super.name() : ledgerName;
    }

    @Override
    public final boolean act() {

        // a companion rescales on a new floor, keeping its share of health.
        if (companion && Run.instance.depth != depth) {
            // the share is taken before configureHunter replaces maxHp, and max(1, …) avoids
            // dividing by zero; 30 of 40 hp is 0.75, so a new maxHp of 60 gives 45.
            float frac = (float) hp / Math.max(1, maxHp);
            depth = Run.instance.depth;
            configureHunter();
            int maxHp = this.maxHp;
            // clamped to at least 1, so a rescale never kills the companion.
            hp = Math.max(1, Math.min(maxHp, Math.round(maxHp * frac)));
        }

        // any other hunter leaves once the floor changes or the hero no longer has the outbreak.
        if (!companion
                && (Run.instance.depth != depth || Run.instance.hero == null || Run.instance.hero.buff(GateEvents.Outbreak.class) == null)) {
            if (uncounted) {
                GLog.info(Messages.get(LedgerHunter.class, "not_back", name()));
                var entry = RescueLedger.findEntry(ledgerId);
                if (entry != null) {
                    entry.status = 4;
                    RescueLedger.updateEntry(entry);
                }

            } else if (Run.instance.depth == depth) {
                // this warning only appears while the floor is unchanged, which means the outbreak
                // ended or the hero is gone.
                GLog.warn(Messages.get(LedgerHunter.class, "back", name()));
            }

            // the teleport only runs while the sprite is shown.
            if (sprite != null && sprite.drawable) {
                ScrollOfTeleportation.teleportChar(this);
            }

            destroy();

            if (sprite != null) {
                sprite.destroy();
            }

            // returns without spending time because the actor has already been destroyed.
            return true;
        }

        // both cooldowns count down by one on each act call, including turns where the priest
        // heals.
        if (guardTurns > 0) guardTurns -= 1;
        if (mendTurns > 0) mendTurns -= 1;

        var hero = Run.instance.hero;

        // a priest heals the hero when below half health.
        if (calling == RescueLedger.Calling.PRIEST
                && mendTurns <= 0 && hero != null && hero.isAlive()
                && hero.hp * 2 < hero.maxHp && Run.instance.level.visited[pos]) {

            // an eighth of the hero's maxHp, at least 1; 50 max heals 6, and 7 max heals 1. The hp
            // * 2 < maxHp test avoids rounding, so 24 of 50 qualifies and 25 does not.
            int heal = Math.max(1, hero.maxHp / 8);
            hero.hp = Math.min(hero.maxHp, hero.hp + heal);
            // the priest then waits 12 acts before it can heal again.
            mendTurns = 12;

            CharSprite target = hero.sprite;
            if (target != null) {
                target.emitter().burst(Speck.factory(40, false), 4);
                target.showStatus(0x00FF00, Integer.toString(heal), -1);
            }

            spend(1f);
            return true;
        }

        return super.act();
    }

    @Override
    public final void die(Object cause) {
        super.die(cause);

        // this check comes first, so an uncounted hunter that is also a companion gets no expiry.
        if (uncounted) {
            var entry = RescueLedger.findEntry(ledgerId);
            if (entry != null) {
                entry.status = 4;
                RescueLedger.updateEntry(entry);
            }
            GLog.info(Messages.get(LedgerHunter.class, "not_back", name()));
            return;
        }

        if (companion) {
            // a fallen companion can't be called again for a few runs.
            var entry = RescueLedger.findEntry(ledgerId);
            if (entry != null) {
                // the entry can't be called again until the profile's run count passes this value.
                entry.expiry = HunterProfile.totalRuns() + 4;
                RescueLedger.updateEntry(entry);
            }
            GLog.info(Messages.get(LedgerHunter.class, "fell_companion", name(), 3));
            return;
        }

        var entry = RescueLedger.findEntry(ledgerId);
        // only an entry still at status 0 becomes 3; any other status is kept.
        if (entry != null && entry.status == 0) {
            entry.status = 3;
            RescueLedger.updateEntry(entry);
        }
        GLog.info(Messages.get(LedgerHunter.class, "fell", name()));
    }

    // companions are less accurate.
    @Override
    public final int damageRoll() {
        int roll = hunter.damageRoll();
        return companion ? Interpolator.scale(roll, 0.85F, 1) : roll;
    }

    @Override
    public final int attackSkill(Char target) {
        return hunter.attackSkill(target);
    }

    @Override
    public final int drRoll() {
        return hunter.drRoll();
    }

    @Override
    public final int attackProc(int damage, Char target) {
        int result = super.attackProc(damage, target);
        // the cleave needs more than 1 damage and deals half of it, rounded down, so 7 damage
        // cleaves for 3. Only the first match in getChars order is hit.
        if (calling == RescueLedger.Calling.AXEMAN && result > 1) {
            // the cleave hits the first other hostile in the same zone as both the axeman and the target.
            for (Object o : Actor.getChars()) {
                Char ch = (Char) o;
                if (ch == target || !ch.isAlive() || ch.alignment != Alignment.HOSTILE
                        || !Run.instance.level.sameZone(pos, ch.pos) || !Run.instance.level.sameZone(target.pos, ch.pos))
                    continue;
                ch.damage(result / 2, this);
                break;
            }
        }
        return result;
    }

    @Override
    public final int defenseProc(int damage, Char source) {
        int result = super.defenseProc(damage, source);
        // a hit over 1 is halved (9 becomes 4), then guardTurns blocks the next guard for 10 acts.
        if (calling == RescueLedger.Calling.SWORDSMAN && guardTurns <= 0 && result > 1) {
            guardTurns = 10;
            if (sprite != null)
                sprite.showStatus(0x00FF00, Messages.get(LedgerHunter.class, "guarded"), -1);
            result /= 2;
        }
        return result;
    }

    public int guardTurns;
    public int mendTurns;

    /**
     * this replaces both the hunter and the sprite supplier. bindEntry, the floor rescale in act
     * and restoreFromBundle call it, and each sets calling, rank and depth first because the
     * result depends on them.
     */
    public final void configureHunter() {
        switch (calling) {
            case LANCER:
                hunter = new HunterLancer();
                spriteSupplier = new SpriteSupplier(28);
                break;
            case AXEMAN:
                hunter = new HunterAxeman();
                spriteSupplier = new SpriteSupplier(26);
                break;
            case ARCHER:
                hunter = new HunterArcher();
                spriteSupplier = new SpriteSupplier(25);
                break;
            case WIZARD:
                hunter = new HunterWizard();
                spriteSupplier = new EntityFactory(3);
                break;
            case PRIEST:
                hunter = new HunterPriest();
                spriteSupplier = new SpriteSupplier(29);
                break;
            default:
                hunter = new HunterSwordsman();
                spriteSupplier = new EntityFactory(2);
                break;
        }

        // the chapter follows the current biome and the hunter's rank relative to the game mode.
        int depth = Run.instance.depth;
        // the biome index of the current floor; with a biome length of 5, floors 1 to 5 give 0 and
        // 6 to 10 give 1. Floor 0 or below gives 0, and max(1, …) guards a zero length.
        int tier = depth <= 0 ? 0 : (depth - 1) / Math.max(1, Gate.biomeLength());

        int gate = GateCreature.gameModeTier();
        // a hunter that is not a companion gets tier + rank - gate, clamped to 0..4, so tier 2,
        // rank 3, gate 1 gives 4. For a companion, rank - gate is capped at 0, so it never goes
        // above the tier: the same numbers give 2.
        hunter.setChapter(companion
                ? Math.max(0, Math.min(4, Math.min(0, rank - gate) + tier))
                : Math.max(0, Math.min(4, tier + rank - gate)));

        // companions have less health.
        maxHp = companion ? Interpolator.scale(hunter.maxHp, 0.75F, 1) : hunter.maxHp;
        // this only keeps hp within the new maximum; bindEntry then fills it, and act and restore
        // set their own value.
        hp = Math.min(hp, maxHp);

        // retaliation is fixed from a single damage roll of the new hunter.
        retaliation = hunter.damageRoll();
    }

    public final void bindEntry(RescueLedger.Entry entry, boolean companion) {
        this.companion = companion;
        ledgerId = entry.id;
        ledgerName = entry.name;
        calling = entry.calling;
        rank = entry.rank;
        uncounted = entry.status == 2;
        // recording the current floor keeps the next act from treating this floor as a new one.
        depth = Run.instance.depth;
        configureHunter();
        // a newly bound hunter starts at full health.
        hp = maxHp;
    }

    public final boolean isInSightWithin(int range, Char target) {
        // the cheaper distance test runs before the sightline is traced.
        if (Run.instance.level.distance(pos, target.pos) > range)
            return false;
        // the target counts only when the sightline's visible end is the target's own cell, so
        // anything blocking the line fails the check.
        return new Sightline(pos, target.pos, 7).visibleTarget == target.pos;
    }

    @Override
    public final boolean canReach(Char target) {
        // normal melee reach is checked first; lancers also reach 2 cells, and archers and wizards
        // reach 8 cells along a clear sightline.
        if (super.canReach(target))
            return true;
        switch (calling) {
            case LANCER:
                return target != null && target.isAlive() && isInSightWithin(2, target);
            case ARCHER:
            case WIZARD:
                return target != null && target.isAlive() && isInSightWithin(8, target);
            default:
                return false;
        }
    }

    @Override
    public final void restoreFromBundle(Bundle data) {
        super.restoreFromBundle(data);
        ledgerId = data.getInt("ledger_id");
        ledgerName = data.getString("ledger_name");
        // a stored calling that matches no value falls back to swordsman.
        calling = RescueLedger.Calling.SWORDSMAN;
        for (var value : RescueLedger.Calling.values())
            if (value.name().equals(data.getString("ledger_calling")))
                calling = value;
        rank = data.getInt("ledger_rank");
        uncounted = data.has("ledger_uncounted");
        depth = data.getInt("ledger_depth");
        guardTurns = data.getInt("ledger_guard");
        mendTurns = data.getInt("ledger_mend");
        companion = data.has("ledger_companion");
        // hp was restored by super, and configureHunter recomputes maxHp from the fields read
        // above, so those fields are read before it runs and hp is clamped to the rebuilt maximum.
        int storedHp = this.hp;
        configureHunter();
        hp = Math.min(storedHp, maxHp);
    }

    @Override
    public final void storeInBundle(Bundle data) {
        super.storeInBundle(data);
        // these keys must match the ones read in restoreFromBundle.
        data.putAt(ledgerId, "ledger_id");
        data.putString("ledger_name", ledgerName);
        data.putString("ledger_calling", calling.name());
        data.putAt(rank, "ledger_rank");
        data.data.putBoolean("ledger_uncounted", uncounted);
        data.putAt(depth, "ledger_depth");
        data.putAt(guardTurns, "ledger_guard");
        data.putAt(mendTurns, "ledger_mend");
        data.data.putBoolean("ledger_companion", companion);
    }
}
