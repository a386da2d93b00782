package com.alnolia.bangtiao.start.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.main.view.MainActivity;

/**
 * Transit screen that immediately forwards to MainActivity, tagging the launch source as
 * start_page.
 */
public class StartPageActivity extends KankanBaseStartupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_page);
        // openMainPage finishes this activity, so content set above may show only briefly.
        openMainPage();
        doNothing();
    }

    private void openMainPage() {
        Intent nextIntent = new Intent(this, MainActivity.class);
        // 数据来源于启动页面
        nextIntent.putExtra("statistics_from", "start_page");
        startActivity(nextIntent);
        finish();
    }

    private void doNothing() {
    }

}
