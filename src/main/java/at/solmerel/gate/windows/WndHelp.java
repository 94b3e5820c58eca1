/*
 * Builds the help windows: a menu page, the guide page, a bug report page and a log page, each a
 * WndPage whose widgets are stacked by a Column. On the bug report page, four public checkboxes
 * decide which sections the static builders buildReportText and buildLogText write, and they read
 * those boxes when a button is clicked. The report then goes to the clipboard, or into files in
 * the app's cache that are sent through an Android share chooser, with a mailto link as the
 * fallback. The log page shares or copies the ticked logs through Logs, and it can delete the
 * recorded logs. Reads and deletes of the game log history and the crash entries are done while
 * holding the same class locks, and deleting builds a new log page to replace the current one.
 */
package at.solmerel.gate.windows;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import at.solmerel.gate.Run;
import at.solmerel.gate.android.AndroidPlatformSupport;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.app.PlatformSupport;
import at.solmerel.gate.app.SessionLog;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.CheckBox;
import at.solmerel.gate.ui.GameLog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.CrashLog;
import at.solmerel.gate.utils.Logs;
import at.solmerel.gate.windows.journal.GuideTab;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import unnamed.DebugCommand2;
import unnamed.AppGlobals;
import unnamed.ReopenCallback;
import unnamed.TiersInfoAction;

public final class WndHelp {

    /** Help hub: a menu to the guide, the bug report and the logs. */
    /** A short note over the help pages (after a copy, or when a share fails). */
    public static void showMessage(String text) {
        // The note is added to the front of the current stage's layer, so it sits above the page;
        // with no current stage the call does nothing.
        if (Game.currentStage != null) Game.currentStage.layer.addToFront(new WndMessage(text));
    }

    /**
     * Each row pairs a label, an icon and an action object, and the Column places the rows from
     * top to bottom.
     */
    public static class Menu extends WndPage {
        public Menu() {
            super(Messages.text(WndHelp.class, "title"));

            Column col = new Column(contentWidth);
            col.addRow(Messages.text(WndHelp.class, "guide"), new ItemSprite(367, null), new DebugCommand2(29));
            col.addRow(Messages.text(WndHelp.class, "report"), Icons.get(Icons.WARNING), new TiersInfoAction(0));
            col.addRow(Messages.text(WndHelp.class, "logs"), Icons.get(Icons.SKULL), new TiersInfoAction(1));

            // The height comes from where the cursor stopped after the last row, so it must be set
            // after every row is added and before setContent measures the column.
            col.height = col.cursorY;
            setContent(col, 24);
        }
    }

    /** The guide: an intro text above the guide tab built from the journal. */
    public static class Guide extends WndPage {
        public Guide() {
            super(Messages.text(WndHelp.class, "guide"));

            // The journal is loaded before the guide tab below is created and built.
            Journal.loadOnce();

            // The report address is filled into the guide_body message, shown in text size 6 at
            // the same top offset the other pages use.
            WrappedText intro = UiScene.createText(6, Messages.text(WndHelp.class, "guide_body", "reports@mail.example"));
            intro.setMaxWidth(contentWidth);
            intro.setPosition(contentX, 24);
            UiScene.align(intro);
            add(intro);

            GuideTab tab = new GuideTab();
            add(tab);
            // The tab starts 6 below the intro and reaches 2 above the page bottom; e.g.
            // pageHeight 200 and an intro bottom of 60 give a top of 66 and a height of 132.
            float tabTop = intro.getBottom() + 6;
            tab.setBounds(contentX, tabTop, contentWidth, pageHeight - tabTop - 2);
            // build runs after setBounds, so the tab is laid out in its final size.
            tab.build();
        }
    }

    /**
     * The checkboxes are public fields because the static builders read their ticks at click time,
     * so what was ticked at construction does not matter.
     */
    public static class BugReport extends WndPage {

        public final CheckBox deviceCheck;
        public final CheckBox runCheck;
        public final CheckBox logCheck;
        public final CheckBox appLogCheck;

