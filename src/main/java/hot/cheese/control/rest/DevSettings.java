package hot.cheese.control.rest;

public class DevSettings {

    private static final String PRODUCTION = "https://production.api.example";
    private static final String STAGING = "https://staging.api.example";
    /**
     * A server on this machine, given as a system property, e.g.
     * -Dpaper.api.url=http://127.0.0.1:3000 for the backend stand-in in stubs/.
     */
    private static final String LOCAL = System.getProperty("paper.api.url");

    /**
     * Production has no default email or password, so callers of the getters must handle null.
     */
    public static final Setup PRODUCTION_SETUP = new Setup(PRODUCTION, null, null);
    public static final Setup STAGING_SETUP = new Setup(STAGING, "staging.user@mail.example", "STAGING_PASSWORD_PLACEHOLDER");
    public static final Setup DEVELOPMENT_SETUP = new Setup(LOCAL, "dev.user@mail.example", "DEV_PASSWORD_PLACEHOLDER");
    /**
     * Chooses the environment that is in use: the local server when one is given.
     */
    public static final Setup SETUP = LOCAL != null ? DEVELOPMENT_SETUP : PRODUCTION_SETUP;

    public static class Setup {
        private String url;
        private String defaultEmail;
        private String defaultPassword;

        public Setup(String url, String defaultEmail, String defaultPassword) {
            this.url = url;
            this.defaultEmail = defaultEmail;
            this.defaultPassword = defaultPassword;
        }

        public String getUrl() {
            return url;
        }

        public String getDefaultEmail() {
            return defaultEmail;
        }

        public String getDefaultPassword() {
            return defaultPassword;
        }
    }

}
