/*
 * Parses a text condition into a tree of nodes and evaluates it against a map of keys to values
 * fed from widget data. The constructor splits the text first on "||", then on "&&", and otherwise
 * reads one comparison; an "==" or "!=" whose right side is a braced list grows into OR or AND
 * children. On evaluation, a branch pushes its map into each child and stops early, while a leaf
 * swaps operand names for mapped values and compares numerically or as text. Values build up in
 * valueMap across calls and are never cleared.
 */
package app.widget.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.drabevan.external.utils.log.Logs;
import app.device.util2.TextParseUtils;
import app.device.util2.DateUtils3;

public class ConditionExpression {
    public static final String GREATER = ">";
    public static final String GREATER_EQUAL = ">=";
    public static final String LESS = "<";
    public static final String LESS_EQUAL = "<=";
    public static final String EQUAL = "==";
    public static final String NOT_EQUAL = "!=";
    public static final String AND = "&&";
    public static final String OR = "||";

    /**
     * The pipes are escaped because a bare "||" regex would match the empty string between
     * characters.
     */
    public static final String OR_SPLIT_REGEX = "\\|\\|";
    /**
     * The two-character operators come first in the alternation, so ">=" is not taken as ">"
     * followed by "=".
     */
    public static final Pattern OPERATOR_PATTERN = Pattern.compile(">=|<=|==|!=|<|>");
    public String leftOperand;

    public String logicOperator = "";
    public String rightOperand;

    /**
     * Returned whenever evaluation cannot decide, such as a parse error, a null operand, an
     * exception, a missing value or an unmatched operator.
     */
    public boolean defaultResult = false;
    public List<ConditionExpression> children = new ArrayList<>(); // 子表达式，用于处理 AND/OR 逻辑

    /**
     * Kept out of fastjson output. ConcurrentHashMap rejects null keys and values, so putting a
     * WidgetData whose key or value is null throws NullPointerException.
     */
    @JSONField(serialize = false)
    public ConcurrentHashMap<String, String> valueMap = new ConcurrentHashMap<>();

    public static final String NULL_LITERAL = "null";

    /**
     * Set only when applyOperands throws. Once set, evaluate returns defaultResult without looking
     * at children or operands.
     */
    public boolean hasError = false;

    public ConditionExpression(String expression) {
        this(expression, false);
    }

    // 解析表达式并构建树状结构
    public ConditionExpression(String expression, boolean defaultValue) {
        // Set before the null check, so a null expression leaves a node with no children and null
        // operands, which evaluates to defaultResult.
        defaultResult = defaultValue;
        if (expression == null) {
            return;
        }
        // Splitting on OR first makes AND bind tighter. For example, "a==1&&b==2||c==3" gives the
        // children "a==1&&b==2" and "c==3", and the first child then splits again on "&&".
        String[] orSplit = expression.split(OR_SPLIT_REGEX);
        if (orSplit.length > 1) {
            logicOperator = OR;
            for (String subExpr : orSplit) {
                children.add(new ConditionExpression(subExpr, defaultValue));  // 分割后的子表达式递归构建
            }
        } else {
            String[] andSplit = expression.split(AND);
            if (andSplit.length > 1) {
                logicOperator = AND;
                for (String subExpr : andSplit) {
                    children.add(new ConditionExpression(subExpr, defaultValue));  // 分割后的子表达式递归构建
                }
            } else {
                parseComparison(expression);
            }
        }
    }

    /**
     * Adds one value and re-evaluates the whole tree, and earlier keys stay in the map.
     */
    public boolean updateAndEvaluate(WidgetData widgetData) {
        if (widgetData != null) {
            valueMap.put(widgetData.getDataKey(), widgetData.getValue());
        }
        return evaluate();
    }

    public List<ConditionExpression> getChildren() {
        return children;
    }

    public boolean updateAllAndEvaluate(Collection<WidgetData> widgetDatas) {
        if (widgetDatas != null) {
            // Walks a copy of the collection and skips null items. A later value for the same key
            // replaces an earlier one.
            List<WidgetData> dataList = new ArrayList<>(widgetDatas);
            for (WidgetData item : dataList) {
                if (item != null) {
                    valueMap.put(item.getDataKey(), item.getValue());
                }
            }
        }
        return evaluate();
    }

