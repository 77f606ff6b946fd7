/*
 * Speaks text through TextToSpeech and, while an utterance plays, shows an ongoing low-importance
 * notification whose Stop action, tap and dismissal all broadcast a private action that halts
 * speech. The helper is both the engine's init listener and its progress listener. onStart posts
 * the notification and registers the stop receiver, and onDone, onError and stop cancel it and
 * unregister the receiver. Register and unregister failures are only logged, so repeated or
 * unmatched calls do not throw.
 */
package at.vao.radlkarte.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import at.vao.radlkarte.R;

import java.util.Locale;

public final class TTSHelper extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
	private static final String TAG = "TTSHelper";

	private static final String CHANEL_ID = "audio_guide";
	private static final String CHANEL_NAME = "Audio-Guide";
	private static final int NOTIFICATION_ID_SPEAKING = 2031;
	private static final String ACTION_STOP_SPEAKING = "tts_stop_speaking";
	/**
	 * One receiver instance is reused for every utterance so that unregistering always refers to
	 * the object that was registered.
	 */
	private final StopReceiver stopFromNotificationReceiver = new StopReceiver();

	private final Context context;
	private final NotificationManager notificationManager;
	private final TextToSpeech tts;

	public TTSHelper(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.tts = new TextToSpeech(this.context, this);
		this.tts.setOnUtteranceProgressListener(this);
	}

	/**
	 * stopIfTalking flushes the queue and interrupts the current text; otherwise the text is
	 * queued after it. On Lollipop and newer the utterance id is an empty string.
	 */
	public void speak(boolean stopIfTalking, String value) {
		Log.v(TAG, "[speak] " + value);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.tts.speak(value, stopIfTalking ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, new Bundle(), "");
		} else {
			//noinspection deprecation
			this.tts.speak(value, stopIfTalking ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
		}
	}

	@Override
	public void onInit(int status) {
		// If the default locale lacks data or is unsupported, US English is set instead; a failed
		// init only logs.
		if (status == TextToSpeech.SUCCESS) {
			final int result = this.tts.setLanguage(Locale.getDefault());
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("error", String.format("Language(%s) is not supported. Set to Locale.US", Locale.getDefault()));
				this.tts.setLanguage(Locale.US);
			}
		} else {
			Log.e("error", "Initilization Failed!");
		}
	}

	public boolean isSpeaking() {
		return this.tts.isSpeaking();
	}

	/**
	 * Flushes all queued speech, unlike onDone, and removes the notification and receiver.
	 */
	public void stop() {
		this.tts.stop();
		this.endNotification();
	}

	@Override
	public void onStart(String utteranceId) {
		Log.i(TAG, "[onStart] " + utteranceId);
		// The channel is created again on every start; Android accepts repeated creation with the
		// same id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) buildChannel();
		this.startNotification(utteranceId);
	}

	@Override
	public void onDone(String utteranceId) {
		Log.i(TAG, "[onDone] " + utteranceId);
		// Completion only removes the notification and the receiver, so queued texts still play.
		this.endNotification();
	}

	@Override
	public void onError(String utteranceId) {
		Log.i(TAG, "[onError] " + utteranceId);
		// An error stops everything, including texts still queued.
		this.stop();
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void buildChannel() {
		final NotificationChannel mChannel = new NotificationChannel(CHANEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_LOW);
		mChannel.setDescription(this.context.getString(R.string.notification_chanel_description));
		this.notificationManager.createNotificationChannel(mChannel);
	}

	private void startNotification(String title) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, CHANEL_ID);
		builder.setContentTitle(CHANEL_NAME);
		builder.setSmallIcon(R.drawable.ic_play_arrow);
		builder.setOngoing(true);
		builder.addAction(R.drawable.ic_stop, "Stop", this.getStopIntent());
		builder.setContentIntent(this.getStopIntent());
		builder.setDeleteIntent(this.getStopIntent());

		Notification notification = builder.build();
		try {
			// RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the stop receiver.
			ContextCompat.registerReceiver(this.context, this.stopFromNotificationReceiver, new IntentFilter(ACTION_STOP_SPEAKING), ContextCompat.RECEIVER_NOT_EXPORTED);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.notificationManager.notify(NOTIFICATION_ID_SPEAKING, notification);
	}

	/**
	 * Same action and request code 0 make the Stop action, content tap and delete intent resolve
	 * to one PendingIntent; FLAG_IMMUTABLE is used from Android M, where it exists.
	 */
	private PendingIntent getStopIntent() {
		Intent intent = new Intent(ACTION_STOP_SPEAKING);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getBroadcast(this.context, 0, intent, 0);
		}
	}

	/**
	 * Unregistering a receiver that is not registered throws, which is caught so stop is callable
	 * at any time.
	 */
	private void endNotification() {
		this.notificationManager.cancel(NOTIFICATION_ID_SPEAKING);
		try {
			this.context.unregisterReceiver(this.stopFromNotificationReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner class so a broadcast can call the enclosing helper's stop, which also unregisters this
	 * receiver.
	 */
	class StopReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			TTSHelper.this.stop();
		}
	}
}
