/*
 * Acts as a torch-puzzle piece. It ignores all damage, has a defense skill of one million and only
 * idles each turn. The hero's first interaction lights it: the sprite switches to its lit frames,
 * gains sparks and the illuminated state, a sound and a message play, and it becomes a light
 * source of radius 7. Lighting also resolves every pending trap set with a cell on or next to the
 * brazier. Each such set fires its active traps, leaves the pending list, raises the solved count
 * and can spawn the secret boss. The lit flag is saved, and createBasicSprite reapplies the glow
 * when the sprite is rebuilt.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.secrets.GateSecrets;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

public class Brazier extends GateObject {

    public boolean lit = false;

    {
        healthScale = 5f;
        scaleStatsToDepth();
        mind = idleMind;
        alignment = Char.Alignment.BYSTANDER;
        rewardScale = 0;
        properties.add(Char.Property.IMMOVABLE);
    }

    @Override
    public final int getKindId() {
        return 9;
    }

    @Override
    public final void storeInBundle( Bundle bundle ) {
        super.storeInBundle( bundle );
        bundle.data.putBoolean( "lit", lit );
    }

    @Override
    public final void damage( int dmg, Object src ) {
        // Cannot be damaged.
    }

    @Override
    public final int defenseSkill( Char c ) {
        return 1000000;
    }

    @Override
    public final CharSprite createBasicSprite() {
        CharSprite sprite = super.createBasicSprite();
        // interact decorates only the sprite that exists when the brazier is lit, so a sprite
        // built later, for example after loading, gets its sparks and illumination here.
        if ( lit ) {
            sprite.emitter().start(Particles.warmSpark, 0.15f, 0);
            sprite.addState( CharSprite.State.ILLUMINATED );
        }
        return sprite;
    }

    @Override
    public final boolean act() {
        spend(1f);
        return true;
    }

    @Override
    public final boolean interact( Char enemy ) {
        // Lighting happens once and only for the hero; every other interaction is a handled no-op.
        if ( lit || enemy != Run.instance.hero ) return true;

        lit = true;

        if ( sprite instanceof ObjectSprite) {
            ((ObjectSprite) sprite).buildAnimations(
                    9, isLightSource() ? getLitCells() : new int[]{0}, 7f );
        }
        if ( sprite != null ) {
            sprite.refresh();
            CharSprite s = sprite;
            s.emitter().start(Particles.warmSpark, 0.15f, 0);
            s.addState( CharSprite.State.ILLUMINATED );
        }

        Sample.INSTANCE.playDefault( Assets.Sounds.burningSound );
        GLog.warn( Messages.get(Brazier.class, "lit"));

        // A lit brazier next to a pending trap set triggers that set and solves it.
        Level level = Run.instance.level;
        GateSecrets secrets = level.secrets;
        int brazierCell = pos;
        // The loop walks a copy of pendingSets, so matched sets can be removed from the original
        // while the loop runs.
        for ( int[] set : new ArrayList<>(secrets.pendingSets) ) {
            for (int cell : set) {
                // A distance of 1 or less means a cell of the set is under the brazier or adjacent
                // to it.
                if (level.distance(cell, brazierCell) <= 1) {
                    for (int t : set) {
                        // Missing or already inactive traps are skipped, so only live traps in the
                        // set fire.
                        if (level.traps.get(t) != null && level.traps.get(t).active) {
                            level.triggerTrap(t);
                            // Cells are redrawn, and later the message and boss spawn happen, only
                            // if this level is still the current one after the triggers.
                            if ( Run.instance.level == level ) GameScene.updateCell(t);
                        }
                    }
                    secrets.pendingSets.remove(set);
                    secrets.solvedCount++;
                    if ( Run.instance.level == level ) {
                        GLog.print( Messages.get(GateSecrets.class, "torch_path"));
                        secrets.spawnSecretBoss(level);
                    }
                    // This break leaves only the cell loop, so the outer loop goes on to test the
                    // remaining sets; each matching set is resolved once.
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean isLightSource() {
        return lit;
    }

    @Override
    public final float getLightRadius() {
        return 7;
    }

    @Override
    public final int[] getLitCells() {
        return new int[]{1, 2, 3};
    }

    @Override
    public final void restoreFromBundle( Bundle bundle ) {
        super.restoreFromBundle( bundle );
        lit = bundle.has( "lit" );
    }
}