        public BugReport() {
            super(Messages.text(WndHelp.class, "report"));

            Column col = new Column(contentWidth);
            col.addPlainText(6, -1, Messages.text(WndHelp.class, "report_body"));
            col.advance(4);

            col.addPlainText(6, 0x00ffff44, Messages.text(WndHelp.class, "email"));
            // The cursor is pulled up by 1 so the address sits tight under its label.
            col.cursorY -= 1;
            col.addPlainText(7, 0xffffffff, "reports@mail.example");

            RedButton btnCopy = new RedButton(7, Messages.text(WndHelp.class, "copy")) {
                @Override
                public final void onClick() {
                    // Both the clip label and its content are the address itself.
                    ClipData data = ClipData.newPlainText("reports@mail.example", "reports@mail.example");
                    ((ClipboardManager) AppGlobals.app.clipboard.manager).setPrimaryClip(data);
                    showMessage(Messages.text(WndHelp.class, "copied"));
                }
            };
            btnCopy.setIcon(Icons.get(Icons.COPY));
            // The button is placed by hand at the cursor, full column width and 16 tall, and the
            // cursor is then moved by hand to 6 below it.
            btnCopy.setBounds(0, col.cursorY, col.columnWidth, 16);
            col.add(btnCopy);
            col.cursorY = btnCopy.getBottom() + 6;

            col.addHeading(Messages.text(WndHelp.class, "details"));
            col.addPlainText(6, 0x00bbbbbb, Messages.text(WndHelp.class, "details_body"));
            col.advance(2);

            // By default the device and game log sections are ticked, the run section only when a
            // hero exists, and the app log is not.
            deviceCheck = addAttachmentCheckBox(col, "att_device", true);
            runCheck = addAttachmentCheckBox(col, "att_run", Run.instance.hero != null);
            logCheck = addAttachmentCheckBox(col, "att_log", true);
            appLogCheck = addAttachmentCheckBox(col, "att_applog", false);
            col.addPlainText(6, 0x00bbbbbb, Messages.text(WndHelp.class, "applog_body"));
            col.advance(4);

            RedButton btnCopyDetails = new RedButton(Messages.text(WndHelp.class, "copy_details")) {
                @Override
                public final void onClick() {
                    // Both texts are built from the ticks as they are now. Per the note below, a
                    // 100000-character app log keeps characters 0–1999 and 42000–99999, joined by
                    // a [...] marker.
                    String appLog = buildLogText(BugReport.this);
                    String report = buildReportText(BugReport.this);
                    //a long app log keeps only its head and its tail
                    if (appLog != null) report = PlatformSupport.formatReport(report,
                            appLog.length() > 60000
                                    ? appLog.substring(0, 2000) + "\n[...]\n" + appLog.substring(appLog.length() - 58000)
                                    : appLog);
                    // The full report is used as both the clip label and its text.
                    ClipData data = ClipData.newPlainText(report, report);
                    ((ClipboardManager) AppGlobals.app.clipboard.manager).setPrimaryClip(data);
                    showMessage(Messages.text(WndHelp.class, "copied"));
                }
            };
            btnCopyDetails.setIcon(Icons.get(Icons.COPY));
            col.addWidget(btnCopyDetails, 20);

            RedButton btnMail = new RedButton(Messages.text(WndHelp.class, "share")) {
                @Override
                public final void onClick() {
                    String subject = "Gate Delver bug report (" + Game.baseTitle + ")";
                    String report = buildReportText(BugReport.this);
                    String appLog = buildLogText(BugReport.this);
                    // Report files go in a "reports" folder of the app cache; mkdirs returns false
                    // when the folder already exists, which is fine, and its result is not
                    // checked.
                    try {
                        File dir = new File(AndroidPlatformSupport.getLauncher().getCacheDir(), "reports");
                        dir.mkdirs();
                        ArrayList<Uri> uris = new ArrayList<>();
                        // The report file is attached every time, and the app log file only when
                        // buildLogText returned text.
                        uris.add(AndroidPlatformSupport.writeReportFile(dir, "gate-delver-bug-report.md", report));
                        if (appLog != null) {
                            uris.add(AndroidPlatformSupport.writeReportFile(dir, "gate-delver-app-log.txt", appLog));
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                "(please describe what happened - the report is attached)");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        // Grants the app chosen in the chooser read access to the attached file
                        // URIs.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        AndroidPlatformSupport.getLauncher().startActivity(Intent.createChooser(intent, subject));
                    } catch (Exception e) {
                        //no file sharing: fall back to a mail link with the report as its body
                        Log.w("Gate", "bug report as a file failed", e);
                        // Here the app log goes into the body in full, not cut to head and tail as
                        // in the copy button, and it is null when the box is unticked.
                        String body = PlatformSupport.formatReport(report, appLog);
                        String encodedBody = "";
                        String encodedSubject = "";
                        try {
                            // URLEncoder turns spaces into '+', which mail apps would show as is,
                            // so they become %20; a real '+' is already %2B and stays intact. If
                            // encoding throws, the part stays empty.
                            encodedSubject = URLEncoder.encode(subject, "UTF-8").replace("+", "%20");
                        } catch (Exception ignored) {}
                        try {
                            encodedBody = URLEncoder.encode(body, "UTF-8").replace("+", "%20");
                        } catch (Exception ignored) {}
                        // If the link with subject and body cannot be opened, a bare link to the
                        // report address is tried.
                        if (!DeviceCompat.openUri("mailto:reports@mail.example?subject=" + encodedSubject + "&body=" + encodedBody)) {
                            DeviceCompat.openUri("mailto:reports@mail.example");
                        }
                    }
                }
            };
            btnMail.setIcon(Icons.get(Icons.CHANGES));
            col.addWidget(btnMail, 20);

            col.height = col.cursorY;
            setContent(col, 24);
        }

