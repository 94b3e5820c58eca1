package unnamed;

import java.io.IOException;

public abstract interface ValueWriter
{
  public abstract ValueWriter writeObject(f7 field, Object value)
    throws IOException;

  public abstract ValueWriter writeLong(f7 field, long value)
    throws IOException;
}
