/*
 * Defines a fast, flying, frail gate creature whose element follows the biome current when it is
 * built. getElement maps that biome to one of four elements, and the element then selects the
 * immunities added at construction, the sprite name, the name and description keys, and the extra
 * effect of bonus hits. Every bonus hit also tries to knock an adjacent living target away with
 * the blast wave throw.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;

import unnamed.Interpolator;
import unnamed.ObjectFactory;

public class WindElemental extends GateCreature {
	/**
	 * Declared before the initializer block, so it is already set when the block's switch calls
	 * getElement; it is read once per instance and keeps the element fixed afterwards.
	 */
	public final GateBiome biome = GateBiome.current();

	{
		hpScale = 0.7f;
		attackScale = 1.4f;
		baseSpeed = 1.5f;
		flying = true;
		switch (getElement()) {
			case SNOW:
				immunities.add(Frost.class);
				immunities.add(Chill.class);
				break;

			case FIRE:
				immunities.add(Burning.class);
				break;
		}
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		switch (getElement()) {
			case SAND:
				return "wind_elemental_sandy";

			case SNOW:
				return "wind_elemental_snow";

			case FIRE:
				return "wind_elemental_fiery";

			default:
				return "wind_elemental";
		}
	}

	@Override
	public final String name() {
		// The key is the element name in lower case, such as name_snow; description uses the same
		// scheme with desc_.
		return Messages.get(WindElemental.class, Interpolator.concat("name_", getElement().name().toLowerCase()));
	}

	@Override
	public final String description() {
		return Messages.get(WindElemental.class, Interpolator.concat("desc_", getElement().name().toLowerCase()));
	}

	// The element follows the biome the elemental was created in.
	public final Element getElement() {
		Element element = Element.WIND;
		if (biome == null) return element;
		// Ordinals 3, 5 and 7 give SAND, SNOW and FIRE; any other ordinal, or a null biome, gives
		// WIND.
		switch (biome.ordinal()) {
			case 3:
				return Element.SAND;

			case 5:
				return Element.SNOW;

			case 7:
				return Element.FIRE;

			default:
				return element;
		}
	}

	@Override
	public final void onBonusHit(int count, Char ch) {
		switch (getElement()) {
			case FIRE: {
				// FIRE sets the burning buff's left value to 8 before the knockback.
				Buff.getOrAttach(ch, Burning.class, new ObjectFactory(2)).left = 8.0f;
				applyBlastWave(ch);
				break;
			}

			case SNOW: {
				applyBlastWave(ch);
				// Chill is added only if the knockback left the target alive.
				if (ch.isAlive()) Buff.attachScaled(ch, Chill.class, new ObjectFactory(3), 3f);
				break;
			}

			case SAND:
				Buff.attachScaled(ch, Blindness.class, new ObjectFactory(16), 2f);
				applyBlastWave(ch);
				break;

			case WIND: {
				applyBlastWave(ch);
				break;
			}
		}
	}

	public final void applyBlastWave(Char ch) {
		if (ch.isAlive() && Run.instance.level.adjacent(pos, ch.pos)) {
			// The line runs from the target to the cell mirrored past it, away from the elemental:
			// elemental at 10 and target at 11 give an end cell of 12.
			Sightline line = new Sightline(ch.pos, (ch.pos - pos) + ch.pos, 6);
			WandOfBlastWave.throwChar(ch, line, 2, false, true, this);
		}
	}

	public enum Element {WIND, SAND, SNOW, FIRE}
}
