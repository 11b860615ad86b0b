/*
 * Plays one video full screen with ExoPlayer, given as a media_path intent extra. onCreate turns
 * the path into a MediaSource, either directly or, for Vimeo links, from a stream URL held in the
 * application's session cache; when that URL is missing it starts a fetch and leaves the source
 * unset. initializePlayer builds the player lazily and prepares it, releasePlayer tears it down,
 * and the lifecycle callbacks pair the two by SDK level. The fields autoPlay, windowIndex and
 * playbackPosition carry the resume point across release, re-initialisation and saved instance
 * state, and PlayerEventListener updates them on end and on error.
 */
package com.brateria.player;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.brateria.common.BrateriaApp;
import com.brateria.international.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import app.base.BaseActivity;
import app.imageutil.AppUtils;
import app.model.VimeoVideo;
import app.player.LandscapeClickListener;
import app.player.PortraitClickListener;
import app.player.VideoLinkCallback;
import uk.breedrapps.vimeoextractor.VimeoExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerActivity extends BaseActivity implements PlaybackPreparer {
	/**
	 * MediaSourceFactory has no fields, so one static instance serves every activity.
	 */
	public final static MediaSourceFactory MEDIA_SOURCE_FACTORY = new MediaSourceFactory();

	/**
	 * Null whenever no player is built; it is set in initializePlayer and cleared in
	 * releasePlayer.
	 */
	public SimpleExoPlayer player;

	/**
	 * Stays null while the Vimeo stream URL is not cached, and initializePlayer then does nothing.
	 */
	public MediaSource mediaSource;
	public DefaultTrackSelector trackSelector;
	public DefaultTrackSelector.Parameters trackSelectorParameters;
	/**
	 * Set when playback reaches STATE_ENDED; initializePlayer reads it to leave the player paused,
	 * then clears it.
	 */
	public boolean playbackEnded;
	public String mediaPath;

	public boolean resumed;
	public boolean autoPlay;
	/**
	 * A value of -1 means there is no resume point, so initializePlayer prepares from the default
	 * position instead of seeking.
	 */
	public int windowIndex;
	public long playbackPosition;


	public PlayerActivity() {
		super(R.layout.a_player);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
						| View.SYSTEM_UI_FLAG_FULLSCREEN
		);

		mediaPath = getIntent().getStringExtra("media_path");
		if(mediaPath == null)
			mediaPath = "";

		// An empty path, including a missing extra, shows a toast and leaves through the back
		// action. releasePlayer returns at once here because no player exists yet.
		if(mediaPath.length() == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.invalid_video_format), Toast.LENGTH_LONG).show();
			super.onBackPressed();
			releasePlayer();
			return;
		}

		if(AppUtils.isVimeoLink(mediaPath)) {
			ConcurrentHashMap<String, VimeoVideo> sessionCache = BrateriaApp.sessionCache;
			VimeoVideo video = sessionCache.get(mediaPath);
			String videoUrl = video == null ? null : video.videoUrl;
			// A cache entry with a null or empty URL counts as not cached, so the fetch runs with
			// VideoLinkCallback as its callback. This method builds no source in that branch.
			if((videoUrl == null || videoUrl.length() == 0)) {
				// the stream link is not cached yet, so it is fetched first
				((ProgressBar) findViewById(R.id.mLoader)).setVisibility(View.VISIBLE);

				VimeoExtractor loader = VimeoExtractor.getInstance();
				loader.fetchVideoWithURL(mediaPath, null, new VideoLinkCallback(this));
			} else if(video != null) {
				MediaSourceFactory mediaSourceFactory = MEDIA_SOURCE_FACTORY;
				BaseActivity mContext = getActivityContext();
				Uri uri = Uri.parse(video.videoUrl);
				mediaSource = mediaSourceFactory.createMediaSource(mContext, uri);
			}
		} else {
			MediaSourceFactory mediaSourceFactory = MEDIA_SOURCE_FACTORY;
			BaseActivity mContext = getActivityContext();
			Uri uri = Uri.parse(mediaPath);
			mediaSource = mediaSourceFactory.createMediaSource(mContext, uri);
		}

		((PlayerView) findViewById(R.id.playerView)).requestFocus();
		DefaultTrackSelector.Parameters params;
		// After recreation, the track parameters and resume point come from the keys written in
		// onSaveInstanceState. A first launch starts from default parameters with a reset resume
		// point.
		if(bundle != null) {
			params = bundle.getParcelable("track_selector_parameters");
			trackSelectorParameters = params;
			autoPlay = bundle.getBoolean("auto_play");
			windowIndex = bundle.getInt("window");
			playbackPosition = bundle.getLong("position");
		} else {
			// copy of the default parameters
			DefaultTrackSelector.Parameters defaults = DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT;
			// The override maps and flags are copied one by one, so later changes to these
			// parameters never touch the shared defaults.
			params = defaults.buildUpon().build();
			trackSelectorParameters = params;
			resetPlaybackState();
		}

		((ImageView) findViewById(R.id.ivBack)).setOnClickListener((View v) -> {
			v.setAlpha(0.4f);
			v.setClickable(false);
			PlayerActivity.super.onBackPressed();
			releasePlayer();
		});

		((ImageView) findViewById(R.id.exo_expand)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.exo_expand)).setOnClickListener(new LandscapeClickListener(this));

		((ImageView) findViewById(R.id.exo_shrink)).setOnClickListener(new PortraitClickListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Parameters are read from the live selector when one exists, so changes made during
		// playback are kept; otherwise the last stored copy is saved.
		if(trackSelector != null)
			trackSelectorParameters = trackSelector.getParameters();

		savePlaybackState();
		outState.putParcelable("track_selector_parameters", trackSelectorParameters);
		outState.putBoolean("auto_play", autoPlay);
		outState.putInt("window", windowIndex);
		outState.putLong("position", playbackPosition);
	}

	/**
	 * Records the resume point and the track parameters before releasing the player, because both
	 * are read from the live player and selector. If playback had ended, the resume point is
	 * reset, so the next initialisation starts from the default position with autoplay on.
	 */
	public final void releasePlayer() {
		SimpleExoPlayer current = player;
		if(current == null) return;
		savePlaybackState();
		if(trackSelector != null)
			trackSelectorParameters = trackSelector.getParameters();

		if(playbackEnded)
			resetPlaybackState();

		if(player != null) {
			current.release();
				player = null;
		}
	}

	/**
	 * Marks that there is no resume point: autoplay on, window -1 and position C.TIME_UNSET.
	 */
	public final void resetPlaybackState() {
		autoPlay = true;
		windowIndex = -1;
		playbackPosition = C.TIME_UNSET;
	}

	public final void savePlaybackState() {
		SimpleExoPlayer current = player;
		if(current != null) {
			autoPlay = current.getPlayWhenReady();
			windowIndex = current.getCurrentWindowIndex();
			// A negative content position is clamped to 0 before it is stored.
			playbackPosition = Math.max(0L, current.getContentPosition());
		}
	}

	/**
	 * Does nothing without a media source. The player, track selector and view binding are built
	 * only when no player exists. The seek and prepare steps run on every call, so this method
	 * also re-prepares an existing player.
	 */
	public final void initializePlayer() {
		if(mediaSource != null) {
			if(player == null) {
				AdaptiveTrackSelection.Factory adaptiveFactory = new AdaptiveTrackSelection.Factory();
				DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
				DefaultTrackSelector newTrackSelector = new DefaultTrackSelector(this, adaptiveFactory);
				trackSelector = newTrackSelector;
				DefaultTrackSelector.Parameters parameters = trackSelectorParameters;
				// trackSelectorParameters must be set before this runs; onCreate sets it on both
				// of its paths.
				Objects.requireNonNull(parameters);
				newTrackSelector.setParameters(parameters);
				BaseActivity mContext = getActivityContext();
				DefaultLoadControl defaultLoadControl = new DefaultLoadControl();
				// Player callbacks run on the calling thread's looper, or on the main looper when
				// that thread has none.
				Looper looper = Looper.myLooper();
				if(looper == null)
					looper = Looper.getMainLooper();
				AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
				BandwidthMeter singletonBandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(mContext);

				SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(mContext, renderersFactory).setTrackSelector(trackSelector).setLoadControl(defaultLoadControl).setBandwidthMeter(singletonBandwidthMeter).setAnalyticsCollector(analyticsCollector).setLooper(looper).build();
				player = newPlayer;
				PlayerEventListener eventListener = new PlayerEventListener();
				newPlayer.addListener(eventListener);
				if(player != null)
					player.setPlayWhenReady(autoPlay);
				if(player != null) {
					EventLogger eventLogger = new EventLogger(trackSelector);
					player.addAnalyticsListener(eventLogger);
				}
				((PlayerView) findViewById(R.id.playerView)).setPlayer(player);
				((PlayerView) findViewById(R.id.playerView)).setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
				((PlayerView) findViewById(R.id.playerView)).setPlaybackPreparer(this);
			}

			// Example: a saved point of window 0 at 12000 ms seeks there and prepares with
			// resetPosition false, so that position is kept. After a reset, windowIndex is -1,
			// nothing is sought and prepare resets to the default position.
			boolean haveResumePosition = windowIndex != -1;
			if(haveResumePosition) {
				SimpleExoPlayer resuming = player;
				if(resuming != null)
					resuming.seekTo(windowIndex, playbackPosition);
			}

			SimpleExoPlayer current = player;
			if(current != null) {
				// prepares the player with the media source
				MediaSource source = mediaSource;
				int resetPosition = haveResumePosition ? 0 : 1;
				current.prepare(source, resetPosition != 0, false);
			}

			// After a run that ended, the player is prepared but left paused, so it does not
			// restart by itself.
			if(playbackEnded) {
				if(player != null) {
					player.setPlayWhenReady(false);
				}
			}

			playbackEnded = false;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// When Util.SDK_INT is above 23, the player lives from onStart to onStop. Otherwise it lives
		// from onResume to onPause.
		if(Util.SDK_INT > 23)
			initializePlayer();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// On newer SDKs this also covers the case where no player exists after onStart.
		if(Util.SDK_INT <= 23 || player == null)
			initializePlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		if(Util.SDK_INT <= 23)
			releasePlayer();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(Util.SDK_INT > 23)
			releasePlayer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		releasePlayer();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent it) {
		// The player view gets the key event first, so its controls can consume it before the
		// activity handles it.
		return ((PlayerView) findViewById(R.id.playerView)).dispatchKeyEvent(it) || super.dispatchKeyEvent(it);
	}

	@Override
	public void setContentView(int layoutResID) {
		// requestWindowFeature has to run before content is set, which is why it sits in this
		// override ahead of the super call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(layoutResID);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int resize;
		boolean update;
		// 1 = portrait, 2 = landscape
		switch(newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				resize = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
				update = true;
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				resize = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
				update = false;
				break;

			default:
				return;
		}
		updateFullscreenButtons(update);
		((PlayerView) findViewById(R.id.playerView)).setResizeMode(resize);
	}

	/**
	 * Shows exactly one of the two buttons and makes that button clickable again; true selects the
	 * expand button.
	 */
	public final void updateFullscreenButtons(boolean isMaximize) {
		if(isMaximize) {
			((ImageView) findViewById(R.id.exo_expand)).setClickable(true);
			((ImageView) findViewById(R.id.exo_expand)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.exo_shrink)).setVisibility(View.GONE);
		} else {
			((ImageView) findViewById(R.id.exo_shrink)).setClickable(true);
			((ImageView) findViewById(R.id.exo_shrink)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.exo_expand)).setVisibility(View.GONE);
		}
	}

	@Override
	public void preparePlayback() {
		// Reached through the player view, which initializePlayer sets up with this activity as
		// its preparer.
		initializePlayer();
	}

	public final class PlayerEventListener implements Player.EventListener {
		public PlayerEventListener() {
		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int state) {
			// Reaching the end resets the resume point so the next initialisation starts over,
			// while playbackEnded tells that initialisation to stay paused.
			if(state == Player.STATE_ENDED) {
				playbackEnded = true;
				resetPlaybackState();
			}
		}

		@Override
		public void onPositionDiscontinuity(int reason) {
			// State is saved on a discontinuity only while the player reports an error.
			ExoPlaybackException error = null;
			SimpleExoPlayer current = player;
			if(current != null) {
				error = current.getPlayerError();
			}

			if(error != null) {
				savePlaybackState();
			}
		}

		@Override
		public void onPlayerError(ExoPlaybackException error) {
			// a source error caused by falling behind the live window restarts playback
			boolean behindLiveWindow = false;
			// Only source errors are checked, by walking the cause chain for a
			// BehindLiveWindowException. In that case the resume point is reset and the existing
			// player is re-prepared at the default position. Any other error keeps the current
			// position for a later retry.
			if(error.type == ExoPlaybackException.TYPE_SOURCE) {
				Throwable sourceError = error.getSourceException();
				Objects.requireNonNull(sourceError);
				for(Throwable cause = sourceError; cause != null; cause = cause.getCause()) {
					if(cause instanceof BehindLiveWindowException) {
						behindLiveWindow = true;
						break;
					}
				}
			}

			if(behindLiveWindow) {
				resetPlaybackState();
				initializePlayer();
			} else {
				savePlaybackState();
			}

		}

		/**
		 * This and the callbacks below delegate to the interface defaults or do nothing.
		 */
		@Override
		public void onLoadingChanged(boolean enabled) {
			Player.EventListener.super.onLoadingChanged(enabled);
		}

		@Override
		public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
			Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
		}

		@Override
		public void onRepeatModeChanged(int reason) {
			Player.EventListener.super.onRepeatModeChanged(reason);
		}

		@Override
		public void onSeekProcessed() {
			Player.EventListener.super.onSeekProcessed();
		}

		@Override
		public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		}

		@Override
		public void onShuffleModeEnabledChanged(boolean enabled) {
			Player.EventListener.super.onShuffleModeEnabledChanged(enabled);
		}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters parameters) {
			Player.EventListener.super.onPlaybackParametersChanged(parameters);
		}
	}

	public final static class MediaSourceFactory {
		public MediaSourceFactory() {
		}

		public final MediaSource createMediaSource(Context mContext, Uri uri) {
			if(uri.getScheme() != null) {
				String scheme = uri.getScheme();
				// remote streams go through the disk cache
				if(scheme.startsWith("http")) {
					// The evictor limit is 314572800 bytes (300 × 1024 × 1024), and each cache
					// fragment holds 52428800 bytes (50 × 1024 × 1024).
					CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(mContext, 314572800L, 52428800L);
					DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
					DefaultLoadErrorHandlingPolicy defaultLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
					MediaSource cachedSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory, defaultExtractorsFactory).setLoadErrorHandlingPolicy(defaultLoadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(uri));
					return cachedSource;
				}
			}

			DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "Snap Homework"), (new DefaultBandwidthMeter.Builder(mContext)).build());
			DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
			DefaultLoadErrorHandlingPolicy defaultLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
			MediaSource localSource = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).setLoadErrorHandlingPolicy(defaultLoadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(uri));
			return localSource;
		}
	}

	/**
	 * Builds cache-backed data sources. Reads come from a shared on-disk cache, misses go
	 * upstream, and the data written is stored as fragments of fragmentSize bytes.
	 */
	public static final class CacheDataSourceFactory implements DataSource.Factory {
		public final Context context;
		public final DefaultDataSourceFactory upstreamFactory;
		public final long maxCacheBytes;
		public final long fragmentSize;
		/**
		 * Static because only one SimpleCache may own a cache folder at a time. It is created on
		 * the first createDataSource call, and every later factory reuses it.
		 */
		public static SimpleCache sharedCache;

		public CacheDataSourceFactory(Context context, long maxCacheBytes, long fragmentSize) {
			this.context = context;
			this.maxCacheBytes = maxCacheBytes;
			this.fragmentSize = fragmentSize;
			String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
			DefaultBandwidthMeter bandwidthMeter = (new DefaultBandwidthMeter.Builder(context)).build();
			// Upstream requests carry a user agent built from the app_name string. The default
			// factory wraps the HTTP factory, so non-HTTP URIs are handled as well.
			this.upstreamFactory = new DefaultDataSourceFactory(context, bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
		}

		@Override
		public DataSource createDataSource() {
			// A new evictor is made on each call, but only the one from the call that creates the
			// cache takes effect.
			LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(this.maxCacheBytes);
			File cacheDir = new File(this.context.getCacheDir(), "sw_videos");
			if(sharedCache == null) {
				sharedCache = new SimpleCache(cacheDir, evictor, new ExoDatabaseProvider(this.context));
			}

			// Cached spans are read with FileDataSource, and new data is written through
			// CacheDataSink. The flags make a read wait for a locked span instead of going
			// upstream, and bypass the cache after a cache error.
			return new CacheDataSource(sharedCache, this.upstreamFactory.createDataSource(), new FileDataSource(), new CacheDataSink(sharedCache, this.fragmentSize), CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
		}
	}
}
