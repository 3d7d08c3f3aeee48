// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.settings.model.NoDisturbConfig (not served with this API): the
// push quiet time as the SDK hands it out: on/off, and its start and stop as hour and minute ("HH:mm").
package com.netease.nimlib.sdk.settings.model;

import java.util.Locale;

public class NoDisturbConfig {
    private boolean open;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getStartTime() {
        return String.format(Locale.US, "%02d:%02d", startHour, startMinute);
    }

    public String getStopTime() {
        return String.format(Locale.US, "%02d:%02d", stopHour, stopMinute);
    }

    /** "HH:mm"; anything else leaves 00:00. */
    public void setStartTime(String time) {
        int[] hm = parse(time);
        startHour = hm[0];
        startMinute = hm[1];
    }

    public void setStopTime(String time) {
        int[] hm = parse(time);
        stopHour = hm[0];
        stopMinute = hm[1];
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStopHour() {
        return stopHour;
    }

    public void setStopHour(int stopHour) {
        this.stopHour = stopHour;
    }

    public int getStopMinute() {
        return stopMinute;
    }

    public void setStopMinute(int stopMinute) {
        this.stopMinute = stopMinute;
    }

    private static int[] parse(String time) {
        try {
            String[] parts = time.split(":");
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        }
    }
}
