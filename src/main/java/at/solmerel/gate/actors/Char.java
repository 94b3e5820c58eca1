package at.solmerel.gate.actors;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Charm;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.ShieldBuff;
import at.solmerel.gate.actors.hero.Gait;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A living actor on the level: the hero and every mob. It holds health, position, buffs and the
 * attack and defence rolls that Combat resolves.
 */
public abstract class Char extends Actor {

	public enum Alignment {HOSTILE, BYSTANDER, FRIEND}

	public enum Property {
		BOSS, MINIBOSS, UNIQUE, LEADER, ALPHA, SOVEREIGN,
		RISEN, UNDEAD, CONSTRUCT, INANIMATE, INERT, INORGANIC, ORGANIC, DEMONIC, INFERNAL,
		FIERY, ICY, ACIDIC, CORROSIVE, AQUATIC, AVIAN, INSECT, PLANT, NATURAL, WILD,
		BEAST, ANIMAL, MONSTROUS, BRUTE, SHAPESHIFTER, AMORPHOUS, SOFT, ARMORED, HEAVY,
		LARGE, SMALL, FLYING, UNDERGROUND, DESERT,
		IMMOVABLE, IMMOBILE, STATIONARY, ANCHORED,
		ARCHER, PIERCING, WEAPONLESS, PACK, SILENCED, EXEMPT, UNBOUND, UNESCORTED, UNANNOUNCED,
		REGENERATING, IGNORES_HAZARDS, CORPSELESS
	}

	public int pos = 0;
	public CharSprite sprite;

	public int hp;
	public int maxHp;

	public float baseSpeed = 1;
	public int paralysed = 0;
	public boolean rooted = false;
	public boolean flying = false;
	public int invisible = 0;
	/** Turns this char stays out of the fight; while above 0, mobs leave it be. */
	public int lifeSpan = 0;

	public Alignment alignment;

	public int viewDistance = 8;
	public boolean[] fieldOfView = null;

	/** Set when a shield or health change must be shown again. */
	public boolean dirty;

	public final HashSet<Property> properties = new HashSet<>();
	public final HashSet<Class> resistances = new HashSet<>();
	public final HashSet<Class> immunities = new HashSet<>();
	/** Damage from these sources lands a quarter harder. */
	public final HashSet<Class> weaknesses = new HashSet<>();

	final EffectSet effects = new EffectSet();
	final ArrayList<Occupancy> occupancies = new ArrayList<>();

	@Override
	public boolean act() {
		Level level = Run.instance.level;
		if (level != null) {
			if (fieldOfView == null || fieldOfView.length != level.length) {
				fieldOfView = new boolean[level.length];
			}
			level.updateFieldOfView(this, fieldOfView);
		}
		return false;
	}

	public boolean canSee(int cell) {
		return fieldOfView != null && cell >= 0 && cell < fieldOfView.length && fieldOfView[cell];
	}

	public String name() {
		return Messages.get(this, "name");
	}

	/** Whether auto-aim may pick this char. */
	public boolean isTargetable() {
		return isAlive() && invisible <= 0;
	}

	/** Whether c, standing next to this char, may interact with it instead of attacking. */
	public boolean canInteract(Char c) {
		return alignment != Alignment.HOSTILE && Run.instance.level != null
				&& Run.instance.level.adjacent(pos, c.pos);
	}

	/** A friend trades places with the char that walks into it; returns whether it did. */
	public boolean interact(Char c) {
		if (alignment != Alignment.FRIEND || rooted || c.rooted || paralysed > 0) {
			return false;
		}
		int mine = pos;
		int theirs = c.pos;
		placeAt(theirs);
		c.placeAt(mine);
		moveSprite(mine, theirs);
		c.moveSprite(theirs, mine);
		c.spend(1 / c.speed());
		return true;
	}

	// ***************
	// *** Combat ***
	// ***************

	public boolean attack(Char enemy) {
		return attack(enemy, 1f, 0f, 1f);
	}

	public boolean attack(Char enemy, float dmgMulti, float dmgBonus, float accMulti) {
		return Combat.attack(this, enemy, dmgMulti, dmgBonus, accMulti);
	}

	public static boolean hit(Char attacker, Char defender) {
		return Combat.rollAttack(attacker, defender, 1f);
	}

	public int attackSkill(Char target) {
		return 0;
	}

	public int defenseSkill(Char enemy) {
		return 0;
	}

	public String defenseVerb() {
		return Messages.get(this, "def_verb");
	}

	/** The armor value that drRoll rolls against. */
	public int defenseRating() {
		return 0;
	}

	public int drRoll() {
		return rollRange(0, defenseRating());
	}

	public int damageRoll() {
		return 1;
	}

	public int attackProc(int damage, Char enemy) {
		return damage;
	}

	public int defenseProc(int damage, Char enemy) {
		return damage;
	}

	public boolean canSurpriseAttack() {
		return true;
	}

	public void applyAttackDelay(float time) {
		spend(time);
	}

	public void hitSound(float pitch) {
		Sample.INSTANCE.playWithRate(1f, pitch, Assets.Sounds.hitSound);
	}

