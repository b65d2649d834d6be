// Stand-in for the Facebook SDK's app invite content: the app link url, built with a builder.
package com.facebook.share.model;

public final class AppInviteContent {
    private final String url;

    private AppInviteContent(String url) {
        this.url = url;
    }

    /** Stand-in only: the app link url. */
    public String url() {
        return url;
    }

    public static class a_2 {
        private String url;

        public a_2 a(String appLinkUrl) {
            url = appLinkUrl;
            return this;
        }

        public AppInviteContent a() {
            return new AppInviteContent(url);
        }
    }
}
