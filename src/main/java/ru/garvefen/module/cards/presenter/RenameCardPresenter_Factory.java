/*
 * Supplies RenameCardPresenter, which takes no dependencies; create returns one shared factory,
 * yet its get and newInstance each build a new presenter.
 */
package ru.garvefen.module.cards.presenter;

import dagger.internal.Factory;

public final class RenameCardPresenter_Factory implements Factory<RenameCardPresenter> {
  private static final RenameCardPresenter_Factory INSTANCE = new RenameCardPresenter_Factory();

  @Override
  public RenameCardPresenter get() {
    return new RenameCardPresenter();
  }

  public static RenameCardPresenter_Factory create() {
    return INSTANCE;
  }

  public static RenameCardPresenter newInstance() {
    return new RenameCardPresenter();
  }
}
