/*
 * Groups several small behaviors behind one integer kind: tile choice for two tilemap rules,
 * handling of online request results, a journal page-tab listener, and factories for objects and
 * arrays. Each interface method switches on kind, handles its own few values and sends every other
 * kind to a default branch, so a kind has meaning only inside a given method. The static helpers
 * build an error message and always throw, so callers can raise JSON, format, index, argument,
 * state or null errors in one call.
 */
package unnamed;

import at.solmerel.gate.FirstGate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.scenes.JournalScene;
import at.solmerel.gate.tiles.GateTileSheet;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.ui.PageTabs;

public final class Dispatcher implements Factory, IndexedSource, WorldApi.Callback, GateTilemap.Rule, PageTabs.Listener {
   /**
    * The value each method switches on; for example, 18 selects the grid rule in tileFor, while
    * 12, 15 and 16 select result handlers in onResult.
    */
   public final int kind;

   public Dispatcher(int kind) {
      this.kind = kind;
   }

   /**
    * The message is "JSONArray[" + index + suffix, so the suffix must supply the closing bracket;
    * index 3 with suffix "] not found." gives "JSONArray[3] not found.".
    */
   public static void failArrayIndex(int index, Object suffix) {
      throw new BundleTypeException("JSONArray[" + index + suffix);
   }

   /**
    * Only delegates, so like the method it calls it never returns normally.
    */
   public static void indexError(int index, Object suffix) {
      failArrayIndex(index, suffix);
   }

   public static void indexError(String message, int index, Object middle, int size) {
      failIndexOutOfBounds(message, index, middle, size);
   }

   public static void keyError(Object key, Object suffix) {
      failObjectPair(key, suffix);
   }

   public static void failIndexed(int index, String message) {
      throw new FormatException(message + index);
   }

   public static void failObjectPair(Object key, Object suffix) {
      throw new BundleTypeException("JSONObject[" + key + suffix);
   }

   public static void failAppended(Object value, String message) {
      throw new FormatException(message + value);
   }

   public static void fail(String message) {
      throw new FormatException(message);
   }

   /**
    * The parts are joined in order: ("Index ", 5, " out of bounds for size ", 3) gives "Index 5
    * out of bounds for size 3".
    */
   public static void failIndexOutOfBounds(String message, int index, Object middle, int size) {
      throw new IndexOutOfBoundsException(message + index + middle + size);
   }

   public static void failWithCause(String message, Object value, Throwable cause) {
      throw new FormatException(message + value, cause);
   }

