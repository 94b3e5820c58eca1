package unnamed;

/**
 * Contract for a session that is started, fed TouchEventQueue values through enqueue, and closed.
 */
public interface Session {
   void close();

   void enqueue(TouchEventQueue input);

   void start();
}
