/*
 * Builds a fixed catalogue of particle recipes once, in the static initializer, and offers helpers
 * that set a Mote's velocity, position and color. Each public field holds one Recipe (or, for
 * glowFactory, a ParticleBehavior) that emitters receive through Emitter.start or Emitter.burst,
 * as FlowParticle.Stream does with snowFall; the Emitter then calls the factory's emitParticle for
 * each spawned index. Because the fields are static and final, every emitter started with a given
 * recipe holds the same object, so changing a recipe's fields at runtime changes it for all of
 * them. Mote.update later feeds the recipe its remaining-life fraction through applyCurves. The
 * static helpers hold no state of their own and only write to the Mote passed in.
 */
package at.solmerel.gate.effects.particles;

import at.solmerel.gate.utils.ColorMath;
import at.solmerel.gate.utils.VisualRandom;

/**
 * Shared particle recipes and motion helpers.
 */
public final class Particles {

    /**
     * Holds only static members; the private constructor rules out instances.
     */
    private Particles() {}

    /**
     * The fields are final without initializers, so Java requires each to be assigned exactly once
     * in the static block below; a new field without an assignment there fails to compile. They
     * are all set before any code can read them through this class.
     */
    public static final Emitter.Factory warmSpark;
    public static final Emitter.Factory coolSpark;
    public static final Emitter.Factory smokePuff;
    public static final Emitter.Factory emberBurst;
    public static final Emitter.Factory dustCloud;
    public static final Emitter.Factory fireRing;
    public static final Emitter.Factory fallingLeaf;
    public static final Emitter.Factory fallingLeafAlt;
    public static final Emitter.Factory greenSparkle;
    public static final Emitter.Factory shimmerTrail;
    public static final Emitter.Factory blueShimmer;
    public static final Emitter.Factory bubbleRise;
    public static final Emitter.Factory dustDrift;
    public static final Emitter.Factory smokeWisp;
    public static final Emitter.Factory steamPlume;
    public static final Emitter.Factory dustTrail;
    public static final Emitter.Factory glowBurst;
    public static final Emitter.Factory snowFall;
    /**
     * Typed as ParticleBehavior rather than Emitter.Factory and assigned a bare ParticleBehavior,
     * so none of the Recipe settings used by the other fields apply to it.
     */
    public static final ParticleBehavior glowFactory;
    public static final Emitter.Factory rubbleBurst;
    public static final Emitter.Factory debrisBurst;
    public static final Emitter.Factory sparkSpiral;
    public static final Emitter.Factory sparkRing;
    public static final Emitter.Factory twinkleSmall;
    public static final Emitter.Factory twinkleLarge;
    public static final Emitter.Factory twinkleMedium;
    public static final Emitter.Factory spotlightGlow;
    public static final Emitter.Factory mistDrift;
    public static final Emitter.Factory bloomBurst;
    public static final Emitter.Factory ringPulse;
    public static final Emitter.Factory haloPulse;
    public static final Emitter.Factory comet;
    public static final Emitter.Factory cometTrail;
    public static final Emitter.Factory whiteMist;
    public static final Emitter.Factory sparkleBlue;
    public static final Emitter.Factory sparkleGold;
    public static final Emitter.Factory frostFlake;
    public static final Emitter.Factory emberSpray;
    public static final Emitter.Factory ashFall;
    static {

        // Each block follows one pattern: build a local Recipe, set its fields, then publish it to
        // its final field. Plain field writes within a block don't depend on order; lifespan is
        // set before lifespanRandomness in some blocks and after it in others.
        Recipe warmSparkRecipe = new Recipe();
        warmSparkRecipe.amortized = true;
        warmSparkRecipe.lifespanRandomness = 0.6f;
        warmSparkRecipe.lifespan = 0.6f;
        warmSparkRecipe.setWidthLinear(4f);
        warmSparkRecipe.dy = -80f;
        warmSparkRecipe.colorTo = 0xEE7722;
        warmSparkRecipe.colorFrom = 0xEE7722;
        warmSparkRecipe.alphaCurve = new ScaledCurve(0.2f, 0);
        // Assigning a Recipe to an Emitter.Factory field means Recipe is a Factory subclass, so
        // Emitter.emit hands it each particle through emitParticle.
        warmSpark = warmSparkRecipe;

        // Matches warmSpark in every setting except the color, which is again the same value for
        // colorFrom and colorTo.
        Recipe coolSparkRecipe = new Recipe();
        coolSparkRecipe.amortized = true;
        coolSparkRecipe.lifespanRandomness = 0.6f;
        coolSparkRecipe.lifespan = 0.6f;
        coolSparkRecipe.setWidthLinear(4f);
        coolSparkRecipe.dy = -80f;
        coolSparkRecipe.colorTo = 0x22EE66;
        coolSparkRecipe.colorFrom = 0x22EE66;
        coolSparkRecipe.alphaCurve = new ScaledCurve(0.2f, 0);
        coolSpark = coolSparkRecipe;

        // Differs from the two sparks above in a larger upward dy (-100 rather than -80), a 0.25
        // scale on the alpha curve and a spawn hook.
        Recipe smokePuffRecipe = new Recipe();
        smokePuffRecipe.amortized = true;
        smokePuffRecipe.lifespanRandomness = 0.6f;
        smokePuffRecipe.lifespan = 0.6f;
        smokePuffRecipe.setWidthLinear(4f);
        smokePuffRecipe.dy = -100f;
        smokePuffRecipe.colorTo = 0x4488EE;
        smokePuffRecipe.colorFrom = 0x4488EE;
        smokePuffRecipe.alphaCurve = new ScaledCurve(0.25f, 0);
        // alphaCurve takes ScaledCurve, ParticleBehavior, WindEffectCurveHolder and
        // ParticleModifier objects across these blocks, and spawnHook takes the last three, so
        // each of those classes fits the fields' declared types.
        smokePuffRecipe.spawnHook = new ParticleBehavior(0);
        smokePuff = smokePuffRecipe;

        Recipe emberBurstRecipe = new Recipe();
        emberBurstRecipe.amortized = true;
        // emberBurst, mistDrift and haloPulse are the only recipes whose lifespan differs from
        // lifespanRandomness; here lifespan is 0 while lifespanRandomness is 1.0.
        emberBurstRecipe.lifespan = 0;
        emberBurstRecipe.lifespanRandomness = 1.0f;
        emberBurstRecipe.setWidthLinear(8f);
        emberBurstRecipe.dy = 50f;
        emberBurstRecipe.colorTo = 0xEE7722;
        emberBurstRecipe.colorFrom = 0xEE7722;
        emberBurstRecipe.alphaCurve = new ParticleBehavior(2);
        emberBurstRecipe.spawnHook = new ParticleBehavior(14);
        emberBurst = emberBurstRecipe;

        // Shares dy, colors and alpha scale with fireRing below; fireRing adds amortized, a 0.5
        // life, width 5 and a spawn hook.
        Recipe dustCloudRecipe = new Recipe();
        dustCloudRecipe.lifespanRandomness = 0.8f;
        dustCloudRecipe.lifespan = 0.8f;
        dustCloudRecipe.setWidthLinear(4f);
        dustCloudRecipe.dy = 40f;
        dustCloudRecipe.colorTo = 0xCC0000;
        dustCloudRecipe.colorFrom = 0xCC0000;
        dustCloudRecipe.alphaCurve = new ScaledCurve(0.4f, 0);
        dustCloud = dustCloudRecipe;

        Recipe fireRingRecipe = new Recipe();
        fireRingRecipe.amortized = true;
        fireRingRecipe.lifespanRandomness = 0.5f;
        fireRingRecipe.lifespan = 0.5f;
        fireRingRecipe.setWidthLinear(5f);
        fireRingRecipe.dy = 40f;
        fireRingRecipe.colorTo = 0xCC0000;
        fireRingRecipe.colorFrom = 0xCC0000;
        fireRingRecipe.alphaCurve = new ScaledCurve(0.4f, 0);
        fireRingRecipe.spawnHook = new ParticleBehavior(26);
        fireRing = fireRingRecipe;

        // fallingLeaf and fallingLeafAlt are identical except for the spawn hook, ParticleModifier
        // 8 here and 18 in the next block.
        Recipe fallingLeafRecipe = new Recipe();
        fallingLeafRecipe.lifespanRandomness = 0.6f;
        fallingLeafRecipe.lifespan = 0.6f;
        fallingLeafRecipe.setWidthLerp(1f, 4f);
        fallingLeafRecipe.dy = 30f;
        fallingLeafRecipe.setColors(0xAAAAAA, 0xFF8800);
        fallingLeafRecipe.spawnHook = new ParticleModifier(8);
        fallingLeaf = fallingLeafRecipe;

        Recipe fallingLeafAltRecipe = new Recipe();
        fallingLeafAltRecipe.lifespanRandomness = 0.6f;
        fallingLeafAltRecipe.lifespan = 0.6f;
        fallingLeafAltRecipe.setWidthLerp(1f, 4f);
        fallingLeafAltRecipe.dy = 30f;
        fallingLeafAltRecipe.setColors(0xAAAAAA, 0xFF8800);
        fallingLeafAltRecipe.spawnHook = new ParticleModifier(18);
        fallingLeafAlt = fallingLeafAltRecipe;

        // Keeps the leaves' width range and dy but adds amortized, its own color pair and a
        // different hook.
        Recipe greenSparkleRecipe = new Recipe();
        greenSparkleRecipe.amortized = true;
        greenSparkleRecipe.lifespanRandomness = 0.6f;
        greenSparkleRecipe.lifespan = 0.6f;
        greenSparkleRecipe.setWidthLerp(1f, 4f);
        greenSparkleRecipe.dy = 30f;
        greenSparkleRecipe.setColors(0x8844FF, 0x00FF00);
        greenSparkleRecipe.spawnHook = new ParticleModifier(24);
        greenSparkle = greenSparkleRecipe;

        // shimmerTrail and blueShimmer differ only in the amortized flag and the spawn hook index.
        Recipe shimmerTrailRecipe = new Recipe();
        shimmerTrailRecipe.lifespanRandomness = 0.5f;
        shimmerTrailRecipe.lifespan = 0.5f;
        shimmerTrailRecipe.setWidthLerp(1f, 5f);
        shimmerTrailRecipe.setColors(0xFF0044, 0x220066);
        shimmerTrailRecipe.spawnHook = new ParticleModifier(26);
        shimmerTrail = shimmerTrailRecipe;

        Recipe blueShimmerRecipe = new Recipe();
        blueShimmerRecipe.amortized = true;
        blueShimmerRecipe.lifespanRandomness = 0.5f;
        blueShimmerRecipe.lifespan = 0.5f;
        blueShimmerRecipe.setWidthLerp(1f, 5f);
        blueShimmerRecipe.setColors(0xFF0044, 0x220066);
        blueShimmerRecipe.spawnHook = new ParticleModifier(27);
        blueShimmer = blueShimmerRecipe;

        // Sets neither dy nor colors, so those stay at Recipe's defaults.
        Recipe bubbleRiseRecipe = new Recipe();
        bubbleRiseRecipe.amortized = true;
        bubbleRiseRecipe.lifespanRandomness = 0.5f;
        bubbleRiseRecipe.lifespan = 0.5f;
        bubbleRiseRecipe.setWidthLerp(1f, 5f);
        bubbleRiseRecipe.spawnHook = new ParticleModifier(28);
        bubbleRise = bubbleRiseRecipe;

        Recipe dustDriftRecipe = new Recipe();
        dustDriftRecipe.lifespanRandomness = 0.5f;
        dustDriftRecipe.lifespan = 0.5f;
        dustDriftRecipe.widthCurve = new ParticleBehavior(11);
        dustDriftRecipe.spawnHook = new ParticleBehavior(22);
        dustDrift = dustDriftRecipe;

        // smokeWisp and steamPlume differ only in the spawn hook; dustTrail below uses the same
        // life and width without any dy.
        Recipe smokeWispRecipe = new Recipe();
        smokeWispRecipe.lifespanRandomness = 0.5f;
        smokeWispRecipe.lifespan = 0.5f;
        smokeWispRecipe.setWidthLinear(4f);
        smokeWispRecipe.dy = 40f;
        smokeWispRecipe.spawnHook = new ParticleModifier(3);
        smokeWisp = smokeWispRecipe;

        Recipe steamPlumeRecipe = new Recipe();
        steamPlumeRecipe.lifespanRandomness = 0.5f;
        steamPlumeRecipe.lifespan = 0.5f;
        steamPlumeRecipe.setWidthLinear(4f);
        steamPlumeRecipe.dy = 40f;
        steamPlumeRecipe.spawnHook = new ParticleModifier(14);
        steamPlume = steamPlumeRecipe;

        Recipe dustTrailRecipe = new Recipe();
        dustTrailRecipe.lifespanRandomness = 0.5f;
        dustTrailRecipe.lifespan = 0.5f;
        dustTrailRecipe.setWidthLinear(4f);
        dustTrailRecipe.spawnHook = new ParticleModifier(25);
        dustTrail = dustTrailRecipe;

        // The only recipe with a WindEffectCurveHolder as its spawn hook; snowFall uses that class
        // only for its alpha curve.
        Recipe glowBurstRecipe = new Recipe();
        glowBurstRecipe.amortized = true;
        glowBurstRecipe.lifespanRandomness = 1.0f;
        glowBurstRecipe.lifespan = 1.0f;
        glowBurstRecipe.colorTo = 0xFFFFAA;
        glowBurstRecipe.colorFrom = 0xFFFFAA;
        glowBurstRecipe.widthCurve = new ParticleModifier(29);
        glowBurstRecipe.alphaCurve = new WindEffectCurveHolder(0);
        glowBurstRecipe.spawnHook = new WindEffectCurveHolder(1);
        glowBurst = glowBurstRecipe;

        // FlowParticle.Stream starts this recipe at an interval of 0.05 with a count of 0, so it
        // emits with no limit while the tile's flag is set; when Emitter.dense is set the interval
        // doubles to 0.1.
        Recipe snowFallRecipe = new Recipe();
        snowFallRecipe.lifespanRandomness = 0.6f;
        snowFallRecipe.lifespan = 0.6f;
        snowFallRecipe.setWidthLerp(0f, 4f);
        snowFallRecipe.dy = 32f;
        snowFallRecipe.colorTo = 0xFFFFFF;
        snowFallRecipe.colorFrom = 0xFFFFFF;
        snowFallRecipe.alphaCurve = new WindEffectCurveHolder(2);
        snowFallRecipe.spawnHook = new ParticleBehavior(1);
        snowFall = snowFallRecipe;

        glowFactory = new ParticleBehavior(3);

        // rubbleBurst and debrisBurst share life and dy and differ only in their width curve and
        // spawn hook indexes.
        Recipe rubbleBurstRecipe = new Recipe();
        rubbleBurstRecipe.lifespanRandomness = 1.2f;
        rubbleBurstRecipe.lifespan = 1.2f;
        rubbleBurstRecipe.dy = 25f;
        rubbleBurstRecipe.widthCurve = new ParticleBehavior(4);
        rubbleBurstRecipe.spawnHook = new ParticleBehavior(5);
        rubbleBurst = rubbleBurstRecipe;

        Recipe debrisBurstRecipe = new Recipe();
        debrisBurstRecipe.lifespanRandomness = 1.2f;
        debrisBurstRecipe.lifespan = 1.2f;
        debrisBurstRecipe.dy = 25f;
        debrisBurstRecipe.widthCurve = new ParticleBehavior(6);
        debrisBurstRecipe.spawnHook = new ParticleBehavior(7);
        debrisBurst = debrisBurstRecipe;

        // sparkSpiral and sparkRing likewise differ only in their width curve and spawn hook
        // indexes.
        Recipe sparkSpiralRecipe = new Recipe();
        sparkSpiralRecipe.lifespanRandomness = 1.0f;
        sparkSpiralRecipe.lifespan = 1.0f;
        sparkSpiralRecipe.colorTo = 0;
        sparkSpiralRecipe.colorFrom = 0;
        sparkSpiralRecipe.widthCurve = new ParticleBehavior(8);
        sparkSpiralRecipe.spawnHook = new ParticleBehavior(9);
        sparkSpiral = sparkSpiralRecipe;

        Recipe sparkRingRecipe = new Recipe();
        sparkRingRecipe.lifespanRandomness = 1.0f;
        sparkRingRecipe.lifespan = 1.0f;
        sparkRingRecipe.colorTo = 0;
        sparkRingRecipe.colorFrom = 0;
        sparkRingRecipe.widthCurve = new ParticleBehavior(10);
        sparkRingRecipe.spawnHook = new ParticleBehavior(12);
        sparkRing = sparkRingRecipe;

        // The three twinkle recipes share a color pair; twinkleLarge differs in width 8,
        // twinkleMedium in a 1.0 life, and each uses its own alpha curve and hook.
        Recipe twinkleSmallRecipe = new Recipe();
        twinkleSmallRecipe.lifespanRandomness = 0.5f;
        twinkleSmallRecipe.lifespan = 0.5f;
        twinkleSmallRecipe.setWidthLinear(6f);
        twinkleSmallRecipe.setColors(0x440044, 0x000000);
        twinkleSmallRecipe.alphaCurve = new ParticleBehavior(13);
        twinkleSmallRecipe.spawnHook = new ParticleBehavior(15);
        twinkleSmall = twinkleSmallRecipe;

        Recipe twinkleLargeRecipe = new Recipe();
        twinkleLargeRecipe.lifespanRandomness = 0.5f;
        twinkleLargeRecipe.lifespan = 0.5f;
        twinkleLargeRecipe.setWidthLinear(8f);
        twinkleLargeRecipe.setColors(0x440044, 0x000000);
        twinkleLargeRecipe.alphaCurve = new ParticleBehavior(16);
        twinkleLargeRecipe.spawnHook = new ParticleBehavior(17);
        twinkleLarge = twinkleLargeRecipe;

        Recipe twinkleMediumRecipe = new Recipe();
        twinkleMediumRecipe.lifespanRandomness = 1.0f;
        twinkleMediumRecipe.lifespan = 1.0f;
        twinkleMediumRecipe.setWidthLinear(6f);
        twinkleMediumRecipe.setColors(0x440044, 0x000000);
        twinkleMediumRecipe.alphaCurve = new ParticleBehavior(18);
        twinkleMediumRecipe.spawnHook = new ParticleBehavior(19);
        twinkleMedium = twinkleMediumRecipe;

        // One of three recipes with a heightCurve, alongside comet and cometTrail.
        Recipe spotlightGlowRecipe = new Recipe();
        spotlightGlowRecipe.amortized = true;
        spotlightGlowRecipe.lifespanRandomness = 1.2f;
        spotlightGlowRecipe.lifespan = 1.2f;
        spotlightGlowRecipe.colorTo = 0xFFFFFF;
        spotlightGlowRecipe.colorFrom = 0xFFFFFF;
        spotlightGlowRecipe.widthCurve = new ParticleBehavior(20);
        spotlightGlowRecipe.heightCurve = new ParticleBehavior(21);
        spotlightGlowRecipe.alphaCurve = new ParticleBehavior(23);
        spotlightGlowRecipe.spawnHook = new ParticleBehavior(24);
        spotlightGlow = spotlightGlowRecipe;

        Recipe mistDriftRecipe = new Recipe();
        mistDriftRecipe.lifespan = 0.6f;
        mistDriftRecipe.lifespanRandomness = 1.0f;
        mistDriftRecipe.setWidthLerp(8f, 16f);
        mistDriftRecipe.dy = -40f;
        mistDriftRecipe.colorTo = 0x222222;
        mistDriftRecipe.colorFrom = 0x222222;
        mistDriftRecipe.alphaCurve = new ParticleBehavior(25);
        mistDriftRecipe.spawnHook = new ParticleBehavior(27);
        mistDrift = mistDriftRecipe;

        // Sets no width at all, unlike every other recipe except ringPulse.
        Recipe bloomBurstRecipe = new Recipe();
        bloomBurstRecipe.lifespanRandomness = 1.2f;
        bloomBurstRecipe.lifespan = 1.2f;
        bloomBurstRecipe.colorTo = 0xFFFFFF;
        bloomBurstRecipe.colorFrom = 0xFFFFFF;
        bloomBurstRecipe.alphaCurve = new ParticleBehavior(28);
        bloomBurstRecipe.spawnHook = new ParticleBehavior(29);
        bloomBurst = bloomBurstRecipe;

        Recipe ringPulseRecipe = new Recipe();
        ringPulseRecipe.amortized = true;
        ringPulseRecipe.lifespanRandomness = 1.6f;
        ringPulseRecipe.lifespan = 1.6f;
        ringPulseRecipe.colorTo = 0xFFE070;
        ringPulseRecipe.colorFrom = 0xFFE070;
        ringPulseRecipe.alphaCurve = new ParticleModifier(0);
        ringPulseRecipe.spawnHook = new ParticleModifier(1);
        ringPulse = ringPulseRecipe;

        Recipe haloPulseRecipe = new Recipe();
        haloPulseRecipe.amortized = true;
        haloPulseRecipe.lifespan = 0.5f;
        haloPulseRecipe.lifespanRandomness = 1.0f;
        haloPulseRecipe.dy = 50f;
        haloPulseRecipe.colorTo = 0xFFFFFF;
        haloPulseRecipe.colorFrom = 0xFFFFFF;
        haloPulseRecipe.widthCurve = new ParticleModifier(2);
        haloPulseRecipe.spawnHook = new ParticleModifier(4);
        haloPulse = haloPulseRecipe;

        // alpha curve shared by comet and cometTrail
        ParticleModifier cometAlpha = new ParticleModifier(5);
        // comet and cometTrail hold the same ParticleModifier object for alpha, so a change to it
        // affects both. count, staggerDelay, alphaPeak and colorMode are set only by these two
        // recipes.
        Recipe cometRecipe = new Recipe();
        cometRecipe.lifespanRandomness = 2.0f;
        cometRecipe.lifespan = 2.0f;
        cometRecipe.count = 8;
        cometRecipe.staggerDelay = 45.0f;
        cometRecipe.widthCurve = new ParticleModifier(6);
        cometRecipe.heightCurve = new ParticleModifier(7);
        cometRecipe.alphaCurve = cometAlpha;
        cometRecipe.colorFrom = 0x4FA4FF;
        cometRecipe.colorTo = 0xD5E9FF;
        cometRecipe.alphaPeak = 0.6f;
        cometRecipe.colorMode = 2;
        comet = cometRecipe;

        // Matches comet in count, stagger, width variant and alpha, but has a 0.33 life, a
        // different height curve and colors, and adds a spawn hook; the width curve is a separate
        // ParticleModifier instance, not comet's.
        Recipe cometTrailRecipe = new Recipe();
        cometTrailRecipe.lifespanRandomness = 0.33f;
        cometTrailRecipe.lifespan = 0.33f;
        cometTrailRecipe.count = 8;
        cometTrailRecipe.staggerDelay = 45.0f;
        cometTrailRecipe.widthCurve = new ParticleModifier(6);
        cometTrailRecipe.heightCurve = new ParticleModifier(9);
        cometTrailRecipe.alphaCurve = cometAlpha;
        cometTrailRecipe.colorFrom = 0x6CB3FF;
        cometTrailRecipe.colorTo = 0xE0EFFF;
        cometTrailRecipe.alphaPeak = 0.6f;
        cometTrailRecipe.colorMode = 2;
        cometTrailRecipe.spawnHook = new ParticleModifier(10);
        cometTrail = cometTrailRecipe;

        Recipe whiteMistRecipe = new Recipe();
        whiteMistRecipe.amortized = true;
        whiteMistRecipe.lifespanRandomness = 0.4f;
        whiteMistRecipe.lifespan = 0.4f;
        whiteMistRecipe.setWidthLinear(3f);
        whiteMistRecipe.colorTo = 0xFFFFFF;
        whiteMistRecipe.colorFrom = 0xFFFFFF;
        whiteMistRecipe.alphaCurve = new ParticleModifier(11);
        whiteMist = whiteMistRecipe;

        // sparkleBlue and sparkleGold use the same alpha variant through separate ParticleModifier
        // instances.
        Recipe sparkleBlueRecipe = new Recipe();
        sparkleBlueRecipe.amortized = true;
        sparkleBlueRecipe.lifespanRandomness = 0.5f;
        sparkleBlueRecipe.lifespan = 0.5f;
        sparkleBlueRecipe.setWidthLerp(1f, 4f);
        sparkleBlueRecipe.colorTo = 0x88CCFF;
        sparkleBlueRecipe.colorFrom = 0x88CCFF;
        sparkleBlueRecipe.alphaCurve = new ParticleModifier(12);
        sparkleBlueRecipe.spawnHook = new ParticleModifier(13);
        sparkleBlue = sparkleBlueRecipe;

        Recipe sparkleGoldRecipe = new Recipe();
        sparkleGoldRecipe.amortized = true;
        sparkleGoldRecipe.lifespanRandomness = 0.6f;
        sparkleGoldRecipe.lifespan = 0.6f;
        sparkleGoldRecipe.colorTo = 0x664422;
        sparkleGoldRecipe.colorFrom = 0x664422;
        sparkleGoldRecipe.widthCurve = new ParticleModifier(15);
        sparkleGoldRecipe.alphaCurve = new ParticleModifier(12);
        sparkleGoldRecipe.spawnHook = new ParticleModifier(16);
        // The only recipe with createsExtra. Mote.update calls its onSpawn(mote, 0) on every frame
        // after the delay ends, not once at spawn, with index 0 each time.
        sparkleGoldRecipe.createsExtra = new ParticleModifier(17);
        sparkleGold = sparkleGoldRecipe;

        Recipe frostFlakeRecipe = new Recipe();
        frostFlakeRecipe.lifespanRandomness = 0.5f;
        frostFlakeRecipe.lifespan = 0.5f;
        frostFlakeRecipe.setWidthLinear(8f);
        frostFlakeRecipe.colorTo = 0xFFFFFF;
        frostFlakeRecipe.colorFrom = 0xFFFFFF;
        frostFlakeRecipe.alphaCurve = new ParticleModifier(19);
        frostFlakeRecipe.spawnHook = new ParticleModifier(20);
        frostFlake = frostFlakeRecipe;

        // emberSpray and ashFall share life, width and color; ashFall uses a different alpha
        // modifier and adds a spawn hook.
        Recipe emberSprayRecipe = new Recipe();
        emberSprayRecipe.amortized = true;
        emberSprayRecipe.lifespanRandomness = 0.6f;
        emberSprayRecipe.lifespan = 0.6f;
        emberSprayRecipe.setWidthLinear(8f);
        emberSprayRecipe.colorTo = 0x8822FF;
        emberSprayRecipe.colorFrom = 0x8822FF;
        emberSprayRecipe.alphaCurve = new ParticleModifier(21);
        emberSpray = emberSprayRecipe;

        Recipe ashFallRecipe = new Recipe();
        ashFallRecipe.amortized = true;
        ashFallRecipe.lifespanRandomness = 0.6f;
        ashFallRecipe.lifespan = 0.6f;
        ashFallRecipe.setWidthLinear(8f);
        ashFallRecipe.colorTo = 0x8822FF;
        ashFallRecipe.colorFrom = 0x8822FF;
        ashFallRecipe.alphaCurve = new ParticleModifier(22);
        ashFallRecipe.spawnHook = new ParticleModifier(23);
        ashFall = ashFallRecipe;
    }

