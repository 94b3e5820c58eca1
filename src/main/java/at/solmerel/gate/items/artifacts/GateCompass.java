/*
 * An equippable artifact that spends charges either to reveal visited tiles around the level exit
 * or, once it can awaken and is full, to move the hero next to the exit. Charges refill two ways:
 * onChargeTick adds a fixed rate of 0.25 per unit of time, and the Bearing aura adds a fraction
 * each turn scaled by the conduit multiplier and by level. Each locate adds xp, and enough xp
 * calls upgrade, which raises maxCharges.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bracelets.ManaConduit;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class GateCompass extends Artifact {

	// ability = "LOCATE": reveal explored tiles around the level exit.
	// awakened = "JUMP": if charged to the top, move the hero onto a free tile
	// adjacent to the exit.

	{
		image = 304;

		awakenThreshold = 5;

		charges = 1;
		chargeFraction = 0;
		maxCharges = 2;

		defaultAction = AC_LOCATE;
	}

	private static final String AC_LOCATE = "LOCATE";
	private static final String AC_JUMP = "JUMP";

	@Override
	public void execute( Hero hero, String action ) {
		super.execute( hero, action );

		if (action.equals( AC_JUMP )) {
			if (!isEquipped( hero )) {
				GLog.warning( Messages.forClass( Artifact.class, "need_to_equip" ) );
				return;
			}
			if (cursed) {
				GLog.error( Messages.get( this, "cursed" ) );
				return;
			}
			// Jump needs both awakening and a full store, and it then empties all charges rather
			// than spending one.
			if (!canAwaken() || charges < maxCharges) {
				GLog.warning( Messages.get( this, "jump_not_full" ) );
				return;
			}
			int e = Run.instance.level.exit();
			if (e <= 0) {
				GLog.error( Messages.get( this, "no_exit" ) );
				return;
			}
			if (hero.rooted) {
				GLog.error( Messages.get( this, "jump_rooted" ) );
				return;
			}

			// Pick a free, passable tile next to the exit to jump onto.
			ArrayList<Integer> candidates = new ArrayList<>();
			// An offset is kept only if its cell is in range, passable, not solid and unoccupied,
			// so an exit on the map edge or ringed by actors can leave no candidates.
			for (int n : Nav.neighbourOffsets) {
				int p = e + n;
				if (p >= 0 && p < Run.instance.level.length
						&& Run.instance.level.passable[p]
						&& !Run.instance.level.solid[p]
						&& Turns.occupancy.getAt(p) == null) {
					candidates.add( p );
				}
			}
			if (candidates.isEmpty()) {
				GLog.error( Messages.get( this, "jump_blocked" ) );
				return;
			}
			int dest = Random.pickRandom( candidates );

			charges = 0;
			chargeFraction = 0;
			Transit.teleportTo( dest, hero );
			Run.instance.level.occupyCell( hero );
			Gate.refreshVision();
			GameScene.updateView();
			GLog.info( Messages.get( this, "jumped" ) );
			Item.updateQuickslot();
			hero.spend( 1f );
			return;
		}

		if (!action.equals( AC_LOCATE )) {
			return;
		}

		if (!isEquipped( hero )) {
			GLog.warning( Messages.forClass( Artifact.class, "need_to_equip" ) );
			return;
		}
		if (charges <= 0) {
			GLog.warning( Messages.get( this, "no_charge" ) );
			return;
		}
		if (cursed) {
			GLog.error( Messages.get( this, "cursed" ) );
			return;
		}

		int e = Run.instance.level.exit();
		if (e <= 0) {
			GLog.error( Messages.get( this, "no_exit" ) );
			return;
		}

		// Reveal every explored tile within reach of the exit; reach grows with level.
		int reach = 4 + level * 2;
		// These locals alias the level's own arrays, so marking an entry here updates the level's
		// map directly.
		boolean[] revealed = Run.instance.level.mapped;
		boolean[] discovered = Run.instance.level.visited;
		for (int i = 0; i < Run.instance.level.length; i++) {
			if (discovered[i] && Run.instance.level.distance( i, e ) <= reach) {
				revealed[i] = true;
			}
		}
		GameScene.updateView();
		ScrollOfMagicMapping.map( e );

		Sample.INSTANCE.playDefault( Assets.Sounds.readSound );
		GLog.info( Messages.get( this, "located" ) );

		// With level 0 this is 4 tiles and with level 3 it is 10.
		charges--;
		// Each locate counts toward the next level until the threshold is reached.
		xp++;
		// xp resets on each level-up, so going from level 0 needs 2 locates, from level 1 needs 3,
		// and levels stop rising at the threshold of 5.
		if (level < awakenThreshold && xp >= level + 2) {
			xp = 0;
			upgrade();
			GLog.info( Messages.get( this, "level_up" ) );
		}
		Item.updateQuickslot();
		hero.spend( 1f );
	}

	@Override
	public Item upgrade() {
		// This uses the level as it is when upgrade is called: level 0 gives 2, level 1 gives 3
		// and level 3 gives 4.
		maxCharges = 2 + (level+1)/2;
		super.upgrade();
		return this;
	}

	@Override
	public ArrayList<String> actions( Hero hero ) {
		ArrayList<String> actions = super.actions( hero );
		// Both actions are offered only with at least one charge and no magic immunity, a check
		// that execute itself does not make.
		if (isEquipped( hero ) && charges > 0 && !cursed && !hero.hasBuff(MagicImmune.class)) {
			actions.add( AC_LOCATE );
			if (canAwaken() && charges >= maxCharges) {
				actions.add( AC_JUMP );
			}
		}
		return actions;
	}

	@Override
	public Aura createAura() {
		return new Bearing();
	}

	@Override
	public void onChargeTick(float delta, Hero hero) {
		if (cursed || hero.hasBuff(MagicImmune.class)) return;
		accumulateCharge(delta, 0.25f);
		// Whole units of chargeFraction move into charges until the cap; once at the cap any
		// leftover fraction is dropped so it cannot bank.
		while (chargeFraction >= 1 && charges < maxCharges) {
			chargeFraction -= 1;
			charges++;
		}
		if (charges >= maxCharges) {
			chargeFraction = 0;
		}
		Item.updateQuickslot();
	}

	public class Bearing extends Aura {

		@Override
		public boolean act() {
			if (charges < maxCharges && !cursed && !target.hasBuff(MagicImmune.class)) {
				float multiplier = ManaConduit.getMultiplier(target);
				// With a multiplier of 1, one charge takes 150 turns at level 0 and 75 turns at
				// level 5.
				chargeFraction += multiplier / (150f - level * 15f);
				if (chargeFraction >= 1) {
					chargeFraction--;
					charges++;
					Item.updateQuickslot();
				}
			}
			spend( 1f );
			return true;
		}

	}
}
