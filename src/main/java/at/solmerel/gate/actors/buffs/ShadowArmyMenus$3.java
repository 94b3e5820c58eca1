package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

class ShadowArmyMenus$3 implements CellSelector.Listener {
    public final ShadowArmy army;

    public ShadowArmyMenus$3(ShadowArmy army) {
        this.army = army;
    }

    @Override
    public void onSelect(Integer cell) {
        // a null cell means the choice was cancelled; negative cells are ignored as well.
        if (cell != null && cell >= 0) {
            ArrayList<ShadowArmy.Corpse> corpses = this.army.corpsesOnBranch(cell);
            if (corpses.isEmpty()) {
                GLog.warning(Messages.get(ShadowArmy.class, "no_corpse"));
            } else {
                // only reached with at least one corpse on the chosen cell.
                ShadowArmyMenus.openCorpsePicker(this.army, corpses);
            }
        }

    }

    @Override
    public String prompt() {
        return Messages.get(ShadowArmy.class, "choose_corpse");
    }
}
