// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.SettingsEntry (missing from the checkout): the stored
// quiet-time setting: on/off, start and stop (hour and minute), and two further switches.
package com.netease.nimlib.session;

public class SettingsEntry {
    private boolean open;
    private boolean secondaryEnabled;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;
    private boolean extraEnabled;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        this.secondaryEnabled = secondaryEnabled;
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

    public boolean isExtraEnabled() {
        return extraEnabled;
    }

    public void setExtraEnabled(boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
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

    private static int[] parse(String time) {
        try {
            String[] parts = time.split(":");
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        }
    }
}
