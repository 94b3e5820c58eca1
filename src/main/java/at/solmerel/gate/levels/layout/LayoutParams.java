/*
 * Tuning values for generating a floor layout in one LayoutStyle. forStyle fills every field from
 * a fixed preset for the style, then scales the size factors and density by difficulty. Difficulty
 * 3 keeps the preset unchanged. Each of the four styles has a case that sets the same twelve
 * fields, so none of them is left at its zero default.
 */
package at.solmerel.gate.levels.layout;

public class LayoutParams {
    public final LayoutStyle style;

    public float density;
    public float spread;
    /**
     * Default room cap; only the SPINE preset raises it, to 96.
     */
    public int roomLimit = 76;

    public boolean closed;
    public float connectivity;
    public int minLinks;
    public int maxLinks;

    public float hallChance;
    public float loopChance;
    public float sideChance;

    public float bias;

    public float widthFactor;
    public float heightFactor;

    public LayoutParams(LayoutStyle style) {
        this.style = style;
    }

    public static LayoutParams forStyle(LayoutStyle style, int difficulty) {
        LayoutParams p = new LayoutParams(style);

        switch (style) {
            case HALLS -> {
                p.density = 0.5f;
                p.spread = 0.35f;
                p.closed = true;
                p.connectivity = 0.85f;
                p.minLinks = 2;
                p.maxLinks = 6;
                p.hallChance = 0.75f;
                p.loopChance = 0.35f;
                p.sideChance = 0.1f;
                p.bias = -2f;
                p.widthFactor = 0.6f;
                p.heightFactor = 1.0f;
            }
            case SPINE -> {
                p.density = 0.7f;
                p.spread = 0.2f;
                p.closed = false;
                p.connectivity = 0.55f;
                p.minLinks = 1;
                p.maxLinks = 4;
                p.hallChance = 0.45f;
                p.loopChance = 0.15f;
                p.sideChance = 0.15f;
                p.bias = 0f;
                p.widthFactor = 0.65f;
                p.heightFactor = 0.8f;
                p.roomLimit = 96;
            }
            case SPRAWL -> {
                p.density = 0.35f;
                p.spread = 0.55f;
                p.closed = false;
                p.connectivity = 0.45f;
                p.minLinks = 1;
                p.maxLinks = 3;
                p.hallChance = 0.3f;
                p.loopChance = 0.1f;
                p.sideChance = 0.55f;
                p.bias = 3f;
                p.widthFactor = 0.85f;
                p.heightFactor = 0.55f;
            }
            case RING -> {
                p.density = 0.65f;
                p.spread = 0f;
                p.closed = false;
                p.connectivity = 0.6f;
                p.minLinks = 1;
                p.maxLinks = 4;
                p.hallChance = 0.45f;
                p.loopChance = 0.25f;
                p.sideChance = 0.2f;
                p.bias = -1f;
                p.widthFactor = 0.65f;
                p.heightFactor = 0.8f;
            }
        }

        // Easy levels shrink and pack tighter. HALLS, for example, goes from width 0.6 to 0.48,
        // height 1.0 to 0.75, and density 0.5 to 0.65, with density capped at 0.85.
        if (difficulty <= 1) {
            p.widthFactor *= 0.8f;
            p.heightFactor *= 0.75f;
            p.density = Math.min(0.85f, p.density + 0.15f);
        } else if (difficulty == 2) {
            p.widthFactor *= 0.9f;
            p.heightFactor *= 0.85f;
        } else if (difficulty >= 4) {
            p.widthFactor = Math.min(1f, p.widthFactor * 1.3f);
            p.heightFactor = Math.min(1f, p.heightFactor * 1.4f);
            p.density *= 0.85f;
        }

        return p;
    }
}
