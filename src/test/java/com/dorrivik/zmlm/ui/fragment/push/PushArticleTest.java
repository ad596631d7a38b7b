/*
 * Takes one article through the two publishing screens on a tall screen. The editor refuses to go
 * on without a title or a body, uploads a picked picture into the body and passes the content to a
 * second screen. That screen refuses to publish without a board and a cover. Each refusal is
 * checked by its toast, each upload by the store's upload count, and publishing by both screens
 * closing and by the new dynamics row.
 */
package com.dorrivik.zmlm.ui.fragment.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** An article written (title, body with a picture), then given a board and a cover, and published. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class PushArticleTest extends ServerTest {

    @Test
    public void articleIsCheckedThenPublishedWithItsBoardAndCover() throws Exception {
        login();
        // Camera and storage are granted before the picture taps, so the picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NaviActivity write = open(PushArticleFra.class, new Bundle());
        settle();
        // The top-right button checks the fields in order, title first and then body.
        click(write, R.id.naviRight);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(write, R.id.etTitle, "藏文书法的起笔");
        click(write, R.id.naviRight);
        assertEquals("请编辑文章内容", ShadowToast.getTextOfLatestToast());
        EditText body = write.findViewById(R.id.richEditText);
        body.setText("起笔要稳，收笔要轻。");
        body.setSelection(body.length());
        pause();
        click(write, R.id.ivAddImage);
        pickPhoto(write);
        // The body picture is the store's first upload, and its url goes into the content passed
        // on.
        waitFor(() -> server.store.uploads() == 1);
        settle();
        click(write, R.id.naviRight);
        Intent next = shadowOf(write).getNextStartedActivity();
        assertTrue(next.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("content").contains(server.store.url("/upload/1_")));

        NaviActivity cover = show(next);
        settle(); // the boards are in
        click(cover, R.id.naviRight);
        assertEquals("请选择板块", ShadowToast.getTextOfLatestToast());
        click(cover, R.id.llSelectBk);
        // The board picker is a dialog fragment under the tag tag, in the child manager of the
        // screen's first fragment.
        DialogFragment boards = (DialogFragment) cover.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tag");
        ((RecyclerView) boards.getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        boards.getView().findViewById(R.id.tvConfirm).performClick();
        // Idling the looper applies the chosen board before the next check.
        shadowOf(getMainLooper()).idle();
        click(cover, R.id.naviRight);
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());
        pause();
        click(cover, R.id.flAddImage);
        pickPhoto(cover);
        // The cover is the second upload.
        waitFor(() -> server.store.uploads() == 2);
        settle();
        click(cover, R.id.naviRight);
        waitFor(cover::isFinishing);
        assertTrue(write.isFinishing()); // the editor closes with it
        JsonObject article = row("dynamics", "title", "藏文书法的起笔");
        assertEquals("1", article.get("pid").getAsString());
        assertEquals("1", article.get("type").getAsString());
        assertEquals(1, article.getAsJsonArray("images").size());
    }
}