        public static CheckBox addAttachmentCheckBox(Column col, String key, boolean checked) {
            CheckBox cb = new CheckBox(Messages.text(WndHelp.class, key));
            cb.setChecked(checked);
            // The run box is greyed out when there is no hero, matching the unticked default
            // passed in for that case.
            if (key.equals("att_run") && Run.instance.hero == null) cb.setEnabled(false);
            col.addWidget(cb, 18);
            return cb;
        }

        /** The structured part of the report: device, run, log tail. */
        public static String buildReportText(BugReport win) {
            StringBuilder s = new StringBuilder();
            s.append("# Gate Delver - Bug report\n\n");
            s.append("## What happened\n(please describe it here)\n\n");

            if (win.deviceCheck.checked) {
                s.append("## Device & app\n");
                // Release type: fallbackActive or "INDEV" in the title gives Development build,
                // otherwise "BETA" gives Beta, else Release; e.g. a title with BETA and no
                // fallback gives Beta.
                s.append("- Version: ").append(Game.baseTitle).append(" (").append(Game.tickCounter).append(")\n");
                s.append("- Release type: ").append(
                        DeviceCompat.fallbackActive || Game.baseTitle.contains("INDEV") ? "Development build"
                                : Game.baseTitle.contains("BETA") ? "Beta" : "Release").append("\n");
                // The platform label follows DeviceCompat.legacyMode alone.
                s.append("- Platform: ").append(DeviceCompat.legacyMode ? "Android" : "Desktop").append("\n");
                s.append("- Screen: ").append(Game.screenWidth).append("x").append(Game.screenHeight).append("\n\n");
            }

            // The hero is checked again because the box may be ticked while the hero becomes null
            // after the page opened; every field below dereferences it.
            if (win.runCheck.checked && Run.instance.hero != null) {
                s.append("## Current run\n");
                s.append("- Hero: ").append(Run.instance.hero.heroClass.name()).append("/").append(Run.instance.hero.subClass.name())
                        .append(", level ").append(Run.instance.hero.level).append("\n");
                s.append("- Floor: ").append(Run.instance.depth).append("\n");
                // A missing biome or game mode prints "-".
                s.append("- Gate: ").append(Run.instance.biome == null ? "-" : Run.instance.biome.name())
                        .append(", mode ").append(Run.instance.gameMode == null ? "-" : Run.instance.gameMode.name()).append("\n");
                s.append("- Seed: ").append(Run.instance.seed).append("\n\n");
            }

            if (win.logCheck.checked) {
                s.append("## Game log (last 30 lines)\n```\n");
                //the last 30 lines, without their time stamps
                ArrayList<String> recent;
                // The last lines are copied while the GameLog class lock is held, and the report
                // text is appended only after the lock is released.
                synchronized (GameLog.class) {
                    recent = new ArrayList<>();
                    ArrayList<String> history = GameLog.history;
                    // The range starts at max(0, size - 30): 12 lines give all 12, and 100 lines
                    // give indices 70 to 99.
                    for (String line : history.subList(Math.max(0, history.size() - 30), history.size())) {
                        // Only a leading stamp such as "_[12:05]_ " is stripped, so "_[12:05]_ You
                        // hit" becomes "You hit"; lines without it stay as they are.
                        recent.add(line.replaceFirst("^_\\[[0-9]+:[0-9]{2}\\]_ ", ""));
                    }
                }
                for (String line : recent) s.append(line).append("\n");
                s.append("```\n");
            }

            return s.toString();
        }

