/*
 * An artifact that builds heat as charges, up to 100, and when full lets the equipped hero release
 * a blast on nearby cells. The blast damages and may ignite enemies, shields the hero, and, once
 * awakening is possible, seeds fire and imbues the hero with fire. Every second release gains a
 * level until awakenThreshold.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.FireImbue;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.BuffSource;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class DragonScale extends Artifact {

	{
		image = 309;
		awakenThreshold = 5;

		charges = 0;
		maxCharges = 100;

		defaultAction = AC_RELEASE;
	}

	private static final String AC_RELEASE = "RELEASE";

	/** Charges a hit gives at the least, before scaling by the damage. */
	public float baseRate = 1f;
	/** Set by a release: the scale takes no heat from hits until its next charge tick. */
	public boolean spent = false;

	@Override
	public ArrayList actions( final Hero hero ) {
		ArrayList actions = super.actions(hero);
		// Only offered at full heat.
		if (isEquipped( hero )  && charges >= maxCharges && !cursed && !hero.hasBuff( MagicImmune.class )) {
			actions.add(AC_RELEASE);
		}
		return actions;
	}

	@Override
	public void execute( final Hero hero, final String action ) {
		super.execute( hero, action );

		switch (action) {
			case AC_RELEASE:

				if (!isEquipped( hero )) {
					GLog.warn(Messages.get( Artifact.class, "need_to_equip"));

				} else if (cursed) {
					GLog.error( Messages.format( this, "cursed"));

				} else if (charges < maxCharges) {
					GLog.warn( Messages.format( this, "not_hot"));
				} else {

					charges = 0;
					spent = true;

					// The blast radius grows from 1 to 2 at level 3.
					int aoe = (this.level >= 3) ? 2 : 1;
					// Level 2 gives a multiplier of 1.3.
					float power = 1 + level * 0.15f;
					for( int i = 0; i < Run.instance.level.length; i++ ){

						// Scans every cell, skipping the hero's own cell, pits and cells beyond
						// the radius.
						if( i == hero.pos || Run.instance.level.pit[i] || Run.instance.level.distance( i, hero.pos ) > aoe ) continue;

						if ( Run.instance.level.visible[i] ) {
							CellEmitter.emitCell( i ).burst( Particles.warmSpark, 6 );

						}
                        if (canAwaken()) {
							GameScene.add( Blob.seedWithSupplier(i, 6, Fire.class, new ObjectFactory(6)) );
						}
						Char blasted = Turns.occupancy.getAt( i );
						// Only characters of another alignment are hit.
						if (blasted != null && blasted.alignment != hero.alignment) {
							int depth = Run.instance.depth;
							// At depth 5 the roll is 8 to 18; at level 2 that is multiplied by 1.3
							// and rounded, giving 10 to 23.
							blasted.damage( Math.round( Random.nextFloatInRange( depth + 3, depth * 2 + 8 ) * power ), this );

							if (blasted.isFlammable()) {
								// Burning time is set to 8 even if the target is already burning
								// longer.
								Buff.getOrAttach( blasted, Burning.class, new ObjectFactory(2)).left = 8;
							}
						}

					}

					Barrier shield = Buff.getOrAttach( hero, Barrier.class, new SpawnSupplier(2) );
					// Integer division: 40 hp at level 2 gives 5 + 6 = 11 shield.
					shield.setShield( hero.hp / 8 + 3 * this.level );

					if (canAwaken()) {
						FireImbue imbue = Buff.getOrAttach( hero, FireImbue.class, new BuffSource(27) );
						// Keeps the longer of the current and the new imbue time.
						imbue.left = Math.max( imbue.left, 8);
					}

					Sample.INSTANCE.playDefault( Assets.Sounds.blastSound);
					UiScene.shake( 1, 0.3f );

					GLog.info( Messages.format( this, "released"));

					// xp counts releases; every second one resets it and upgrades, until the level
					// reaches awakenThreshold.
					if ( ++xp >= 2 && level < awakenThreshold) {
						xp = 0;
						upgrade();
						GLog.info( Messages.format( this, "level_up"));
					}
					Item.updateQuickslot();

					hero.spend( 1);
				}

				break;
		}

	}

	@Override
	public Aura createAura() {
		return new Heat();
	}

	@Override
	public void onChargeTick( final float delta, final Hero hero ) {
		// Cleared on every tick, even when cursed or magic-immune.
		spent = false;

		if (cursed || hero.hasBuff( MagicImmune.class )) return;
		// Delta 1 adds 10, so an empty scale fills in 10 ticks; a delta below 0.05 rounds to no
		// gain.
		charges = Math.min( maxCharges, Math.round(delta * 10) + charges);
		Item.updateQuickslot();
	}

	/**
	 * Only holds a reference to its scale; it adds no behaviour of its own here.
	 */
	public class Heat extends Aura {
		public final DragonScale scale = DragonScale.this;
	}

}