   /**
    * The caller's builder is changed by the appends before the throw, and the exception carries
    * its whole text.
    */
   public static void failBuilderValues(StringBuilder builder, Object first, Object second, Object third) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
      throw new FormatException(builder.toString());
   }

   /**
    * The value is appended in parentheses after the builder's text, and the cause is kept on the
    * exception.
    */
   public static void failBuilderCause(StringBuilder builder, Object value, Throwable cause) {
      builder.append(" (");
      builder.append(value);
      builder.append(")");
      throw new FormatException(builder.toString(), cause);
   }

   /**
    * The message comes first and the value is appended after it.
    */
   public static void illegalArgument(Object value, String message) {
      throw new IllegalArgumentException(message + value);
   }

   public static void illegalArgumentMessage(String message) {
      throw new IllegalArgumentException(message);
   }

   public static void illegalState(Object value, String message) {
      throw new IllegalStateException(message + value);
   }

   public static void nullPointer(String message) {
      throw new NullPointerException(message);
   }

   public static void illegalStateIndexed(Object value, String message) {
      throw new IllegalStateException(message + value);
   }

   @Override
   public int tileFor(int cell) {
      // -1 is returned when a cell gets no tile.
      int tile = -1;
      switch (this.kind) {
         case 18: {
            // A negative grid base turns the overlay off, so every cell returns -1.
            int base = GateSettings.visualGrid.get();
            Level level = Run.instance.level;
            int width = level.width;
            if (base >= 0) {
               int column = cell % width;
               // only every other cell in a checkerboard pattern
               if ((cell / width + column) % 2 == 0) {
                  int terrain = level.map[cell];
                  // Terrains 11 and 12, and hazardous terrain that is neither solid nor 13, get
                  // the plain base tile. Any other cell gets a tile only if it is a wall type.
                  if (terrain != 11 && terrain != 12 && (!Terrain.isHazardous(terrain) || Terrain.isSolid(terrain) || terrain == 13)) {
                     if (GateTileSheet.isWallType(terrain)) {
                        // The cell >= width check keeps the top row from reading above the map. A
                        // wall with soil directly above it uses base+12, otherwise terrain 16 uses
                        // base+8 and other walls base+4.
                        if (cell >= width && GateTileSheet.isSoilType(Run.instance.level.map[cell - width])) {
                           tile = base + 12;
                        } else {
                           tile = base + (terrain == 16 ? 8 : 4);
                        }
                     }
                  } else {
                     tile = base;
                  }
               }
            }

            return tile;
         }
         default: {
            Level level = Run.instance.level;
            int[] map = level.map;
            // Only terrain 23 gets a tile here, and only when the cell below is past the end of
            // the map or is not soil.
            if (map[cell] == 23) {
               int below = level.width + cell;
               if (below >= map.length || !GateTileSheet.isSoilType(map[below])) {
                  // The remainder picks one of four tiles, 0 to 3 for a nonnegative hardness.
                  tile = GateTileSheet.getHardness(cell) % 4;
               }
            }

            return tile;
         }
      }
   }

   @Override
   public void onResult(BundleWriter result) {
      switch (this.kind) {
         case 12:
            FirstGate.storeFalls(result);
            break;
         case 15:
            GateBreak.saveWeekState(result);
            // saveWeekState has already run, even when result is null; the follow-up check needs a
            // result that holds "week".
            if (result != null && result.map.containsKey("week")) {
               // The key is the previous week: if weekIndexAt returns 10, outcomes are looked up
               // under "9".
               int week = GateBreak.weekIndexAt(Game.lastFrameTime) - 1;
               BundleWriter outcomes = GateBreak.loadJson("gate_break_outcomes");
               String key = String.valueOf(week);
               if (!outcomes.map.containsKey(key)) {
                  // A kind 16 callback only saves the week state, so the follow-up request cannot
                  // start another one.
                  Dispatcher callback = new Dispatcher(16);
                  RecordState request = WorldApi.request("gate-break/last");
                  WorldApi.prepare(request);
                  WorldApi.send(request, callback);
               }
            }
            break;
         case 16:
            GateBreak.saveWeekState(result);
            break;
         default:
            RankUnlocks.syncFromServer(result);
      }
   }

   @Override
   public void onSelected(int page) {
      // The page is stored before the scene switch, so the rebuilt journal can read it; kind plays
      // no part here.
      JournalScene.currentPage = page;
      GateDelver.switchScene(null);
   }

   @Override
   public Object get() {
      // Every call returns a new instance; the default branch builds an ActionBundle with a fresh
      // ActionArray and ActionState.
      switch (this.kind) {
         case 0:
            return new ZeroFloatVector();
         case 1:
            return new ActionArray();
         case 2:
            return new TextLayout();
         case 3:
            return new EmptyMessageA();
         case 17:
            return new TextRun();
         default:
            ActionBundle bundle = new ActionBundle();
            bundle.actions = new ActionArray();
            bundle.state = new ActionState();
            return bundle;
      }
   }

   @Override
   public Object get(int size) {
      // Returns an empty array of the given length, so a negative size throws
      // NegativeArraySizeException.
      switch (this.kind) {
         case 4:
            return new ResolvableFutureBase[size];
         case 6:
            return new Object[size];
         default:
            return new Actor2[size];
      }
   }
}
