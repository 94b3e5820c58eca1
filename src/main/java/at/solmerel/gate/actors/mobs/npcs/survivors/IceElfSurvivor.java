/*
 * An ice elf frozen in place and immune to chill and frost. Fire frees her through thaw, whether
 * it comes from a Burning buff, a hit from Burning or Fire, or a Fire blob on her cell during a
 * captive turn. The hero can also free her with a warming draught from the pack or by chipping at
 * the ice eight times. thaw returns at once when she is not captive, so repeated fire contact does
 * nothing after her release.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.potions.ClimateDraught;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class IceElfSurvivor extends Survivor {

    {
        immunities.add(Chill.class);
        immunities.add(Frost.class);
    }

    @Override
    public final Survivors.Kind getKind() {
        return Survivors.Kind.ICE_ELF;
    }

    // Fire thaws her out of the ice and frees her.
    @Override
    public final boolean blocksBuff(Buff buff) {
        // For a captive, addBuff returns this value and never attaches the buff, so Burning only
        // triggers the thaw and addBuff reports false.
        if (buff instanceof Burning) { thaw(); return false; }
        return buff instanceof Survivors.Guard;
    }

    @Override
    public final void onCaptiveHit(Object src) {
        if (src instanceof Burning || src instanceof Fire) thaw();
    }

    @Override
    public final void checkGuards() {
        // Runs each captive turn, so fire spreading onto her cell frees her without any hit.
        if (Blob.volumeOfType(pos, Fire.class) > 0) thaw();
    }

    @Override
    public final void onHeroInteract(Hero hero) {
        ClimateDraught.Warming w = hero.belongings.findItem(ClimateDraught.Warming.class);
        // A carried warming draught is removed from the backpack and frees her at once, ahead of
        // any chipping progress.
        if (w != null) {
            w.detach(hero.belongings.backpack);
            say(hero, "thaw_draught");
            free();
            return;
        }
        progress++;
        Survivors.hurtHostiles(pos, 8);
        // The eighth chip frees her; earlier chips report, for example, "3 of 8".
        if (progress >= 8) {
            say(hero, "chip_free");
            free();
        } else {
            say(hero, "chip", progress, 8);
        }
    }

    public final void thaw() {
        // Returns once she is past stage 0, so free is not run again.
        if (stage != 0) return;
        // The message appears only when her cell is visible; the release happens either way.
        if (Run.instance.level.visible[pos])
            GLog.positive(Messages.get(this, "thaw_fire"));
        free();
    }

    @Override
    public final String getTextureName() { return "mobs/survivor_ice_elf"; }

    @Override
    public final float getScale() { return 1.34f; }
}
