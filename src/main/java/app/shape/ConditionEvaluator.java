/*
 * Evaluates an IF field comparison from its three parts. It returns an error result when any part
 * is null or the operator is not one of the six listed. Otherwise it reduces the comparison to a
 * sign and then tests that sign against the operator.
 */
package app.shape;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Compares the two expressions of an IF field as Word does: as numbers when both are numbers,
 * else as text by char codes; with = and <>, a ? in the second matches any one char and a * any
 * run of chars.
 */
public final class ConditionEvaluator {
    public static final String[] OPERATORS = {"=", "<>", "<", "<=", ">", ">="};
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");

    private ConditionEvaluator() {
    }

    public static boolean isOperator(String s) {
        return Arrays.asList(OPERATORS).contains(s);
    }

    public static ConditionResult evaluate(RecordType field, ConditionArgs args) {
        String left = args.getValue();
        String operator = args.getKey();
        String right = args.getSuffix();
        if (left == null || operator == null || right == null) {
            return new ConditionResult(false, "Error! Missing test condition.");
        }
        if (!isOperator(operator)) {
            return new ConditionResult(false, "Error! Unknown op code for conditional.");
        }
        boolean equality = operator.equals("=") || operator.equals("<>");
        int order;
        // Numbers are compared after trimming, so " 2" = "2.0" holds; 1e3 does not match the
        // pattern and falls to a text comparison.
        if (NUMBER.matcher(left.trim()).matches() && NUMBER.matcher(right.trim()).matches()) {
            order = Double.compare(Double.parseDouble(left.trim()), Double.parseDouble(right.trim()));
        } else if (equality && (right.indexOf('*') >= 0 || right.indexOf('?') >= 0)) {
            // Only = and <> reach here. A mismatch gives 1: "abc" = "a*" is true, while "abc" =
            // "a?" is false.
            order = wildcards(right).matcher(left).matches() ? 0 : 1;
        } else {
            // Text compares by UTF-16 code, case-sensitively: "B" < "a" holds.
            order = left.compareTo(right);
        }
        boolean value;
        switch (operator) {
            case "=": value = order == 0; break;
            case "<>": value = order != 0; break;
            case "<": value = order < 0; break;
            case "<=": value = order <= 0; break;
            case ">": value = order > 0; break;
            // Only >= reaches the default, since isOperator already rejected every other string.
            default: value = order >= 0; break;
        }
        return new ConditionResult(value, null);
    }

    private static Pattern wildcards(String text) {
        StringBuilder regex = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Every other char is quoted, so regex metacharacters in the text match literally.
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }
}
