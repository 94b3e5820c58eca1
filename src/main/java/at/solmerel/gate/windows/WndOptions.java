/*
 * Lays out a dialog with a title bar, a close button, an optional message and one button per
 * label. It measures every button first and places them afterwards, so it can decide whether the
 * content fits. The message and buttons go straight into the dialog when they fit, and otherwise
 * into a panel inside a scroll pane. The overridable hooks are queried per index while the buttons
 * are built, and again from onKeyPressed for the enabled and locked state. Both a tap and a key
 * dismiss the window before onSelect is called with the chosen zero-based index.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;

import com.badlogic.gdx.Input;

/**
 * A dialog with a title, an optional message and one button per option.
 * Subclasses customize the options through {@link #iconFor}, {@link
 * #isEnabled}, {@link #isLocked}, {@link #hasInfo} and {@link #colorFor}.
 * When the content is too tall for the view, message and buttons scroll.
 *
 * <p>The window dismisses itself when a row is chosen; {@link #onSelect}
 * runs afterwards.
 */
public class WndOptions extends Dialog {

  public final int buttonCount;

  public WndOptions(Sprite icon, String title, String message, String... labels) {

    final int WIDTH = UiScene.landscape() ? 144 : 120;
    final int MARGIN = 4;
    final int BUTTON_HEIGHT = 18;
    final int GAP = 2;

    IconTitle tfTitle = new IconTitle();
    if (icon != null) {
      tfTitle.setIcon(icon);
    }
    tfTitle.setLabel(title);
    tfTitle.refresh();

    tfTitle.setBounds(MARGIN, MARGIN, WIDTH - 2*MARGIN, 0);
    add(tfTitle);
    addCloseButton(MARGIN, WIDTH, tfTitle);

    // Everything below the title starts one margin under it.
    final float top = tfTitle.getBottom() + MARGIN;

    WrappedText tfMesage = null;
    if (message != null && !message.isEmpty()) {
      tfMesage = UiScene.createText(6, message);
      tfMesage.setMaxWidth(WIDTH - 2*MARGIN);
    }
    // A null or empty message takes no space at all.
    float msgHeight = tfMesage == null ? 0 : tfMesage.height + MARGIN;

    buttonCount = labels.length;
    RedButton[] btnOption = new RedButton[labels.length];
    IconButton[] btnInfo = new IconButton[labels.length];
    float[] btnHeights = new float[labels.length];
    float buttonsTotalHeight = 0;
    for (int i = 0; i < labels.length; i++) {
      final int index = i;
      RedButton btn = new RedButton(8, labels[i]) {
        @Override
        public void onTap() {
          WndOptions.this.dismiss();
          onSelect(index);
        }
      };
      btn.primary = true;
      Sprite icn = iconFor(i);
      if (icn != null) {
        btn.setIcon(icn);
      }
      btn.setEnabled(isEnabled(i));
      int c = colorFor(i);
      if (c != -1) {
        btn.setTextColor(c);
      }
      boolean info = hasInfo(i);
      // Rows with an info button are narrower to leave room for the 16 px info icon. With WIDTH
      // 120 the option is 95 px wide and the icon spans 96 to 112.
      btn.setBounds(
          0, 0,
          info ? WIDTH - 25 : WIDTH - 2 * MARGIN,
          BUTTON_HEIGHT);

      // A row grows past 18 px when its label's text is taller.
      btnHeights[i] = Math.max(BUTTON_HEIGHT, btn.textHeight());
      btnOption[i] = btn;
      if (info) {
        btnInfo[i] = new IconButton(Icons.get(Icons.INFO)) {
          @Override
          public void onTap() {
            onInfo(index);
          }
        };
      }
      // The total counts a gap only between rows, not after the last one.
      buttonsTotalHeight += btnHeights[i] + (i > 0 ? GAP : 0);
    }

    final float totalHeight = msgHeight + buttonsTotalHeight;
    // The visible height is capped at 90% of the view minus the top area, but never below 36. With
    // a 200 px view and top at 20 the cap is 156, so 200 px of content scrolls.
    float scrollHeight = Math.min(totalHeight, Math.max(36, UiScene.uiView.viewHeight * 0.9f - top - MARGIN));

    boolean useScrollPane = scrollHeight < totalHeight;

    Widget panel = new Widget();
    Layer target = useScrollPane ? panel : this;
    final float innerX = useScrollPane ? 0 : MARGIN;
    // When scrolling, positions are relative to the panel and start at 0 instead of at the
    // dialog's top.
    float pos = useScrollPane ? 0 : top;

    if (tfMesage != null) {
      tfMesage.setPosition(innerX, pos);
      target.add(tfMesage);
      pos += msgHeight;
    }

    for (int i = 0; i < labels.length; i++) {
      if (btnInfo[i] != null) {
        btnOption[i].setBounds(innerX, pos, WIDTH - 25, btnHeights[i]);
        target.add(btnOption[i]);
        btnInfo[i].setBounds(innerX + WIDTH - 2 * MARGIN - 16, pos,
            16, btnHeights[i]);
        target.add(btnInfo[i]);
      } else {
        btnOption[i].setBounds(innerX, pos, WIDTH - 2 * MARGIN, btnHeights[i]);
        target.add(btnOption[i]);
      }
      pos += btnHeights[i] + GAP;
    }

    if (useScrollPane) {
      panel.setSize(WIDTH - 2 * MARGIN, totalHeight);
      Widget pane = new PagePane(panel);
      add(pane);
      pane.setBounds(MARGIN, top, WIDTH - MARGIN - 1, scrollHeight);
    }

    setExtraSize(WIDTH, (int) Math.ceil(top + scrollHeight + MARGIN));
  }

  @Override
  public final void onKeyPressed(int keyCode) {
    // Enter picks the first option; 1-9 on the number row or the numpad pick by position.
    int index;
    if (keyCode == Input.Keys.ENTER) {
      index = 0;
    } else {
      if (keyCode >= Input.Keys.NUM_1 && keyCode <= Input.Keys.NUM_9) {
        // NUM_1 maps to index 0. Indices at or past buttonCount are ignored by the check below.
        index = keyCode - Input.Keys.NUM_1;
      } else if (keyCode >= Input.Keys.NUMPAD_1 && keyCode <= Input.Keys.NUMPAD_9) {
        index = keyCode - Input.Keys.NUMPAD_1;
      } else {
        index = -1;
      }
    }
    if (index >= 0 && index < buttonCount && isEnabled(index) && !isLocked(index)) {
      dismiss();
      onSelect(index);
    }
  }

  public boolean isEnabled(int index) { return true; }

  public boolean hasInfo(int index) {
    return false;
  }

  public Sprite iconFor(int index) {
    return null;
  }

  public int colorFor(int index) {
    return -1;
  }

  public boolean isLocked(int index) {
    return false;
  }

  public void onSelect(int index) {
  }

  public void onInfo(int index) {
  }
}
