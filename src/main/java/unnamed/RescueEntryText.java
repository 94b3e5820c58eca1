/*
 * Builds the text for one rescue ledger entry, picked by kind: 0 a short list line, 1 a long
 * description, and any other kind a button label. The list line and the description start from the
 * list's own description of the entry. Localized text is then added according to whether the entry
 * is the current one, whether it is resting (isExpired), and its status code. The resting count is
 * entry.expiry minus the hunter's total runs, clamped at zero, so an expiry of 12 after 10 runs
 * shows 2.
 */
package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.alliance.RescueLedgerList;

import java.util.function.Supplier;

public final class RescueEntryText implements Supplier {
    public final int kind;
    public final RescueLedger.Entry entry;

    public RescueEntryText(RescueLedger.Entry entry, int kind) {
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        RescueLedger.Entry entry = this.entry;
        switch (kind) {
            case 0: {
                String s;
                // The current entry is checked before the expired case; an entry that is neither
                // shows the plain description.
                if (RescueLedgerList.isCurrent(entry)) {
                    Object[] os = { RescueLedgerList.describeEntry(entry) };
                    s = Messages.get(RescueLedger.class, "line_along", os);
                }
                else if (entry.isExpired()) {
                    Object[] os = { RescueLedgerList.describeEntry(entry),
                            Math.max(0, entry.expiry - HunterProfile.totalRuns()) };
                    s = Messages.get(RescueLedger.class, "line_resting", os);
                }
                else {
                    s = RescueLedgerList.describeEntry(entry);
                }
                return s;
            }
            case 1: {
                StringBuilder sb = new StringBuilder(RescueLedgerList.describeEntry(entry));
                final int fate = entry.status;
                String key;
                // Status 1, 2, 3 and 4 map to the refused, uncounted, fallen and gone texts. Any
                // other status picks a text by entry: the one fixed name gets the researcher text,
                // entries for which isMira holds get one of two texts depending on whether the
                // outside letter has been read, and the rest get the plain text.
                if (fate != 1) {
                    if (fate != 2) {
                        if (fate != 3) {
                            if (fate != 4) {
                                if ("Tessa Quill".equals(entry.name)) {
                                    key = "about_researcher";
                                }
                                else if (!entry.isMira()) {
                                    key = "about";
                                }
                                else if (Document.ROOKIE_LETTERS.isRead("outside")) {
                                    key = "about_mira_letters";
                                }
                                else {
                                    key = "about_mira";
                                }
                            }
                            else {
                                key = "about_gone";
                            }
                        }
                        else {
                            key = "about_fallen";
                        }
                    }
                    else {
                        key = "about_uncounted";
                    }
                }
                else {
                    key = "about_refused";
                }
                sb.append("\n\n");
                Object[] os = { entry.name };
                sb.append(Messages.get(RescueLedger.class, key, os));
                // The answer count appears only when it is positive and the status isn't 4.
                if (entry.answers > 0 && entry.status != 4) {
                    sb.append("\n\n");
                    Object[] answeredArgs = { entry.answers };
                    sb.append(Messages.get(RescueLedger.class, "answered", answeredArgs));
                }
                // The resting paragraph is checked before availability, so at most one of the two
                // is added.
                if (entry.isExpired()) {
                    sb.append("\n\n");
                    Object[] restingArgs = { entry.name, Math.max(0, entry.expiry - HunterProfile.totalRuns()) };
                    sb.append(Messages.get(RescueLedger.class, "about_resting", restingArgs));
                }
                else if (entry.isAvailable()) {
                    sb.append("\n\n");
                    // Math.round on the float literals yields the ints 75 and 85, so the text
                    // receives integers.
                    Object[] alongArgs = { entry.name, Math.round(75.0f), Math.round(85.0f), 3 };
                    sb.append(Messages.get(RescueLedger.class, "about_along", alongArgs));
                }
                return sb.toString();
            }
            default: {
                String s;
                // Available entries get the stay label if current and the take label otherwise.
                // Other entries get the resting label if expired; otherwise the label is btn_
                // followed by a status key.
                if (entry.isAvailable()) {
                    String takeKey;
                    if (RescueLedgerList.isCurrent(entry)) {
                        takeKey = "btn_stay";
                    }
                    else {
                        takeKey = "btn_take";
                    }
                    s = Messages.get(RescueLedger.class, takeKey);
                }
                else {
                    String buttonKey;
                    if (entry.isExpired()) {
                        buttonKey = "btn_resting";
                    }
                    else {
                        final int fate = entry.status;
                        String fateKey;
                        // In the button, status 2 falls into rescued along with every status other
                        // than 1, 3 and 4, unlike the description, which has its own uncounted
                        // text.
                        if (fate != 1) {
                            if (fate != 3) {
                                if (fate != 4) {
                                    fateKey = "rescued";
                                }
                                else {
                                    fateKey = "gone";
                                }
                            }
                            else {
                                fateKey = "fallen";
                            }
                        }
                        else {
                            fateKey = "refused";
                        }
                        buttonKey = "btn_".concat(fateKey);
                    }
                    s = Messages.get(RescueLedger.class, buttonKey);
                }
                return s;
            }
        }
    }
}
