/*
 * Runs one of two deferred UI actions, chosen by kind. For kind 0 the payload is cast to a Dialog,
 * which is positioned against the HUD inventory and added to the live game scene. This path reads
 * and clears the scene's anchorToInventory flag and reads dialogAnchor, so both must be set before
 * the callback runs. For any other kind the payload is cast to a GameScene, and a banner plus
 * summary text fade in on it, but only when Run.instance has a hero.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Banner;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.View;

import unnamed.StringFormat;

// kind 0 shows a dialog in the game scene, any other kind shows the death summary banner.
public final class GameSceneCallback implements Callback {
   public final int kind; public final Object payload;
   public GameSceneCallback(int kind, Object payload) { this.kind = kind; this.payload = payload; }
   @Override
   public final void call() { switch (kind) {
   case 0: {Dialog dialog = (Dialog) this.payload;
                GameScene scene = GameScene.instance;
                // The dialog is shown only when a game scene exists and is the current stage;
                // otherwise it is detached and dropped.
                if (scene != null && scene == Game.currentStage) {
                    GameHud hud = scene.hud;
                    GameScene.prepareForDialog();
                    // The one-shot inventory anchor takes priority. The anchor is derived from the
                    // inventory's size and position, the dialog's extra size and a divisor of 2,
                    // and then the frame is laid out again.
                    if (scene.anchorToInventory && hud.inventory != null && hud.inventory.drawable) {
                        scene.anchorToInventory = false;
                        int x = (int)StringFormat.align(hud.inventory.width, dialog.extraWidth, 2.0F, hud.inventory.posX);
                        int y = (int)StringFormat.align(hud.inventory.height, dialog.extraHeight, 2.0F, hud.inventory.posY);
                        dialog.anchorPoint = new Point(x, y);
                        dialog.layoutFrame();
                    } else if (hud.inventory != null && hud.inventory.drawable) {
                        scene.anchorToInventory = false;
                        Point p = scene.dialogAnchor;
                        dialog.setAnchor(p.x, p.y);

                        // Shift the dialog so it stays inside the UI bounds.
                        View view = dialog.view;
                        // The margin is three units scaled by zoom. For example, zoom 2 gives a
                        // 6-pixel inset on every side of the UI bounds.
                        float del = view.zoom;
                        float denied = 3.0F * del;
                        float minX = UiScene.uiLeft + denied;
                        float minY = UiScene.uiTop + denied;
                        float maxX = UiScene.uiLeft + UiScene.uiWidth - denied;
                        float maxY = UiScene.uiTop + UiScene.uiHeight - denied;
                        int shiftX = 0;
                        int shiftY = 0;

                        if (view.screenX + view.getViewWidth() > maxX) {
                            // Shifts are in anchor units, so the screen overflow is divided by
                            // zoom and rounded up. For example, 7 pixels past maxX at zoom 2 gives
                            // shiftX = -4.
                            shiftX = -(int) Math.ceil((view.screenX + view.getViewWidth() - maxX) / del);
                        }
                        // This check runs after the right-edge check and tests the tentative
                        // shift. A dialog wider than the bounds therefore ends up with its left
                        // edge kept inside.
                        if (view.screenX + shiftX * del < minX) {
                            shiftX = (int) Math.ceil((minX - view.screenX) / del);
                        }
                        // Vertical clamping works the same way. The top check comes last, so the
                        // top edge wins when both overflow.
                        if (view.screenY + view.getViewHeight() > maxY) {
                            shiftY = -(int) Math.ceil((view.screenY + view.getViewHeight() - maxY) / del);
                        }
                        if (view.screenY + shiftY * del < minY) {
                            shiftY = (int) Math.ceil((minY - view.screenY) / del);
                        }
                        if (shiftX != 0 || shiftY != 0)
                            dialog.setAnchor(dialog.anchorX + shiftX, dialog.anchorY + shiftY);
                    }
                    // The dialog is recorded in the scene's dialog list and placed above
                    // everything else on the layer.
                    scene.dialogs.add(dialog);
                    scene.layer.addToFront(dialog);
                } else {
                    dialog.detach();
                    return;
                }
            break;}
   // The payload must be the game scene. With no hero, nothing is added.
   default: {Stage stage = (GameScene) this.payload;
                if (Run.instance.hero != null) {
                    Sprite s = new Sprite(Assets.Hud.bannersImage);
                    // The banner uses a 128 by 35 region taken from the top-left of the HUD
                    // banners image.
                    s.setPixelRegion(0.0F, 0.0F, 128.0F, 35.0F);
                    Banner banner = new Banner();
                    banner.copyFrom(s);
                    // The banner starts fully transparent, and startFade brings it in.
                    banner.alpha = 0.0F;
                    banner.view = UiScene.uiView;
                    banner.startFade();
                    banner.posX = UiScene.align((UiScene.uiView.viewWidth - banner.width) / 2.0F);
                    // The banner is centred horizontally and sits 20 units above the vertical
                    // centre. Both coordinates are snapped with UiScene.align.
                    banner.posY = UiScene.align((UiScene.uiView.viewHeight - banner.height) / 2.0F - 20.0F);
                    stage.layer.addToFront(banner);
                    WrappedText head = UiScene.createText(
                        8,
                        Messages.get(
                            GameScene.class, "dead_summary", new Object[]{Run.instance.hero.heroTitle(), Run.instance.depth, Run.instance.hero.level}
                        )
                    );
                    head.setColor(11579568);
                    head.view = UiScene.uiView;
                    // The text is centred horizontally, 6 units below the banner's bottom edge.
                    head.setPosition((UiScene.uiView.viewWidth - head.width) / 2.0F, banner.posY + banner.height + 6.0F);
                    UiScene.align(head);
                    head.setAlpha(0.0F);
                    stage.layer.addToFront(head);
                    // The text starts at alpha 0, and the FadeToResult moment added after it
                    // drives its appearance.
                    stage.layer.addToFront(new Moments.FadeToResult(head));
                    return;
                }
            }
   }}
}
