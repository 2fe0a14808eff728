// Stand-in for Luban's top.zibin.luban.CompressionPredicate (top.zibin:Luban, not served by Maven Central).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
