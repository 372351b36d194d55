package app.listeners;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabsAdapter extends FragmentPagerAdapter {


    public ArrayList<Fragment> fragment ;

    public ArrayList<String> title ;

    public FragmentTabsAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragment = new ArrayList<>();
        title= new ArrayList<>();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragment.get(position);
    }

    @Override
    public int getCount() {
        return fragment.size();
    }
}
