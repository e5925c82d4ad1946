package com.pelnenix.bearing.client.eventdirectory.event.download;

/**
 * What EventDownloadService is asked to do for one event (message 3).
 */
public class EventDownloadRequest {

    private final int taskType;
    private final boolean userInitiated;
    private final String directoryInfoUrl;
    private final String eventOid;

    private EventDownloadRequest(Builder builder) {
        taskType = builder.taskType;
        userInitiated = builder.userInitiated;
        directoryInfoUrl = builder.directoryInfoUrl;
        eventOid = builder.eventOid;
    }

    public int getTaskType() {
        return taskType;
    }

    public boolean isUserInitiated() {
        return userInitiated;
    }

    public String getDirectoryInfoUrl() {
        return directoryInfoUrl;
    }

    public String getEventOid() {
        return eventOid;
    }

    public static class Builder {
        private int taskType;
        private boolean userInitiated;
        private String directoryInfoUrl;
        private String eventOid;

        public Builder taskType(int taskType) {
            this.taskType = taskType;
            return this;
        }

        public Builder isUserInitiated(boolean userInitiated) {
            this.userInitiated = userInitiated;
            return this;
        }

        public Builder directoryInfoUrl(String directoryInfoUrl) {
            this.directoryInfoUrl = directoryInfoUrl;
            return this;
        }

        public Builder eventOid(String eventOid) {
            this.eventOid = eventOid;
            return this;
        }

        public EventDownloadRequest build() {
            return new EventDownloadRequest(this);
        }
    }
}
