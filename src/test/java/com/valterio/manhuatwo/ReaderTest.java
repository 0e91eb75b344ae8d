/*
 * Robolectric tests for the two reader activities, plus helpers shared by LockedChapterTest and
 * SettingsTest. open starts a reader with a caller's extras, pages reads its page list by
 * reflection, tapFooter drives it to the footer and taps next-chapter, seen reads the saved
 * chapter marks, and history gives the greenDAO table. Page URLs are expected to be PAGES plus
 * chapter and page number; the portrait reader gives 19 pages for chapter 3 and 24 for chapter 4.
 */
package com.valterio.manhuatwo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.valterio.manhuatwo.activity.ComicBookActivity;
import com.valterio.manhuatwo.activity.ComicBookLandscapeActivity;
import com.valterio.manhuatwo.db.User;
import com.valterio.manhuatwo.db.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * Base of every expected page URL. A page is this base plus chapter/NNN.jpg; for example,
     * chapter 3's last page ends in 3/019.jpg.
     */
    static final String PAGES = "http://comics.example/manhua/FLerji/erjixiangqing/abc/";

    static <T extends Activity> ActivityController<T> open(Class<T> reader, int chapter) {
        // id carries the chapter number. The nameId abc appears in PAGES, in the seen keys such as
        // idabc3, and in the Vip_abc flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), reader).putExtra("id", chapter)
                .putExtra("nameId", "abc").putExtra("title", "Title").putExtra("time", "2026-12-16")
                .putExtra("image", "cover.jpg").putExtra("author", "Author").putExtra("number", 30);
        // setup runs create, start, postCreate, resume and visible, so the reader's list is laid
        // out before the tests look at it.
        ActivityController<T> controller = Robolectric.buildActivity(reader, intent).setup();
        // Runs tasks posted to the main looper during startup before the caller asserts anything.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** The list of page URLs that the reader hands to its adapter. */
    @SuppressWarnings("unchecked")
    static List<String> pages(Activity reader) throws Exception {
        // getDeclaredField looks only at the runtime class, so each reader must declare its own
        // field named list; a field inherited from a superclass would not be found.
        Field list = reader.getClass().getDeclaredField("list");
        list.setAccessible(true);
        return (List<String>) list.get(reader);
    }

    static RecyclerView scrollToEnd(Activity reader) {
        RecyclerView recycler = reader.findViewById(R.id.comic_recycler);
        // smoothScrollToPosition animates. Idling 30 seconds of virtual time lets the animation
        // finish and the reader react to reaching the end.
        recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        return recycler;
    }

    /**
     * Scrolls to the end, then on to the footer, and taps its next-chapter text, as if the last
     * tap were long ago.
     */
    static RecyclerView tapFooter(Activity reader) throws Exception {
        Field lastClickTime = ComicBookActivity.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // The field is static, hence the null target. Zeroing it makes the coming tap look far
        // away from any earlier one.
        lastClickTime.setLong(null, 0);
        RecyclerView recycler = scrollToEnd(reader);
        // The item count is read again here, after the end was reached, so the jump goes to the
        // new last item, the footer.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        // findViewById searches only laid-out children, so the footer must be on screen, which the
        // idle above ensures.
        recycler.findViewById(R.id.comic_text).performClick();
        shadowOf(getMainLooper()).idle();
        return recycler;
    }

    static int seen(String key) {
        // GK_id holds one int for each title and chapter; it returns 0 when nothing has been
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GK_id", 0).getInt(key, 0);
    }

    static UserDao history() {
        return MyApplication.getInstances().getNewSession().getUserDao();
    }

    @Test
    public void readerListsChapterPagesAddsHistoryRowAndMarksChapterSeen() throws Exception {
        ComicBookActivity reader = open(ComicBookActivity.class, 3).get();

        List<String> pages = pages(reader);
        // 19 pages, from 3/001.jpg to 3/019.jpg, and the adapter reports all 19 before any footer
        // exists.
        assertEquals(19, pages.size());
        assertEquals(PAGES + "3/001.jpg", pages.get(0));
        assertEquals(PAGES + "3/019.jpg", pages.get(18));
        RecyclerView recycler = reader.findViewById(R.id.comic_recycler);
        assertEquals(19, recycler.getAdapter().getItemCount());
        // Opening adds exactly one history row, starting from the empty table each test begins
        // with.
        assertEquals(1, history().count());
        assertEquals(3, seen("idabc3"));
    }

    @Test
    public void savedScrollChoiceLaysPagesOutHorizontallyInBothReaders() {
        // scroll 1 is the saved left-right choice, and both reader classes are expected to lay
        // pages out horizontally for it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting_pag", 0).edit().putInt("scroll", 1).commit();
        for (Class<? extends Activity> reader : new Class[]{ComicBookActivity.class, ComicBookLandscapeActivity.class}) {
            RecyclerView recycler = open(reader, 3).get().findViewById(R.id.comic_recycler);
            assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) recycler.getLayoutManager()).getOrientation());
        }
    }

    @Test
    public void volumeKeysTurnPagesOnlyWhenPagingIsOn() {
        ComicBookActivity reader = open(ComicBookActivity.class, 3).get();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // With paging off, the reader returns false and the system handles the key. setting_tb is
        // read at key time, so once it is saved true the same key is consumed and moves one page,
        // leaving page 1 fully visible.
        assertFalse(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));

        reader.getSharedPreferences("Setting_pag", 0).edit().putBoolean("setting_tb", true).commit();
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        shadowOf(getMainLooper()).idle();
        RecyclerView recycler = reader.findViewById(R.id.comic_recycler);
        assertEquals(1, ((LinearLayoutManager) recycler.getLayoutManager()).findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void footerTapAppendsNextChapter() throws Exception {
        ComicBookActivity reader = open(ComicBookActivity.class, 3).get();
        // reaching the end a second time adds no second footer
        scrollToEnd(reader);
        RecyclerView recycler = tapFooter(reader);

        List<String> pages = pages(reader);
        // 19 pages of chapter 3 plus 24 of chapter 4.
        assertEquals(43, pages.size());
        assertEquals(PAGES + "4/001.jpg", pages.get(19));
        assertEquals(PAGES + "4/024.jpg", pages.get(42));
        // the list shows them, with the footer after them
        recycler.scrollToPosition(19);
        shadowOf(getMainLooper()).idle();
        // 44 = 43 pages plus one footer. Position 19 is a page (view type 0), not the footer.
        assertEquals(44, recycler.getAdapter().getItemCount());
        assertEquals(0, recycler.findViewHolderForAdapterPosition(19).getItemViewType());
    }

    @Test
    public void landscapeReaderLoadsNextChapterAtEndAndMarksChapterSeenOnStop() throws Exception {
        ActivityController<ComicBookLandscapeActivity> controller = open(ComicBookLandscapeActivity.class, 3);
        assertEquals(1, history().count());
        scrollToEnd(controller.get());

        List<String> pages = pages(controller.get());
        // The landscape reader appends on reaching the end, with no tap, giving 38 pages with
        // chapter 4's first at index 19.
        assertEquals(38, pages.size());
        assertEquals(PAGES + "4/001.jpg", pages.get(19));
        // The mark is not written while the activity runs; it appears only after pause and stop.
        assertEquals(0, seen("idabc3"));
        controller.pause().stop();
        assertEquals(3, seen("idabc3"));
    }

    @Test
    public void deleteRemovesHistoryRowInBothReaders() {
        ComicBookActivity reader = open(ComicBookActivity.class, 3).get();
        ComicBookLandscapeActivity landscape = open(ComicBookLandscapeActivity.class, 3).get();
        List<User> rows = history().loadAll();
        // One row for each reader opened.
        assertEquals(2, rows.size());

        // delete takes the row key, and each reader can remove a row.
        reader.delete(history().getKey(rows.get(0)));
        landscape.delete(history().getKey(rows.get(1)));
        assertEquals(0, history().count());
    }
}
