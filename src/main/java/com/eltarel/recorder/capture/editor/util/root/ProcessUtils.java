/*
 * Finds and interrupts processes through the root shell. findProcessIds parses ps output into a
 * space-separated pid list, and killProcesses checks such a list and passes it to kill -INT.
 */
package com.eltarel.recorder.capture.editor.util.root;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public final class ProcessUtils {

	/**
	 * Skips the first column and captures the digits of the second, so "root 1234 1 ... name"
	 * yields 1234.
	 */
	private static final Pattern PID_PATTERN = Pattern.compile("^\\S+\\s+([0-9]+).*$");

	public static String findProcessIds(String processName) {

		String pidsUsing = "";

		// this returns null if su is not found, or if the command failed
		List<String> psOp = eu.chainfire.libsuperuser.Shell.SU.run("ps");
		if (psOp == null) {
			Timber.e("Error running ps command, or root not available.");
		} else {
			for (String s : psOp) {
				// These are substring tests, so any ps line containing both "root" and the name
				// matches.
				if (s.contains("root") && s.contains(processName)) {
					Matcher matcher = PID_PATTERN.matcher(s);
					if (matcher.find()) {
						String pid = matcher.group(1);
						// Trimming drops the leading space before the first pid, giving for
						// example "1234 5678". With no matches, or a null ps result, an empty
						// string is returned.
						pidsUsing = (pidsUsing + " " + pid).trim();
						Timber.d("Found pid: %s", pid);
					} else {
						Timber.w("Unable to match/find process id in ps command output");
					}
				}
			}
		}

		return pidsUsing;
	}

	public static boolean killProcesses(String processIds) {

		if (TextUtils.isEmpty(processIds)) {
			Timber.i("No processes to kill");
			return false;
		}

		// only numeric process ids may reach the root shell
		if (!processIds.matches("[0-9 ]+")) {
			Timber.w("Invalid process ids: %s", processIds);
			return false;
		}

		List<String> killOp = eu.chainfire.libsuperuser.Shell.SU.run("kill -INT " + processIds);
		if (killOp == null) {
			Timber.e("Error running kill command, or root not available.");
			return false;
		}

		Timber.d("%s", Arrays.toString(killOp.toArray()));
		// True means the kill command ran, not that any process ended; its output is only logged.
		return true;
	}
}
