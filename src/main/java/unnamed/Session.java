package unnamed;

/**
 * Contract for a session that is started, fed a6 values through enqueue, and closed.
 */
public interface Session {
   void close();

   void enqueue(a6 input);

   void start();
}
