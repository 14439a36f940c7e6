/*
 * A FrameLayout that inflates a layout holding a NewTextureView and passes size changes between
 * that view and the ITDPlayControl given to setPlayer. When the texture view reports a layout
 * change, its measured size goes to the player and to its function listener, but only when the
 * size has changed. onMeasure gives the parent size to the texture view before children are
 * measured. onAttachedToWindow puts the player's SurfaceTexture back on the texture view when the
 * two differ. The static initBase is separate from any instance and starts PlayerNetCache with a
 * cache directory on external storage.
 */
package com.youku.player.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import com.garrimex.android.R;
import com.youku.player.util.Logger;
import com.youku.uplayer.LogTag;

public class TDVideoView extends FrameLayout {

	private static final String TAG = TDVideoView.class.getSimpleName();
	private SharedPreferences sp;
	private View surfaceBlack;
	private int mVideoWidth;
	private int mVideoHeight;
	public ITDPlayControl mPlayer;
	private Context mContext;
    public NewTextureView surfaceView;		
	private OnInfoListener mInfoListener;
	/**
	 * Size setting stored by resizeVideoView, 100 unless changed.
	 */
	int videoSize = 100;
	private LayoutInflater inflater;
	/**
	 * Both start at 0, so the first non-zero layout always counts as a change.
	 */
	public int lastMeasuredWidth = 0;
	public int lastMeasuredHeight = 0;
	MediaPlayer.OnCompletionListener mOnCompleteListener;
	MediaPlayer.OnErrorListener mErrorListener;
	
	public TDVideoView(Context context) {
		super(context);
		init(context);
	}

	public TDVideoView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public TDVideoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	/**
	 * Works without a view instance and hands only the user agent on to initPlayer.
	 */
	public static void initBase(Context context, String user_agent, String site) {
		initPlayer(context, user_agent);
	}

	/**
	 * All three constructors end here; the layout must be inflated and added before initLayout can
	 * look up surface_view.
	 */
	private void init(Context context) {
		mContext = context;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.addView(inflater.inflate(R.layout.yp_simple_view, null));
		initLayout();
	}

	private void initLayout() {
		surfaceView = (NewTextureView) findViewById(R.id.surface_view);
		surfaceView.setLayoutChangeListener(new NewTextureView.LayoutChangeListener() {

			@Override
			public void onLayoutChange() {
				// Layout changes are ignored until a player with a non-null getPlayer() is set;
				// the stored sizes stay unchanged, so the next change after that is still
				// forwarded.
				if (mPlayer != null && mPlayer.getPlayer() != null) {
					int surfaceWidth = surfaceView.getMeasuredWidth();
					int surfaceHeight = surfaceView.getMeasuredHeight();
					// Forwards each distinct size only once; a second 1080x608 layout right after
					// the first does nothing.
					if(lastMeasuredWidth != surfaceWidth || lastMeasuredHeight != surfaceHeight){
						Logger.d(LogTag.TAG_PLAYER, "onLayoutChange:"+surfaceWidth +" "+surfaceHeight );
						// A released player gets no changeVideoSize call, but the stored sizes are
						// still updated and the listener is still told.
						if (mPlayer != null && !mPlayer.isReleased() ) {
							mPlayer.changeVideoSize(surfaceWidth, surfaceHeight);
						}
						lastMeasuredWidth = surfaceWidth;
						lastMeasuredHeight = surfaceHeight;
						if (mPlayer != null && mPlayer.getOnPlayerFuncListener() != null) {
							mPlayer.getOnPlayerFuncListener().setPlayerViewScreen(surfaceWidth,surfaceHeight);
						}
					}				
				}
			}
		});
	}
	
	public void setPlayer(ITDPlayControl player) {
		mPlayer = player;
	}

	public void resizeMediaPlayer() {
		// Reads "video_size" from the default shared preferences, with 100 when the key is absent.
		videoSize = sp.getInt("video_size", 100);
		resizeVideoView(videoSize);
	}

