/*
 * Holds the five session header values from a successful sign-in as plain strings for UserStorage
 * to keep.
 */
package hot.cheese.domain;

/**
 * The session headers that sign in returns and every later request sends back.
 */
public class AuthHeader {

    /**
     * Each field is null when the sign-in answer lacked that header; nothing here checks them.
     */
    private String accessToken;
    private String tokenType;
    private String expiry;
    private String client;
    private String uid;

    public AuthHeader(String accessToken, String tokenType, String expiry, String client, String uid) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiry = expiry;
        this.client = client;
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getClient() {
        return client;
    }

    public String getUid() {
        return uid;
    }
}
