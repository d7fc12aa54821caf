package com.ibm.storage.csm.system;

import com.ibm.csm.common.Pair;
import com.ibm.csm.common.results.CmdResult;

import java.util.Collections;
import java.util.Comparator;

/**
 * The orders in which the pairs of a sequence can be listed. A pair's status is the severity of
 * its last result (info, warning, error); a pair without a result counts as info.
 */
public class SequenceViewComparators
{
    /**
     * Instance fields, so every SequenceViewComparators builds its own comparators. Each
     * descending order is the reverse of its ascending one, so equal pairs stay equal.
     */
    public final Comparator SOURCE_SORT_ASCENDING = new Comparator() {
        public int compare(Object a, Object b) {
            return compareText(((Pair) a).getSourceID(), ((Pair) b).getSourceID());
        }
    };
    public final Comparator SOURCE_SORT_DESCENDING = Collections.reverseOrder(SOURCE_SORT_ASCENDING);

    public final Comparator TARGET_SORT_ASCENDING = new Comparator() {
        public int compare(Object a, Object b) {
            return compareText(((Pair) a).getTargetID(), ((Pair) b).getTargetID());
        }
    };
    public final Comparator TARGET_SORT_DESCENDING = Collections.reverseOrder(TARGET_SORT_ASCENDING);

    public final Comparator STATE_SORT_ASCENDING = new Comparator() {
        public int compare(Object a, Object b) {
            return compareText(((Pair) a).getState(), ((Pair) b).getState());
        }
    };
    public final Comparator STATE_SORT_DESCENDING = Collections.reverseOrder(STATE_SORT_ASCENDING);

    public final Comparator STATUS_SORT_ASCENDING = new Comparator() {
        public int compare(Object a, Object b) {
            // Orders by the numeric result type, so where info, warning and error fall follows the
            // values of the CmdResult constants.
            return status((Pair) a) - status((Pair) b);
        }
    };
    public final Comparator STATUS_SORT_DESCENDING = Collections.reverseOrder(STATUS_SORT_ASCENDING);

    private static int status(Pair pair)
    {
        CmdResult result = pair.getLastResult();
        return result == null ? CmdResult.INFO_RESULT : result.getResultType();
    }

    private static int compareText(String a, String b)
    {
        // A null ID compares as the text "null" instead of throwing. The order is case-sensitive,
        // so "Z" sorts before "a".
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
