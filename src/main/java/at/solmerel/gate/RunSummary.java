/*
 * Holds a mutable set of end-of-run values, with a static instance field for sharing one summary.
 * getBadges filters the pending badges, sorts them and thins each ladder down to its highest
 * entry. It then caches the result in badges.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.levels.biomes.GateBiome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RunSummary {
   public static RunSummary instance;
   public boolean hardMode;
   public boolean noBadges;
   public String heroName;
   public HeroClass heroClass;
   public Gate.GameMode mode;
   public GateBiome theme;
   public GateBiome spillTheme;
   public int depth;
   public boolean finished;
   public boolean victory;
   public boolean spoiler;
   public int timeSpent;
   public int turns;
   public int stepsTaken;
   public int kills;
   public int heroLevel;
   public int healthLeft;
   public int score;
   public int gold;
   public boolean newRecord;
   public int bonusA;
   public int bonusB;
   public final ArrayList traits = new ArrayList();
   public final ArrayList traitNames = new ArrayList();
   public String epitaph = null;
   public String causeOfEnd = null;
   public int gateTally;
   /**
    * Starts at -1, unlike the other counters, which start at zero.
    */
   public int bestGate = -1;
   public final ArrayList notes = new ArrayList();
   public final ArrayList log = new ArrayList();
   public ArrayList badges;
   public Rankings.Record record;
   public int[] gateLevels;
   public int gatesCleared;
   public int deaths;
   public HunterProfile.Rank rank;
   public boolean newBest;
   public boolean daily;
   public boolean unlocked;
   public boolean relaxedRun;
   public GateCode.Code code;
   /** The seed code of this run as it is shared, or "". */
   public String shareCode = "";
   /** A ledger companion came along on this run. */
   public boolean mentored;
   public String subtitle;

   /**
    * Builds the list once and returns the cached list while badges is non-null. Later changes to
    * noBadges or BadgeStore.pendingBadges are not seen unless badges is set back to null. With
    * noBadges the cache holds an empty list.
    */
   public final List getBadges() {
      if (this.badges == null) {
         Object result;
         if (this.noBadges) {
            result = new ArrayList();
         } else {
            ArrayList list = new ArrayList();
            Iterator badgeIterator = BadgeStore.pendingBadges.iterator();

            while(badgeIterator.hasNext()) {
               Badge b = (Badge)badgeIterator.next();
               // Badges with id -1 never reach the list, so they are neither kept nor counted as a
               // ladder's highest.
               if (b.id != -1) {
                  list.add(b);
               }
            }

            // Uses the badges' natural ordering, so Badge must be Comparable.
            Collections.sort(list);
            // Of each ladder, only the highest earned badge is kept.
            Iterator ladderIterator = BadgeTables.rowLadders.iterator();

            BadgeTables.Ladder ladder;
            while(ladderIterator.hasNext()) {
               ladder = (BadgeTables.Ladder)ladderIterator.next();
               Badge[] badges = ladder.badges;
               int max = -1;

               int i;
               // Scans from the top of the ladder down. For a ladder {A, B, C} with A and C
               // earned, max becomes 2 and indexes 0 and 1 are removed, leaving C. If no badge of
               // the ladder was earned, max stays -1 and nothing is removed.
               for(i = badges.length - 1; i >= 0; --i) {
                  Badge b = badges[i];
                  if (list.contains(b)) {
                     max = i;
                     break;
                  }
               }

               for(i = 0; i < max; ++i) {
                  list.remove(badges[i]);
               }
            }

            // Group ladders are thinned after row ladders, so a badge in both that a row ladder
            // removed no longer counts when a group ladder picks its highest.
            ladderIterator = BadgeTables.groupLadders.iterator();

            while(ladderIterator.hasNext()) {
               ladder = (BadgeTables.Ladder)ladderIterator.next();
               Badge[] ladderBadges = ladder.badges;
               int max = -1;

               int i;
               for(i = ladderBadges.length - 1; i >= 0; --i) {
                  Badge b = ladderBadges[i];
                  if (list.contains(b)) {
                     max = i;
                     break;
                  }
               }

               for(i = 0; i < max; ++i) {
                  list.remove(ladderBadges[i]);
               }
            }

            result = list;
         }

         this.badges = (ArrayList)result;
      }

      return this.badges;
   }
}
