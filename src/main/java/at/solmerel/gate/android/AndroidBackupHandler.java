package at.solmerel.gate.android;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Relies on full backups only; both key/value callbacks do nothing.
 */
public class AndroidBackupHandler extends BackupAgent {

    /* the list of files to be backed up. */
    public static final String[] backupFiles = {
            "rankings.dat",
            "badges.dat",
            "journal.dat"
    };

    /* Key/value backup is not used, only full backups. */
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
        //do nothing
    }

    /* Full backup saves the files pretty much as they are. */
    @Override
    public void onFullBackup(FullBackupDataOutput data) {

        //prefs file.
        File prefs = getPrefsFile("gate-delver");
        // Directories are skipped because fullBackupFile takes single files.
        if (!prefs.isDirectory()) fullBackupFile(prefs, data);

        // The second prefs file is included only for client-side encrypted or device-to-device
        // transfers. The flags are read from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && (data.getTransportFlags() & (FLAG_CLIENT_SIDE_ENCRYPTION_ENABLED | FLAG_DEVICE_TO_DEVICE_TRANSFER)) != 0){
            //second prefs file, only for encrypted or device-to-device transfers
            prefs = getPrefsFile("GateDelverWorld");
            if (prefs.exists() && !prefs.isDirectory()) fullBackupFile(prefs, data);
        }

        //the data files
        for (String path : backupFiles){
            File file = new File(getFilesDir(), path);
            if (!file.isDirectory()) fullBackupFile(file, data);
        }

    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
        //do nothing
    }

    /**
     * Resolves to shared_prefs/<name>.xml in the parent of the files directory.
     */
    public final File getPrefsFile(String name) {
        return new File(getFilesDir().getParent(), "shared_prefs/" + name + ".xml");
    }
}
