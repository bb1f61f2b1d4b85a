/*
 * An empty Fragment subclass; it adds no members or behavior of its own.
 */
package app.dashboard;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment {
}