    /**
     * Set a particle's velocity from a polar angle (radians) and speed.
     */
    public static void setPolarVelocity(Mote p, float angle, float speed) {
        // The angle is in radians. For example angle π/2 and speed 10 gives vx near 0 and vy 10; a
        // negative speed points the velocity the opposite way.
        float vx = (float) Math.cos(angle) * speed;
        float vy = (float) Math.sin(angle) * speed;
        p.velocity.x = vx;
        p.velocity.y = vy;
    }

    /** Give a particle a uniformly random heading and a speed within {@code [lower, upper]}. */
    public static void setRandomVelocity(Mote p, float lower, float upper) {
        // The heading is drawn in [0, 2π) radians, matching setPolarVelocity; the range is
        // computed in double and cast to float.
        setPolarVelocity(p, VisualRandom.nextFloatInRange(0f, (float) (Math.PI * 2f)), VisualRandom.nextFloatInRange(lower, upper));
    }

    /**
     * Move a particle back along its kinematic path (velocity and
     * acceleration) by {@link Mote#timeStep}.
     */
    public static void applyGravity(Mote p) {
        // A timeStep of 0 leaves the position unchanged; a negative one moves it forward along the
        // same path.
        float dt = p.timeStep;
        // Subtracts the displacement v·t + ½·a·t². With timeStep 0.5, acceleration.y 40 and
        // velocity.y 10, posY drops by 40·0.5·0.25 + 10·0.5 = 10.
        p.posX = p.posX - (p.acceleration.x * 0.5f * dt * dt + p.velocity.x * dt);
        p.posY = p.posY - (p.acceleration.y * 0.5f * dt * dt + p.velocity.y * dt);
    }

