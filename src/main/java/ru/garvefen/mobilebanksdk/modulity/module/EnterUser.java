/*
 * Describes a login entry flow: its first fragment class, flow ID and priority.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

import java.util.Comparator;

public interface EnterUser {
    Class<? extends Fragment> getFirstFragment();

    String getFlowId();

    EnterUser.Priority getPriority();

    /**
     * Orders by Priority declaration order, so MUST_TO_USE sorts before DEFAULT; a null priority
     * throws NullPointerException.
     */
    public static class PriorityComparator implements Comparator<EnterUser> {
        @Override
        public int compare(EnterUser enterUser, EnterUser enterUser2) {
            return enterUser.getPriority().compareTo(enterUser2.getPriority());
        }
    }

    public static enum Priority {
        MUST_TO_USE,
        DEFAULT,
        REGISTRATION,
        NOT_ACTIVE;

        private Priority() {
        }
    }
}
