/*
 * Defines a fast melee creature that turns itself invisible while hunting a hostile target 2 to 6
 * cells away, then still takes its normal turn. A cooldown gates the fade; it ticks at the start
 * of each act, is reset to 8 after a fade and goes through the bundle, and no fade happens while
 * already invisible. A bonus hit blinds the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.BuffSource;
import unnamed.ObjectFactory;

// Dunkler Elf Stalker: wird in mittlerer Entfernung zum Ziel 3 Züge
// unsichtbar. Bei Treffer: Blindheit.
public class DarkElfStalker extends GateCreature {
    /**
     * Starts at 2, so the first fade comes no earlier than the second act.
     */
    public int fadeCooldown;

    public DarkElfStalker() {
        super();
        hpScale = 0.85f;
        damageScale = 1.00f;
        accuracyScale = 1.20f;
        attackScale = 1.35f;
        baseSpeed = 1.15f;
        resetStats();
        fadeCooldown = 2;
    }

    @Override
    public final String getSpriteName() {
        return "elf_dark_stalker";
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(fadeCooldown, "fade_cd");
    }

    @Override
    public final boolean act() {
        if (fadeCooldown > 0) {
            fadeCooldown--;
        }

        // Unlike the assassin's jump, this check does not require the target to be in view.
        if (fadeCooldown <= 0 && alignment == Char.Alignment.HOSTILE
                && mind == huntMind && foe != null && foe.isAlive()
                && paralysed <= 0 && invisible <= 0) {
            int dist = Run.instance.level.distance(pos, foe.pos);
            if (dist >= 2 && dist <= 6) {
                fadeCooldown = 8;
                if (sprite != null && sprite.visible) {
                    sprite.showStatus(0xFF8800, Messages.get(this, "fade"), -1);
                    CellEmitter.emitCell(pos)
                            .burst(Particles.twinkleMedium, 6);
                }
                Buff.attachScaled(this, Invisibility.class,
                        new BuffSource(23), 3f);
            }
        }

        // Reached after a fade too, so fading does not cost the turn.
        return super.act();
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        Buff.attachScaled(ch, Blindness.class, new ObjectFactory(16), 2f);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        fadeCooldown = bundle.getInt("fade_cd");
    }

    @Override
    public final float getScale() {
        return 1.00f * 1.20f;
    }
}
