/*
 * Carries a list of Operation records together with a separate count. It is the payload type that
 * CommonRepository.requireServiceProviderAuth receives from MainApi.queryOperationList. Both
 * classes are marked @Keep so their field names survive code shrinking for mapping by name. Each
 * Operation is a flat record of an order number, a status code, operator, position and provider
 * names, and three long time values, with public fields mirrored by plain accessors.
 */
package com.evririo.aqara.main.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ServiceOrderListEntity {

    public List<Operation> operationList;
    /**
     * count is held apart from operationList, and nothing here keeps it equal to the list's size;
     * if never set, it reads as 0 and the list as null.
     */
    public int count;

    public List<Operation> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<Operation> operationList) {
        this.operationList = operationList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Keep
    public static class Operation {
        /**
         * authTime, operatorStartDatetime and operatorEndDatetime read as 0 when unset, so 0
         * cannot be told apart from an explicit zero, and the class fixes no unit for them.
         */
        public long authTime;
        public String operationOrderNo;
        /**
         * operationStatus is a bare int code with no meaning defined here, and it reads as 0 when
         * unset.
         */
        public int operationStatus;
        public long operatorEndDatetime;
        public String operatorName;
        public long operatorStartDatetime;
        public String positionId;
        public String positionName;
        public String serviceProviderName;

        public long getAuthTime() {
            return authTime;
        }

        public void setAuthTime(long authTime) {
            this.authTime = authTime;
        }

        public String getOperationOrderNo() {
            return operationOrderNo;
        }

        public void setOperationOrderNo(String operationOrderNo) {
            this.operationOrderNo = operationOrderNo;
        }

        public int getOperationStatus() {
            return operationStatus;
        }

        public void setOperationStatus(int operationStatus) {
            this.operationStatus = operationStatus;
        }

        public long getOperatorEndDatetime() {
            return operatorEndDatetime;
        }

        public void setOperatorEndDatetime(long operatorEndDatetime) {
            this.operatorEndDatetime = operatorEndDatetime;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public long getOperatorStartDatetime() {
            return operatorStartDatetime;
        }

        public void setOperatorStartDatetime(long operatorStartDatetime) {
            this.operatorStartDatetime = operatorStartDatetime;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getServiceProviderName() {
            return serviceProviderName;
        }

        public void setServiceProviderName(String serviceProviderName) {
            this.serviceProviderName = serviceProviderName;
        }
    }
}
