/*
 * Shows a spell icon above a character when called. It first hides whatever
 * SpellSprite.spellsByTarget holds for the character's sprite, then takes a sprite from
 * GameScene.obtainSpellSprite and textures it from the item sheet or the 16x16 spell icon sheet at
 * index. The new sprite is stored in spellsByTarget under the character's sprite, so the next call
 * for the same character replaces it. It is placed at the overhead position and starts with zero
 * alpha and zero scale.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSheet;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.SpriteSheet;

public final class SpellSpriteCallback implements Callback {

    public final Char    target;
    public final boolean useItemSheet;
    public final int     index;
    public final float   scale;
    public final float   alpha;

    public SpellSpriteCallback(Char target, boolean useItemSheet, int index, float scale, float alpha) {
        this.target       = target;
        this.useItemSheet = useItemSheet;
        this.index        = index;
        this.scale        = scale;
        this.alpha        = alpha;
    }

    @Override
    public void call() {
        // A null target or a sprite that is not shown ends the call with nothing hidden or added.
        if (target != null && Overhead.isShown(target.sprite)) {
            SpellSprite old = (SpellSprite) SpellSprite.spellsByTarget.get(target.sprite);
            if (old != null) old.hide();

            SpellSprite spell = GameScene.obtainSpellSprite();
            // If no sprite is available, the old one has still been hidden, so the character is
            // left with no icon.
            if (spell != null) {
                CharSprite view = target.sprite;
                spell.show();
                spell.target = view;
                if (useItemSheet) {
                    SpriteSheet sheet = ItemSheet.sheet;
                    spell.setTexture(sheet.texture);
                    // Width comes from getWidth, and height from the second entry of the sheet's
                    // size array at index.
                    spell.setRegionSize(sheet.getRect(index),
                            sheet.getWidth(index),
                            ((float[]) sheet.sizes.get(index))[1]);
                } else {
                    String tex = Assets.Effects.spellIconsImage;
                    spell.setTextureByName(tex);
                    SpriteSheet icons;
                    // the 16x16 icon sheet is shared and created on first use
                    synchronized (SpellSprite.class) {
                        if (SpellSprite.spellSheet == null) {
                            SpellSprite.spellSheet = new SpriteSheet(16, 16, tex);
                        }
                        icons = SpellSprite.spellSheet;
                    }
                    spell.setRegionSize(icons.getRect(index), 16.0f, 16.0f);
                }
                Overhead.centerOrigin(spell);
                // The scale and alpha arguments are used only here; the sprite's own scale and
                // alpha fields are zeroed below.
                spell.setColor(scale, 1.0f, alpha);
                // elapsed restarts at 0 each time the sprite is shown.
                spell.elapsed = 0.0f;
                SpellSprite.spellsByTarget.put(view, spell);
                // The position reads spell.height, so it follows the region setup above.
                PointF op = Overhead.overheadPosition(spell.target, spell.height, 0.0f);
                spell.posX = op.x;
                spell.posY = op.y;
                spell.alpha = 0.0f;
                spell.scale.x = 0.0f;
                spell.scale.y = 0.0f;
            }
        }
    }
}
