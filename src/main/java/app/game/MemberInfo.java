/*
 * Holds a member's name and country, each readable and settable.
 */
package app.game;

public interface MemberInfo {
    public String getName();

    public String getCountry();

    public void setName(String name);

    public void setCountry(String country);
}
