/*
 * Turns a millisecond duration into a clock string, mm:ss or hh:mm:ss.
 */
package com.renrevik.component.aui;

public class TimeFormater {

    public static String formatMs(long time) {
        // Integer division drops the sub-second part, so 61999 ms becomes 61 s, printed as 01:01.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        // Hours are left out when zero, so 125000 ms gives 02:05 while 3725000 ms gives 01:02:05;
        // from ten hours up they print unpadded.
        int hours = totalSeconds / 3600;

        StringBuilder timeBuilder = new StringBuilder("");
        if (hours > 9) {
            timeBuilder.append(hours).append(":");
        } else if (hours > 0) {
            timeBuilder.append("0").append(hours).append(":");
        }
        if (minutes > 9) {
            timeBuilder.append(minutes).append(":");
        } else if (minutes > 0) {
            timeBuilder.append("0").append(minutes).append(":");
        } else {
            timeBuilder.append("00").append(":");
        }
        if (seconds > 9) {
            timeBuilder.append(seconds);
        } else if (seconds > 0) {
            timeBuilder.append("0").append(seconds);
        } else {
            timeBuilder.append("00");
        }
        return timeBuilder.toString();
    }
}
