package at.solmerel.gate.items.potions.brews;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Inferno;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.UnknownRecipe;
import at.solmerel.gate.scenes.GameScene;

/**
 * A brew is thrown, never drunk: it bursts into a raging inferno where it shatters.
 */
public class InfernalBrew extends Draught {

    { harmful=true; baseValue=40; }

    @Override
    public final boolean affectCell(int cell){
        GameScene.add(Blob.seed(cell, 300, Inferno.class));
        playSoundIfVisible(cell);
        return true;
    }

    @Override public final boolean isGradable(){return false;}

    public static class InfernalBrewRecipe extends UnknownRecipe {
    }
}
