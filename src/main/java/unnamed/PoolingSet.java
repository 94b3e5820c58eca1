/*
 * libGDX pool with two modes. When built with a Supplier, it creates objects through that Supplier
 * and pools them plainly. When built with no arguments, it creates TextLayout objects and records
 * each obtained object in an ActionArray, so that free, freeAll and freeTracked can drop them from
 * that record as they return them.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public final class PoolingSet extends Pool
{
  public final int mode;
  public Object delegate;

  public PoolingSet(java.util.function.Supplier factory)
  {
    // Initial capacity 16, with no practical cap on the number of pooled free objects.
    super(16, Integer.MAX_VALUE);
    this.delegate = factory;
    this.mode = 1;
  }

  @Override
  public final Object newObject()
  {
    switch (this.mode) {
    default:
      return ((java.util.function.Supplier)this.delegate).get();
    case 0:
    }
    return new TextLayout();
  }

  @Override
  public Object obtain()
  {
    switch (this.mode) {
    default:
      return super.obtain();
    case 0:
    }
    Object result = super.obtain();
    ActionArray tracked = (ActionArray)this.delegate;
    tracked.add(result);
    return result;
  }

  @Override
  public void free(Object object)
  {
    switch (this.mode)
    {
    case 0:
      ActionArray tracked = (ActionArray)this.delegate;
      // Removal matches by identity, not by equals.
      tracked.removeValue(object, true);
      super.free(object);
      break;
    default:
      super.free(object);
    }
  }

  public void freeTracked() {
    ActionArray tracked = (ActionArray)this.delegate;
    // Calls the base freeAll so that the overridden version does not scan the very list it is
    // handed, and then empties that list.
    super.freeAll(tracked);
    tracked.clear();
  }

  @Override
  public void freeAll(Array array)
  {
    switch (this.mode) {
    default:
      super.freeAll(array);
      break;
    case 0:
      ActionArray reference = (ActionArray)this.delegate;
      int k = reference.size;
      Object[] items = reference.items;
      int count = array.size;

      // stop tracking every object that is handed back
      for (int j = 0; j < count; j++)
      {
        Object instance = array.get(j);
        for (int i = 0; i < k; i++)
          if (instance == items[i])
          {
            reference.removeIndex(i);

            // Lowering k keeps the scan inside the shrunken list: with tracked [a, b, c] and b
            // freed, b is removed at index 1 and k drops from 3 to 2.
            k--;
            break;
          }
      }
      super.freeAll(array);
    }
  }

  public PoolingSet()
  {
    super();
    this.delegate = new ActionArray();
    this.mode = 0;
  }
}
