package com.evririo.aqara.alarming;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;
import com.evririo.aqara.alarming.event.GuardEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * The state AlarmContainerActivity shares with its alarm pages (AlarmFragment, GuardAlarmFragment,
 * AqaraHubAlarmFragment).
 * <ul>
 * <li>The alarm lists the activity hands over when it opens (automation, Aqara hub, security guard).</li>
 * <li>currentFragmentLiveData: the page that was showing when an auto-login finished; it is passed
 * on as the page's cancel request (cancelRequest / showLoadingErrorLiveData), so that page closes
 * its alarms again now that a user is signed in.</li>
 * <li>cancelResult / dismissLoadingLiveData: a page is done (its class name, whether a login was
 * needed first); both lead to popBackLiveData, which tells the activity to drop that page (and to
 * open the main page when the alarm came in while nobody was signed in).</li>
 * <li>notifyLiveData: set by the guard page once the security alarm is confirmed, so the activity
 * tells the home page to refresh its security state.</li>
 * </ul>
 */
public final class AlarmViewModel extends ViewModel {
    @NotNull
    private List<AlarmingEvent> iftttAlarms = new ArrayList<>();
    @NotNull
    private List<AqaraHubAlarmEvent> aqaraHubAlarms = new ArrayList<>();
    @NotNull
    private List<GuardEvent> securityGuardAlarms = new ArrayList<>();

    @NotNull
    private final MutableLiveData<String> currentFragmentLiveData = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Pair<String, Boolean>> cancelResult = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Pair<String, Boolean>> dismissLoadingLiveData = new MutableLiveData<>();
    @NotNull
    private final MediatorLiveData<Pair<String, Boolean>> popBackLiveData = new MediatorLiveData<>();
    @NotNull
    private final MutableLiveData<Boolean> notifyLiveData = new MutableLiveData<>();

    public AlarmViewModel() {
        popBackLiveData.addSource(cancelResult, popBackLiveData::setValue);
        popBackLiveData.addSource(dismissLoadingLiveData, popBackLiveData::setValue);
    }

    public final void setIftttAlarms(@NotNull List<AlarmingEvent> alarms) {
        this.iftttAlarms = alarms;
    }

    public final void setAqaraHubAlarms(@NotNull List<AqaraHubAlarmEvent> alarms) {
        this.aqaraHubAlarms = alarms;
    }

    public final void setSecurityGuardAlarms(@NotNull List<GuardEvent> alarms) {
        this.securityGuardAlarms = alarms;
    }

    /** The automation alarms shown by AlarmFragment. */
    @NotNull
    public final List<AlarmingEvent> getAlarmList() {
        return iftttAlarms;
    }

    /** The Aqara hub alarms shown by AqaraHubAlarmFragment. */
    @NotNull
    public final List<AqaraHubAlarmEvent> getShowPageTipBeanLiveData() {
        return aqaraHubAlarms;
    }

    /** The security guard alarms shown by GuardAlarmFragment. */
    @NotNull
    public final List<GuardEvent> getSecurityGuardAlarms() {
        return securityGuardAlarms;
    }

    @NotNull
    public final MutableLiveData<String> getCurrentFragmentLiveData() {
        return currentFragmentLiveData;
    }

    /** The class name of the page that should close its alarms again (after an auto-login). */
    @NotNull
    public final LiveData<String> getCancelRequest() {
        return currentFragmentLiveData;
    }

    /** The same request as getCancelRequest, as AqaraHubAlarmFragment reads it. */
    @NotNull
    public final LiveData<String> getShowLoadingErrorLiveData() {
        return currentFragmentLiveData;
    }

    @NotNull
    public final MutableLiveData<Pair<String, Boolean>> getCancelResult() {
        return cancelResult;
    }

    @NotNull
    public final MutableLiveData<Pair<String, Boolean>> getDismissLoadingLiveData() {
        return dismissLoadingLiveData;
    }

    @NotNull
    public final LiveData<Pair<String, Boolean>> getPopBackLiveData() {
        return popBackLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getNotifyLiveData() {
        return notifyLiveData;
    }
}
