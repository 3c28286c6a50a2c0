package tv.caldalin.android.base.event;

/**
 * Credentials entered on the login screen.
 */
public class LoginEvent {

    public String login;
    public String password;

    public LoginEvent(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