        /**
         * The appended app log, or null if unrequested. With crash logs present
         * it is followed by the device header, how the app ended before, and
         * every recorded error, oldest first.
         */
        public static String buildLogText(BugReport win) {
            // Null tells both callers to add no app log; without crash logs the plain app log is
            // returned.
            if (!win.appLogCheck.checked) return null;
            if (!Logs.hasLogs()) return Logs.readAppLog();

            //the app log, then every recorded error, oldest first, each under its own separator
            StringBuilder log = new StringBuilder(Logs.readAppLog());

            // The exit report and the device header are gathered outside the lock, which is only
            // held while the crash entries are read.
            String exits = Game.platform.getExitReport();
            String header = Logs.deviceHeader();
            int errorCount;
            StringBuilder errors = new StringBuilder();
            // The count and the entries come from the same lock hold, so the count printed matches
            // the entries appended.
            synchronized (CrashLog.class) {
                errorCount = CrashLog.entries().size();
                for (String entry : CrashLog.entries()) {
                    errors.append("\n----------------------------------------\n").append(entry);
                }
            }
            StringBuilder crashLog = new StringBuilder();
            crashLog.append("Gate Delver crash logs\n")
                    .append(header)
                    .append(exits.isEmpty() ? "" : "\n-- how the app ended before, as the system tells it --\n" + exits)
                    .append("\n-- recorded errors (").append(errorCount).append(", oldest first) --\n").append(errors);
            // The crash section goes through CrashLog.wrapLog and is appended after a blank line.
            log.append("\n\n").append(CrashLog.wrapLog(crashLog.toString()));
            return log.toString();
        }


    }

    /** The logs: share, copy or delete the recorded logs. */
    public static class LogShare extends WndPage {

        /**
         * systemCheck is null off Android, so each reader tests it for null before reading its
         * tick.
         */
        public final CheckBox crashCheck, gameCheck, systemCheck;

