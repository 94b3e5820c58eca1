/*
 * A Supplier whose get() switches on the type fixed at construction. Most types build a new buff,
 * blob or sprite on each call. Type 12 instead returns the scroll category's class list as that
 * field holds it.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.MindVision;

import at.solmerel.gate.actors.blobs.SoulField;
import at.solmerel.gate.actors.buffs.Barkskin;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Block;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Drowsy;
import at.solmerel.gate.actors.buffs.Empowered;
import at.solmerel.gate.actors.buffs.FrostImbue;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.PrismaticGuard;
import at.solmerel.gate.actors.buffs.ToxicImbue;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.hero.RogueArts;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.magic.Overload;
import at.solmerel.gate.sprites.MirrorSprite;
import at.solmerel.gate.sprites.PrismaticSprite;

import java.util.function.Supplier;

/**
 * type selects what get() builds: a buff, blob or sprite for the call site that holds it, or a
 * class list.
 */
public final class Amount implements Supplier {
	public final int type;

	/**
	 * The type is not checked here. A value with no case, such as 2, passes construction and fails
	 * only when get() is first called.
	 */
	public Amount(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 1:
			return new MirrorSprite();
		case 3:
			return new FrostImbue();
		case 4:
			return new ToxicImbue();
		case 5:
			return new Cripple();
		case 9:
			return new SoulField();
		case 10:
			return new Empowered();
		case 11:
			return new Overload.NoHeal();
		case 12:
			// Unlike every other case, this builds nothing and hands back the object referenced by
			// SCROLL.classes itself.
			return Generator.Category.SCROLL.classes;
		case 13:
			return new Drowsy();
		case 14:
			return new Barkskin();
		case 15:
			return new PrismaticSprite();
		case 16:
			return new PrismaticGuard();
		case 19:
			return new MindVision();
		case 21:
			return new Weakness();
		case 22:
			return new Poison();
		case 23:
			return new RogueArts.HotStreak();
		case 25:
			return new Block();
		case 29:
			return new Bleeding();
		default:
			// Every number without a case ends up here, including gaps inside the range such as 2,
			// 6 to 8, 17 and 18.
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
