/*
 * Defines a bracelet whose Conduit buff feeds two static helpers. getMultiplier turns the target's
 * summed Conduit power and a relic check into a factor, and tryNegate may zero a gain at random
 * for positive power. The description shows scaled percentages.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;
import at.solmerel.gate.utils.Random;

public class ManaConduit extends Bracelet {

	{
		icon = ItemSheet.Icons.MANA_CONDUIT;
	}

	public static float getMultiplier(Char target) {
		// The relic alone gives 1.15; adding power 2 multiplies by 1 + 25 / 100, giving 1.4375.
		float multiplier = GuildRelics.hasRelic(target, Relic.RIFT_PRISM) ? 1.15f : 1f;
		int bonus = sumPowerOf(target, Conduit.class);
		if (bonus > 0)
			multiplier *= 1f + scale(15f, 10f, bonus) / 100f;
		else
			multiplier *= Math.max(0.1f, 1f + scale(15f, 10f, bonus) / 100f);
		return multiplier;
	}

	public static int tryNegate(int gain, Hero hero) {
		int power = sumPowerOf(hero, Conduit.class);
		// Power 1 gives a 5% chance and power 3 a 10% chance; zero or negative power never
		// negates.
		float chanceFree = (power > 0) ? scale(5f, 2.5f, power) / 100f : 0f;
		// A gain of zero or less is returned as is; a negated gain returns 0 and shows a status
		// text when the hero has a sprite.
		if (chanceFree > 0 && gain > 0 && Random.nextFloat() < chanceFree) {
			if (hero.sprite != null)
				hero.sprite.showStatus(0x00ff00, Messages.get(ManaConduit.class, "free"), -1);
			return 0;
		}
		return gain;
	}

	@Override
	public final BraceletBuff createBuff() {
		return new Conduit();
	}

	@Override
	public final Object[] getDescArgs(int level) {
		// Negative levels show a positive magnitude, e.g. level -1 gives 15.
		if (level < 0) return new Object[]{Messages.formatNumber(scale(15, 10, level) / 100f * -100f)};
		float mightBinding = (level > 0) ? scale(5f, 2.5f, level) / 100f : 0f;
		return new Object[]{Messages.formatNumber(scale(15, 10, level) / 100f * 100f), Messages.formatNumber(mightBinding * 100f)};
	}

	public class Conduit extends BraceletBuff {}
}
