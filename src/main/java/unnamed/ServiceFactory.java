/*
 * Provider that builds a new object on every get call from the module payload's context. Id 0
 * yields an AppUpdateListenerRegistry, and any other id yields a DirectorySize.
 */
package unnamed;

public final class ServiceFactory implements Provider {
    public final int id;
    public final TaggedHolder module;

    public ServiceFactory(TaggedHolder versionCheckerModulePhoneSky, int n) {
        this.id = n;
        this.module = versionCheckerModulePhoneSky;
    }

    @Override
    public final Object get() {
        int i = this.id;
        TaggedHolder versionCheckerModulePhoneSky = this.module;
        switch (i) {
            case 0:
                // The payload is cast to ComponentBuilder, so any other payload type throws
                // ClassCastException here.
                return new AppUpdateListenerRegistry(((ComponentBuilder) versionCheckerModulePhoneSky.payload).context);
            default:
                return new DirectorySize(((ComponentBuilder) versionCheckerModulePhoneSky.payload).context);
        }
    }
}
