package com.app.core.rx;

/**
 * Signals thrown inside the chart's paged log requests to steer the Rx chain.
 */
public class ChartResultException extends RuntimeException {

    /**
     * Another page is to be requested: the chain's retry turns it into a new request.
     */
    public static class Retry extends ChartResultException {
    }
}
