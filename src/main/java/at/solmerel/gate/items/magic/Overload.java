/*
 * Empowers an allied summon on the target cell, and at level 2 also the occupants of the
 * neighbouring cells, trading part of each one's current health for a set of timed buffs.
 * applyEffect looks up occupants through Turns.occupancy and hands each one to empowerTarget.
 * empowerTarget filters by type, then applies the damage, buffs and effects. getBuffDuration
 * scales most buff lengths by level, and description derives its message key from the level
 * through Interpolator.join.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Adrenaline;
import at.solmerel.gate.actors.buffs.Bless;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Empowered;
import at.solmerel.gate.actors.buffs.Haste;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.items.weapon.enchantments.Grim;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;

import unnamed.Amount;
import unnamed.Interpolator;
import unnamed.SpawnSupplier;

public class Overload extends DemonologistSpell {

    {
        image = 4098;
    }

    @Override
    public final void applyEffect( Sightline sightline ) {

        Char ch = Turns.occupancy.getAt(sightline.visibleTarget);

        empowerTarget(ch);

        if (this.level == 2) {
            for (int i : Nav.neighbourOffsets) {
                // Neighbour offsets are added to the target index. empowerTarget ignores cells
                // with no qualifying occupant, because a null or any other character fails its
                // type check.
                empowerTarget(Turns.occupancy.getAt(sightline.visibleTarget+i));
            }
        }

    }

    @Override
    public final int getManaCost() {
        switch (level) {
            case 1: return 20;
            case 2: return 30;
            case 0:
            default: return 15;
        }
    }

    @Override
    public final String description() {
        return Messages.get(this,Interpolator.join(level, "desc"));
    }

    public final int getBuffDuration(){
        switch (this.level ) {
            case 1: return 22;
            case 2: return 25;
            case 0:
            default: return 20;
        }
    }

    public final void empowerTarget(Char ch){
        if (ch instanceof Minion || ch instanceof WandOfLivingEarth.Guardian || ch instanceof WandOfWarding.Sentry) {

            Sample.INSTANCE.playDefault(Assets.Sounds.zapSound);
            Sample.INSTANCE.playDefault(Assets.Sounds.healthWarnSound);

            // Damage is a share of current health truncated to int: at level 0 a target with 30 hp
            // takes 15, and at levels 1 and 2 it takes 7.
            ch.damage((int) (ch.hp * (this.level == 1 || this.level == 2 ? .25f : .5f)), new Grim());

            UiScene.shake(4f, 0.4f);
            GameScene.flash(0xFFFFFF);

            Buff.attachScaled(ch, Empowered.class, new Amount(10), getBuffDuration());
            Buff.attachScaled(ch, Haste.class, new SpawnSupplier(18), getBuffDuration());
            Buff.attachScaled(ch, Adrenaline.class, new SpawnSupplier(3), getBuffDuration());
            Buff.attachScaled(ch, Bless.class, new SpawnSupplier(7), getBuffDuration());
            // NoHeal lasts 30 at levels 1 and 2 and 50 otherwise, independent of getBuffDuration.
            Buff.attachScaled(ch, NoHeal.class, new Amount(11), this.level == 1 || this.level == 2 ? 30 : 50);

            // Integer division makes the burst 2 at levels 0 and 1 and 3 at level 2.
            ch.sprite.burst(-1, 2 + this.level / 2);
        }
    }

    public static class NoHeal extends TimedBuff {};

}
