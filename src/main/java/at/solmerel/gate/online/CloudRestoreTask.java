/*
 * Unpacks a downloaded cloud archive held in memory into a staging folder off the game thread,
 * then hands the outcome back to the game thread. Each zip entry is routed by name: a format
 * marker that can reject the archive, settings and world identity parsed into bundles, unsafe or
 * device-local paths skipped, and every other file written into the staging folder. The count of
 * written files and the parsed bundles become a Staged record; on an empty archive or a failure
 * the folder is cleared and the record stays null.
 */
package at.solmerel.gate.online;

import com.badlogic.gdx.files.FileHandle;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.BundleWriter;
import unnamed.Computation;

public final class CloudRestoreTask implements Runnable {
    public final byte[] archive;
    public final Run runMode;
    public final Computation callback;
    public final CloudProgress.Done done;

    public CloudRestoreTask(byte[] archive, Run runMode, Computation callback, CloudProgress.Done done) {
        this.archive = archive;
        this.runMode = runMode;
        this.callback = callback;
        this.done = done;
    }

    @Override
    public final void run() {
        CloudProgress.Staged staged = null;
        FileHandle dir = FileUtils.getFile("").child("cloud_restore_new");
        // Clears leftovers from an earlier restore so stale files cannot mix into this one's
        // staged set.
        dir.emptyDirectory();
        try {
            int fileCount = 0;
            BundleWriter settings = null;
            BundleWriter worldIdentity = null;
            try (ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(archive))) {
                ZipEntry entry;
                while ((entry = zipIn.getNextEntry()) != null) {
                    // Backslashes become slashes before any check, so a Windows-style "a\..\b" is
                    // caught by the ".." test just like "a/../b".
                    String name = entry.getName().replace('\\', '/');
                    if (entry.isDirectory()) continue;
                    if (name.equals("cloud_format.json")) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        CloudProgress.copyStream(zipIn, bytes);
                        BundleWriter formatInfo = new BundleWriter(
                                new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                        // Archives up to format 2 are accepted; a missing or unreadable "format"
                        // field counts as 1, while a value of 3 stops the unpacking.
                        int format = 1;
                        try {
                            format = formatInfo.getInt("format");
                        } catch (Exception e) {
                            /* no readable format: treat as format 1 */
                        }
                        if (format > 2) {
                            throw new ProgressMerge.TooNew(format);
                        }
                    } else if (name.equals("settings.json")) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        CloudProgress.copyStream(zipIn, bytes);
                        settings = new BundleWriter(
                                new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                    } else if (name.equals("world_identity.json")) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        CloudProgress.copyStream(zipIn, bytes);
                        // A bad identity file is dropped without failing the restore, unlike a bad
                        // settings file, whose parse error reaches the outer catch.
                        worldIdentity = null;
                        try {
                            worldIdentity = new BundleWriter(
                                    new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                        } catch (Exception e) {
                            /* an unreadable identity is left out */
                        }
                    } else if (name.startsWith("/") || name.contains("..") || name.contains(":")
                            || CloudProgress.isLocalOnly(name.contains("/")
                            ? name.substring(0, name.indexOf('/')) : name)
                            || name.endsWith(".tmp") || name.endsWith(".bak")) {
                        /* ignore unsafe or device-local paths */
                    } else {
                        // Reached only for names that are not absolute, contain no ".." or ":",
                        // whose first segment (e.g. "saves" in "saves/a.dat") is not local-only,
                        // and that do not end in .tmp or .bak; write(false) overwrites, so a
                        // repeated entry keeps the last copy but is counted twice.
                        try (OutputStream out = dir.child(name).write(false)) {
                            CloudProgress.copyStream(zipIn, out);
                        }
                        fileCount++;
                    }
                }
            }
            // An identity file alone does not make a restore: an archive holding only it and the
            // format file leaves staged null.
            if (fileCount == 0 && settings == null) {
                /* no gameplay files and no settings either */
                dir.emptyDirectory();
            } else {
                staged = new CloudProgress.Staged();
                staged.fileCount = fileCount;
                staged.settings = settings;
                staged.worldIdentity = worldIdentity;
            }
        } catch (Exception e) {
            Game.reportError(e);
            // Any parse or write failure leaves staged null and wipes files already written.
            dir.emptyDirectory();
        }
        // Posted even when staged is null, so the in-progress flag is cleared and the failure
        // reported.
        Game.runOnGameThread(new RestoreFinishCallback(staged, runMode, callback, done));
    }
}
