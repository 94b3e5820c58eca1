/*
 * Runs one command from the shadow army menus on one shadow of one army, chosen by the action code
 * fixed at construction. Several codes only open a further menu whose options are new
 * ShadowArmyAction instances, so RELEASE_MENU leads to RELEASE, and WEAPON leads to WEAPON_SWAP or
 * WEAPON_TAKE, only when the player picks that option. Commands that change the army set
 * roster.refreshPending so the open roster redraws; BIND hides the roster instead. Calling,
 * binding and taking a weapon spend one turn of hero time.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.RankLadder;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.scenes.GameScene;

import unnamed.Interpolator;

public final class ShadowArmyAction implements Runnable {

	public static final int RENAME       =  0;
	public static final int RELEASE_MENU =  1;
	public static final int RELEASE      =  4;
	public static final int MANAGE       =  5;
	public static final int SEND         =  6;
	public static final int CALL         =  7;
	public static final int EVOLVE       =  8;

	public final int action;
	public final ShadowArmy       army;
	public final ShadowArmy.Shadow shadow;
	public final ShadowArmyMenus.Roster roster;

	/**
	 * Builds the WEAPON command; the code is fixed here, so this constructor takes no action
	 * parameter.
	 */
	public ShadowArmyAction(final ShadowArmy.Shadow shadow_, final ShadowArmy army_, final ShadowArmyMenus.Roster roster_) {
		action   = WEAPON;
		shadow = shadow_;
		roster = roster_;
		army   = army_;
	}

	/**
	 * Differs from the next constructor only in parameter order; both store the same four fields.
	 */
	public ShadowArmyAction(final ShadowArmy army_, final ShadowArmy.Shadow shadow_, final ShadowArmyMenus.Roster roster_, final int action) {
		this.action = action;
		army  = army_;
		shadow        = shadow_;
		roster        = roster_;
	}

	public ShadowArmyAction(final ShadowArmyMenus.Roster roster_, final ShadowArmy army_, final ShadowArmy.Shadow shadow_, final int action) {
		this.action = action;
		roster    = roster_;
		army      = army_;
		shadow       = shadow_;
	}

	@Override
	public final void run() {
		final int action = this.action;
		final var roster = this.roster;
		final var shadow = this.shadow;
		final var army = this.army;
		switch (action) {
			// Dismisses the shadow from the field first, then detaches the hero's blade if it was
			// bound from this shadow, matched by equal seed and kind. Only after that is the
			// shadow removed from the roster and its weapon dropped.
			case RELEASE -> {
				ShadowCalls.dismiss(army, shadow, false);
				final var blade = ShadowBlade.getBlade(army);
				if (blade != null && shadow.seed == blade.seed
						&& shadow.kind.equals(blade.kind)) blade.detach();
				army.shadows.remove(shadow);
				at.solmerel.gate.utils.GLog.info(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "released", shadow.displayName()));
				ShadowArms.dropWeapon(army, shadow);
				roster.refreshPending = true;
			}
			case RENAME -> GameScene.show(new ShadowArmyMenus.RenameWindow(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "rename"),
						at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "rename_body"), shadow.displayName(),
						at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "rename"), at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "cancel"), army, shadow, roster));
			case EVOLVE -> {
				// Only a shadow whose trial is ready climbs a level; otherwise the branch just
				// refreshes the roster.
				if (ShadowGrowth.isTrialReady(shadow)) {
					// Kept for the name-earned check below and for refreshBound at the end of the
					// branch.
					final int rankBefore = shadow.rank;
					shadow.passed = false;
					shadow.level += 1;
					shadow.rank = RankLadder.findIndex(shadow.level);
					// XP is raised to at least the total for the new level but capped by
					// pointsNeeded, whose second argument is 35 for the right hand and 30
					// otherwise. For example, with a total of 100, a cap of 120 and xp 90, xp
					// becomes 100; with xp 150 it becomes 120.
					shadow.xp = Math.min(ShadowGrowth.pointsNeeded(shadow.level, shadow.rightHand ? 35 : 30), Math.max(ShadowGrowth.totalPoints(shadow.level), shadow.xp));
					ShadowGrowth.levelUp(shadow);
					// At the ladder's top the message switches from rank_up to umbra_up, and the
					// S-rank achievement below is skipped.
					final var capped = RankLadder.levelFor(shadow.level) == RankLadder.COUNT;
					at.solmerel.gate.utils.GLog.positive(capped ? at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "umbra_up", shadow.displayName())
							: at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "rank_up", shadow.displayName(), GateCreature.rankLetter(shadow.rank)));
					// Fires only on the climb that crosses from below rank 4 to 4 or more, the
					// same threshold MANAGE uses to allow renaming.
					if (rankBefore < 4 && shadow.rank >= 4) at.solmerel.gate.utils.GLog.highlight(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "name_earned", shadow.displayName()));
					ShadowSpeech.say(shadow, ShadowSpeech.Occasion.TRIAL);
					if (shadow.rank >= ShadowGrowth.maxGrade && !capped) at.solmerel.gate.online.Achievements.unlockAchievement("shadow_s_rank");
					// Celebrate the climb on the battlefield if the shadow is fielded.
					final var riser = ShadowArmy.findMob(shadow);
					if (riser != null) {
						Sample.INSTANCE.play(Assets.Sounds.levelUpSound);
						// The sound plays whenever the shadow is fielded; the particles and
						// floating text need a sprite.
						if (riser.sprite != null) {
							at.solmerel.gate.effects.CellEmitter.emitCell(riser.pos).burst(at.solmerel.gate.effects.particles.Particles.sparkSpiral, 12);
							riser.sprite.showStatus(0xFF00, at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "rank_float", ShadowGrowth.describeGrade(shadow.level)), -1);
						}
					}
					// Receives the rank from before the climb, so it can compare it with the new
					// rank.
					ShadowGrowth.refreshBound(army, shadow, rankBefore);
				}
				roster.refreshPending = true;
			}
			// Confirmation step: only the release option carries a RELEASE action, and cancel has
			// no runnable.
			case RELEASE_MENU -> {
				final var menu = new ShadowArmyMenus.Menu();
				menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "release"),       0xFF5555,  true, new ShadowArmyAction(army, shadow, roster, ShadowArmyAction.RELEASE));
				menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "cancel"),            -1, true,  null);
				menu.show(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "release_title", shadow.displayName()),
                        at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "release_confirm", shadow.displayName()));
			}
			// The body grows by paragraphs: the rename note, then either the right-hand note or,
			// for a shadow that is not the right hand but has reached the level cap, a hint.
			case MANAGE -> {
				String body = at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "manage_msg");
				// Shadows of rank 4 and up may be renamed.
				body = Interpolator.concat(body, "\n\n", at.solmerel.gate.messages.Messages.get(ShadowArmy.class, shadow.rank >= 4 ? "name_open" : "name_locked"));
				if (shadow.rightHand) body = Interpolator.concat(body, "\n\n", at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "right_hand_manage"));
				else if (ShadowGrowth.reachedCap(shadow.level)) body = Interpolator.concat(body, "\n\n", at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "right_hand_hint"));
				final var menu = new ShadowArmyMenus.Menu();
				// The enabled flag uses the same rank >= 4 test as the body text, so the option
				// and the note agree.
				menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "rename"),  -1,  shadow.rank >= 4, new ShadowArmyAction(roster, army, shadow, ShadowArmyAction.RENAME));
				menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "release"),       0xFF5555,  true, new ShadowArmyAction(roster, army, shadow, ShadowArmyAction.RELEASE_MENU));
				menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "cancel"),            -1, true,  null);
				menu.show(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "manage_title", shadow.displayName()), body);
			}
			// Works only for an inactive shadow while the army has a hero; the roster refreshes in
			// every case.
			case CALL -> {
				final var hero = army.getHero();
				if (hero != null && !ShadowArmy.isActive(shadow)) {
					// Ordinal of the call result: 0 called, 1 no energy, 2 no room, 3 bound to the blade.
					final int presence = ShadowCalls.summon(shadow, army, hero).ordinal();
					if (presence == 0) {
						ShadowSpeech.say(shadow, ShadowSpeech.Occasion.CALLED);
						Hero heroh = Run.instance.hero;
						// Time is charged to Run.instance.hero, checked for null separately from
						// army.getHero().
						if(heroh != null) heroh.spend(1.0f);
					} else if (presence == 3) at.solmerel.gate.utils.GLog.warning(at.solmerel.gate.messages.Messages.get(ShadowBlade.class, "is_bound", shadow.displayName()));
					else if (presence == 1) at.solmerel.gate.utils.GLog.warning(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "no_energy", ShadowArmy.powerOf(shadow) / 4 + 1 + ShadowCalls.energyCost(shadow)));
					else if (presence == 2) at.solmerel.gate.utils.GLog.warning(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "no_room"));
				}
				roster.refreshPending = true;
			}
			case SEND    -> {
				// Passes true, unlike RELEASE, which passes false and then removes the shadow from
				// the roster.
				ShadowCalls.dismiss(army, shadow, true);
				roster.refreshPending = true;
			}
			// An unarmed shadow goes straight to weapon picking; an armed one gets a swap, take or
			// cancel menu.
			case WEAPON -> {
				if (shadow.weapon == null) {
					ShadowArmyMenus.pickWeapon(shadow, army, roster);
				} else {
					final var menu = new ShadowArmyMenus.Menu();
					menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "weapon_swap"), -1, true, new ShadowArmyAction(roster, army, shadow, ShadowArmyAction.WEAPON_SWAP));
					menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "weapon_take"), -1, true, new ShadowArmyAction(army, shadow, roster, ShadowArmyAction.WEAPON_TAKE));
					menu.addOption(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "cancel"),      -1, true, null);
					menu.show(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "weapon_title", shadow.displayName()), at.solmerel.gate.actors.buffs.ShadowArmyMenus.describeWeapon(shadow));
				}
			}
			case WEAPON_SWAP -> ShadowArmyMenus.pickWeapon(shadow, army, roster);
			case BIND -> {
				// The roster closes before the checks, so a refused bind still closes it.
				roster.hide();
				final var hero = army.getHero();
				// Binding needs a hero and a shadow of rank 3 or more that is not on the field,
				// not waiting out turns and not already matched by the current blade.
				if (hero == null || shadow.rank < 3 || ShadowArmy.findMob(shadow) != null || shadow.waitTurns > 0 || at.solmerel.gate.actors.buffs.ShadowBlade.matchesBlade(army, shadow)) return;
				// For example, power 10 costs 10/4 + 1 = 3 energy; energy is checked before
				// anything is deducted.
				final int cost = ShadowArmy.powerOf(shadow) / 4 + 1;
				if (Run.instance.energy < cost) { at.solmerel.gate.utils.GLog.warning(at.solmerel.gate.messages.Messages.get(ShadowArmy.class, "no_energy", cost)); return; }
				Run.instance.energy -= cost;
				/* swap, don't stack: only one blade at a time. Cancel any prior blade before applying. */
				final var prior = hero.buff(at.solmerel.gate.actors.buffs.ShadowBlade.class);
				if (prior != null) prior.detach();
				final var blade =
					at.solmerel.gate.actors.buffs.Buff.attachScaled(hero, at.solmerel.gate.actors.buffs.ShadowBlade.class, at.solmerel.gate.actors.buffs.ShadowBlade::new, 20.0F);
				blade.seed = shadow.seed;
				blade.kind = shadow.kind;
				blade.shadowName = shadow.displayName();
				blade.voice = at.solmerel.gate.actors.buffs.ShadowSpeech.voiceOf(shadow).name();
				// Level is clamped to 1..30 and halved, then 5 is added per rank above 2; for
				// example, level 14 at rank 4 gives 7 + 10 = 17.
				blade.power = shadow.rank < 3 ? 0 : Math.max(1, Math.min(30, shadow.level)) / 2 + (shadow.rank - 2) * 5;
				at.solmerel.gate.audio.Sample.INSTANCE.play(at.solmerel.gate.Assets.Sounds.empowerSound);
				if (hero.sprite != null) hero.sprite.emitter().burst(at.solmerel.gate.effects.particles.Particles.ringPulse, 10);
				// Picks the bound_fist message when the hero has no weapon equipped.
				at.solmerel.gate.utils.GLog.positive(at.solmerel.gate.messages.Messages.get(at.solmerel.gate.actors.buffs.ShadowBlade.class, hero.belongings.getWeapon() == null ? "bound_fist" : "bound", shadow.displayName(), blade.power, 20));
				hero.spend(1f);
			}
			// Every code not listed above, WEAPON_TAKE included, ends here.
			default -> {
				// WEAPON_TAKE
				Hero hero = army.getHero();
				// Time is spent only when the shadow held a weapon, dropWeapon returned true and a
				// hero exists.
				if (shadow.weapon != null && ShadowArms.dropWeapon(army, shadow) && hero != null) hero.spend(1f);
				roster.refreshPending = true;
			}
		}
	}

	/**
	 * Declared after run(); these values must stay distinct from the codes at the top for the
	 * switch labels to compile.
	 */
	public final static int WEAPON     = 10;

	/**
	 * Takes the value 2, which the codes at the top leave unused; WEAPON_TAKE takes 3.
	 */
	public final static int WEAPON_SWAP = 2;

	public final static int WEAPON_TAKE = 3;

	public final static int BIND       = 9;
}
