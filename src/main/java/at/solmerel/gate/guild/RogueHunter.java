/*
 * Runs a boss whose wounds, escape count and rift trail live in GameSettings, so they carry from
 * one run to the next. The initializer scales health by depth and by escapes, then subtracts
 * stored wounds. Once health falls under 30%, act spends one turn charging a rift. On the next act
 * the hunter escapes, saving its wounds and rift rank, or on the third escape it is marked fallen.
 * onSeen clears the trail, and die records the defeat and drops loot.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.artifacts.GateCompass;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.Amount;
import unnamed.Interpolator;
import unnamed.SpawnSupplier;

/**
 * A boss that tears open a rift once badly wounded and escapes through it on its
 * next turn. Its wounds and escapes are kept across runs; after three escapes it
 * falls for good.
 */
public class RogueHunter extends Mob implements SheetMob {

	public static final int[] stageColors = {0, 5913242, 9063679};

	/** Attack value by depth; attackSkill below gives the hunter's own. */
	public int accuracy;
	public static final String[] vfxNames =
			{"portal", "warp_c", "warp_b", "warp_e", "warp_d", "warp_a"};

	{
		spriteSupplier = new SpawnSupplier(24);

		properties.add(Property.BOSS);

		mind = huntMind;

		int depthTier = Math.max(1, Run.instance.depth);
		// Example: depth 3 with one escape gives 1.15 × (3 × 12 + 40) = 87.4, rounded to 87;
		// getEscapes caps at 2, so the factor tops out at 1.3.
		maxHp = Math.round((getEscapes() * 0.15f + 1f) * (depthTier * 12 + 40));
		// hp never drops below a third of maxHp: 87 max with 50 wounds gives max(29, 37) = 37.
		// Since maxHp is at least 52, that floor sits above act's 30% threshold, so a new hunter
		// never starts out tearing.
		hp = Math.max(maxHp / 3, maxHp - GameSettings.getInt(0, "rogue_hunter_wounds"));

		retaliation = 8 + 2 * depthTier;
		accuracy = 10 + 2 * depthTier;

		levelCap = 99;
		baseSpeed = 1.2f;
	}

	@Override
	public final int drRoll() {

		// Adds a roll from 0 to 2 + depth / 2 on top of the base reduction; depth 5 gives up to 4.
		return super.drRoll() + Char.rollRange(0, 2 + Run.instance.depth / 2);
	}

	@Override
	public final String description() {
		String desc = super.description();
		if (getEscapes() > 0) {
			desc = Interpolator.concatTriple(desc, "\n\n",
					Messages.get(RogueHunter.class, Interpolator.concatNumber(getEscapes(), "stage_")));
		}
		int trail = getTrail();
		if (!isDefeated() && trail >= 0) {
			desc = Interpolator.concatTriple(desc, "\n\n", Messages.get(RogueHunter.class, "trail",
					Messages.get(RogueHunter.class, Interpolator.concatNumber(trail, "color_"))));
			if (GameSettings.getLong("rogue_hunter_trail_seed", -1) >= 0) {
				desc = Interpolator.concatTriple(desc, " ", Messages.get(RogueHunter.class, "trail_seed",
						GateSeed.toCode(GameSettings.getLong("rogue_hunter_trail_seed", -1))));
			}
		}
		return desc;
	}

	@Override
	public final int attackProc(int damage, Char enemy) {
		int dealt = super.attackProc(damage, enemy);

		// When nextInt(3) gives 0, bleeding of half the dealt damage is added, so 12 dealt adds 6.
		if (Random.nextInt(3) == 0) {
			Buff.getOrAttach(enemy, Bleeding.class, new Amount(29))
				.addBleed(dealt * 0.5f);
		}

		return dealt;
	}

