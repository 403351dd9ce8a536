/*
 * Holds eleven integer display settings for an operation screen: titles, an icon, descriptions, a
 * confirmation comment, and success and failure messages. Each is -1 until set. The class is
 * Serializable, so it can travel in an Intent or Bundle. Values are written only through the
 * nested Builder, since the class has getters but no setters; a plain constructor call yields an
 * instance with every field -1.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import java.io.Serializable;

public class OperationActivityParams implements Serializable {
    /**
     * -1 marks a value the builder never set. Readers should check for it before using the value.
     */
    private int activityTitle = -1;
    private int title = -1;
    private int titleIcon = -1;
    private int textConfirmationComment = -1;
    private int moneySourceTitle = -1;
    private int moneySourceDescription = -1;
    private int moneyTargetTitle = -1;
    private int moneyTargetDescription = -1;
    private int successMessage = -1;
    private int failureMessage = -1;
    private int moneyTargetActivityTitle = -1;

    public int getActivityTitle() {
        return activityTitle;
    }

    public int getTitle() {
        return title;
    }

    public int getTitleIcon() {
        return titleIcon;
    }

    public int getTextConfirmationComment() {
        return textConfirmationComment;
    }

    public int getMoneySourceTitle() {
        return moneySourceTitle;
    }

    public int getMoneySourceDescription() {
        return moneySourceDescription;
    }

    public int getMoneyTargetTitle() {
        return moneyTargetTitle;
    }

    public int getMoneyTargetDescription() {
        return moneyTargetDescription;
    }

    public int getSuccessMessage() {
        return successMessage;
    }

    public int getFailureMessage() {
        return failureMessage;
    }

    public int getMoneyTargetActivityTitle() {
        return moneyTargetActivityTitle;
    }

    public static class Builder {
        /**
         * The instance that the setters write into; it is replaced on every create.
         */
        OperationActivityParams params = new OperationActivityParams();

        /**
         * Hands over the current instance and starts a fresh one, so later setter calls cannot
         * change an object already returned. For example, setTitle(a).create() followed by
         * setIcon(b).create() gives a second object whose title is -1 again.
         */
        public OperationActivityParams create() {
            OperationActivityParams params = this.params;
            this.params = new OperationActivityParams();
            return params;
        }

        /**
         * Every setter returns the builder for chaining; setting the same field twice keeps the
         * last value.
         */
        public Builder setActivityTitle(int activityTitle) {
            params.activityTitle = activityTitle;
            return this;
        }

        public Builder setTitle(int title) {
            params.title = title;
            return this;
        }

        public Builder setTitleIcon(int titleIcon) {
            params.titleIcon = titleIcon;
            return this;
        }

        public Builder setTextConfirmationComment(int textConfirmationComment) {
            params.textConfirmationComment = textConfirmationComment;
            return this;
        }

        public Builder setMoneySourceTitle(int moneySourceTitle) {
            params.moneySourceTitle = moneySourceTitle;
            return this;
        }

        public Builder setMoneySourceDescription(int moneySourceDescription) {
            params.moneySourceDescription = moneySourceDescription;
            return this;
        }

        public Builder setMoneyTargetTitle(int moneyTargetTitle) {
            params.moneyTargetTitle = moneyTargetTitle;
            return this;
        }

        public Builder setMoneyTargetDescription(int moneyTargetDescription) {
            params.moneyTargetDescription = moneyTargetDescription;
            return this;
        }

        public Builder setSuccessMessage(int successMessage) {
            params.successMessage = successMessage;
            return this;
        }

        public Builder setFailureMessage(int failureMessage) {
            params.failureMessage = failureMessage;
            return this;
        }

        public Builder setMoneyTargetActivityTitle(int moneyTargetActivityTitle) {
            params.moneyTargetActivityTitle = moneyTargetActivityTitle;
            return this;
        }
    }
}
