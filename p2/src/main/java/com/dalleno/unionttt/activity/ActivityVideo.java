/*
 * Plays a bundled splash video with a seconds-left countdown, then moves to the next screen.
 * initView starts playback and a countdown Runnable that reposts itself every second through the
 * Handler. The prepared callback hides the placeholder once the video can play. Either completion
 * or a tap on the countdown button calls jumpHome. jumpHome opens ActivityGuide when an icon list
 * was passed in and MainActivity otherwise, then stops the countdown and finishes.
 */
package com.dalleno.unionttt.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.bean.BeanStartPicturesList;
import com.dalleno.unionttt.utils.BackTime;
import com.dalleno.unionttt.view.CustomVideoView;

import java.io.Serializable;
import java.util.List;

public class ActivityVideo extends BaseActivity implements View.OnClickListener {
    private TextView btn_start;
    private LinearLayout btn_startLinear;
    private BackTime mZBackTime = null;
    /**
     * Null unless the launching Intent carried "iconList"; this decides which screen jumpHome
     * opens.
     */
    private List<BeanStartPicturesList> iconList = null;
    /**
     * Guards the completion callback so that it calls jumpHome at most once.
     */
    private boolean isShow = true;

    private CustomVideoView videoview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_video);
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        if (intent.hasExtra("iconList")) {
            iconList = (List<BeanStartPicturesList>) intent.getSerializableExtra("iconList");
        }
        initView();
    }

    private void initView() {
        btn_startLinear = (LinearLayout) findViewById(R.id.btn_startLinear);
        btn_start = (TextView) findViewById(R.id.btn_start);
        btn_startLinear.setOnClickListener(this);

        videoview = (CustomVideoView) findViewById(R.id.videoview);
        Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/2131230721");
        videoview.setVideoURI(mUri);
        videoview.start();

        Thread t = new Thread(run);
        t.start();

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                findViewById(R.id.placeholder).setVisibility(View.GONE);
            }
        });
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (isShow) {
                    isShow = false;
                    jumpHome();
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread, so every reposted countdown tick runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            int currentPosition = videoview.getCurrentPosition();
            int total = videoview.getDuration();
            // Remaining whole seconds, rounded down: e.g. duration 5400 ms at position 1200 ms
            // shows 4.
            btn_start.setText("" + (total - currentPosition) / 1000);
            // Reposts itself, so the countdown keeps running until removeCallbacks in jumpHome or
            // onDestroy.
            handler.postDelayed(run, 1000);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_startLinear:
                jumpHome();
                break;
        }
    }

    /**
     * 跳转页面
     */
    private void jumpHome() {
        Intent intent = null;
        if (iconList == null) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, ActivityGuide.class);
            intent.putExtra("iconList", (Serializable) iconList);
        }
        if (intent != null) {
            startActivity(intent);
            // The tick is removed before videoview is cleared, so a pending tick cannot read a
            // null view.
            handler.removeCallbacks(run);
            mZBackTime = null;
            videoview = null;
            System.gc();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks when the activity is destroyed without going through jumpHome.
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
