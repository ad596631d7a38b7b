/*
 * Checks three help screens opened straight through NaviActivity. The version screen reports a
 * newer version and downloads its package, whose bytes must equal the test resource being served.
 * The customer service screen shows its phone and hours and dials that number. The questions list
 * opens its second question in a web view.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest extends ServerTest {

    @Test
    public void newVersionIsFoundAndDownloaded() throws Exception {
        NaviActivity set = open(SetFra.class, null);
        click(set, R.id.tvBbgx);
        NaviActivity act = next(set);
        // The current version shown comes from the app itself; the newer version is found by a
        // request.
        assertEquals("当前版本：V1.0.0", act.<TextView>findViewById(R.id.tvVersionCode).getText().toString());
        waitFor(() -> "发现新版本".contentEquals(act.<TextView>findViewById(R.id.tvHint).getText()));
        click(act, R.id.tvUpDate);
        // The package is expected in DownloadBuilder's download directory under the name of the
        // version found.
        File apk = new File(DownloadBuilder.downloadDir(act), "zmlm-1.1.0.apk");
        waitFor(apk::exists);
        try (InputStream served = getClass().getResourceAsStream("/files/zmlm-1.1.0.apk")) {
            // A byte-for-byte comparison with the served resource shows the whole file was saved,
            // not only that a file exists.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void customerServiceShowsItsPhoneAndDialsIt() throws Exception {
        NaviActivity act = open(KfFra.class, null);
        TextView phone = act.findViewById(R.id.tvPhone);
        waitFor(() -> "0891-6330000".contentEquals(phone.getText()));
        assertEquals("09:00-18:00", act.<TextView>findViewById(R.id.tvTimes).getText().toString());
        // The permission is granted only now, just before the dial button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(act, R.id.ivPhone);
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0891-6330000", dial.getData().toString());
    }

    @Test
    public void questionsAreListedAndOneOpens() throws Exception {
        NaviActivity act = open(QuestionsFra.class, null);
        RecyclerView list = act.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        // Opens the second question at position 1, whose page uses id 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        NaviActivity page = next(act);
        assertEquals("如何下载音频？", page.titleTv.getText().toString());
        // The web view loads the problemDetails page with id=2, the id of the question clicked.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("/lixin/api/display/problemDetails?id=2"));
    }
}
