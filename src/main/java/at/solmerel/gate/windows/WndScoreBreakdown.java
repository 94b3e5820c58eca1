/*
 * Builds a score breakdown dialog from Run.instance.statistics: a header with a centered title and
 * close button, then rows for progress, treasure, bonus and multiplier, a yellow separator and the
 * total. addRow places each row and returns the top for the next one, so the running top chains
 * the layout and finally sets the dialog height. Multiplier figures go through formatFloat, and
 * the text under the multiplier lists only the factors that differ from 1.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

import unnamed.Interpolator;

public class WndScoreBreakdown extends Dialog {

    public WndScoreBreakdown() {
        super();

        WrappedText title = UiScene.createText(9, Messages.get(this, "title"));
        title.setColor(0xFFFF44);
        // The title wraps 36 px short of the width to clear the close button, and is centered
        // across the width and within a 16 px header band.
        title.setMaxWidth(clampWidth(123) - 36);
        title.setPosition(
                (clampWidth(123) - title.width) / 2,
                (16 - title.height) / 2
        );
        UiScene.align(title);
        add(title);

        addCloseButton(0, clampWidth(123), null);

        // The separator goes 1 px below the 16 px header, or below the title if it wraps taller.
        float top = Math.max(title.getBottom(), 16) + 1;

        Visual sep1 = new Swatch(clampWidth(123), 1, 0xFF2E2E2E);
        sep1.posY = top;
        add(sep1);

        // One step past the separator line plus 3 px, so the first row starts 3 px below it.
        top++;
        top += 3;

        top = addRow(
                Messages.get(this, "progress_title"), Numbers.format(Run.instance.statistics.progScore),
                Messages.get(this, "progress_desc"),
                top, 7, 0xFFFFFF);

        top = addRow(
                Messages.get(this, "treasure_title"), Interpolator.concat("+ ", Numbers.format(Run.instance.statistics.streak)),
                Messages.get(this, "treasure_desc"),
                top, 7, 0xFFFFFF);

        // The bonus value is the sum of bestScore and bestStreak.
        top = addRow(
                Messages.get(this, "bonus_title"), Interpolator.concat("+ ", Numbers.format(Run.instance.statistics.bestScore + Run.instance.statistics.bestStreak)),
                Messages.get(this, "bonus_desc"),
                top, 7, 0xFFFFFF);

        // Product of all three factors, e.g. 1.5 × 1 × 1.2 = 1.8 shows as "x 1.8".
        String multiplierText = Interpolator.concat("x ", formatFloat(
                Run.instance.statistics.winMult * Run.instance.statistics.speedFactor * Run.instance.statistics.damageFactor));

        // Lists every factor that differs from 1.
        String details;
        ArrayList<String> factors = new ArrayList<>();

        if (Run.instance.statistics.winMult != 1) {
            factors.add(Messages.get(this, "mult_win", formatFloat(Run.instance.statistics.winMult)));
        }
        // The speed factor is listed only when a game mode is set, because its message names the
        // mode.
        if (Run.instance.statistics.speedFactor != 1 && Run.instance.gameMode != null) {
            factors.add(Messages.get(this, "mult_mode", Run.instance.gameMode.toString(), formatFloat(Run.instance.statistics.speedFactor)));
        }
        if (Run.instance.statistics.damageFactor != 1) {
            // Counts tenths above 1: a factor of 1.3 gives round(3.0) = 3 and the plural key, 1.1
            // gives 1 and the singular key.
            int traitCount = Math.round((Run.instance.statistics.damageFactor - 1) * 10);
            factors.add(Messages.get(this, traitCount == 1
                    ? "mult_trait" : "mult_traits", traitCount, formatFloat(Run.instance.statistics.damageFactor)));
        }
        if (factors.isEmpty()) {
            details = Messages.get(this, "mult_none");
        } else {
            StringBuilder builder = new StringBuilder();
            for (String factor : factors) {
                if (builder.length() > 0) builder.append(", ");
                builder.append(factor);
            }
            details = builder.toString();
        }

        top = addRow(
                Messages.get(this, "multiplier_title"), multiplierText, details,
                top, 7, 0x8FD0FF);

        // addRow ends with a 3 px gap; stepping back one puts the separator 2 px below the last
        // description.
        top--;
        Visual sep2 = new Swatch(clampWidth(123), 1, 0xFFFFFF44);
        sep2.posY = top;
        add(sep2);

        top++;
        top += 3;

        top = addRow(
                Messages.get(this, "total"), Numbers.format(Run.instance.statistics.totalScore),
                null,
                top, 9, 0xFFFF44);

        // Drops the total row's 3 px trailing gap and adds 1 px.
        setExtraSize(clampWidth(123), (int) (top - 3 + 1));
    }

    // Label on the left, value right-aligned, optional description below; returns the next row's top.
    public final float addRow(String label, String value, String description, float top, int titleFontSize, int color) {

        WrappedText valueTitle = UiScene.createText(titleFontSize, value);
        valueTitle.setColor(color);
        // Right-aligned: its left edge is the width minus its own measured width.
        valueTitle.setPosition(clampWidth(123) - valueTitle.width, top);
        UiScene.align(valueTitle);
        add(valueTitle);

        WrappedText titleText = UiScene.createText(titleFontSize, label);
        titleText.setColor(color);
        // The label wraps so that it stays at least 4 px clear of the value.
        titleText.setMaxWidth((int) (clampWidth(123) - valueTitle.width - 4));
        titleText.setPosition(0, top);
        add(titleText);

        // The row is as tall as the taller of label and value, plus 1 px.
        top = Math.max(titleText.height, valueTitle.height) + 1 + top;

        if (description != null) {
            WrappedText descriptionText = UiScene.createText(6, description);
            descriptionText.setMaxWidth(clampWidth(123));
            descriptionText.setColor(0x999999);
            descriptionText.setPosition(0, top);
            add(descriptionText);

            top = descriptionText.getBottom() + 1;
        }

        return top + 3;
    }

    // Three decimals with trailing zeros (and a bare separator) stripped.
    public static String formatFloat(final float value) {
        // "%.3f" then strips trailing zeros and a bare separator: 1.5 gives "1.500" then "1.5",
        // and 2 gives "2.000" then "2"; both dot and comma are matched, so either decimal
        // separator is stripped.
        return Messages.format("%.3f", value).replaceAll("[.,]?0+$", "");
    }

}
