/*
 * Base for interstitial ad helpers. showOrRun stores one action and runs it at a moment chosen by
 * getState(): right away for IMMEDIATELY, or at once when no ad is available or the state is
 * WHILE_SHOWING. Otherwise subclasses end the ad through finishAfterAction, which runs it for
 * AFTER_CLOSE or AFTER_ANY_EVENT, or through finishSilently, which runs it only for
 * AFTER_ANY_EVENT. Both finish methods tell AdBannerLoader that the interstitial is over. The
 * action is cleared after it runs, so it runs at most once.
 */
package com.mivorio.dev616791.app671103;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase
{
	boolean adsEnabled = true;
	private Runnable pendingAction;

	public String getUnitId()
	{
		return "developer_forgot_about_this_one";
	}
	
	/**
	 * Returns whether an ad is available. With IMMEDIATELY and no ad, the action runs in the first
	 * check, and the second runPendingAction finds it cleared and does nothing.
	 */
	public final boolean showOrRun(Runnable action)
	{
		pendingAction = action;

		if (getState() == ContinueMode.IMMEDIATELY)
		{
			runPendingAction();
		}

		boolean isAvailable = isAvailable();

		if (!isAvailable || getState() == ContinueMode.WHILE_SHOWING)
		{
			runPendingAction();		//Run the pending action now when no ad can be shown or it should not wait
			AdBannerLoader.onInterstitialFinished();
		}

		return isAvailable;
	}

	protected abstract boolean isAvailable();

	protected abstract int getState();
	
	protected abstract void load();

	private void runPendingAction()
	{
		// The action is cleared only after it finishes; a call that arrives after that finds
		// nothing to run.
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected final void finishAfterAction()
	{
		if (getState() == ContinueMode.AFTER_CLOSE || getState() == ContinueMode.AFTER_ANY_EVENT)
		{
			runPendingAction();
		}

		AdBannerLoader.onInterstitialFinished();
	}

	protected final void finishSilently()
	{
		if (getState() == ContinueMode.AFTER_ANY_EVENT)
		{
			runPendingAction();
		}

		AdBannerLoader.onInterstitialFinished();
	}

	protected abstract boolean canShow(Activity activity);

	protected abstract boolean isReady();

	protected abstract boolean isLoading();

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				String action = intent.getAction();

				if ("".equals(action))
				{
					String stateString = intent.getStringExtra("");
					AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(stateString);

					switch (state)
					{
						case Paused:
						{
							if (audioPaused)
							{
								lastAudioItem = intent.getParcelableExtra("");
								audioPaused = false;
							}
							
							break;
						}
					}
				}
			}
		}
	}

	static Context appContext;
	static LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioReceiver;
	static boolean audioPaused;
	static AudioItem lastAudioItem;
}
