/*
 * Index-based lookup of objects, with a shared Dispatcher constant named EMPTY.
 */
package unnamed;

public interface IndexedSource
{
  public static final Dispatcher EMPTY = new Dispatcher(6);

  Object get(int index);
}
