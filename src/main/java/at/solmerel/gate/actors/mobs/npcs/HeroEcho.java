package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.CorrosiveGas;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.AllyBuff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.HeroSprite;

import java.util.Arrays;

// parent for allies that copy the hero. the hero is stored by id and looked up again when
// needed; subclasses only choose how the hero's look goes onto the sprite.
abstract public class HeroEcho extends NPC {

    {
        alignment = Alignment.FRIEND;
        mind = huntMind;

        priority = -19;

        immunities.addAll(Arrays.asList(new Class<?>[] { ToxicGas.class, CorrosiveGas.class, Burning.class, AllyBuff.class }));
    }

    public Hero hero;
    public int ownerId;

    // the sprite index last applied to the sprite, re-applied whenever the hero's look changes.
    public int cachedSpriteIndex;

    // scales the base estimate by the hero's level, optionally boosted by the hero's charm.
    public final int calcDamage(Char enemy, boolean target) {
        // the hero field stays null until refreshOwner resolves it, so an unresolved echo
        // estimates zero damage.
        Hero hero = this.hero;
        if (hero == null) return 0;

        // with no charm (or target false) the base counts twice before halving: level 6 gives base
        // 10, and an estimate of 3 gives (10 + 10) * 3 / 2 = 30.
        int base = hero.level + 4;
        return (base + (target && hero.belongings.getAccessory() != null
                ? (int) this.hero.belongings.getAccessory().boostDamage(this, base)
                : base)) * super.damageRoll() / 2;
    }

    @Override
    public final CharSprite createBasicSprite() {
        CharSprite sprite = super.createBasicSprite();

        // looked up by id because the hero field may not be set yet. If the lookup fails, the last
        // cached index is reused, and storeInBundle does not save that index.
        Hero hero = (Hero) Actor.getByID(ownerId);
        if (hero != null) cachedSpriteIndex = HeroSprite.subClassIndex(hero.heroClass, hero.subClass);

        applySpriteFrame(cachedSpriteIndex, sprite);

        return sprite;
    }

    // subclass hook: put the look of the hero's given sprite index onto the echo's sprite.
    public abstract void applySpriteFrame(int spriteIndex, CharSprite sprite);

    // called when the hero can no longer be found.
    public abstract void onOwnerLost();

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // only the id is saved; refreshOwner finds the hero again after loading.
        bundle.putAt(ownerId, "owner");
    }

    @Override
    public int damageRoll() {
        // without a target the charm boost is never applied.
        return calcDamage(null, false);
    }

    @Override
    public int attackProc(int damage, Char e) {
        // the struck mob turns on this echo.
        if (e instanceof Mob) ((Mob) e).setFoe(this);
        return super.attackProc(damage, e);
    }

    // looks up the hero if needed and keeps the sprite in line with the hero's current look.
    public final boolean refreshOwner() {
        // once found, the hero reference is kept and not looked up again.
        if (hero == null) {
            hero = (Hero)Actor.getByID(ownerId);

            if (hero == null) {
                // returning false lets callers skip the rest of the turn.
                onOwnerLost();
                return false;
            }
        }

        int spriteIndex = HeroSprite.subClassIndex(hero.heroClass, hero.subClass);
        // the sprite is only touched when the hero's look has changed.
        if (spriteIndex != cachedSpriteIndex) {
            cachedSpriteIndex = spriteIndex;
            applySpriteFrame(cachedSpriteIndex, sprite);
        }

        return true;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        ownerId = bundle.getInt("owner");
    }
}
