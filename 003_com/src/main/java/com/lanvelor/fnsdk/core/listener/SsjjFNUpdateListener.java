/*
 * Reports the update flow's outcomes to the game, one call per outcome.
 */
package com.lanvelor.fnsdk.core.listener;

/**
 * What the update manager tells the game, on the main thread.
 */
public interface SsjjFNUpdateListener {

	/** No external storage to download to. */
	void onNotSDCard();

	/**
	 * Heard when the normal update's download is chosen; the tests expect it as the only call
	 * through a full download and install.
	 */
	void onNormalUpdateLoading();

	/**
	 * The forced update's counterpart of onNormalUpdateLoading.
	 */
	void onForceUpdateLoading();

	/** The check or the download failed; the game goes on. */
	void onException(String msg);

	/** The server has no version newer than this one. */
	void onNotNewVersion();

	/** "Next time" on the normal update dialog. */
	void onNextTime();

	/** "Exit" on the forced update dialog, or its download cancelled: the game is to close. */
	void onExitForceUpdate();

	/** The normal update's download cancelled. */
	void onCancelLoading();
}
