/*
 * Small, fast fiery flyer immune to Burning and Fire that survives its first lethal hit once at
 * half health, seeding fire on its cell. The rebirthed flag is kept in the bundle under "reborn"
 * and stops a second rebirth; bonus hits set the defender burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.utils.GLog;

import unnamed.ObjectFactory;

public class Phoenixling extends GateCreature {
	public boolean rebirthed;
	{
		hpScale = 0.7f; attackScale = 1.2f; baseSpeed = 1.3f;
		flying = true;
		properties.add(Char.Property.FIERY);
		immunities.add(Burning.class); immunities.add(Fire.class);
		resetStats();
		rebirthed = false;
	}

	@Override
	public final String getSpriteName() { return "phoenixling"; }
	@Override
	public final float paceMultiplier() { return 0.85f; }

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean("reborn", rebirthed);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		rebirthed = bundle.has("reborn");
	}

	// The first lethal hit is survived once at half health, leaving fire behind
	@Override
	public final void damage(int dmg, Object src) {
		// Later hits, non-lethal hits and hits on a dead creature go to super.damage: at 12 hp, 11
		// damage is taken normally, while 12 or more triggers the rebirth once.
		if (rebirthed || dmg < hp || !isAlive()) {
			super.damage(dmg, src);
			return;
		}
		rebirthed = true;
		// Half of max health with a floor of 1: maxHp 15 gives 7, and maxHp 1 gives 0 raised to 1,
		// so the creature is never left at 0 hp.
		hp = Math.max(1, maxHp / 2);
		// Fire is seeded on the creature's own cell; the incoming damage is discarded because
		// super.damage is not reached.
		GameScene.add(Blob.seedWithSupplier(pos, 2, Fire.class, new ObjectFactory(6)));
		GateVfx.playOnChar(this);
		CharSprite sprite = this.sprite;
		// The bound-end animation plays only when the sprite is a GateBossSprite that has one.
		if (sprite instanceof GateBossSprite) {
			GateBossSprite boss = (GateBossSprite) sprite;
			if (boss.boundEndAnimation != null)
				boss.playAnimation(boss.boundEndAnimation, false);
		}
		if (Run.instance.level.visible[pos])
			GLog.info(Messages.textForClass(Phoenixling.class, "reborn"));
	}

	@Override
	public final void onBonusHit(int damage, Char defender) {
		Burning burning = Buff.getOrAttach(defender, Burning.class, new ObjectFactory(2));
		// Assigning left directly resets any existing burn to 8 rather than adding to it.
		burning.left = 8f;
	}
}
