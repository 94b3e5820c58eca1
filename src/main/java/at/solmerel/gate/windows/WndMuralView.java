/*
 * Builds a dialog that shows a 112 by 64 mural scaled by a whole zoom, with the title and a close
 * button on a row beneath it, and sizes the window from what it placed.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Assets;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;

/**
 * Shows a mural at the largest whole zoom that fits the view, with its title
 * and a close button below it.
 */
public class WndMuralView extends Dialog {

  public WndMuralView(String muralKey, String title) {

    final int padding = 3;

    WrappedText titleText = UiScene.createText(9, title);
    titleText.setColor(0xFFFF44);
    int fontScale = Math.max(1, UiScene.defaultZoom);

    final float CLOSE_CROSS_SIZE = 16;
    float border = Math.max(frame.horizontalBorder(), frame.verticalBorder());
    float maxWidth = UiScene.uiView.viewWidth - border - 2 * padding;
    // The height leaves room for the 16 px close row and for the 2 px gap (padding - 1) between
    // the mural and that row.
    float maxHeight = UiScene.uiView.viewHeight - border - 2 * padding
        - (padding - 1) - CLOSE_CROSS_SIZE;
    float scale = fontScale;
    // Largest whole zoom at which the mural and the row below it fit the view.
    int zoom = (int) Math.max(1, Math.min(
        maxWidth * scale / 112,
        maxHeight * scale / 64));
    Sprite muralView;
    if (muralKey == null) {
      muralView = null;
    } else {
      muralView = new Sprite(Assets.Murals.muralPath(muralKey), 0, 0, 112, 64);
    }
    PointF muralScale = muralView.scale;
    // Dividing by the UI scale turns the whole zoom into a sprite scale. With fontScale 2,
    // maxWidth 300 and maxHeight 150, zoom = (int) min(5.36, 4.69) = 4, so the mural is scaled by
    // 2 to 224 by 128.
    muralScale.y = muralScale.x = zoom / scale;
    int muralWidth = (int) Math.ceil(muralView.getScaledWidth());
    int windowWidth = muralWidth + 2 * padding;

    muralView.posX = padding;
    muralView.posY = padding;
    UiScene.align(muralView);
    add(muralView);

    float titleY = muralView.posY + muralView.getScaledHeight() + 2;

    // The title stops 18 px short of the mural's right edge, which keeps it clear of the close
    // button placed at muralWidth - 13.
    titleText.setMaxWidth(muralWidth - 18);
    // The title is centred vertically in the 16 px close row and is never placed above it.
    titleText.setPosition(padding, Math.max(0, (CLOSE_CROSS_SIZE - titleText.height) / 2) + titleY);
    UiScene.align(titleText);
    add(titleText);

    Widget closeCross = new IconButton(Icons.get(Icons.CLOSE)) {
      @Override
      public void onTap() {
        WndMuralView.this.dismiss();
      }
    };
    closeCross.setBounds(
        muralWidth - 13,
        titleY, CLOSE_CROSS_SIZE, CLOSE_CROSS_SIZE);
    add(closeCross);

    // The height runs to whichever of the title and the close button ends lower, plus the padding.
    setExtraSize(windowWidth, (int) Math.ceil(Math.max(titleText.getBottom(), closeCross.getBottom())) + padding);
  }
}
