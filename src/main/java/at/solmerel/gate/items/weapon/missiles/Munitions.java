/*
 * Holds one ThrownWeapon.Spec per missile type, built once in the static initializer and handed to
 * each weapon's constructor through setSpec. Each labeled block builds a Spec from two constructor
 * arguments. It then sets an impact sound from Assets.Sounds and a speed, plus only the overrides
 * that type needs: stack, scale, damage, recoverable, reusable or embeds. Any property a block
 * leaves unset keeps whatever the Spec constructor gives it.
 */
package at.solmerel.gate.items.weapon.missiles;

import at.solmerel.gate.Assets;

public final class Munitions {


    /**
     * The private constructor stops instantiation, since the class only exposes static specs.
     */
    private Munitions() {
    }


    static {
        // The static block runs once, when Munitions is first initialized, which happens the first
        // time a weapon constructor reads a spec. Assigning the blank finals declared further down
        // is legal here, because assignment by simple name is not a forward-reference use. The
        // labels only group the blocks, and each block scopes its own spec and mSound so those
        // names can repeat.
        STONE:
        {
            String mSound = Assets.Sounds.hitSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(1, 163);
            spec.sound = mSound;
            spec.speed = 1.1f;
            // Stone stacks to 5 and is the only spec here that sets reusable true together with
            // recoverable false.
            spec.stack = 5;
            spec.recoverable = false;
            spec.reusable = true;
            stoneSpec = spec;
        }

        KNIFE:
        {
            String mSound = Assets.Sounds.hitSlashSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(1, 162);
            spec.sound = mSound;
            spec.speed = 1.2f;
            spec.stack = 5;
            // Knife and kunai are the only specs that set scale: 0.75 here and 0.6 for kunai.
            spec.scale = 0.75f;
            knifeSpec = spec;
        }

        SPIKE:
        {
            String mSound = Assets.Sounds.hitStabSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(1, 161);
            spec.sound = mSound;
            spec.speed = 1.2f;
            // Spike is the only spec that sets embeds, and it turns embeds off.
            spec.embeds = false;
            spikeSpec = spec;
        }

        // The BOLT block fills heavySpec, which has the fastest speed, 1.3, and the largest stack,
        // 1000.
        BOLT:
        {
            String mSound = Assets.Sounds.hitArrowSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(1, 160);
            spec.sound = mSound;
            spec.speed = 1.3f;
            // setDamage is called only for bolt, arrow, mace, tomahawk, boomerang and hammer;
            // every other spec keeps the Spec constructor's damage.
            spec.setDamage(1, 1, 2, 2);
            spec.stack = 1000;
            spec.reusable = true;
            heavySpec = spec;
        }

        // Used by FishingSpear, which adds its own damage floor against AquaDrake.
        FISHING_STRIKE:
        {
            String mSound = Assets.Sounds.hitStabSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(2, 164);
            spec.sound = mSound;
            spec.speed = 1.1f;
            fishingSpearSpec = spec;
        }

        // Used by MiniArrow, which overrides only accuracy.
        ARROW:
        {
            String mSound = Assets.Sounds.hitStabSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(2, 165);
            spec.sound = mSound;
            spec.speed = 1.2f;
            spec.setDamage(4, 2, 8, 2);
            spec.stack = 5;
            arrowSpec = spec;
        }

        SPEAR:
        {
            String mSound = Assets.Sounds.hitStabSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(3, 167);
            spec.sound = mSound;
            spec.speed = 1f;
            spearSpec = spec;
        }

        KUNAI:
        {
            String mSound = Assets.Sounds.hitStabSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(3, 169);
            spec.sound = mSound;
            spec.speed = 1.1f;
            spec.stack = 5;
            spec.scale = 0.6f;
            kunaiSpec = spec;
        }

        // Used by ThrowingMace, which also cripples the target on each adjustDamage call.
        MACE:
        {
            String mSound = Assets.Sounds.hitSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(3, 168);
            spec.sound = mSound;
            spec.speed = 1f;
            spec.setDamage(6, 2, 9, 3);
            spec.stack = 5;
            maceSpec = spec;
        }

        JAVELIN:
        {
            String mSound = Assets.Sounds.hitStabSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(4, 170);
            spec.sound = mSound;
            spec.speed = 1f;
            javelinSpec = spec;
        }

        TOMAHAWK:
        {
            String mSound = Assets.Sounds.hitSlashSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(4, 171);
            spec.sound = mSound;
            spec.speed = 0.9f;
            spec.setDamage(6, 2, 15, 4);
            spec.stack = 5;
            tomahawkSpec = spec;
        }

        // Used by HeavyBoomerang; no stack is set here, unlike eight of the thirteen specs.
        BOOMERANG:
        {
            String mSound = Assets.Sounds.hitCrushSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(4, 172);
            spec.sound = mSound;
            spec.speed = 1f;
            spec.setDamage(8, 2, 16, 4);
            spec.recoverable = false;
            boomerangSpec = spec;
        }

        // The hammer is the slowest at 0.8 and stacks to 15.
        HAMMER:
        {
            String mSound = Assets.Sounds.hitCrushSound;

            ThrownWeapon.Spec spec;
            spec = new ThrownWeapon.Spec(5, 174);
            spec.sound = mSound;
            spec.speed = 0.8f;
            spec.setDamage(10, 2, 20, 5);
            spec.stack = 15;
            spec.recoverable = false;
            hammerSpec = spec;
        }
    }

    /**
     * Each blank final must be assigned exactly once in the static block above, or compilation
     * fails, so a new spec needs both a field and a block.
     */
    public static final ThrownWeapon.Spec stoneSpec;
    public static final ThrownWeapon.Spec knifeSpec;
    public static final ThrownWeapon.Spec spikeSpec;
    public static final ThrownWeapon.Spec heavySpec;
    public static final ThrownWeapon.Spec fishingSpearSpec;
    public static final ThrownWeapon.Spec arrowSpec;
    public static final ThrownWeapon.Spec spearSpec;
    public static final ThrownWeapon.Spec kunaiSpec;
    public static final ThrownWeapon.Spec maceSpec;
    public static final ThrownWeapon.Spec javelinSpec;
    public static final ThrownWeapon.Spec tomahawkSpec;
    public static final ThrownWeapon.Spec boomerangSpec;
    public static final ThrownWeapon.Spec hammerSpec;


}
