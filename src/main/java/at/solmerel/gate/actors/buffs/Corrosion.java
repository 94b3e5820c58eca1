/*
 * Damage over time whose per-tick amount keeps growing. It saves the current bite and the class
 * that caused it, so a hero death can be credited to that source.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.wands.WandOfCorrosion;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

//a debuff that simply does constant damage over time (a little more, each time).
public class Corrosion extends Ticking implements Hero.Doom {

	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 3;
		iconColor = new float[]{1f, 0.5f, 0f};
		valueSupplier = () -> (int) this.damage;
	}

	public float damage = 1;
	public Class source = getClass();

	@Override
	public final void onTick() {
		// A dead target sheds the buff without taking more damage.
		if (!target.isAlive()){
			detach();
			return;
		} else {
			target.damage((int)damage, this);
			// Damage grows by 1 per tick until it reaches progressFraction()/2 + 2, then by 0.5.
			// With progressFraction 10 the limit is 7, so ticks deal 1 through 7, then 7 and 8 as
			// the bite goes to 7.5 and 8.
			if (damage < Gate.progressFraction()/2 +2){
				damage++;
			} else {
				damage += 0.5f;
			}
		}
	}

	@Override
	public final String getDescription() {
		return Messages.get(this, "desc", Integer.toString((int)left), (int) damage);
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("bite", damage);
		bundle.putClass(source, "source");
	}

	@Override
	public final void onDoomed() {
		if (WandOfCorrosion.class.equals(source)){
			Badges.grantDeathBadge(Badge.DEATH_FROM_FRIENDLY_MAGIC);
		}

		Gate.onGameOver(this);
		GLog.negative(Messages.get(this, "ondeath"));
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		damage = bundle.getFloat("bite");
		// source is read back by class name, so it survives a save along with "bite".
		source = bundle.getClassByName("source");
	}
}
