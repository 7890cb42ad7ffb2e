/*
 * Formats a millisecond duration as m:ss, or as h:mm:ss once it reaches an hour.
 */
package jalrara.hdmxplayer.adapter;

public class Utilities {
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";


        // For 3725000 ms: hours = 1; minutes = 125000 / 60000 = 2; seconds = 5000 / 1000 = 5; the
        // result is "1:02:05". 65000 ms gives "1:05", and 0 gives "0:00".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // Seconds
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }


        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        // Minutes are zero-padded only when hours are shown
        if (finalTimerString.length() > 0 && minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

}
