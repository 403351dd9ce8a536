/*
 * Looks up module implementations registered with ModulesManager by interface type and picks one.
 * The choice is made by confirmation type, by institute id, by enter priority, or by the first
 * module that offers an after-login fragment. Each method fetches the module list again on every
 * call. No match is signalled with null, except in findOpConfirmationUsers, which returns an empty
 * list.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.AfterLoginOptionUser;
import ru.garvefen.mobilebanksdk.modulity.module.EnterMethodActivationChecker;
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser;
import ru.garvefen.mobilebanksdk.modulity.module.Institute;
import ru.garvefen.mobilebanksdk.modulity.module.OpConfirmationUser;

public class ModulesManagerHelper {

    @Nullable
    public static OpConfirmationUser findOpConfirmationUser(ConfirmRequestDescriptor.Type opConfirmationType) {
        List<OpConfirmationUser> opConfirmationUsers = ModulesManager.getModules(OpConfirmationUser.class);
        for (OpConfirmationUser opConfirmationUser : opConfirmationUsers) {
            if (opConfirmationUser.getType() == opConfirmationType) {
                return opConfirmationUser;
            }
        }

        return null;
    }

    /**
     * Resolves each requested type in input order. It skips types with no module and modules whose
     * getName() value was already added, so the result has no repeats and may be shorter than the
     * input. A null or empty input gives an empty list, never null.
     */
    public static List<OpConfirmationUser> findOpConfirmationUsers(List<ConfirmRequestDescriptor.Type> opConfirmationTypes) {
        List<OpConfirmationUser> opConfirmationUserList = new ArrayList<>();
        if (opConfirmationTypes != null && !opConfirmationTypes.isEmpty()) {
            List<Integer> choiceIds = new ArrayList<>();
            for (ConfirmRequestDescriptor.Type opType : opConfirmationTypes) {
                OpConfirmationUser opConfirmationUser = findOpConfirmationUser(opType);
                if (opConfirmationUser != null && !choiceIds.contains(opConfirmationUser.getName())) {
                    opConfirmationUserList.add(opConfirmationUser);
                    choiceIds.add(opConfirmationUser.getName());
                }
            }
        }

        return opConfirmationUserList;
    }

    @SuppressWarnings("unused")
    @Nullable
    public static Institute findInstitute(Long instituteId) {
        List<Institute> institutes = ModulesManager.getModules(Institute.class);
        for (Institute institute : institutes) {
            // A null id matches an institute whose getId() is also null. Otherwise the ids are
            // compared with equals, so separate Long objects with the same value match.
            if ((instituteId == null && institute.getId() == null) || (instituteId != null && instituteId.equals(institute.getId()))) {
                return institute;
            }
        }

        return null;
    }

    @Nullable
    public static EnterUser getPrioritizeEnterUser(EnterUser.Priority priority) {
        List<EnterUser> enterUsers = ModulesManager.getModules(EnterUser.class);
        if (enterUsers.isEmpty()) {
            return null;
        }

        // The fetched list is sorted in place with PriorityComparator before scanning. When
        // several modules have the requested priority, the comparator order decides which one is
        // returned.
        Collections.sort(enterUsers, new EnterUser.PriorityComparator());
        for (EnterUser enterUser : enterUsers) {
            if (enterUser.getPriority() == priority) {
                return enterUser;
            }
        }

        return null;
    }

    @SuppressWarnings("unused")
    @Nullable
    public static EnterUser getPrioritizeEnterUser() {
        List<EnterUser> enterUsers = ModulesManager.getModules(EnterUser.class);
        if (enterUsers.isEmpty()) {
            return null;
        }

        // The head of the sorted list is treated as the best candidate. If even it is NOT_ACTIVE,
        // the method logs an error and returns null rather than an inactive login method.
        Collections.sort(enterUsers, new EnterUser.PriorityComparator());

        EnterUser enterUser = enterUsers.get(0);
        if (enterUser.getPriority() == EnterUser.Priority.NOT_ACTIVE) {
            Log.e("Login", "There is no any active " + EnterUser.class.getName() + ". As minimum, you should define one with default priority.");
            return null;
        }
        return enterUser;
    }

    @Nullable
    public static Class<? extends Fragment> getNextAfterLoginOptionFragment(Boolean backFromNextModule) {
        List<AfterLoginOptionUser> afterLoginOptionUsers = ModulesManager.getModules(AfterLoginOptionUser.class);
        if (afterLoginOptionUsers.isEmpty()) {
            return null;
        }

        for (AfterLoginOptionUser afterLoginOptionUser : afterLoginOptionUsers) {
            Class<? extends Fragment> nextFragment = afterLoginOptionUser.getFragmentOnAfterLoginUser(backFromNextModule);
            if (nextFragment != null) {
                return nextFragment;
            }
        }

        return null;
    }

    @Nullable
    public static Boolean checkLoginMethodAtLeastOneActive(Class excludedClass) {
        List<EnterMethodActivationChecker> enterMethodActivationCheckers = ModulesManager.getModules(EnterMethodActivationChecker.class);
        if (enterMethodActivationCheckers.isEmpty()) {
            return null;
        }

        for (EnterMethodActivationChecker activationChecker : enterMethodActivationCheckers) {
            // The exclusion compares exact runtime classes, so subclasses of excludedClass are
            // still checked.
            if (activationChecker.getClass() == excludedClass) {
                continue;
            }
            boolean isActive = activationChecker.isActive();
            if (isActive) {
                return true;
            }
        }

        return false;
    }
}
