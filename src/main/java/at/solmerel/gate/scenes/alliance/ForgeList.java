/*
 * Fills the smith page with four groups of cards: one per weapon kind, the premium hunter orders,
 * a single pendant card and one per relic. Each group's heading is set on its first entry only and
 * then cleared, so GuildList.show draws it once above the group. Most card text and state come
 * from suppliers keyed by a kind or relic plus a mode number. Those values are fetched when the
 * entry's accessors are called, not when the list is filled. This list also gets the compact gold
 * layout, because GuildList.isCompact tests for ForgeList.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.guild.GuildWeapon;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.DeferredAction3;
import unnamed.HunterGlowColorSupplier;
import unnamed.PendantTextSupplier;
import unnamed.ProgressSupplier;
import unnamed.RelicCheck;
import unnamed.RelicTextSupplier;
import unnamed.TintSupplier;
import unnamed.UnlockCondition;
import unnamed.WeaponAction;
import unnamed.WeaponCheck;
import unnamed.WeaponSupplier;

public class ForgeList
        extends GuildList {

    @Override
    public final String title() {
        return Messages.text(GuildScene.class, "smith");
    }

    /**
     * True only for kinds whose maxDurability is below 250 and that are not the selected kind; a
     * kind at 250, or the selected one, gives false.
     */
    public static boolean isUpgradable(GuildWeapon.Kind k) {
        return k.maxDurability() < 250 && GuildWeapon.selectedKind() != k;
    }

    @Override
    public final String bodyText() {
        return Messages.text(GuildScene.class, "smith_body", HunterProfile.guildMarks());
    }

    @Override
    public final void fill(ArrayList<WndGuildList.Entry> items) {
        String header = Messages.text(GuildScene.class, "gweapons_btn");
        for (GuildWeapon.Kind k : GuildWeapon.Kind.values()) {
            GuildEntry e = new GuildEntry(new WeaponSupplier(k, 0));
            e.label = header;
            // Clearing header after the first kind leaves every later weapon card without a
            // heading.
            header = null;
            e.setIcon(k.speed);
            e.setSubtitle(Messages.text(GuildScene.class, "gweapon_tier", k.damage));
            e.footer = new WeaponSupplier(k, 1);
            e.enabled = new WeaponCheck(k, 0);
            e.progress = new ProgressSupplier(k, 1);
            e.selected = new WeaponCheck(k, 1);
            e.title = new WeaponSupplier(k, 2);
            e.buttonText = new WeaponSupplier(k, 3);
            e.visible = new WeaponCheck(k, 2);
            e.note = new WeaponSupplier(k, 4);
            e.action = new WeaponAction(k, 0);
            items.add(e);
        }
        header = Messages.text(GuildScene.class, "forge_gear");
        for (HunterProfile.Order o : HunterProfile.Order.values()) {
            // Only premium orders appear here, each built by OrderList.createEntry and given the
            // gear heading if it is the first.
            if (!o.premium) continue;
            GuildEntry e = OrderList.createEntry(o);
            e.label = header;
            header = null;
            items.add(e);
        }
        // The pendant card has no label of its own, so it falls under the gear heading above it.
        GuildEntry pendant = GuildEntry.ofText(Messages.text(GuildScene.class, "forge_pendant"));
        pendant.setIcon(55);
        pendant.title = new PendantTextSupplier(16);
        pendant.footer = new PendantTextSupplier(17);
        pendant.enabled = new UnlockCondition(6);
        pendant.count = new HunterGlowColorSupplier();
        pendant.setButtonText(Messages.text(GuildScene.class, "forge"));
        pendant.visible = new UnlockCondition(7);
        pendant.action = new DeferredAction3(9);
        items.add(pendant);
        header = Messages.text(GuildScene.class, "forge_start");
        for (Loadout.Relic r : Loadout.Relic.values()) {
            GuildEntry re = new GuildEntry(new RelicTextSupplier(r, 2));
            re.label = header;
            header = null;
            int ordinal = r.ordinal();
            // Relic icons go by ordinal: 0 uses 55, 1 uses 393, 2 uses 394, and every later relic
            // uses 304.
            re.setIcon(ordinal == 0 ? 55 : ordinal == 1 ? 393 : ordinal == 2 ? 394 : 304);
            re.subtitle = new RelicTextSupplier(r, 3);
            re.hint = new RelicTextSupplier(r, 4);
            re.progress = new ProgressSupplier(r, 0);
            re.count = new TintSupplier(17, r);
            re.buttonText = new RelicTextSupplier(r, 0);
            re.visible = new RelicCheck(0, r);
            re.note = new RelicTextSupplier(r, 1);
            re.action = new ActionTask(0, r);
            items.add(re);
        }
    }
}
