package com.evroren.imagesearch.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.evroren.imagesearch.R;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensMainScreenWithItsMenusAndNoPicture() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        FloatingActionMenu menu = activity.findViewById(R.id.idmenu);
        for (int id : new int[]{R.id.idfabgallery, R.id.idfabcamera, R.id.idfabvoice, R.id.idfabtyping}) {
            assertSame(menu, activity.findViewById(id).getParent());
        }
        assertEquals(View.GONE, activity.fabSearch.getVisibility());
        assertEquals(View.GONE, activity.menuEdit.getVisibility());
        assertNotNull(activity.adView);
        assertNotNull(activity.storageReference);
    }
}
