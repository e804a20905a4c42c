-- Tables of the app.game data-access classes, for MariaDB.

-- SecurityRuleStore: action is the SecurityAction ordinal; the row whose addr is
-- 'MaxConnectionsPerMinute' keeps that limit in action.
CREATE TABLE IF NOT EXISTS olg_security (
    action TINYINT NOT NULL,
    addr VARCHAR(255),
    comment VARCHAR(255)
);

-- JdbcEntitlementRepository: status, reg_purpose and reg_term store enum ordinals.
CREATE TABLE IF NOT EXISTS olg_entitlement (
    id INT AUTO_INCREMENT PRIMARY KEY,
    member_id INT NOT NULL,
    scope_flags INT NOT NULL,
    status INT NOT NULL,
    reg_purpose INT NOT NULL,
    reg_term INT NOT NULL,
    subscription_id VARCHAR(255) UNIQUE,
    customer_email VARCHAR(255),
    current_period_end DATE
);

-- MemberCache
CREATE TABLE IF NOT EXISTS member (
    id INT PRIMARY KEY,
    name VARCHAR(255),
    country VARCHAR(64)
);

-- RankingWriter: one table a ranking, as RankingColumns names them.
CREATE TABLE IF NOT EXISTS ws_rankings (
    player_id INT NOT NULL,
    elo DOUBLE NOT NULL,
    rank_position INT NOT NULL,
    recorded_at DATE NOT NULL
);
CREATE TABLE IF NOT EXISTS ws_barragerankings LIKE ws_rankings;
CREATE TABLE IF NOT EXISTS ws_ulrankings LIKE ws_rankings;
CREATE TABLE IF NOT EXISTS ws_pelotonrankings LIKE ws_rankings;
CREATE TABLE IF NOT EXISTS ws_rpsrankings LIKE ws_rankings;
