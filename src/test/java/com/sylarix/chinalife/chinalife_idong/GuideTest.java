/*
 * Checks under Robolectric that the guide screen's pager holds four pages and that, with the last
 * page current, its two buttons each start a screen: the register one first, then the login one.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sylarix.chinalife.chinalife_idong.mine.LoginActivity;
import com.sylarix.chinalife.chinalife_idong.mine.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void theLastGuidePageOpensRegisterAndLogin() {
        Activity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, and the buttons are only clicked after the pager
        // is moved there.
        pager.setCurrentItem(3);
        guide.findViewById(R.id.btn_to_register).performClick();
        // getNextStartedActivity removes the intent it returns, so the login check below sees only
        // the second start.
        Intent register = shadowOf(guide).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        guide.findViewById(R.id.btn_to_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
