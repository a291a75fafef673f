package com.aldafen.android.pws;

class ExitRunnable implements Runnable {
    final ServerController owner;
    private final int exitCode;
    ExitRunnable(ServerController owner, int code) {
        this.owner = owner;
        this.exitCode=code;
    }

    @Override
    public void run() {
        // This blocks its own thread, so the caller returns at once.
        PWS.exit(this.exitCode);
    }
}
