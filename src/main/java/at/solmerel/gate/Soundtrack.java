/*
 * Picks the music track for a boss mob, and sets the starting track with the ambience cleared.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.audio.Music;

public final class Soundtrack {
   private Soundtrack() {
   }

   public static String musicFor(Mob boss) {
      if (boss instanceof SovereignMob) {
         // Only ordinals 0 to 5 have their own track; any later sovereign constant falls to the
         // default. A null or non-sovereign mob skips this block, since instanceof is false for
         // null.
         switch(((SovereignMob)boss).sovereign.ordinal()) {
            case 0:
               return Assets.Music.wbSylvarisMusic;
            case 1:
               return Assets.Music.wbZharunMusic;
            case 2:
               return Assets.Music.wbGlaciraMusic;
            case 3:
               return Assets.Music.wbIgnarokMusic;
            case 4:
               return Assets.Music.wbMorgrathMusic;
            case 5:
               return Assets.Music.wbVyrmathraMusic;
            default:
               return Assets.Music.wbNamelessMusic;
         }
      }

      return Assets.Music.bossMusic;
   }

   public static void startMusic() {
      Music.INSTANCE.setTrack(Assets.Music.titleMusic);
      Music.AMBIENCE.setTrack(null);
   }
}
