package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pager adapter of fragments under its obfuscated name (androidx FragmentPagerAdapter).
 */
public abstract class ka extends FragmentPagerAdapter {

    public ka(FragmentManager fm) {
        super(fm);
    }
}