	/** @return true when a block sound was played instead of the hit sound */
	public boolean blockSound(float pitch) {
		return false;
	}

	/** Armor turns damage down by 50 / (armor + 50): armor 25 takes 30 damage to 20. */
	public static int reduceByArmor(int damage, int armor) {
		if (armor <= 0 || damage <= 0) return damage;
		return Math.round(damage * 50f / (armor + 50f));
	}

	/** The share of damage that an armor value takes off, in percent. */
	public static int armorReduction(int armor) {
		if (armor <= 0) return 0;
		return Math.round(100f * armor / (armor + 50f));
	}

	public static int rollRange(int min, int max) {
		if (max <= min) return min;
		return Random.nextIntInRange(min, max);
	}

	// ***************
	// *** Health ***
	// ***************

	public boolean isAlive() {
		return hp > 0;
	}

	/** Still in play: alive, unless a char keeps itself in play longer (a fading image). */
	public boolean isActive() {
		return isAlive();
	}

	public int shielding() {
		int shield = 0;
		for (ShieldBuff s : buffs(ShieldBuff.class)) {
			shield += s.held;
		}
		return shield;
	}

	/** Shields take the damage first; returns what gets through. */
	public int absorbDamage(int dmg) {
		for (ShieldBuff s : buffs(ShieldBuff.class)) {
			if (dmg <= 0) break;
			dmg = s.absorbDamage(dmg);
		}
		return dmg;
	}

	public void damage(int dmg, Object src) {
		if (!isAlive() || dmg < 0) {
			return;
		}
		Class srcClass = src == null ? null : (src instanceof Class ? (Class) src : src.getClass());
		if (srcClass != null) {
			if (isImmune(srcClass)) {
				dmg = 0;
			} else if (isResistant(srcClass)) {
				dmg = Math.round(dmg * 0.5f);
			} else if (isWeakTo(srcClass)) {
				dmg = Math.round(dmg * 1.25f);
			}
		}
		for (Hooks.Victim v : hooks(Hooks.Victim.class)) {
			v.onDamage(src);
		}
		int taken = absorbDamage(dmg);
		for (Hooks.Victim v : hooks(Hooks.Victim.class)) {
			v.onDamage(taken);
		}
		hp -= taken;
		dirty = true;

		if (sprite != null && dmg > 0) {
			sprite.showStatus(hp > maxHp / 2 ? 0xFF8800 : 0xFF0000, Integer.toString(dmg), -1);
		}
		if (hp < 0) hp = 0;
		if (!isAlive()) {
			die(src);
		}
	}

	public void destroy() {
		hp = 0;
		Actor.removeFromTurns(this);
	}

	public void die(Object cause) {
		destroy();
		if (sprite != null) {
			sprite.die();
		}
	}

	// ***************
	// *** Buffs ***
	// ***************

