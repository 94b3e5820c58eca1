/*
 * Value key made of a non-empty string, a fixed package name and a flag, with equality and hashing
 * over those parts, and the key itself as its string form.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

public final class ClientKey
{
  public final String key;
  public final String packageName;
  public final boolean flag;

  public ClientKey(String key, boolean flag)
  {
    // A null or empty key is rejected through Dispatcher.illegalArgumentMessage before any field
    // is set.
    if (TextUtils.isEmpty(key)) {
      Dispatcher.illegalArgumentMessage("Given String is empty or null");
      throw null;
    }
    this.key = key;
    if (TextUtils.isEmpty("com.google.android.gms")) {
      Dispatcher.illegalArgumentMessage("Given String is empty or null");
      throw null;
    }
    this.packageName = "com.google.android.gms";
    this.flag = flag;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ClientKey)) {
      return false;
    }
    ClientKey key = (ClientKey)obj;
    // Two keys match when their key strings and package names are equal and their flags agree; the
    // package name is the same constant for every instance.
    return (Helpers.equal(this.key, key.key)) && (Helpers.equal(this.packageName, key.packageName)) && (Helpers.equal(null, null)) && (this.flag == key.flag);
  }

  @Override
  public final int hashCode()
  {
    // The hash is taken over key, package name, a null slot, a constant and the flag, in that
    // fixed order.
    Object[] objs = new Object[5];
    objs[0] = this.key;
    objs[1] = this.packageName;
    objs[2] = null;
    objs[3] = 4225;
    objs[4] = this.flag;
    return Arrays.hashCode(objs);
  }

  @Override
  public final String toString()
  {
    String key;
    if ((key = this.key) == null) {
      Helpers.checkNotNull(null);
      throw null;
    }
    return key;
  }
}
