/*
 * Serves as the base for stationary gate objects built on Mob. Every subclass gets IMMOVABLE and
 * CONSTRUCT, refuses moveToward and flank steps, and by default is a light source of radius 2.
 * scaleStatsToDepth derives HP, reward and level cap from the current depth and healthScale.
 * Damage and attack skill scale with depth through GateCreature.depthScale.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectSpriteSupplier;

public abstract class GateObject extends Mob {

    {
        spriteSupplier = new ObjectSpriteSupplier( 5 );

        properties.add( Property.IMMOVABLE);
        properties.add(Property.CONSTRUCT);

        mind = huntMind;
        // healthScale is set here, and a subclass initializer, which runs after this one, must
        // change it before calling scaleStatsToDepth or the default 1 is used.
        healthScale = 1f;
    }

    public float healthScale;

    public abstract int getKindId();

    public static boolean isPlayerWithin(int pos, int range ) {
        if (Run.instance.hero == null || !Run.instance.hero.isAlive()) return false;
        return Run.instance.level.distance(pos, Run.instance.hero.pos) <= range;
    }

    @Override
    public int damageRoll() {
        int d = Math.max(1, Run.instance.depth);
        // Depth is floored at 1; at depth 6 the roll is NormalIntRange(4, 10) times the depth
        // scale, rounded.
        return Math.round(GateCreature.depthScale() * Random.NormalIntRange(d / 2 + 1, d + 4));
    }

    @Override
    public final int attackSkill(Char target ) {
        // At depth 5 the unscaled base is 20.
        float base = 10 + 2 * Math.max(1, Run.instance.depth);
        return Math.round(GateCreature.depthScale() * base);
    }

    @Override
    public final boolean moveToward( int target) { return false; }

    @Override
    public final boolean tryFlankStep(int dest) { return false; }

    public boolean isLightSource() { return true; }

    public float getLightRadius() { return 2f; }

    public int[] getLitCells() { return defaultCells; }

    public static final int[] defaultCells = {0, 0, 1};

    public final void scaleStatsToDepth() {
        int d    = Math.max(1, Run.instance.depth);
        float base = (12 + 4 * d) * healthScale;
        // With healthScale 1.5 at depth 6 the base is (12 + 24) × 1.5 = 54 before scaling, and HP
        // is never below 6.
        hp = maxHp = Math.max(6, Math.round(GateCreature.depthScale() * base));
        retaliation = 0;
        // rewardScale is overwritten here, so subclasses that want no reward set it to 0 after
        // this call.
        rewardScale = 2 + d / 3;
        levelCap = GateCreature.statBonus(d);
    }
}
