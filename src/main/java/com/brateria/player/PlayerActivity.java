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

import com.google.android.exoplayer2.ui.PlayerView;
import com.brateria.common.BrateriaApp;
import com.brateria.international.R;

import e.e.a.b.a0;
import e.e.a.b.e1.t;
import e.e.a.b.g1.d;
import e.e.a.b.g1.l_2;
import e.e.a.b.h1.e_2;
import e.e.a.b.h1.f_2;
import e.e.a.b.i0;
import e.e.a.b.i1.g_2;
import e.e.a.b.i1.m0.q;
import e.e.a.b.i1.m0.s;
import e.e.a.b.i1.r;
import e.e.a.b.i1.x;
import e.e.a.b.j0;
import e.e.a.b.j1.d0;
import e.e.a.b.j1.m_2;
import e.e.a.b.k0;
import e.e.a.b.l0;
import e.e.a.b.m0;
import e.e.a.b.o_2;
import e.e.a.b.t0;
import e.e.a.b.u0;
import e.e.a.b.v;
import e.e.a.b.w;
import e.e.a.b.w0.k_2;
import e.e.a.b.y;
import e.e.a.b.z;
import app.base.BaseActivity;
import app.imageutil.AppUtils;
import app.model.VimeoVideo;
import app.player.LandscapeClickListener;
import app.player.PortraitClickListener;
import app.player.VideoLinkCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Full-screen player for the "media_path" extra. It keeps autoPlay, windowIndex and
 * playbackPosition so playback resumes after the player is released or the activity is recreated.
 */
public final class PlayerActivity extends BaseActivity implements k0, e_2.d {
	/**
	 * Holds no state, so one instance serves every activity.
	 */
	public final static MediaSourceFactory MEDIA_SOURCE_FACTORY = new MediaSourceFactory(null);

	public t0 player;

	public t mediaSource;
	public d trackSelector;
	public d.c trackSelectorParameters;
	public boolean playbackEnded;
	public String mediaPath;

	public boolean resumed;
	public boolean autoPlay;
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

		// An empty path shows a toast and closes the screen. It returns before any source or
		// listener is set up, and releasePlayer does nothing here because no player exists yet.
		boolean condition = (mediaPath.length() == 0);
		if(condition) {
			String string = getString(R.string.invalid_video_format);
			Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
			super.onBackPressed();
			releasePlayer();
			return;
		}

		// For Vimeo links, mediaSource stays null until a stream URL is known. Until then
		// initializePlayer returns without doing anything.
		if(AppUtils.isVimeoLink(mediaPath)) {
			ConcurrentHashMap<String, VimeoVideo> sessionCache = BrateriaApp.sessionCache;
			VimeoVideo video = sessionCache.get(mediaPath);
			String videoUrl = video == null ? null : video.videoUrl;
			if((videoUrl == null || videoUrl.length() == 0)) {
				// the stream link is not cached yet, so it is fetched first
				((ProgressBar) findViewById(R.id.mLoader)).setVisibility(View.VISIBLE);

				// The loader is created on first use and reused after that.
				if(o.d.a == null)
					o.d.a = new o.d();
				o.d loader = o.d.a;
				loader.a(mediaPath, null, new VideoLinkCallback(this));
			} else if(video != null) {
				MediaSourceFactory mediaSourceFactory = MEDIA_SOURCE_FACTORY;
				BaseActivity mContext = getActivityContext();
				Uri uri = Uri.parse(video.videoUrl);
				t vimeoSource = mediaSourceFactory.createMediaSource(mContext, uri);
				mediaSource = vimeoSource;
			}
		} else {
			MediaSourceFactory mediaSourceFactory = MEDIA_SOURCE_FACTORY;
			BaseActivity mContext = getActivityContext();
			Uri uri = Uri.parse(mediaPath);
			t videoSource = mediaSourceFactory.createMediaSource(mContext, uri);
			mediaSource = videoSource;
		}

