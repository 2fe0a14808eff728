package com.evririo.aqara.ifttt.bean;

import java.util.List;

/**
 * The execution detail of one run of a scene (by its trigger code): what each of its actions did.
 */
public class SceneDetailEntity {

    private List<ActionExecuteHistoryListBean> actionExecuteHistoryList;

    public List<ActionExecuteHistoryListBean> getActionExecuteHistoryList() {
        return actionExecuteHistoryList;
    }

    public void setActionExecuteHistoryList(List<ActionExecuteHistoryListBean> actionExecuteHistoryList) {
        this.actionExecuteHistoryList = actionExecuteHistoryList;
    }

    /**
     * One action of the run: its subject (device) and room, the action's name and its result;
     * isSecondTop 1 marks the first row of the second group on the detail page.
     */
    public static class ActionExecuteHistoryListBean {

        private String subjectId;
        private String subjectModel;
        private String subjectName;
        private String actionName;
        private String roomName;
        private int executeResult;
        private int isSecondTop;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectModel() {
            return subjectModel;
        }

        public void setSubjectModel(String subjectModel) {
            this.subjectModel = subjectModel;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getExecuteResult() {
            return executeResult;
        }

        public void setExecuteResult(int executeResult) {
            this.executeResult = executeResult;
        }

        public int getIsSecondTop() {
            return isSecondTop;
        }

        public void setIsSecondTop(int isSecondTop) {
            this.isSecondTop = isSecondTop;
        }
    }
}
