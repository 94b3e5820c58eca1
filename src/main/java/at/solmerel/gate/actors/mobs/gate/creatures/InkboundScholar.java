/*
 * act() counts pageCooldown down each turn; when it hits zero while the scholar hunts a living foe
 * within 6 cells, it places a LoosePage on the first free neighbour in Nav.neighbourOffsets order
 * and spends the turn, otherwise it falls back to the base act(). Both counters are saved and
 * restored so a reload keeps them.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

import unnamed.ObjectFactory;
import unnamed.SpriteEffect;

/**
 * Ranged caster whose hits blind; while hunting a nearby foe it summons a
 * loose page next to itself every 9 turns, at most two in total.
 */
public class InkboundScholar extends GateCreature {
	/**
	 * pageCooldown starts at 3 and act() decrements before testing, so the earliest summon comes
	 * on the third act: 3→2, 2→1, 1→0.
	 */
	public InkboundScholar() { hpScale = 0.85f; damageScale = 0.8f; attackScale = 1.1f; kiteRange = 4; projectileType = 17; properties.add(Char.Property.RISEN); resetStats(); pageCooldown = 3; pages = 0; }
	@Override public final String getSpriteName() { return "inkbound_scholar"; }
	public int pageCooldown, pages;
	public static final int MAX_PAGE_COUNT = 0;
	@Override public final void storeInBundle(Bundle b) { super.storeInBundle(b); b.putAt(pageCooldown, "page_cd"); b.putAt(pages, "pages"); }
	@Override public final boolean act() {
		// A summon sets the cooldown to 9, so the next summon can come on the ninth act after it.
		if (pageCooldown > 0) pageCooldown--;
		// If any condition fails or no neighbour is free, the cooldown stays at 0 and the check
		// repeats on the next act.
		if (pageCooldown <= 0 && pages < 2 && alignment == Char.Alignment.HOSTILE && mind == huntMind
				&& foe != null && foe.isAlive() && paralysed <= 0 && Run.instance.level.distance(pos, foe.pos) <= 6) {
			// Summon a page on the first free neighbouring cell.
			int spot = -1;
			for (int off : Nav.neighbourOffsets) { int c = pos + off;
				if (c >= 0 && c < Run.instance.level.length && Run.instance.level.passable[c] && !Run.instance.level.avoid[c]
						&& Turns.occupancy.getAt(c) == null) { spot = c; break; } }
			if (spot >= 0) {
				LoosePage p = new LoosePage(); p.bind(); p.placeAt(spot); p.mind = p.huntMind;
				GameScene.add(p);
				SheetEffect.playIfVisible(spot, SheetEffect.Kind.PORTAL_PURPLE, false, 0);
				pages++;
				if (this.sprite != null && this.sprite.visible) { this.sprite.zap(spot, new SpriteEffect(13));
					this.sprite.showStatus(0xFF8800, Messages.get(this, "page"), -1); }
				pageCooldown = 9;
				// Spending paceMultiplier() and returning true makes the summon take the whole
				// turn, so super.act() does not run.
				spend(paceMultiplier());
				return true;
			}
		}
		return super.act();
	}
	// A hit blinds the target for a turn.
	@Override public final void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Blindness.class, new ObjectFactory(16), 1f); }
	@Override public final void restoreFromBundle(Bundle b) { super.restoreFromBundle(b); pageCooldown = b.getInt("page_cd"); pages = b.getInt("pages"); }
}
