/*
 * Spell costing a flat 2 mana that turns every friendly minion against the hostile character at
 * the bolt's visible target; an empty or non-hostile target leaves the minions unchanged.
 */
package at.solmerel.gate.items.magic;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.DemonologistTraits;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.grid.Sightline;

import java.util.ArrayList;

public class Command extends DemonologistSpell {
	{
        image = 4109;
    }

    @Override
    public int getManaCost() {
        return 2;
    }

    @Override
    public void applyEffect(Sightline path) {

        int cell = path.visibleTarget;
        Char ch = Turns.occupancy.getAt(cell);
        if (ch == null || ch.alignment != Char.Alignment.HOSTILE) return;

        Sample.INSTANCE.playDefault(Assets.Sounds.warCrySound);

        ArrayList<Minion> minions = DemonologistTraits.getFriendlyMinions();

        // Each minion gets the target as its foe and the target's current cell as its goal.
        for (Minion m : minions) {
            m.setFoe(ch);
            m.setGoal(ch.pos);
        }

        ch.sprite.showStatusText(0xFF6060, "!", -1);
    }

}
