package app.camera.presenter.event;

import java.util.HashMap;

/**
 * Posted on the EventBus after camera attributes were written: attribute name to the value
 * sent, e.g. "image_flip" to "3".
 */
public class AttrChangeEvent extends HashMap<String, Object> {
}