    /**
     * Roughly 90% a color between two dark brown tones, 10% a color between
     * a pale yellow and a brown tone.
     */
    public static void randomizeColor(Mote p) {
        // The first draw picks the pair, the second draw sets the blend between its two colors, so
        // each call consumes exactly two random values.
        p.setColor(VisualRandom.nextFloat() < 0.9f
                ? ColorMath.lerp(VisualRandom.nextFloat(), 0x805500, 0x332500)
                : ColorMath.lerp(VisualRandom.nextFloat(), 0xFFF266, 0x80771A));
    }

    /** Assign a random velocity with each component within {@code [-halfW, halfW]}. */
    public static void setRandomSquareVelocity(float halfW, Mote p) {
        // Each axis is drawn on its own, so the speed reaches halfW·√2 at the corners of the
        // square and headings aren't evenly spread; halfW of 0 gives zero velocity.
        float vx = VisualRandom.nextFloatInRange(-halfW, halfW);
        float vy = VisualRandom.nextFloatInRange(-halfW, halfW);
        p.velocity.x = vx;
        p.velocity.y = vy;
    }

    /** Rises as 4x² up to 1 at 0.5, then falls linearly to 0 at 1. */
    public static float triangleWave(float x) {
        // The two branches meet at x = 0.5, both giving 1. x = 0.25 gives 0.25 and x = 0.75 gives
        // 0.5; inputs below 0 still give positive values, while inputs above 1 give negative ones.
        return (x < 0.5f) ? 4f * x * x : 2f * (1f - x);
    }
}
