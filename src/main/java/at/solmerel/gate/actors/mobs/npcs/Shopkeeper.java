package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/**
 * Keeps the shop on its floor: stands by its wares, cannot be harmed or moved, and greets the hero
 * who talks to it. The wares are the for-sale heaps around it.
 */
public class Shopkeeper extends NPC {

	{
		properties.add(Char.Property.IMMOVABLE);
	}

	@Override
	public boolean act() {
		spend(1f);
		return true;
	}

	@Override
	public void damage(int damage, Object source) {
	}

	@Override
	public boolean isImmune(Class effect) {
		return true;
	}

	@Override
	public boolean addBuff(Buff buff) {
		return false;
	}

	@Override
	public boolean interact(Char ch) {
		if (sprite != null) {
			sprite.turnTo(pos, ch.pos);
		}
		if (ch == Run.instance.hero) {
			GLog.info(Messages.get(this, "greet"));
		}
		return true;
	}
}
