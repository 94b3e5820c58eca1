/*
 * Shows a pickaxe button only while the hero carries a Pickaxe and has something to mine. That
 * means an ore vein found by Pickaxe.findOreVein, rock on a neighbouring cell, a seam, or adjacent
 * masonry. Each update rechecks this while the hero is acting and flashes the tag when it turns
 * from hidden to shown. A click mines through Pickaxe.mineAdjacent. init must run before layout or
 * update, since both use the slot it creates.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Run;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.quest.Pickaxe;
import at.solmerel.gate.levels.biomes.worlds.Masons;

public class MineIndicator extends Tag {
    public ItemSlot pickaxeSlot;

    public MineIndicator() {
        super(0x8a6a3a);
        this.setSize(24, 24);
        // Hidden until the first update finds something to mine.
        this.drawable = false;
    }

    @Override
    public final void layout() {
        super.layout();
        // The slot is 24 wide at the left edge, or at the right edge when flipped, with a
        // different tint per side.
        if (!this.flipped) {
            this.pickaxeSlot.setBounds(this.posX, this.posY,
                    24, this.height);
            this.pickaxeSlot.setRgb(2f, 0f, 2f);
        } else {
            this.pickaxeSlot.setBounds(this.posX + this.width - 24, this.posY,
                    24, this.height);
            this.pickaxeSlot.setRgb(0f, 2f, 2f);
        }
    }

    @Override
    public final void update() {
        // Visibility is only recomputed while the hero is acting; otherwise the last result is
        // kept.
        if (Run.instance.hero.acting) {
            var hero = Run.instance.hero;
            boolean next;
            if (hero.belongings.findItem(Pickaxe.class) == null) {
                next = false;
            } else if (Pickaxe.findOreVein(hero) != null) {
                next = true;
            } else {
                var found = false;
                for (var n : Nav.neighbourOffsets) {
                    if (Run.instance.level.isRock(hero.pos + n)) {
                        found = true;
                        break;
                    }
                }
                next = found || (Pickaxe.findSeam(hero) != -1)
                        || (Masons.findAdjacentMasonry(hero) != -1);
            }
            // Flash only on the change from hidden to shown, not on every frame while shown.
            if (next && !this.drawable) {
                this.flash = 0.5f;
            }
            this.drawable = next;
        }
        this.pickaxeSlot.setHighlighted(this.drawable && Run.instance.hero.acting);
        super.update();
    }

    @Override
    public final void init() {
        super.init();
        this.pickaxeSlot = new ItemSlot() {
            @Override
            public final void onClick() {
                if (Run.instance.hero.acting) {
                    Pickaxe.mineAdjacent(Run.instance.hero);
                }
            }
        };

        this.pickaxeSlot.interactive = true;

        if (this.pickaxeSlot.item != null)  {
            this.pickaxeSlot.setItem(this.pickaxeSlot.item);
        }

        this.pickaxeSlot.setItem(new Pickaxe());
        this.add(this.pickaxeSlot);
    }
}
