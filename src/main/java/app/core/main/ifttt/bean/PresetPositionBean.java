package app.core.main.ifttt.bean;

/**
 * One preset position (a saved PTZ position of a camera) in the list that an automation action can
 * turn the camera to; the list comes from AutomationApi.getPresetPosList.
 */
public class PresetPositionBean {
}
