package at.solmerel.gate;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.audio.Music;

public final class Soundtrack {
   private Soundtrack() {
   }

   /**
    * Sovereign tracks follow enum ordinals, so reordering that enum changes which track plays.
    * Ordinals past 5 use the generic sovereign track.
    */
   public static String musicFor(Mob boss) {
      if (boss instanceof SovereignMob) {
         switch(((SovereignMob)boss).sovereign.ordinal()) {
            case 0:
               return Assets.Music.sylvarisBossMusic;
            case 1:
               return Assets.Music.zharunBossMusic;
            case 2:
               return Assets.Music.glaciraBossMusic;
            case 3:
               return Assets.Music.ignarokBossMusic;
            case 4:
               return Assets.Music.morgrathBossMusic;
            case 5:
               return Assets.Music.vyrmathraBossMusic;
            default:
               return Assets.Music.sovereignBossMusic;
         }
      }

      return Assets.Music.bossMusic;
   }

   public static void startMusic() {
      Music.INSTANCE.setTrack(Assets.Music.titleMusic);
      // Ambience is cleared so only the title track plays.
      Music.AMBIENCE.setTrack(null);
   }
}
