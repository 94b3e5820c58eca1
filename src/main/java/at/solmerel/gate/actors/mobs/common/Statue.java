/*
 * Plays a disguised statue that waits idle until revealed, then hunts with a random hand weapon
 * that sets its reach, accuracy, armor, pace, damage and on-hit effects. The weapon is created in
 * onScheduled only when none is held, so the weapon-based methods rely on scheduling or a restore
 * having run first. reveal() moves mind from idleMind to huntMind; taking damage, gaining a
 * negative buff, or, for a hostile statue, the hero standing next to it in view all call it. The
 * sunGuard flag changes its names, descriptions and fallback texture and adds a short sightline
 * reach, and it is saved alongside the weapon.
 */
package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Lurker;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.LurkingCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.enchantments.Grim;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.worlds.DesertWorld;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.BossSheets;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;

import unnamed.Interpolator;
import unnamed.SpawnSupplier;

public class Statue extends Mob implements SheetMob, Lurker {

    public Weapon           weapon;
    public boolean          sunGuard;

    {
        // Set only for instances of exactly Statue, never for subclasses, and only when the
        // current biome's world is a DesertWorld.
        sunGuard = (getClass() == Statue.class && (GateBiome.current().world instanceof DesertWorld));

        spriteSupplier = new SpawnSupplier(24);
        rewardScale = 0;

        mind = idleMind;
        properties.add(Property.CONSTRUCT);
        resistances.add(Grim.class);

        // Both stats grow with depth and run progress; for example, with depthScale 1 and
        // scaledProgress 2, hp is round(2*5 + 15) = 25 and retaliation is round(2 + 4) = 6.
        maxHp = hp = Math.round(GateCreature.depthScale() * (Gate.scaledProgress() * 5 + 15));
        retaliation = Math.round(GateCreature.depthScale() * (Gate.scaledProgress() + 4));
    }

    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public final boolean canReach(Char target) {
        // Because && binds tighter than ||, the distance and Sightline checks apply only to sun
        // guards: a sun guard reaches a target up to two cells away when the sightline ends
        // exactly on the target's cell.
        return super.canReach(target)
                || weapon.canReach(target.pos, this)
                || sunGuard && Run.instance.level.distance(pos, target.pos) <= 2
                && new Sightline(pos, target.pos, 7).visibleTarget == target.pos;
    }

    @Override
    public final int attackSkill(Char enemy) {
        // The weapon's accuracy factor scales a base of depth + 9; with depth 5, factor 1 and
        // depthScale 1 this gives 14. The cast truncates.
        return (int) (GateCreature.depthScale() * (weapon.accuracyFactor(this, enemy) * (float) (Run.instance.depth + 9)));
    }

    @Override
    public int drRoll() {
        // Adds a random roll from 0 to the current depth, plus the weapon's defense factor, on top
        // of the base armor roll.
        return super.drRoll() + Char.rollRange(0, Run.instance.depth) + weapon.defenseFactor();
    }

    @Override
    public final float paceMultiplier() {
        return super.paceMultiplier() * weapon.speedFactor(this);
    }

    @Override
    public final int attackProc(int damage, Char enemy) {
        int dealt = super.attackProc(damage, enemy);
        // The weapon's proc runs on the damage left after the base proc, and its return value is
        // what the attack deals.
        int result = weapon.proc(this, enemy, dealt);
        // When the hero dies from this hit, the game-over handler credits this statue and the kill
        // message uses its name.
        if (!enemy.isAlive() && enemy == Run.instance.hero) {
            Gate.onGameOver(this);
            GLog.negative(Messages.capitalize(Messages.get(Char.class, "kill", name())));
        }
        return result;
    }

    @Override
    public String description() {
        // While disguised, the text gives away neither the statue's nature nor its weapon.
        if (isDisguised()) {
            return Messages.get(Statue.class, sunGuard ? "sun_disguise_desc" : "disguise_desc");
        }
        return sunGuard ? Messages.get(Statue.class, "sun_desc", getWeaponName()) :
                Messages.getFor(this, "desc", getWeaponName());
    }

    @Override
    public final String name() {
        if (isDisguised()) {
            return Messages.get(Statue.class, sunGuard ? "sun_disguise" : "disguise");
        }
        return sunGuard ? Messages.get(Statue.class, "sun_name") : super.name();
    }

    @Override
    public final void onScheduled() {
        // A restored statue already holds its saved weapon, so it keeps it rather than getting a
        // new one.
        if (weapon == null) {
            equipWeapon();
        }
    }

    @Override
    public final boolean isLurking() {
        return mind == idleMind;
    }

