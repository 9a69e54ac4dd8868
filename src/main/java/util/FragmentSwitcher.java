package util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/** Keeps a list of fragments in one container and shows one of them at a time. */
public class FragmentSwitcher {

    /** Adds every fragment to the container; only the one at showIndex stays visible. */
    public static void attach(FragmentManager manager, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            transaction.add(containerId, fragment);
            if (i != showIndex) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /** Shows the fragment at index and hides the others. */
    public static void select(int index, List<Fragment> fragments) {
        FragmentTransaction transaction = fragments.get(index).getParentFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }
}
