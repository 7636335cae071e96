/*
 * Runnable that asks the shared player activity to load its home content; that activity must
 * already be set.
 */
package com.action.hero.spin;

final class HomeContentTask implements Runnable {
    @Override
    public void run() {
        UnityPlayerActivity.sPlayerActivity.getHomeContent();
    }
}
