package com.Telsalor.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherListsEntriesAndOpensTheGallery() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Telsalor.spring");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(19, list.getAdapter().getCount());
        assertEquals("Spring Gallery", list.getAdapter().getItem(0));
        assertEquals("Search Telsalor", list.getAdapter().getItem(18));

        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Gallery60192.class.getName(), started.getComponent().getClassName());
    }
}
