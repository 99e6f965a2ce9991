package unnamed;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the room pages of the device list (a ViewPager adapter).
 */
public abstract class RoomPagerAdapter extends PagerAdapter {
}
