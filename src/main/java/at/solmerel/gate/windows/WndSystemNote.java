package at.solmerel.gate.windows;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;

/**
 * A system message on a dark panel. Its lines fade in one after another.
 */
public class WndSystemNote extends Dialog {

    public final ArrayList<WrappedText> lines = new ArrayList<>();
    public float elapsed;

    public WndSystemNote(String text) {
        super(0, 0, Chrome.getPanel(Chrome.Kind.BLANK));

        // A dark, nearly opaque frame with blue text.
        frame.setColorHex(0x0A1428);
        // Alpha of 240 out of 255.
        frame.alpha = 0.9411765f;

        int width = UiScene.landscape() ? 176 : clampWidth(132);
        int inner = width - 12;

        WrappedText head = UiScene.createText(7, Messages.get(WndReawakening.class, "system"));
        head.setColor(0x9FEAFF);
        add(head);
        head.setPosition((width - head.width) / 2f, 6);

        float y = head.getBottom() + 3;
        Swatch rule = new Swatch(inner, 1, 0xFF5FD8FF);
        rule.posX = 6;
        rule.posY = y;
        add(rule);
        y += 4;

        // One text block per line of the message.
        for (String segment : text.split("\n")) {
            WrappedText segText = UiScene.createText(6, segment);
            segText.setColor(0xC8DCF0);
            segText.setMaxWidth(inner);
            segText.setPosition(6, y);
            add(segText);
            lines.add(segText);
            y = segText.getBottom() + 3;
        }

        int height = (int) Math.ceil(y + 3);
        // Drawn only now, because the height depends on the wrapped lines above.
        WndReawakening.drawFrame(this, width, height);
        setExtraSize(width, height);

        // With reduced motion the lines are shown at once; otherwise they start hidden.
        boolean moving = !GateSettings.reduceMotion.get();
        for (WrappedText segText : lines) segText.setAlpha(moving ? 0f : 1f);
    }

    @Override
    public final void update() {
        super.update();
        elapsed += Game.frameDelta;
        for (int i = 0; i < lines.size(); i++) {
            // Each line fades in over 0.5s, starting 0.5s after the one before it.
            float t = (elapsed - i * 0.5f) / 0.5f;
            float target = Math.max(0, Math.min(1, t));
            // Alpha only ever rises, so lines shown at once under reduced motion stay fully
            // visible.
            if (lines.get(i).alpha < target) {
                lines.get(i).setAlpha(target);
            }
        }
    }
}