	/**
	 * The value is stored as videoSize and passed to setViewPercent; requestLayout makes it take
	 * effect on the next measure.
	 */
	public void resizeVideoView(int width) {
		videoSize = width;
		surfaceView.setViewPercent(width);
		surfaceView.requestLayout();
	}
	
	public void setFullscreenBack(){
		Logger.d(TDVideoView.TAG,"setFullscreenBack");
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Without layout params, which a view usually has only after it is added to a parent,
		// nothing is changed.
		if (lp != null) {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

			surfaceView.isFullScreen = true;

			setBackgroundColor(Color.BLACK	);
		}
	}

	public NewTextureView getTextureView() {
		return surfaceView;
	}

	public void setPlayerBlack() {
		if (surfaceBlack != null){
			surfaceBlack.setVisibility(View.VISIBLE);
		}
	}

	public void setPlayerBlackGone() {
		if (surfaceBlack != null) {
			surfaceBlack.setVisibility(View.GONE);
		}
	}

	public void recreateSurfaceHolder() {
		Logger.d(TAG, "recreateSurfaceHolder");
		if (surfaceView != null) {
			surfaceView.recreateSurfaceHolder();
		}
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The texture view receives the size from the specs before super.onMeasure measures it.
		surfaceView.setParentSize(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setOrientation(int orientation){
		surfaceView.setOrientation(orientation);
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	private static void initPlayer(Context context, String user_agent) {
		Logger.d(TAG, "initPlayer()");
		String sd_cache_path = "";
		long size = 0;
		try {
			// The cache is set up only with mounted storage and an external cache dir; otherwise
			// path and size keep their initial values.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
				String path = context.getExternalCacheDir().getAbsolutePath();
				Logger.d(TAG, "getExternalCacheDir().getAbsolutePath():" + path);
				sd_cache_path = path + "/youku_video_cache";
				// Two percent of free bytes, in MB: 10737418240 bytes times 0.02 is 214748364.8,
				// divided by 1048576 is 204.8, and the cast gives 204.
				size = (long) (getSdAvailableSize() * 0.02 / 1024 / 1024); // MB
				Logger.d(TAG, "size:" + size);
			} else {
				Logger.d(TAG, "not mounted");
			}
		} catch (Exception e) {
			Logger.d(TAG, "initPlayer().Exception");
			e.printStackTrace();
		}

		Logger.d(TAG, "Youku.User_Agent:" + user_agent);
		// The net cache is configured and started only when isX86CanotPlay is false.
		if (!Profile.isX86CanotPlay()) {
			PlayerNetCache.getInstance().setUserAgent(user_agent);
			PlayerNetCache.getInstance().dnsPreParse();
			PlayerNetCache.getInstance().start(sd_cache_path, size);
		}
	}
	
	private static long getSdAvailableSize() 
	{  
	      File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
	      StatFs stat = new StatFs(path.getPath());   
	      long blockSize = stat.getBlockSize();   
	      long availableBlocks = stat.getAvailableBlocks();   
	      // Both factors are long locals, so the product is computed in long rather than int.
	      return blockSize * availableBlocks;   
	 }
	
	
	@Override
	@TargetApi(16)
	protected void onAttachedToWindow() {		
		super.onAttachedToWindow();
        
		SurfaceTexture surface = mPlayer != null ? mPlayer.getSurfaceTexture() : null;
		// TextureView.setSurfaceTexture exists from API 16, hence the version check.
		if(mPlayer != null && surface != null && supportSetSurfaceTexture()){
			// Skipped when the view already holds this surface or the player is released.
			if(getTextureView().getSurfaceTexture() != surface && !mPlayer.isReleased()){
				getTextureView().setSurfaceTexture(surface);
				mPlayer.setSurfaceTexture(surface);
			}
		}
	}


	public static boolean supportSetSurfaceTexture(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
