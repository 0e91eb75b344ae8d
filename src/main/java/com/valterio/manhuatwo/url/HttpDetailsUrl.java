package com.valterio.manhuatwo.url;

/**
 * A title's details; the landscape reader keeps a list of its ReturnBean.ListBean entries.
 */
public class HttpDetailsUrl {

    public static class ReturnBean {

        public static class ListBean {
        }
    }
}
