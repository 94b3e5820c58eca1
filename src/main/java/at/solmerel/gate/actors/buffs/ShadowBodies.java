/*
 * Turns a corpse held in a ShadowArmy into a new shadow. Checks run in a fixed order: hero and
 * corpse presence, army cap, energy, a body and a free summon cell. Energy is spent before the
 * random roll. On success the shadow is built from the corpse, the corpse is removed, the army's
 * revision is bumped, progress and rewards are recorded, and ShadowCalls spawns the shadow on the
 * corpse's cell.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.FloorLog;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Unrest;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.RankLadder;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.guild.GuildOrders;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.journal.Tips;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Haptics;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

final class ShadowBodies {

	private ShadowBodies() {}

	/* Tries to raise a corpse as a shadow. Returns 0 when nothing was
	 * attempted, 1 when the attempt failed (three failures make the corpse
	 * fade), 2 when the shadow rose. */
	public static int raiseShadow(ShadowArmy army, ShadowArmy.Corpse corpse, float chanceBonus, boolean free) {
		Hero actor = army.getHero();
		ArrayList shadows = army.shadows;
		ArrayList corpses = army.corpses;
		// Every early return of 0 happens before energy is spent or tries are counted.
		if (actor == null || !corpses.contains(corpse)) {
			return 0;
		}
		if (shadows.size() >= ShadowArmy.armyCap(actor)) {
			GLog.warning(Messages.get(ShadowArmy.class, "army_full", ShadowArmy.armyCap(actor)));
			return 0;
		}
		int ariseCost = ShadowArmy.ariseCost(actor, corpse);
		// A free raise skips both the energy check and the deduction.
		if (!free && Run.instance.energy < ariseCost) {
			GLog.warning(Messages.get(ShadowArmy.class, "no_energy", ariseCost));
			return 0;
		}
		Mob body = corpse.getMob();
		if (body == null || ShadowCalls.findSummonCell(corpse.pos, Char.hasProperty(body, Char.Property.LARGE)) == -1) {
			GLog.warning(Messages.get(ShadowArmy.class, body == null ? "no_corpse" : "no_room"));
			return 0;
		}

		if (!free) {
			// Energy is spent before the roll, so a failed attempt still costs it.
			Run.instance.energy -= ariseCost;
		}
		// The raise fails when the roll reaches the chance. With a chance of 0.4, a roll of 0.55
		// fails and a roll of 0.2 succeeds.
		if (Random.nextFloat() >= ShadowArmy.ariseChance(actor, corpse, chanceBonus)) {
			int misses = ++corpse.tries;
			Sample.INSTANCE.playDefault(Assets.Sounds.cursedSound);
			CellEmitter.emitCell(corpse.pos).burst(Particles.twinkleLarge, 6);
			if (misses >= 3) {
				corpses.remove(corpse);
				army.revision++;
				army.updateActionIndicator();
				GLog.warning(Messages.get(ShadowArmy.class, "arise_fade"));
				return 1;
			}
			// The message shows the attempts left, e.g. 2 after the first miss.
			GLog.warning(Messages.get(ShadowArmy.class, "arise_fail", 3 - misses));
			return 1;
		}

		/* The shadow keeps its body's rank and starts at that rank's lowest
		 * level. */
		ShadowArmy.Shadow shadow = new ShadowArmy.Shadow();
		shadow.kind = corpse.kind;
		shadow.bossKind = corpse.bossKind;
		shadow.experience = corpse.experience;
		shadow.rank = corpse.rank;
		shadow.level = RankLadder.thresholdAt(shadow.rank);
		// The xp is set to the total for the starting level so that later growth counts on from
		// that point.
		shadow.xp = ShadowGrowth.totalPoints(shadow.level);
		shadow.seed = Random.nextLong();
		shadow.trait = corpse.trait;
		if (!corpse.name.isEmpty()) {
			/* The corpse's name carries over to the shadow. */
			shadow.label = corpse.name;
		}
		shadows.add(shadow);
		corpses.remove(corpse);
		/* Settle any Unrest on the corpse's cell and let a gate boss react
		 * to the raise there. */
		int ariseCell = corpse.pos;
		Blob ariseUnrest = Run.instance.level.blobs.get(Unrest.class);
		if (ariseUnrest != null) ariseUnrest.clearCell(ariseCell);
		GateBoss.tickBossMechanic(ariseCell);
		// Bumping revision and refreshing the indicator tell the army that its lists have changed.
		army.revision++;
		army.updateActionIndicator();
		Run.instance.statistics.shadowsRaised++;

		Class kinKind = body.getClass();
		if (HunterProfile.isGuildRun()) GuildOrders.recordProgress(GuildOrders.Kind.RAISE,
				Kin.of(kinKind));
		FloorLog.addEntry(FloorLog.Kind.SHADOW, shadow.baseName());
		Badges.incrementCounter(1, "shadows_raised");
		// The badge checks the army size after adding, so the badge is granted on any raise that
		// leaves five or more shadows.
		if (shadows.size() >= 5) {
			Badges.grantBadge(Badge.SHADOW_ARMY);
		}
		Achievements.unlockAchievement("first_shadow");
		Tips.SHADOW.show(null);
		GLog.positive(Messages.get(ShadowArmy.class, "arise_success", shadow.baseName(), GateCreature.rankLetter(shadow.rank)));
		if (shadow.isSqueaker()) {
			GLog.highlight(Messages.get(SirSqueaks.class, "risen", Messages.get(SirSqueaks.class, "name")));
		}
		// Spawning comes last, after the shadow is already listed in the army.
		ShadowCalls.spawnShadow(army, shadow, corpse.pos);
		Haptics.pulse();
		return 2;
	}
}
