package at.solmerel.gate.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import unnamed.BundleArray;
import unnamed.BundleReader;
import unnamed.BundleTypeException;
import unnamed.BundleWriter;
import unnamed.FontFile;
import unnamed.Preconditions;

// Fault-tolerant file read/write helpers for save files. Every save goes through
// the same replace protocol:
//
//      write the new contents into "<path>.tmp"  -- fully, and checked
//      the old "<path>" becomes "<path>.bak"     -- the backup gets overwritten
//      "<path>.tmp" becomes "<path>"
//
// Every read or write of a path holds the lock for that path.
public class FileUtils
{
    // Prefix prepended to every path this class touches.
    public static String baseDir = "";

    /**
     * Static helpers only.
     */
    private FileUtils()
    {
    }

    // Path -> lock object. Every read or write of a path synchronizes on the same
    // object, so nobody changes a file mid-read.
    public static final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    // Reads the save at path; falls back to the ".bak" if the primary is missing or
    // broken.
    // @throws IOException if neither file holds a readable save
    public static Bundle read(String path) throws IOException
    {
        // The lock is held through the .bak fallback, so a concurrent write cannot rotate files
        // while the backup is being read.
        synchronized (lockFor(path))
        {
            final FontFile primary = getFile(path);
            try
            {
                return readBundle(primary);
            }
            catch (IOException primaryFailure)
            {
                // A readable file whose root is not a bundle is not damaged: the
                // backup is not tried for it.
                if ("not a bndl".equals(primaryFailure.getMessage())) throw primaryFailure;
                // A missing, unreadable, non-UTF-8 or unparseable primary falls through to here.
                final FontFile backup = getFile(path + ".bak");
                try
                {
                    final Bundle b = readBundle(backup);
                    if (Preconditions.context != null) Preconditions.context.log("FileUtils", path + " could not be read, loaded the bak instead: " + primaryFailure);
                    return b;
                }
                catch (IOException backupFailure)
                {
                    // When both reads fail, the caller gets the primary's error. The backup's
                    // error is discarded.
                    throw primaryFailure;
                }
            }
        }
    }

    // Writes bundle to path with the temp/bak/replace protocol. A failed temp write
    // leaves the existing save untouched.
    // @throws IOException if the new save could not be written or committed
    public static void write(String path, Bundle bundle) throws IOException
    {
        // Held for the whole temp/bak/replace sequence, so read() never sees it half done.
        synchronized (lockFor(path))
        {
            final FontFile file = getFile(path);
            final FontFile temp = getFile(path + ".tmp");

            // Write the whole file into .tmp first. A crash or full disk from here
            // on leaves the existing save (and its bak) untouched.
            try
            {
                // This returns only after the bytes are synced, so the rename below never exposes
                // an unsynced file.
                writeCompressed(temp, bundle);
            }
            catch (IOException e)
            {
                // A partial .tmp must not linger.
                try { temp.delete(); } catch (Exception ignored) {}
                throw e;
            }

            // Rotate the old save to ".bak" (overwriting it), then swap in the new
            // file.
            try
            {
                // On a first save there is no file, so no .bak is made and any older .bak stays.
                if (file.exists())
                {
                    moveFile(file, getFile(path + ".bak"));
                }
                // If this move fails after the rotation, the path is missing. read() then loads
                // the .bak, and recoverTempFiles can promote the .tmp.
                moveFile(temp, file);
            }
            catch (IOException e)
            {
                // The cause is kept, and the message names the path.
                throw new IOException("could not finish writing " + path, e);
            }
        }
    }

    // Deletes the file, its backup and any temp left behind.
    public static void delete(String path)
    {
        getFile(path).delete();
        getFile(path + ".bak").delete();
        getFile(path + ".tmp").delete();
    }

    // The file for path, with baseDir prefixed.
    public static FontFile getFile(String path)
    {
        // Plain string concatenation, so a non-empty baseDir must end with a path separator.
        return Preconditions.files.resolve(5, baseDir + path);
    }

