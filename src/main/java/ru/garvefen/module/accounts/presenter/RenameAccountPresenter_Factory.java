/*
 * Dagger factory for RenameAccountPresenter, which takes no dependencies. create always returns
 * the same shared factory, while get and newInstance each build a new presenter.
 */
package ru.garvefen.module.accounts.presenter;

import dagger.internal.Factory;

public final class RenameAccountPresenter_Factory implements Factory<RenameAccountPresenter>
{
	private static final RenameAccountPresenter_Factory INSTANCE = new RenameAccountPresenter_Factory();
	
	@Override
	public RenameAccountPresenter get()
	{
		return new RenameAccountPresenter();
	}
	
	public static RenameAccountPresenter_Factory create()
	{
		return INSTANCE;
	}
	
	public static RenameAccountPresenter newInstance()
	{
		return new RenameAccountPresenter();
	}
}
