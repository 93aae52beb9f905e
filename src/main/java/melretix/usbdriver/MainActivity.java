/*
 * Shows the catalogue as four swipeable pages. onCreate inflates the layout and hands its
 * ViewPager a TabsAdapter, which makes a new fragment for each position and names the page from
 * the titles array. The page count comes from that array, so its entries and the switch cases must
 * stay in the same order.
 */
package melretix.usbdriver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import melretix.usbdriver.fragment.HotApps;
import melretix.usbdriver.fragment.NewApps;
import melretix.usbdriver.fragment.ToolsApps;
import melretix.usbdriver.fragment.TrendingApps;

/**
 * The app catalogue: the Trending, New, Tools and Hot grids as pages of a ViewPager, titled by a
 * PagerTabStrip.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
    }

    /**
     * Gives each page its fragment and title, in tab order.
     */
    private class TabsAdapter extends FragmentPagerAdapter {

        /**
         * The order matches getItem's cases, and getCount reads this length. A fifth title with no
         * case of its own would show a second HotApps page, since the default branch catches every
         * position from 3 on.
         */
        private final int[] titles = {R.string.tab_trending, R.string.tab_new, R.string.tab_tools, R.string.tab_hot};

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TrendingApps();
                case 1:
                    return new NewApps();
                case 2:
                    return new ToolsApps();
                default:
                    return new HotApps();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
