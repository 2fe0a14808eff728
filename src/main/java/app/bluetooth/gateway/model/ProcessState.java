/*
 * Names the six states an OtaProcessEvent's type field can take.
 */
package app.bluetooth.gateway.model;

public enum ProcessState
{
    OnProcess,
    OnFailed,
    OnWaiting,
    OnFeedbackDetails,
    OnUpdateSuccess,
    OnProcessStart
}
