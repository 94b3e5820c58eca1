package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Lurker;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;

/**
 * Starts as a bystander showing a disguise; any reveal trigger makes it hostile and hunting unless
 * it is an ally.
 */
public abstract class LurkingCreature extends GateCreature implements Lurker {
	public boolean lurking;
	public LurkingCreature() {
		super();
		this.alignment = Alignment.BYSTANDER;
		this.mind = idleMind;
		lurking = true;
	}

	private static final String LURKING = "lurking";

	@Override public final boolean isLurking() { return lurking; }

	/** While it is still lurking on the current level, the creature shows its disguise
	 *  name and description instead of its real ones. */
	@Override
	public final String name() {
		// The disguise is shown only while it is lurking and listed among the current level's
		// mobs; otherwise the real name is used.
		if (lurking) {
			Level level = Run.instance.level;
			if (level != null && level.mobs.contains(this)) {
				return Messages.getFor(this, "disguise");
			}
		}
		return super.name();
	}

	@Override
	public final String description() {
		if (lurking) {
			Level level = Run.instance.level;
			if (level != null && level.mobs.contains(this)) {
				return Messages.getFor(this, "disguise_desc");
			}
		}
		return super.description();
	}

	/** Distance within which a visible target makes this lurker reveal itself. */
	public int getSightRange() { return 1; }

	@Override
	public boolean act() {
		// An ally drops its disguise on its first turn, without the ambush effects of reveal().
		if (lurking && this.alignment == Alignment.FRIEND) {
			lurking = false;
			if (this.sprite instanceof GateBossSprite) ((GateBossSprite) this.sprite).playBoundAnimation(false); // an ally stops lurking
		}
		if (lurking) {
			// While hidden it only waits a turn and skips the base act entirely.
			if (!canSeeTarget(Run.instance.hero)) { // keeps waiting until the hero comes close
				spend(1f);
				return true;
			}
			reveal(); // the hero came into sight range -> reveal
		}
		return super.act();
	}

	/** Has a living target come within this lurker's sight range while the lurker stands in the hero's view? */
	public boolean canSeeTarget(Char target) {
		// Both conditions must hold: within sight range and standing in a cell the hero can see.
		// With the default range of 1, that means adjacent.
		return target != null && target.isAlive()
				&& Run.instance.level.distance(pos, target.pos) <= getSightRange()
				&& Run.instance.level.visible[pos];
	}

	/**
	 * Repeated calls do nothing, because the first call clears lurking. An ally returns before its
	 * alignment or mind is changed.
	 */
	public final void reveal() {
		if (!lurking) return;
		lurking = false;
		if (this.alignment == Alignment.FRIEND) return; // an allied lurker just stops lurking
		this.alignment = Alignment.HOSTILE; // reveal flips this from BYSTANDER to HOSTILE
		this.mind = huntMind;
		if (this.sprite instanceof GateBossSprite) ((GateBossSprite) this.sprite).playBoundAnimation(false);
		// The ambush message, effects and the lock on the hero only happen when it is queued and
		// visible; otherwise it turns hostile silently.
		if (Actor.isQueued(this) && Run.instance.level.visible[pos]) {
			// seen by the hero: turn on the hero right away
			this.foe = Run.instance.hero;
			this.goal = foe.pos;
			sawFoe = true;
			// super.name() gives the real name, not the disguise.
			GLog.alert(Messages.get(LurkingCreature.class, "reveal", super.name()));
			CellEmitter.emitCell(this.pos)
					.burst(Speck.factory(43, false), 6);
			Sample.INSTANCE.playDefault(
					Assets.Sounds.ambushSound);
			SoundCue.play(this.pos);
			if (this.sprite != null) this.sprite.showStatus(0xFF0000, "!", -1);
		}
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean(LURKING, lurking);
	}

	@Override
	public final void damage(int dmg, Object src) {
		// Reveals before the damage is applied, so the hit lands on an already hostile creature.
		reveal();
		super.damage(dmg, src);
	}

	@Override
	public final int defenseProc(int dmg, Char src) {
		reveal();
		return super.defenseProc(dmg, src);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		lurking = bundle.has( LURKING );
		// a creature that is no longer lurking must not stay a bystander
		if (!lurking && this.alignment == Alignment.BYSTANDER) this.alignment = Alignment.HOSTILE;
	}

	/** Only a harmful buff makes the lurker reveal itself. */
	@Override
	public final boolean addBuff(Buff b) {
		// The buff is attached first and only a negative one reveals; the result is always true,
		// whatever the base call reported.
		super.addBuff(b);
		if (b.nature == Buff.Nature.NEGATIVE) reveal();
		return true;
	}

	@Override
	public boolean interact(Char enemy) {
		// A hero touching a lurking creature springs the ambush and loses a turn instead of
		// getting the normal interaction.
		if (lurking && enemy == Run.instance.hero) {
			reveal();
			Run.instance.hero.spend(1f);
		} else {
			super.interact(enemy);
		}
		return true;
	}

}
