/*
 * Holds whether the user may still be asked to rate the app and when the last reminder was shown.
 * Each constructor sets only the fields it names, leaving cannotVote false or lastReminder null
 * otherwise.
 */
package hot.cheese.control.storage;

import java.io.Serializable;
import java.util.Date;

public class AppRatingInfo implements Serializable {

    private boolean cannotVote = false;
    private Date lastReminder;

    public AppRatingInfo(Date lastReminder) {
        this.lastReminder = lastReminder;
    }

    /**
     * Called with true to mark the app as rated; the reminder date stays null.
     */
    public AppRatingInfo(boolean cannotVote) {
        this.cannotVote = cannotVote;
    }

    public AppRatingInfo(boolean cannotVote, Date lastReminder) {
        this.cannotVote = cannotVote;
        this.lastReminder = lastReminder;
    }

    public boolean cannotVote() {
        return cannotVote;
    }

    public Date getLastReminderDate() {
        return lastReminder;
    }

    @Override
    public String toString() {
        return "AppRatingInfo{" +
                "cannotVote=" + cannotVote +
                ", lastReminder=" + lastReminder +
                '}';
    }
}
