/*
 * Wraps another Runnable so that any Exception it throws is printed instead of propagating; an
 * Error still escapes.
 */
package com.action.hero.spin.adbridge;

final class SafeRunnable implements Runnable {
    final Runnable task;

    SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