    // Parses a bundle file into a Bundle. A readable tree whose root is not a bundle
    // is wrapped under "__root".
    // @throws IOException if source is missing, unreadable, not UTF-8 or not a bundle
    public static Bundle readBundle(FontFile source) throws IOException
    {
        // A missing file is an IOException, which read() treats like damage and answers by trying
        // the .bak.
        if (!source.exists())
        {
            throw new IOException(source.path() + " does not exist");
        }
        byte[] raw;
        try
        {
            raw = source.readBytes();
        }
        catch (Exception e)
        {
            // A read failure, never an empty document.
            throw new IOException("could not read " + source.path(), e);
        }

        // Gzip files are recognized by their magic bytes; anything else is read as
        // plain text.
        InputStream input = new ByteArrayInputStream(raw);
        // 0x1f 0x8b is the gzip magic number. Files without it are parsed as plain text, so
        // uncompressed saves still load.
        if (raw.length >= 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b)
        {
            // A bad header here, or a truncated stream in the loop below, raises IOException, so a
            // cut-off gzip file counts as damaged.
            input = new GZIPInputStream(input);
        }

        // Read all bytes into a buffer.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        try
        {
            // read() returns -1 at end of stream. A zero-length read just loops again.
            while ((read = input.read(chunk)) >= 0)
            {
                buffer.write(chunk, 0, read);
            }
        }
        finally
        {
            input.close();
        }

        // Decode strictly: malformed or unmappable bytes are an error, not replaced.
        final String text;
        try
        {
            // REPORT makes broken bytes an error instead of replacing them with U+FFFD, which
            // could still parse into a different tree.
            text = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(buffer.toByteArray()))
                .toString();
        }
        catch (CharacterCodingException e)
        {
            // A decode error is a damaged save the same way a parse error is.
            throw new IOException("not valid UTF-8", e);
        }

