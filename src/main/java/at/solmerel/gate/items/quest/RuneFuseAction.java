/*
 * Shows a modal choice between a weapon crystal and an armor crystal for fused rune shards. The
 * chosen RuneCrystal goes into the hero's belongings, or is dropped at the hero's feet when
 * collect fails. Touching outside the window doesn't close it.
 */
package at.solmerel.gate.items.quest;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.runes.RuneCrystal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndOptions;

public final class RuneFuseAction implements Callback {

    @Override
    public void call() {
        Dialog choice = new WndOptions(
                new ItemSprite(
                        46, null),
                Messages.get(RuneShard.class, "fuse_title"),
                Messages.get(RuneShard.class, "fuse_body"),
                new String[]{
                        Messages.get(RuneShard.class, "for_weapon"),
                        Messages.get(RuneShard.class, "for_armor")}) {

            @Override
            public void onSelect(int index) {
                // Index 0 is the weapon option, so pickRandom receives true for weapons and false
                // for armor.
                RuneCrystal crystal = new RuneCrystal(
                        RuneCrystal.Kind.pickRandom(index == 0));

                if (!crystal.collect())
                    Run.instance.level.drop(Run.instance.hero.pos, crystal).drop();

                GLog.info(Messages.get(RuneShard.class, "fused",
                        Messages.capitalize(crystal.name())));
            }

            @Override
            public void onCancel() {
                // intentionally empty
            }
        };

        choice.dismissOnTouchOutside = false;
        GameScene.show(choice);
    }

}