	@Override
	public final boolean act() {
		// While the hunter is dead or paralysed, both rift phases are skipped and control falls
		// through to super.act, which delays a pending escape.
		if (isAlive() && paralysed <= 0) {

			if (tearing) {

				if (riftVfx != null) {
					riftVfx.destroy();
					riftVfx = null;
				}

				// Gold worth 10 × depth + 20 drops as the hunter leaves, 50 at depth 3.
				Run.instance.level.drop(pos, new Gold(10 * Run.instance.depth + 20)).drop();

				// The raw stored count is incremented rather than getEscapes, so a third escape
				// reaches 3 even though getEscapes stops at 2.
				int escapes = GameSettings.getInt(0, "rogue_hunter_escapes") + 1;
				GameSettings.putInt(escapes, "rogue_hunter_escapes");

				// The third escape ends the hunter for good; the fallen flag is what unlocks
				// Sovereign.EIGHTH.
				if (escapes >= 3) {

					GameSettings.putBoolean("rogue_hunter_fallen", true);
					GameSettings.putInt(0, "rogue_hunter_wounds");

					GameSettings.putInt(-1, "rogue_hunter_trail");
					GameSettings.putLong("rogue_hunter_trail_seed", -1);
					GateVfx fall = new GateVfx(vfxNames[0], false, 10f);
					fall.moveToCell(pos);
					GameScene.add(fall);
					// Keeps the low 24 bits of the Eighth's colour and sets the top bit for the
					// flash.
					GameScene.flash(0x80000000 | (Sovereign.EIGHTH.color & 0xFFFFFF));
					GLog.negative(Messages.get(RogueHunter.class, "fall"));
					destroy();
					if (sprite != null) sprite.erase();
					if (!Gate.isSpecialMode()) Document.INTROS.unlockPage("Eighth");
					return true;
				}

				// The next spawn's initializer subtracts this damage from its maxHp.
				GameSettings.putInt(maxHp - hp, "rogue_hunter_wounds");
				GameSettings.putInt(riftRank, "rogue_hunter_trail");

				GameScene.add(createRiftVfx(riftRank, false));
				GLog.warning(Messages.get(RogueHunter.class, "escape",
						Messages.get(RogueHunter.class, Interpolator.concatNumber(riftRank, "color_"))));
				GLog.negative(Messages.get(RogueHunter.class, "corrupt_" + escapes));

				// A fresh trail seed is stored and shown only when the hero carries a GateCompass;
				// otherwise any earlier seed is cleared.
				if (Run.instance.hero.belongings.findItem(GateCompass.class) != null) {
					long trailSeed = GateSeed.randomSeed();
					GameSettings.putLong("rogue_hunter_trail_seed", trailSeed);
					GLog.highlight(Messages.get(RogueHunter.class, "escape_seed", GateSeed.toCode(trailSeed)));
				} else {
					GameSettings.putLong("rogue_hunter_trail_seed", -1);
				}
				destroy();
				if (sprite != null) sprite.erase();
				return true;
			}

			// First phase: under 30% of maxHp, below 26.1 of 87, the escape begins.
			if (hp < maxHp * 0.30f) {
				tearing = true;

				ArrayList<Integer> ahead = new ArrayList<>();
				// Candidate ranks 0 to 5 match the six vfxNames entries. Only ranks the profile
				// can access are kept, and rank 0 is used when none are.
				for (int c = 0; c < 6; c++) if (HunterProfile.hasLevelAccess(c, null)) ahead.add(c);
				riftRank = ahead.isEmpty() ? 0 : Random.pickRandom(ahead);

				riftVfx = createRiftVfx(riftRank, true);
				GameScene.add(riftVfx);
				GLog.warning(Messages.get(RogueHunter.class, "tearing"));

				// The hero gets 2 time units to kill the hunter before the escape act runs.
				spend(2f);
				return true;
			}
		}

		return super.act();
	}

	@Override
	public final void onSeen() {
		super.onSeen();

		GLog.negative(Messages.get(RogueHunter.class, getEscapes() == 0
				? "notice"
				: Interpolator.concatNumber(getEscapes(), "notice_")));

		Run.instance.statistics.hunterNoticed = true;

		if (!Gate.isSpecialMode()) Document.INTROS.unlockPage("Kael");

		// Being seen consumes the trail, so description stops showing it once the encounter
		// starts.
		GameSettings.putInt(-1, "rogue_hunter_trail");
		GameSettings.putLong("rogue_hunter_trail_seed", -1);
	}