		((PlayerView) findViewById(R.id.playerView)).requestFocus();
		d.c params;
		// Restored values take priority. Without a saved bundle the parameters are built from the
		// defaults and the position is reset.
		if(bundle != null) {
			params = bundle.getParcelable("track_selector_parameters");
			trackSelectorParameters = params;
			autoPlay = bundle.getBoolean("auto_play");
			windowIndex = bundle.getInt("window");
			playbackPosition = bundle.getLong("position");
		} else {
			// copy of the default parameters
			d.c defaults = d.c.L;
			// The override maps and flags are copied one by one, so later changes to these
			// parameters never touch the shared defaults in d.c.L.
			SparseArray sourceArray = defaults.J;
			SparseArray copiedArray = new SparseArray();
			for(int i = 0; i < sourceArray.size(); i++) {
				copiedArray.put(sourceArray.keyAt(i), new HashMap((Map) sourceArray.valueAt(i)));
			}
			SparseBooleanArray copiedFlags = defaults.K.clone();
			params = new d.c(defaults.q, defaults.r, defaults.s, defaults.t, defaults.u, defaults.v, defaults.w, defaults.x,
					defaults.y, defaults.z, defaults.l, defaults.A, defaults.B, defaults.C, defaults.D, defaults.E, defaults.m,
					defaults.n, defaults.o, defaults.F, defaults.G, defaults.H, defaults.I, copiedArray, copiedFlags);
			trackSelectorParameters = params;
			resetPlaybackState();
		}

