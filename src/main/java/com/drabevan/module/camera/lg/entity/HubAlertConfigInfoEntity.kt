package com.drabevan.module.camera.lg.entity

/**
 * The alert options of an LG hub model (uplusmanager/alert/query/enum): the allowed alert delays
 * and sustaining times (s; -1 sounds until stopped) and the alarm sounds, sent as a JSON object of
 * display name to sound index (e.g. {"Bell":1}) that the page reads into soundMap.
 */
class HubAlertConfigInfoEntity {
    var alertDelay: List<Int> = ArrayList()
    var alertSusTime: List<Int> = ArrayList()
    var sound: String = ""
    var soundMap: HashMap<String, Int> = HashMap()
}
