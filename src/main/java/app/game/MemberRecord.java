package app.game;

public class MemberRecord
implements MemberInfo {
    String name;
    String country;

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
    public void setName(String string) {
        this.name = string;
    }

    @Override
    public void setCountry(String string) {
        // Countries are stored lowercased in the default locale; null stays null.
        this.country = string != null ? string.toLowerCase() : string;
    }
}
