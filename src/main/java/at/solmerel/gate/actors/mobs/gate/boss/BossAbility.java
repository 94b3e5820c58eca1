/*
 * Boss abilities as enum constants, each castable one overriding cast to act on boss.foe or on
 * cells around the boss. cast returns false when its own preconditions fail, before spending
 * anything, and otherwise spends one turn and returns true. canCast is a separate gate that HEAL,
 * CHAIN and SEAL override. The last four constants are not castable and keep the default cast,
 * which does nothing and returns false.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.BloodSeal;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.DreamingGardener;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Chains;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.effects.Pushing;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;

import unnamed.Amount;
import unnamed.BuffSource;
import unnamed.InstanceSupplier;
import unnamed.ObjectFactory;
import unnamed.SpriteEffect;
import unnamed.TaskCallback;

public enum BossAbility {
    SUMMON(true) {
        @Override public boolean cast(final GateBoss boss) { return boss.summonMinions(2); }
    },
    CHARGE(true) {
        @Override public boolean cast(final GateBoss boss) {
            // Only announces the charge here: sets the flag, marks the boss, shows the slam effect
            // and logs a warning.
            boss.charging = true;
            if (boss.sprite != null) boss.sprite.showStatus(0xFF0000, "!", -1);
            GateVfx.showAt(boss.pos, "warrior_slam");
            GLog.warning(Messages.get(GateBoss.class, "charge_warn",  boss.name()));
            boss.spend(1f);
            return true;
        }
    },
    FIRE(true) {
        @Override public boolean cast(final GateBoss boss) {
            // Fire lands on the foe's cell and each neighbour, skipping the boss's own cell and
            // any solid or water cell.
            for (final int n : Nav.neighbourOffsetsWithSelf) {
                final int cell = boss.foe.pos + n;
                if (cell != boss.pos && !Run.instance.level.solid[cell] && !Run.instance.level.water[cell])
                    GameScene.add(Blob.seedWithSupplier(cell, 4, Fire.class, new ObjectFactory(6)));
            }
            Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
            SoundCue.play(boss.pos);
            GateVfx.showAt(boss.foe.pos, "fire_explosion");
            boss.breatheFire(boss.foe.pos);
            boss.say(Messages.get(GateBoss.class, "fire"));
            boss.spend(1f);
            return true;
        }
    },
    FROST(true) {
        @Override public boolean cast(final GateBoss boss) {
            Buff.attachScaled(boss.foe, Chill.class, new ObjectFactory(3),6f);
            GateVfx.showAt(boss.foe.pos, "frost_burst");
            boss.breatheFire(boss.foe.pos);
            // Chill always lands; paralysis is added only when the foe is within 3 cells.
            if (Run.instance.level.distance(boss.pos, boss.foe.pos) <= 3)
                Buff.attachScaled(boss.foe, Paralysis.class, new ObjectFactory(4),1f);
            boss.say(Messages.get(GateBoss.class, "frost"));
            boss.spend(1f);
            return true;
        }
    },
    POISON(true) {
        @Override public boolean cast(final GateBoss boss) {
            // Gas volume grows with chapter: chapter 0 seeds 120, chapter 2 seeds 200.
            GameScene.add(Blob.seedWithSupplier(boss.foe.pos, 120 + boss.chapter * 40, ToxicGas.class, new BuffSource(11)));
            GateVfx.showAt(boss.foe.pos, "smoke");
            boss.breatheFire(boss.foe.pos);
            boss.say(Messages.get(GateBoss.class, "poison"));
            boss.spend(1f);
            return true;
        }
    },
    ROOTS(true) {
        @Override public boolean cast(final GateBoss boss) {
            Buff.attachScaled(boss.foe, Roots.class, new InstanceSupplier(5),4f);
            GateVfx.showAt(boss.foe.pos, "star");
            boss.say(Messages.get(GateBoss.class, "roots"));
            boss.spend(1f);
            return true;
        }
    },
    BOLT(true) {
        @Override public boolean cast(final GateBoss boss) {
            final Sightline sight = new Sightline(boss.pos, boss.foe.pos, 6);
            // The sightline built with limit 6 must reach the foe's cell, otherwise false is
            // returned and no turn is spent.
            if (sight.visibleTarget != boss.foe.pos) return false;
            // Damage is 80% of a normal roll, rounded: a roll of 11 gives 8.8, so 9.
            final int dmg = Math.round(boss.damageRoll() * 0.8f);
            // Hit or miss is decided now, before any animation, and is carried with the damage
            // into whichever path applies it.
            final boolean noted = Char.hit(boss, boss.foe);
            final boolean frost = GateBossDefs.findDef(boss.defId).abilities
                .contains(BossAbility.FROST);
            // The missile kind is picked from the def: fiery first, then frost, then the default
            // kind.
            final int bolt = GateBossDefs.findDef(boss.defId).fiery ? 13
                : frost ? 12 : 17;
            // Elder defs animate through a render-thread task tinted by the def; others launch a
            // MagicMissile; with no sprite in a scene the damage is applied at once.
            if (boss.sprite != null && boss.sprite.parent != null && GateBossDefs.findDef(boss.defId).elder){
                boss.sprite.turnTo(boss.pos,boss.foe.pos);
                Game.runOnRenderThread(new TaskCallback(boss.sprite, new DelayedDamageCallback(boss,boss.foe, dmg,noted),
                    boss.foe.pos, GateBossDefs.findDef(boss.defId).tint));
            } else if (boss.sprite != null && boss.sprite.parent != null)
                MagicMissile.launch(boss.sprite.parent, bolt, boss.sprite, boss.foe.pos,
                    new BreathCallback(boss, frost, boss.foe, dmg, noted));
            else boss.applyDelayedDamage(boss.foe, dmg, noted);
            boss.spend(1f);
            return true;
        }
    },
    HEAL(true) {
        @Override public boolean canCast(final GateBoss boss) {
            // Usable once per boss, and only at half health or below.
            return !boss.healed && boss.hp * 2 <= boss.maxHp;
        }
        @Override public boolean cast(final GateBoss boss) {
            boss.healed = true;
            final int h = boss.maxHp / 4;
            // When canCast held, hp is at most half and the gain a quarter, so the cap never
            // binds: maxHp 200 and hp 90 give h 50 and hp 140.
            boss.hp = Math.min(boss.maxHp, boss.hp + h);
            if (boss.sprite != null) {
                boss.sprite.showStatus(0x00FF00, Integer.toString(h), -1);
                boss.sprite.emitter().burst(Speck.factory(40, false), 6);
                GateVfx.showAt(boss.pos, "holy_heal");
            }
            boss.say(Messages.get(GateBoss.class, "heal"));
            boss.spend(1f);
            return true;
        }
    },
    SPORES(true) {
        @Override public boolean cast(final GateBoss boss) {
            final Char foe = boss.foe;
            if (boss.sprite != null && boss.sprite.visible) boss.sprite.zap(boss.pos, new SpriteEffect(14));
            for (int i = 0; i < Run.instance.level.length; i++) {
                // Covers every non-solid cell within 2 of the boss; particles only appear on cells
                // marked visible.
                if (Run.instance.level.solid[i] || Run.instance.level.distance(boss.pos, i) > 2) continue;
                if (Run.instance.level.visible[i]) CellEmitter.emitCell(i).burst(Speck.factory(115, false), 2);
                final Char ally = Turns.occupancy.getAt(i);
                // Only living FRIEND-aligned characters other than the boss are paralysed and
                // slowed.
                if (ally != null && ally != boss && ally.alignment == Char.Alignment.FRIEND && ally.isAlive()) {
                    Buff.attachScaled(ally, Paralysis.class, new ObjectFactory(4),1f);
                    Buff.attachScaled(ally, Slow.class, new InstanceSupplier(23),3f);
                    if (ally.sprite != null && ally.sprite.visible) ally.sprite.showStatus(0xFF8800, Messages.get(GateBoss.class, "asleep"), -1);
                }
            }
            // Hostile DreamingGardener mobs that are not already hunting switch to hunting and
            // head for the foe, or for the boss when there is no foe.
            for (final Mob v : Run.instance.level.mobs.toArray(new Mob[0])) {
                if (v instanceof DreamingGardener && v.alignment == Char.Alignment.HOSTILE
                        && v.mind != v.huntMind) {
                    v.mind = v.huntMind;
                    v.setGoal((foe != null ? foe : boss).pos);
                }
            }
            boss.say(GateBossPowers.describePower(boss, "spores"));
            boss.spend(1f);
            return true;
        }
    },
    CHAIN(true) {
        @Override public boolean canCast(final GateBoss boss) {
            return Run.instance.level.distance(boss.pos, boss.foe.pos) >= 2;
        }
        @Override public boolean cast(final GateBoss boss) {
            final Char foe = boss.foe;
            // Characters marked IMMOVABLE or ANCHORED cannot be pulled.
            if (foe == null || Char.hasProperty(foe, Char.Property.IMMOVABLE) || Char.hasProperty(foe, Char.Property.ANCHORED)) return false;
            final int d = Run.instance.level.distance(boss.pos, foe.pos);
            // Pull range is 2 to 5 cells inclusive.
            if (d < 2 || d > 5) return false;
            final Sightline sight = new Sightline(boss.pos, foe.pos, 7);
            if (sight.visibleTarget != foe.pos || sight.visibleEnd < 2) return false;
            // The foe lands on the second cell of the sightline path, which must be passable and
            // unoccupied.
            final int cell = sight.cells.get(1);
            if (!Run.instance.level.passable[cell] || Turns.occupancy.getAt(cell) != null) return false;
            if (boss.sprite != null && boss.sprite.parent != null && foe.sprite != null) {
                boss.sprite.parent.add(new Chains(boss.sprite.getCenter(), foe.sprite.getCenter(),Effects.Kind.CHAIN, null));
                Sample.INSTANCE.playDefault(Assets.Sounds.chainsSound);
                SoundCue.play(boss.pos);
            }
            // The push animation runs only when the foe's sprite is in a scene; the move, cell
            // occupation and Cripple happen either way.
            if (foe.sprite != null && foe.sprite.parent != null) Pushing.push(foe, foe.pos, cell, null);
            foe.move(cell);
            Run.instance.level.occupyCell(foe);
            Buff.attachScaled(foe, Cripple.class, new Amount(5),2f);
            // Pulling the hero cancels its current errand and refreshes vision and fog for the new
            // position.
            if (foe == Run.instance.hero) { Run.instance.hero.cancelErrand(); Gate.refreshVision(); GameScene.updateFog(); }
            boss.say(GateBossPowers.describePower(boss, "chain"));
            // Lets the boss's mechanic react, but only after a pull that actually happened.
            if (boss.mechanic != null) boss.mechanic.onChained(boss, foe);
            boss.spend(1f);
            return true;
        }
    },
    SEAL(true) {
        // Three-quarter health test in integers: maxHp 100 and hp 75 gives 300 <= 300, true; hp 76
        // gives 304, false.
        @Override public boolean canCast(final GateBoss boss) { return boss.hp * 4 <= boss.maxHp * 3; }
        @Override public boolean cast(final GateBoss boss) {
            // Rechecked here because cast never calls canCast itself.
            if (boss.hp * 4 > boss.maxHp * 3) return false;
            final Blob field = Run.instance.level.blobs.get(BloodSeal.class);
            // No new seal is laid while the boss's own cell still holds one.
            if (field != null && field.cellVolume(boss.pos) > 0) return false;
            for (final int n : Nav.neighbourOffsetsWithSelf) {
                final int cell = boss.pos + n;
                // Seeds volume 10 on the boss's cell and on each neighbour that is in bounds,
                // passable and not solid.
                if (cell >= 0 && cell < Run.instance.level.length
                        && !Run.instance.level.solid[cell] && Run.instance.level.passable[cell])
                    GameScene.add(Blob.seedWithSupplier(cell, 10, BloodSeal.class, new InstanceSupplier(24)));
            }
            if (boss.sprite != null && boss.sprite.visible) boss.sprite.zap(boss.pos, new SpriteEffect(14));
            boss.say(GateBossPowers.describePower(boss, "seal"));
            boss.spend(1f);
            return true;
        }
    },
    ENRAGE(false), SHIELD(false), BLEED(false), SPLIT(false);

    /**
     * False only for the last four constants, which keep the default cast.
     */
    public final boolean castable;
    BossAbility(final boolean castable) { this.castable = castable; }
    public boolean canCast(final GateBoss boss) { return true; }
    public boolean cast(final GateBoss boss) { return false; }
}
