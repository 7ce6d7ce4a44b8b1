/*
 * Holds the texts the update dialogs show and the address of the version info. All of them are
 * public mutable statics, so a game or a test can replace them before a check, as the tests do
 * with URL_UPDATE.
 */
package com.lanvelor.fnsdk.lang;

/**
 * The update manager's texts, and the address of the game's update server.
 */
public class SsjjFNLang {

	/** The version info's address on the game's update server; tests and tries point it at this machine. */
	public static String URL_UPDATE = "http://127.0.0.1:8080/update";

	/**
	 * Used as the normal update's message when the server sends none.
	 */
	public static String MSG_NEW_UPDATE = "有新版本可以更新。";
	public static String MSG_FORCE_UPDATE = "当前版本需要更新后才能继续游戏。";
	/**
	 * Dialog title, followed by ": " and the version, e.g. ": 2.0".
	 */
	public static String MSG_FOUND_NEW_VERSION = "发现新版本";
	/**
	 * Title of the dialog shown when the new APK is already downloaded.
	 */
	public static String MSG_DOWNLOAD_FINISH = "下载完成";
	public static String MSG_PLEASE_INSTALL = "请安装新版本。";
	/**
	 * Title of the download progress dialog.
	 */
	public static String MSG_VERSION_UPDATE = "版本更新";
	public static String MSG_NOT_FOUND_SDCARD = "没有找到SD卡";
	public static String MSG_INSTALL = "安装";
	public static String MSG_UPDATE = "更新";
	public static String MSG_NEXT_TIME = "下次再说";
	/**
	 * Negative button of the forced update dialog.
	 */
	public static String MSG_EXIT = "退出";
	public static String MSG_CANCEL = "取消";
}
