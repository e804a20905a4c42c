package app.game;

import java.sql.Connection;

/**
 * Looks members up by id or name. The variants taking a connection use the caller's connection
 * instead of borrowing one.
 */
public interface MemberLookup {
    public void clear();

    public void remove(int memberId);

    public MemberInfo findById(int memberId);

    public String getCountry(int memberId);

    public String getCountry(int memberId, Connection connection);

    public String getName(int memberId);

    public String getName(int memberId, Connection connection);

    public int findId(String name);

    public int findId(String name, Connection connection);
}
