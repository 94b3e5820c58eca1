/*
 * Measures the total bytes under a path by recursing through directories and summing the lengths
 * of the files.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class DirectorySize
{
  public final Context context;

  public DirectorySize(Context context)
  {
    this.context = context;
  }

  public static long sizeOf(File directory)
  {
    boolean isDirectory = directory.isDirectory();
    long l = 0L;
    if (!isDirectory) {
      return directory.length();
    }
    File[] files = directory.listFiles();
    // listFiles returns null when a directory cannot be read, so such a directory adds zero to the
    // total.
    if (files != null) {
      for (File file : files)
        l += sizeOf(file);
    }
    return l;
  }
}