    /**
     * For example, "mode=={1,2}" becomes the children "mode==1" and "mode==2" joined by OR, and
     * "mode!={1,2}" becomes "mode!=1" and "mode!=2" joined by AND. A single value makes this node
     * a leaf, with its braces stripped.
     */
    private void applyOperands(String[] operands, String operatorValue, String newOperator) {
        // Input such as "a==" splits to one piece because split drops trailing empty strings. The
        // node then keeps its comparison operator but has null operands.
        if (operands.length < 2) {
            return;
        }
        logicOperator = operatorValue;
        try {
            String json = operands[1];
            String[] split = splitValues(json);
            if (split.length == 1) {
                logicOperator = newOperator;
                leftOperand = operands[0];
                rightOperand = stripBraces(operands[1]);
            } else {
                for (String item : split) {
                    children.add(new ConditionExpression(operands[0] + newOperator + item, defaultResult));
                }
            }
        } catch (Exception e) {
            hasError = true;
        }
    }

    private String findGreaterEqual(String ope) {
        if (ope.contains(GREATER_EQUAL)) {
            return GREATER_EQUAL;
        }
        return null;
    }

    private void parseComparison(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return;
        }
        // 解析带有比较运算符的表达式（如 A > 5）
        Matcher matcher = OPERATOR_PATTERN.matcher(expression);
        if (matcher.find()) {
            // Only the first operator found is used, and the split also cuts at every later copy
            // of it.
            logicOperator = matcher.group();
            // Double quotes are removed first, so a quoted literal such as "on" compares as the
            // bare text on.
            String lr = expression.replace("\"", "");
            String[] operands = lr.split(logicOperator);

            if (EQUAL.equals(logicOperator)) {
                applyOperands(operands, OR, EQUAL);
            } else if (NOT_EQUAL.equals(logicOperator)) {
                applyOperands(operands, AND, NOT_EQUAL);
            } else if (operands.length > 1) {
                // Ordering operators keep the first two pieces, trimmed, and there is no list
                // expansion for them.
                leftOperand = operands[0].trim();
                rightOperand = operands[1].trim();
            }
        }
    }

    private String stripBraces(String map) {
        String stripBraced = map.replace("{", "");
        return stripBraced.replace("}", "");
    }

    /**
     * Drops the braces and splits on commas, so "{1,2,3}" becomes "1", "2" and "3".
     */
    private String[] splitValues(String json) throws Exception {
        String item = json;
        item = item.replace("{", "");
        item = item.replace("}", "");
        return item.split(",");
    }

    /**
     * 根据比较运算符计算表达式的逻辑结果
     *
     * @return 逻辑结果
     */
    public boolean evaluate() {
        // 如果是逻辑运算符，计算子表达式的逻辑
        if (hasError) {
            return defaultResult;
        }
        if (!children.isEmpty()) {
            return evaluateChildren(valueMap);
        } else {
            boolean leftDiff = false;
            // 计算当前比较表达式
            if (leftOperand != null && rightOperand != null) {
                // Each side is normalized and then looked up in valueMap. A non-empty mapped value
                // replaces it, and leftDiff or rightDiff records that a value was swapped in. An
                // unmapped literal compares as itself.
                String leftEvaluate = TextParseUtils.normalize(leftOperand);
                String rightEvaluate = TextParseUtils.normalize(rightOperand);
                if (!TextUtils.isEmpty(valueMap.get(leftEvaluate))) {
                    leftDiff = true;
                    leftEvaluate = valueMap.get(leftEvaluate);
                }

                boolean rightDiff = false;
                if (!TextUtils.isEmpty(valueMap.get(rightEvaluate))) {
                    rightEvaluate = valueMap.get(rightEvaluate);
                    rightDiff = true;
                }
                try {
                    // 左右两边都是数字时按数值比较
                    if (DateUtils3.isNumeric(leftEvaluate) && DateUtils3.isNumeric(rightEvaluate)) {
                        float leftValue = Float.parseFloat(leftEvaluate);
                        float rightValue = Float.parseFloat(rightEvaluate);
                        switch (logicOperator) {
                            case GREATER:
                                return leftValue > rightValue;
                            case LESS:
                                return leftValue < rightValue;
                            case GREATER_EQUAL:
                                return leftValue >= rightValue;
                            case LESS_EQUAL:
                                return leftValue <= rightValue;
                            case EQUAL:
                                return leftValue == rightValue;
                            case NOT_EQUAL:
                                return leftValue != rightValue;
                        }
                    } else {
                        // 左边带了$，但是没有传实际值
                        if (leftOperand.contains("$") && !leftDiff) {
                            if (NULL_LITERAL.equalsIgnoreCase(rightEvaluate)) {
                                if (EQUAL.equals(logicOperator)) {
                                    return true;
                                } else if (NOT_EQUAL.equals(logicOperator)) {
                                    return false;
                                }
                            } else {
                                if (EQUAL.equals(logicOperator)) {
                                    return TextUtils.equals(leftEvaluate, rightEvaluate);
                                } else if (NOT_EQUAL.equals(logicOperator)) {
                                    return !TextUtils.equals(leftEvaluate, rightEvaluate);
                                }
                            }
                            return defaultResult;
                        } else if (rightOperand.contains("$") && !rightDiff) {
                            // 右边带了$，但是没有传实际值
                            if (NULL_LITERAL.equalsIgnoreCase(leftEvaluate)) {
                                // 等于比较，需要返回true
                                if (EQUAL.equals(logicOperator)) {
                                    return true;
                                } else if (NOT_EQUAL.equals(logicOperator)) {
                                    // 不等于比较，需要返回false
                                    return false;
                                }
                            } else {
                                if (EQUAL.equals(logicOperator)) {
                                    return TextUtils.equals(leftEvaluate, rightEvaluate);
                                } else if (NOT_EQUAL.equals(logicOperator)) {
                                    return !TextUtils.equals(leftEvaluate, rightEvaluate);
                                }
                            }
                            return defaultResult;
                        }
                        // At least one side is not numeric here, so ordering uses lexicographic
                        // String.compareTo; for example, "abc" < "abd" is true.
                        switch (logicOperator) {
                            case GREATER:
                                return leftEvaluate.compareTo(rightEvaluate) > 0;
                            case GREATER_EQUAL:
                                return leftEvaluate.compareTo(rightEvaluate) >= 0;
                            case LESS:
                                return leftEvaluate.compareTo(rightEvaluate) < 0;
                            case LESS_EQUAL:
                                return leftEvaluate.compareTo(rightEvaluate) <= 0;
                            case EQUAL:
                                return TextUtils.equals(leftEvaluate, rightEvaluate);
                            case NOT_EQUAL:
                                return !TextUtils.equals(leftEvaluate, rightEvaluate);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception during the comparison, such as a failed float parse, yields
                    // defaultResult.
                    return defaultResult;
                }
            } else {
                // Reached when the expression had no usable operator or operands, for example a
                // null expression or one missing its right side.
                Logs.d(new Object[]{"数据异常#", "left#" + leftOperand, "right#" + rightOperand});
            }
        }
        // Also reached when logicOperator matches none of the switch cases.
        return defaultResult;
    }

    public boolean evaluateResult() {
        return evaluate();
    }

    /**
     * Merges the given map into this node's map, overwriting keys it already has, and then
     * evaluates.
     */
    public boolean putAllAndEvaluate(Map<String, String> valueMap) {
        if (valueMap != null) {
            this.valueMap.putAll(valueMap);
        }
        return evaluate();
    }

    public String getValue(String key) {
        return valueMap.get(key);
    }

    public void setDefaultResult(boolean defaultResult) {
        // Pushed down recursively, so every node in the subtree shares the same fallback.
        this.defaultResult = defaultResult;
        for (ConditionExpression expression : children) {
            expression.setDefaultResult(defaultResult);
        }
    }

    /**
     * Each child gets this node's whole map before it is evaluated, so values set at the root
     * reach the leaves. OR stops at the first true child and AND at the first false one, so later
     * children do not receive values that round. Any other operator returns defaultResult.
     */
    private boolean evaluateChildren(Map<String, String> valueMap) {
        if (OR.equals(logicOperator)) {
            for (ConditionExpression child : children) {
                if (child.putAllAndEvaluate(valueMap)) {
                    return true;
                }
            }
            return false;
        } else if (AND.equals(logicOperator)) {
            for (ConditionExpression child : children) {
                if (!child.putAllAndEvaluate(valueMap)) {
                    return false;
                }
            }
            return true;
        }
        return defaultResult;
    }
}
