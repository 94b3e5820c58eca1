/*
 * Animates 60 snowflakes that fall and sway across a width-by-height area above two stepped ridges
 * of settled snow. Each flake's motion is kept in parallel arrays indexed like flakes. resetFlake
 * refills one index with new random values, and update advances every flake each frame, recycling
 * any that pass the bottom. The ridges are static swatches built once by addRidge from the
 * repeatable waveCount heights.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import java.util.Random;

// Falling snow over two ridges of settled snow.
class Snowfall extends Layer {

    private static final int FLAKES = 60;

    public final int width;
    public final int height;

    public final Random random = new Random();

    public final Swatch[] flakes = new Swatch[FLAKES];

    public final float[] fallSpeed      = new float[FLAKES];
    public final float[] swayAmplitude  = new float[FLAKES];
    public final float[] swayPhase      = new float[FLAKES];
    public final float[] baseX          = new float[FLAKES];

    // Height of a ridge at a column: two overlaid sine waves scaled to 1..maxWaves,
    // so the same column always gets the same height.
    public static int
    waveCount( final int column, final int maxWaves ) {
        final double x = Math.sin( column * 0.110 ) * 0.5
                       + Math.sin( column * 0.037 + 1.3 ) * 0.5;

        // x lies between -1 and 1, so the result spans 1..maxWaves; column 0 gives x of about
        // 0.48, and with maxWaves 4 that is round(3.22) = 3.
        return Math.max( 1, (int) Math.round( 1.0 + (x + 1.0) * (maxWaves - 1) / 2.0 ) );
    }

    public float elapsed;

    public Snowfall( final int width, final int height ) {
        this.width  = width;
        this.height = height;

        for( int i = 0; i < FLAKES; i++ ) {
            // Every fifth flake (indices 0, 5, 10 and so on) is 2x2 and more opaque; every third
            // flake uses the darker tint.
            final boolean big = (i % 5 == 0);

            flakes[i] = new Swatch(
                big ? 2 : 1, big ? 2 : 1,
                i % 3 == 0 ? 0xffd2dcec : 0xfff4f8ff
            );
            flakes[i].alpha = big ? 0.9f : 0.7f;
            add( flakes[i] );

            // Starting each flake at a random height instead of the top spreads the flakes over
            // the whole area from the first frame.
            resetFlake( random.nextFloat() * height, i );
        }

        // A faint ridge near the top and a solid one along the bottom edge.
        addRidge( 0.6f, 19, 2 );
        addRidge( 1.0f, height - 1, 4 );
    }

    @Override
    public final synchronized void update() {
        super.update();

        // With reduced effects the flakes stay where they are, though super.update has already
        // run.
        if( Effects.reduced ) return;

        final float dt = Game.frameDelta;
        elapsed += dt;

        for( int i = 0; i < FLAKES; i++ ) {
            flakes[i].posY += fallSpeed[i] * dt;
            // X is recomputed from baseX every frame, so the sway never drifts; only Y
            // accumulates.
            flakes[i].posX = baseX[i] + (float) Math.sin( elapsed * 0.9f + swayPhase[i] ) * swayAmplitude[i];

            if( flakes[i].posY > height ) {
                // Respawning at -2 puts the flake just above the top edge with fresh random
                // values.
                resetFlake( -2, i );
            }
        }
    }

    public final void
    resetFlake( final float startY, final int index ) {
        baseX[index]         = random.nextFloat() * width;
        // Big flakes get speeds of 6 to 16 and small ones 6 to 12; because this reads the swatch
        // width, a flake must be created before its first reset.
        fallSpeed[index]     = 6f + random.nextFloat() * (flakes[index].width > 1 ? 10f : 6f);
        swayAmplitude[index] = 1f + random.nextFloat() * 2.5f;
        swayPhase[index]     = random.nextFloat() * 6.3f;
        flakes[index].posX   = baseX[index];
        flakes[index].posY   = startY;
    }

    // One ridge: each run of columns with equal height becomes a light top band
    // with a darker fill below it.
    public final void
    addRidge( final float alpha, final int bottom, final int maxWaves ) {
        int runStart = 0;
        int runCount = waveCount( 0, maxWaves );

        for( int c = 1; c <= width; c++ ) {
            // One past the last column the value is -1, so the final run always differs from it
            // and gets flushed.
            final int next = (c < width) ? waveCount( c, maxWaves ) : -1;
            if( next == runCount ) continue;

            if( runCount > 0 ) {
                final Visual band = new Swatch( c - runStart, 1, 0xfff4f8ff );
                band.posX = runStart;
                // For a run of height 3 at bottom 19, the band sits on row 17 and the fill covers
                // rows 18 and 19.
                band.posY = bottom - runCount + 1;
                band.alpha = alpha;
                add( band );

                if( runCount > 1 ) {
                    final Visual fluff = new Swatch( c - runStart, runCount - 1, 0xffd2dcec );
                    fluff.posX = runStart;
                    fluff.posY = bottom - runCount + 2;
                    fluff.alpha = alpha;
                    add( fluff );
                }
            }

            runStart = c;
            runCount = next;
        }
    }

}
