package unnamed;

import java.util.function.Supplier;

/** Stand-in for Play Core's update component: provides the one update manager. */
public final class UpdateComponent {

	public final UpdateManager manager;
	public final Supplier<Object> managerProvider;

	public UpdateComponent(ContextModule module) {
		manager = new UpdateManager(module.context);
		managerProvider = () -> manager;
	}
}