		((ImageView) findViewById(R.id.ivBack)).setOnClickListener((View v) -> {
			// The button is dimmed and disabled so a second tap cannot run the back step again
			// while the screen closes.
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
		// Live parameters are read from the selector when it exists; otherwise the last known ones
		// are saved.
		boolean condition = (trackSelector != null);
		if(condition)
			trackSelectorParameters = trackSelector.e_3.get();

		savePlaybackState();
		outState.putParcelable("track_selector_parameters", trackSelectorParameters);
		outState.putBoolean("auto_play", autoPlay);
		outState.putInt("window", windowIndex);
		outState.putLong("position", playbackPosition);
	}

	/**
	 * Does nothing when there is no player. The position is saved first and reset afterwards if
	 * playback had ended, so the next start begins from the top.
	 */
	public final void releasePlayer() {
		t0 current = player;
		if(current == null) return;
		savePlaybackState();
		boolean condition = (trackSelector != null);
		if(condition)
			trackSelectorParameters = trackSelector.e_3.get();

		if(playbackEnded)
			resetPlaybackState();

		boolean hasPlayer = player != null;
		if(hasPlayer) {
			t0 releasing = current;
			releasing.M();
			releasing.n.a(true);
			y playerImpl = releasing.c;
			Objects.requireNonNull(playerImpl);
			String registeredModules;
			// Reads the registered module list under the same lock used for the class, for the
			// release log line.
			synchronized(a0.class) {
				registeredModules = a0.b;
			}
			Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(playerImpl)) + " [" + "ExoPlayerLib/2.10.4" + "] [" + d0.e_3 + "] [" + registeredModules + "]");
			z internalPlayer = playerImpl.f;
			synchronized(internalPlayer) {
				// Sends message 7 to the playback thread, then waits until it sets H. The loop
				// keeps waiting through interrupts so release always completes.
				if(!internalPlayer.H) {
					internalPlayer.r.c(7);
					boolean interrupted = false;

					while(!internalPlayer.H) {
						try {
							internalPlayer.wait();
						} catch(InterruptedException e) {
							interrupted = true;
						}
					}

					// The interrupt is restored after waiting so the caller still sees it.
					if(interrupted) {
						Thread.currentThread().interrupt();
					}
				}
			}

			playerImpl.e_3.removeCallbacksAndMessages(null);
			playerImpl.u = playerImpl.G(false, false, 1);
			releasing.G();
			Surface surface = releasing.o;
			if(surface != null) {
				if(releasing.p) {
					surface.release();
				}

				releasing.o = null;
			}

			t source = releasing.w;
			if(source != null) {
				source.f(releasing.m);
				releasing.w = null;
			}

			if(releasing.B) {
				throw null;
			} else {
				releasing.l.b(releasing.m);
				releasing.x = Collections.emptyList();
				player = null;
			}
		}
	}

	/**
	 * A windowIndex of -1 means there is no resume position, so initializePlayer skips the seek.
	 * The position is ExoPlayer's C.TIME_UNSET value.
	 */
	public final void resetPlaybackState() {
		autoPlay = true;
		windowIndex = -1;
		playbackPosition = -9223372036854775807L;
	}

	public final void savePlaybackState() {
		t0 current = player;
		if(current != null) {
			autoPlay = current.i();
			windowIndex = current.A();
			// A negative position is stored as 0.
			playbackPosition = Math.max(0L, current.e());
		}
	}

	/**
	 * Does nothing while mediaSource is null. The player is built only once; later calls only seek
	 * and prepare again. trackSelectorParameters must not be null at this point.
	 */
	public final void initializePlayer() {
		if(mediaSource != null) {
			boolean needsPlayer = (player == null);
			if(needsPlayer) {
				e.e.a.b.g1.b.d adaptiveFactory = new e.e.a.b.g1.b.d();
				v renderersFactory = new v(this);
				d newTrackSelector = new d(adaptiveFactory);
				trackSelector = newTrackSelector;
				d.c parameters = trackSelectorParameters;
				Objects.requireNonNull(parameters);
				// Message 11 goes to the playback thread only when the new parameters differ from
				// the ones already stored.
				if(!newTrackSelector.e_3.getAndSet(parameters).equals(parameters)) {
					l_2.a invalidationListener = newTrackSelector.a;
					if(invalidationListener != null)
						((z) invalidationListener).r.c(11);
				}
				BaseActivity mContext = getActivityContext();
				e.e.a.b.t defaultLoadControl = new e.e.a.b.t();
				// The player uses the calling thread's looper, or the main looper when the thread
				// has none.
				Looper looper = Looper.myLooper();
				if(looper == null)
					looper = Looper.getMainLooper();
				e.e.a.b.v0.a.a_2 analyticsCollectorFactory = new e.e.a.b.v0.a.a_2();
				g_2 singletonBandwidthMeter;
				// One bandwidth meter is built under the lock and shared by every player.
				synchronized(f.a.a.b.a.class) {
					if(f.a.a.b.a.a_4 == null) {
						f.a.a.b.a.a_4 = (new r.a(mContext)).a();
					}

					singletonBandwidthMeter = f.a.a.b.a.a_4;
				}

				t0 newPlayer = new t0(mContext, renderersFactory, trackSelector, defaultLoadControl, null, singletonBandwidthMeter, analyticsCollectorFactory, looper);
				player = newPlayer;
				PlayerEventListener eventListener = new PlayerEventListener();
				newPlayer.M();
				newPlayer.c.h.addIfAbsent(new o_2.a(eventListener));
				if(player != null)
					player.b(autoPlay);
				if(player != null) {
					m_2 eventLogger = new m_2(trackSelector);
					player.M();
					player.m.l.add(eventLogger);
				}
				((PlayerView) findViewById(R.id.playerView)).setPlayer(player);
				((PlayerView) findViewById(R.id.playerView)).setShowBuffering(1);
				((PlayerView) findViewById(R.id.playerView)).setPlaybackPreparer(this);
			}

			// resetPosition 0 keeps the seek just made; 1 lets prepare start from the default
			// position.
			boolean haveResumePosition = windowIndex != -1;
			if(haveResumePosition) {
				t0 resuming = player;
				if(resuming != null)
					resuming.g(windowIndex, playbackPosition);
			}

			t0 current = player;
			if(current != null) {
				// prepares the player with the media source
				t source = mediaSource;
				int resetPosition = haveResumePosition ? 0 : 1;
				current.M();
				t previousSource = current.w;
				// The previous source is detached and its recorded periods are dropped before the
				// new source is attached.
				if(previousSource != null) {
					previousSource.f(current.m);
					e.e.a.b.v0.a analyticsCollector = current.m;
					Objects.requireNonNull(analyticsCollector);
					for(e.e.a.b.v0.a.b periodInfo : new ArrayList<>(analyticsCollector.o.a)) {
						analyticsCollector.H(periodInfo.c, periodInfo.a);
					}
				}
				current.w = source;
				source.e(current.d, current.m);
				k_2 focusManager = current.n;
				boolean playWhenReady = current.i();
				Objects.requireNonNull(focusManager);
				int playerCommand = -1;
				if(playWhenReady) {
					if(focusManager.d != 0) {
						focusManager.a(true);
					}
					playerCommand = 1;
				}
				current.L(current.i(), playerCommand);
				y playerImpl = current.c;
				playerImpl.t = null;
				playerImpl.k = source;
				i0 playbackInfo = playerImpl.G(resetPosition != 0, false, 2);
				playerImpl.q_2 = true;
				// The pending operation count goes up before the prepare message (0) is sent, so
				// the update from N is matched to it.
				playerImpl.p++;
				playerImpl.f.r.a.obtainMessage(0, resetPosition, 0, source).sendToTarget();
				playerImpl.N(playbackInfo, false, 4, 1, false);
			}

			// After the end of playback, the player is prepared again but left paused.
			if(playbackEnded) {
				if(player != null) {
					player.b(false);
				}
			}

			playbackEnded = false;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// When d0.a_4 is above 23, the player lives from onStart to onStop. Otherwise it lives
		// from onResume to onPause.
		if(d0.a_4 > 23)
			initializePlayer();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Above 23, a player that is still missing at resume is also created here.
		boolean condition = (d0.a_4 <= 23 || player == null);
		if(condition)
			initializePlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		boolean condition = (d0.a_4 <= 23);
		if(condition)
			releasePlayer();
	}

	@Override
	public void onStop() {
		super.onStop();
		boolean condition = (d0.a_4 > 23);
		if(condition)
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
		// The player view sees key events first; the activity gets only the ones it does not
		// handle.
		return ((PlayerView) findViewById(R.id.playerView)).dispatchKeyEvent(it) || super.dispatchKeyEvent(it);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The window feature has to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(layoutResID);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int ort = newConfig.orientation;
		int resize;
		boolean update;
		// 1 = portrait, 2 = landscape
		switch(ort) {
			case 1:
				resize = 1;
				update = true;
				break;

			case 2:
				resize = 2;
				update = false;
				break;

			default:
				return;
		}
		// Portrait shows the expand button; landscape shows the shrink button.
		updateFullscreenButtons(update);
		((PlayerView) findViewById(R.id.playerView)).setResizeMode(resize);
	}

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
	public void c() {
		// Called when the view asks to prepare again, for example to retry after an error.
		initializePlayer();
	}

	public final class PlayerEventListener implements m0.a {
		public PlayerEventListener() {
		}

		@Override
		public void c(boolean playWhenReady, int state) {
			// State 4 is the ended state. Clearing the position means the next prepare starts from
			// the beginning.
			if(state == 4) {
				playbackEnded = true;
				resetPlaybackState();
			}
		}

		@Override
		public void e(int reason) {
			// The position is saved only when the player holds an error.
			w error = null;
			t0 current = player;
			if(current != null) {
				current.M();
				error = current.c.t;
			}

			if(error != null) {
				savePlaybackState();
			}
		}

		@Override
		public void k(w error) {
			// a source error caused by falling behind the live window restarts playback
			boolean behindLiveWindow = false;
			if(error.l == 0) {
				f_2.D(error.l == 0);
				Throwable sourceError = error.m;
				Objects.requireNonNull(sourceError);
				// The whole cause chain is searched, so a wrapped behind-live-window error also
				// triggers a restart.
				for(Throwable cause = (IOException) sourceError; cause != null; cause = cause.getCause()) {
					if(cause instanceof e.e.a.b.e1.m_2) {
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

		@Override
		public void d(boolean enabled) {
			l0.a(this, enabled);
		}

		@Override
		public void i(u0 timeline, Object manifest, int reason) {
			l0.i(this, timeline, manifest, reason);
		}

		@Override
		public void j(int reason) {
			l0.f(this, reason);
		}

		@Override
		public void m() {
			l0.g(this);
		}

		@Override
		public void t(e.e.a.b.e1.d0 trackGroups, e.e.a.b.g1.j_2 trackSelections) {
		}

		@Override
		public void w(boolean enabled) {
			l0.h(this, enabled);
		}

		@Override
		public void y(j0 parameters) {
			l0.b(this, parameters);
		}
	}

	public final static class MediaSourceFactory {
		public MediaSourceFactory(i.q.c.f_2 marker) {
		}

		public final t createMediaSource(Context mContext, Uri uri) {
			if(uri.getScheme() != null) {
				String scheme = uri.getScheme();
				// remote streams go through the disk cache
				if(i.v.e_2.c(scheme, "http", false, 2)) {
					// The cache limit is 300 MiB (314572800 bytes). Each cached fragment is at
					// most 50 MiB (52428800 bytes).
					CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(mContext, 314572800L, 52428800L);
					e.e.a.b.a1.e_2 defaultExtractorsFactory = new e.e.a.b.a1.e_2();
					e.e.a.b.i1.w defaultLoadErrorHandlingPolicy = new e.e.a.b.i1.w();
					t cachedSource = new e.e.a.b.e1.w(uri, cacheDataSourceFactory, defaultExtractorsFactory, defaultLoadErrorHandlingPolicy, null, 1048576, null);
					return cachedSource;
				}
			}

			// Paths without a matching scheme are read directly, without the disk cache.
			e.e.a.b.i1.t dataSourceFactory = new e.e.a.b.i1.t(mContext, d0.s(mContext, "Snap Homework"), (new r.a(mContext)).a());
			e.e.a.b.a1.e_2 defaultExtractorsFactory = new e.e.a.b.a1.e_2();
			e.e.a.b.i1.w defaultLoadErrorHandlingPolicy = new e.e.a.b.i1.w();
			t localSource = new e.e.a.b.e1.w(uri, dataSourceFactory, defaultExtractorsFactory, defaultLoadErrorHandlingPolicy, null, 1048576, null);
			return localSource;
		}
	}

	public static final class CacheDataSourceFactory implements e.e.a.b.i1.m_2.a {
		public final Context context;
		public final e.e.a.b.i1.t upstreamFactory;
		public final long maxCacheBytes;
		public final long fragmentSize;
		/**
		 * Created once and shared by every factory, so one cache object holds the sw_videos
		 * directory.
		 */
		public static s sharedCache;

		public CacheDataSourceFactory(Context context, long maxCacheBytes, long fragmentSize) {
			this.context = context;
			this.maxCacheBytes = maxCacheBytes;
			this.fragmentSize = fragmentSize;
			String userAgent = d0.s(context, context.getString(R.string.app_name));
			r bandwidthMeter = (new r.a(context)).a();
			this.upstreamFactory = new e.e.a.b.i1.t(context, bandwidthMeter, new e.e.a.b.i1.v(userAgent, bandwidthMeter));
		}

		@Override
		public e.e.a.b.i1.m_2 a() {
			// A new evictor is built on each call, but only the one passed when sharedCache is
			// first created takes effect.
			q evictor = new q(this.maxCacheBytes);
			File cacheDir = new File(this.context.getCacheDir(), "sw_videos");
			if(sharedCache == null) {
				sharedCache = new s(cacheDir, evictor, new e.e.a.b.x0.c(this.context));
			}

			return new e.e.a.b.i1.m0.d(sharedCache, this.upstreamFactory.b(), new x(), new e.e.a.b.i1.m0.c(sharedCache, this.fragmentSize), 3, null);
		}
	}
}
