/*
 * Handles the forced update dialog's Exit button by telling the listener, when one was given, that
 * the game is to close; a null listener makes the click do nothing.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * "Exit" on the forced update dialog.
 */
class ExitClickListener implements DialogInterface.OnClickListener {

	private final SsjjFNUpdateListener updateListener;

	ExitClickListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (updateListener != null) {
			updateListener.onExitForceUpdate();
		}
	}
}
