/*
 * Gives a HashMap from string keys to string lists its own type.
 */
package com.evririo.aqara.device.configview.bean;

import java.util.HashMap;
import java.util.List;

public class ViewConfigUIMap extends HashMap<String, List<String>> {
}
