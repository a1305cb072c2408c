package cn.com.priratra.xionghaizi.chatlib;

final class InitThread extends Thread {
    final ConnectionEventListener connectionListener;
    
    InitThread(ConnectionEventListener connectionListener) {
        super();
        this.connectionListener = connectionListener;
    }
    
    @Override
    public final void run() {
        // Calls the singleton, not the stored listener, and runs off the caller's thread.
        ChatHelper.getInstance().onSyncCompleted();
    }
}
