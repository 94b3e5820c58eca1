/*
 * A bystander fountain whose interact, for the hero only, opens a two-option window on the game
 * thread. The first option is drink, which heals and feeds the hero; the second is fill, which
 * sets the charge of a held mana flask. The flask is looked up once when interact runs and is
 * captured by the window, which disables the fill option when no flask was found. Either completed
 * choice logs the dry message and kills the fountain, so it serves only once.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.ManaFlask;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndOptions;

import unnamed.BuffSupplier;

/** One-shot fountain. Interact to either drink (heal and satisfy hunger)
 * or refill a held mana flask; it runs dry afterwards. */
public class ManaFountain extends GateObject {

  {
    alignment = Alignment.BYSTANDER;
    mind = idleMind;
    properties.add(Property.IMMOVABLE);
    properties.add(Property.CONSTRUCT);
    healthScale = 1f;
    scaleStatsToDepth();
  }

  @Override public void setGoal(int g) { }

  @Override public boolean act() { spend(1); return true; }

  @Override
  public boolean interact(final Char c) {
    if (c != Run.instance.hero) return true;
    final Hero hero = (Hero) c;
    final ManaFlask flask = hero.belongings.findItem(ManaFlask.class);
    Game.runOnGameThread(new Callback() { @Override public void call() {
      ObjectSprite o = new ObjectSprite();
      o.setFrame(16);
      String name = Messages.titleCase(name());
      String desc = Messages.getByClass(ManaFountain.class, "choose");
      String drink = Messages.getByClass(ManaFountain.class, "drink");
      String fillKey = flask != null ? "fill" : "no_flask";
      String fill = Messages.getByClass(ManaFountain.class, fillKey);
      String[] opts = new String[] { drink, fill };
      GameScene.show(new WndOptions(o, name, desc, opts) {
        @Override public boolean isEnabled(int i) {
          // Option 0, drink, is always enabled; option 1 is enabled only when a flask was found.
          return i == 0 || flask != null;
        }
        @Override public void onSelect(int i) {
          if (i == 0) {
            // heal 30% of max HP and satisfy hunger
            PotionOfHealing.cure(hero);
            // Example: maxHp 47 gives cure round(14.1) = 14. With hp 40 the result is min(47, 54)
            // = 47, while the status popup still shows 14.
            int cure = Math.round(hero.maxHp * 0.3f);
            hero.hp = Math.min(hero.maxHp, hero.hp + cure);
            hero.sprite.showStatus(0x00FF00,
                Integer.toString(cure), 0xFFFFFFFF);
            Hunger h = Buff.getOrAttach(hero, Hunger.class,
                          new BuffSupplier(20));
            // Attaches a Hunger buff if the hero has none, then satisfies it by the STARVING
            // amount.
            h.satisfy(Hunger.STARVING);
            hero.sprite.emitter().burst(
                Speck.factory(40, false), 5);
            GLog.positive(Messages.getByClass(ManaFountain.class, "drank"));
          } else {
            // Guards against selecting the disabled option. Returning here skips the dry message
            // and die, so the fountain stays.
            if (flask == null) return;
            flask.charge = 20;
            // Refreshes the quickslot so the flask's new charge is shown.
            Item.updateQuickslot();
            GLog.positive(Messages.getByClass(ManaFountain.class, "filled"));
          }
          // Both choices end here with the dry message and die(null).
          GLog.info(Messages.getByClass(ManaFountain.class, "dry"));
          ManaFountain.this.die(null);
        }
      });
    } });
    return true;
  }

  @Override public boolean isImmune(Class effect) { return true; }
  @Override public int getKindId() { return 16; }
}
