/*
 * Still blob acting as a sacrificial fire. Its Marked buff ties a marked character's death to the
 * fire. When the dead target lies on or next to a fire cell, its worth is computed. A smaller
 * value weakens that cell and raises summons; a value at least as large as the cell's volume puts
 * it out and drops the stored prize or a new one. summons and prize persist through the bundle
 * methods.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.AquaDrake;
import at.solmerel.gate.actors.mobs.common.Bee;
import at.solmerel.gate.actors.mobs.common.Mimic;
import at.solmerel.gate.actors.mobs.common.Statue;
import at.solmerel.gate.actors.mobs.common.Wraith;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.rooms.special.SacrificeRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.CellEffectWithState;

public class SacrificialFire extends Still {
	
	/**
	 * Starts at 3 and rises by one for each sacrifice that weakens the fire without putting it
	 * out.
	 */
	public int summons      = 3;
	// The item dropped when the fire is put out
	// Can be null; in that case a sacrifice weapon is created
	public Item prize        = null;

	{
		priority = -21;
	}

	@Override
	public final void emitEffects(BlobEmitter emitter) {
		// Rate = volume / (6 + 4 * progress) * 0.09 + 0.01. For example, volume 10 at progress 1
		// gives 10 / 10 * 0.09 + 0.01 = 0.1.
		if (this.emitter != null)
			this.emitter.start(Particles.warmSpark, (float) volume / (float) (6 + Gate.progressFraction() * 4) * 0.09f + 0.01f, 0);
	}

	@Override
	public final void affectCells(int[] cells) {
		Level level = Run.instance.level;

		// The level is passed to the shared cell effect as extra state.
		forEachActiveCell(cells, new CellEffectWithState(1, this, level));

		if (this.emitter != null)
			this.emitter.start(Particles.warmSpark, (float) volume / (float) (6 + Gate.progressFraction() * 4) * 0.09f + 0.01f, 0);

	}

	public static final class Marked extends TimedBuff {
		@Override
		public final void onDetach() {
			// A target that is still alive when the mark ends counts as no sacrifice.
			if (this.target.isAlive())
				return;

			final Char target = this.target;
			final SacrificialFire fire = (SacrificialFire) Run.instance.level.blobs.get(SacrificialFire.class);
			if (fire == null) return;
			// find a fire cell under the target or next to it
			int cell = -1;
			// The target's own cell comes first; otherwise the first neighbour offset holding fire
			// is used.
			if (fire.cellVolume(this.target.pos) > 0) {
				cell = this.target.pos;
			} else {
				for (int offset : Nav.neighbourOffsets) {
					if (fire.cellVolume(this.target.pos + offset ) > 0) {
						cell = this.target.pos + offset ;
						break;
					}
				}
			}
			if (cell < 0)
				return;

			// determine sacrifice value
			int value = 0;
			// The hero's death is worth one million before the multiplier and grants the sacrifice
			// death badge.
			if( target == Run.instance.hero ) {
				value = 1000000;
				Badges.grantDeathBadge(Badge.DEATH_FROM_SACRIFICE);
			} else if( target instanceof Mob ){
				// With progress 4: Statue or Mimic gives 5, AquaDrake or Bee 4/2+1 = 3, Wraith
				// 4/3+1 = 2. Other mobs ignore progress and use rewardScale + 1, or 0 when
				// rewardScale is 0 or less. Non-mob, non-hero targets stay at 0.
				value = Gate.progressFraction();
				if (target instanceof Statue || target instanceof Mimic){
					value += 1;
				} else if (target instanceof AquaDrake || target instanceof Bee) {
					value /= 2;
					value += 1;
				} else if (target instanceof Wraith) {
					value /= 3;
					value += 1;
				} else {
					value = ((Mob)target).rewardScale;
					value = value > 0 ? value + 1 : 0;
				}
			}
			// Positive values are multiplied by Random.nextIntRange(2, 3). Zero or less is logged
			// as unworthy and changes nothing.
			if (value > 0) value *= Random.nextIntRange( 2, 3 );
			if (value <= 0) {
				GLog.negative( Messages.get(SacrificialFire.class, "unworthy"));
				return;
			}
			// If the cell would keep some volume, it is only reduced. For example, volume 20 and
			// value 9 leave 11 and add one summon.
			if (fire.cellVolume(cell) - value > 0) {
				// weaken the fire
				fire.reduceCell(cell, value);
				fire.summons += 1;
				CellEmitter.emitCellCentered(cell).burst( Particles.warmSpark, 20);
				Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
				GLog.positive( Messages.get(SacrificialFire.class, "worthy"));
				return;
			}
			// put out the fire and reward the player
			fire.clearCell(cell);
			// little visual boom
			for (int offset : Nav.neighbourOffsetsWithSelf) {
				final int cellVi = cell + offset;
				CellEmitter.emitCellCentered(cellVi).burst( Particles.warmSpark, 20);
			}
			// The burning sound is played three times.
			for (int i = 0; i < 3; i++) {
				Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
			}
			GLog.positive( Messages.get(SacrificialFire.class, "reward"));
			// force the prize to appear
			Item reward = fire.prize;
			if (reward == null) {
				Level level = Run.instance.level;
				reward = SacrificeRoom.createPrize();
			}
			// The prize is cleared before dropping, so it is handed out once; a later extinguished
			// cell creates a fresh prize.
			fire.prize = null;
			Run.instance.level.drop(cell, reward).drop();
		}
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		// prize is only written when set, and restoreFromBundle checks for the key, so a null
		// prize comes back as null.
		bundle.putAt(this.summons, "summons");
		if( prize != null )
			bundle.putBundlable("prize", prize );
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		this.summons = bundle.getInt("summons");
		prize = bundle.containsKey("prize") ? (Item) bundle.getBundlable("prize") : null;
	}

}
