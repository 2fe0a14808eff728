/*
 * Wraps one block from a paged panel response together with an integer status; both fields are
 * public and also reachable through getters and setters.
 */
package com.evririo.aqara.ifttt.morescenespage;

import androidx.annotation.Keep;

import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;

/**
 * Keeps the class and its members from being removed or renamed during code shrinking.
 */
@Keep
public class MoreSceneWrapper {

    public int status = 0;
    public MoreSceneWrapper(PanelPagingResponseEntity.BlocksBean blockBean) {
        this.blockBean = blockBean;
    }

    /**
     * Leaves blockBean null and status at 0 until the setters fill them.
     */
    public MoreSceneWrapper() {

    }


    public PanelPagingResponseEntity.BlocksBean blockBean;

    public PanelPagingResponseEntity.BlocksBean getBlockBean() {
        return blockBean;
    }

    public int getStatus() {
        return status;
    }

    public void setBlockBean(PanelPagingResponseEntity.BlocksBean blockBean) {
        this.blockBean = blockBean;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
