/*
 * A callback that, when called, moves a character sprite to a cell. It stops any running motion
 * and drops the queued one. With no parent layer it places the sprite at once; otherwise it starts
 * a motion toward the target point at the given speed.
 */
package unnamed;

import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.motion.Motion;
import at.solmerel.gate.visuals.motion.MoveMotion;

public final class MoveAfterCallback implements Callback {
   public final CharSprite sprite;
   public final int cell;
   public final PointF target;
   public final float speed;

   public MoveAfterCallback(CharSprite sprite, int cell, PointF target, float speed) {
      this.sprite = sprite;
      this.cell = cell;
      this.target = target;
      this.speed = speed;
   }

   @Override
   public final void call() {
      CharSprite sprite = this.sprite;
      // Stopping the current motion and clearing nextMotion leaves the move started here as the
      // only pending one.
      Motion current = sprite.motion;
      if (current != null) {
         current.stop();
      }

      sprite.nextMotion = null;
      Layer parent = sprite.parent;
      int cell = this.cell;
      boolean visible = true;
      // without a parent layer the sprite is placed directly
      if (parent == null) {
         // This path ignores target and speed and leaves stayVisible unchanged.
         sprite.placeAt(cell);
         sprite.setVisible(true);
         return;
      }

      Motion move = new MoveMotion(sprite, this.target, this.speed);
      sprite.motion = move;
      // The sprite listens to its own move, and adding the move to the parent layer puts it where
      // that layer holds its children.
      move.listener = sprite;
      sprite.parent.add(move);
      // stayVisible stays true only when it was already true and the destination cell is visible;
      // otherwise it becomes false.
      if (!sprite.stayVisible || !sprite.isCellVisible(cell)) {
         visible = false;
      }

      sprite.stayVisible = visible;
   }
}
