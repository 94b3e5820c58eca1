/*
 * Defines a shade whose act() switches it between a normal and a faded state. damageRoll()
 * multiplies damage while it is faded, and the sprite's alpha follows the state. Both cycle fields
 * are saved to and restored from the creature's bundle.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.persistence.Bundle;

public class DwarfShade extends GateCreature {

    /**
     * Turns left before the next fade. It starts at 2 and is set to 4 after each faded turn, so
     * the shade fades on acts 2, 7, 12 and so on, once every 5 acts.
     */
    public int fadeIn;
    public boolean faded;

    {
        hpScale = 0.7f;
        damageScale = 0.75f;
        accuracyScale = 0.9f;
        baseSpeed = 0.8f;
    }

    {

        properties.add(Char.Property.RISEN);
        resetStats();

        fadeIn = 2;
        faded = false;
    }

    @Override
    public final String getSpriteName (){
        return "dwarf_shade";
    }

    @Override
    public final float getScale (){
        return 0.85f;
    }

    @Override
    public final void restoreFromBundle ( Bundle b ){
        super.restoreFromBundle(b);
        fadeIn = b.getInt("fade_in");
        faded  = b.has("faded");
    }

    @Override
    public final void storeInBundle ( Bundle b ){
        super.storeInBundle(b);
        b.putAt(fadeIn, "fade_in");
        b.data.putBoolean("faded", faded);
    }

    @Override
    public final int damageRoll (){
        int dmg = super.damageRoll();
        // For example, a base roll of 5 becomes 5*4+20 = 40 while faded.
        if (faded) dmg = dmg*4+20;
        return dmg;
    }

    // Stays faded for one turn, then counts down before fading again
    @Override
    public final boolean act (){
        if (faded){
            faded = false;
            fadeIn = 4;
        } else {
            fadeIn--;
            if (fadeIn <= 0){
                faded = true;
            }
        }

        // The state is already updated before super.act() runs, so the rest of this turn sees it.
        if (sprite != null) sprite.alpha = faded? 0.35f : 1f;


        return super.act();
    }
}
