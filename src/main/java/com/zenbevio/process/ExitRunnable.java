/*
 * Stops the whole JVM with exit status zero when run.
 */
package com.zenbevio.process;

/**
 * 触发进程销毁的 Runnable 在这里实现
 */
final class ExitRunnable implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
