/*
 * Checks the two behaviours of AppListAdapter: the row layout it picks from the list's size, and
 * opening an app's link on a tap. The apps helper builds the items, each with a numbered label and
 * its own link.
 */
package com.zenvilor.animationeffectsvideomaker.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvilor.animationeffectsvideomaker.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    static ArrayList<AppItem> apps(int count) {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            apps.add(new AppItem("", "App " + i, "https://apps.example/" + i));
        }
        return apps;
    }

    @Test
    public void twoAppsTakeTheGridLayoutAndATapOpensTheAppsLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        // Only a list of exactly two apps gets the vertical row; one app and three apps both get
        // the horizontal one.
        for (int count : new int[]{1, 2, 3}) {
            AppListAdapter adapter = new AppListAdapter(activity, apps(count));
            AppListAdapter.AppViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            int expected = count == 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
            assertEquals(expected, ((LinearLayout) holder.itemView).getOrientation());
        }

        AppListAdapter adapter = new AppListAdapter(activity, apps(3));
        AppListAdapter.AppViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Binding position 1 fills in that item's label.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("App 1", holder.label.getText().toString());
        holder.icon.performClick();
        // The icon tap starts a view intent carrying the link of item 1.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/1", opened.getDataString());
    }
}
