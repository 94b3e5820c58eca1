/*
 * Keeps the current biome in a static field and forwards a single message line to the game thread
 * as a one-element list for StoryPagesCallback.
 */
package at.solmerel.gate.journal;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.biomes.GateBiome;

import java.util.ArrayList;

import unnamed.StoryPagesCallback;

public class GateRecords {

    public static GateBiome biome;

    /** Hands a single message line to the game thread. */
    public static void showMessage(String msg) {
        ArrayList<String> lines = new ArrayList<>();
        lines.add(msg);
        Game.runOnGameThread(new StoryPagesCallback(4, lines));
    }
}
