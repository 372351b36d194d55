/*
 * Pager adapter over two parallel public lists that callers fill: the page count comes from
 * fragments, and each position reads its fragment and its title at the same index.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabsAdapter extends FragmentPagerAdapter {


    public ArrayList<Fragment> fragments ;

    /**
     * Needs an entry for each index in fragments, or getPageTitle throws for the missing position.
     */
    public ArrayList<String> titles ;

    public FragmentTabsAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles= new ArrayList<>();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
