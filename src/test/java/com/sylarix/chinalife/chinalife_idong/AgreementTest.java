/*
 * Checks that each of the register screen's two links opens AgreementActivity for its own PDF
 * file. The started intent is built into that screen, whose title must read the file name followed
 * by " 1 / 1" and whose d_pdfView text must be the link's label.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.mine.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void registerShowsTheServiceAgreementAndTheDisclaimer() {
        Activity register = Robolectric.setupActivity(RegisterActivity.class);
        // Each row pairs the label with the file name, in the same order as the view ids below.
        String[][] links = {{"服务协议", "agreement.pdf"}, {"免责声明", "agreement1.pdf"}};
        int[] ids = {R.id.d_tv_agreement, R.id.d_tv_agreement1};
        for (int i = 0; i < ids.length; i++) {
            register.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(register).getNextStartedActivity();
            Activity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
            assertEquals(links[i][1] + " 1 / 1", agreement.getTitle().toString());
            assertEquals(links[i][0], ((TextView) agreement.findViewById(R.id.d_pdfView)).getText().toString());
        }
    }
}
