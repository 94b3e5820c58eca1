/*
 * A bystander mural holding a symbol order and encoded clues about it. act logs a hint the first
 * time the mural's cell is visible, and interact lists each clue to the hero as text. violatesClue
 * tests a three-symbol sequence against one clue. order, clues, progress, solved, chest and hinted
 * are all saved and restored by storeInBundle and restoreFromBundle.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import unnamed.Interpolator;

/** Puzzle mural. Shows a hint once when first seen; lists its clues when
 * examined. */
public class PuzzleMural extends GateObject {

  { scaleStatsToDepth(); alignment = Alignment.BYSTANDER; mind = idleMind;
    properties.add(Property.CONSTRUCT); rewardScale = 0; }

  public static final String[] symbols = { "sun", "moon", "star" };

  public int[] order = { 0, 1, 2 };
  public int[] clues = new int[0]; // encoded kind*100 + x*10 + y

  public boolean hinted = false;
  public int progress = 0;
  public boolean solved = false;
  public int chest = -1;

  public static String symbolName(int i) {
    return Messages.getByClass(PuzzleMural.class, Interpolator.concat("sym_", symbols[i]));
  }

  public static boolean violatesClue(int clue, int[] seq) {
    int x = clue / 10 % 10, y = clue % 10;
    // Example: clue 12 is kind 0 with x 1 and y 2. For seq {1,0,2}, xp is 0 and yp is 2, so the
    // result is true. If x is absent, xp stays -1 and the result is true whenever y is present.
    if (clue / 100 == 0) { // true when x comes before y
      int xp = -1, yp = -1;
      for (int i = 0; i < 3; i++) {
        if (seq[i] == x && xp < 0) xp = i;
        if (seq[i] == y && yp < 0) yp = i;
      }
      return xp < yp;
    } else { // true when x is not at position y
      int xp = -1;
      for (int i = 0; i < 3; i++)
        if (seq[i] == x && xp < 0) xp = i;
      // Example: clue 120 is kind 1 with x 2 and y 0. Seq {2,0,1} puts x at position 0, so the
      // result is false.
      return xp != y;
    }
  }

  @Override public void storeInBundle(Bundle b) {
    super.storeInBundle(b);
    b.putInts("order", order);
    b.putInts("clues", clues);
    b.putAt(progress, "progress");
    b.data.putBoolean("solved", solved);
    b.putAt(chest, "chest");
    b.data.putBoolean("hinted", hinted);
  }

  @Override public boolean act() {
    // The null check covers acts that run before a level is set. hinted is persisted along with
    // the other state.
    if (!hinted && Run.instance.level != null
          && Run.instance.level.visible[pos]) {
      hinted = true;
      GLog.notice(Messages.getByClass(PuzzleMural.class, "hint"));
    }
    return super.act();
  }
  @Override public boolean interact(Char c) {
    if (c == Run.instance.hero) {
      GLog.info(Messages.get(this, "intro"));
      for (int enc : clues) {
        int x = enc / 10 % 10, y = enc % 10;
        // Kind 0 clues use the clue_before text with both symbol names. Other kinds use a key
        // built from clue_not_ and the position y, with x's symbol name.
        GLog.info(enc / 100 == 0 ? Messages.get(this,
              "clue_before", symbolName(x), symbolName(y))
            : Messages.get(this,
                  Interpolator.concatNumber(y, "clue_not_"), symbolName(x)));
      }
    }
    return true;
  }
  @Override public boolean isImmune(Class effect) { return true; }
  @Override public int getKindId() { return 25; }

  @Override public void restoreFromBundle(Bundle b) {
    super.restoreFromBundle(b);
    order = b.getInts("order");
    clues = b.getInts("clues");
    progress = b.getInt("progress");
    solved = b.has("solved");
    chest = b.getInt("chest");
    hinted = b.has("hinted");
  }
}
