/*
 * Validation rules sit beside the account data: validate checks email, nickname and passwords in
 * that order and returns the first failure, while the static checks serve screens that change one
 * field. Requests build a User with only the fields they send; id, avatar URLs and counts have no
 * constructor argument or setter and come from JSON the server returns.
 */
package hot.cheese.domain;

import com.google.gson.annotations.Expose;

import hot.cheese.control.rest.HttpStatus;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * An account: the signed-in user, or a friend inside an Envelope. Fields marked @Expose are the
 * ones an Envelope keeps in storage.
 */
public class User implements Serializable {

    /**
     * Lengths are in characters: a 4-character password fails, a 5-character one passes the length
     * check.
     */
    public static final int MIN_PASSWORD_LENGTH = 5;
    private static final int MIN_NICKNAME_LENGTH = 3;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /**
     * Letters, digits, underscore, dot and hyphen only: "jo_hn" matches, "jo hn" does not.
     */
    private static final Pattern NICKNAME = Pattern.compile("[A-Za-z0-9_.-]+");

    public enum ValidationError {
        PASSWORDS_DONT_MATCH, INCORRECT_EMAIL, PASSWORD_TOO_SHORT, GENERIC, NICKNAME_TOO_SHORT, NICKNAME_INVALID, TAKEN;

        /**
         * The error that a refused account request stands for: a 403 means that the email or the
         * nickname is taken.
         */
        public static ValidationError fromStatus(HttpStatus status) {
            return status == HttpStatus.FORBIDDEN ? TAKEN : GENERIC;
        }
    }

    @Expose
    private String id;
    private String email;
    @Expose
    private String nickname;
    private String password;
    private String passwordConfirmation;
    @Expose
    private String avatarUrl_original;
    @Expose
    private String avatarUrl_thumb;
    private int messagesSent;
    private int messagesReceived;
    private int drawnLength;

    public User(String email, String nickname, String password, String passwordConfirmation) {
        this.email = email;
        this.nickname = nickname;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }

    /**
     * @return the first rule that the user's email, nickname and passwords break, or null
     */
    public ValidationError validate() {
        // Checks stop at the first failure; an account with a bad email and a short password
        // reports only INCORRECT_EMAIL.
        ValidationError error = validateEmail(email);
        if (error == null) {
            error = validateNickname(nickname);
        }
        return error != null ? error : validatePassword(password, passwordConfirmation);
    }

    public static ValidationError validateEmail(String email) {
        // The argument must not be null; matches needs the whole string to fit the pattern.
        return EMAIL.matcher(email).matches() ? null : ValidationError.INCORRECT_EMAIL;
    }

    public static ValidationError validateNickname(String nickname) {
        // Length is checked before characters, so "a!" gives NICKNAME_TOO_SHORT, not
        // NICKNAME_INVALID.
        if (nickname.length() < MIN_NICKNAME_LENGTH) {
            return ValidationError.NICKNAME_TOO_SHORT;
        }
        return NICKNAME.matcher(nickname).matches() ? null : ValidationError.NICKNAME_INVALID;
    }

    public static ValidationError validatePassword(String password, String confirmation) {
        // Length is checked before the match, so "abc" with confirmation "xyz" gives
        // PASSWORD_TOO_SHORT; a long enough password with a null confirmation gives
        // PASSWORDS_DONT_MATCH.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            return ValidationError.PASSWORD_TOO_SHORT;
        }
        return password.equals(confirmation) ? null : ValidationError.PASSWORDS_DONT_MATCH;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl_original() {
        return avatarUrl_original;
    }

    public String getAvatarUrl_thumb() {
        return avatarUrl_thumb;
    }

    public int getMessagesSent() {
        return messagesSent;
    }

    public int getMessagesReceived() {
        return messagesReceived;
    }

    public int getDrawnLength() {
        return drawnLength;
    }
}
