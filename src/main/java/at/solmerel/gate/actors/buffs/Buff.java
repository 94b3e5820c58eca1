package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.ui.BuffIndicator;

import java.util.HashSet;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import unnamed.ClassSupplier;

public abstract class Buff extends Actor {

	public static enum Nature {POSITIVE, NEGATIVE, NEUTRAL}

	{
		priority = -30;
	}

	public Nature nature = Nature.NEUTRAL;
	public boolean dispellable;
	/** Kept through a revive of its target. */
	public boolean revivePersists;
	/** When set, the buff's name floats over its target as it lands. */
	public boolean announced = false;

	public Char target;
	
	public boolean attached = false;
	
	// icon index in the atlas of buff icons
	public int iconIndex = 127;
	public float[] iconColor;
	public IntSupplier valueSupplier;
	
	public boolean paused;

	public final HashSet<Class> resistances = new HashSet<>();
	public final HashSet<Class> immunities = new HashSet<>();

	@Override
	public boolean act() {
		// By default a buff sleeps forever after acting once. Buffs that tick must spend time
		// themselves.
		dueTime = Float.MAX_VALUE;
		return true;
	}

	public void detach(){
		// A second detach, or one before activate, does nothing. Attached is cleared before
		// onDetach runs.
		if (attached && target != null) {
			attached = false;
			onDetach();
			if (target.sprite != null) {
				updateSprite(false);
			}
			target.removeBuff(this);
		}
	}

	public void remove() {
		detach();
	}

	public void onAttach() {
	}

	public void onDetach() {
	}
	
	public String getDescription() {
		return Messages.format(this, "desc");
	}
	
	public String name() {
		return Messages.format(this, "name");
	}
	
	public String getHeroMessage() {
		String msg = Messages.format(this, "heromsg");

		// A missing translation comes back as a marker string, and that counts as no message.
		if (msg == null || msg.isEmpty() || msg.startsWith("!!!NO TEXT FOUND!!!")){
			return null;
		} else {
			return msg;
		}
	}
	
	public int icon() {
		return iconIndex;
	}
	
	public float getDuration() {
		return 0f;
	}

	/** Turns left until the buff next acts. */
	public float getRemaining() {
		return cooldown();
	}

	/** Pushes the buff's next act later by the given time. */
	public void delay(float time) {
		addDelay(time);
	}

	/** Makes the buff last at least the given time from now. */
	public void delayAtLeast(float time) {
		postpone(time);
	}
	
	public String valueText() {
		if (valueSupplier == null) return null;
		return Integer.toString(valueSupplier.getAsInt());
	}

	public boolean canAttachTo(Char ch){
		return !ch.isImmune(getClass());
	}

	public HashSet getImmunities() {
		return new HashSet<>(immunities);
	}

	public boolean activate(Char ch){
		if (!canAttachTo(ch)){
			return false;
		}

		// Target is set before canAddBuff so the check can see it, and it is cleared again if the
		// buff is refused.
		target = ch;

		if (!target.canAddBuff(this) || !target.addBuff(this)){
			target = null;
			return false;
		}

		attached = true;

		onAttach();
		if (target.sprite != null){
			updateSprite(true);
			if (announced) {
				target.sprite.showStatus(nature == Nature.NEGATIVE ? 0xFF4444
						: nature == Nature.POSITIVE ? 0x00FF00 : 0xFFFFFF, name(), -1);
			}
		}

		return true;
	}

	public void updateSprite(boolean immediate){
		CharSprite.State s = getSpriteState();
		if (s != null){
			pushSpriteState(s, immediate);
		}
	}

	public final void pushSpriteState(CharSprite.State s, boolean immediate) {
		if (target == null) return;
		if (target.sprite == null) return;

		// Non-immediate states are only removed if no other buff on the target still claims the
		// same state.
		if (immediate){
			target.sprite.addState(s);
		} else {
			//first, check if there's another buff or effect that is pushing a state
			boolean othersExist = false;
			for (Object o : target.buffs()){
				Buff b = (Buff) o;
				if (b == this) continue;
				if (b.matchesSpriteState(s)){
					othersExist = true;
					break;
				}
			}

			if (!othersExist){
				target.sprite.removeState(s);
			}
		}
	}

	public CharSprite.State getSpriteState(){
		return null;
	}

	public boolean matchesSpriteState(CharSprite.State s) {
		return s == getSpriteState();
	}

	public void updateIcon(BuffIcon icon){
		if (iconColor != null) icon.setColorRgb(iconColor[0],iconColor[1], iconColor[2]);
	}

	//fraction of the given duration that is left after subtracting the buff level
	public final float reduceByResistance(float dur){
		// For example, dur 10 with a total level of 3 gives 0.7. The result is never negative.
		return Math.max(0, (dur-getTotalLevel())/dur);
	}
	
	public final float getTotalLevel(){
		// Total level is remaining time plus one.
		return getRemaining()+1;
	}
	
	public final String getLevelText(){
		return Integer.toString((int) getTotalLevel());
	}

	public static <T extends Buff> T attachTo( Char target, final Class<T> type ) {
		return getOrAttach(target, type, new ClassSupplier(1, type));
	}

	public static <T extends Buff> T attachWithAmount(Char target, final Class<T> type, float dur) {
		return attachSupplier(target, type, new ClassSupplier(1, type), dur);
	}

	/**
	 * An existing buff of the type is reused, and its delay still grows by the target's bonus for
	 * the type times the multiplier.
	 */
	public static <T extends Buff> T attachSupplier(Char target, final Class<T> type, Supplier toAttach, float durationMultiplier) {
		T buff = getOrAttach(target, type, toAttach);

		buff.delay(target.bonusFor(type) * durationMultiplier);
		return buff;
	}

	public static <T extends Buff> T attachWithAmountScaled(Char target, final Class<T> type, float dur) {
		return attachScaled(target, type, new ClassSupplier(1, type), dur);
	}

	public static <T extends Buff> T attachScaled(Char target, final Class<T> type, Supplier toAttach, float durationMultiplier) {
		T buff = getOrAttach(target, type, toAttach);

		// Unlike attachSupplier, this uses delayAtLeast.
		buff.delayAtLeast(target.bonusFor(type) * durationMultiplier);
		return buff;
	}

	/**
	 * Returns an existing buff unchanged. A new buff is returned even if activate refused it, in
	 * which case it is left unattached.
	 */
	public static <T extends Buff> T getOrAttach(Char target, final Class<T> type, final Supplier toAttach) {
		T buff = target.buff(type);
		if (buff != null) {
			return buff;
		}

		T newBuff = type.cast(toAttach.get());
		newBuff.activate(target);
		return newBuff;
	}

	public static void detachAll( Char target, Class<? extends Buff> cl ) {
		for (Object o : target.buffs(cl)) {
			((Buff) o).detach();
		}
	}

	public static void detachAllOf(Char target, Class<? extends Buff>... cls) {
		for (Class<? extends Buff> cl : cls) {
			detachAll( target, cl );
		}
	}

	// refreshes the buff icons when a buff change concerns the hero
	public static void refreshIndicators(Char c){
		if (c == Run.instance.hero) {
			BuffIndicator.refreshHero();
		}
	}

	// refreshes the view when a buff change concerns the hero
	public static void refreshStatus(Char c){
		Run run = Run.instance;
		// Only acts for the hero, and only once a sprite and a level exist.
		if (c == run.hero && c.sprite != null && run.level != null) {
			Gate.refreshVision();
		}
	}

}
