/*
 * Spell that puts a DeathRefusal buff on a Minion, WandOfLivingEarth.Guardian or
 * WandOfWarding.Sentry, then marks the hero with SpentSoul. While SpentSoul lasts, further casts
 * have no effect. Level 0 to 2 sets the mana cost, the shield turns and the SpentSoul duration.
 * description repeats the same tables, so any change must be made in both places.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.minion.DeathRefusal;
import at.solmerel.gate.actors.buffs.minion.SpentSoul;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.messages.Messages;

import unnamed.BuffSource;

public class DeathRefusalSpell extends DemonologistSpell {

    {
        image = 4110;
    }

    @Override
    public int getManaCost() {
        // Costs 9, 12 and 30 for levels 0, 1 and 2; default shares case 0, so any other level
        // costs 9.
        switch (level) {
            default:
            case 0:
                return 9;
            case 1:
                return 12;
            case 2:
                return 30;
        }
    }

    @Override
    public void applyEffect(Sightline path) {
        int cell = path.visibleTarget;
        Char ch = Turns.occupancy.getAt(cell);
        // A null target fails every instanceof check, so the || returns early before isAlive is
        // ever called on it.
        if (!(ch instanceof Minion || ch instanceof WandOfLivingEarth.Guardian || ch instanceof WandOfWarding.Sentry) ||
                Run.instance.hero.hasBuff(SpentSoul.class) || !ch.isAlive()) {
            return;
        }

        Sample.INSTANCE.playDefault(Assets.Sounds.powerChargeSound);

        int shield = 4;
        // This switch has no default, so a level outside 0 to 2 keeps the initial 4, the same as
        // level 0.
        switch (level) {
            case 0:
                shield = 4;
                break;
            case 1:
                shield = 10;
                break;
            case 2:
                shield = 21;
                break;
        }

        ch.sprite.emitter().burst(Speck.factory(79, false), 20);
        // The buff is attached with a scaled length of 1000, then its turns field is overwritten
        // with the level's shield value.
        Buff.attachScaled(ch, DeathRefusal.class, new BuffSource(19), 1000f).turns = shield;

        int duration = 200;
        switch (level) {
            default:
            case 0:
                duration = 200;
                break;
            case 1:
                duration = 180;
                break;
            case 2:
                duration = 160;
                break;
        }

        // SpentSoul lasts 200, 180 or 160 as the level rises; while it is present, the guard above
        // rejects casts.
        Buff.attachScaled(Run.instance.hero, SpentSoul.class, new BuffSource(20), duration);

        // Integer division: levels 0 and 1 pass 2, and level 2 passes 3.
        ch.sprite.flashIcon(-1, 2 + (this.level / 2));
    }

    @Override
    public String description() {
        int shield = 4;
        switch (level) {
            default:
            case 0:
                shield = 4;
                break;
            case 1:
                shield = 10;
                break;
            case 2:
                shield = 21;
                break;
        }

        int duration = 200;
        switch (level) {
            default:
            case 0:
                duration = 200;
                break;
            case 1:
                duration = 180;
                break;
            case 2:
                duration = 160;
                break;
        }

        return Messages.get(this, "desc", shield, duration,
                getManaCost());
    }

}
