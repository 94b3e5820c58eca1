package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.EffectCallback;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.BoundSupplier;
import unnamed.Util;
import unnamed.SpawnSupplier;

/**
 * Bringing shadows out and sending them back: the cost and cell checks of a summon, placing the
 * mob in the level, the "summon everything ready" call, and the cooldown paid on recall.
 */
final class ShadowCalls {

	private ShadowCalls() {
	}

	/** What happened when the hunter tried to bring a shadow out. */
	public enum Call {
		/** Stands beside the hunter. */
		CAME,
		/** Not enough energy. */
		NO_ENERGY,
		/** No free cell to appear in. */
		NO_ROOM,
		/** The shadow is bound to the hunter's blade. */
		BOUND,
		/** The shadow could not be brought out; the energy was refunded. */
		FAILED
	}

	/**
	 * Checks run before any energy is spent, so BOUND, NO_ENERGY and NO_ROOM leave the hero's mana
	 * untouched. Cost is power/4 + 1 plus the resting surcharge: power 8 with 25 cooldown turns
	 * left costs 2 + 1 + 3 = 6.
	 */
	public static Call summon( ShadowArmy.Shadow shadow, ShadowArmy army, Hero hero ) {
		if (ShadowBlade.matchesBlade(army, shadow)) return Call.BOUND;
		int cost = ShadowArmy.powerOf( shadow )/4 + 1 + energyCost( shadow );
		if (hero.mana < cost) return Call.NO_ENERGY;
		Mob mob = shadow.getMob();
		boolean needsGround = mob != null && Char.hasProperty( mob, Char.Property.IMMOBILE );
		// Immobile shadows need a summonable cell, so the room check has to use the same rule
		// spawnShadow applies.
		if (findSummonCell( hero.pos, needsGround ) == -1) return Call.NO_ROOM;

		// Mana is taken before spawning and given back in full if no body appears, so a FAILED
		// call costs nothing.
		hero.mana -= cost;
		if (spawnShadow( army, shadow, hero.pos ) == null) {
			hero.mana += cost;
			return Call.FAILED;
		}
		// The remaining cooldown was paid for in energy, so it is cleared once the shadow is out.
		shadow.waitTurns = 0;
		return Call.CAME;
	}

	/**
	 * Takes a shadow's body off the field. With {@code byCooldown} the shadow also has to rest,
	 * longer the more hurt and the more powerful it is; the shadow record itself always stays.
	 */
	public static void dismiss( ShadowArmy army, ShadowArmy.Shadow shadow, boolean byCooldown ) {
		Mob mob = ShadowArmy.findMob( shadow );
		// The link is cleared before the null check, so a shadow whose body is already gone still
		// counts as not out.
		shadow.mobId = 0;
		if (mob == null) return;

		if (byCooldown) {
			Hero hero = army.getHero();
			int missingHp = mob.maxHp - mob.hp;
			// Cooldown scales with the share of hp lost. Max hp 100 at 40 hp with power 5 gives
			// 0.6 * 100 = 60 turns, or 120 under UNMENDED. Max(1, ...) keeps a zero max hp from
			// dividing by zero. A shadow at full hp gets no cooldown and no message.
			float cooldown = missingHp / (float) Math.max( 1, mob.maxHp )
					* (ShadowArmy.powerOf(shadow)*10 + 50)
					* (GateContract.isActive( GateContract.UNMENDED ) ? 2f : 1f);
			// Each Shadow Return rank cuts 25%, so 120 turns at rank 1 become 90.
			shadow.waitTurns = Math.round( hero != null
					? cooldown * (1f - hero.skillRank( Skill.SHADOW_RETURN ) * 0.25f)
					: cooldown );
			if (shadow.waitTurns > 0) GLog.info( Messages.text( ShadowArmy.class, "dismiss_cooldown", shadow.displayName(), shadow.waitTurns ) );
		}
		releaseMob( mob );
	}

	/**
	 * A shadow that is out reports its body's max hp, which was already scaled when it was
	 * summoned. Otherwise a fresh body is scaled the same way. Returns 0 when no body or hero is
	 * available.
	 */
	public static int getShadowHp( ShadowArmy army, ShadowArmy.Shadow shadow ) {
		Char mob = ShadowArmy.findMob( shadow );
		if (mob != null) return mob.maxHp;
		mob = ShadowArmy.reviveMob( shadow );
		Hero hero = army.getHero();
		return (mob != null && hero != null) ? Util.scaleInt( mob.maxHp, vitalityMultiplier( hero ), 1 ) : 0;
	}

