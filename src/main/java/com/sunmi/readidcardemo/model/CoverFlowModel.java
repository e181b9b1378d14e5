/*
 * Builds home-screen entries of a drawable id and a label through a Builder that writes straight
 * into the one CoverFlowModel it owns.
 */
package com.sunmi.readidcardemo.model;

/**
 * One entry of the home screen: a drawable and its label.
 */
public class CoverFlowModel {

    private int resId;
    private String name;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        /**
         * build returns this same instance each time, so calling a with method after build changes
         * an entry already handed out.
         */
        private final CoverFlowModel model = new CoverFlowModel();

        public Builder withResId(int resId) {
            model.resId = resId;
            return this;
        }

        public Builder withName(String name) {
            model.name = name;
            return this;
        }

        public CoverFlowModel build() {
            return model;
        }
    }
}
