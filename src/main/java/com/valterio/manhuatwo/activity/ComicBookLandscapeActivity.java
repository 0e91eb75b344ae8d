/*
 * Shows one comic chapter as a list of page image URLs built from the intent's nameId and chapter
 * number, and adds a history row when opened. There is no footer or unlock step. When a scroll
 * toward the end stops with the last page fully visible, onLoadMore appends the next chapter's 19
 * pages and sets a fresh adapter on the same list. The chapter is marked in "GK_id" in onStop
 * instead of on opening. The scroll listener keeps page at the first visible item for the
 * volume-key paging in onKeyDown, and the "scroll" setting picks the list direction.
 */
package com.valterio.manhuatwo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.valterio.manhuatwo.MyApplication;
import com.valterio.manhuatwo.R;
import com.valterio.manhuatwo.adapter.ComicBooksRecyclerAdapter;
import com.valterio.manhuatwo.db.User;
import com.valterio.manhuatwo.url.HttpDetailsUrl;
import com.valterio.manhuatwo.util.ThemeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComicBookLandscapeActivity extends AppCompatActivity {
    /**
     * Page URLs in reading order; each adapter built here wraps this same list, so loaders only
     * append.
     */
    private List<String> list = new ArrayList<>();
    private ImageView comic_image_view;
    private RecyclerView recyclerView;
    private ComicBooksRecyclerAdapter adapter;
    private Set<String> set = new HashSet<>();
    private boolean isFlag = true;
    private String j;
    private String value;
    private String id;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Intent intent;
    private int intid;
    private String nameId;
    private String title;
    private String time;
    private String image;
    private String author;
    private int number;
    private User user;
    /**
     * Always intid + 1 when set; intid itself is not changed after intentPut.
     */
    private int nextChapter;
    private int scroll_isFlag;
    private int scroll;
    private SharedPreferences pag_sp;
    private SharedPreferences.Editor pag_editor;
    private SharedPreferences setting_tb_sp;
    private SharedPreferences.Editor setting_tb_editor;
    private boolean setting_tb_isFlag;
    private boolean isTran;
    private boolean isPag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so the layout is inflated with the
        // chosen theme.
        ThemeUtil.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_book);

        intentPut();
        init();
        initData();
        Log.d("Comix", "ComicBook");
    }

    /**
     * Reads the extras as the portrait reader does, with id and nameId both from "nameId", then
     * inserts the history row. The "GK_id" mark waits for onStop.
     */
    private void intentPut() {
        Bundle extras = getIntent().getExtras();
        intid = extras.getInt("id");
        id = extras.getString("nameId");
        nameId = extras.getString("nameId");
        title = extras.getString("title");
        time = extras.getString("time");
        image = extras.getString("image");
        author = extras.getString("author");
        number = extras.getInt("number");
        Log.d("addDB", time + "---------" + title + "------------" + image + "----------" + intid + "----------------" + nameId);
        addDb();
    }

    /**
     * 0 in "scroll" gives a vertical list and 1 a horizontal one, with 0 as the fallback from the
     * unset scroll field. Only these two values build the layout manager and the adapter.
     */
    private void init() {
        recyclerView = findViewById(R.id.comic_recycler);
        pag_sp = getSharedPreferences("Setting_pag", MODE_PRIVATE);
        scroll_isFlag = pag_sp.getInt("scroll", scroll);
        if (scroll_isFlag == 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ComicBooksRecyclerAdapter(list, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else if (scroll_isFlag == 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ComicBooksRecyclerAdapter(list, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True while the last scroll went toward the end of the list.
            boolean isSlidingToLast = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dx or dy means movement toward the end in either direction. A pass
                // back toward the start clears the flag, so stopping at the end after scrolling
                // back does not load.
                isSlidingToLast = dx > 0 || dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // 获取第一个可见view的位置
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    // Kept in sync with the first visible item so the volume keys step from the
                    // current page.
                    page = firstItemPosition;
                    Log.e("滑动", "onScrollStateChanged: " + firstItemPosition);

                }

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当前状态为停止滑动状态SCROLL_STATE_IDLE时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    // 判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        onLoadMore();
                    }
                }
            }

        });

    }

    private List<HttpDetailsUrl.ReturnBean.ListBean> listBeans = new ArrayList<>();

    /**
     * With intid 3, this appends pages 001 to 019 of chapter 4: 19 pages, the same count as
     * initData.
     */
    private void onLoadMore() {
        nextChapter = intid + 1;
        for (int i = 1; i < 20; i++) {
            if (i < 10) {
                j = "00" + i;
                list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
            } else if (i < 25) {
                j = "0" + i;
                list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
            }
        }


        adapter = new ComicBooksRecyclerAdapter(list, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * First visible position, set by the scroll listener and moved by the volume keys.
     */
    private int page = 0;

    private void tran() {
        pag_sp = getSharedPreferences("Setting_pag", MODE_PRIVATE);
        isTran = pag_sp.getBoolean("tran", true);
        if (isTran) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Fills the opening chapter intid with 19 pages, 001 to 019. Below 10 the page number gets two
     * leading zeros and from 10 one, so every name has three digits.
     */
    private void initData() {

        for (int i = 1; i < 20; i++) {
            if (i < 10) {
                j = "00" + i;
                list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + intid + "/" + j + ".jpg");
            } else if (i < 25) {
                j = "0" + i;
                list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + intid + "/" + j + ".jpg");
            }
        }

    }

    /**
     * Each time the activity stops, marks the chapter in "GK_id" under "id" + nameId + intid, the
     * key ComicBookActivity checks before offering the video, so a chapter read here counts as
     * unlocked there. commit writes before super.onStop runs.
     */
    @Override
    protected void onStop() {
        sharedPreferences = getSharedPreferences("GK_id", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("id" + nameId + intid, intid);
        editor.commit();
        super.onStop();
    }

    /* 添加数据*/
    private void addDb() {
        // Inserts a User built from the extras with null as its first value, once per opening.
        user = new User(null, intid, id, title, image, time);
        MyApplication.getInstances().getNewSession().getUserDao().insert(user);
    }

    /* 删除数据*/
    public void delete(long i) {
        // Builds a User with the given key and the current chapter details and passes it to the
        // DAO's delete.
        user = new User(i, intid, id, title, image, time);
        MyApplication.getInstances().getNewSession().getUserDao().delete(user);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The "setting_tb" flag is read on every key press, so a change in settings applies at
        // once.
        setting_tb_sp = getSharedPreferences("Setting_pag", MODE_PRIVATE);
        setting_tb_editor = setting_tb_sp.edit();
        setting_tb_isFlag = setting_tb_sp.getBoolean("setting_tb", false);
        // Volume-key paging is opt-in through "setting_tb". When it is on, both volume keys move
        // page by one (up stops at the first) and return true, so the system volume is untouched.
        // Other keys, and the disabled mode, fall back to super.
        if (setting_tb_isFlag) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    page = Math.max(0, page - 1);
                    recyclerView.scrollToPosition(page);
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    page++;
                    recyclerView.scrollToPosition(page);
                    return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

}
