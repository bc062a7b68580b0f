/*
 * Started service where every start command queues one task on a thread pool built on first use.
 * The task sends a broadcast with action com.evletix.life.ehome.pollreceiver, but only if
 * PollingUtils still reports this service as running. Binding is not supported, and the
 * remote-call callbacks do nothing.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PollService extends Service implements TplRequest.RemoteCallListener {
    private ThreadPoolExecutor executor;
    /**
     * Holds only the task from the latest start command, so onDestroy can pull it from the queue
     * if it has not run yet.
     */
    public List<Runnable> tasks=new ArrayList<Runnable>();
    public static final String action = "com.evletix.life.ehome.poll";
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart( Intent intent, int startId) {
        System.out.println("Service:onStart");
        // One pool is built on the first start command and reused; only the single broadcast task is
        // queued on it.
        if (executor == null) {
            executor=new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
        PollRunnable pollRunnable = new PollRunnable();
        tasks.clear();
        tasks.add(pollRunnable);
        executor.execute(pollRunnable);
    }

    int count = 0;
    public class PollRunnable implements Runnable{
        @Override
        public void run() {
            // If the service has stopped before the task runs, no broadcast is sent.
            boolean isWork = PollingUtils.isServiceWork(PollService.this, "com.evletix.life.ehome.ui.pollandquestion.PollService");
            if (isWork){
                Intent intent = new Intent();
                intent.setAction("com.evletix.life.ehome.pollreceiver");
                sendBroadcast(intent);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued tasks are removed first because shutdown would still run them. tasks is only
        // non-empty after onStart has built executor, so this loop cannot reach a null pool.
        for(Runnable task:tasks){
            executor.remove(task);
        }
        if (executor != null) {
            executor.shutdown();
        }
        System.out.println("Service:onDestroy");
    }
    /**
     * The listener callbacks are empty and return false.
     */
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }
}
