/*
 * Handles "Next time" on the normal update dialog by passing onNextTime to the listener, when one
 * was given; no other state changes.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * "Next time" on the normal update dialog.
 */
class NextTimeClickListener implements DialogInterface.OnClickListener {

	private final SsjjFNUpdateListener updateListener;

	NextTimeClickListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (updateListener != null) {
			updateListener.onNextTime();
		}
	}
}
