package unnamed;

/** Schedules the uploads of stored events. */
public interface WorkScheduler {
}
