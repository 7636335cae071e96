/*
 * Holds the ten strings for a config fetch so the fetch can run later as a task, and forwards them
 * unchanged to the player activity's getGips.
 */
package com.action.hero.spin;

/**
 * Starts a config fetch with the ten values Unity passed and needs the player activity to exist.
 */
final class ConfigRunnable implements Runnable {
    final String gameName;
    final String bundleName;
    final String gameVer;
    final String osType;
    final String osVer;
    final String lang;
    final String screenGabs;
    final String countryCode;
    final String deviceId;
    final String extraParam;

    ConfigRunnable(String gameName, String bundleName, String gameVer, String osType, String osVer,
                   String lang, String screenGabs, String countryCode, String deviceId, String extraParam) {
        this.gameName = gameName;
        this.bundleName = bundleName;
        this.gameVer = gameVer;
        this.osType = osType;
        this.osVer = osVer;
        this.lang = lang;
        this.screenGabs = screenGabs;
        this.countryCode = countryCode;
        this.deviceId = deviceId;
        this.extraParam = extraParam;
    }

    @Override
    public void run() {
        // sPlayerActivity is read when run executes, not when the task is built, so a null
        // activity at that moment throws; the argument order must match getGips.
        UnityPlayerActivity.sPlayerActivity.getGips(gameName, bundleName, gameVer, osType, osVer, lang,
                screenGabs, countryCode, deviceId, extraParam);
    }
}
