/*
 * A one-tile custom tilemap for a lectern. placeLectern asks Nooks.findNookSpots for 1x1 spots,
 * picks one at random, records its tile coordinates, registers the lectern in the level's
 * customTiles and sets the cell to terrain code 34. Opening it shows a note built from the
 * profile's total run count.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.TileGrid;
import at.solmerel.gate.windows.WndSystemNote;

import java.util.ArrayList;

public class Lectern extends CustomTilemap {

    {
        texture = Assets.Effects.lecternImage;
    }

    public Lectern() {
        super();
    }

    public static void placeLectern(RegularLevel level) {
        ArrayList<Integer> candidates = Nooks.findNookSpots(level, 1, 1);
        // With no spot, the level is left unchanged.
        if (candidates.isEmpty()) return;

        int center = Random.pickRandom(candidates);

        Lectern l = new Lectern();
        // Converts the cell index to tile coordinates. For width 40, cell 125 gives x 5 and y 3.
        l.tileX = center % level.width;
        l.tileY = center / level.width;
        level.customTiles.add(l);

        Level.set(center, 34, level);
        // lecternSlot is cleared only after a lectern has actually been placed.
        level.lecternSlot = null;
    }

    @Override
    public final TileGrid createVisuals() {
        TileGrid visuals = super.createVisuals();
        // Sets the visuals to a single tile entry of 0.
        visuals.setTileData(1, new int[]{0});
        return visuals;
    }

    @Override
    public final String description() {
        return Messages.get(this, "desc");
    }

    @Override
    public final String name() {
        return Messages.get(this, "name");
    }

    @Override
    public final Dialog createWindow() {
        int runs = HunterProfile.totalRuns();
        // Exactly one run uses the "read_once" text with no number. Any other total, including 0,
        // formats "read" with the count.
        String text = runs == 1
                ? Messages.format(Lectern.class, "read_once")
                : Messages.format(Lectern.class, "read", runs);
        return new WndSystemNote(text);
    }

}
