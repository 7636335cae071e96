/*
 * Runs a wrapped Runnable and logs any Exception instead of letting it reach the thread; Errors
 * still propagate.
 */
package com.action.hero.spin;

final class SafeRunnable implements Runnable {

    final Runnable runnable;

    SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
