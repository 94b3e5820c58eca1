package at.solmerel.gate.sprites;

/**
 * Animated sprite for the Skeleton Warrior boss.
 */
public class SkeletonWarriorSprite extends GateBossSprite {

    public SkeletonWarriorSprite() {
        // The armored skeleton sheet is used at scale 1, its native size.
        setSheetScaled("mobs/armored_skeleton", 1f);
    }

    /**
     * Opaque light grey, in ARGB order with alpha in the top byte.
     */
    @Override public final int effectColor() { return 0xFFCCCCCC; }
}
