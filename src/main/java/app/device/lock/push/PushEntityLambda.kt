/*
 * Function object for PreLoadManager upgrade results. Whatever upgrade code arrives, invoke
 * forwards to handleEvent, which sends the captured entity as a lock message.
 */
package app.device.lock.push

import app.loadmanager.PreLoadManager
import com.evririo.aqara.device.lock.view.LockPushManagerDialog

class PushEntityLambda(private val entity: LockPushManagerDialog.LockPushEntity) : (PreLoadManager.Companion.UpgradeCode) -> Unit {
    fun handleEvent(upgradeCode: PreLoadManager.Companion.UpgradeCode) {
        LockDialogPushHelper.sendRnLockMessage(entity)
    }

    override fun invoke(upgradeCode: PreLoadManager.Companion.UpgradeCode) {
        handleEvent(upgradeCode)
    }
}
