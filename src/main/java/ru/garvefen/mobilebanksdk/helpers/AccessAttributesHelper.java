package ru.garvefen.mobilebanksdk.helpers;

import com.garratro.inputs.dto.AccessAttributesOwner;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;

/**
 * Treats the attribute lists as deny lists: a checked attribute that appears in a list means the
 * action is restricted.
 */
public class AccessAttributesHelper {

    private static boolean isNotAllowed(List<String> accessAttributes, String... toCheckAttributes){
        // A null or empty list, or a null check array, counts as no restriction, so the result is
        // false (allowed).
        if(toCheckAttributes != null && accessAttributes != null && !accessAttributes.isEmpty()){
            for(String attr: toCheckAttributes){
                if(accessAttributes.contains(attr)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check main and additional session access attributes for specified array of attributes for restriction
     *
     * @param toCheckAttributes array of attribute which must be checked
     * @return true if at least one restriction found
     */
    public static boolean isNotAllowed(String... toCheckAttributes){
        // Capabilities are checked first, and the session is read only if they report no
        // restriction. Calling with no attributes always returns false.
        return isNotAllowed(Capabilities.getInstance().getAccessAttributes(), toCheckAttributes)
                || isNotAllowed(SessionHolder.getInstance().getAccessAttributes(), toCheckAttributes);
    }

    /**
     * Check access attributes of the specified object for specified array of attributes for restriction
     *
     * @param additionalAttribute specified object
     * @param toCheckAttributes array of attribute which must be checked
     * @return true if at least one restriction found
     */
    public static boolean isNotAllowed(AccessAttributesOwner additionalAttribute, String... toCheckAttributes){
        return isNotAllowed(additionalAttribute.getAccessAttributes(), toCheckAttributes);
    }

    /**
     * Check access attributes of the specified object for specified array of attributes for restriction
     *
     * @param additionalAttribute specified object
     * @param toCheckAttributes array of attribute which must be checked
     * @return true if no restriction found
     */
    public static boolean isAllowed(AccessAttributesOwner additionalAttribute, String... toCheckAttributes){
        // Only the owner's own list is consulted here. The capabilities and session lists are not.
        return !isNotAllowed(additionalAttribute.getAccessAttributes(), toCheckAttributes);
    }

    /**
     * Check main and additional session access attributes for specified array of attributes for restriction
     *
     * @param toCheckAttributes array of attribute which must be checked
     * @return true if no restriction found
     */
    public static boolean isAllowed(String... toCheckAttributes){
        return !isNotAllowed(toCheckAttributes);
    }
}
