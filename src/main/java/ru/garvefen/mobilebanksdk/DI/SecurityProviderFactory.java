/*
 * Hands out one shared SecurityProvider: a SecurityProviderImpl is created on the first call, and
 * that same instance is returned on every later call.
 */
package ru.garvefen.mobilebanksdk.DI;

import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.DI.security.SecurityProviderImpl;

public class SecurityProviderFactory {

    private static SecurityProvider provider;

    public static SecurityProvider getProvider(){
        if (provider == null){
            provider = new SecurityProviderImpl();
        }
        return provider;
    }
}
