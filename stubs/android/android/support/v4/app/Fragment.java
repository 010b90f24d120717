// Stand-in for the support library's Fragment: a small working replacement written from the app's callers.
// The framework Fragment already gives getActivity(), getContext(), getView(), getArguments() and the
// onCreate -> onCreateView -> onActivityCreated order; app fragments must be public (and static if nested).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
    public Fragment() {
    }
}
