/*
 * Finds, reads and replaces ${...} placeholders, strips #{...\:value} expressions down to their
 * values, and splits {a,b} lists. All of it is done by plain string searching, splitting and one
 * regular expression rather than a parser.
 */
package app.chart.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderUtils {
    /**
     * 提取占位符的key
     */
    public static List<String> extractPlaceholderKeys(String input) {
        List<String> keys = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return keys;
        }
        // A "T{" only starts the scan; keys come from splitting on $. For example, "a${x}b${y}"
        // splits into "a", "{x}b" and "{y}", giving keys x and y.
        if (input.contains("${") || input.contains("T{")) {
            String[] ls = input.split("\\$");
            for (String l : ls) {
                if (l == null || !l.contains("{") || !l.contains("}")) {
                    continue;
                }
                // Only the first {...} pair in each segment is read, so two placeholders need a $
                // between them to both be found.
                String s = l.substring(l.indexOf("{") + 1, l.indexOf("}"));
                keys.add(s);
            }
        }

        return keys;

    }




    /**
     * 提取表达式
     */
    public static String extractExpression(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return "";
        }
        if (!expression.startsWith("$")) {
            return expression;
        }
        if (!expression.contains("{") || !expression.contains("}")) {
            return expression;
        }
        int i = expression.indexOf("{");
        int j = expression.indexOf("}");
        if (i > j) {
            return expression;
        }
        // "${name}" gives "name", while text that doesn't start with $, or whose first } comes
        // before its first {, comes back unchanged.
        return expression.substring(i + 1, j);
    }

    /**
     * 提取表单占位符表达式
     */
    public static String extractFormExpression(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return "";
        }
        if (!expression.contains("$")) {
            return expression;
        }
        String key = expression.substring(expression.indexOf("$") + 1);
        // One character is dropped at each end of the text after the first $. So "x${ a }" becomes
        // "{ a }", then " a ", then "a".
        key = key.substring(1, key.length() - 1);
        return key.trim();
    }

    /**
     * 替换占位符
     *
     * @param source 源字符串
     * @param key    属性key
     * @param value  属性值
     */
    public static String replacePlaceholder(String source, String key, String value) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if (!source.startsWith("$")) {
            return source;
        }
        // Replaces every occurrence of ${key}, but only in strings that start with $.
        source = source.replace("${" + key + "}", value);
        return source;
    }

    /**
     * 替换掉占位符，取value值的表达式
     */
    public static String elExpression(String expression) {
        if (expression == null) {
            return "";
        }
        // Each #{...\:value} becomes just its value, so "#{a\:b}" gives "b". The lazy quantifiers
        // keep neighbouring expressions from merging.
        expression = expression.replaceAll("(#\\{.*?\\\\:)(.*?)(\\})", "$2");
        return expression;
    }

    /**
     * 解析表达式#{xxxx}
     */
    public static String parseExpress(String expression) {
        return elExpression(expression);
    }

    public static String emptyValue(String value) {
        return "";
    }

    /**
     * 提取括号内的内容,并以逗号分隔放入List集合中
     */
    public static List<String> parseBraceList(String input) {
        List<String> output = new ArrayList<>();
        if (input == null || !input.startsWith("{")) {
            return output;
        }
        // The first and last characters are dropped without checking that the last is }, and split
        // pieces are not trimmed, so "{a, b}" gives "a" and " b".
        input = input.substring(1, input.length() - 1).trim();
        if (!input.contains(",")) {
            output.add(input);
            return output;
        }
        String[] split = input.split(",");
        for (String s : split) {
            output.add(s);
        }
        return output;
    }
}
