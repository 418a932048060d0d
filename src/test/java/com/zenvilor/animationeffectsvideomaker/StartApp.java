package com.zenvilor.animationeffectsvideomaker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvilor.animationeffectsvideomaker.AnimationActivities.Animation_Listofvideo;
import com.zenvilor.animationeffectsvideomaker.Util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host of the start command (start.sh), not one of the tests: it stores the effect server's
 * address (the effects.url property) as the url setting, opens the launcher under Robolectric and
 * prints the effects that the screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppPreferences.setUrl(System.getProperty("effects.url"));
        Animation_Listofvideo launcher = Robolectric.setupActivity(Animation_Listofvideo.class);
        RecyclerView list = launcher.findViewById(R.id.rv_effects);
        TextView status = launcher.findViewById(R.id.tv_status);
        TestSupport.idleUntil(() -> status.getVisibility() == View.VISIBLE
                || list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        if (status.getVisibility() == View.VISIBLE) {
            System.out.println("The launcher shows: " + status.getText());
        }
        System.out.println("The launcher lists " + list.getChildCount() + " effects:");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_theme_name);
            System.out.println("  " + name.getText());
        }
        assertEquals(View.GONE, status.getVisibility());
    }
}