	/* ---------- shadows out in the field ---------- */

	/** +15% per rank of the Vitality skill, more for Shadow Reapers and under the Black Heart, adjusted for hero level (capped at 30). */
	public static float vitalityMultiplier( Hero hero ) {
		// Rank 2 gives 1.3, a Shadow Reaper makes that 1.82, and the Black Heart raises it to
		// 2.275. Hero level is clamped to 1..30 and passed zero-based.
		float mult = 1f + 0.15f * hero.skillRank( Skill.SHADOW_VITALITY );
		if (hero.subClass == HeroSubClass.SHADOW_REAPER) mult *= 1.4f;
		if (BlackHeartAwakening.isAwakened()) mult *= 1.25f;
		return Util.levelScale( Math.max( 1, Math.min( 30, hero.level ) ) - 1, 0.01f, 1f, mult );
	}

	/** Extra energy to call a resting shadow: one per 10 turns of cooldown left, one per 20 for named elites. */
	public static int energyCost( ShadowArmy.Shadow shadow ) {
		int perEnergy = shadow.isNamedElite() ? 20 : 10;
		// Rounds up: 25 turns at 10 per energy is (25 + 9) / 10 = 3, and 0 turns costs nothing.
		return (shadow.waitTurns + perEnergy - 1) / perEnergy;
	}

	/**
	 * A free cell within two tiles of the hunter, picked at random among the nearest ring that has
	 * one, or -1 if there is none.
	 */
	public static int findSummonCell( int heroPos, boolean groundedOnly ) {
		Level level = Run.instance.level;
		int w = level.width, h = level.length/w;
		int hx = heroPos % w, hy = heroPos / w;
		ArrayList<Integer> candidates = new ArrayList<>();
		int bestRing = Integer.MAX_VALUE;
		for (int dy = -2; dy <= 2; dy++) {
			for (int dx = -2; dx <= 2; dx++) {
				int x = hx + dx, y = hy + dy;
				// Cells off the map are skipped, so a hero at the left edge cannot pick cells that
				// would wrap onto the row above.
				if (x < 0 || y < 0 || x >= w || y >= h) continue;
				int cell = x + y*w;
				// The ring is the larger of the x and y distances, so the 5x5 square holds rings
				// 0, 1 and 2.
				int ring = Math.max( Math.abs( dx ), Math.abs( dy ) );
				// The scan goes row by row, not ring by ring. A farther cell can be collected
				// first and is dropped once a nearer one turns up.
				if (ring > bestRing || !level.passable[cell] || level.occupied[cell]) continue;
				if (Turns.occupancy.getAt( cell ) != null) continue;
				// immobile shadows may only appear on summonable cells
				if (groundedOnly && !level.spawnable[cell]) continue;
				if (ring < bestRing) {
					bestRing = ring;
					candidates.clear();
				}
				candidates.add( cell );
			}
		}
		return candidates.isEmpty() ? -1 : Random.pickRandom( candidates );
	}

