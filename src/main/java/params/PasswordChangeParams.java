/*
 * Gives the two password constants the fixed keys oldpwd and newpwd, which getValue() returns.
 */
package params;

public enum PasswordChangeParams {
    CURRENT_PASSWORD ("oldpwd"),
    NEW_PASSWORD ("newpwd");

    private String value;
    PasswordChangeParams(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
