/*
 * Stackable coin item with no actions whose pickup credits the run's gold directly instead of the
 * pack, after applying skill and relic bonuses.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.Statistics;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.VisualRandom;

import java.util.ArrayList;

public class Gold extends Item {

	public Gold(int quantity) {
		this.image = 20;
		this.stackable = true;
		this.identified = true;
		this.quantity = quantity;
	}

	public Gold() {
		this(1);
	}

	@Override
	public final Item randomizeQuantity() {
		// The range grows with progress p, from 30..60 at p=0 to 50..100 at p=2.
		int progress = Gate.progressFraction();
		this.quantity = Random.nextIntRange(progress * 10 + 30,
				progress * 20 + 60);
		return this;
	}

	@Override
	public final ArrayList actions(Hero hero) {
		return new ArrayList();
	}

	@Override
	public final boolean doPickUp(int pos, Hero hero) {
		int amount = this.quantity;
		// Bonuses compound, with rounding after each: 100 gold at PICKPOCKET rank 2 gives
		// round(100*1.3)=130, and with KINGS_SIGNET round(130*1.25)=163.
		if (hero.hasSkill(Skill.PICKPOCKET)) {
			amount = Math.round((float) amount * (1.0F + 0.15F * (float) hero.skillRank(Skill.PICKPOCKET)));
		}

		if (GuildRelics.hasRelic(hero, Relic.KINGS_SIGNET)) {
			amount = Math.round((float) amount * 1.25F);
		}

		// The boosted amount, not the raw quantity, goes to the badge counters and to
		// stats.attempts, whose running total feeds the gold_run counter.
		Badges.incrementCounter(amount, "gold_found");
		Run run = Run.instance;
		run.gold += amount;
		Statistics stats = Run.instance.statistics;
		stats.attempts += amount;
		Badges.raiseCounter(stats.attempts, "gold_run");
		GameScene.collect(pos, this);
		hero.sprite.showStatus(16776960, Integer.toString(amount), 23);
		hero.spendAndNext(1.0F);
		Sample sample = Sample.INSTANCE;
		String sound = Assets.Sounds.goldSound;
		sample.playWithRate(1.0F, VisualRandom.nextFloatRange(0.9F, 1.1F), sound);
		updateQuickslot();
		return true;
	}

}
