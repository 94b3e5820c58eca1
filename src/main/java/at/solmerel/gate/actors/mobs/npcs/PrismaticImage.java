/*
 * Implements a summoned ally whose accuracy, damage, armor, speed and glyph effects are taken from
 * the linked hero and their worn armor when a hero is set. A lethal hit sends it into a fading
 * state rather than removing it, unless the death source is a chasm. While fading, act() lowers
 * the sprite's alpha each turn and then removes the image. The shared Wandering mind turns an
 * image that sees no enemy back into a PrismaticGuard buff on the hero, which carries the image's
 * current hp.
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.PrismaticGuard;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.armor.glyphs.AntiMagic;
import at.solmerel.gate.items.armor.glyphs.Brimstone;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.PrismaticSprite;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;

public class PrismaticImage extends HeroEcho {

	/**
	 * One static Mind instance is shared by every image, so Wandering must keep no per-image
	 * state; the initializer casts it to Mind.Roam for roamMind.
	 */
	public static final Mind wanderingMind = new Wandering();
	{
		spriteSupplier = new Amount(15);
		maxHp = 10;
		hp = 10;
		retaliation = 1;
		following = true;

		roamMind = (Mind.Roam) wanderingMind;
	}
	
	/**
	 * -1 means not fading; die() sets 5, and act() counts it down while the image is dead.
	 */
	public int fadeTurns = -1;
	
	@Override
	public final int attackSkill(Char enemy) {
		// Accuracy scales with hero level, e.g. level 12 gives 21, and is 0 without a hero.
		if (hero != null){
			return hero.level +9;
		} else {
			return 0;
		}
	}
	
	@Override
	public final int drRoll() {
        int dr = super.drRoll();
        if (hero != null)
            return dr + hero.drRoll();
        else {
            return dr;
        }
    }
	
	@Override
	public final int damageRoll() {
		if (hero != null){
            int level = hero.level;
			// Range widens with hero level, e.g. level 12 gives 2+3 to 4+6, i.e. 5 to 10.
			return Random.nextIntInRange(2 + level /4, 4 + level /2);
		} else {
			return Random.nextIntInRange(2, 4);
		}
	}

	@Override
	public final float speed() {
        if (hero != null && hero.belongings.getArmor() != null)
            return hero.belongings.getArmor().speedFactor(this, super.speed());
        return super.speed();
	}

	@Override
	public final int defenseSkill(Char enemy) {
        return calcDamage(enemy, true);
	}

	@Override
	public final int defenseProc(int damage, Char enemy) {
		if (hero != null && hero.belongings.getArmor() != null){
            // The armor's proc adjusts the damage before the inherited defense handling sees it.
            damage = hero.belongings.getArmor().proc(enemy, this, damage);
		}

		return super.defenseProc(damage, enemy);
	}

	@Override
	public final boolean isActive() {
		// Keeps the image in play while it is fading, even though it is already dead.
		return isAlive() || fadeTurns > 0;
	}

	@Override
	public final void die(Object src) {
		// A repeat death during fading is ignored; only a chasm kills at once, and any other
		// source starts the five-turn fade with a paralyzed look.
		if (fadeTurns == -1) {
			if (src == Chasm.class) {
				super.die(src);
			} else {
				fadeTurns = 5;
				sprite.addState(CharSprite.State.PARALYZED);
			}
		}
	}

	@Override
	public final boolean act() {
		if (isAlive()) {
			if (fadeTurns != -1){
				// Being alive again while fading cancels the fade, but the paralyzed look is kept
				// if the image is actually paralysed.
				if (paralysed == 0) sprite.removeState(CharSprite.State.PARALYZED);
				fadeTurns = -1;
				sprite.resetTint();
			}

			// Short-circuits, so the inherited turn logic runs only when refreshOwner() succeeds.
			return refreshOwner() && super.act();
		}

		// fade out over the remaining turns, then vanish
		if (--fadeTurns > 0) {
			// From fadeTurns 5 the alpha goes 7/8, 6/8, 5/8, 4/8 over four turns, and the fifth
			// dead act removes the image.
			sprite.alpha = (fadeTurns+3)/8f;
			spend(1f);
            return true;
		}

		destroy();
		sprite.die();

		return true;
	}

	@Override
	public final void onOwnerLost() {
		destroy();
		sprite.die();
	}

	@Override
	public final void damage(int damage, Object source) {
        // Only applies when the hero's armor has AntiMagic and the source's class is in its
        // resisted set; the reduction rolls from the armor's buffed level.
        if (hero != null && hero.belongings.getArmor() != null && hero.belongings.getArmor().hasGlyph(this, AntiMagic.class) && AntiMagic.resisted.contains(source.getClass())){
            damage = Char.reduceByArmor(damage, AntiMagic.rollReduction(hero.belongings.getArmor().buffedLvl()));
        }
        super.damage(damage, source);
	}

	@Override
	public final boolean isImmune(Class effect) {
		if (effect == Burning.class && hero != null && hero.belongings.getArmor() != null && hero.belongings.getArmor().hasGlyph(this, Brimstone.class)){
			return true;
		} else {
			return super.isImmune(effect);
		}
	}
	
	@Override
	public final void applySpriteFrame(int cloneTier, CharSprite sprite) {
		((PrismaticSprite)sprite).applyLook(cloneTier);
	}
	
	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		// The "fade" key must match the one read in restoreFromBundle so an image keeps fading
		// after a reload.
		bundle.putAt(fadeTurns, "fade");
	}
	
	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		fadeTurns = bundle.getInt("fade");
	}

	public static class Wandering extends Mind.Roam {

		@Override
		public final boolean act(final Mob self, boolean enemyInFOV, boolean justAlerted) {
			if (enemyInFOV) {
				super.act(self, enemyInFOV, justAlerted);
			} else {
				// With no enemy in view, the image's hp is stored as the hero's PrismaticGuard
				// amount and the image is removed with a particle burst and a sound.
				final PrismaticImage image = (PrismaticImage)self;
				Buff.getOrAttach(image.hero, PrismaticGuard.class, new Amount(16)).left = image.hp;
				image.destroy();
				CellEmitter.emitCell(image.pos).start(Speck.factory(46, false), 0.2f, 3);
				image.sprite.die();
				Sample.INSTANCE.playDefault(Assets.Sounds.teleportSound);
			}

			return true;
		}

	}
}
