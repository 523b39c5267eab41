package hot.cheese.domain;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A friend and the last picture that friend sent. seenByFriend is null while nothing was sent to
 * the friend yet.
 */
public class Envelope implements Serializable {

    @Expose
    private User sender;
    @Expose
    private String imageUrl;
    @Expose
    private boolean seenByMe;
    @Expose
    private Boolean seenByFriend;

    public User getSender() {
        return sender;
    }

    public String getNickname() {
        return sender.getNickname();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean seenByMe() {
        return seenByMe;
    }

    public Boolean seenByFriend() {
        return seenByFriend;
    }
}
