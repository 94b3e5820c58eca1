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

    @Override
    public final float getProgress() {
        return progress == null ? -1 : (float) progress.getAsDouble();
    }

    @Override
    public final boolean isChecked() {
        return checked != null && checked.getAsBoolean();
    }

    @Override
    public final boolean isAvailable() {
        // A null locked counts as available. Otherwise the supplier's value is returned unchanged.
        return locked == null || locked.getAsBoolean();
    }

    @Override
    public final String getFooter() {
        return footer == null ? null : footer.get();
    }

    @Override
    public final int getCount() {
        return count == null ? -1 : count.getAsInt();
    }

    @Override
    public final boolean isVisible() {
        return visible == null || visible.getAsBoolean();
    }

    @Override
    public final String getButtonText() {
        // Unlike the other getters, there is no null default, so buttonText must be set before the
        // entry is shown.
        return buttonText.get();
    }

    @Override
    public final boolean isEnabled() {
        return enabled == null || enabled.getAsBoolean();
    }

    @Override
    public final String getSubtitle() {
        return subtitle == null ? null : subtitle.get();
    }

    @Override
    public final int getIcon() {
        return icon == null ? -1 : icon.getAsInt();
    }

    @Override
    public final String name() {
        return nameSource.get();
    }

    @Override
    public final String getHint() {
        // With no hint set, the hint falls back to the title, which may be "".
        return hint == null ? getTitle() : hint.get();
    }

    @Override
    public final String getNote() {
        return note == null ? null : note.get();
    }

    /**
     * Fixed strings are wrapped in a supplier, so the value is captured at the time of the call.
     */
    public final void setTitle(String s) {
        title = new LabelSupplier(2, s);
    }

    @Override
    public final String getLabel() {
        return label;
    }

    public final void setSubtitle(String s) {
        subtitle = new LabelSupplier(2, s);
    }

    public final void lock() {
        locked = new UnlockCondition(8);
    }

    @Override
    public final boolean isSelected() {
        return selected != null && selected.getAsBoolean();
    }

    @Override
    public final String getTitle() {
        return title == null ? "" : title.get();
    }

    @Override
    public final void onAction() {
        // action must be set before the button can be tapped, since there is no null check.
        action.run();
    }

    public final void setIcon(int i) {
        icon = new IconIdSupplier(i, 0);
    }

    public final void setButtonText(String s) {
        buttonText = new LabelSupplier(2, s);
    }

    public static GuildEntry ofText(String s) {
        return new GuildEntry(new LabelSupplier(2, s));
    }
}
