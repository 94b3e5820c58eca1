/*
 * Runs one choice about a shadow-army corpse, picked by the integer action fixed at construction:
 * raise it at once, open the roster menu, or open the arise menu. All three fields are final, so
 * one instance repeats the same choice each time it runs.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.scenes.GameScene;

public final class ArmyCorpseAction implements Runnable {
    public final int action; // 0 = raise, 1 = roster menu, otherwise arise menu
    public final ShadowArmy army;
    public final ShadowArmy.Corpse corpse;

    public ArmyCorpseAction(ShadowArmy army, ShadowArmy.Corpse corpse, int action) {
        this.action = action;
        this.army = army;
        this.corpse = corpse;
    }

    @Override
    public final void run() {
        int i = action;
        ShadowArmy.Corpse corpse = this.corpse;
        ShadowArmy army = this.army;
        switch (i) {
            case 0: {
                Hero hero = army.getHero();
                // Without a hero the raise does nothing at all and opens no menu instead.
                if (hero == null) break;
                // Only a nonzero result from raiseShadow costs the hero a turn, so a raise that
                // returns 0 spends no time.
                if (ShadowBodies.raiseShadow(army, corpse, 0f, false) != 0) hero.spendAndNext(1f);
                break;
            }
            case 1:
                GameScene.show(new ShadowArmyMenus.Roster(army, corpse, 0f));
                break;
            // Every action value other than 0 or 1, negatives included, ends up here.
            default:
                ShadowArmyMenus.showAriseMenu(army, corpse);
                break;
        }
    }
}
