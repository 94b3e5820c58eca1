/*
 * On drinking, identifies itself and gives the hero an adrenaline surge, blessing and barkskin
 * with visual effects and a message; only the blessing length depends on grade.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.buffs.AdrenalineSurge;
import at.solmerel.gate.actors.buffs.Barkskin;
import at.solmerel.gate.actors.buffs.Bless;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class PotionOfAwakening extends Draught {

    @Override public final int price(){if(isKnown())return scaleByGrade(30);return super.price();}

    @Override
    public final void applyToHero(Hero hero){

        identify(true);

        AdrenalineSurge surge=Buff.getOrAttach(hero, AdrenalineSurge.class,AdrenalineSurge::new);
        surge.boost=2;surge.interval=30f;
        surge.spend(30f-surge.cooldown());
        GateVfx.showAt(hero.pos,"priest");

        // Blessing lasts 30 scaled by grade: 18, 30 or 45 for grades 0, 1 and 2.
        Buff.attachScaled(hero, Bless.class,Bless::new, gradeDurationMultiplier() *30);

        // Barkskin strength grows with hero level: level 7 gives 2+7/3 = 4.
        Buff.getOrAttach(hero, Barkskin.class,Barkskin::new).set(2+hero.level/3,3);

        hero.sprite.centerEmitter().burst(Speck.factory(52,false),12);

        GLog.positive(Messages.forItem(this, "awake"));
    }

}
