/*
 * Drives the main screen under Robolectric with a logged-in user and a running step service
 * prepared through WalkSupport, against the backend server started once for the class. One test
 * clicks through the four tab buttons, checking which fragment in the content frame is visible and
 * which button is checked, then opens the ranking screen from the find tab and presses back. The
 * other test recreates the activity and checks that exactly one tab fragment is visible
 * afterwards. shownTab drains the main looper before it reads the fragment manager, so pending
 * fragment transactions have run by then.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.sylarix.chinalife.chinalife_idong.mine.RankActivity;
import com.sylarix.chinalife.idongfragment.FindFragment;
import com.sylarix.chinalife.idongfragment.MineFragment;
import com.sylarix.chinalife.idongfragment.SportFragment;
import com.sylarix.chinalife.idongfragment.TabFragment;
import com.sylarix.chinalife.service.WalkSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IDongMainActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /**
     * Returns the class of the last non-hidden fragment in R.id.content_frame, or null if there is
     * none. When several are visible, the later one in the manager's list wins and the others go
     * unseen, which is why the recreation test counts them separately.
     */
    private static Class<?> shownTab(IDongMainActivity main) {
        shadowOf(main.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_frame && !f.isHidden()) {
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void fourTabsAndBackGoesToTheHomeScreen() throws Exception {
        // The WalkSupport calls run before the activity is built, so their state is already in
        // place when setup() takes the activity through create and resume.
        WalkSupport.freshDevice();
        WalkSupport.loggedInUser();
        WalkSupport.stepServiceRunning();
        IDongMainActivity main = Robolectric.buildActivity(IDongMainActivity.class).setup().get();
        assertEquals(SportFragment.class, shownTab(main));
        assertTrue(main.idong_tab1.isChecked());

        // Each tab click should leave only the matching fragment visible and uncheck the other tab
        // buttons, as tab2 is checked after tab4 is clicked.
        main.idong_tab2.performClick();
        assertEquals(TabFragment.class, shownTab(main));
        main.idong_tab4.performClick();
        assertEquals(MineFragment.class, shownTab(main));
        assertFalse(main.idong_tab2.isChecked());
        main.idong_tab3.performClick();
        assertEquals(FindFragment.class, shownTab(main));
        main.findViewById(R.id.paihangbang).performClick();
        assertEquals(new ComponentName(main, RankActivity.class), shadowOf(main).getNextStartedActivity().getComponent());

        // A home activity is registered with the package manager so that the ACTION_MAIN plus
        // CATEGORY_HOME intent expected from the back key resolves to a known component.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        // The back key must be consumed (true) and start the home intent, while the activity
        // itself is not finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.launcher", "com.example.launcher.Home"), home.getComponent());
        assertFalse(main.isFinishing());
    }

    /** Recreated, as after turning the phone, the main screen shows the tab it showed, alone. */
    @Test
    public void aRecreatedMainScreenShowsOneTab() throws Exception {
        WalkSupport.freshDevice();
        WalkSupport.loggedInUser();
        WalkSupport.stepServiceRunning();
        ActivityController<IDongMainActivity> c = Robolectric.buildActivity(IDongMainActivity.class).setup();
        c.get().idong_tab4.performClick();
        assertEquals(MineFragment.class, shownTab(c.get()));

        // recreate() destroys the activity and builds it again from saved state, so any fragments
        // the manager restores and any the new instance adds are all counted below.
        IDongMainActivity main = c.recreate().get();
        assertEquals(MineFragment.class, shownTab(main));
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_frame && !f.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
