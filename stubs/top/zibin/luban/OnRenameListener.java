// Stand-in for Luban's top.zibin.luban.OnRenameListener (top.zibin:Luban, not served by Maven Central).
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
