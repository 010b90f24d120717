// Stand-in for the support library's FragmentManager: a small working replacement written from the app's callers.
// It only wraps the framework manager so the pager adapters can add their page fragments.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public android.app.FragmentManager getFrameworkManager() {
        return framework;
    }
}
