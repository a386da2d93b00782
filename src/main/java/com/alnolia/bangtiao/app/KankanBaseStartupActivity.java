package com.alnolia.bangtiao.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

/**
 * Base of every activity: keeps the page the user came from for the statistics.
 */
public class KankanBaseStartupActivity extends AppCompatActivity {
    /**
     * 统计来源页面
     */
    public String statisticsFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statisticsFrom = getIntent().getStringExtra("statistics_from");
        if (TextUtils.isEmpty(statisticsFrom)) {
            // A missing or empty extra becomes "UNKNOW", spelled as used, so the field is set
            // after onCreate.
            statisticsFrom = "UNKNOW";
        }
    }
}
