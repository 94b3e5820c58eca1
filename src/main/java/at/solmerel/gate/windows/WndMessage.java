/*
 * Shows a wrapped text message in a dialog sized to the text plus a 4 px margin on every side,
 * with text at most 144 px wide in landscape and 120 px otherwise, less the margins.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.WrappedText;

public class WndMessage extends Dialog {

  public WndMessage(String text) {

    WrappedText msg = UiScene.createText(6, text);
    msg.setMaxWidth((UiScene.landscape() ? 144 : 120) - 2 * 4);
    msg.setPosition(4, 4);
    add(msg);

    setExtraSize((int) msg.width + 2*4, (int) msg.height + 2*4);
  }

  public boolean shown;

  // runs once, on the first frame the window is up
  public void onShow() {
    shown = true;
  }

  @Override
  public void update() {
    super.update();
    if (!shown) onShow();
  }
}
