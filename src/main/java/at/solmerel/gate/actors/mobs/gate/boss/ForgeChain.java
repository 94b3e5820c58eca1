/*
 * Chains the hero to the forge boss. onChained puts ForgeChained on a living hero, with a separate
 * first-time message. While the buff lasts, onTurn drags a hero more than three cells away onto a
 * free cell beside the boss. onMapChanged places a ForgeAnvil near the boss, onDeath removes the
 * buff, and the broken flag both stops chaining and yanking and makes allowsAbility refuse CHAIN.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ForgeChained;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.objects.ForgeAnvil;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Chains;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.effects.Pushing;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.ValueSupplier;

/**
 * Forge chain: shackles the hero (ForgeChained) when the mechanic is
 * triggered, yanks a shackled hero back beside the boss, and places an
 * anvil near the boss. Once broken, the chain ability is no longer allowed.
 */
final class ForgeChain extends BossMechanic {

	public boolean broken = false;
	public boolean told = false;

	@Override
	public final void onChained(GateBoss gate, Char ch) {
		// Chains nothing when broken, for any char that is not a hero, or for a dead hero.
		if (broken || !(ch instanceof Hero) || !ch.isAlive()) {
			return;
		}
		Buff.attachScaled(ch, ForgeChained.class, new ValueSupplier(14), 8.0f);
		// told is set after the key is chosen, so only the first chaining uses the _first line.
		String key = told ? "forge_chained" : "forge_chained_first";
		GLog.info(Messages.format(GateBoss.class, key, gate.name()));
		told = true;
	}

	@Override
	public final void onDeath(GateBoss gate) {
		Hero hero = Run.instance.hero;
		if (hero != null) {
			Buff.detachAll(hero, ForgeChained.class);
		}
	}

	@Override
	public final boolean onTurn(GateBoss gate) {

		Level level = Run.instance.level;

		//yank a shackled hero more than 3 cells away onto the free cell beside the boss closest to them
		Hero hero = Run.instance.hero;
		// The hero is yanked only when strictly more than 3 cells away: a distance of 4 yanks, 3
		// does not. A paralysed boss never yanks.
		if (!broken && hero != null && hero.isAlive() && hero.hasBuff(ForgeChained.class)
				&& gate.paralysed <= 0 && level.distance(gate.pos, hero.pos) > 3) {
			int spot = -1;
			// Keeps the in-bounds, passable, unoccupied neighbour nearest the hero. The strict
			// less-than means that on a tie the earlier offset in neighbourOffsets wins.
			for (int off : Nav.neighbourOffsets) {
				int cell = gate.pos + off;
				if (cell >= 0 && cell < level.length && level.passable[cell] && !level.solid[cell]
						&& Turns.occupancy.getAt(cell) == null
						&& (spot == -1 || level.distance(hero.pos, cell) < level.distance(hero.pos, spot))) {
					spot = cell;
				}
			}
			// With no free neighbour the hero stays put and no message is logged.
			if (spot != -1) {
				//chain visual, sound and push animation while both sprites are on stage
				if (gate.sprite != null && gate.sprite.parent != null && hero.sprite != null) {
					gate.sprite.parent.add(new Chains(
							gate.sprite.getCenter(), hero.sprite.getCenter(), Effects.Kind.CHAIN, null));
					Sample.INSTANCE.playDefault(
							Assets.Sounds.chainsSound);
					SoundCue.play(gate.pos);
					Pushing.push(hero, hero.pos, spot, null);
				}
				// The move happens whether or not the sprites are on stage; only the effects above
				// depend on them.
				hero.placeAt(spot);
				level.repositionChar(hero);
				hero.cancelErrand();
				if (hero.sprite != null) {
					Gate.refreshVision();
					GameScene.refreshAll();
				}
				GLog.info(Messages.format(GateBoss.class, "forge_yank", gate.name()));
			}
		}

		// Returns false in every case, including after a yank.
		return false;
	}

	@Override
	public final void onMapChanged(GateBoss gate, Level level) {
		//prefer a cell 3 to 5 away with all neighbours free, else any free cell 2 to 8 away
		int site = pickAnvilSite(gate, level, true);
		if (site == -1) {
			site = pickAnvilSite(gate, level, false);
		}
		if (site != -1) {
			ForgeAnvil anvil = new ForgeAnvil();
			anvil.placeAt(site);
			GateBoss.placeMob(level, anvil);
		}
	}

	/**
	 * The strict pass needs a distance of 3 to 5 and every neighbour free; the loose pass accepts
	 * 2 to 8 with no neighbour check. One candidate is chosen at random, or -1 if there are none.
	 */
	public static int pickAnvilSite(GateBoss gate, Level level, boolean strict) {
		ArrayList<Integer> cells = new ArrayList<>();
		for (int c = 0; c < level.length; c++) {
			int dist = level.distance(gate.pos, c);
			if (dist < (strict ? 3 : 2) || dist > (strict ? 5 : 8) || !isFreeCell(level, c)
					|| !gate.inReachOn(level, c) || !gate.isCellFree(level, c))
				continue;
			boolean clear = true;
			if (strict) {
				for (int off : Nav.neighbourOffsets) {
					// Neighbours off the map fail isFreeCell, so a cell at the map edge can never
					// pass the strict test.
					if (!isFreeCell(level, c + off)) {
						clear = false;
						break;
					}
				}
			}
			if (clear) {
				cells.add(c);
			}
		}
		return cells.isEmpty() ? -1 : Random.pickRandom(cells);
	}

	public static boolean isFreeCell(Level level, int cell) {
		// The bounds check comes first so the arrays are only indexed with a valid cell; marked
		// cells and cells holding a mob do not count as free.
		return cell >= 0 && cell < level.length && level.passable[cell] && !level.solid[cell]
				&& !level.marked[cell] && level.mobs.mobAt(cell) == null;
	}

	@Override
	public final void store(Bundle bundle) {
		bundle.writer.putBoolean("forge_broken", broken);
		bundle.writer.putBoolean("forge_told", told);
	}

	@Override
	public final void restore(Bundle bundle) {
		broken = bundle.has("forge_broken");
		told = bundle.has("forge_told");
	}

	@Override
	public final boolean allowsAbility(BossAbility ability) {
		// False only when the chain is broken and the ability asked about is CHAIN.
		return !broken || ability != BossAbility.CHAIN;
	}

}
