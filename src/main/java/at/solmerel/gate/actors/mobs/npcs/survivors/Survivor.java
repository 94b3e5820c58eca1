/*
 * The base for captives the hero can free. At stage 0 she is immovable, has a huge defense, takes
 * no damage and accepts buffs only through blocksBuff, while subclasses react to hits and run
 * checkGuards each turn. Hero interactions go to onHeroInteract until free sets stage 1, makes her
 * a friend and gives her the shared Escort mind. Each act first removes her if the current rescue
 * or rite no longer matches her kind; otherwise it runs captive checks or freed regeneration, and
 * on a rite it handles kneeling at a landmark monument until leave fades her out.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Lurker;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.objects.LandmarkMonument;
import at.solmerel.gate.actors.mobs.npcs.NPC;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.BundleWriter;
import unnamed.Interpolator;
import unnamed.SpawnSupplier;

/**
 * A captive the hero can free. Once freed, the survivor follows the hero; on a rite she
 * kneels at a nearby landmark monument to complete it.
 */
public abstract class Survivor extends NPC implements SheetMob, Lurker {

    /**
     * One static instance serves as roamMind for every survivor; Escort has no fields, and what it
     * changes lives on the survivor it is given.
     */
    public static final Mind escortMind = new Escort();

    // 0 while captive, 1 once freed.
    public int stage = 0;

    /**
     * Counts toward release in a way each subclass defines, as interactions or damage; free resets
     * it to 0.
     */
    public int progress = 0;

    /**
     * Set by leave; it refuses damage, buffs and hero interaction, and makes the next act destroy
     * her.
     */
    public boolean leaving = false;
    /**
     * Marks a rite escort rather than a rescue; it decides which removal check act applies and
     * what die reports.
     */
    public boolean rite = false;
    /**
     * Counts consecutive kneeling turns; any turn without a nearby monument, or with a hostile in
     * sight, resets it to 0.
     */
    public int riteTurns = 0;

    {
        spriteSupplier = new SpawnSupplier(24);
        properties.add(Char.Property.IMMOVABLE);
        following = true;
        // Captives stand still; once freed they switch to roamMind.
        mind = idleMind;
        roamMind = (Mind.Roam) escortMind;
        // The mode level is clamped at 0, then multiplied by 8 and increased by 20: level 2 gives
        // 36, and a negative level gives 20.
        maxHp = Math.max(0, HunterProfile.modeLevel(Run.instance.gameMode)) * 8 + 20;
        hp = maxHp;
        levelCap = -19;
    }

    @Override
    public final int drRoll() {
        return 0;
    }

    @Override
    public final int attackSkill(Char enemy) {
        // Grows with depth: 14 at depth 6.
        return Run.instance.depth + 8;
    }

    @Override
    public final String description() {
        return Messages.get(this, stage == 0 ? "desc" : "desc_free");
    }

    @Override
    public final boolean isLurking() {
        return stage == 0;
    }

