/*
 * Shows one chapter of a comic as a list of page image URLs built from the nameId and chapter
 * number passed in the intent, and records the visit as a history row and as a mark in the "GK_id"
 * preferences. When scrolling stops with the last page fully visible, a footer is added, and each
 * tap on it loads the next chapter. Chapters below 6 load at once; later ones load only with the
 * "Vip_" flag set, when the chapter is already marked in "GK_id", or after the video started from
 * the dialog finishes. The field page holds the first visible position from the scroll listener
 * and is shared by the footer tap and the volume-key paging in onKeyDown.
 */
package com.valterio.manhuatwo.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.lam.listener.OnPlayListenner;
import com.lam.video.LamVideo;
import com.valterio.manhuatwo.MyApplication;
import com.valterio.manhuatwo.R;
import com.valterio.manhuatwo.adapter.ComicBooksRecyclerAdapter;
import com.valterio.manhuatwo.db.User;
import com.valterio.manhuatwo.dialog.CartoointroduceDialog;
import com.valterio.manhuatwo.util.PermisionUtils;
import com.valterio.manhuatwo.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class ComicBookActivity extends AppCompatActivity {
    /**
     * Page image URLs in reading order. The adapter is built on this same list, so every loader
     * appends here and then notifies the adapter instead of replacing it.
     */
    private List<String> list = new ArrayList<>();
    private ComicBooksRecyclerAdapter adapter;
    private boolean isFlag = true;
    private String j;
    private HeaderRecyclerView recyclerView;
    private String id;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int intid;
    private String nameId;
    private String title;
    private String time;
    private String image;
    private String author;
    private int number;
    private User user;
    private int scroll_isFlag;
    private int scroll;
    private SharedPreferences pag_sp;
    private SharedPreferences.Editor pag_editor;
    private SharedPreferences setting_tb_sp;
    private SharedPreferences.Editor setting_tb_editor;
    private boolean setting_tb_isFlag;
    private boolean isTran;
    private CartoointroduceDialog dialog;
    private ImageView guanggao;
    /**
     * Chapter the last load asked for. onPlayFinish reads this field when the video ends, not a
     * value captured when the dialog opened.
     */
    private int nextChapter = 1;
    private SharedPreferences kt_sp;
    private SharedPreferences.Editor kt_editor;
    private boolean Vip_isFlag = false;
    private SharedPreferences gk_sp;
    private SharedPreferences.Editor gk_editor;
    private int gk_number;
    private TextView comic_text;
    private boolean isPag;
    /**
     * Static, so the tap delay is shared by every instance of this activity and outlives any one
     * of them. It starts at 0, so the first tap after the process starts passes.
     */
    private static long lastClickTime;
    /**
     * In milliseconds, matching System.currentTimeMillis.
     */
    private static final int MIN_DELAY_TIME = 5000;

    /**
     * Returns true when less than MIN_DELAY_TIME has passed since the previous call, and stores
     * the current time on every call, even a rejected one. For taps at 0 s, 3 s and 7 s, the 3 s
     * tap returns true, and so does the 7 s tap, since only 4 s passed since the 3 s call.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        ThemeUtil.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_book);
        // intentPut must run first, because initData builds URLs from nameId and intid. init runs
        // before initData, and since the adapter holds list itself, the pages added afterwards
        // still appear.
        intentPut();
        init();
        initData();
        Log.d("Comix", "ComicBook");
    }

    /**
     * Copies the chapter details from the extras; id and nameId both come from the "nameId" extra.
     * It then marks the opened chapter in "GK_id" and adds a history row, so each opening inserts
     * one row.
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
        sharedPreferences = getSharedPreferences("GK_id", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Marking the opened chapter here lets the check in vip_Advertisement pass for it later
        // without the video.
        editor.putInt("id" + nameId + intid, intid);
        editor.commit();
        addDb();
    }

    /**
     * Picks the list direction from the "scroll" setting: 0 gives vertical, 1 gives horizontal,
     * and the fallback is the unset scroll field, which is 0. Only these two values build the
     * layout manager and the adapter.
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
        // On every scroll-state change the first visible position is copied into page, so the
        // footer tap and the volume keys step from where the reader is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // 获取第一个可见view的位置
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    page = firstItemPosition;
                    Log.e("滑动", "onScrollStateChanged: " + firstItemPosition);

                }


                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当前状态为停止滑动状态SCROLL_STATE_IDLE时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The footer with the next-chapter button is added once, the first time
                    // scrolling stops with the last item fully visible.
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    // The last fully visible position equal to the count minus one means the final
                    // item is wholly on screen; for the 19 pages from initData, that is position
                    // 18.
                    int totalItemCount = manager.getItemCount();
                    // 判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1) && comic_text == null) {
                        // 滚动到底部时显示底部视图
                        Log.d("sssssssssss", "" + lastVisibleItem);
                        showFooterView();
                    }
                }
            }
        });

    }

    /**
     * Inflated with recyclerView as parent but not attached, so the footer gets matching layout
     * params; addFooterView then shows it after the last page.
     */
    private void showFooterView() {
        View viewFooter = LayoutInflater.from(this).inflate(R.layout.comic_footer_view, recyclerView, false);
        // comic_text points to the footer, and onLoadMore writes the end-of-free message into it.
        comic_text = viewFooter.findViewById(R.id.comic_text);
        recyclerView.addFooterView(viewFooter);


        comic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within MIN_DELAY_TIME is ignored, so one tap loads one chapter.
                if (ComicBookActivity.isFastClick()) {
                    return;
                }
                // onLoadMore appends first, then page moves up by one. If the first visible item
                // was 18, the view jumps to 19, the first page after the 19-page opening chapter.
                onLoadMore();
                recyclerView.scrollToPosition(++page);
            }
        });


    }

    /**
     * Chapters below 6 get their 24 page URLs appended at once. Later chapters go through
     * vip_Advertisement, after which the footer text and a toast show the end-of-free message. The
     * adapter is notified at the end in both cases.
     */
    private void onLoadMore() {
        // Pre-increment moves intid itself to the next chapter. Each click that loads pages
        // therefore advances one chapter; a locked chapter steps intid back until it is unlocked.
        nextChapter = ++intid;
        System.out.println(nextChapter);
        // With intid 4, nextChapter becomes 5 and pages 001 to 024 of chapter 5 are added; the
        // next tap gives 6 and takes the else branch.
        if (nextChapter < 6) {
            // i runs from 1 to 24, giving 24 pages. Below 10 the number gets two leading zeros (7
            // gives "007"), from 10 on it gets one (12 gives "012"), so every page name has three
            // digits.
            for (int i = 1; i < 25; i++) {
                if (i < 10) {
                    j = "00" + i;
                    list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                } else if (i < 25) {
                    j = "0" + i;
                    list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                }
            }
        } else {
            vip_Advertisement();
            // The footer exists here, because this method is only reached from the footer tap.
            comic_text.setText("免费章节已经阅读结束");
            Toast.makeText(this, "免费章节已经阅读结束", Toast.LENGTH_LONG).show();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads chapter nextChapter. The key "id" + id + nextChapter has the same shape as the one
     * written by intentPut and onPlayFinish, so a chapter opened or unlocked before loads straight
     * away.
     */
    private void vip_Advertisement() {

        // The "Vip_" + id flag in "PicaAcg" lets every chapter load. When the key is missing it
        // reads as Vip_isFlag, which is false.
        kt_sp = getSharedPreferences("PicaAcg", MODE_PRIVATE);
        kt_editor = kt_sp.edit();
        boolean isVip = kt_sp.getBoolean("Vip_" + id, Vip_isFlag);
        gk_sp = getSharedPreferences("GK_id", MODE_PRIVATE);
        gk_editor = gk_sp.edit();
        // Reads 0 when the chapter was never marked. 0 cannot match on this path, since
        // nextChapter is at least 6 here.
        gk_number = gk_sp.getInt("id" + id + nextChapter, 0);
        if (!isVip) {
            if (gk_number != nextChapter) {
                // Until the video is watched, the next tap asks for this chapter again.
                intid = nextChapter - 1;
                dialog = new CartoointroduceDialog(this, R.style.dialog_custom);
                dialog.show();
                guanggao = dialog.findViewById(R.id.guanggao);
                guanggao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the view asks for storage permission and then starts the video.
                        // Pages are added and the chapter is marked only inside onPlayFinish,
                        // after playback ends.
                        PermisionUtils.verifyStoragePermissions(ComicBookActivity.this);
                        LamVideo.setDebugModel(false);
                        LamVideo.isCanPlay();
                        LamVideo.playStimulateVideo(false, new OnPlayListenner() {
                            @Override
                            public void onPlayFinish() {
                                for (int i = 1; i < 25; i++) {
                                    if (i < 10) {
                                        j = "00" + i;
                                        list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                                    } else if (i < 25) {
                                        j = "0" + i;
                                        list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                                    }
                                }
                                // No layout follows the dialog, so the list must be told.
                                adapter.notifyDataSetChanged();
                                sharedPreferences = getSharedPreferences("GK_id", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                // intid moves up to the unlocked chapter, so the next footer tap
                                // asks for the one after it.
                                intid = nextChapter;
                                // With nameId "abc" and chapter 6, this stores 6 under "idabc6",
                                // which the check above matches next time.
                                editor.putInt("id" + nameId + intid, nextChapter);
                                editor.commit();
                            }

                            // A failure, a closed video or a download action leaves the chapter
                            // unmarked and intid one below it, so the next tap offers the dialog
                            // again.
                            @Override
                            public void onPlayFail(String s) {

                            }

                            @Override
                            public void onVideoDetailClose() {

                            }

                            @Override
                            public void onDownloadAction() {

                            }
                        });
                        // The dialog closes as soon as the video is started; the listener above
                        // still runs when playback ends.
                        dialog.dismiss();
                    }
                });
            } else {
                // A chapter already marked in "GK_id" loads its 24 pages without the dialog.
                for (int i = 1; i < 25; i++) {
                    if (i < 10) {
                        j = "00" + i;
                        list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                    } else if (i < 25) {
                        j = "0" + i;
                        list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                    }
                }
            }
        } else {
            // With the VIP flag set, the chapter loads with no mark check.
            for (int i = 1; i < 25; i++) {
                if (i < 10) {
                    j = "00" + i;
                    list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                } else if (i < 25) {
                    j = "0" + i;
                    list.add("http://comics.example/manhua/FLerji/erjixiangqing/" + nameId + "/" + nextChapter + "/" + j + ".jpg");
                }
            }
        }

    }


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
     * Fills the opening chapter intid. The loop stops at 19, so this chapter has 19 pages, 001 to
     * 019, while chapters loaded later get 24; the i < 25 test is always true in this range.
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


    /* 添加数据*/
    private void addDb() {
        // Builds a User from the extras with null as its first value and inserts it, once per
        // opening.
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

    /**
     * Position of the first visible item. The scroll listener sets it, and the footer tap and
     * volume keys move it.
     */
    private int page = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The setting is read on every key press, so a change takes effect without reopening the
        // reader.
        setting_tb_sp = getSharedPreferences("Setting_pag", MODE_PRIVATE);
        setting_tb_editor = setting_tb_sp.edit();
        setting_tb_isFlag = setting_tb_sp.getBoolean("setting_tb", false);
        // Volume-key paging is opt-in through "setting_tb" in "Setting_pag". When it is on, up and
        // down move one item (up stops at the first) and return true, so the key is consumed and
        // the volume stays unchanged. Other keys fall back to super.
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
