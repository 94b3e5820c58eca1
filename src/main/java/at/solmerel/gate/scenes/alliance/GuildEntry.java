package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.windows.WndGuildList;

import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import unnamed.IconIdSupplier;
import unnamed.LabelSupplier;
import unnamed.UnlockCondition;

/**
 * Each field is a supplier that is read on every call, so the list shows the live state and not a
 * snapshot. A null field falls back to a default: icon, count and progress give -1, visible,
 * enabled and available give true, checked and selected give false, and title gives "".
 */
public final class GuildEntry
        implements WndGuildList.Entry {

    public final Supplier<String> nameSource;
    public String label;
    public Supplier<String> subtitle;
    public Supplier<String> footer;
    public IntSupplier icon;
    // an item image, shown instead of icon
    public IntSupplier image;
    // the accent colour (-1 for the default)
    public IntSupplier badge;
    // whether the footer shows as affordable (green)
    public BooleanSupplier footerStyle;
    public IntSupplier count;
    public Supplier<String> hint;
    public DoubleSupplier progress;
    public BooleanSupplier enabled;
    public BooleanSupplier visible;
    public BooleanSupplier locked;
    public BooleanSupplier selected;
    public BooleanSupplier checked;
    public Supplier<String> buttonText;
    public Supplier<String> note;
    public Supplier<String> title;
    public Runnable action;
    /**
     * The name supplier is required, since name() calls it without a null check.
     */
    public GuildEntry(Supplier<String> name) {
        nameSource = name;
    }

    // the card's Entry view of the fields

    @Override
    public final String name() {
        return nameSource.get();
    }

    /** The long text shown when the card is tapped: the hint, or the title without one. */
    @Override
    public final String description() {
        return getHint();
    }

    /** The card's detail lines: subtitle, title and note, the ones that are set. */
    @Override
    public final String summary() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{getSubtitle(), getTitle(), getNote()}) {
            if (part == null || part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(part);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** The action button's text. */
    @Override
    public final String label() {
        return getButtonText();
    }

    @Override
    public final void apply() {
        onAction();
    }

    @Override
    public final boolean isEnabled() {
        return enabled == null || enabled.getAsBoolean();
    }

    /** The footer (a price or a state) is shown green while footerStyle holds. */
    @Override
    public final boolean isAffordable() {
        return footerStyle == null || footerStyle.getAsBoolean();
    }

    /** Paid actions ask first; lock() marks a free one (take, claim, open, send) that applies at once. */
    @Override
    public final boolean needsConfirm() {
        return isAvailable();
    }

    @Override
    public final String subtitle() {
        return getSubtitle();
    }

    @Override
    public final int iconIndex() {
        return image != null ? image.getAsInt() : getIcon();
    }

    @Override
    public final String badge() {
        return getFooter();
    }

    /** Selected (worn, equipped, beaten, chosen) or checked entries are drawn highlighted. */
    @Override
    public final boolean isHighlighted() {
        return isSelected() || isChecked();
    }

    /** The badge colour first, then the name colour from count; -1 for the default accent. */
    @Override
    public final int accentColor() {
        int c = badge == null ? -1 : badge.getAsInt();
        return c != -1 ? c : getCount();
    }

    @Override
    public final float fraction() {
        return getProgress();
    }

    @Override
    public final String heading() {
        return label;
    }

    @Override
    public final boolean isVisible() {
        return visible == null || visible.getAsBoolean();
    }

    // the fields read with their defaults

    public final float getProgress() {
        return progress == null ? -1 : (float) progress.getAsDouble();
    }

    public final boolean isChecked() {
        return checked != null && checked.getAsBoolean();
    }

    /** locked holds while the entry's action asks to be confirmed; lock() makes it never ask. */
    public final boolean isAvailable() {
        return locked == null || locked.getAsBoolean();
    }

    public final String getFooter() {
        return footer == null ? null : footer.get();
    }

    public final int getCount() {
        return count == null ? -1 : count.getAsInt();
    }

    public final String getButtonText() {
        // Unlike the other getters, there is no null default, so buttonText must be set before the
        // entry is shown.
        return buttonText.get();
    }

    public final String getSubtitle() {
        return subtitle == null ? null : subtitle.get();
    }

    public final int getIcon() {
        return icon == null ? -1 : icon.getAsInt();
    }

    public final String getHint() {
        // With no hint set, the hint falls back to the title, which may be "".
        return hint == null ? getTitle() : hint.get();
    }

    public final String getNote() {
        return note == null ? null : note.get();
    }

    /**
     * Fixed strings are wrapped in a supplier, so the value is captured at the time of the call.
     */
    public final void setTitle(String s) {
        title = new LabelSupplier(2, s);
    }

    public final String getLabel() {
        return label;
    }

    public final void setSubtitle(String s) {
        subtitle = new LabelSupplier(2, s);
    }

    public final void lock() {
        locked = new UnlockCondition(8);
    }

    public final boolean isSelected() {
        return selected != null && selected.getAsBoolean();
    }

    public final String getTitle() {
        return title == null ? "" : title.get();
    }

    public final void onAction() {
        // action must be set before the button can be tapped, since there is no null check.
        action.run();
    }

    public final void setIcon(int iconId) {
        icon = new IconIdSupplier(iconId, 0);
    }

    public final void setButtonText(String s) {
        buttonText = new LabelSupplier(2, s);
    }

    public static GuildEntry ofText(String s) {
        return new GuildEntry(new LabelSupplier(2, s));
    }
}
