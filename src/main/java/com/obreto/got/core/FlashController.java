/*
 * Keeps one camera, opened lazily by setTorch and shared by the steady torch and the SOS blinker.
 * turnOn, turnOff and startSos each stop any running SOS first, so only one mode drives the LED at
 * a time. startSos then starts a thread that walks SOS_PATTERN. Listener calls run on whichever
 * thread calls notifyFlash or notifySos. release turns everything off and frees the camera; the
 * next setTorch(true) opens it again.
 */
package com.obreto.got.core;

import android.hardware.Camera;

/**
 * Drives the camera LED: steady as a torch, or blinking SOS in Morse code on a thread of its own.
 * One controller serves the app; the camera is opened on first use and freed by release().
 */
public class FlashController {

    /**
     * One Morse unit in milliseconds: a dot lasts one unit, a dash three.
     */
    public static final int UNIT_MILLIS = 200;
    /**
     * Units the LED stays on, then off, in turn: S (three dots), O (three dashes), S, with one unit
     * between signals, three between letters and seven before the pattern starts again.
     */
    public static final int[] SOS_PATTERN = {1, 1, 1, 1, 1, 3, 3, 1, 3, 1, 3, 3, 1, 1, 1, 1, 1, 7};

    public static FlashController instance;

    public Camera camera;
    public StateListener listener;
    public Thread sosThread;
    /**
     * 1 while SOS runs, 0 otherwise.
     */
    public int mode;

    public interface StateListener {
        void onFlashStateChanged(boolean on);

        void onSosStateChanged(boolean on);
    }

    public static synchronized FlashController getInstance() {
        if (instance == null) {
            instance = new FlashController();
        }
        return instance;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void turnOn() {
        stopSos();
        // Reports setTorch's result, so listeners see off when the camera could not be opened.
        notifyFlash(setTorch(true));
    }

    public void turnOff() {
        stopSos();
        // The listener is told off even when setTorch returns false because no camera was open.
        setTorch(false);
        notifyFlash(false);
    }

    public void startSos() {
        stopSos();
        // The LED is lit before any thread exists. A failure to open the camera is therefore
        // reported as flash and SOS both off, and no thread is made.
        if (!setTorch(true)) {
            notifyFlash(false);
            notifySos(false);
            return;
        }
        mode = 1;
        sosThread = new Thread(this::blinkSos, "sos");
        sosThread.start();
        notifySos(true);
    }

    public void release() {
        turnOff();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Runs on sosThread until it is interrupted.
     */
    public final void blinkSos() {
        try {
            while (true) {
                for (int i = 0; i < SOS_PATTERN.length; i++) {
                    // Even indices are on-times and odd ones off-times, so the final 7 units are
                    // dark before the first dot repeats; one cycle is 34 units, 6800 ms.
                    setTorch(i % 2 == 0);
                    Thread.sleep(SOS_PATTERN[i] * UNIT_MILLIS);
                }
            }
        } catch (InterruptedException e) {
            // stopSos ends the blinking this way.
        }
    }

    /**
     * Ends the SOS thread and waits for it, so that it sets the LED no more, then tells the listener
     * that SOS is off.
     */
    public final void stopSos() {
        // The field is cleared before the interrupt, so a second call finds null and returns at
        // once instead of handling the same thread again.
        Thread thread = sosThread;
        sosThread = null;
        mode = 0;
        if (thread == null) {
            return;
        }
        thread.interrupt();
        try {
            // join waits until the blinker has left its loop, so no setTorch from it can follow
            // and undo the caller's next setTorch.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        notifySos(false);
    }

    /**
     * Sets the LED, opening the camera to light it. Returns false when there is no camera to use.
     */
    public final synchronized boolean setTorch(boolean on) {
        try {
            // Turning off with no camera open returns false without opening one just to switch it
            // off.
            if (camera == null) {
                if (!on) {
                    return false;
                }
                camera = Camera.open();
                if (camera == null) {
                    return false;
                }
                // The preview starts once, when the camera is opened; after that, torch mode is
                // toggled through the parameters alone.
                camera.startPreview();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            // The camera is in use elsewhere, or has no flash.
            return false;
        }
    }

    public final void notifyFlash(boolean on) {
        if (listener != null) {
            listener.onFlashStateChanged(on);
        }
    }

    public final void notifySos(boolean on) {
        if (listener != null) {
            listener.onSosStateChanged(on);
        }
    }
}