	/** Brings a shadow out beside the hunter at full strength. */
	public static Mob spawnShadow( ShadowArmy army, ShadowArmy.Shadow shadow, int aroundCell ) {
		Hero hero = army.getHero();
		Mob mob = ShadowArmy.reviveMob( shadow );
		if (mob == null || hero == null) return null;
		// The cell is picked again here at random, independently of the check in summon.
		int cell = findSummonCell( aroundCell, Char.hasProperty( mob, Char.Property.IMMOBILE ) );
		if (cell == -1) return null;

		mob.onIdle();
		// Every summon arrives at full health of the scaled max, whatever wounds the shadow had
		// before.
		mob.hp = mob.maxHp = Util.scaleInt( mob.maxHp, vitalityMultiplier(hero), 1 );
		mob.alignment = Char.Alignment.FRIEND;
		mob.mind = mob.roamMind;
		mob.placeAt( cell );
		GameScene.addMob( mob );
		// dismiss clears this id, so it marks whether the shadow is out.
		shadow.mobId = mob.ensureSerial();
		shadow.fought = 0;

		// The supplied buff is cast to ShadowBound, so it must be one.
		Buff buff = (Buff) new BoundSupplier( shadow, 2 ).get();
		buff.activate( mob );
		ShadowBound marker = (ShadowBound) buff;
		marker.customName = shadow.label;
		// Level 11 gives damage 1 + 10 * 0.015 = 1.15 and aim 1 + 10 * 0.02 = 1.2. Ranked gate
		// creatures skip the rank multiplier. refreshBound repeats these formulas, so the two must
		// stay in step.
		marker.growDamage = ((ShadowGrowth.clampLevel( shadow.level, true ) - 1) * 0.015f + 1f)
				* (ShadowGrowth.isRankedGate( mob ) ? 1f : ShadowGrowth.growthMultiplier( shadow.rank ));
		marker.growAim = ((ShadowGrowth.clampLevel( shadow.level, true ) - 1) * 0.02f + 1f)
				* (!ShadowGrowth.isRankedGate( mob ) ? ShadowGrowth.growthMultiplier( shadow.rank ) : 1f);
		Buff trait = ChampionEnemy.fromName( shadow.trait );
		if (trait != null) trait.activate( mob );
		shadow.served = true;
		Run.instance.level.addMob( mob );
		Game.runOnGameThread( new EffectCallback(0, mob) );
		Sample.INSTANCE.playDefault( Assets.Sounds.vanishSound );

		// Rallying Rise: an arriving shadow shields the hunter.
		int rank = hero.skillRank( Skill.RALLYING_RISE );
		if (rank > 0) {
			Buff.getOrAttach( hero, Barrier.class, new SpawnSupplier(2) ).setShield( Run.instance.depth/4 + 2 + rank*2 );
		}
		return mob;
	}

	/** Calls every shadow that is not out yet, in comparator order, and reports those lacking energy or room. */
	public static void summonAll( ShadowArmy army ) {
		Hero hero = army.getHero();
		if (hero == null) return;

		ArrayList<ShadowArmy.Shadow> ready = new ArrayList<>();
		for (ShadowArmy.Shadow shadow : army.shadows) {
			// skip shadows already out and the one bound to the blade
			if (!ShadowArmy.isActive( shadow ) && !ShadowBlade.matchesBlade(army, shadow)) {
				ready.add( shadow );
			}
		}
		if (ready.isEmpty()) {
			GLog.warn( Messages.text( ShadowArmy.class, "none_ready" ) );
			return;
		}
		// Each call pays its own cost, so this order decides who still gets energy once mana runs
		// low.
		ready.sort( new ShadowPowerComparator(army) );

		int summoned = 0;
		StringBuilder poor = new StringBuilder(), noRoom = new StringBuilder();
		ShadowArmy.Shadow best = null; // Highest-ranked shadow that came; it speaks for the group.
		for (ShadowArmy.Shadow shadow : ready) {
			switch (summon( shadow, army, hero )) {
				case CAME:
					summoned++;
					if (best == null || shadow.rank > best.rank) best = shadow;
					break;
				case NO_ENERGY: {
					if (poor.length() > 0) poor.append( ", " );
					poor.append( shadow.displayName() ).append( " (" )
							.append( ShadowArmy.powerOf( shadow )/4 + 1 + energyCost( shadow ) ).append( ')' );
					break;
				}
				case NO_ROOM:
					if (noRoom.length() > 0) noRoom.append( ", " );
					noRoom.append( shadow.displayName() );
					break;
				default: // BOUND and FAILED are not reported
			}
		}
		if (poor.length() > 0) GLog.warn( Messages.text( ShadowArmy.class, "summon_all_poor", poor.toString() ) );
		if (noRoom.length() > 0) GLog.warn( Messages.text( ShadowArmy.class, "summon_all_room", noRoom.toString() ) );
		// best stays null when no shadow came.
		ShadowSpeech.say( best, ShadowSpeech.Occasion.CALLED );
		if (summoned > 0) hero.spendAndNext( 1f ); // Calling takes a turn once any shadow came.
	}

	/** Takes a shadow's body out of the level, with a puff of smoke where the hunter can see it. */
	public static void releaseMob( Mob mob ) {
		if (mob.sprite != null && Run.instance.level != null && Run.instance.level.visible[mob.pos]) {
			CellEmitter.emitCell( mob.pos ).burst( Particles.mistDrift, 6 );
			CellEmitter.emitCell( mob.pos ).burst( Particles.twinkleMedium, 4 );
		}
		// The body leaves the level before its sprite is destroyed. The smoke above is drawn only
		// on cells the hero can see.
		mob.destroy();
		if (mob.sprite != null) mob.sprite.destroy();
	}
}
