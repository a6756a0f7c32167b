package com.raldeto.myfooddirectoryapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raldeto.myfooddirectoryapp.R;
import com.umeng.message.PushAgent;

/**
 * 程序启动屏目
 * 
 * 
 */
public class M_LaunchActivity extends Activity {

	private ImageView launchImage;
    /**
     * Delay in milliseconds: 1000 means the jump happens 1 second after posting.
     */
    private long splashDelay = 1000;
    private final Runnable jumper = new LaunchJumper(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.m_activity_launch);

		launchImage = (ImageView)findViewById(R.id.m_launch_foodbg);
		// =============================程序后台服务========================
        Intent intent = new Intent();
        // The service is found by this action string within this package.
        intent.setAction("com.raldeto.foodapp.service");
        intent.setPackage(getPackageName());
        startService(intent);

		// =============================UM推送========================
		PushAgent mPushAgent;
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();

		mPushAgent.onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted from onResume and removed in onPause, so one jump is pending while the screen shows.
		launchImage.postDelayed(jumper, splashDelay);
	}

	@Override
	protected void onPause() {
		super.onPause();
		launchImage.removeCallbacks(jumper);
	}

    /**
     * @return the isFirstLaunch
     */
    public boolean isFirstLaunch(){
        // "isfirst" reads true until something writes false.
        final SharedPreferences preferences = getSharedPreferences("foodapp", MODE_PRIVATE);
        return preferences.getBoolean("isfirst", true);
    }
	
}