    private static final String STAGE    = "stage";
    private static final String PROGRESS = "progress";
    private static final String REGEN    = "regen";
    private static final String LEAVING  = "leaving";
    private static final String RITE      = "rite";
    private static final String RITE_TURNS = "rite_turns";

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(stage, STAGE);
        bundle.putAt(progress, PROGRESS);
        bundle.putAt(regen, REGEN);
        BundleWriter data = bundle.data;
        data.putBoolean(LEAVING, leaving);
        data.putBoolean(RITE, rite);
        bundle.putAt(riteTurns, RITE_TURNS);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        stage = bundle.getInt(STAGE);
        progress = bundle.getInt(PROGRESS);
        regen = bundle.getInt(REGEN);
        leaving = bundle.has(LEAVING);
        rite = bundle.has(RITE);
        riteTurns = bundle.getInt(RITE_TURNS);
        if (stage == 1) {
            properties.remove(Char.Property.IMMOVABLE);
            alignment = Char.Alignment.FRIEND;
        } else {
            alignment = Char.Alignment.BYSTANDER;
        }
    }

    @Override
    public final int damageRoll() {
        // The upper bound grows with depth: depth/3+2 is 5 at depth 9.
        return Random.nextIntInRange(1, Run.instance.depth / 3 + 2);
    }

    // Captives and leaving survivors can't be hit.
    @Override
    public final int defenseSkill(Char enemy) {
        // Otherwise defense is depth+3, for example 9 at depth 6.
        return stage == 0 || leaving ? 1000000 : Run.instance.depth + 3;
    }

    @Override
    public final boolean addBuff(Buff buff) {
        // A leaving survivor refuses everything; a captive returns blocksBuff's answer and never
        // passes the buff to super.
        if (leaving) return false;
        if (stage == 0) return blocksBuff(buff);
        // Once she is freed, super's result is ignored and true is always returned.
        super.addBuff(buff);
        return true;
    }

    // Which buffs a captive accepts.
    public boolean blocksBuff(Buff buff) {
        // By default only the Guard buff counts as accepted; subclasses override this to react to
        // other buffs.
        return buff instanceof Survivors.Guard;
    }

    @Override
    public final void damage(int dmg, Object src) {
        if (leaving) return;
        // A captive loses no HP; only the source is passed on, so subclasses can react to the kind
        // of hit.
        if (stage == 0) { onCaptiveHit(src); return; }
        super.damage(dmg, src);
    }

    public void onCaptiveHit(Object src) {}

    @Override
    public void die(Object src) {
        super.die(src);
        // A rite death fails the rite as "fell"; otherwise the rescue fails as "died" with her
        // name.
        if (rite) SurvivorRite.failRite("fell");
        else       Survivors.failRescue("died", name());
    }

    // Called each turn while freed.
    public void onTurn() {}

    /** 0 lets the sheet decide the frame count. */
    @Override
    public int getFrameCount() {
        return 0;
    }

    /**
     * Counts freed turns since the last point of healing; it is saved under "regen".
     */
    public int regen = 0;
    @Override
    public final boolean act() {
        Survivors.Kind kind = getKind();
        // She leaves once her rescue, or her rite, no longer waits for her kind.
        if (!rite) {
            // Outside a rite she is removed if leaving, kindless, not the kind named in
            // statistics, or if survivorState is 2 or 3; the vanish effect plays only when she was
            // leaving.
            if (leaving || kind == null || !kind.name().equals(Run.instance.statistics.survivor)
                    || Run.instance.statistics.survivorState == 3 || Run.instance.statistics.survivorState == 2) {
                if (leaving && sprite != null && sprite.drawable) ScrollOfTeleportation.vanishEffect(this);
                destroy();
                if (sprite != null) sprite.destroy();
                return true;
            }
        } else if (leaving || kind == null || !Run.instance.escort.isWaiting()
                || !kind.name().equals(Run.instance.escort.kind)) {
            if (sprite != null && sprite.drawable) ScrollOfTeleportation.vanishEffect(this);
            destroy();
            if (sprite != null) sprite.destroy();
            return true;
        }
        // Freed, she heals 1 HP every fifth turn, capped at maxHp, before her kind's onTurn runs.
        if (stage == 0) checkGuards();
        else { if (++regen >= 5) { regen = 0; hp = Math.min(maxHp, hp + 1); } onTurn(); }
        // checkGuards or onTurn may have destroyed or killed her, as the dark elf's turning and
        // the page burning do, so the rest runs only if she is still alive and on the level.
        if (isAlive() && Run.instance.level.mobs.contains(this)) {
            // On a rite, a freed survivor next to a landmark monument with no hostile
            // in sight kneels there; after three turns the rite is done.
            if (rite && stage == 1) {
                int ritePos = pos;
                LandmarkMonument beacon = null;
                Level lv = Run.instance.level;
                // Takes the first landmark monument found within two cells of her.
                if (lv != null) for (Mob mo : lv.mobs)
                    if (mo instanceof LandmarkMonument
                            && Run.instance.level.distance(ritePos, mo.pos) <= 2) {
                        beacon = (LandmarkMonument) mo; break;
                }
                if (beacon != null && findNearestHostile() == null) {
                    // The kneeling message is shown only on the first of the three turns.
                    if (++riteTurns == 1) GLog.info(Messages.getByClass(SurvivorRite.class,
                        "kneels", Messages.capitalize(name()), beacon.name()));
                    if (sprite != null) sprite.turnTo(pos, beacon.pos);
                    if (riteTurns >= 3) {
                        SurvivorRite.Escort job = Run.instance.escort;
                        Survivors.Kind stationKd = getKind();
                        // Completion is recorded only while the escort still waits and her kind is
                        // known, but leave runs on the third turn either way.
                        if (job.isWaiting() && stationKd != null) {
                            GateBiome region = stationKd.biome;
                            // Marks the escort done, sets the done flag for her kind's key, and
                            // zeroes its wait counter; putInt takes the value first.
                            job.state = 1;
                            GameSettings.putBoolean(
                                "rite_done_"
                                    + stationKd.toKey(), true);
                            GameSettings.putInt(
                                0, "rite_wait_"
                                    + stationKd.toKey());
                            // A wardenless biome gives "rite_wardenless"; otherwise "rite_warded"
                            // if any Sovereign rules her kind's biome, else "rite_unwarded".
                            boolean spare = Run.instance.wardenless.worlds.contains(region);
                            String riteKey = Interpolator.concat("rite_", stationKd.toKey());
                            GLog.highlight(Messages.getByClass(SurvivorRite.class,
                                riteKey, Messages.capitalize(name()),
                                SurvivorRite.getRiteName(stationKd)));
                            // whether a sovereign rules the biome
                            String ward = "rite_wardenless";
                            if (!spare) {
                                ward = "rite_unwarded";
                                for (Sovereign sovereign : Sovereign.values()) {
                                    if (sovereign.biome == region) {
                                        ward = "rite_warded";
                                        break;
                                    }
                                }
                            }
                            GLog.info(Messages.getByClass(SurvivorRite.class, ward));
                            GLog.positive(Messages.getByClass(SurvivorRite.class, "tier",
                                stationKd.getStationName(),
                                SurvivorRite.getTierName(stationKd)));
                            HunterProfile.addFloors(15);
                        }
                        leave();
                    }
                    // Kneeling spends the turn here and skips super.act, so she does not move
                    // while the monument conditions hold.
                    spend(1f);
                    return true;
                }
                riteTurns = 0;
            }
            // When she is not kneeling, the normal mob act drives her current mind: idle while
            // captive, Escort once freed.
            return super.act();
        }
        return true;
    }

    // A captive turns to whoever interacts; the hero works on freeing her.
    @Override
    public final boolean interact(Char friend) {
        // Once she is freed, the NPC's own interaction applies; a captive turns toward anyone, but
        // only the hero, and only while she is not leaving, advances her release.
        if (stage == 1) { super.interact(friend); return true; }
        sprite.turnTo(pos, friend.pos);
        Hero hero = Run.instance.hero;
        if (friend == hero && !leaving) onHeroInteract(hero);
        return true;
    }

    public final boolean isFreed() {
        // A leaving survivor no longer counts as freed, even at stage 1.
        return stage == 1 && !leaving;
    }

    // Free the captive: she joins the hunter.
    public final void free() {
        stage = 1;
        progress = 0;
        properties.remove(Char.Property.IMMOVABLE);
        alignment = Char.Alignment.FRIEND;
        // Freed, she walks with the hunter instead of standing still.
        mind = roamMind;
        if (sprite instanceof GateBossSprite)
            ((GateBossSprite) sprite).playBoundAnimation(false);
        if (sprite != null)
            sprite.showStatus(0x9FE07A, Messages.getByClass(Survivors.class,
                "freed_status"), -1);
        // A survivorState of 1 is neither 2 nor 3, so the removal check in act keeps her after
        // release.
        Run.instance.statistics.survivorState = 1;
        GLog.positive(Messages.getByClass(Survivors.class, "freed", name()));
    }

    public final void leave() {
        // The flag takes effect at once, and her next act destroys her; the sprite fade ends in
        // SurvivorExitCallback, which erases the sprite.
        leaving = true;
        if (sprite != null)
            sprite.fadeOut(pos, new SurvivorExitCallback(this));
    }

    // The closest hunting hostile she can see, within three cells.
    public final Mob findNearestHostile() {
        Mob nearest = null;
        // Considers only living, hunting hostiles in her field of view within three cells; a mob
        // replaces the current pick only if strictly closer, so ties keep the first one found.
        for (Mob mob : Run.instance.level.mobs) {
            if (mob.alignment == Char.Alignment.HOSTILE && mob.isAlive() && mob.mind == mob.huntMind) {
                boolean[] fov = this.fieldOfView;
                // Without a field of view, nothing is found.
                if (fov != null) {
                    int cell = mob.pos;
                    if (fov[cell] && Run.instance.level.distance(this.pos, cell) <= 3
                            && (nearest == null || Run.instance.level.distance(this.pos, mob.pos)
                                < Run.instance.level.distance(this.pos, nearest.pos))) {
                        nearest = mob;
                    }
                }
            }
        }
        return nearest;
    }

    // Follows the hero and steps toward nearby hostiles; the orc scout may
    // also attack an adjacent one.
    public static class Escort extends Mind.Roam {

        private Escort() {}

        @Override
        public final boolean act(Mob pet, boolean doNothing, boolean stillOnly) {
            final Survivor survivor = (Survivor) pet;
            survivor.sawFoe = false;
            Char threat = survivor.findNearestHostile();
            if (threat != null) {
                // An adjacent threat lets only the orc scout attack, and only when nextInt(3)
                // gives 0.
                if (survivor instanceof HillOrcScout
                    && Run.instance.level.adjacent(survivor.pos, threat.pos)
                    && Random.nextInt(3) == 0) {
                    survivor.foe = threat;
                    return survivor.attackOrSpot(threat);
                }
                int orig = survivor.pos;
                // Otherwise she tries a flanking step toward the threat, and a successful move
                // costs 1/speed.
                if (survivor.tryFlankStep(threat.pos)) {
                    survivor.spend(1f / survivor.speed());
                    survivor.moveSprite(orig, survivor.pos);
                    return true;
                }
            }
            // With no threat step, she walks toward the hero while more than one cell away, and
            // the hero's cell becomes her goal.
            if (Run.instance.hero != null
                && Run.instance.level.distance(survivor.pos, Run.instance.hero.pos) > 1) {
                int orig = survivor.pos;
                if (survivor.moveToward(survivor.goal = Run.instance.hero.pos)) {
                    survivor.spend(1f / survivor.speed());
                    survivor.moveSprite(orig, survivor.pos);
                    return true;
                }
            }
            // If no move is made, she waits a full turn; act always returns true.
            survivor.spend(1f);
            return true;
        }
    }

    public abstract Survivors.Kind getKind();

    // Each kind is freed in its own way when the hero interacts.
    public abstract void onHeroInteract(Hero hero);

    // Called each turn while captive.
    public void checkGuards() {}

    // Mobs that come with her; none by default.
    public ArrayList<Mob> createSummons() {
        return new ArrayList<>();
    }

    // Speaks a line and costs the hero a turn.
    public final void say(Hero hero, String key, Object... args) {
        GLog.info(Messages.get(this, key, args));
        if (sprite != null)
            sprite.showAlert();
        Sample.INSTANCE.playDefault(Assets.Sounds.hitSound);
        // Every spoken line costs the hero one turn, whereas warnings logged directly cost none.
        hero.spend(1f);
    }

}
