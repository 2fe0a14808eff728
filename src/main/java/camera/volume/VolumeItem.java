/*
 * Mutable model for one volume row: a title, a progress value shown as a percentage, and an order
 * value that neither VolumeAdapter nor VolumeItemProvider reads.
 */
package camera.volume;

public class VolumeItem {
    private String title;
    private int progress;
    private int order;

    public VolumeItem(String title, int progress, int order) {
        this.title = title;
        this.order = order;
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