    @Override
    public final boolean addBuff(Buff buff) {
        // The buff is added and true is returned whatever the parent call reports; only a negative
        // buff wakes an idle statue.
        super.addBuff(buff);

        if (mind == idleMind
                && (buff.nature == Buff.Nature.NEGATIVE)) {
            reveal();
        }
        return true;
    }

    @Override
    public void damage(int dmg, Object src) {
        // Reveal comes before the damage, so the statue leaves its idle mind even when this hit
        // kills it.
        reveal();
        super.damage(dmg, src);
    }

    @Override
    public final void setGoal(int cell) {}

    public final void reveal() {
        if (mind == idleMind) {
            // super.name() is used because name() would still give the disguise name here, as mind
            // is idleMind until the next line.
            String name = sunGuard ? Messages.get(Statue.class, "sun_name") : super.name();
            mind = huntMind;
            if (sprite instanceof GateBossSprite) {
                ((GateBossSprite) sprite).playBoundAnimation(false);
            }
            Level level = Run.instance.level;
            // The warning, burst and status mark appear only when a level is loaded and the
            // statue's cell is currently visible; the mind change happens either way.
            if (level != null && level.visible[pos]) {
                GLog.warning(Messages.get(LurkingCreature.class, "reveal", name));
                CellEmitter.emitCell(pos).burst(Speck.factory(43, false), 6);
                if (sprite != null) {
                    sprite.showStatus(0xFF0000, "!", -1);
                }
            }
        }
    }

    @Override
    public final float getSpeedMultiplier() {
        return 0f;
    }

    @Override
    public void die(Object src) {
        if (isNaturalEnemy()) {
            // Only natural enemies drop their weapon, and they do it before super.die so the
            // weapon lands on the statue's cell.
            weapon.identify(false);
            Run.instance.level.drop(pos, weapon).drop();
        }
        super.die(src);
    }

    @Override
    public final boolean act() {
        // a hostile statue wakes once the hero stands next to it in view
        if (mind == idleMind && alignment == Alignment.HOSTILE
                && Run.instance.hero != null && Run.instance.hero.isAlive()
                && Run.instance.level.adjacent(pos, Run.instance.hero.pos)
                && Run.instance.level.visible[pos]) {
            reveal();
        }
        // Once awake, any bound animation still active on the boss sprite is turned off on every
        // turn, not only at the moment of reveal.
        if (mind != idleMind
                && sprite instanceof GateBossSprite) {
            GateBossSprite boss = (GateBossSprite) sprite;
            if (boss.boundActive) {
                boss.playBoundAnimation(false);
            }
        }
        return super.act();
    }

    @Override
    public String getTextureName() {
        GateBiome b = GateBiome.current();
        if (b != null) {
            String biomeKey = b.key;
                // A biome-specific sheet named "mobs/statue_" plus the biome key wins when
                // BossSheets has it; otherwise the sun guard or default texture is used.
                if (BossSheets.getSheet("mobs/statue_" + biomeKey) != null) {
                    return Interpolator.concat("mobs/statue_", biomeKey);
                }
        }
        return sunGuard ? "mobs/sun_guard" : "mobs/knight_templar";
    }

    public final boolean isDisguised() {
        // An idle statue that is not in the current level's mob list is not treated as disguised,
        // so it shows its real name and description.
        return mind == idleMind
                && Run.instance.level != null
                && Run.instance.level.mobs.contains(this);
    }

    public final String getWeaponName() {
        return weapon == null ? Messages.get(Statue.class, "any_weapon") : weapon.name();
    }

    public void equipWeapon() {
        // The cast assumes the WEAPON category yields a HandWeapon; any other weapon type throws
        // ClassCastException here.
        HandWeapon w = (HandWeapon) Generator.random(Generator.Category.WEAPON);
        weapon = w;
        w.cursed = false;
        w.imbue(Weapon.Imbuement.random());
    }

    @Override
    public final int damageRoll() {
        // The weapon's roll is scaled by depth; a roll of 8 with depthScale 1.5 gives round(12.0)
        // = 12.
        float damage = weapon.damageRoll(this);
        return Math.round(GateCreature.depthScale() * damage);
    }

    @Override
    public float getScale() {
        return 1f;
    }


    @Override
    public void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.putBundlable("weapon", weapon);
        b.data.putBoolean("sun_guard", sunGuard);
    }

    @Override
    public void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        // Restoring the weapon here means onScheduled finds it set and keeps it.
        weapon = (Weapon) b.getBundlable("weapon");
        sunGuard = b.has("sun_guard");
    }
}
