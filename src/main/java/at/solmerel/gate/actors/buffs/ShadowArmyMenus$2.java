package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndTextInput;

class ShadowArmyMenus$2 extends WndTextInput {
   public final ShadowArmy army;
   public final ShadowArmy.Shadow shadow;
   public final ShadowArmyMenus.Roster manager;

   public ShadowArmyMenus$2(String title, String message, String initial, String confirmLabel, String cancelLabel, ShadowArmy army, ShadowArmy.Shadow shadow, ShadowArmyMenus.Roster manager) {
      super(title, message, initial, 20, confirmLabel, cancelLabel);
      this.army = army;
      this.shadow = shadow;
      this.manager = manager;
   }

   @Override
   public void onConfirm(String text, boolean positive) {
      if (positive) {
         // below rank 4 the text is ignored, but the page is still marked for a rebuild.
         if (this.shadow.rank >= 4) {
            //separators and line breaks are dropped, the name is capped at 20 characters
            String name = text != null ? text.replaceAll("[|;\\n\\r]", "").trim() : "";
            if (name.length() > 20) {
               name = name.substring(0, 20);
            }

            // an empty name clears the custom label instead of storing an empty string.
            if (name.isEmpty()) {
               name = null;
            }

            this.shadow.label = name;
            if (name != null) {
               Achievements.unlockAchievement("shadow_named");
            }

            Char mob = ShadowArmy.findMob(this.shadow);
            // a shadow out on the board carries its name in its bound buff too, so that copy is
            // updated as well.
            ShadowBound bound = mob != null ? mob.buff(ShadowBound.class) : null;
            if (bound != null) {
               bound.customName = this.shadow.label;
            }

            GLog.info(Messages.get(ShadowArmy.class, "renamed", this.shadow.displayName()));
         }
         this.manager.refreshPending = true;
      }

   }
}
