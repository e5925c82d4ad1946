package com.pelnenix.bearing.client.eventdirectory.event.download;

/**
 * What EventDownloadService is asked to do for one event (message 3).
 */
public class EventDownloadRequest {

    private final String directoryInfoUrl;
    private final String eventOid;

    private EventDownloadRequest(Builder builder) {
        directoryInfoUrl = builder.directoryInfoUrl;
        eventOid = builder.eventOid;
    }

    public String getDirectoryInfoUrl() {
        return directoryInfoUrl;
    }

    public String getEventOid() {
        return eventOid;
    }

    public static class Builder {
        private String directoryInfoUrl;
        private String eventOid;

        /** Taken for the caller's sake; the service downloads every request the same way. */
        public Builder taskType(int taskType) {
            return this;
        }

        /** Taken for the caller's sake; the service downloads every request the same way. */
        public Builder isUserInitiated(boolean userInitiated) {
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
