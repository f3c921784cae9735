/*
 * Checks root availability off the main thread and reports the result on it. doInBackground
 * delegates to checkRoot, and onPostExecute passes the result to reportRootResult.
 * reportRootResult records it with the tracker as an event and a user property, then posts a
 * NullableFlagHolder on the bus.
 */
package com.eltarel.recorder.capture.editor.util.root;

import android.os.AsyncTask;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.eltarel.recorder.capture.editor.data.events.NullableFlagHolder;
import com.squareup.otto.Bus;

public class RootCheckTask extends AsyncTask<Void, Void, Boolean> {
	private final Bus bus;
	private final Tracker tracker;

	public RootCheckTask(Bus bus, Tracker tracker) {
		this.bus = bus;
		this.tracker = tracker;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return checkRoot(params);
	}

	protected Boolean checkRoot(Void... params) {
		return eu.chainfire.libsuperuser.Shell.SU.available();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		reportRootResult(result);
	}

	protected void reportRootResult(Boolean result) {
		final String isRooted = String.valueOf(result);
		tracker.sendEvent(new Event("suCheck",
				Event.Data.of("su_available", isRooted)));
		tracker.setUserProperty("rooted", isRooted);

		bus.post(new NullableFlagHolder(result));
	}

	@Override
	protected void onPreExecute() {
	}
}
