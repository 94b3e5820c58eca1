package unnamed;

import android.content.Context;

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
                Context context = ((ComponentBuilder) versionCheckerModulePhoneSky.payload).context;
                return new AppUpdateListenerRegistry(context);
            default:
                Context context2 = ((ComponentBuilder) versionCheckerModulePhoneSky.payload).context;
                return new DirectorySize(context2);
        }
    }
}
