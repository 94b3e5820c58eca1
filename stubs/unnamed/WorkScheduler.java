package unnamed;

/**
 * Stand-in for the Firebase transport's work scheduler (not served here): schedules the uploads of
 * stored events.
 */
public interface WorkScheduler {
}
