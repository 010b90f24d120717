/*
 * Shows the song at AudioPlayerService.currentIndex in MyApplication.playlist, with play, previous
 * and next buttons and a seek bar, and controls playback only by sending action intents to the
 * service. Progress is read straight from the service's static mediaPlayer by a Runnable that
 * reposts itself every 500 ms on handler. The "updateprogress" and "update" broadcasts are
 * received between onResume and onPause; the first restarts polling and the second refreshes the
 * title. While the seek bar is touched, polling stops, and on release mediaPlayer seeks to the
 * chosen percent.
 */
package com.obnetro.hindibhajans.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetro.hindibhajans.MyApplication;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.audio.services.AudioPlayerService;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.model.Song;

public class AudioPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener
{
	TextView currentTimeView, totalTimeView, songTitleView, albumTitleView;
	ImageView playButton, previousButton, nextButton, albumThumb;
	SeekBar seekBar;
	boolean playing = false, paused = false;
	BroadcastReceiver progressReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent)
		{
			startProgressUpdates();
		}
	};

	BroadcastReceiver updateReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent)
		{
			updateSongInfo();
		}
	};
	/**
	 * Total length in milliseconds, shared statically. Each progress tick formats it and divides
	 * the position by it.
	 */
	public static long duration;

	private Runnable progressRunnable = new Runnable(){

		@Override
		public void run()
		{
			// Reads the static player directly, so the service must have created mediaPlayer
			// before the first tick runs.
			long position = AudioPlayerService.mediaPlayer.getCurrentPosition();
			totalTimeView.setText(formatTime(duration));
			currentTimeView.setText(formatTime(position));
			int progress = positionToProgress(position, duration);
			seekBar.setProgress(progress);
			AppUtils.log(progress + "Progress");
			// Reposts itself, so each startProgressUpdates call adds another polling loop, and the
			// loops keep running until a touch on the seek bar or onDestroy removes them.
			handler.postDelayed(this, 500);
		}
	};
	private Handler handler;

	private void updateSongInfo()
	{
		// currentIndex must be inside the playlist. AudioAdapter fills the playlist and sets
		// currentIndex before it opens this screen.
		Song item = MyApplication.playlist.get(AudioPlayerService.currentIndex);
		setTitle(item.name);
		songTitleView.setText(item.name);
		albumTitleView.setText(item.type);
		// Called from onCreate, from the next and previous buttons and from the "update"
		// broadcast, so each of these callers adds a polling loop.
		startProgressUpdates();
	}

	private void updatePlayButton()
	{
		if (playing) {
			playButton.setImageResource(android.R.drawable.ic_media_play);
		} else {
			playButton.setImageResource(android.R.drawable.ic_media_pause);
		}
	}

	private void startProgressUpdates()
	{
		handler.postDelayed(progressRunnable, 500);
	}

	public int progressToPosition(int progress, int duration)
	{
		// Works in whole seconds and then converts back to milliseconds. Progress 50 on a 185000
		// ms track gives 185 * 0.5 = 92.5, which truncates to 92, so the result is 92000 ms.
		return (int) ((duration / 1000) * (progress / 100d)) * 1000;
	}

	public int positionToProgress(long position, long duration)
	{
		// Percent from whole seconds: 92500 ms of 185000 ms gives 92/185*100 = 49. A duration
		// under one second divides by zero, which gives Infinity or NaN, so the cast gives a
		// huge number or 0.
		return (int) (((double) (int) (position / 1000)) / ((int) (duration / 1000)) * 100d);
	}

	public String formatTime(long milli)
	{
		// 3725000 ms is 1 hour, 2 minutes and 5 seconds and prints "1:2:05". Only seconds get a
		// leading zero, so 125000 ms prints "2:05".
		String ret = "";
		int hours = (int) (milli / 3600000);
		int minutes = (int) (milli % 3600000) / 60000;
		int seconds = (int) ((milli % 3600000) % 60000 / 1000);
		ret = hours > 0 ? hours + ":" : "";
		ret += minutes + ":";
		ret += seconds < 10 ? "0" + seconds : seconds + "";
		return ret;
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_audio_player);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Audio Player");
		AdView adView = (AdView) findViewById(R.id.adView);


		if (AppUtils.isNetworkAvailable(this)) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}
		// The receivers are registered in onResume, which always follows onCreate.

		boolean force = getIntent().getBooleanExtra("force", false);

		if (force) {

		}

		currentTimeView = (TextView) findViewById(R.id.current_time);
		totalTimeView = (TextView) findViewById(R.id.total_time);
		songTitleView = (TextView) findViewById(R.id.song_title);
		albumThumb = (ImageView) findViewById(R.id.album_thumb);
		albumTitleView = (TextView) findViewById(R.id.album_title);
		playButton = (ImageView) findViewById(R.id.play);
		previousButton = (ImageView) findViewById(R.id.previous);
		nextButton = (ImageView) findViewById(R.id.next_btn);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		// The listener is attached only when the service already has a player, because
		// onStopTrackingTouch calls into mediaPlayer.
		if (AudioPlayerService.mediaPlayer != null) {
			seekBar.setOnSeekBarChangeListener(this);
		}
		handler = new Handler();

		// If reading the player throws, for example when it is null, onCreate returns here. The
		// buttons then have no listeners and no song info is shown.
		try
		{
			playing = AudioPlayerService.mediaPlayer.isPlaying();
		}
		catch (Exception e)
		{
			return;
		}
		playButton.setImageResource(android.R.drawable.ic_media_play);

		if (playing) {
			playButton.setImageResource(android.R.drawable.ic_media_pause);
			updateSongInfo();
		}

		playButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					Intent intent;
					if (AudioPlayerService.mediaPlayer.isPlaying()) {

						intent = new Intent(AudioPlayerService.ACTION_PAUSE);
						// Pausing sets playing to true so that updatePlayButton shows the play
						// icon. The resume branch sets it to false, which shows the pause icon.
						playing = true;
						updatePlayButton();

					} else {

						intent = new Intent(AudioPlayerService.ACTION_RESUME);

						playing = false;
						updatePlayButton();
					}
					// The explicit package makes this an explicit service intent. Android requires
					// explicit intents for startService from API 21 on.
					intent.setPackage("com.obnetro.hindibhajans");
					startService(intent);
				}


			});

		nextButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(AudioPlayerService.ACTION_NEXT);
					intent.setPackage("com.obnetro.hindibhajans");
					startService(intent);
					// startService is asynchronous, so currentIndex may not have moved yet when
					// this runs. A later "update" broadcast refreshes the info again.
					updateSongInfo();
				}
			});
		previousButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(AudioPlayerService.ACTION_PREVIOUS);
					intent.setPackage("com.obnetro.hindibhajans");
					startService(intent);
					updateSongInfo();
				}
			});

		// When playing is true, this is the second updateSongInfo call in onCreate, so two polling
		// loops start.
		updateSongInfo();

        AppUtils.trackScreen("Audio player, playing: " + MyApplication.playlist.get(AudioPlayerService.currentIndex).name);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes every pending post of progressRunnable. Because all loops share this one
		// instance, this stops all of them at once.
		handler.removeCallbacks(progressRunnable);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with the registrations in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(progressReceiver);
		unregisterReceiver(updateReceiver);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registered only while the screen is in the foreground, so broadcasts sent while it is
		// paused are missed.
		registerReceiver(progressReceiver, new IntentFilter("updateprogress"));
		registerReceiver(updateReceiver, new IntentFilter("update"));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// Stops polling so the ticks don't move the thumb while the user drags it.
		handler.removeCallbacks(progressRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Removed again in case a broadcast restarted polling during the drag.
		handler.removeCallbacks(progressRunnable);
		// Seek the media player
		int duration = AudioPlayerService.mediaPlayer.getDuration();
		// The conversion works in whole seconds, so the seek always lands on a second boundary.
		int position = progressToPosition(seekBar.getProgress(), duration);
		AudioPlayerService.mediaPlayer.seekTo(position);
		// Resume progress updates
		startProgressUpdates();
	}
}
