/*
 * Tests the reader's gate on chapter 6 with Robolectric, using ReaderTest's helpers. Opening
 * chapter 5 and tapping the footer either shows CartoointroduceDialog and keeps chapter 5's 19
 * pages, or, once the video image is tapped or a VIP flag is saved, appends chapter 6's 24 pages.
 * The second test also checks that the unlock lasts beyond the activity.
 */
package com.valterio.manhuatwo;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valterio.manhuatwo.activity.ComicBookActivity;
import com.valterio.manhuatwo.dialog.CartoointroduceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.valterio.manhuatwo.ReaderTest.PAGES;
import static com.valterio.manhuatwo.ReaderTest.open;
import static com.valterio.manhuatwo.ReaderTest.pages;
import static com.valterio.manhuatwo.ReaderTest.seen;
import static com.valterio.manhuatwo.ReaderTest.tapFooter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockedChapterTest {

    @Test
    public void chapterSixIsLockedBehindTheUnlockDialog() throws Exception {
        // Chapter 5 has 19 pages, so any chapter 6 pages start at index 19.
        ComicBookActivity reader = open(ComicBookActivity.class, 5).get();
        tapFooter(reader);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CartoointroduceDialog);
        assertTrue(dialog.isShowing());
        // The toast and the footer text are expected to show the same message.
        assertEquals("免费章节已经阅读结束", ShadowToast.getTextOfLatestToast());
        assertEquals("免费章节已经阅读结束", ((TextView) reader.findViewById(R.id.comic_text)).getText().toString());
        // Still 19 pages: nothing from chapter 6 is added while it is locked.
        assertEquals(19, pages(reader).size());
    }

    @Test
    public void watchingTheVideoUnlocksTheChapterForGood() throws Exception {
        ComicBookActivity reader = open(ComicBookActivity.class, 5).get();
        tapFooter(reader);
        // closing the dialog unwatched leaves chapter 6 next
        ShadowDialog.getLatestDialog().cancel();
        // tapFooter zeroes lastClickTime again, so this second tap is not dropped as coming too
        // soon after the first.
        tapFooter(reader);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.guanggao).performClick();
        // Drains the main looper so the unlock's posted work has run before the list is read.
        shadowOf(getMainLooper()).idle();

        List<String> pages = pages(reader);
        // 19 + 24 = 43 pages. Chapter 6's first page lands at index 19 and its 24th at index 42.
        assertEquals(43, pages.size());
        assertEquals(PAGES + "6/001.jpg", pages.get(19));
        assertEquals(PAGES + "6/024.jpg", pages.get(42));
        // The seen key is id + nameId + chapter, here idabc6, and the stored value is the chapter
        // number.
        assertEquals(6, seen("idabc6"));
        assertFalse(dialog.isShowing());
        // they show: scrolling on reaches the footer after them
        RecyclerView recycler = reader.findViewById(R.id.comic_recycler);
        for (int i = 0; i < 30; i++) {
            recycler.scrollBy(0, 300);
        }
        // 43 rather than 42, because position 43 is the footer, one past the last page.
        assertEquals(43, ((LinearLayoutManager) recycler.getLayoutManager()).findLastVisibleItemPosition());

        // the stored unlock: the same chapter loads with no dialog
        ComicBookActivity again = open(ComicBookActivity.class, 5).get();
        tapFooter(again);
        assertEquals(43, pages(again).size());
        // Two dialogs in all: the cancelled one and the one used to unlock. The second reader
        // showed none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void vipFlagLoadsLockedChapterWithoutDialog() throws Exception {
        // The key is Vip_ followed by the nameId extra that open passes, abc.
        RuntimeEnvironment.getApplication().getSharedPreferences("PicaAcg", 0).edit().putBoolean("Vip_abc", true).commit();
        ComicBookActivity reader = open(ComicBookActivity.class, 5).get();
        tapFooter(reader);

        assertEquals(PAGES + "6/001.jpg", pages(reader).get(19));
        assertEquals(43, pages(reader).size());
        // Null because no dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
