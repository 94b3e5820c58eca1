/*
 * Colours the particles around a spellbook by its element. colorOf maps an element name to a
 * colour. MoteFactory emits one-pixel particles at the emitter's point, in the colour of its
 * book's current element, each living half a second to a second.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.PixelParticle;
import at.solmerel.gate.utils.VisualRandom;

/** The motes of magic that float about a spellbook, in the colour of its school. */
public final class SpellMote {

	private SpellMote() {
	}

	public static int colorOf(String element) {
		switch (element) {
			case "FIRE": return 0xFF6600;
			case "FROST": return 0x88CCFF;
			case "EARTH": return 0x996633;
			case "LIGHTNING": return 0xFFFF66;
			case "POISON": return 0x66FF33;
			case "LIGHT": return 0xFFFFFF;
			case "BLOOD": return 0xCC0000;
			case "DEMON": return 0x660099;
			// Any name not listed above gets this fallback colour.
			default: return 0xCC66FF;
		}
	}

	public static class MoteFactory extends Emitter.Factory {

		public final MagesSpellbook book;

		public MoteFactory(MagesSpellbook book) {
			this.book = book;
		}

		@Override
		public void emitParticle(Emitter emitter, int index, float x, float y) {
			PixelParticle p = emitter.obtain(PixelParticle.class);
			// The element is read on each emission, so a change of school recolours new motes at
			// once.
			p.setColor(colorOf(book.elementName()));
			p.setSize(1f);
			p.posX = x;
			p.posY = y;
			p.lifeSpan = p.timeLeft = VisualRandom.nextFloatInRange(0.5f, 1f);
		}
	}
}
