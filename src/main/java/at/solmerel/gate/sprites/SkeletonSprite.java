/*
 * Skeleton sprites that borrow the frame size and the idle, move, attack, hurt and death frame
 * lists of the mobs/skeleton sheet but take their image from sprites/<name>.png, so any texture
 * laid out like that sheet can be used. Raised and Ally only choose the texture name. On death the
 * sprite bursts six specks when ch's cell is visible and an emitter is returned.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.effects.Speck;

public class SkeletonSprite extends at.solmerel.gate.sprites.GateBossSprite {
    public SkeletonSprite(String textureName) {
        at.solmerel.gate.sprites.BossSheets.Sheet baseSheet = at.solmerel.gate.sprites.BossSheets.getSheet("mobs/skeleton");
        at.solmerel.gate.sprites.BossSheets.Sheet entry = new at.solmerel.gate.sprites.BossSheets.Sheet(
                "sprites/" + textureName + ".png", baseSheet.width, baseSheet.height,
                baseSheet.idleFrames, baseSheet.moveFrames, baseSheet.attackFrames,
                baseSheet.hurtFrames, baseSheet.deathFrames);
        sheetName = textureName;
        sheet = entry;
        sheetScale = 1f;
        applyTexture(textureName, entry, at.solmerel.gate.sprites.GateBossSprite.computeScale(textureName, entry, 1f, null), 0);
    }

    @Override
    public final int getBloodColor() {
        return -3355444;
    }

    @Override
    public final void stopParticles() {
        super.stopParticles();
        if (Run.instance.level.visible[ch.pos]) {
            var boneBurst = emitter();
            if (boneBurst != null) {
                boneBurst.burst(Speck.factory(58, false), 6);
            }
        }
    }

    public static class Raised extends SkeletonSprite {
        public Raised() {
            super("mobs/skeleton_raised");
        }
    }

    public static class Ally extends SkeletonSprite {
        public Ally() {
            super("mobs/skele");
        }
    }
}
