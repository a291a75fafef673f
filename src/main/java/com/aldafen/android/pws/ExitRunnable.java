/*
 * Calls PWS.exit with the handle that PWS.start returned; ServerController runs one on a daemon
 * thread for each server it starts.
 */
package com.aldafen.android.pws;

class ExitRunnable implements Runnable {
    final ServerController owner;
    private final int handle;
    ExitRunnable(ServerController owner, int handle) {
        this.owner = owner;
        this.handle=handle;
    }

    @Override
    public void run() {
        PWS.exit(this.handle);
    }
}
