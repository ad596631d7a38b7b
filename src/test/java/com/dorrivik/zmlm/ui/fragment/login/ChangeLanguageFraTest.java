/*
 * Checks that choosing a language on ChangeLanguageFra is stored, restarts MainActivity in a new
 * task, and is then used both by the restarted app and by the picker when it is opened again. The
 * default Locale is restored after each test so that a language switched here does not carry into
 * later tests.
 */
package com.dorrivik.zmlm.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.MainActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageFraTest extends ServerTest {

    /**
     * JUnit builds a new instance for each test method, so this holds the locale from before that
     * test ran.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void tibetanIsKeptAndTheAppStartsAgainInIt() {
        NaviActivity act = open(ChangeLanguageFra.class, null);
        // Before any choice the tvZh entry is selected, and the stored language read next also
        // falls back to "zh".
        assertTrue(act.findViewById(R.id.tvZh).isSelected());
        click(act, R.id.tvBo);
        assertEquals("bo", SharePrefUtil.getString(act, AppConsts.LANGUAGE, "zh"));
        Intent restart = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The bit must be among the restart intent's flags so that the old task, whose activities
        // were built in the previous language, is cleared.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // Building MainActivity from the recorded restart intent, rather than a new one, replays
        // what the tap started; the first locale of its configuration must then be "bo".
        assertEquals("bo", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(open(ChangeLanguageFra.class, null).findViewById(R.id.tvBo).isSelected());
    }
}
