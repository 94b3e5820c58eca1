/*
 * Integer slider with a caption above and min and max labels beside its track. A press starts a
 * pending float value and drags move it. Release commits the rounded value and calls onChanged.
 * pendingValue is NaN whenever no drag is in progress, and updateTrack draws the pending value in
 * preference to the committed one. layout sets the track ends that valueAt and updateTrack read,
 * so value mapping only holds after a layout.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;

import unnamed.Interpolator;

public class OptionSlider extends Widget {
    public final int min;
    public final int max;
    public int value;
    public final ArrayList ticks = new ArrayList();
    public final boolean numeric;
    public final String label;

    public final String suffix;
    public WrappedText captionText;
    public final WrappedText minLabel;
    public final WrappedText maxLabel;
    public final Swatch track;
    public final Swatch fill;
    public final Swatch knob;
    public final PointerArea dragArea;
    /**
     * NaN means no press is pending; drag and commit do nothing while it holds.
     */
    public float pendingValue = Float.NaN;
    public float trackLeft;
    public float trackRight;
    public boolean textWrapped;

    public OptionSlider(String label, String minText, String maxText, int min, int max)
    {
        this.label = label;
        this.min = min;
        this.max = max;
        this.value = min;
        // Numeric when both label texts are an integer followed by at most three non-digit
        // characters. For "0%" and "100%" the suffix is "%", taken from minText, so the caption
        // reads like "Volume: 40%".
        numeric = (minText != null) && minText.matches("-?[0-9]+[^0-9]{0,3}")
                && (maxText != null) && maxText.matches("-?[0-9]+[^0-9]{0,3}");
        suffix = numeric ? minText.replaceFirst("^-?[0-9]+", "") : "";
        captionText = UiScene.createText(9, label);
        add(captionText);
        minLabel = UiScene.createLabel(minText, 6, 1.0f);
        add(minLabel);
        maxLabel = UiScene.createLabel(maxText, 6, 1.0f);
        add(maxLabel);
        track = new Swatch(1, 2, -0xbfbfc0);
        add(track);
        fill = new Swatch(1, 2, -0x33cd);
        add(fill);
        knob = new Swatch(4, 9, -1);
        add(knob);
        dragArea = new PointerArea(0, 0, 0, 0) {
            @Override
            public final void onPress(PointerEvent e) {
                var f = pointerX(OptionSlider.this, e);
                // Without a range (max not above min) presses are ignored, so no pending value
                // starts.
                if (!hasRange()) {
                    return;
                }
                pendingValue = valueAt(f);
                updateTrack();
            }

            @Override
            public final void onRelease(PointerEvent e) {
                commitPending(pointerX(OptionSlider.this, e));
            }

            @Override
            public final void onDrag(PointerEvent e) {
                var f = pointerX(OptionSlider.this, e);
                // Drags only count after a press on this slider has set a pending value.
                if (!hasRange() || Float.isNaN(pendingValue)) {
                    return;
                }
                pendingValue = valueAt(f);
                updateTrack();
            }
        };
        add(dragArea);
        refreshText();
    }

    public static float pointerX(OptionSlider slider, PointerEvent e) {
        var drawAt = slider.getView().screenToWorld(
                (int) e.position.x, (int) e.position.y);
        return drawAt.x;
    }

    @Override
    public final void layout() {
        dragArea.posX = this.posX;
        dragArea.posY = this.posY;
        dragArea.width = this.width;
        dragArea.height = this.height;
        refreshText();
        final int edge = 2;
        captionText.setPosition(Interpolator.spread(this.width,
                captionText.width, edge, this.posX), this.posY);
        UiScene.align(captionText);
        final float captionBottom = this.posY + captionText.height + edge;
        // The track row takes the height left under the caption, but at least 9, and rowY is its
        // vertical middle.
        final float minTrack = Math.max(9, this.height - (captionBottom - this.posY));
        float rowY = captionBottom + minTrack / 2f;
        minLabel.setPosition(this.posX, rowY - minLabel.height / 2f);
        maxLabel.setPosition(this.posX + this.width - maxLabel.width,
                rowY - maxLabel.height / 2f);
        UiScene.align(minLabel);
        UiScene.align(maxLabel);
        trackLeft = this.posX + minLabel.width + 4;
        trackRight = this.posX + this.width - maxLabel.width - 4;
        if (trackRight - trackLeft < 16) {
            // Too narrow: the track spans the full width and the labels move below it.
            trackLeft = this.posX + 4;
            trackRight = this.posX + this.width - 4;
            var labelY = rowY + 4.5f;
            minLabel.setPosition(this.posX, labelY);
            maxLabel.setPosition(this.posX + this.width - maxLabel.width, labelY);
        }
        track.posX = trackLeft;
        track.posY = rowY - 1;
        track.width = trackRight - trackLeft;
        track.height = 2;
        // Ticks are rebuilt on every layout; the old swatches are destroyed and detached first so
        // they do not pile up.
        for (var tick : ticks) {
            var existing = (Swatch) tick;
            existing.destroy();
            existing.detach();
        }
        ticks.clear();
        final int span = max - min;
        // One tick per integer when the span is at most 10: min 0 and max 4 give five ticks at 0,
        // 1/4, 1/2, 3/4 and the full track width.
        if (hasRange() && span <= 10) {
            for (var i = 0; i <= span; i++) {
                var t = new Swatch(1, 6, -0x8f8f90);
                t.posX = trackLeft + (trackRight - trackLeft) * i / span;
                t.posY = rowY - 3;
                addToBack(t);
                ticks.add(t);
            }
        }
        updateTrack();
    }

    public final void updateTrack() {
        if (track == null) {
            return;
        }
        var shown = Float.isNaN(pendingValue) ? value : pendingValue;
        // Fraction of the range, clamped to 0..1 so a value outside min..max still draws on the
        // track. With no range it is 0 and the knob is hidden.
        var t = hasRange()
                ? Math.max(0, Math.min(1, (shown - min) / (float) (max - min)))
                : 0;
        var knobX = Interpolator.lerp(trackRight, trackLeft, t, trackLeft);
        fill.posX = trackLeft;
        fill.posY = track.posY;
        fill.width = Math.max(0, knobX - trackLeft);
        fill.height = 2;
        knob.posX = knobX - 2;
        knob.posY = track.posY + 1 - 4.5f;
        UiScene.align(knob);
        knob.drawable = hasRange();
    }

    public final void commitPending(float screenX) {
        if (!hasRange() || Float.isNaN(pendingValue)) {
            return;
        }
        // The committed value comes from the release position, not from pendingValue, rounded to
        // the nearest integer.
        value = Math.round(valueAt(screenX));
        pendingValue = Float.NaN;
        refreshText();
        updateTrack();
        onChanged();
    }

    public void onChanged() {}

    public final void setValue(int v) {
        value = v;
        pendingValue = Float.NaN;
        refreshText();
        updateTrack();
    }

    public String formatValue(int v) {
        return null;
    }

    public final void refreshText() {
        // formatValue returns null unless overridden. Then numeric sliders show "label: value
        // suffix" and others show only the label.
        var formatted = formatValue(value);
        var text = formatted != null ? Interpolator.join(label, ": ", formatted)
                : numeric ? label + ": " + value + suffix : label;
        captionText.setText(text);
        captionText.setMaxWidth(Integer.MAX_VALUE);
        // When the caption needs more than 70% of the slider width, it is replaced by a size-7
        // label and textWrapped records this. While width is still 0, as in the constructor, the
        // check is skipped.
        if (this.width > 0 && captionText.width > this.width * 0.7f) {
            this.removeNode(captionText);
            captionText.detach();
            captionText = UiScene.createLabel(text, 7, 1.0f);
            this.add(captionText);
            textWrapped = true;
        }
    }

    public final boolean hasRange() {
        return max > min;
    }

    public final float valueAt(float screenX) {
        // The divisor is at least 1, so a collapsed track cannot divide by zero. Example: min 0,
        // max 10, track 100..200 and x 150 give 5.0; x 80 clamps to 0.
        var f = Math.max(0, Math.min(1,
                (screenX - trackLeft) / Math.max(1, trackRight - trackLeft)));
        return min + f * (max - min);
    }
}
