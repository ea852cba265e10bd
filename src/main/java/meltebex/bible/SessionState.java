/*
 * Keeps one SessionState object for the whole process; its active flag starts false and is lost
 * when the process ends.
 */
package meltebex.bible;

/**
 * State of the running app process: the chosen language and whether a session is active.
 */
public class SessionState {

    public static String languageCode;
    private static final SessionState session = new SessionState();

    public boolean active;

    public static SessionState getSession() {
        return session;
    }
}
