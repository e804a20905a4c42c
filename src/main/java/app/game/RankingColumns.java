/*
 * Gathers the column and table names used for ranking data as shared string constants, so SQL
 * elsewhere can refer to them by name rather than by literal.
 */
package app.game;

public interface RankingColumns {
    /**
     * Column names used within the rankings tables.
     */
    public static final String RPI_COLUMN = "rpi";
    public static final String WINPCT_COLUMN = "winpct";
    public static final String OPPWINPCT_COLUMN = "oppwinpct";
    public static final String OPPOPPWINPCT_COLUMN = "oppoppwinpct";
    public static final String NUMUNIQOPP_COLUMN = "numuniqopp";
    public static final String NUMGAMES_COLUMN = "numgames";
    public static final String KRACH_COLUMN = "krach";
    public static final String KRACH_SS_COLUMN = "krachschstr";
    public static final String KRACH_WINRATIO_COLUMN = "krachwinratio";
    public static final String RANKING_COLUMN = "ranking";
    public static final String DATE_COLUMN = "date";
    public static final String ELO_COLUMN = "elo";
    public static final String PERIOD_COLUMN = "period";
    /**
     * Table names for the separate rankings tables.
     */
    public static final String TABLE_WS_CLASSIC_RANKINGS = "ws_rankings";
    public static final String TABLE_WS_BARRAGE_RANKINGS = "ws_barragerankings";
    public static final String TABLE_WS_UL_RANKINGS = "ws_ulrankings";
    public static final String TABLE_WS_PELOTON_RANKINGS = "ws_pelotonrankings";
    public static final String TABLE_WS_RPS_RANKINGS = "ws_rpsrankings";
}
