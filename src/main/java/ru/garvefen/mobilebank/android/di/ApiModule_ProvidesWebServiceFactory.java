/*
 * Dagger factory that supplies the WebService by calling ApiModule.providesWebService on every
 * get, with no caching at this level.
 */
package ru.garvefen.mobilebank.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.garvefen.mobilebanksdk.net.WebService;

public final class ApiModule_ProvidesWebServiceFactory implements Factory<WebService> {
  private final ApiModule module;

  public ApiModule_ProvidesWebServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public WebService get() {
    return providesWebService(module);
  }

  public static ApiModule_ProvidesWebServiceFactory create(ApiModule module) {
    return new ApiModule_ProvidesWebServiceFactory(module);
  }

  public static WebService providesWebService(ApiModule instance) {
    // If the module method returns null, this throws NullPointerException with this message
    // instead of injecting null.
    return Preconditions.checkNotNull(instance.providesWebService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
