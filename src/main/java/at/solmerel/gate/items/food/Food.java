/*
 * Food is the stackable, edible base item. Eating it through the "EAT" action runs execute, which
 * calls applyEffect and then spends eatTime turns. Subclasses change energy, price, eatTime and
 * applyEffect, and usually call super.applyEffect so that hunger relief and healing still happen.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Healing;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.SpellSpriteCallback;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.BuffFactory;
import unnamed.EntityFactory;

public class Food extends Item {

	/**
	 * The amount passed to Hunger.satisfy. It also scales the heal, with full healing at 300 or
	 * more.
	 */
	public float energy = 300f;

	public Food( ) {
		stackable  = true;
		image = 500;
		defaultAction = "EAT";
		bones = true;
	}

	@Override
	public final boolean isUpgradable( ) {
		return false;
	}

	@Override
	public final boolean isIdentified( ) {
		return true;
	}

	@Override
	public final ArrayList<String> actions(Hero hero ) {
		ArrayList<String> actions = super.actions(hero);
		actions.add("EAT");
		return actions;
	}

	@Override
	public final void execute(Hero hero , String s ) {
		super.execute(hero , s);

		if ("EAT".equals(s)) {

			// The item is detached before its effect is applied, and the hero then spends eatTime
			// turns.
			detach(hero);
			applyEffect(hero );
			GLog.info(Messages.get(this, "eat_msg"));

			hero.acting = false;

			hero.sprite.operate(hero.pos);
			Game.runOnGameThread(new SpellSpriteCallback(hero ,true  , image , 1f , 1f));
			Sample.INSTANCE.playDefault(Assets.Sounds.eatSound );

			hero.spend(eatTime());

			Skill.applyTurnEffects(hero );

			// The pre-increment means the badge counter gets the updated count of food eaten this
			// run.
			Badges.raiseCounter(++Run.instance.statistics.foodEaten , "food_run");
		}

	}

	/**
	 * The default meal takes 3 turns. Snacks such as Berry and Candy override this to 1.
	 */
	public float eatTime( ) {
		return 3f;
	}

	public void applyEffect(Hero hero ) {

		Buff.getOrAttach(hero , Hunger.class , new BuffFactory(20)).satisfy(energy);

		// The heal is 12% of max HP, scaled down for weak food. For example, maxHp 50 and energy
		// 150 give round(6 × 0.5) = 3. Energy 300 or more gives 6.
		float healFactor = hero.maxHp * 0.12f;
		int heal = Math.round(healFactor * Math.min(1 , energy / 300f));

		// No Healing buff is attached when the heal rounds to 0 or the hero is already at full HP.
		if (heal > 0 && hero.hp < hero.maxHp) {
			Buff.getOrAttach(hero , Healing.class , new EntityFactory(19)).setHeal(0.2f , heal , 0);
		}
	}

	@Override
	public int price( ) {
		return quantity * 10;
	}
}