        final Object tree;
        try
        {
            tree = new BundleReader(text).nextValue();
        }
        catch (BundleTypeException | GdxRuntimeException e)
        {
            throw new IOException("malformed save tree", e);
        }
        if (tree instanceof BundleWriter)
        {
            return new Bundle((BundleWriter)tree, false);
        }
        // A valid tree whose root is not a bundle. Wrapping it under "__root" keeps
        // parseable content that a caller could still use.
        if (tree instanceof BundleArray)
        {
            BundleWriter w = new BundleWriter();
            // keys() does not hide "__root".
            w.put(tree, "__root");
            return new Bundle(w, false);
        }
        // A number, a string, a boolean or null root is not a save.
        throw new IOException("not a bndl");
    }

    // The lock for a path; the first call creates it, so every later thread sees
    // the same one.
    public static Object lockFor(String path)
    {
        // The fast path avoids allocating a lock object once a path has one. Paths are keys
        // exactly as given, so two spellings of the same file get two locks.
        Object lock = locks.get(path);
        if (lock != null) return lock;

        // putIfAbsent lost the race -> use whoever won.
        locks.putIfAbsent(path, new Object());
        // Returns the winner of putIfAbsent, whichever thread created it. Entries are never
        // removed here.
        return locks.get(path);
    }

    // Recovers orphaned ".tmp" files under a directory (recursively): a valid tmp
    // takes over its original unless the original is valid and newer; every other
    // tmp, and any tmp of a "depth..." file, is deleted.
    // @return true if a tmp file was found
    public static boolean recoverTempFiles(FontFile dir)
    {
        if (!dir.isDirectory()) return false;

        boolean found = false;

        for (FileHandle child : dir.list())
        {
            final FontFile f = (FontFile)child;
            if (f.isDirectory())
            {
                // |= keeps a find from any subfolder.
                found |= recoverTempFiles(f);
            }
            // Only handle tmp files
            else if (f.name().endsWith(".tmp"))
            {
                // Drops the ".tmp" suffix: "save.dat.tmp" gives "save.dat".
                final FontFile originalFile = (FontFile)dir.child(f.name().substring(0, f.name().length() - 4));
                final FontFile tempFile = f;

                // A tmp whose target name starts with "depth" is never promoted and always
                // deleted.
                boolean promote = !originalFile.name().startsWith("depth");
                if (promote)
                {
                    // A tmp that does not parse is deleted.
                    try
                    {
                        //noinspection ResultOfMethodCallIgnored
                        FileUtils.readBundle(tempFile);
                    }
                    catch (IOException e)
                    {
                        promote = false;
                    }
                }
                if (promote && originalFile.exists())
                {
                    try
                    {
                        //noinspection ResultOfMethodCallIgnored
                        FileUtils.readBundle(originalFile);
                        // A valid original only gives way to a tmp that is not older.
                        promote = tempFile.lastModified() >= originalFile.lastModified();
                    }
                    catch (IOException e)
                    {
                        // The original itself is damaged -> any valid tmp beats it.
                    }
                }
                if (promote)
                {
                    try
                    {
                        // Keep a copy of whatever sits at the path.
                        if (originalFile.exists())
                        {
                            // Overwrites any existing .bak with the original being replaced.
                            moveFile(originalFile, (FontFile)dir.child(originalFile.name() + ".bak"));
                        }
                        moveFile(tempFile, originalFile);
                    }
                    catch (IOException e)
                    {
                        if (Preconditions.context != null) Preconditions.context.log("FileUtils", "could not finish the write of " + originalFile.path() + ": " + e);
                        // The tmp is deleted even after a failed promotion, so recovery is not
                        // retried. If only the second move failed, the original now sits at .bak.
                        tempFile.delete();
                    }
                }
                else
                {
                    tempFile.delete();
                }
                // Counts every tmp, whether promoted or deleted.
                found = true;
            }
        }

        return found;
    }

    // Single exit point for this file's renames: File.renameTo when a context is
    // set, the NIO move otherwise.
    public static void moveFile(FontFile src, FontFile dest) throws IOException
    {
        final File srcFile = src.file();
        final File destFile = dest.file();

        if (Preconditions.context != null)
        {
            // renameTo reports failure only as false, so that is turned into an IOException here.
            if (!srcFile.renameTo(destFile)) throw new IOException("could not rename " + src.path() + " to " + dest.path());
        }
        else
        {
            NioMove.move(srcFile, destFile);
        }
    }

    // A replacing move, atomic where the file system supports it.
    public static final class NioMove
    {
        private NioMove(){}

        public static void move(File from, File to) throws IOException
        {
            try
            {
                // Atomic and overwriting unless the filesystem does not support it
                Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
            catch (AtomicMoveNotSupportedException e)
            {
                // Best-effort replace (not atomic, but overwrites)
                Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // Tries to recover a save from its backup: parse-checks "<path>.bak"
    // and, only if it is valid, copies it over "<path>".
    // @return true if a valid backup was found and copied
    public static boolean recoverFromBackup(String path)
    {
        // Same lock as read() and write(), so the copy cannot interleave with a save.
        synchronized (lockFor(path))
        {
            try
            {
                final FontFile backup = getFile(path + ".bak");

                // Parse first, in case the bak is broken.
                //noinspection ResultOfMethodCallIgnored
                FileUtils.readBundle(backup);

                // Backup is valid, write it directly from its raw bytes
                final FontFile temp = getFile(path + ".tmp");
                // Copies the raw bytes, gzip or not, so the restored file is identical to the
                // .bak. Going through .tmp means a failed copy never truncates the file at path.
                writeBytes(temp, backup.readBytes());
                // The current file at path is replaced without being rotated to .bak, and the .bak
                // itself is kept.
                moveFile(temp, getFile(path));
                return true;
            }
            catch (IOException | RuntimeException e)
            {
                // Unrecoverable.
                return false;
            }
        }
    }

    // Serializes a Bundle to 'file' as gzip-compressed text.
    public static void writeCompressed(FontFile file, Bundle bundle) throws IOException
    {
        final File target = file.file();

        // Make sure the parent dir exists before we try to create the FOS
        final File parent = target.getAbsoluteFile().getParentFile();
        // isDirectory is checked first because mkdirs() returns false when the folder already
        // exists.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
        {
            throw new IOException("could not make the folder of " + file.path());
        }

        // flush() and getFD().sync() force the bytes to the disk before returning.
        try (FileOutputStream fos = new FileOutputStream(target);
             GZIPOutputStream gz = new GZIPOutputStream(fos))
        {
            // The same text form that readBundle parses back.
            final String json = bundle.data.toString();
            gz.write(json.getBytes(StandardCharsets.UTF_8));
            // Writes the gzip trailer before the sync. Otherwise the trailer would only be written
            // on close, after the sync.
            gz.finish();
            fos.flush();
            fos.getFD().sync();
        }
    }

    // Writes raw bytes to 'file', fully, flushing + fsyncing before returning. This
    // is a BYTE-FOR-BYTE copy (no round-trip through a Bundle).
    public static void writeBytes(FontFile file, byte[] bytes) throws IOException
    {
        // Unlike writeCompressed, this does not create the parent folder, so it must already
        // exist.
        try (FileOutputStream fos = new FileOutputStream(file.file()))
        {
            fos.write(bytes);
            fos.flush();
            fos.getFD().sync();
        }
    }

    // Deletes the one file at path (no backup or temp of it).
    public static void deleteFile(String path)
    {
        getFile(path).delete();
    }
}
