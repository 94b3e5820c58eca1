/*
 * Callback with two behaviours, chosen by which constructor built it. For a trader, it shows a
 * choice window that offers an item at a price. For a visual, it fires a beam effect from the
 * visual toward a tile and passes the given callback to the effect's listener, or calls the
 * callback at once when the visual has no parent.
 */
package unnamed;

import at.solmerel.gate.actors.mobs.npcs.GateTrader;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;

public final class TaskCallback implements Callback
{
  public final int kind;
  public final Object target;
  public final int first;
  public final int second;
  public final Object payload;

  public TaskCallback(GateTrader trader, int index, int price, ArrayList entries)
  {
    this.kind = 0;
    this.target = trader;
    this.first = index;
    this.second = price;
    this.payload = entries;
  }

  public TaskCallback(Visual target, Callback callback, int fragment1, int fragment2) {
    this.kind = 1;
    this.target = target;
    this.payload = callback;
    this.first = fragment1;
    this.second = fragment2;
  }

  @Override
  public final void call() {
    switch (this.kind)
    {
    default:
        Visual target = (Visual)this.target;
        Callback callback = (Callback)this.payload;
        // With no target, or a target that has no parent, there is nowhere to add the beam, so the
        // callback runs immediately.
        if ((target == null ? null : target.parent) == null)
        {
          callback.call();
          return;
        }
        SheetEffect beam = new SheetEffect(SheetEffect.Kind.DRAGON_BEAM, false);
        PointF source = target.getCenter();
        // The beam starts a quarter of the visual's scaled height above its centre.
        source.y -= target.getScaledHeight() / 4.0F;
        PointF destination = GateTilemap.tileTopCenter(this.first);
        float dx = destination.x - source.x;
        float dy = destination.y - source.y;
        // The length is the straight-line distance, with a minimum of 8: a dx of 30 and a dy of 40
        // give 50.
        float distance = Math.max(8.0F, (float)Math.sqrt(dx * dx + dy * dy));
        // The pivot sits at the middle of the left edge, so rotating and scaling stretch the beam
        // outward from the source point.
        beam.pivot.x = 0.0F;
        beam.pivot.y = (beam.height / 2.0F);
        beam.posX = source.x;
        beam.posY = source.y;
        // atan2 gives radians, which are converted to degrees; a dx of 30 and a dy of 40 give
        // about 53.13.
        beam.rotation = (float)(Math.atan2(dy, dx) * 180.0D / Math.PI);
        // Stretches the sprite's width to the distance; for example, width 25 over distance 50
        // gives a scale of 2, while the height scale stays fixed at 0.6.
        beam.scale.x = (distance / beam.width);
        beam.scale.y = 0.6F;
        // A colour of zero means the beam is not tinted.
        if (this.second != 0) {
          beam.tint(0.75F, this.second);
        }
        beam.listener = new CallbackRelay(10, beam, callback);
        target.parent.add(beam);
        return;
      case 0:
        GateTrader trader = (GateTrader)this.target;
        ArrayList entries = (ArrayList)this.payload;
        String title = Messages.titleCase(trader.name());
        Object[] params = new Object[2];
        // The index and the price fill the offer message's two parameters.
        params[0] = this.first;
        params[1] = this.second;

        String message = Messages.get(GateTrader.class, "offer", params);

        WndGuildList.Entry[] choices = (WndGuildList.Entry[])entries.toArray(new WndGuildList.Entry[0]);
        Sprite icon = Icons.get(Icons.BACKPACK_LRG);

        GameScene.show(new WndGuildList(icon, title, message, choices));
      }
  }
}