	@Override
	public final int damageRoll() {
		int depthTier = Math.max(1, Run.instance.depth);
		// Example: depth 3 with one escape rolls between 3 + 3 + 2 = 8 and 8 + 6 + 2 = 16.
		return Random.nextIntInRange(3 + depthTier + 2 * getEscapes(),
				8 + 2 * depthTier + 2 * getEscapes());
	}

	@Override
	public final int attackSkill(Char target) {
		return 14 + 2 * Math.max(1, Run.instance.depth);
	}

	public static boolean isDefeated() {
		return GameSettings.getBoolean("rogue_hunter_defeated", false);
	}

	public static boolean isFallen() {
		return GameSettings.getBoolean("rogue_hunter_fallen", false);
	}

	public static int getEscapes() {
		// The cap keeps the value a valid index into the three-entry stageColors array.
		return Math.min(GameSettings.getInt(0, "rogue_hunter_escapes"), 2);
	}

	public static int getTrail() {
		if (isDefeated() || isFallen()) return -1;
		return GameSettings.getInt(-1, "rogue_hunter_trail");
	}

	@Override
	public final void die(Object cause) {
		// Removes a charging rift left behind when the hunter dies during its charging turn.
		if (riftVfx != null) {
			riftVfx.destroy();
			riftVfx = null;
		}

		super.die(cause);

		GameSettings.putBoolean("rogue_hunter_defeated", true);
		GameSettings.putInt(0, "rogue_hunter_wounds");

		// The return value of addKills picks the message below: above 0 gives the defeated text,
		// otherwise defeated_nr.
		int kills = HunterProfile.addKills(50);

		Item book = Generator.random(Generator.Category.ARTIFACT);
		if (book != null) {
			book.cursed = false;
			Run.instance.level.drop(pos, book).drop();
		}

		Item relic = Generator.random(Random.nextInt(2) == 0
				? Generator.Category.WEAPON
				: Generator.Category.ARMOR);
		if (relic != null) {
			relic.cursed = false;
			relic.upgrade(2);
			Run.instance.level.drop(pos, relic).drop();
		}

		GLog.positive(Messages.get(RogueHunter.class,
				kills > 0 ? "defeated" : "defeated_nr"));

		Achievements.unlockAchievement("kael_stopped");
		if (!Gate.isSpecialMode()) Document.INTROS.unlockPage("Kael_stopped");
	}

	public GateVfx riftVfx;
	/**
	 * Set during the charging turn so that the next act escapes; it is saved in the bundle, so a
	 * reload between the two acts keeps it.
	 */
	public boolean tearing = false;
	public int riftRank = 0;

	@Override
	public final CharSprite createBasicSprite() {
		CharSprite sprite = super.createBasicSprite();
		// Only the two-escape stage is tinted; earlier stages keep the plain sprite.
		if (getEscapes() == 2) sprite.tint(stageColors[getEscapes()]);
		return sprite;
	}

	public final GateVfx createRiftVfx(int rank, boolean charging) {
		GateVfx vfx = new GateVfx(vfxNames[rank], charging, 15f);
		vfx.moveToCell(pos);
		// Rank 0 is the plain portal and gets a fixed colour.
		if (rank == 0) vfx.setColor(0.75f, 0.78f, 0.82f);
		return vfx;
	}

	@Override
	public final float getScale() {
		return 1f;
	}

	@Override
	public final int getFrameCount() {
		return stageColors[getEscapes()];
	}

	@Override
	public final void storeInBundle(Bundle data) {
		super.storeInBundle(data);
		data.data.putBoolean("tearing", tearing);
		data.putAt(riftRank, "rift_rank");
	}

	@Override
	public final void restoreFromBundle(Bundle data) {
		super.restoreFromBundle(data);
		tearing = data.has("tearing");
		riftRank = data.getInt("rift_rank");
	}

	@Override
	public final String getTextureName() {
		return "mobs/rogue_hunter";
	}
}
