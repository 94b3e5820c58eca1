/*
 * Overrides the FileHandle queries so that internal handles with an asset manager go through the
 * AssetManager (open, list, openFd), while other types use java.io files, with local and external
 * paths joined to roots from Preconditions.files. Each handle it derives (child, sibling, parent,
 * list) is again a FontFile with the same assets and type, so these rules carry over.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file handle on Android: internal files are read from the app's assets, local files live in
 * the app's files folder and external ones in its external files folder. kind numbers the file
 * types from 1: 1 classpath, 2 internal, 3 external, 4 absolute, 5 local.
 */
public class FontFile extends FileHandle {

	public final AssetManager assets;

	public FontFile(AssetManager assets, String path, int kind) {
		// kind - 1 indexes FileType.values(), so kind 2 gives Internal; 0 or a kind past the
		// enum's size throws. Backslashes become slashes.
		super(path.replace('\\', '/'), FileType.values()[kind - 1]);
		this.assets = assets;
	}

	public FontFile(AssetManager assets, File file, FileType type) {
		super(file, type);
		this.assets = assets;
	}

	public final AssetFileDescriptor openAssetDescriptor() throws IOException {
		return assets.openFd(path());
	}

	// the local and external roots come from the running host's file resolver
	public static String root(FileType type) {
		MultiHolder files = Preconditions.files;
		// Local handles take files.secondary as root; every other type, External included, takes
		// files.primary.
		return (String) (type == FileType.Local ? files.secondary : files.primary);
	}

	@Override
	public File file() {
		// Local and external paths are relative, so they are joined to their root; other types use
		// the stored file as is.
		if (type == FileType.Local || type == FileType.External) {
			return new File(root(type), file.getPath());
		}
		return file;
	}

	@Override
	public InputStream read() {
		if (type == FileType.Internal && assets != null) {
			try {
				return assets.open(path());
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading file: " + file + " (" + type + ")", e);
			}
		}
		return super.read();
	}

	@Override
	public FileHandle child(String name) {
		// At the root the child's path is the name alone.
		if (file.getPath().length() == 0) {
			return new FontFile(assets, new File(name), type);
		}
		return new FontFile(assets, new File(file, name), type);
	}

	@Override
	public FileHandle sibling(String name) {
		if (file.getPath().length() == 0) {
			throw new GdxRuntimeException("Cannot get the sibling of the root.");
		}
		return new FontFile(assets, new File(file.getParent(), name), type);
	}

	@Override
	public FileHandle parent() {
		// With no parent, absolute handles go to / and all others to the empty root path.
		File parent = file.getParentFile();
		if (parent == null) {
			parent = type == FileType.Absolute ? new File("/") : new File("");
		}
		return new FontFile(assets, parent, type);
	}

	@Override
	public FileHandle[] list() {
		if (type == FileType.Internal && assets != null) {
			try {
				String[] names = assets.list(path());
				FileHandle[] handles = new FileHandle[names.length];
				for (int i = 0; i < names.length; i++) {
					handles[i] = new FontFile(assets, new File(file, names[i]), type);
				}
				return handles;
			} catch (IOException e) {
				throw new GdxRuntimeException("Error listing children: " + file + " (" + type + ")", e);
			}
		}
		// listFiles gives null when the path is not a readable directory; that becomes an empty
		// array.
		File[] files = file().listFiles();
		if (files == null) {
			return new FileHandle[0];
		}
		FileHandle[] handles = new FileHandle[files.length];
		for (int i = 0; i < files.length; i++) {
			handles[i] = child(files[i].getName());
		}
		return handles;
	}

	@Override
	public boolean isDirectory() {
		if (type == FileType.Internal && assets != null) {
			try {
				// An asset path counts as a directory only if it lists at least one entry, so an
				// empty asset folder reads as not a directory.
				return assets.list(path()).length > 0;
			} catch (IOException e) {
				return false;
			}
		}
		return super.isDirectory();
	}

	@Override
	public boolean exists() {
		if (type == FileType.Internal && assets != null) {
			try {
				// Opening proves a file; if that fails, a path with listed entries still exists as
				// a folder.
				assets.open(path()).close();
				return true;
			} catch (Exception e) {
				try {
					return assets.list(path()).length > 0;
				} catch (Exception ignored) {
					return false;
				}
			}
		}
		return super.exists();
	}

	@Override
	public long length() {
		if (type == FileType.Internal && assets != null) {
			try {
				AssetFileDescriptor fd = openAssetDescriptor();
				long length = fd.getLength();
				fd.close();
				return length;
			} catch (IOException e) {
				// compressed assets have no descriptor; their length is what reading gives
				return readBytes().length;
			}
		}
		return super.length();
	}

	@Override
	public long lastModified() {
		// Internal files always report 0.
		return type == FileType.Internal ? 0 : file().lastModified();
	}
}
