/*
 * Computes a run's score, leaves each partial term in the run's statistics, and returns the
 * rounded total.
 */
package at.solmerel.gate;

import at.solmerel.gate.levels.GateTrait;

final class ScoreSheet {
   public ScoreSheet() {
   }

   public static int computeScore(boolean fullClear) {
      Run run = Run.instance;
      Statistics statsRef = run.statistics;
      // For example, maxDepth 5 at hero level 4 gives 2000.
      int rankContribution = statsRef.maxDepth * run.hero.level * 100;
      statsRef.progScore = rankContribution;
      statsRef = Run.instance.statistics;
      statsRef.streak = statsRef.attempts;
      int floorContribution = Math.min(statsRef.floorsCleared, 20) * 100;
      int killsAndFloors = floorContribution + Math.min(Run.instance.statistics.enemiesSlain, 15) * 100;
      statsRef.bestScore = killsAndFloors;
      statsRef = Run.instance.statistics;
      // Assigned before the histogram loop adds to it, so a second call recomputes instead of
      // accumulating. defenseHistogram must be at least as long as attackHistogram.
      statsRef.bestStreak = Math.min(statsRef.discoveryTotal, 25) * 300
         + (fullClear && Run.instance.statistics.potionsUsed == 0 ? 2000 : 0);

      for(int i = 0; i < Run.instance.statistics.attackHistogram.length; ++i) {
         Run.instance.statistics.bestStreak += Run.instance.statistics.attackHistogram[i] + Run.instance.statistics.defenseHistogram[i];
      }

      Run run2 = Run.instance;
      float multiplier = fullClear ? 2.0F : 1.0F;
      run2.statistics.winMult = multiplier;
      Run run3 = Run.instance;
      multiplier = run3.gameMode == null ? 1.0F : run3.gameMode.scale;
      run3.statistics.speedFactor = multiplier;
      int penaltyBonus = 0;

      for(String traitKey : Run.instance.statistics.gateTraits) {
         // valueOf throws IllegalArgumentException for a key that names no GateTrait. TREASURE
         // costs 10 points and any other trait adds 10.
         GateTrait trait = GateTrait.valueOf(traitKey);
         byte evt = 0;
         switch(trait) {
            case TREASURE:
               evt = 1;
         }

         penaltyBonus += evt != 0 ? -10 : 10;
      }

      penaltyBonus += 15 * Run.instance.statistics.gateContract.size();

      // One TREASURE trait, one other trait and two contract entries give -10 + 10 + 30 = 30, so
      // damageFactor is 1.3.
      Run.instance.statistics.damageFactor = (float)penaltyBonus / 100.0F + 1.0F;
      statsRef = Run.instance.statistics;
      // A term sum of 4403 with multipliers 1, 1 and 1.3 gives 5723.9, which rounds to 5724.
      statsRef.totalScore = Math.round(
         (float)(statsRef.progScore + statsRef.streak + statsRef.bestScore + statsRef.bestStreak)
            * statsRef.winMult
            * statsRef.speedFactor
            * statsRef.damageFactor
      );
      return Run.instance.statistics.totalScore;
   }
}
