/*
 * Interface with a finish method and an int progress setter.
 */
package unnamed;

public interface Steppable {
   void finish();
   void setProgress(int progress);
}
