/*
 * Immutable data holder for one red packet, read by the dialogs only through getters. Every field
 * is set once in the constructor. The avatar list is reachable only as a count plus indexed reads,
 * so callers never receive the list itself.
 */
package com.ralreza.prototype.data.model;

import java.io.Serializable;
import java.util.List;

public class RedPacketModel {

    /**
     * A red packet: the texts its dialog shows, the amount it holds and the image URLs of the
     * users' avatars shown beside its more text. Serializable, so a dialog's arguments can hold it.
     */
    public static class RedPacketItem implements Serializable {
        private final String title;
        private final String description;
        private final int amount;
        private final String resultText;
        private final String actionText;
        private final String moreText;
        /**
         * This is the caller's own list, not a copy, so the caller's later changes show through
         * the getters. A null list makes both avatar getters throw NullPointerException, and an
         * empty one gives a count of 0.
         */
        private final List<String> avatars;

        public RedPacketItem(String title, String description, int amount, String resultText,
                             String actionText, String moreText, List<String> avatars) {
            this.title = title;
            this.description = description;
            this.amount = amount;
            this.resultText = resultText;
            this.actionText = actionText;
            this.moreText = moreText;
            this.avatars = avatars;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getAmount() {
            return amount;
        }

        public String getResultText() {
            return resultText;
        }

        public String getActionText() {
            return actionText;
        }

        public String getMoreText() {
            return moreText;
        }

        /**
         * The dialogs read this count to decide how many avatar views to build.
         */
        public int getAvatarCount() {
            return avatars.size();
        }

        /**
         * The index must run from 0 to getAvatarCount() - 1; the list's get rejects anything else.
         */
        public String getAvatar(int index) {
            return avatars.get(index);
        }
    }
}
