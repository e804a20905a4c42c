/*
 * Holds a name and country as the cached value in MemberCache, and stores the country in lower
 * case.
 */
package app.game;

public class MemberRecord
implements MemberInfo {
    String name;
    String country;

    /**
     * The MemberCache argument is not kept.
     */
    public MemberRecord(MemberCache memberCache) {
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getCountry() {
        return this.country;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setCountry(String country) {
        // Lower-cases so that, for example, "DE" is stored as "de". Null passes through unchanged.
        this.country = country != null ? country.toLowerCase() : country;
    }
}
