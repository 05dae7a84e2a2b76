/*
 * Counts down on its own thread, once per second, from 60 to 0. It posts each count as the message
 * what to PhoneVerify_Act's handler, where 0 marks the end.
 */
package com.midalio.android.fate_it.ui;

/**
 * 绑定手机短信等待
 *
 */
public class CountdownThread2 extends Thread
{
    final PhoneVerify_Act activity;
    private boolean running = false;

    public CountdownThread2(PhoneVerify_Act activity)
    {
        this.activity = activity;
    }

    /**
     * Passing true stops the loop at its next condition check, so at most one more count is sent
     * after the call.
     */
    public void setRunning(boolean status)
    {
        running = status;
    }
    @Override
    public void run()
    {
        for (int i = 60; !running && i >= 0; i--) {
            try {
                // The sleep comes before the send, so 60 arrives after one second and 0 after 61
                // seconds. An interrupt during the sleep ends the loop.
                Thread.sleep(1000L);
                activity.handler.sendEmptyMessage(i);
            } catch (Exception e) {
                break;
            }
        }
    }

}
