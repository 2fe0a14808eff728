/*
 * Carries a single content string, which WallpaperBinder never reads when it binds a row.
 */
package app.block.mapper;

public class WallpaperItem {

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String content;
}
