/*
 * A positive buff with no timing of its own whose only effect is to show the target's sprite in
 * the shielded state.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.sprites.CharSprite;

public class ThroneHeld extends Buff {
    {
        nature = Nature.POSITIVE;
        iconIndex = 20;
    }

    @Override
    public final CharSprite.State getSpriteState() {
        return CharSprite.State.SHIELDED;
    }

}
