/*
 * Builds the reader settings screen and keeps its choices in the private SharedPreferences file
 * "Setting_pag", except the theme, which goes through PrefsUtils under "theme_config". initViews
 * binds the widgets, registerListener reads the stored values back into the labels and the toggle
 * and then attaches listeners, and onClick opens one AlertDialog per setting row. Each dialog
 * stores the tapped choice as an index into the same string array used to label it, so the labels
 * shown at start and after a choice agree. onActivityCreated installs the bound toolbar as the
 * action bar, so initViews must have run before it.
 */
package com.valterio.manhuatwo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valterio.manhuatwo.R;
import com.valterio.manhuatwo.base.BaseFragment;
import com.valterio.manhuatwo.util.PrefsUtils;
import com.valterio.manhuatwo.util.ThemeUtil;

/**
 * Acts as the single click listener for every setting row; onClick tells them apart by view id.
 */
public class FragmentSetting extends BaseFragment implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private TextView textView_setting_theme_color;
    private Toolbar toolbar;
    private TextView textView_setting_scroll_direction;
    private RelativeLayout relat_setting_scroll;
    private TextView textView_setting_screen_orientation;
    private RelativeLayout relat_setting_screen;
    private ToggleButton toggleButton_setting_volume_paging_control;
    private TextView text_setting_image;
    private TextView textView_setting_image_quality;
    private RelativeLayout relat_setting_quality;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast requires the host to be an AppCompatActivity. toolbar is assigned only in
        // initViews, so it is null here if that has not run yet.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar.setTitle(R.string.title_setting);
        activity.setSupportActionBar(toolbar);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void init() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews(View view) {
        // Each id is looked up in the view inflated from fragment_setting; an id missing from that
        // layout leaves its field null, and registerListener would then throw when it uses it.
        relativeLayout = view.findViewById(R.id.theme_relative);
        textView_setting_theme_color = view.findViewById(R.id.textView_setting_theme_color);
        toolbar = view.findViewById(R.id.toolbar);
        textView_setting_scroll_direction = view.findViewById(R.id.textView_setting_scroll_direction);
        relat_setting_scroll = view.findViewById(R.id.relat_setting_scroll);
        textView_setting_screen_orientation = view.findViewById(R.id.textView_setting_screen_orientation);
        relat_setting_screen = view.findViewById(R.id.relat_setting_screen);
        toggleButton_setting_volume_paging_control = view.findViewById(R.id.toggleButton_setting_volume_paging_control);
        text_setting_image = view.findViewById(R.id.text_setting_image);
        textView_setting_image_quality = view.findViewById(R.id.textView_setting_image_quality);
        relat_setting_quality = view.findViewById(R.id.relat_setting_quality);
    }

    @Override
    public void initData() {

    }

    /**
     * Written only by the toggle listener, which reopens the file and a new editor on every change
     * instead of reusing the ones from registerListener.
     */
    private SharedPreferences toggleButton_sp;
    private SharedPreferences.Editor toggleButton_editor;

    /**
     * Shared by the three choice dialogs; each tap replaces both fields with a freshly opened file
     * and editor.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public void registerListener() {

        //toggleButton
        toggleButton_setting_volume_paging_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is the same file the dialogs in onClick write to. commit() writes
                // synchronously and returns only after the value is stored.
                toggleButton_sp = getActivity().getSharedPreferences("Setting_pag", Context.MODE_PRIVATE);
                toggleButton_editor = toggleButton_sp.edit();

                // Both branches store isChecked itself, so the saved flag always equals the toggle
                // state.
                if (isChecked) {
                    toggleButton_editor.putBoolean("setting_tb", isChecked);
                    toggleButton_editor.commit();
                } else {
                    toggleButton_editor.putBoolean("setting_tb", isChecked);
                    toggleButton_editor.commit();
                }

            }
        });

        // Reads the same file the listeners write, so the screen opens with the last committed
        // values.
        setting_text_sp = getActivity().getSharedPreferences("Setting_pag", Context.MODE_PRIVATE);
        setting_editor = setting_text_sp.edit();
        // The change listener is already attached, so restoring a stored true fires it once and
        // writes the same true back.
        toggleButton_setting_volume_paging_control.setChecked(setting_text_sp.getBoolean("setting_tb", false));

        //画质
        setting_is_image = setting_text_sp.getInt("image_name", setting_i);
        switch (setting_is_image) {
            case 0:
                textView_setting_image_quality.setText(image[0]);
                break;
            case 1:
                textView_setting_image_quality.setText(image[1]);
                break;
            case 2:
                textView_setting_image_quality.setText(image[2]);
                break;
            case 3:
                textView_setting_image_quality.setText(image[3]);
                break;
        }

        //滚动
        setting_is_fanye = setting_text_sp.getInt("scroll", setting_i);
        switch (setting_is_fanye) {
            case 0:
                textView_setting_scroll_direction.setText(text_fanye[0]);
                break;
            case 1:
                textView_setting_scroll_direction.setText(text_fanye[1]);
                break;
        }

        //屏幕方向
        setting_is_pinmu = setting_text_sp.getInt("screen", setting_i);

        // Orientation uses the same index scheme over text_pingmu, read from the "screen" key.
        switch (setting_is_pinmu) {
            case 0:
                textView_setting_screen_orientation.setText(text_pingmu[0]);
                break;
            case 1:
                textView_setting_screen_orientation.setText(text_pingmu[1]);
                break;
        }


        // onClick routes by view id. The orientation label opens the same dialog as its row.
        textView_setting_screen_orientation.setOnClickListener(this);
        relat_setting_scroll.setOnClickListener(this);
        relat_setting_screen.setOnClickListener(this);
        relat_setting_quality.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);

    }


    /**
     * Opened once in registerListener to restore the saved state into the labels and the toggle.
     */
    private SharedPreferences setting_text_sp;
    private SharedPreferences.Editor setting_editor;
    private int setting_i;

    /**
     * The position in each of these arrays is the int stored for that setting, so reordering
     * entries changes what already saved values mean.
     */
    final String[] text_fanye = {"上下翻页", "左右翻页"};
    private String[] text_pingmu = {"垂直阅读", "横向阅读"};

    private int setting_is_image;
    final String[] image = {"原图", "高", "中", "低"};

    private int setting_is_fanye;
    private int setting_is_pinmu;

    private boolean setting_tb = false;
    private boolean setting_is_theme;
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // "暗夜黑" writes false and "粉红白" writes true to theme_config; the activity is then
            // passed to ThemeUtil.reCreate. The stored theme is not read back into this label in
            // registerListener.
            case R.id.theme_relative:

                AlertDialog.Builder theme = new AlertDialog.Builder(getContext());

                theme.setTitle("切换主题颜色").setPositiveButton("暗夜黑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView_setting_theme_color.setText("暗夜黑");
                        PrefsUtils.write(getContext(), "theme_config", false);
                        ThemeUtil.reCreate(getActivity());
                        dialog.dismiss();
                    }
                }).setNegativeButton("粉红白", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView_setting_theme_color.setText("粉红白");
                        PrefsUtils.write(getContext(), "theme_config", true);
                        ThemeUtil.reCreate(getActivity());
                        dialog.dismiss();
                    }
                });

                theme.create().show();
                break;


            case R.id.relat_setting_scroll:

                AlertDialog.Builder scroll_builder = new AlertDialog.Builder(getContext());

                // The list opens with row 0 checked whatever is stored. A tap commits its index
                // under "scroll" at once, writes pag as false and updates the label, so "确定" and
                // "取消" only dismiss and cancelling keeps the tapped choice.
                scroll_builder.setTitle("切换翻页方向").setSingleChoiceItems(text_fanye, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sharedPreferences = getActivity().getSharedPreferences("Setting_pag", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putBoolean("pag", false);

                        editor.putString("scroll_name", "上下翻页");
                        editor.putInt("scroll", which);
                        editor.commit();
                        // which comes from this two-item list, so it is always a valid index into
                        // text_fanye.
                        textView_setting_scroll_direction.setText(text_fanye[which]);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                scroll_builder.create().show();

                break;

            case R.id.textView_setting_screen_orientation:
            case R.id.relat_setting_screen:

                AlertDialog.Builder fangxiang_builder = new AlertDialog.Builder(getContext());

                // Same flow as the scroll dialog: a tap commits its index under "screen", sets
                // "tran" to true and relabels, and both buttons only close the dialog.
                fangxiang_builder.setTitle("切换屏幕方向")
                        .setSingleChoiceItems(text_pingmu, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sharedPreferences = getActivity().getSharedPreferences("Setting_pag", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putBoolean("tran", true);


                                editor.putString("screen_name", "垂直阅读");
                                editor.putInt("screen", which);
                                editor.commit();
                                textView_setting_screen_orientation.setText(text_pingmu[which]);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                fangxiang_builder.create().show();

                break;

            case R.id.relat_setting_quality:
                AlertDialog.Builder image_builder = new AlertDialog.Builder(getContext());

                // A tap stores its index 0 to 3 under "image_name" and sets "tran" to true;
                // registerListener maps that index back through image the next time the screen
                // opens. Row 0 is checked on opening whatever is stored.
                image_builder.setTitle("请选择图片像素").setSingleChoiceItems(image, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        sharedPreferences = getActivity().getSharedPreferences("Setting_pag", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putBoolean("tran", true);
                        editor.putInt("image_name", which);
                        editor.commit();
                        // which indexes the same four-item array the dialog lists, so it always
                        // falls within range.
                        textView_setting_image_quality.setText(image[which]);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                image_builder.create().show();
                break;
        }

    }

}
