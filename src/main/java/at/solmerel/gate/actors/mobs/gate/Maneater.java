/*
 * An immovable plant miniboss whose health, accuracy and damage grow with the run's depth and are
 * multiplied by GateCreature.depthScale(). It starts in a roaming mind that spends a turn before
 * each engagement. It never steps or flanks, and it heals up to five points a turn while hurt and
 * not beside its foe. When it is hit, it cripples the attacker and, one time in three, also
 * poisons it. Damage from Burning removes it at once.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.SpawnSupplier;

public class Maneater extends Mob implements SheetMob {

	{
		spriteSupplier = new SpawnSupplier(24);
		levelCap = 99;
		viewDistance = 1;
		retaliation = Run.instance.depth / 2 + 3;
		dropChance = 0.75f;
		lootSource = Generator.Category.SEED;
		rewardScale = 0;
		properties.add(Property.IMMOVABLE);
		properties.add(Property.PLANT);
		properties.add(Property.MINIBOSS);
		immunities.add(ToxicGas.class);
	}

	public static final Mind WAITING = new Waiting();

	/** Roaming mind that also waits a turn each time it engages. */
	public static class Waiting extends Mind.Roam {
		private Waiting() {}

		@Override
		public final void engage(Mob mob) {
			mob.spend(1f);
			super.engage(mob);
		}
	}

	public Maneater() {
		super();
		// The shared WAITING instance is both the current and the roaming mind, so going back to
		// roaming keeps the wait before engaging.
		this.roamMind = (Mind.Roam) (this.mind = WAITING);
		// health grows with depth
		maxHp = hp = Math.round((18f + 4f * Math.max(1, Run.instance.depth)) * GateCreature.depthScale());
	}

	@Override
	public final int drRoll() {
		return super.drRoll() + Char.rollRange(0, 8);
	}

	@Override
	public final int attackSkill(Char target) {
		return Math.round((10f + 2f * Math.max(1, Run.instance.depth)) * GateCreature.depthScale());
	}

	@Override
	public int damageRoll() {
		int depth = Math.max(1, Run.instance.depth);
		// At depth 4 this is range(4, 10) before scaling; a depth of 0 or less counts as 1, which
		// gives range(2, 7).
		return Math.round(Random.range(2 + depth / 2, 6 + depth) * GateCreature.depthScale());
	}

	@Override
	public final int defenseProc(int dmg, Char src) {
		int taken = super.defenseProc(dmg, src);
		Buff.attachSupplier( src, Cripple.class, new Amount(5), 2f );
		// Poison is added on a roll of 0 out of 3 values, about one hit in three.
		if (Random.nextInt(3) == 0) {
			Poison p = Buff.getOrAttach(src, Poison.class, new Amount(22));
			p.delayAtLeast(2f + Run.instance.depth / 3f);
		}
		return taken;
	}

	@Override
	public final void damage(int dmg, Object src) {
		if (src instanceof Burning) {
			// Burning damage skips super.damage entirely: the creature is destroyed and its sprite
			// erased instead.
			destroy();
			sprite.erase();
			return;
		}
		super.damage(dmg, src);
	}

	@Override
	public final boolean moveToward(int target) {
		// Both movement hooks return false, which keeps the plant rooted whatever its mind asks
		// for.
		return false;
	}

	@Override
	public final boolean tryFlankStep(int target) {
		return false;
	}

	@Override
	public boolean act() {
		// It heals only while below max and with no foe or a foe not adjacent. The shown number is
		// capped at the missing health, e.g. 3 when hp is maxHp - 3.
		if (hp < maxHp && (foe == null || !Run.instance.level.adjacent(pos, foe.pos))) {
			sprite.showStatus(0x00FF00, Integer.toString(Math.min(5, maxHp - hp)), -1, 18);
			hp = Math.min(maxHp, hp + 5); // slow regeneration
		}
		return super.act();
	}

	@Override
	public String getTextureName() {
		return "mobs/maneater";
	}

	@Override
	public float getScale() {
		return 0.8f;
	}

	@Override
	public final int getFrameCount() {
		return 0;
	}
}