        public LogShare() {
            super(Messages.text(WndHelp.class, "logs"));

            Column col = new Column(contentWidth);
            int errorCount;
            // The count is read under the same lock that the delete button holds while clearing.
            synchronized (CrashLog.class) {
                errorCount = CrashLog.entries().size();
            }
            col.addPlainText(6, -1, Messages.text(WndHelp.class, "logs_body", errorCount));
            col.advance(4);

            col.addPlainText(6, 0x00bbbbbb,
                    Messages.text(WndHelp.class, Logs.hasLogs() ? "logs_pick" : "logs_pick_none"));
            col.advance(2);
            // With no crash logs the crash box starts unticked and cannot be changed.
            crashCheck = addLogCheckBox(col, "logs_crash", Logs.hasLogs());
            crashCheck.setEnabled(Logs.hasLogs());
            gameCheck = addLogCheckBox(col, "logs_game", true);
            if (DeviceCompat.legacyMode)
                systemCheck = addLogCheckBox(col, "logs_system", true);
            else
                systemCheck = null; //the system log box is only shown on Android
            col.advance(4);

            //shares the SELECTED logs (crash / game / system each on an on/off box)
            RedButton btnSend = new RedButton(Messages.text(WndHelp.class, "logs_share")) {
                @Override
                public final void onClick() {
                    // hasSelectedLogs has already shown its dialog when it returns false.
                    if (!hasSelectedLogs(LogShare.this)) return;
                    // A missing system box counts as unticked.
                    String report = Logs.buildShareText(crashCheck.checked, gameCheck.checked,
                            systemCheck != null && systemCheck.checked);
                    // The loop handles any number of files, but there is one here, and uris.get(0)
                    // below needs at least one.
                    Map<String, String> files = Map.of("gate-delver-logs.md", report);
                    String subject = "Gate Delver logs (" + Game.baseTitle + ")";
                    String savedTo;
                    try {
                        File dir = new File(AndroidPlatformSupport.getLauncher().getCacheDir(), "reports");
                        dir.mkdirs();
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (Map.Entry<String, String> file : files.entrySet()) {
                            uris.add(AndroidPlatformSupport.writeReportFile(dir, file.getKey(), file.getValue()));
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        // The URIs are also set as ClipData, the first through newRawUri and any
                        // others as added items, next to EXTRA_STREAM.
                        ClipData clip = ClipData.newRawUri(subject, uris.get(0));
                        for (Uri uri : uris.subList(1, uris.size())) {
                            clip.addItem(new ClipData.Item(uri));
                        }
                        intent.setClipData(clip);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        AndroidPlatformSupport.getLauncher().startActivity(Intent.createChooser(intent, subject));
                        savedTo = "";
                    } catch (Exception e) {
                        // On failure the exception is passed to Game.reportException and savedTo
                        // becomes null, which shows the logs_failed dialog below.
                        Game.reportException(e);
                        savedTo = null;
                    }
                    if (savedTo == null) {
                        WndPage.showDialog(new WndMessage(Messages.text(WndHelp.class, "logs_failed")));
                        return;
                    }
                    if (!savedTo.isEmpty()) {
                        WndPage.showDialog(new WndMessage(
                                Messages.text(WndHelp.class, "logs_saved", savedTo, "reports@mail.example")));
                    }
                }
            };
            btnSend.setIcon(Icons.get(Icons.CHANGES));
            col.addWidget(btnSend, 20);

            //the same selected logs, copied as one text
            RedButton btnCopy = new RedButton(Messages.text(WndHelp.class, "logs_copy")) {
                @Override
                public final void onClick() {
                    if (!hasSelectedLogs(LogShare.this)) return;
                    // Copying uses Logs.buildCopyText, a separate builder from the one used for
                    // sharing.
                    String report = Logs.buildCopyText(crashCheck.checked, gameCheck.checked,
                            systemCheck != null && systemCheck.checked);
                    ClipData data = ClipData.newPlainText(report, report);
                    ((ClipboardManager) AppGlobals.app.clipboard.manager).setPrimaryClip(data);
                    showMessage(Messages.text(WndHelp.class, "copied"));
                }
            };
            btnCopy.setIcon(Icons.get(Icons.COPY));
            col.addWidget(btnCopy, 20);

            col.addPlainText(6, 0x00bbbbbb, Messages.text(WndHelp.class, "logs_to", "reports@mail.example"));
            col.advance(8);

            col.addWidget(new RedButton(Messages.text(WndHelp.class, "logs_delete")) {
                @Override
                public final void onClick() {
                    // The in-memory entries, the cached loadedEntries and the error file are all
                    // cleared under the CrashLog class lock, so readers that lock it never see
                    // them half cleared.
                    synchronized (CrashLog.class) {
                        CrashLog.entries().clear();
                        CrashLog.loadedEntries = null;
                        FileUtils.deleteFile("error_log.txt");
                    }
                    // Both game log files are deleted under SessionLog.lock.
                    synchronized (SessionLog.lock) {
                        FileUtils.deleteFile("game_log_older.txt");
                        FileUtils.deleteFile("game_log.txt");
                    }
                    // A new LogShare is built so its error count and box states reflect the
                    // deleted logs; it is handed with the current page to a ReopenCallback run on
                    // the game thread.
                    Game.runOnGameThread(new ReopenCallback(10, new LogShare(), LogShare.this));
                }
            }, 20);

            col.height = col.cursorY;
            setContent(col, 24);
        }

        //at least one of the selectable logs must be ticked, or there is
        //nothing to share/copy
        public static boolean hasSelectedLogs(LogShare win) {
            // The crash box counts only while crash logs still exist; otherwise a dialog is shown
            // and false is returned.
            if ((win.crashCheck.checked && Logs.hasLogs()) || win.gameCheck.checked
                    || (win.systemCheck != null && win.systemCheck.checked))
                return true;
            WndPage.showDialog(new WndMessage(Messages.text(WndHelp.class, "logs_none")));
            return false;
        }

        /**
         * Unlike addAttachmentCheckBox, this never disables the box; callers set that themselves.
         */
        public static CheckBox addLogCheckBox(Column col, String key, boolean checked) {
            CheckBox cb = new CheckBox(Messages.text(WndHelp.class, key));
            cb.setChecked(checked);
            col.addWidget(cb, 18);
            return cb;
        }
    }

}
