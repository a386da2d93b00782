/*
 * Launch screen that shows its layout fullscreen and forwards at once. It goes to the introduction
 * until the "is_show_explain" flag is true and to the main screen afterwards, tags the intent with
 * "start_page" as its source, then finishes itself.
 */
package com.alnolia.bangtiao.start.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.common.util.SharedPrefs;

public class StartPageActivity extends KankanBaseStartupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_page);
        openMainPage();
        doNothing();
    }

    private void openMainPage() {
        // 第一次启动先看说明页
        Intent nextIntent = new Intent(this, SharedPrefs.getInstance().getBoolean("is_show_explain", false) ? MainActivity.class : ExplainActivity.class);
        // 数据来源于启动页面
        nextIntent.putExtra("statistics_from", "start_page");
        startActivity(nextIntent);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void doNothing() {
    }

}