	/** A copy, so buffs may detach while it is iterated. */
	public synchronized ArrayList<Buff> buffs() {
		return new ArrayList<>(effects.effects);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> ArrayList<T> buffs(Class<T> c) {
		ArrayList<T> found = new ArrayList<>();
		for (Buff b : effects.effects) {
			if (c.isInstance(b)) {
				found.add((T) b);
			}
		}
		return found;
	}

	/** The buffs that implement a hook interface, in the order they were added. */
	public <T> ArrayList<T> hooks(Class<T> hook) {
		return buffs(hook);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T extends Buff> T buff(Class<T> c) {
		for (Buff b : effects.effects) {
			if (c.isInstance(b)) {
				return (T) b;
			}
		}
		return null;
	}

	public boolean hasBuff(Class<? extends Buff> c) {
		return buff(c) != null;
	}

	public boolean isCharmedBy(Char ch) {
		int id = ch.ensureSerial();
		for (Charm c : buffs(Charm.class)) {
			if (c.charmer == id) {
				return true;
			}
		}
		return false;
	}

	public boolean canAddBuff(Buff buff) {
		return true;
	}

	public boolean addBuff(Buff buff) {
		synchronized (this) {
			if (effects.effects.contains(buff)) {
				return false;
			}
			effects.effects.add(buff);
			ArrayList<Buff> byClass = effects.effectsByClass.get(buff.getClass());
			if (byClass == null) {
				byClass = new ArrayList<>();
				effects.effectsByClass.put(buff.getClass(), byClass);
			}
			byClass.add(buff);
		}
		if (Actor.isQueued(this)) {
			synchronized (Turns.class) {
				if (buff.dueTime < Turns.time) {
					buff.dueTime = Turns.time;
				}
				if (!Turns.isQueued(buff)) {
					Turns.enqueue(buff);
				}
			}
		}
		return true;
	}

	public boolean removeBuff(Buff buff) {
		synchronized (this) {
			if (!effects.effects.remove(buff)) {
				return false;
			}
			ArrayList<Buff> byClass = effects.effectsByClass.get(buff.getClass());
			if (byClass != null) {
				byClass.remove(buff);
				if (byClass.isEmpty()) {
					effects.effectsByClass.remove(buff.getClass());
				}
			}
		}
		synchronized (Turns.class) {
			Turns.removeFromQueue(buff);
		}
		return true;
	}

	/** How long a buff of the given type lasts on this char, as a factor. */
	public float bonusFor(Class type) {
		return isResistant(type) ? 0.5f : 1f;
	}

	public boolean isImmune(Class<?> effect) {
		HashSet<Class> all = new HashSet<>(immunities);
		for (Buff b : buffs()) {
			all.addAll(b.getImmunities());
		}
		for (Class c : all) {
			if (c.isAssignableFrom(effect)) {
				return true;
			}
		}
		return false;
	}

	public boolean isResistant(Class<?> effect) {
		HashSet<Class> all = new HashSet<>(resistances);
		for (Buff b : buffs()) {
			all.addAll(b.resistances);
		}
		for (Class c : all) {
			if (c.isAssignableFrom(effect)) {
				return true;
			}
		}
		return false;
	}

	public HashSet<Class> weaknesses() {
		return weaknesses;
	}

	public boolean isWeakTo(Class<?> effect) {
		for (Class c : weaknesses()) {
			if (c.isAssignableFrom(effect)) {
				return true;
			}
		}
		return false;
	}

	public HashSet<Property> properties() {
		return properties;
	}

	/** Nothing moves this char off its cell: no knockback, pull or teleport. */
	public boolean isImmovable() {
		return properties().contains(Property.IMMOVABLE);
	}

	/** Fire takes hold on it: it is not immune to burning. */
	public boolean isFlammable() {
		return !isImmune(Burning.class);
	}

	/** On the same side as c. */
	public boolean isFriend(Char c) {
		return c != null && c.alignment == alignment;
	}

	/** A number with its sign: 3 reads "+3", -2 reads "-2", 0 reads "0". */
	public static String signed(int value) {
		return value > 0 ? "+" + value : Integer.toString(value);
	}

	public static boolean hasProperty(Char ch, Property p) {
		return ch != null && (ch.properties().contains(p) || p == Property.IMMOVABLE && ch.isImmovable());
	}

	// ***************
	// *** Time and motion ***
	// ***************

	public float speed() {
		float speed = baseSpeed;
		for (Hooks.Mover m : hooks(Hooks.Mover.class)) {
			speed *= m.moveMultiplier();
		}
		return speed;
	}

	public float stealth() {
		return 0;
	}

	/** Spends time stretched by the char's slowing buffs. */
	@Override
	public void spend(float time) {
		float factor = 1f;
		for (Hooks.Stretcher s : hooks(Hooks.Stretcher.class)) {
			factor *= s.stretchFactor();
		}
		spendConstant(time * factor);
	}

	/** Files the char under a new cell without any step effects. */
	public void placeAt(int cell) {
		pos = cell;
		for (Occupancy o : new ArrayList<>(occupancies)) {
			synchronized (o) {
				o.removeAt((Integer) o.slots.get(this), this);
				o.addAt(cell, this);
			}
		}
	}

	public void relocate(int cell, boolean travelling) {
		if (Run.instance.level != null && sprite != null && travelling && cell != pos) {
			sprite.turnTo(pos, cell);
		}
		placeAt(cell);
		if (travelling && Run.instance.level != null) {
			Run.instance.level.occupyCell(this);
		}
	}

	public void move(int step, boolean travelling) {
		relocate(step, travelling);
	}

	public void move(int step) {
		move(step, true);
	}

	/** Shows the step from one cell to the next on the sprite. */
	public void moveSprite(int from, int to) {
		Gait.moveSprite(this, from, to);
	}

	/** The living chars other than c within the given distance of it. */
	public static ArrayList<Char> charsAround(int distance, Char c) {
		ArrayList<Char> around = new ArrayList<>();
		Level level = Run.instance.level;
		for (Char ch : Actor.getChars()) {
			if (ch != c && ch.isAlive() && level != null && level.distance(c.pos, ch.pos) <= distance) {
				around.add(ch);
			}
		}
		return around;
	}

	/** Whether the char sees some passable cells differently from the level (Pathing). */
	public boolean modifiesPassable() {
		return false;
	}

	/** Marks the cells this char will not step on; called only when modifiesPassable. */
	public boolean[] modifyPassable(boolean[] passable) {
		return passable;
	}

	/** Shows the states of all buffs on a freshly made sprite. */
	public void updateSpriteState() {
		if (sprite == null) return;
		for (Buff b : buffs()) {
			b.updateSprite(true);
		}
	}

	public void onMotionComplete() {
		next();
	}

	public void onAttackComplete() {
		next();
	}

	public void onOperateComplete() {
		next();
	}

	public void cancelSelection() {
	}

	// ***************
	// *** Storing ***
	// ***************

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(pos, "pos");
		bundle.putAt(hp, "HP");
		bundle.putAt(maxHp, "HT");
		bundle.putBundlables("buffs", buffs());
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		pos = bundle.getInt("pos");
		hp = bundle.getInt("HP");
		maxHp = bundle.getInt("HT");
		for (Bundlable b : bundle.getBundlables("buffs")) {
			if (b != null) {
				((Buff) b).activate(this);
			}
		}
	}
}
