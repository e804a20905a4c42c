/*
 * Represents one security rule: an action, an address and an optional comment, with an ordering so
 * that rules can be held in a sorted set. Rules compare by address first, then by action, then by
 * hashCode. Because of that last tie-break, two distinct rules with equal fields normally both
 * survive in a TreeSet.
 */
package app.game;

import com.metaforge.util.StringUtil;

import java.io.Serializable;

public class AccessRule
implements Serializable,
Comparable {
    private static final long serialVersionUID = 1L;
    public static final int defaultPriority = 4;
    public static final int maxRules = 50;
    /**
     * Serves as the addr value of a stored row whose action column holds the per-minute connection
     * limit. SecurityRuleStore.getMaxConnectionsPerMinute reads that row.
     */
    public static final String PROP_MCM = "MaxConnectionsPerMinute";
    private SecurityAction action;
    private String address;
    private String comment;

    public AccessRule(SecurityAction action, String addr) {
        this(action, addr, null);
    }

    public AccessRule(SecurityAction action, String addr, String comment) {
        this.action = action;
        this.address = addr;
        this.comment = comment;
    }

    public String getAddress() {
        return this.address;
    }

    public SecurityAction getAction() {
        return this.action;
    }

    public String getComment() {
        return this.comment;
    }

    /**
     * The address step is skipped when either address is empty, and the action step when either
     * action is null. A skipped step leaves 0, so the next key decides. For example, two DENY_IP
     * rules for the same address tie on address and action and are then ordered by hashCode.
     */
    public int compareEntries(AccessRule e) {
        int comparison = 0;
        if (!StringUtil.isEmpty(this.address) && !StringUtil.isEmpty(e.address)) {
            comparison = this.address.compareTo(e.address);
        }
        if (0 == comparison) {
            if (this.action != null && e.action != null) {
                comparison = this.action.compareTo(e.action);
            }
            if (comparison == 0) {
                comparison = Integer.compare(this.hashCode(), e.hashCode());
            }
        }
        return comparison;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not an AccessRule.
        return this.compareEntries((AccessRule)o);
    }
}
