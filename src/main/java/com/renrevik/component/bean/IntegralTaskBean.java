/*
 * Describes one points task through the nested ContentDTO: its id, name, description, image and
 * attachInfo, plus the int codes taskType and taskStatus. The outer class has no members, and
 * nothing here defines what the codes mean.
 */
package com.renrevik.component.bean;

/**
 * A points task (how to earn points).
 */
public class IntegralTaskBean {
    public static class ContentDTO {
        private String taskId;
        private String taskName;
        private String taskDes;
        private String imgUrl;
        private int taskType;
        private int taskStatus;
        private String attachInfo;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskDes() {
            return taskDes;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getTaskType() {
            return taskType;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public String getAttachInfo() {
            return attachInfo;
        }
    }
}
