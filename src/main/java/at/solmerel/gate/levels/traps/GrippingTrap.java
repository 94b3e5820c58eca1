package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Cripple;

public class GrippingTrap extends Trap {

	{
		color = GREY;
		shape = DOTS;
	}

	@Override
	public void activate() {
		Char ch = charOnCell();
		if (ch == null) return;
		warnHero(ch);
		// the jaws hold the victim and cut: a short hold and a bleed that grows with depth
		Buff.attachWithAmount(ch, Cripple.class, 5f);
		Buff.attachWithAmount(ch, Bleeding.class, 1 + Run.instance.depth / 2f);
		ch.damage(1 + Run.instance.depth / 4, this);
	}
}

