/*
 * Names each sign-in source, with a fixed int from getValue and a display label from toString.
 */
package app.auth;

public enum LoginProvider {

    EMAIL(0),
    FACEBOOK(1),
    VK(2),
    GOOGLE(3),
    ;


    private int value;

    LoginProvider(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        switch (this) {
            case EMAIL:
                return "Email";
            case FACEBOOK:
                return "Facebook";
            case VK:
                return "ВКонтакте";
            case GOOGLE:
                return "Google";
        }
        // The compiler needs this after the switch; a constant added without a case would throw
        // here.
        throw new IllegalArgumentException();
    }
}
