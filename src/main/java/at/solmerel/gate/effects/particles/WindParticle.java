/*
 * Holds the shared wind angle and the one Recipe that every Breeze emitter starts with. The static
 * block seeds the angle at random and builds that recipe, and the language runs it before any
 * Breeze can read the recipe. Each Breeze covers a 16 by 16 area at its tile's center. It updates
 * only while the level marks that tile as windy.
 */
package at.solmerel.gate.effects.particles;

import at.solmerel.gate.Run;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;

import com.badlogic.gdx.math.MathUtils;

public final class WindParticle
{
    public static float windAngle;
    public static final Emitter.Factory breezeRecipe;

    private WindParticle() {}
    
    public static class Breeze extends Emitter
    {
        public final int tile;
        
        public Breeze(final int tile) {
            this.tile = tile;
            final PointF tileCenterToWorld = GateTilemap.tileCenter(tile);
            this.setArea(tileCenterToWorld.x, tileCenterToWorld.y, 16.0f, 16.0f);
            this.start(WindParticle.breezeRecipe, 2.5f, 0);
        }
        
        @Override
        public final void update() {
            // An index past the end of windCells counts as not windy, and when drawable is false
            // the emitter's own update is skipped.
            this.drawable = (this.tile < Run.instance.level.windCells.length && Run.instance.level.windCells[this.tile]);
            if (this.drawable) {
                super.update();
            }
        }
    }
    
    static {
        WindParticle.windAngle = VisualRandom.range(0.0f, MathUtils.PI2);
        final Recipe recipe = new Recipe();
        recipe.lifespan = 1.0f;
        // Lives are spread from 1.0 up to 2.0 because lifespanRandomness is above lifespan.
        recipe.lifespanRandomness = 2.0f;
        recipe.widthCurve = new WindEffect(4);
        recipe.alphaCurve = new WindEffect(5);
        recipe.colorFrom = (recipe.colorTo = 16777215);
        recipe.spawnHook = new WindEffect(6);
        breezeRecipe = recipe;
    }
}
